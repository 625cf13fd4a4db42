/*
 * Converts between date strings, Date objects and millisecond timestamps with SimpleDateFormat,
 * turning parse failures into null or 0 instead of exceptions.
 */
package cn.selmemex.netclassroom.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * 按 format 解析日期，解析失败时返回 null
     */
    public static Date StrToDate(String str, String format) {
        try {
            // Builds a new formatter on every call, in the default locale; parse reads from the
            // start of the text and can ignore trailing characters.
            return new SimpleDateFormat(format).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String dateToString(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * 日期字符串转为毫秒时间戳，解析失败时返回 0
     */
    public static long dateToStamp(String str, SimpleDateFormat format) {
        try {
            // The 0 returned on failure is also the epoch instant itself.
            return format.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
