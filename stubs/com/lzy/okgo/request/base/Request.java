/* Stand-in for okgo's request (okgo is not served by any registry): builds the OkHttp GET and
 * runs it. Only the members the app calls. */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

public class Request<T, R extends Request> {
    private final okhttp3.Request.Builder builder;

    public Request(String url) {
        builder = new okhttp3.Request.Builder().url(url);
    }

    public Request<T, R> tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    /** onStart runs at once on the calling (main) thread; the download runs on OkHttp's threads. */
    @SuppressWarnings("unchecked")
    public void execute(FileCallback callback) {
        callback.onStart((Request) this);
        OkGo.getInstance().client.newCall(builder.build()).enqueue(callback);
    }
}
