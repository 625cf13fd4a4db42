package cn.selmemex.netclassroom.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.entity.ImageItem;
import cn.selmemex.netclassroom.utils.GetPathFromUri4kitkat;
import cn.selmemex.netclassroom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures with the system picker (started by CustomUtil.skip2AlbumActivity) and adds them to
 * the selection it was given, up to MAX_NUM in all. The whole selection goes back as
 * "selected_pic": as the result when "msg_for_result" is set, otherwise to onNewIntent of the
 * activity named by "back_class_name".
 */
public class AlbumActivity extends BaseActivity {
    public static final String MAX_NUM = "max_num";
    private static final int REQ_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQ_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a copy, as a parcelled extra is: the caller may clear its own list when it gets this one
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> selected = new ArrayList<>((ArrayList<ImageItem>) getIntent().getSerializableExtra(Constants.MSG_SELECTED_PIC));
        int maxNum = getIntent().getIntExtra(MAX_NUM, Constants.album_sel_num);
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (selected.size() >= maxNum) {
                    ToastUtil.show(this, "最多选择" + maxNum + "张图片");
                    break;
                }
                ImageItem item = new ImageItem();
                item.imagePath = GetPathFromUri4kitkat.getPath(this, uri);
                selected.add(item);
            }
        }
        Intent back = new Intent().putExtra(Constants.MSG_SELECTED_PIC, selected);
        if (getIntent().getBooleanExtra(Constants.MSG_FOR_RESULT, false)) {
            setResult(RESULT_OK, back);
        } else {
            back.setClassName(this, getIntent().getStringExtra(Constants.MSG_BACK_CLASS_NAME));
            back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(back);
        }
        finish();
    }
}
