/*
 * A background IntentService that downloads the advertisement image named by the starting intent
 * into the app's image cache file. When the copy succeeds, it sets ad_is_first to false in the
 * app's shared preferences so that the next launch knows the image is ready. A failed download
 * logs the error and leaves that flag unchanged.
 */
package com.zalrezo.elfin.services;

import android.app.IntentService;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.constant.Constants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载广告图片到本地缓存，下次启动时显示
 */
public class SavePicService extends IntentService {

    public SavePicService() {
        super("SavePicService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The URL travels under this class's canonical name as the extra key, so senders must use
        // the same key.
        String url = intent.getStringExtra(SavePicService.class.getCanonicalName());
        // Both streams are closed by try-with-resources, and the cache file is overwritten on each
        // download.
        try (InputStream is = new URL(url).openStream(); OutputStream os = new FileOutputStream(Constants.getCacheImg(this))) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read reports end of stream with -1.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger.e("广告图片下载失败：" + e.getMessage());
            // Returning here skips the preference write, so a failed download is retried through
            // the first-run path.
            return;
        }
        // 图片已缓存，下次启动显示广告
        ((AppContext) getApplication()).mSharePre.edit().putBoolean("ad_is_first", false).apply();
    }
}
