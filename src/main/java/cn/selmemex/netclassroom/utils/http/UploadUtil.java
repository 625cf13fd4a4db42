/*
 * Builds a multipart form POST from text fields and files and sends it synchronously on the
 * caller's thread, using one lazily created singleton client. A positive read timeout gives a
 * derived client for that one call only, so the shared client keeps its defaults.
 */
package cn.selmemex.netclassroom.utils.http;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous multipart upload: the params as form fields and each file as a part named fileKey.
 * Returns the body of a 2xx answer, else null. Run it off the main thread.
 */
public class UploadUtil
{
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * Created on the first getInstance call; because that method is synchronized, two threads
     * cannot create two instances.
     */
    private static UploadUtil sUploadUtil;

    private OkHttpClient mClient = new OkHttpClient();

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (sUploadUtil == null) {
            sUploadUtil = new UploadUtil();
        }
        return sUploadUtil;
    }

    public String uploadFile(File file, String fileKey, String requestURL, Map<String, String> param, int readTimeOut) {
        // A single file goes through the batch path as a one-element list.
        return uploadBatchFile(Collections.singletonList(file), fileKey, requestURL, param, readTimeOut);
    }

    /**
     * @param readTimeOut 读超时毫秒数，不大于 0 时用默认值
     */
    public String uploadBatchFile(List<File> files, String fileKey, String requestURL, Map<String, String> param, int readTimeOut) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The text fields come before the files in the body, in the map's iteration order.
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (File file : files) {
            // Every file uses the same part name, fileKey, so the server sees several values under
            // one name; each file's own name is sent as its filename.
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(STREAM, file));
        }
        OkHttpClient client = mClient;
        if (readTimeOut > 0) {
            // newBuilder shares the pool and dispatcher; for example, 30000 gives a 30 s read
            // timeout for this request only, while 0 or less keeps the client's default.
            client = mClient.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        }
        Request request = new Request.Builder().url(requestURL).post(builder.build()).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status and an IOException, including one from an unreadable file, both
            // give null.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
