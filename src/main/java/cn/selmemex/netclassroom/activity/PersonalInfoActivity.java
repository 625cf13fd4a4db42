/*
 * Shows the signed-in user's profile fields from App.user and lets the user replace the avatar.
 * Tapping the avatar row opens a bottom dialog offering camera, album or cancel. Camera and album
 * images are sent to ClipPicActivity for cropping, and its result under SELECT_PIC_KITKAT carries
 * the cropped file path. That path goes into uploadFilePath, and UploadAvatarTask sends it with
 * Logic.setHeadImg. On success the user's avatar URL is updated and saved, the local image is
 * shown, and an AvarEvent is posted on EventBus.
 */
package cn.selmemex.netclassroom.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.SetHeadImgRet;
import cn.selmemex.netclassroom.event.AvarEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.dialog.CustomDialogHelper;
import cn.selmemex.netclassroom.ui.view.CircleImageView;
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.ImageLoader;
import cn.selmemex.netclassroom.utils.ProgressTask;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoActivity extends BaseActivity {

    private static final String TAG = "PersonalInfoActivity";
    @BindView(R.id.avatar_iv)
    CircleImageView avatarIv;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.school_tv)
    TextView schoolTv;
    @BindView(R.id.grade_tv)
    TextView gradeTv;
    @BindView(R.id.class_tv)
    TextView classTv;
    @BindView(R.id.mobile_tv)
    TextView mobileTv;

    private CustomDialogHelper customDialogHelper;
    /**
     * Each choice dismisses the dialog first; camera and album only start when CommUtil reports an
     * SD card, otherwise a toast is shown.
     */
    private View.OnClickListener picSelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_photo:
                    customDialogHelper.dismiss();
                    if (CommUtil.checkSdCardExist())
                        takePhoto();
                    else
                        ToastUtil.show(context, "未检测到sd卡");
                    break;
                case R.id.select_from_album:
                    customDialogHelper.dismiss();
                    if (CommUtil.checkSdCardExist())
                        selectFromAlbum();
                    else
                        ToastUtil.show(context, "未检测到sd卡");
                    break;
                case R.id.cancel:
                    customDialogHelper.dismiss();
                    break;
            }
        }
    };

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult.
     */
    private final int SELECT_LOCAL_PIC = 3;
    private final int SELECT_PIC_KITKAT = 6;
    private final int PICK_FROM_CAMERA = 4;
    private final int CROP_FROM_CAMERA = 5;
    private final int CROP_FROM_IMAGE_FILE = 6;
    /**
     * Written by saveMyBitmap with the bitmap taken from the crop result.
     */
    private File picFile = null;

    /**
     * Path of the cropped image to upload, taken from the file_path extra; UploadAvatarTask reads
     * it in both getData and onLoadFinished.
     */
    private String uploadFilePath;
    /**
     * Kept so that a new upload starts only when no task exists yet or the previous one has
     * finished.
     */
    private AsyncTask<?, ?, ?> uploadAvatarTask;
    private Uri mImageCaptureUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // permitAll lifts every StrictMode thread check for the calling thread from this point on.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        //设置statusBar为statusBarColor
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        //设置statusBar图标染为黑色
        StatusBarUtil.StatusBarLightMode(this);
        setView();
    }

    /**
     * Every displayed value is read from App.user, so App.user must be set before this screen is
     * created.
     */
    private void setView() {
        //头像
        ImageLoader.showImageView(context, App.user.getHeadimgurl(), avatarIv, R.mipmap.default_avatar);
        //账号
        accountTv.setText(App.user.getUsername());
        //姓名
        nameTv.setText(App.user.getName());
        //学校
        schoolTv.setText(App.user.getSchoolname());
        //年级
        gradeTv.setText(App.user.getGradename());
        //班级
        classTv.setText(App.user.getClassname());
        //手机号
        mobileTv.setText(App.user.getMobile());
    }

    @OnClick({R.id.avatar_rl, R.id.back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_rl:
                // The dialog is built on the first tap and reused after that.
                if (customDialogHelper == null)
                    initPicSelectDialog();
                customDialogHelper.show();
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    /**
     * 初始化头像选择框
     */
    private void initPicSelectDialog() {
        // The view is inflated with a null parent, so the layout params given to the dialog below
        // decide its size: full width, with the height wrapping the content.
        View view = LayoutInflater.from(context).inflate(R.layout.menu_from_buttom, null);
        view.findViewById(R.id.take_photo).setOnClickListener(picSelClickListener);
        view.findViewById(R.id.select_from_album).setOnClickListener(picSelClickListener);
        view.findViewById(R.id.cancel).setOnClickListener(picSelClickListener);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        customDialogHelper = new CustomDialogHelper(this, R.style.MyDialogStyle);
        customDialogHelper.setContentView(view, layoutParams);
    }

    /**
     * 从图库选择图片
     */
    private void selectFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
        startActivityForResult(wrapperIntent, SELECT_LOCAL_PIC);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //确保图片目录存在，并删除旧的原图
        File outFile = new File(Constants.BASE_IMAGE_DIR);
        if (!outFile.exists()) {
            outFile.mkdirs();
        } else {
            File tempFile = new File(Constants.BASE_IMAGE_DIR + "/avatar_ori.png");
            if (tempFile.exists())
                tempFile.delete();
        }
        // avatar_ori.png in BASE_IMAGE_DIR is the fixed camera output, and onActivityResult reads
        // it back by the same path after PICK_FROM_CAMERA.
        mImageCaptureUri = Uri.parse("file://" + Constants.BASE_IMAGE_DIR + "/avatar_ori.png");
        if (Build.VERSION.SDK_INT > 23) {
            Uri uriForFile = FileProvider.getUriForFile(this,
                    getString(R.string.install_apk_path),
                    new File(Constants.BASE_IMAGE_DIR + "/avatar_ori.png"));
            grantUriPermission(getPackageName(), uriForFile,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            in.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            in.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        }
        // ActivityNotFoundException means no app handles image capture; any other exception is
        // reported as a possible camera permission problem.
        try {
            startActivityForResult(in, PICK_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            Log.v("wdk", "wdk-touxiang", e);
            ToastUtil.show(context, "异常！" + e.getMessage());
        } catch (Exception e) {
            ToastUtil.show(this, "请确认相机权限是否禁用，如禁用请打开权限");
            e.printStackTrace();
        }
    }

    /**
     * 裁剪图片
     */
    private void cropPic(Uri uri) {
        try {
            // Uses the camera crop action with a 1:1 aspect ratio and 600x600 output, writing the
            // cropped image back to the given URI rather than returning it in the intent. The
            // result comes back as CROP_FROM_CAMERA, and both exceptions and errors are only
            // logged.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 600);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", uri);
            intent.putExtra("outputFormat", "JPEG");// 返回格式
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, CROP_FROM_CAMERA);
        } catch (Exception e) {
            Log.v("wdk", "wdk-touxiang02", e);

        } catch (Error er) {
            Log.v("wdk", "wdk-touxiang_x", er);
        }
    }

    /**
     * 裁剪图片
     */
    private void cropPic2(String path) {
        // Hands the source path to ClipPicActivity; its result, read under SELECT_PIC_KITKAT,
        // carries the path in the file_path extra.
        ClipPicActivity.start(PersonalInfoActivity.this, path, SELECT_PIC_KITKAT, true, 1.0f);
    }

    /**
     * 存储图片
     */
    private void saveMyBitmap(Bitmap mBitmap) {
        // avatar.png is overwritten each time: createNewFile does nothing if the file exists, and
        // FileOutputStream truncates it. PNG is lossless, so the quality value 100 has no effect.
        // Failures are only logged.
        picFile = new File(Constants.BASE_IMAGE_DIR, "avatar.png");
        try {
            picFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(picFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.v("wdk", "wdk-touxiang03", e1);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case SELECT_LOCAL_PIC:
                try {
                    Log.d(TAG, "uri=" + data.getData());
                    // Turns the picked URI into a file path for ClipPicActivity; any exception
                    // here is reported to the user as a storage permission problem.
                    String path = CustomUtil.getPath(getApplicationContext(), data.getData());
                    Log.d(TAG, "path=" + path);
                    cropPic2(path);
                } catch (Exception e) {
                    ToastUtil.show(this, "请在设置中打开应用所需读取SD卡的权限");
                    e.printStackTrace();
                }

                break;
            case PICK_FROM_CAMERA:
                try {
                    Log.v("wdk", "wdk-touxiang-PICK_FROM_CAMERA");
                    // The camera wrote to the fixed avatar_ori.png set up in takePhoto, so that
                    // path is cropped directly and the returned intent is not read.
                    cropPic2(Constants.BASE_IMAGE_DIR + File.separator + "avatar_ori.png");
                } catch (Exception e) {
                    ToastUtil.show(this, "请在设置中打开应用所需读取SD卡的权限");
                    e.printStackTrace();
                }

                break;
            case CROP_FROM_CAMERA:
                Log.v("wdk", "wdk-touxiang-CROP_FROM_CAMERA");
                if (data == null) {
                    return;
                }
                try {
                    Bundle extras = data.getExtras();
                    // The bitmap comes from the data extra and is saved to avatar.png, and an
                    // upload starts only when none is running; failures are logged.
                    Bitmap photo = extras.getParcelable("data");
                    saveMyBitmap(photo);
                    if (uploadAvatarTask == null || uploadAvatarTask.getStatus() == AsyncTask.Status.FINISHED) {
                        uploadAvatarTask = new UploadAvatarTask(context).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d(TAG, "touxiang", e.getMessage());
                }
                break;
            case SELECT_PIC_KITKAT:
                // Cropped file path from ClipPicActivity; if an upload is still running, this
                // result is not uploaded.
                uploadFilePath = data.getStringExtra("file_path");
                if (uploadAvatarTask == null || uploadAvatarTask.getStatus() == AsyncTask.Status.FINISHED) {
                    uploadAvatarTask = new UploadAvatarTask(context).execute();
                }
                break;
        }
    }

    private class UploadAvatarTask extends ProgressTask<SetHeadImgRet> {

        protected UploadAvatarTask(Context context) {
            super(context, false);
        }

        @Override
        protected SetHeadImgRet getData() throws Exception {
            // Sends the file at uploadFilePath to Logic.setHeadImg with a second argument of -1
            // and returns its reply unchanged to onLoadFinished.
            File file = new File(uploadFilePath);
            return Logic.get().setHeadImg(file, -1);
        }

        @Override
        protected void onLoadFinished(SetHeadImgRet result) {
            // On a valid result the new avatar URL is stored in App.user and the whole user object
            // is saved under the "user" key. The view shows the local file rather than loading the
            // URL, and AvarEvent carries that path to EventBus subscribers.
            if (Result.checkResult(context, result, true)) {
                App.user.setHeadimgurl(result.getHeadimgurl());
                FileUtil.saveObjectToFile(context, "user", App.user);
                ToastUtil.show(context, "成功");
                Uri uri = Uri.fromFile(new File(uploadFilePath));
                avatarIv.setImageURI(uri);
                EventBus.getDefault().post(new AvarEvent(uploadFilePath));
            }
        }
    }
}
