/*
 * Decodes message payloads into UTF-8 text or JSON objects and formats message times for the
 * interactive class screens.
 */
package cn.selmemex.netclassroom.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 互动课堂用的工具：消息字节转换、时间格式
 */
public class LivingUtils {
    public static String bytes2String(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 不是 JSON 时返回空对象，取值时抛出的 JSONException 由调用处处理
     */
    public static JSONObject bytes2JSONObject(byte[] bytes) {
        try {
            // Any text that is not a JSON object, including a JSON array, lands in the catch and
            // yields an empty object.
            return new JSONObject(bytes2String(bytes));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * 消息时间，如 "09:05"
     */
    public static String getDateToTime(Date date) {
        // Uses 24-hour hours and the device locale, with a new formatter on each call.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }
}
