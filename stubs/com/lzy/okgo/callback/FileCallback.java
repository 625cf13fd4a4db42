/* Stand-in for okgo's FileCallback (okgo is not served by any registry): writes the response body
 * to destFileDir/destFileName and reports progress, success and errors on the main thread. Only
 * the members the app calls. */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;

public abstract class FileCallback implements Callback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onStart(Request<File, ? extends Request> request) {
    }

    public void downloadProgress(Progress progress) {
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The IOException is dropped: onError gets a null body and, unlike okgo's Response, no
        // exception to read.
        MAIN.post(() -> onError(new Response<File>(null)));
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            File dir = new File(destFileDir);
            dir.mkdirs();
            // Unlike okgo, a null destFileName is not derived from the headers or URL; File then
            // throws NullPointerException, which escapes the IOException catch.
            File file = new File(dir, destFileName);
            long total = body.contentLength();
            long current = 0;
            long last = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    current += n;
                    // At most one progress report every 200 ms while the body arrives.
                    if (System.currentTimeMillis() - last >= 200) {
                        last = System.currentTimeMillis();
                        postProgress(new Progress(current, total));
                    }
                }
            }
            postProgress(new Progress(current, total < 0 ? current : total));
            MAIN.post(() -> onSuccess(new Response<>(file)));
        } catch (IOException e) {
            onFailure(call, e);
        }
    }

    private void postProgress(Progress progress) {
        MAIN.post(() -> downloadProgress(progress));
    }
}
