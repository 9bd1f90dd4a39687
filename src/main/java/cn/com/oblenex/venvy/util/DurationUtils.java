/*
 * Adds up the seconds values of a list of parse items and reports the total in milliseconds.
 */
package cn.com.oblenex.venvy.util;

import android.text.TextUtils;

import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;

import java.util.List;

public final class DurationUtils {


    /**
     * 计算时长
     */
    public static int sumDurationMillis(List<VideoSDKParseSDItem> sdItems) {
        // A null or empty list gives 0.
        int totalSumMillis = 0;
        if (sdItems != null) {
            int size = sdItems.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Items with null or empty seconds text are skipped rather than counted as
                    // zero.
                    if (TextUtils.isEmpty(sdItems.get(i).getSeconds())) {
                        continue;
                    }
                    // Each value is parsed as whole seconds and scaled to milliseconds, e.g. "12"
                    // and "3" sum to 15000; non-numeric text makes Long.valueOf throw
                    // NumberFormatException.
                    totalSumMillis += Long.valueOf(sdItems.get(i).getSeconds()) * 1000;
                }
            }
        }
        return totalSumMillis;
    }
}
