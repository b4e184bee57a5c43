/*
 * Base callback for Volley string requests. Successes go to onRequestSuccessRes. On failure, the
 * error text and the network_message.log file in the files directory go to NetworkReqMessageTask,
 * and then onRequestErrorRes is called.
 */
package com.zalrezo.elfin.net.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrezo.elfin.async.NetworkReqMessageTask;

import java.io.File;

/**
 * 请求回调；失败时先把错误写进网络错误日志
 */
public abstract class VolleyRequestManager implements Response.Listener<String>, Response.ErrorListener {

    public static final String NETWORK_LOG_FILE = "network_message.log";
    Context mContext;

    public VolleyRequestManager(Context context) {
        // Keeps only the application context, so a request that outlives its screen does not hold
        // the activity.
        mContext = context.getApplicationContext();
    }

    public abstract void onRequestSuccessRes(String res);

    public abstract void onRequestErrorRes(String msg);

    @Override
    public void onResponse(String response) {
        onRequestSuccessRes(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf gives "null" for a null error instead of throwing.
        String msg = String.valueOf(error);
        // The log task is started before the subclass callback runs; the newline ends each entry.
        new NetworkReqMessageTask(msg + "\n", mContext).execute(new File(mContext.getFilesDir(), NETWORK_LOG_FILE));
        onRequestErrorRes(msg);
    }
}
