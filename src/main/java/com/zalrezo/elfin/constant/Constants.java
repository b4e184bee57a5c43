/*
 * Shared static state, plus the path of the cached ad image in the app's private files directory.
 */
package com.zalrezo.elfin.constant;

import android.content.Context;

import java.io.File;

public class Constants {

    /**
     * ROOT 状态，获取到 ROOT 教程地址后为 2
     */
    public static int ROOT_TYPE;

    /**
     * 缓存在本地的广告图片
     */
    public static File getCacheImg(Context context) {
        return new File(context.getFilesDir(), "ad_cache_img");
    }
}
