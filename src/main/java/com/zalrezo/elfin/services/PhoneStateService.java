/*
 * An Android service with no work of its own; onBind returns null.
 */
package com.zalrezo.elfin.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PhoneStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
