package com.zalrezo.elfin.net.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

    private static RequestQueue mRequestQueue;

    public static void requestStringGet(String url, String tag, VolleyRequestManager requestManager) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(requestManager.mContext);
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, requestManager, requestManager);
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
