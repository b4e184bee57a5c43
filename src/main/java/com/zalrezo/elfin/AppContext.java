/*
 * Application subclass holding process-wide state: onCreate opens the private "elfin_config"
 * preferences into mSharePre. Other code sets the two public int fields. Helpers read the
 * ANDROID_ID setting and show short toasts.
 */
package com.zalrezo.elfin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.zalrezo.elfin.util.ToastUtils;

public class AppContext extends Application {

    public SharedPreferences mSharePre;
    /**
     * 2 表示免费版，由 ElfinFreeActivity 写入
     */
    public int isVerifyPass;
    /**
     * 脚本运行时间（分钟），黑名单时设置
     */
    public int runTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so mSharePre is null until the application has been created.
        mSharePre = getSharedPreferences("elfin_config", Context.MODE_PRIVATE);
    }

    /**
     * 设备标识，取不到时为空串
     */
    public String getMobileIMIE() {
        String imie = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so callers building query strings always get
        // a non-null value.
        return imie == null ? "" : imie;
    }

    public void showToast(int resId) {
        ToastUtils.showToastShort(this, resId);
    }
}
