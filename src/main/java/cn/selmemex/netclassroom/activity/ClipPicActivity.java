/*
 * start packs the image path and crop settings into the intent; onCreate decodes the file,
 * computes the crop once and shows it; onClick writes that same bitmap out when the confirm view
 * is tapped. Every click finishes the screen, so the caller gets RESULT_OK with the path only
 * after a successful save and RESULT_CANCELED otherwise.
 */
package cn.selmemex.netclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：从图片中间裁出宽高比为 ratio 的最大一块（fixedRatio 为 false 时取整张），存成文件，
 * 以 "file_path" 带回给调用者。
 */
public class ClipPicActivity extends BaseActivity {
    /**
     * Holds the cropped bitmap from onCreate until onClick saves it.
     */
    private Bitmap clipped;

    public static void start(Activity activity, String path, int requestCode, boolean fixedRatio, float ratio) {
        Intent intent = new Intent(activity, ClipPicActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("fixed_ratio", fixedRatio);
        intent.putExtra("ratio", ratio);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_pic);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        // decodeFile returns null for a missing or undecodable file; the screen then closes
        // without setting a result.
        if (source == null) {
            ToastUtil.show(this, "图片读取失败");
            finish();
            return;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if (getIntent().getBooleanExtra("fixed_ratio", false)) {
            float ratio = getIntent().getFloatExtra("ratio", 1.0f);
            // w is narrowed first and h is derived from the new w: for 400x300 and ratio 2, w =
            // min(400, 600) = 400 and h = min(300, 200) = 200; for ratio 1, w = 300 and h = 300.
            w = Math.min(w, Math.round(h * ratio));
            h = Math.min(h, Math.round(w / ratio));
        }
        // The offsets centre the crop: 400x300 cut to 300x300 starts at x = 50, y = 0.
        clipped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        ((ImageView) findViewById(R.id.clip_iv)).setImageBitmap(clipped);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.clip_ok_tv) {
            // The file name is always the same, so each save overwrites the previous crop.
            File file = new File(Constants.BASE_IMAGE_DIR, "avatar_clip.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
                setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
            } catch (Exception e) {
                ToastUtil.show(this, "图片保存失败");
            }
        }
        finish();
    }
}
