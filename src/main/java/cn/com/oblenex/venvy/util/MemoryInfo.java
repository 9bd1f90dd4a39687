/*
 * Reads the first line of /proc/meminfo to get total device memory in kilobytes, then classifies a
 * device at or below 1000 MB as low-memory.
 */
package cn.com.oblenex.venvy.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存信息
 */
public final class MemoryInfo {

    /**
     * 获取内存
     */
    private static long readTotalMemoryKb() {
        String result = null;
        BufferedReader bufferedReader = null;
        try {
            // Only the first line is read; on Linux it is the MemTotal line, such as "MemTotal:
            // 3951608 kB".
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String firstLine = bufferedReader.readLine();
            if (firstLine != null) {
                result = firstLine;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The number is the text between the first ':' and the first 'k', trimmed, so "MemTotal:
        // 3951608 kB" yields 3951608.
        int firstIndex = result.indexOf(':');
        int lastIndex = result.indexOf('k');
        String totalKbStr = result.substring(firstIndex + 1, lastIndex).trim();
        return Integer.parseInt(totalKbStr);
    }

    /**
     * 判断内存
     */
    public static boolean isLowMemory() {
        // The limit is in megabytes and the kilobyte total is divided by 1024 with integer
        // division: 1024000 kB is exactly 1000 and counts as low, while 1025024 kB is 1001 and
        // does not.
        int lowMemoryLimitMb = 1000;
        return (readTotalMemoryKb() / 1024 <= lowMemoryLimitMb) ? true : false;
    }
}
