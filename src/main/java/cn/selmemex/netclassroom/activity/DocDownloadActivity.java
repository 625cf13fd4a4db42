/*
 * Opens a document from a URL, downloading it first into a per-user folder and handing the file to
 * an external viewer app, or reusing the copy on disk when its length matches the one saved in
 * preferences. onCreate reads the business extras and either uses a passed DownloadInfoBean or
 * fetches one through downloadRecordAdd; both paths set fileUrl and downloadInfoBean and then call
 * handleFile, which derives the name and extension and calls downloadOrOpenFile. That step needs
 * read/write permission and, when it is missing, resumes through onPermissionSuccess after the
 * request. The screen closes when the viewer returns, on errors, or when no app can open the file.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.DownloadInfoBean;
import cn.selmemex.netclassroom.entity.DownloadRecordAddRet;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.DownloadDocEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.view.NumberProgressBar;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.DiskUtils;
import cn.selmemex.netclassroom.utils.PermissionManager;
import cn.selmemex.netclassroom.utils.PreferencesUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.norvavan.util.OpenFileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/*
 * 下载文件，下载完毕之后调用本地应用打开文件
 */
public class DocDownloadActivity extends BaseActivity implements TbsReaderView.ReaderCallback,
        PermissionManager.OnPermissionListener {
    public static final String TAG = "DocDownloadActivity";

    TextView titleTv;
    RelativeLayout previewRl;
    TextView fileDescTv;
    TextView downloadSizeTv;
    NumberProgressBar fileDownloadProgressNpb;
    LinearLayout downloadInfoRl;
    RelativeLayout downloadRl;
    /**
     * Set only in handleFile, so when the screen closes before that, destoryAll finds it null and
     * cancels nothing.
     */
    private OkGo instance;
    private String fileUrl;
    private String fileName;
    private String fileExtension;
    private String businesstype;
    private String businessvalue;
    private DownloadInfoBean downloadInfoBean;
    // 是否是个人中心跳转过来的
    private boolean isPersonalCenter = false;
    /**
     * Passed unchanged to downloadrecordAdd; 0 when the extra is absent.
     */
    private int recordType = 0;
    TbsReaderView previewTrv;
    /**
     * Only used to launch the viewer; onActivityResult logs the code and closes the screen for any
     * code.
     */
    private static final int OPEN_FILE_REQ = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_download);
        // Must run before handleFile, which writes titleTv and fileDescTv, and before downloadFile
        // touches the progress views.
        ButterKnife.bind(this);
        // 透明状态栏
        StatusBarUtil.transparencyBar(DocDownloadActivity.this);
        // 设置状态栏的颜色
        StatusBarUtil.setStatusBarColor(DocDownloadActivity.this, R.color.statusBarColor);
        // 设置状态栏的字体图标颜色
        StatusBarUtil.StatusBarLightMode(DocDownloadActivity.this);
        businesstype = getIntent().getStringExtra("business_type");
        businessvalue = getIntent().getStringExtra("business_value");
        isPersonalCenter = getIntent().getBooleanExtra("is_personal_center", false);
        recordType = getIntent().getIntExtra("record_type", 0);
        if (getIntent().getSerializableExtra("download_info_bean") != null) {
            downloadInfoBean = (DownloadInfoBean) getIntent().getSerializableExtra("download_info_bean");
        }
        // Either branch ends in handleFile with both downloadInfoBean and fileUrl set, which
        // handleFile needs because it reads the bean's name.
        if (downloadInfoBean != null) {
            fileUrl = downloadInfoBean.getResourceurl();
            handleFile();
        } else {// 没有下载信息时，调用添加下载记录的接口获取
            downloadRecordAdd();
        }
    }

    private void handleFile() {
        // An empty or null URL ends the screen here, before any name, extension or request is
        // derived from it.
        if (TextUtils.isEmpty(fileUrl)) {
            ToastUtil.show(DocDownloadActivity.this, "下载地址无效，请退出重试！");
            DocDownloadActivity.this.finish();
            return;
        }
        // 获取url中的文件扩展名
        fileExtension = CustomUtil.getFileExtension(fileUrl);
        titleTv.setText(downloadInfoBean.getDownloadname());
        fileDescTv.setText(downloadInfoBean.getDownloadname());
        // 实例化网络请求对象
        instance = OkGo.getInstance();
        // 获取文件名
        fileName = CustomUtil.getFileNameHasExtension(fileUrl);
        downloadOrOpenFile();
    }

    // 下载或者打开文件
    private void downloadOrOpenFile() {
        if (PermissionManager.getInstance().checkPermissions(this, PermissionManager.PERMISSION_READ_WRITE)) {
            // The folder is per user, so App.user must be set; mkdirs creates missing parent
            // folders too.
            File file = new File(DiskUtils.DOWNLOAD_PATH + "/" + App.user.getUserid());
            if (!file.exists()) {
                file.mkdirs();
            }
            File docFile = new File(DiskUtils.DOWNLOAD_PATH + "/" + App.user.getUserid(), fileName);
            // 如果文件已经下载过了，并且SharedPreference中有文件的长度，就直接打开文件，否则重新下载
            long length = PreferencesUtil.getLong(DocDownloadActivity.this, fileName);
            // -1 is treated as no saved length. With a saved length of 2048, a 2048-byte file is
            // opened directly, while a 1024-byte partial file, or a missing one whose length reads
            // 0, is downloaded again.
            if (length != -1L && docFile.length() == length && docFile.exists() &&
                    docFile.isFile()) {
                openPdfFile(docFile);
            } else {
                downloadFile();
            }
        } else {
            // The result comes back through onRequestPermissionsResult to PermissionManager, which
            // calls onPermissionSuccess to retry this method or onPermissionFail, which only shows
            // a toast and leaves the screen open.
            PermissionManager.getInstance()
                    .requestPermissions(this, 4098, PermissionManager.PERMISSION_READ_WRITE, this);
        }
    }

    // 调用系统程序打开文档
    private void openPdfFile(File docFile) {
        Intent intent = OpenFileUtil.getOpenFileIntent(this, docFile.getAbsolutePath());
        // isIntentExist checks that some installed app can handle the intent; without one the
        // message depends on isPersonalCenter (only screens not opened from the personal center
        // point to the downloads list) and the screen closes.
        if (OpenFileUtil.isIntentExist(this, intent)) {
            startActivityForResult(intent, OPEN_FILE_REQ);
        } else {
            if(isPersonalCenter){
                ToastUtil.show(this, "该文件不支持打开");
            }else{
                ToastUtil.show(this, "该文件不支持打开，请前往我的下载中查看");
            }
            finish();
        }
    }

    // 下载文件
    private void downloadFile() {
        // 显示下载进度
        previewRl.setVisibility(View.GONE);
        downloadRl.setVisibility(View.VISIBLE);
        // The fileUrl tag lets destoryAll cancel this request with cancelTag; the callback writes
        // to the same folder and fileName that downloadOrOpenFile checks.
        OkGo.<File>get(fileUrl)
                .tag(fileUrl)
                .execute(new FileCallback(DiskUtils.DOWNLOAD_PATH + "/" + App.user.getUserid(), fileName) {
                    /*
                     * 开始下载数据回调方法
                     */
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {

                    }

                    /**
                     * 正在下载的进度条回调方法
                     * @param progress
                     */
                    @Override
                    public void downloadProgress(Progress progress) {
                        //下载进度已下载和总字节大小
                        String currentStr = Formatter.formatFileSize(context, progress.currentSize);
                        String totalSizeStr = Formatter.formatFileSize(context, progress.totalSize);
                        downloadSizeTv.setText(currentStr + "/" + totalSizeStr);
                        fileDownloadProgressNpb.setMax(10000);
                        // The bar runs from 0 to 10000 so progress keeps two decimal places of a
                        // percent: a fraction of 0.4567 gives 4567.
                        fileDownloadProgressNpb.setProgress((int) (progress.fraction * 10000));
                    }

                    /*
                     * 成功加载数据的回调方法
                     * @param response response
                     */
                    @Override
                    public void onSuccess(Response<File> response) {
                        // Rebuilt from the same folder and name the callback wrote to, so its
                        // length is the final downloaded size.
                        File file = new File(DiskUtils.DOWNLOAD_PATH + "/" + App.user.getUserid(), fileName);
                        // 保存下载文件的长度信息，当下次再打开这个文件的长度和该长度一致，就直接打开文件
                        // 否则认为文件没下载完或者有问题，就会从新下载
                        PreferencesUtil.putLong(DocDownloadActivity.this, fileName, file.length());
                        // 没有扩展名的文件无法打开
                        if(TextUtils.isEmpty(fileExtension)){
                            if(isPersonalCenter){
                                ToastUtil.show(DocDownloadActivity.this, "该文件不支持打开");
                            }else{
                                ToastUtil.show(DocDownloadActivity.this, "该文件不支持打开，请前往我的下载中查看");
                            }
                            finish();
                        }else{
                            openPdfFile(response.body());
                        }
                        // Posted on both branches, after the length is saved.
                        EventBus.getDefault().post(new DownloadDocEvent());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // A download cancelled as the screen closes ends here too, without a message.
                        if (isFinishing()) {
                            return;
                        }
                        // Any other failure shows the network error and closes the screen.
                        ToastUtil.show(DocDownloadActivity.this, R.string.net_connect_error);
                        finish();
                    }
                });
    }

    // 用腾讯文档解析器显示文件的方法
    private void displayFile(File docFile) {
        // Returns quietly on a null file; previewTrv must be available before this is called.
        if (null == docFile || TextUtils.isEmpty(docFile.toString())) {
            return;
        }
        // Created so the reader has the temp folder that is passed to it below as tempPath.
        File mBsReaderTemp = new File("/storage/emulated/0/TbsReaderTemp");
        if (!mBsReaderTemp.exists()) {
            mBsReaderTemp.mkdir();
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", docFile.getPath());
        bundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");
        // preOpen prepares the reader for this extension and openFile only runs when it reports
        // true; unsupported extensions show the same isPersonalCenter-dependent message and close.
        if (TbsReaderView.isSupportExt(this, fileExtension)) {
            boolean bool = previewTrv.preOpen(fileExtension, false);
            if (bool) {
                previewTrv.openFile(bundle);
            }
        } else {
            if(isPersonalCenter){
                ToastUtil.show(DocDownloadActivity.this, "该文件不支持打开");
            }else{
                ToastUtil.show(DocDownloadActivity.this, "该文件不支持打开，请前往我的下载中查看");
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reached from onKeyDown and from onDestroy, so a back press runs it twice; the null checks
     * cover screens where no download started or no reader view exists.
     */
    private void destoryAll() {
        if (null != instance) {
            instance.cancelTag(fileUrl);
        }
        if (null != previewTrv) {
            previewTrv.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

    @Override
    public void onPermissionSuccess() {
        // Retries the whole check, so with permission now granted it opens the cached file or
        // downloads.
        downloadOrOpenFile();
    }

    @Override
    public void onPermissionFail() {
        Toast.makeText(DocDownloadActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager matches the result to the request made in downloadOrOpenFile and calls
        // this activity's listener methods.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        destoryAll();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancels the download and finishes, then still passes the key to super, whose default
        // handling also finishes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            destoryAll();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wired to back_iv by DocDownloadActivity_ViewBinding; onBackPressed does not pass through
     * onKeyDown, so cleanup here happens in onDestroy.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
        }
    }

    private void downloadRecordAdd() {
        // Hidden in both callbacks before anything else, so it never outlives the request.
        showProgressDialog("正在获取文件信息...");
        Logic.get().downloadrecordAdd(recordType, businesstype, businessvalue, new Logic.OnDownloadrecordAddResult() {
            @Override
            public void onResDataResult(DownloadRecordAddRet result) {
                hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    // On success the same path as a bean passed in the intent follows.
                    downloadInfoBean = result.getDownloadinfo();
                    fileUrl = downloadInfoBean.getResourceurl();
                    handleFile();
                } else {
                    // A null code or one of these listed codes leaves the screen open with no
                    // toast; any other code shows the server message and closes.
                    if (null == result.getCode() || "600".equals(result.getCode()) || "100".equals(result.getCode()) || "S3".equals(result.getCode())) {
                        // 这些返回码留在界面
                        return;
                    }
                    ToastUtil.show(context, result.getMsg());
                    finish();
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes whatever the viewer returned, so the screen is not shown again after the document
        // is viewed.
        Logger.d(TAG, "onActivityResult", "requestCode=" + requestCode);
        // 从打开文件的应用返回后关闭界面
        finish();
    }
}
