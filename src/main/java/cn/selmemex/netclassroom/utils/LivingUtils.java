package cn.selmemex.netclassroom.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 互动课堂用的工具：消息字节转换、时间格式、OSS 客户端
 */
public class LivingUtils {
    /**
     * 课堂图片上传用的 OSS 账号（与 App.PANO_AppId 一样为占位值，部署时填写）
     */
    public static final String OSS_ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    public static final String OSS_ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    public static String bytes2String(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 不是 JSON 时返回空对象，取值时抛出的 JSONException 由调用处处理
     */
    public static JSONObject bytes2JSONObject(byte[] bytes) {
        try {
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
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    public static OSSClient getOssClient(Context context, String endpoint) {
        return new OSSClient(context.getApplicationContext(), endpoint,
                new OSSPlainTextAKSKCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET));
    }
}
