/*
 * Collects question text and pictures, adding pictures only while fewer than three are shown, then
 * sends them as one ask through Logic. Pictures arrive by two paths: the camera result lands in
 * onActivityResult, while the album returns its whole selection through onNewIntent; both update
 * mSelectedBitmap, and showPictures then rebuilds mPicsList, which the grid adapter displays.
 * Sending either submits at once or, when pictures exist, runs UploadPicTask first, which
 * compresses and uploads them and passes the comma-joined URLs to submitAsk. A successful ask
 * posts a reload of the page at ask_url over EventBus and closes the screen.
 */
package cn.selmemex.netclassroom.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.ImageItem;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.entity.UploadFileMultiRet;
import cn.selmemex.netclassroom.event.ReloadWebEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.ImageUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks a question by text and pictures. Extras: "course_id", "video_type" and "is_weekend" (as
 * Logic.submitAsk takes them) and "ask_url", the ask page that is reloaded after a successful ask.
 */
public class VideoAskActivity extends BaseActivity {
    /**
     * REQ_CAMERA serves both as the permission request code and as the request code checked in
     * onActivityResult; REQ_ALBUM is the permission request code and is also handed to the album
     * screen.
     */
    private static final int REQ_CAMERA = 3;
    private static final int REQ_ALBUM = 4;

    private String courseId;
    private int videoType;
    private boolean isWeekend;
    private String askUrl;
    private EditText askInputEt;

    // Parallel lists, as in TAddAnswerActivity: index i of both is the same picture.
    private List<UploadFileInfo> mPicsList = new ArrayList<>();
    private ArrayList<ImageItem> mSelectedBitmap = new ArrayList<>();
    private VoteCommPicAdapter mCommPicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ask);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        courseId = getIntent().getStringExtra("course_id");
        // Missing extras fall back to type 0 and not weekend; course_id and ask_url stay null, and
        // a null askUrl skips the reload event.
        videoType = getIntent().getIntExtra("video_type", 0);
        isWeekend = getIntent().getBooleanExtra("is_weekend", false);
        askUrl = getIntent().getStringExtra("ask_url");

        ((TextView) findViewById(R.id.title_tv)).setText("提问");
        askInputEt = (EditText) findViewById(R.id.ask_input_et);
        GridView askPicGv = (GridView) findViewById(R.id.ask_pic_gv);
        mCommPicAdapter = new VoteCommPicAdapter(this, mPicsList, true, new VoteCommPicAdapter.ViewClickListener() {
            @Override
            public void onDelListener(View view, int checkPos) {
                // Removing the same index from both lists keeps them in step: mPicsList drives the
                // grid, while mSelectedBitmap is what gets uploaded and passed to the gallery and
                // album.
                mPicsList.remove(checkPos);
                mSelectedBitmap.remove(checkPos);
                mCommPicAdapter.notifyDataSetChanged();
            }
        });
        askPicGv.setAdapter(mCommPicAdapter);
        askPicGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the gallery on the tapped picture, passing the whole selection and the
                // tapped index under "ID".
                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putExtra("selected_pic", mSelectedBitmap);
                intent.putExtra("position", "1");
                intent.putExtra("ID", position);
                startActivity(intent);
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_back_iv:
                        onBackPressed();
                        break;
                    case R.id.ask_picture_iv:
                        choosePicture();
                        break;
                    case R.id.send_btn:
                        // Text counts as present even if it is only spaces, since
                        // TextUtils.isEmpty checks length only, and pictures alone are enough to
                        // send.
                        if (TextUtils.isEmpty(askInputEt.getText().toString()) && mPicsList.size() == 0) {
                            ToastUtil.show(context, "提问内容不能为空");
                        } else if (mPicsList.size() > 0) {
                            new UploadPicTask().execute();
                        } else {
                            submitAsk("");
                        }
                        break;
                }
            }
        };
        findViewById(R.id.title_back_iv).setOnClickListener(onClickListener);
        findViewById(R.id.ask_picture_iv).setOnClickListener(onClickListener);
        findViewById(R.id.send_btn).setOnClickListener(onClickListener);
    }

    private void choosePicture() {
        // The limit is checked before either picker opens; with three pictures shown, neither the
        // camera nor the album is offered.
        if (mPicsList.size() >= 3) {
            ToastUtil.show(context, "图片不能超过3张");
            return;
        }
        new AlertDialog.Builder(this).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The request code set here is what permissionListener later uses to pick the
                    // camera or the album.
                    AndPermission.with(VideoAskActivity.this).requestCode(REQ_CAMERA)
                            .permission(Permission.CAMERA, Permission.STORAGE).callback(permissionListener).start();
                } else {
                    AndPermission.with(VideoAskActivity.this).requestCode(REQ_ALBUM)
                            .permission(Permission.STORAGE).callback(permissionListener).start();
                }
            }
        }).show();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Any request code other than REQ_CAMERA opens the album.
            if (requestCode == REQ_CAMERA) {
                startActivityForResult(new Intent(context, UseCameraActivity.class), REQ_CAMERA);
            } else {
                // The album hands its selection back through onNewIntent under "selected_pic".
                CustomUtil.skip2AlbumActivity(VideoAskActivity.this, mSelectedBitmap, VideoAskActivity.class.getName(), REQ_ALBUM);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // A permanently denied permission can no longer be asked for in a prompt, so the
            // settings dialog is offered; an ordinary denial does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(VideoAskActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(VideoAskActivity.this, requestCode).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UseCameraActivity attaches data only on RESULT_OK, so reading image_path is guarded by
        // the result check; the new picture is appended to the current selection.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CAMERA) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(data.getStringExtra("image_path"));
            mSelectedBitmap.add(imageItem);
            showPictures();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArrayList<ImageItem> selectedImgs = (ArrayList<ImageItem>) intent.getSerializableExtra("selected_pic");
        // The album was handed the current selection, so its result replaces the list rather than
        // adding to it; a missing extra empties the selection.
        mSelectedBitmap.clear();
        if (selectedImgs != null) {
            mSelectedBitmap.addAll(selectedImgs);
        }
        showPictures();
    }

    private void showPictures() {
        // Rebuilt from scratch each time so both lists keep the same order and length; each entry
        // carries only the local path, stored in the ossfileurl field.
        mPicsList.clear();
        for (ImageItem item : mSelectedBitmap) {
            UploadFileInfo uploadFileInfo = new UploadFileInfo();
            uploadFileInfo.setOssfileurl(item.imagePath);
            mPicsList.add(uploadFileInfo);
        }
        mCommPicAdapter.notifyDataSetChanged();
    }

    /**
     * Compresses every picture, uploads them in one batch and then asks with their URLs.
     */
    private class UploadPicTask extends AsyncTask<Void, Void, UploadFileMultiRet> {
        @Override
        protected void onPreExecute() {
            showProgressDialog("正在上传图片...");
        }

        @Override
        protected UploadFileMultiRet doInBackground(Void... params) {
            List<File> pictures = new ArrayList<>();
            for (ImageItem item : mSelectedBitmap) {
                String path = item.imagePath;
                // Each picture is compressed to a path derived from its file name; if compression
                // reports failure the original file is uploaded instead, so one failed compression
                // does not stop the batch.
                String compressedPath = ImageUtil.getCompressedPath(ImageUtil.getDirAndFileName(path)[1]);
                if (NativeUtil.compressImgFileWithoutNative(path, compressedPath)) {
                    path = compressedPath;
                }
                pictures.add(new File(path));
            }
            try {
                // Any exception becomes null, which onPostExecute treats as a failed upload
                // without a server message.
                return Logic.get().uploadBatchPicture(context, pictures, 0, "YES");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(UploadFileMultiRet result) {
            hideProgressDialog();
            // On success the URLs are joined in list order with commas, e.g. a and b give "a,b".
            if (Result.checkResult(context, result, true)) {
                String picurls = "";
                for (UploadFileInfo fileInfo : result.getUploadfileinfolist()) {
                    picurls += (picurls.length() > 0 ? "," : "") + fileInfo.getOssfileurl();
                }
                submitAsk(picurls);
            } else if (result != null) {
                ToastUtil.show(context, result.getMsg());
            }
        }
    }

    private void submitAsk(String picurls) {
        showProgressDialog("正在发送...");
        // The ask is sent as TEXT whether or not pictures are attached; picurls is empty when
        // there are none.
        Logic.get().submitAsk(videoType, isWeekend, courseId, "TEXT", askInputEt.getText().toString(), picurls,
                new Logic.OnSubmitAskResult() {
                    @Override
                    public void onResDataResult(Result result) {
                        hideProgressDialog();
                        if (Result.checkResult(context, result, true)) {
                            ToastUtil.show(context, "提问成功");
                            // Starts the one-minute wait before the next ask, as a voice ask does.
                            VideoActivity.askTime = System.currentTimeMillis();
                            if (askUrl != null) {
                                EventBus.getDefault().post(new ReloadWebEvent(askUrl));
                            }
                            finish();
                        } else if (result.getCode() != null && !"600".equals(result.getCode())
                                && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                            ToastUtil.show(context, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A network failure leaves the screen open with its text and pictures, so
                        // the ask can be sent again.
                        hideProgressDialog();
                        ToastUtil.show(context, R.string.net_connect_error);
                    }
                });
    }
}
