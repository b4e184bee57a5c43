/*
 * Treats the device as rooted when an su binary exists at any of a fixed list of paths.
 */
package com.zalrezo.elfin.util;

import java.io.File;

public class RootUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    /**
     * 常见路径上有 su 即视为已 ROOT
     */
    public static boolean isRoot() {
        // Stops at the first path that exists; it checks only existence, not whether the file can
        // be run.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
