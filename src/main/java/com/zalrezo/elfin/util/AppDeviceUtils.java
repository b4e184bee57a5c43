/*
 * Static helpers that read the device's real screen size and convert density-independent units to
 * pixels.
 */
package com.zalrezo.elfin.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class AppDeviceUtils {

    /**
     * 屏幕真实分辨率（含虚拟按键）
     */
    public static Point getResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize includes areas such as the navigation bar that getSize would leave out.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static int getDipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 =
        // 5.0, which becomes 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
