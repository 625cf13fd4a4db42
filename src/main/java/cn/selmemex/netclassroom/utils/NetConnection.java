/*
 * Sends blocking form POSTs through one shared OkHttpClient and returns the response body text, or
 * null.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetConnection {
    /**
     * A single client is used for every call, so its connection pool and threads are reused.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * 同步 POST 表单（params 可为 null），返回应答正文；出错或非 2xx 时返回 null
     */
    public static String post(Context context, String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            // Each map entry becomes one form field; a null map sends an empty form body.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // execute blocks the calling thread, and Android forbids network calls on the main thread.
        // try-with-resources closes the response after body().string() has read all of it.
        try (Response response = sClient.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
