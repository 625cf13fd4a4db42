/* Stand-in for Luban (not served by any registry): compresses one image file on a worker thread,
 * through the NativeUtil stand-in, into the app's cache folder. Only the members the app calls. */
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.bither.util.NativeUtil;

import java.io.File;
import java.io.IOException;

public class Luban {
    private final Context context;
    private File file;
    private int ignoreKb;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    /** Files of at most this many KB are handed back as they are. */
    public Luban ignoreBy(int sizeKb) {
        ignoreKb = sizeKb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            try {
                File out = file;
                if (file.length() > ignoreKb * 1024L) {
                    out = File.createTempFile("luban", ".jpg", context.getCacheDir());
                    if (!NativeUtil.compressImgFileWithoutNative(file.getPath(), out.getPath())) {
                        throw new IOException("cannot compress " + file);
                    }
                }
                File result = out;
                main.post(() -> listener.onSuccess(result));
            } catch (IOException e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }
}
