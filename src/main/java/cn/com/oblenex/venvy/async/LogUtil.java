/*
 * Gated info logging: a message is logged only when enabled is true and it is non-null.
 */
package cn.com.oblenex.venvy.async;

import android.util.Log;

public final class LogUtil {

    /** 日志是否启用 */
    public static boolean enabled = true;

    /** 默认TAG */
    private static String tag = "Log";

    public static int i(final String tag, final String msg) {
        // Returns -1 instead of a log result when skipped.
        return (enabled && msg != null) ? Log.i(tag, msg) : -1;
    }
}
