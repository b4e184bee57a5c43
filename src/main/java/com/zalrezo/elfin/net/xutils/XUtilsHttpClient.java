/*
 * Keeps one HttpUtils client behind a lazily created single instance, so callers that go through
 * getInstence share that client; send hands each request, with its parameters and callback,
 * straight to it.
 */
package com.zalrezo.elfin.net.xutils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 共用一个 HttpUtils
 */
public class XUtilsHttpClient {

    /**
     * Created on the first getInstence call and reused after that.
     */
    private static XUtilsHttpClient mInstance;
    /**
     * Created together with the instance, so there is one client per instance.
     */
    private HttpUtils mHttpUtils = new HttpUtils();

    private XUtilsHttpClient() {
    }

    /**
     * The context argument is not used; the first call creates the instance and later calls return
     * the same one.
     */
    public static XUtilsHttpClient getInstence(Context context) {
        if (mInstance == null) {
            mInstance = new XUtilsHttpClient();
        }
        return mInstance;
    }

    /**
     * Passes everything through unchanged, so how the result is delivered depends on HttpUtils and
     * the callback.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        mHttpUtils.send(method, url, params, callBack);
    }
}
