/*
 * Offers a two-item dialog for a WebView file chooser. The first item starts the camera with a new
 * target file whose path is kept in photoPath; the second opens the gallery picker. The callbacks
 * and photoPath are static state shared with the page, which sets a callback before calling
 * pickPhoto and reads the result in onActivityResult. Cancelling the dialog answers whichever
 * callback is pending with null and clears it.
 */
package cn.selmemex.netclassroom.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.constant.Constants;

import java.io.File;

/**
 * 网页中选择图片（input type=file）：拍照或从相册选。页面在 onActivityResult 中按请求码
 * 272（拍照，照片在 photoPath）、273（相册）把结果交给网页的回调
 * mFilePathCallback（5.0 起）或 mFilePathCallback4（更早的版本）
 */
public class PickPhotoUtil {
    public static final int REQUEST_TAKE_PHOTO = 272;
    public static final int REQUEST_PICK_PHOTO = 273;

    /**
     * Set by the page before pickPhoto; the web page expects one answer per request.
     */
    public static ValueCallback<Uri[]> mFilePathCallback;
    public static ValueCallback<Uri> mFilePathCallback4;
    /**
     * Path of the last camera target file; every takePhoto overwrites it.
     */
    public static String photoPath;

    public static void pickPhoto(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index: 0 is the camera, and any other value the
                        // gallery.
                        if (which == 0) {
                            takePhoto(activity);
                        } else {
                            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 取消时网页也要得到回调，否则不能再次选择
                        if (mFilePathCallback != null) {
                            mFilePathCallback.onReceiveValue(null);
                            mFilePathCallback = null;
                        } else if (mFilePathCallback4 != null) {
                            mFilePathCallback4.onReceiveValue(null);
                            mFilePathCallback4 = null;
                        }
                    }
                })
                .show();
    }

    private static void takePhoto(Activity activity) {
        // A timestamped name gives each shot its own file in BASE_IMAGE_DIR, and mkdirs creates
        // the folder before the camera writes to it.
        File file = new File(Constants.BASE_IMAGE_DIR, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT > 23) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                    activity.getString(R.string.install_apk_path), file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
}
