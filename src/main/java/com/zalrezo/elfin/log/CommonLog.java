/*
 * Thin logger that writes messages at error level under the fixed tag Elfin.
 */
package com.zalrezo.elfin.log;

import android.util.Log;

public class CommonLog {

    private static final String TAG = "Elfin";

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
