/*
 * Sends HTTP requests through one shared OkHttpClient in two styles. The callback overloads build
 * a request and hand it to enqueue, which runs it on the client's dispatcher and reports the URL,
 * a success or fail code and the body. The String-returning overloads go through execute, which
 * blocks the calling thread and yields the body or null. Bodies are raw JSON text, a form built by
 * formBody, or a map serialised by Gson, and getUrl appends GET parameters to the URL.
 */
package cn.selmemex.netclassroom.utils.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpUtil over OkHttp. Callbacks run on OkHttp's thread: HTTP_SUCCESS with the body for a 2xx
 * answer, HTTP_FAIL otherwise (json is then the body, or null when no answer came).
 */
public class OkHttpUtil extends HttpUtil
{
    /**
     * Media type of the raw-string and Gson bodies; with this charset OkHttp encodes the body text
     * as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every request, so all calls share its connection pool and dispatcher; stop
     * relies on this to cancel them all at once.
     */
    private OkHttpClient mClient = new OkHttpClient();

    /**
     * Package-private, so instances can only be created from within this package.
     */
    OkHttpUtil() {
    }

    @Override
    public void post(String url, String body, OnJsonResponse callback) {
        // The body string is sent as it is; nothing here checks that it is valid JSON.
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build(), callback);
    }

    @Override
    public void post(String urlPath, Map<String, String> body, OnJsonResponse callback) {
        enqueue(new Request.Builder().url(urlPath).post(formBody(body)).build(), callback);
    }

    @Override
    public String post(String url, Map<String, String> body) {
        // Blocks until the answer arrives, so call it off the main thread; null means either no
        // answer or a non-2xx status.
        return execute(new Request.Builder().url(url).post(formBody(body)).build());
    }

    /**
     * The values (all strings in Logic's calls) are sent as one JSON object.
     */
    @Override
    public void post2(String urlPath, Map<String, Object> body, OnJsonResponse onJsonResponse) {
        // Gson writes the map as one JSON object; for example, keys id and page with values "7"
        // and "1" give {"id":"7","page":"1"}.
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(body));
        enqueue(new Request.Builder().url(urlPath).post(requestBody).build(), onJsonResponse);
    }

    @Override
    public void get(String urlPath, Map<String, String> params, OnJsonResponse callback) {
        // The query string is built by getUrl, so the values are percent-encoded rather than
        // pasted into the URL.
        enqueue(new Request.Builder().url(getUrl(urlPath, params)).build(), callback);
    }

    @Override
    public String get(String url, Map<String, String> params) {
        return execute(new Request.Builder().url(getUrl(url, params)).build());
    }

    @Override
    public void stop() {
        // Cancels both queued and running calls of the shared client, the callback ones and the
        // blocking ones alike.
        mClient.dispatcher().cancelAll();
    }

    @Override
    public void test() {
    }

    /**
     * A null map gives an empty form body, and the request is still sent as a POST.
     */
    private static RequestBody formBody(Map<String, String> body) {
        FormBody.Builder builder = new FormBody.Builder();
        if (body != null) {
            for (Map.Entry<String, String> entry : body.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private static HttpUrl getUrl(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a string that is not a well-formed http
        // or https URL, and the exception reaches the caller before any request starts.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each entry is added rather than set, so a key already in the URL's query keeps
                // its value and gains a second one; for example, "a?x=1" with x=2 gives
                // "?x=1&x=2".
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private void enqueue(final Request request, final OnJsonResponse callback) {
        // Taken before enqueueing so that both callbacks report the final URL, query included, and
        // one callback can tell several requests apart.
        final String url = request.url().toString();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No answer came (a network error, a timeout or a cancel), so json is null.
                callback.onJsonReceived(url, HTTP_FAIL, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory; close then releases the connection
                // back to the pool.
                String json = response.body().string();
                response.close();
                // A non-2xx answer still passes its body along with HTTP_FAIL, so the caller can
                // read an error message from it.
                callback.onJsonReceived(url, response.isSuccessful() ? HTTP_SUCCESS : HTTP_FAIL, json);
            }
        });
    }

    /**
     * The body of a 2xx answer, else null.
     */
    private String execute(Request request) {
        // try-with-resources closes the response on every path, including when reading the body
        // fails.
        try (Response response = mClient.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
