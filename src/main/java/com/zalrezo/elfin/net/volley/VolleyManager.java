/*
 * Sends GET string requests through one lazily created, shared Volley queue, tagging each request
 * and turning off its cache.
 */
package com.zalrezo.elfin.net.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

    private static RequestQueue mRequestQueue;

    public static void requestStringGet(String url, String tag, VolleyRequestManager requestManager) {
        if (mRequestQueue == null) {
            // Built once from the first request's context, which VolleyRequestManager has already
            // reduced to the application context, so the static queue holds no activity.
            mRequestQueue = Volley.newRequestQueue(requestManager.mContext);
        }
        // The manager object serves as both the success and the error listener.
        StringRequest request = new StringRequest(Request.Method.GET, url, requestManager, requestManager);
        request.setTag(tag);
        // 接口结果都是实时的，不缓存
        request.setShouldCache(false);
        mRequestQueue.add(request);
    }
}
