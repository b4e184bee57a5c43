/*
 * Plain stand-in for the download SDK's service.
 */
package com.kaopu.download.kernel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
