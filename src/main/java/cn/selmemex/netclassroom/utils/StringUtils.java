/*
 * Formats a millisecond duration string as hours, minutes and seconds.
 */
package cn.selmemex.netclassroom.utils;

import java.util.Locale;

public class StringUtils {
    /**
     * 毫秒数字符串转为 HH:mm:ss，如 "3723000" 为 "01:02:03"
     */
    public static String strToTime(String ms) {
        // The sub-second part is dropped, hours are not wrapped at 24, and a non-numeric string
        // throws NumberFormatException.
        long seconds = Long.parseLong(ms) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
