/*
 * Tracks permission requests by request code. requestPermissions stores the listener in a static
 * SparseArray and asks the system. The static onRequestPermissionsResult, which the page calls,
 * looks up that listener, removes it and reports one success or one failure. checkPermissions only
 * reads the current grant state. The singleton holds no state of its own; the listeners live in
 * the shared static map.
 */
package cn.selmemex.netclassroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * 运行时权限的检查和申请；申请结果由页面的 onRequestPermissionsResult 转给这里，再回调监听
 */
public class PermissionManager {
    public static final String[] PERMISSION_READ_WRITE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final PermissionManager instance = new PermissionManager();
    /**
     * Keyed by request code; a second request with the same code replaces the earlier listener.
     */
    private static final SparseArray<OnPermissionListener> listeners = new SparseArray<>();

    public static PermissionManager getInstance() {
        return instance;
    }

    public boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Returns at the first permission not granted; an empty array counts as all
                // granted.
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        listeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = listeners.get(requestCode);
        if (listener == null) {
            // Request codes not registered here, such as other requests from the same page, are
            // ignored.
            return;
        }
        // The listener is removed before the callback, so each request is reported once.
        listeners.remove(requestCode);
        // An empty grantResults, which happens when the request is interrupted, counts as denied;
        // otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionSuccess();
        } else {
            listener.onPermissionFail();
        }
    }

    public interface OnPermissionListener {
        void onPermissionSuccess();

        void onPermissionFail();
    }
}
