/*
 * Static helpers that give a shared "HH:mm" formatter, a timestamp string and map-to-JSON
 * conversion; only the formatter is kept as state.
 */
package cn.com.oblenex.venvy.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

import cn.com.oblenex.venvy.request.VideoApi;

public final class CommonUtils {


    /**
     * 系统时间格式
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * With useLocalTime true, returns device epoch milliseconds as a decimal string; otherwise
     * returns whatever VideoApi.fetchTime gives, in its format.
     */
    public static String getUtcTime(boolean useLocalTime) {
        if (useLocalTime) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return VideoApi.fetchTime();
        }
    }

    /**
     * Wraps the map in an org.json JSONObject and serializes it.
     */
    public static <T> String toJsonString(Map<String, T> map) {
        return new JSONObject(map).toString();
    }

}
