/*
 * Returns true only when the context's current resource configuration reports portrait; landscape,
 * square or undefined all give false.
 */
package cn.com.oblenex.venvy.util;

import android.content.Context;
import android.content.res.Configuration;

public final class OrientationUtils {

    /**
     * 获取屏幕的方向
     */
    public static boolean isPortrait(Context context) {
        int currentOrientation = context.getResources().getConfiguration().orientation;
        return currentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
