/*
 * Collects the notice text and a list of pictures, shows the pictures in a grid through
 * VoteCommPicAdapter and saves the notice with Logic.noticesaveorupdateT. pics is the source list:
 * showPics rebuilds picInfos from it after each add, delete or album return, and the adapter is
 * handed only picInfos. Saving takes two steps. Pictures without a remoteUrl go up in one batch
 * upload and their returned URLs are written back into pics. submit then sends every URL, joined
 * by commas. A successful save posts NoticeChangedEvent and closes the screen.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.entity.ImageItem;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.NoticesaveorupdateTRet;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.entity.UploadFileMultiRet;
import cn.selmemex.netclassroom.event.NoticeChangedEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.ProgressTask;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds a notice to the video "course_id", or edits "notice_info" when that extra is given, with
 * up to Constants.album_sel_num pictures from the camera (UseCameraActivity) or the album
 * (AlbumActivity, back through onNewIntent). New pictures are uploaded before the notice is saved.
 */
public class TAddNoticeActivity extends BaseActivity {
    /**
     * Request code for the UseCameraActivity result; onActivityResult reacts only to this code.
     */
    private static final int REQ_CAMERA = 1;
    /**
     * The two permission request codes let permissionListener.onSucceed tell whether to open the
     * camera or the album.
     */
    private static final int REQ_PERMISSION_CAMERA = 2;
    private static final int REQ_PERMISSION_STORAGE = 3;

    /**
     * The "course_id" extra, passed unchanged as the first argument of noticesaveorupdateT.
     */
    private String videoId;
    /**
     * Null selects add mode: the title reads "添加公告" and submit sends an empty notice id. Otherwise
     * the screen edits this notice.
     */
    private NewestnoticeBean noticeInfo;
    private EditText noticeContentEt;
    private PopupWindow pop;
    /** The pictures: remoteUrl set once uploaded (or of the saved notice), else the local imagePath. */
    private ArrayList<ImageItem> pics = new ArrayList<>();
    /**
     * Display copy of pics. The adapter receives this list once, at construction, so showPics
     * refills it in place instead of assigning a new list.
     */
    private List<UploadFileInfo> picInfos = new ArrayList<>();
    private VoteCommPicAdapter picAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_add_notice);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        videoId = getIntent().getStringExtra("course_id");
        noticeInfo = (NewestnoticeBean) getIntent().getSerializableExtra("notice_info");
        noticeContentEt = (EditText) findViewById(R.id.notice_content_et);
        ((TextView) findViewById(R.id.title_tv)).setText(noticeInfo == null ? "添加公告" : "修改公告");
        if (noticeInfo != null) {
            noticeContentEt.setText(noticeInfo.getContent());
            if (noticeInfo.getPicurllist() != null) {
                for (String url : noticeInfo.getPicurllist()) {
                    ImageItem item = new ImageItem();
                    item.remoteUrl = url;
                    pics.add(item);
                }
            }
        }
        // checkPos indexes picInfos. showPics builds one entry per item of pics in the same order,
        // so removing at that index from pics removes the matching picture.
        picAdapter = new VoteCommPicAdapter(this, picInfos, true, new VoteCommPicAdapter.ViewClickListener() {
            @Override
            public void onDelListener(View view, int checkPos) {
                pics.remove(checkPos);
                showPics();
            }
        });
        ((GridView) findViewById(R.id.notice_pic_gv)).setAdapter(picAdapter);
        // Needed even in add mode to sync the adapter once; in edit mode it shows the pictures
        // copied from noticeInfo just above.
        showPics();
        initPop();
        findViewById(R.id.title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.notice_picture_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the bottom of the activity's content view.
                pop.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNotice();
            }
        });
    }

    /**
     * Rebuilds picInfos from pics, preferring the uploaded URL over the local file path. For
     * example, a camera shot shows its imagePath until saveNotice stores its remoteUrl.
     */
    private void showPics() {
        picInfos.clear();
        for (ImageItem item : pics) {
            UploadFileInfo info = new UploadFileInfo();
            info.setOssfileurl(item.remoteUrl != null ? item.remoteUrl : item.imagePath);
            picInfos.add(info);
        }
        picAdapter.notifyDataSetChanged();
    }

    /** The camera / album / cancel popup, as on the answer screen. */
    private void initPop() {
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        // The final true makes the popup focusable, and the background drawable together with
        // setOutsideTouchable lets a touch outside the popup dismiss it.
        pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the id check, so the parent area and the cancel item close the
                // popup and do nothing else.
                pop.dismiss();
                if (v.getId() == R.id.item_popupwindows_camera) {
                    // The limit is checked only on the camera path. The album path instead hands
                    // the current pics to the album screen.
                    if (pics.size() >= Constants.album_sel_num) {
                        ToastUtil.show(context, "图片不能超过" + Constants.album_sel_num + "张");
                    } else {
                        // Camera shots need storage as well as the camera, so both permissions are
                        // requested under one code.
                        AndPermission.with(TAddNoticeActivity.this).requestCode(REQ_PERMISSION_CAMERA)
                                .permission(Permission.CAMERA, Permission.STORAGE).callback(permissionListener).start();
                    }
                } else if (v.getId() == R.id.item_popupwindows_Photo) {
                    AndPermission.with(TAddNoticeActivity.this).requestCode(REQ_PERMISSION_STORAGE)
                            .permission(Permission.STORAGE).callback(permissionListener).start();
                }
            }
        };
        view.findViewById(R.id.parent).setOnClickListener(listener);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(listener);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(listener);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(listener);
    }

    /**
     * Shared by both permission requests. onSucceed treats any code other than
     * REQ_PERMISSION_CAMERA as the album request.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQ_PERMISSION_CAMERA) {
                startActivityForResult(new Intent(context, UseCameraActivity.class), REQ_CAMERA);
            } else {
                // The class name and REQ_PERMISSION_STORAGE go to the album screen, and the
                // selection later comes back through onNewIntent rather than onActivityResult.
                CustomUtil.skip2AlbumActivity(TAddNoticeActivity.this, pics, TAddNoticeActivity.class.getName(), REQ_PERMISSION_STORAGE);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog is shown only when a denial is permanent; a plain denial does
            // nothing, and the user can tap again.
            if (AndPermission.hasAlwaysDeniedPermission(TAddNoticeActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(TAddNoticeActivity.this, requestCode).show();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The album returns the whole selection under MSG_SELECTED_PIC, and it replaces pics
        // entirely rather than being appended. When the extra is missing, the current pictures
        // stay.
        ArrayList<ImageItem> selected = (ArrayList<ImageItem>) intent.getSerializableExtra(Constants.MSG_SELECTED_PIC);
        if (selected != null) {
            pics = selected;
            showPics();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled shots are ignored. A new shot has only a local imagePath, so saveNotice will
        // upload it.
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            ImageItem item = new ImageItem();
            item.imagePath = data.getStringExtra("image_path");
            item.isFromCamera = true;
            pics.add(item);
            showPics();
        }
    }

    /** Uploads the pictures not yet uploaded, then saves the notice. */
    private void saveNotice() {
        // The content is sent untrimmed; trimming is used only for the emptiness check, so "  " is
        // rejected while " a " is saved as " a ".
        final String content = noticeContentEt.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.show(context, "公告内容不能为空");
            return;
        }
        // Collects, in pics order, only the pictures that have no remote URL yet. Pictures from
        // the saved notice or from an earlier upload are skipped.
        final List<File> files = new ArrayList<>();
        for (ImageItem item : pics) {
            if (item.remoteUrl == null) {
                files.add(new File(item.imagePath));
            }
        }
        // With nothing to upload, for example an edit that keeps only existing pictures or a
        // notice with no pictures, the notice is saved at once.
        if (files.isEmpty()) {
            submit(content);
            return;
        }
        new ProgressTask<UploadFileMultiRet>(context, true) {
            @Override
            protected UploadFileMultiRet getData() throws Exception {
                // getData performs the batch upload of the collected files, and onLoadFinished
                // receives its result.
                return Logic.get().uploadBatchPicture(context, files, 0, "YES");
            }

            @Override
            protected void onLoadFinished(UploadFileMultiRet result) {
                // On failure a toast shows only for codes other than 600, 100 and S3. A null
                // result or one with no code shows nothing, and the notice is not saved.
                if (Result.checkResult(context, result, true)) {
                    // the uploaded files come back in the order they were sent
                    Iterator<UploadFileInfo> uploaded = result.getUploadfileinfolist().iterator();
                    // Walks pics in the same order used to build files. For pics [A saved, B
                    // local, C local] the upload returns [u1, u2], so B gets u1 and C gets u2, and
                    // A keeps its URL.
                    for (ImageItem item : pics) {
                        if (item.remoteUrl == null) {
                            item.remoteUrl = uploaded.next().getOssfileurl();
                        }
                    }
                    submit(content);
                } else if (result != null && result.getCode() != null && !"600".equals(result.getCode())
                        && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                    ToastUtil.show(context, result.getMsg());
                }
            }
        }.execute();
    }

    private void submit(String content) {
        // By this point each item has a remoteUrl, either from the saved notice or from the
        // upload. The URLs keep pics order, so ["u1","u2"] is sent as "u1,u2", and no pictures are
        // sent as "".
        List<String> urls = new ArrayList<>();
        for (ImageItem item : pics) {
            urls.add(item.remoteUrl);
        }
        // An empty id asks the server to create a notice; a notice id asks it to update that
        // notice.
        String noticeId = noticeInfo == null ? "" : "" + noticeInfo.getNoticeid();
        // Both callbacks below hide this dialog, whatever the outcome.
        showProgressDialog("正在保存公告...");
        Logic.get().noticesaveorupdateT(videoId, noticeId, content, TextUtils.join(",", urls), new Logic.OnNoticesaveorupdateTResult() {
            @Override
            public void onResDataResult(NoticesaveorupdateTRet result) {
                hideProgressDialog();
                // Only a checked success closes the screen; every other outcome leaves it open so
                // the user can retry.
                if (Result.checkResult(context, result, true)) {
                    ToastUtil.show(context, "公告保存成功");
                    // TNoticeActivity reloads its list on this event.
                    EventBus.getDefault().post(new NoticeChangedEvent(""));
                    finish();
                } else if (result.getCode() != null && !"600".equals(result.getCode())
                        && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                    ToastUtil.show(context, result.getMsg());
                }
            }

            @Override
            public void onFailed() {
                // Network failure: the dialog is hidden and the screen stays open with its entered
                // content.
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }
}
