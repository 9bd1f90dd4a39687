/*
 * Reads the screen's current pixel width and height from the context's display metrics.
 */
package cn.com.oblenex.venvy.util;

import android.content.Context;

/** 屏幕尺寸 (px) */
public final class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
