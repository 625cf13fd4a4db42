/* Stand-in for the playerbase library (not served by any registry): formats play times.
   Only the members the app calls. */
package com.kk.taurus.playerbase.utils;

public class TimeUtil {
    public static final String TIME_FORMAT_01 = "%02d:%02d";
    public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";

    /** The hour format from one hour on. */
    public static String getFormat(long timeMs) {
        return timeMs >= 3600000 ? TIME_FORMAT_02 : TIME_FORMAT_01;
    }

    /** e.g. 125000 ms gives "02:05"; 3725000 ms with TIME_FORMAT_02 gives "01:02:05". */
    public static String getTime(String format, long timeMs) {
        long s = timeMs / 1000;
        if (TIME_FORMAT_02.equals(format)) {
            return String.format(format, s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(format, s / 60, s % 60);
    }
}
