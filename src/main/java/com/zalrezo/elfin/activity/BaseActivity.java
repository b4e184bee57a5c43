/*
 * Base for the app's activities: caches the Application as AppContext on create and shows error
 * messages as long toasts.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.util.ToastUtils;

public class BaseActivity extends FragmentActivity {

    protected AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only while AppContext is the application class; otherwise it throws
        // ClassCastException.
        appContext = (AppContext) getApplicationContext();
    }

    /**
     * authority is ignored here; only the message is shown.
     */
    public void onErrorMsg(String message, String authority) {
        ToastUtils.showToastLong(this, message);
    }
}
