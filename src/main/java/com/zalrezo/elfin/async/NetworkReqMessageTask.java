/*
 * Background task that appends one error message to the file it is given. On its first run it also
 * stores, in the "small_red_dot" preferences, a deadline one week ahead and a flag saying the file
 * exists.
 */
package com.zalrezo.elfin.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存网络请求错误日志
 */
public class NetworkReqMessageTask extends AsyncTask<File, Void, Void> {

    private String errorMessage;
    private SharedPreferences sharedPreferences;

    public NetworkReqMessageTask(String errorMessage, Context context) {
        this.errorMessage = errorMessage;
        sharedPreferences = context.getSharedPreferences("small_red_dot", Context.MODE_PRIVATE);
    }

    @Override
    protected Void doInBackground(File... params) {

        // Only the first file is used, so executing with no file throws here.
        File file = params[0];
        Logger.e("错误日志文件路径：" + file.getAbsolutePath());
        FileOutputStream fos = null;

        boolean isExistNetworkMessageFile = sharedPreferences.getBoolean("network_file_is_exist", false);

        // The deadline is set only once, and later runs append without moving it. Example: a first
        // run at time t stores t + 604800000 ms.
        if (!isExistNetworkMessageFile) {
            long currentTime = System.currentTimeMillis();
            sharedPreferences.edit().putLong("save_network_message", currentTime + DateUtils.WEEK_IN_MILLIS).commit();
            sharedPreferences.edit().putBoolean("network_file_is_exist", true).commit();
        }

        try {
            // Append mode adds each message to the end of the file instead of replacing it. The
            // bytes use the platform default charset.
            fos = new FileOutputStream(file, true);
            fos.write(errorMessage.getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.e("FileNotFoundException:" + e.getMessage() + "\t," + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("IOException:" + e.getMessage() + "\t," + e.toString());
        } finally {
            // fos stays null if opening failed, so close is tried only on a stream that was
            // opened.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
