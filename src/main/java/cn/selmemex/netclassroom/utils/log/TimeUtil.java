/*
 * Provides time helpers: the wall-clock time in ms, and a formatter that turns a play position
 * into minutes and seconds, adding hours only when needed.
 */
package cn.selmemex.netclassroom.utils.log;

import java.util.Locale;

public class TimeUtil
{
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 毫秒转为播放时间，如 90000 为 "01:30"，3723000 为 "1:02:03"
     */
    public static String stringForTime(long timeMs) {
        // Integer division drops the partial second, so 1999 ms shows as "00:01".
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Hours do not wrap at a day; 90000000 ms gives "25:00:00".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
