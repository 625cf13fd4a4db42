/*
 * Launches the system camera to write one JPEG into the app's image directory and reports the
 * saved path back to the caller. onCreate picks a timestamped file name, hands it to the camera as
 * the output location, and keeps it across recreation through onSaveInstanceState, so
 * onActivityResult can still check the file after the activity was rebuilt.
 */
package cn.selmemex.netclassroom.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.utils.ToastUtil;

import java.io.File;

/**
 * Takes one picture with the camera app. On success the result carries the file's path as
 * "image_path"; otherwise the result is RESULT_CANCELED without data.
 */
public class UseCameraActivity extends BaseActivity {
    private static final int REQ_CAMERA = 1;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the camera was already launched, so returning here avoids starting it a
        // second time and keeps the original file path.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
            return;
        }
        File dir = new File(Constants.BASE_IMAGE_DIR);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        imagePath = file.getAbsolutePath();
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT > 23) {
            in.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getString(R.string.install_apk_path), file));
            in.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        try {
            startActivityForResult(in, REQ_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, "没有可用的相机");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The existence check catches a camera app that reports success without having written to
        // the output file.
        if (resultCode == RESULT_OK && new File(imagePath).exists()) {
            setResult(RESULT_OK, new Intent().putExtra("image_path", imagePath));
        }
        finish();
    }
}
