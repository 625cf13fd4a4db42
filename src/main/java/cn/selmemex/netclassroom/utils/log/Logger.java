/*
 * Writes method-tagged messages to android.util.Log while isDebug is true. d also builds a line
 * with a month-day and millisecond time stamp and passes it to LogFile.d, whose body is empty.
 */
package cn.selmemex.netclassroom.utils.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类
 */

public class Logger
{
    private static boolean isDebug = true;

    public static void d(String TAG, String method, String msg) {
        if (isDebug) {
            Log.d(TAG, method + "->" + msg);
        }
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        String strTime = sdf.format(date);
        msg = strTime + "  " + TAG + " -> " + method + " -> " + msg;
        // Runs even when isDebug is false, but LogFile.d has an empty body, so the formatted line
        // goes nowhere.
        LogFile.d(TAG, msg);
    }

    public static void i(String TAG, String method, String msg) {
        if (isDebug) {
            Log.i(TAG, method + "->" + msg);
        }
    }

    public static void e(String TAG, String method, String msg) {
        if (isDebug) {
            Log.e(TAG, method + "->" + msg);
        }
    }
}
