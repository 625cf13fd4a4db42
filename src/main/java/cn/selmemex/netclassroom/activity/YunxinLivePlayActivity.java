package cn.selmemex.netclassroom.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.AskcheckRet;
import cn.selmemex.netclassroom.entity.GetNoticeListRet;
import cn.selmemex.netclassroom.entity.LiveVideoPlanInfoRet;
import cn.selmemex.netclassroom.entity.LivevideoplaninfoBean;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.SavePlayRecordRet;
import cn.selmemex.netclassroom.event.RefreshNotifyEvent;
import cn.selmemex.netclassroom.event.ReloadWebEvent;
import cn.selmemex.netclassroom.event.VideoPlayEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.receiver.Observer;
import cn.selmemex.netclassroom.receiver.PhoneCallStateObserver;
import cn.selmemex.netclassroom.service.PlayerService;
import cn.selmemex.netclassroom.ui.adapter.NoticeAdapter;
import cn.selmemex.netclassroom.ui.adapter.VideoModuleAdapter;
import cn.selmemex.netclassroom.ui.dialog.CustomDialogHelper;
import cn.selmemex.netclassroom.ui.dialog.VideoExitDialog;
import cn.selmemex.netclassroom.ui.dialog.VideoPopHtmlDialog;
import cn.selmemex.netclassroom.ui.dialog.VoiceDialog;
import cn.selmemex.netclassroom.ui.dialog.WiFiVideoDialog;
import cn.selmemex.netclassroom.ui.fragment.BaseFragment;
import cn.selmemex.netclassroom.ui.fragment.WebFragment;
import cn.selmemex.netclassroom.ui.view.HTML5WebView;
import cn.selmemex.netclassroom.ui.view.MarqueeTextView;
import cn.selmemex.netclassroom.utils.AndroidBug5497Workaround;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.DateUtil;
import cn.selmemex.netclassroom.utils.GetPathFromUri4kitkat;
import cn.selmemex.netclassroom.utils.PickPhotoUtil;
import cn.selmemex.netclassroom.utils.ProgressTask;
import cn.selmemex.netclassroom.utils.ScreenUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.norvavan.constant.Constant;
import com.norvavan.view.dialog.SingleBtnDialog;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.LivePlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceSurfaceView;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 云信直播
 */
public class YunxinLivePlayActivity extends BaseActivity {

    /**
     * Log tag passed to both Logger and android.util.Log calls throughout the activity.
     */
    public static final String TAG = "YunxinLivePlayActivity";
    /**
     * 获取最新公告列表－消息码
     */
    private static final int MSG_GET_NOTICE_LIST = 1;

    /**
     * Container that initWebView appends the HTML5WebView's frame layout to, so the page sits
     * below the player area inside this layout.
     */
    LinearLayout rootview;

    /** 直播id */
    private String videoId;
    /** 直播信息 */
    private LivevideoplaninfoBean videoInfo;

    /**
     * tab和viewpage
     */
    View tabLineV;
    TabLayout videoModuleTb;
    ViewPager videoModuleVp;
    /**
     * Ask button under the module pager, shown only while the selected page is the module whose
     * code is LPM_MY_ASK; onPageSelected switches it on every page change.
     */
    Button videoAskBtn;
    private VideoModuleAdapter mAdapter;
    /**
     * One WebFragment per entry of videoInfo's module list, in the same order, so a pager position
     * and a modulelist index name the same module.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * 公告
     */
    LinearLayout noticeTitleLl;
    LinearLayout videoNoticeInsLl;
    ImageView videoNoticeInsArrowIv;
    TextView titleTv;
    TextView noticeTitleTv;

    /** WebView Title */
    private String title = "网络课堂";

    /**
     * Created in initWebView only once videoInfo is known; the Handler cases and every Contact
     * bridge method dereference it, so they rely on the page having been built first.
     */
    private HTML5WebView mWebView;

    /** 最新公告列表 */
    private List<NewestnoticeBean> noticeList = new ArrayList<>();
    /**
     * Time field of the one-line notice summary, filled by updateOneNoticeView from the newest
     * entry of noticeList.
     */
    TextView noticeTimeTv;
    MarqueeTextView noticeContentTv;
    ImageView noticeMoreIv;

    RelativeLayout noticeOneRl;
    LinearLayout videoNoticeLl;
    ListView videoNoticeLv;
    LinearLayout videoModuleLl;
    /**
     * Wraps the same noticeList instance that getNoticeList clears and refills in place, so a
     * notifyDataSetChanged call is enough to refresh the list view.
     */
    private NoticeAdapter noticeAdapter;

    /**
     * Built lazily by initAskDialog the first time askcheck reports AVAILABLE, then shown again on
     * later checks instead of being rebuilt.
     */
    private CustomDialogHelper askDialogHelper;
    /**
     * URL of the LPM_MY_ASK module, set in initTabAndVp and handed to VideoAskActivity; it stays
     * null while no module carries that code.
     */
    private String askUrl;
    /** 答疑页面 */
    private WebFragment mAskFragment;

    RelativeLayout titleParentRl;
    /**
     * Written only in onConfigurationChanged, after the system has actually rotated; the scale
     * button, the back key, the exit button and the page's stop and exitfull commands read it to
     * choose the other orientation.
     */
    private boolean isLandscape;
    FrameLayout videoPlayerFm;

    /**
     * updateVideo casts this view's layout params to LinearLayout.LayoutParams, so it has to stay
     * a direct child of a LinearLayout.
     */
    RelativeLayout playerRl;
    /**
     * Buffering indicator: initPlay and onBufferingStart show it, while the first rendered frame,
     * the end of buffering and every error except -1002 hide it.
     */
    private View mBuffer;

    /**
     * Landscape-only toolbar; updateVideo shows it in full screen and hides it in portrait.
     */
    private RelativeLayout mPlayToolbar;
    private TextView mFileName;
    private ImageView mAudioRemind;
    private ImageView mPauseButton;
    private ImageButton mPlayBack;
    private ImageView mSnapshotButton;
    private ImageView mSetPlayerScaleButton;
    private ImageView mMuteButton;
    /**
     * Disabled in initView, so the user cannot drag it to seek.
     */
    private SeekBar mProgress;
    /**
     * Elapsed-time label that setProgress rewrites on each SHOW_PROGRESS tick while a player
     * exists.
     */
    private TextView mCurrentTime;
    private TextView mEndTime;

    /**
     * Compared with "localaudio" in initView and in the snapshot listener; while it is null both
     * checks take the video branch.
     */
    private String mMediaType;

    /**
     * Preference helper from the video library, created in onCreate before initView runs.
     */
    public SPUtils mSputils;

    /** 播放记录id */
    private String playRecordId = "";
    /** 当前播放开始时间 */
    private long curPlayTime = -1L;

    /** 上次提问时间 */
    public static long askTime = -1;

    /**
     * Message code of the once-per-second progress tick; initView starts it and the handler case
     * re-posts it every time.
     */
    private static final int SHOW_PROGRESS = 21;
    /**
     * Posted five seconds after the control bar is shown; removing and re-posting it restarts the
     * countdown on each show.
     */
    private static final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 22;
    private boolean hasStart;
    private int curPlayState;

    /**
     * Its visibility is the state isControllerShow reads; the fade animation sets it VISIBLE when
     * a fade-in starts and GONE when a fade-out ends.
     */
    private RelativeLayout playerControlRl;
    /**
     * Placeholder image shown after the page sends the stop command and hidden again by initPlay.
     */
    ImageView videoDefaultBgIv;

    /**
     * Fade animation currently running on the control bar; cancelBottomAnimation stops it before a
     * new fade begins, so two fades never drive the alpha at the same time.
     */
    private ObjectAnimator mBottomAnimator;
    private WiFiVideoDialog wiFiVideoDialog;
    private VoiceDialog voiceDialog;
    /**
     * Keeps voice uploads from overlapping: onSend starts a task only when none exists or the
     * previous one has reached FINISHED.
     */
    private AsyncTask<?, ?, ?> uploadVoiceTask;
    private VideoExitDialog videoExitDialog;
    private VideoPopHtmlDialog videoPopHtmlDialog;

    /**
     * Handler message codes share one switch in mHandler, so every value used there (0, 1, 4 to
     * 22) has to stay distinct.
     */
    private static final int MSG_PLAY_RECORD = 0;
    private static final int MSG_FULLSCREEN = 4;
    private static final int MSG_SEEK_TO_PLAY = 5;
    /** 记录播放时长 */
    private static final int MSG_PLAY_RECORD_WEEKEND = 7;
    private static final int MSG_FULLSCREEN_AND_INIT_FOR_RECORD = 8;

    /** 显示弹窗页面 */
    private static final int MSG_SHOW_HTML_DIALOG = 6;
    private static final int MSG_HIDE_LOADING_VIEW = 9;
    /**
     * Codes 10 to 20 carry requests from the Contact bridge to the main thread; most carry their
     * argument in msg.obj, and token failures and refresh notifications carry theirs in a Bundle.
     */
    private static final int MSG_nativeGoBack = 10;
    private static final int MSG_nativeCloseCurrentWeb = 11;
    private static final int MSG_nativeEditTitle = 12;
    private static final int MSG_nativeHiddenTitle = 13;
    private static final int MSG_nativeShowBack = 14;
    private static final int MSG_nativeShowClose = 15;
    /** checktoken失败 */
    private static final int MSG_checkTokenFail = 16;
    private static final int MSG_nativeLogout = 17;
    /** 刷新上一个页面 */
    private static final int MSG_nativeRefreshLastWeb = 18;
    /** 通知本机界面刷新 */
    private static final int MSG_nativeRefreshNotify = 19;
    /** 直播点播控制（播放，暂停，停止） */
    private static final int MSG_nativeVideoplayControl = 20;

    private String mDecodeType;

    /** 总播放时长 */
    private long totalPlayTime = 0;
    /** 记录上次显示时间-秒数 */
    private int lastShowTime = -1;

    /** 当前播放时间点，毫秒数 */
    private long curProgressTimeMs = -1;
    /** 是否是第一次直播 */
    private boolean firstPlay = true;

    private boolean initForPlayRecord = false;

    /** 是否自然结束, 是的话，playrecordid置为空 */
    private boolean isAutoComplete = false;

    /** 是否断点播放 */
    private String ischangestartpoint = "YES";

    /** 上次播放点毫秒数 */
    private long laststartpointms = 0;

    private boolean isSeekEnd = false;


    // 直播云信专用
    /** 是否在后台暂停播放 */
    protected boolean isPauseInBackgroud;
    //播放器
    private LivePlayer player;

    /**
     * Passed as hardwareDecode to VideoOptions; while it is true, snapshots are refused and all
     * four background-play helpers do nothing, because each of them requires !mHardware.
     */
    private boolean mHardware = true;
    /**
     * Render target chosen whenever surfaceView is null; releasePlayer releases its surface and
     * sets the field to null.
     */
    private AdvanceTextureView textureView;
    /**
     * While this stays null, every render-view choice in initPlayer and updateVideo falls to
     * textureView.
     */
    private AdvanceSurfaceView surfaceView;

    private boolean mPaused = false;

    /**
     * Set in onPrepared; getSnapshot refuses to run while it is null or while it reports the
     * MediaCodec decoder.
     */
    private MediaInfo mediaInfo;
    /**
     * Mirrors the mute state last sent to the player; mMuteListener flips it together with the
     * button image.
     */
    private boolean isMute = false;

    private boolean mBackPressed;
    /**
     * Set true whenever a closing record is queued (start of buffering, error, end of play) and
     * false when the one-minute chain resumes.
     */
    private boolean isRecordCompleteWeedend = false;

    private boolean isPlayForPopHtml = false;

    private boolean userPause;

    /** 是否需要分享 */
    private boolean needShare = true;
    /** 是否需要扫一扫 */
    private boolean needScan = true;
    /** 是否需要返回按钮 */
    private boolean needBack = true;
    /** 是否需要关闭按钮 */
    private boolean needClose = false;
    /** 是否需要标题 */
    private boolean needTitle = true;
    /** 页面地址 */
    private String url = "";

    /**
     * Main-thread dispatcher for timers (progress tick, control bar auto-hide, notice polling,
     * play records) and for requests relayed from the JavaScript bridge. It is built without a
     * Looper, so it binds to the thread that creates the activity, which Android makes the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_HTML_DIALOG: {
                    showPopHtmlDialog((String) msg.obj);
                    break;
                }
                // Aligns the next tick with the next whole second of playback: at 3400 ms, pos %
                // 1000 is 400, so the next update comes 600 ms later. With no player, setProgress
                // returns 0 and the tick repeats every 1000 ms.
                case SHOW_PROGRESS: {
                    long pos = setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    break;
                }
                // Hides the control bar once the five-second countdown started by
                // sendDelayHiddenMessage runs out without being reset.
                case MSG_CODE_DELAY_HIDDEN_CONTROLLER: {
                    Logger.d(TAG, "MSG_CODE_DELAY_HIDDEN_CONTROLLER", "msg_delay_hidden...");
                    setControllerState(false);
                    break;
                }
                // Notices are polled: getNoticeList re-posts this message five minutes after every
                // reply or failure.
                case MSG_GET_NOTICE_LIST: {
                    getNoticeList();
                    break;
                }
                // msg.obj is a Boolean. true asks playRecord for a closing record and false for a
                // periodic one that schedules the next.
                case MSG_PLAY_RECORD_WEEKEND: {
                    Boolean isCompleteWeekend = (Boolean) msg.obj;
                    Logger.d(TAG, "MSG_PLAY_RECORD_WEEKEND", "isCompleteWeekend=" + isCompleteWeekend);
                    playRecord(isCompleteWeekend);
                    break;
                }
                // Hides the page's loading view on the main thread, the same action
                // hideLoadingView on the bridge performs directly.
                case MSG_HIDE_LOADING_VIEW: {
                    Logger.d(TAG, "MSG_HIDE_LOADING_VIEW", "");
                    mWebView.hideLoadingView();
                    break;
                }
                case MSG_nativeGoBack: {
                    Logger.d(TAG, "MSG_nativeGoBack", "");
                    goBack();
                    break;
                }
                case MSG_nativeCloseCurrentWeb: {
                    Logger.d(TAG, "MSG_nativeCloseCurrentWeb", "");
                    closeCurrentWeb();
                    break;
                }
                // Keeps the page-supplied title in the field so the header and the title field
                // agree.
                case MSG_nativeEditTitle: {
                    Logger.d(TAG, "MSG_nativeEditTitle", "");
                    title = (String) msg.obj;
                    mWebView.setTitle(title);
                    break;
                }
                // Only the string "1" hides the title bar; null, empty or any other value shows
                // it.
                case MSG_nativeHiddenTitle: {
                    Logger.d(TAG, "MSG_nativeHiddenTitle", "");
                    String strNeedTitle = (String) msg.obj;
                    if (!TextUtils.isEmpty(strNeedTitle) && "1".equals(strNeedTitle)) {
                        needTitle = false;
                    } else {
                        needTitle = true;
                    }
                    mWebView.showTitleLayout(needTitle);
                    break;
                }
                // Only the string "0" hides the back button; null, empty or any other value shows
                // it.
                case MSG_nativeShowBack: {
                    Logger.d(TAG, "MSG_nativeShowBack", "");
                    String strNeedBack = (String) msg.obj;
                    if (!TextUtils.isEmpty(strNeedBack) && "0".equals(strNeedBack)) {
                        needBack = false;
                    } else {
                        needBack = true;
                    }
                    mWebView.showBackView(needBack);
                    break;
                }
                // Only the string "1" shows the close button; null, empty or any other value hides
                // it.
                case MSG_nativeShowClose: {
                    Logger.d(TAG, "MSG_nativeShowClose", "");
                    String strNeedClose = (String) msg.obj;
                    if (!TextUtils.isEmpty(strNeedClose) && "1".equals(strNeedClose)) {
                        needClose = true;
                    } else {
                        needClose = false;
                    }
                    mWebView.showLeftCloseView(needClose);
                    break;
                }
                // Result.isShowConflictDialog is static and shared, so while it stays true further
                // token failures open no second conflict dialog; only errormsg is shown.
                case MSG_checkTokenFail: {
                    Logger.d(TAG, "MSG_checkTokenFail", "");
                    Bundle bundleForErrorMsg = msg.getData();
                    String errorflag = bundleForErrorMsg.getString("errorflag");
                    String errormsg = bundleForErrorMsg.getString("errormsg");
                    if (!Result.isShowConflictDialog) {
                        Result.isShowConflictDialog = true;
                        Result.showConflictDialog(context, null, errormsg);
                    }
                    break;
                }
                case MSG_nativeLogout: {
                    logout();
                    break;
                }
                // Posts a ReloadWebEvent carrying the page-supplied URL; the subscribers of that
                // event decide what to reload.
                case MSG_nativeRefreshLastWeb: {
                    EventBus.getDefault().post(new ReloadWebEvent((String) msg.obj));
                    break;
                }
                // The refresh type and its parameter travel in a Bundle and are re-posted together
                // as one RefreshNotifyEvent.
                case MSG_nativeRefreshNotify: {
                    Logger.d(TAG, "MSG_nativeRefreshNotify", "");
                    Bundle bundleNotify = msg.getData();
                    String refreshType = bundleNotify.getString("refreshtype");
                    String strParam = bundleNotify.getString("param");
                    EventBus.getDefault().post(new RefreshNotifyEvent(refreshType, strParam));
                    break;
                }
                // Re-posts the page's control type as a VideoPlayEvent, which this activity also
                // receives in disposeEvent.
                case MSG_nativeVideoplayControl: {
                    Logger.d(TAG, "MSG_nativeVideoplayControl", "");
                    EventBus.getDefault().post(new VideoPlayEvent((String) msg.obj));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Handles the three buttons of the ask menu that initAskDialog builds; each of the three
     * dismisses the menu.
     */
    private View.OnClickListener onAskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opens VideoAskActivity with the course id and the ask module URL for a typed
                // question.
                case R.id.image_text_btn:
                    Intent intent = new Intent(YunxinLivePlayActivity.this, VideoAskActivity.class);
                    intent.putExtra("course_id", videoId);
                    intent.putExtra("ask_url", askUrl);
                    context.startActivity(intent);

                    askDialogHelper.dismiss();
                    break;

                case R.id.menu_input_cancel:
                    askDialogHelper.dismiss();
                    break;

                // A voice question needs the microphone and storage permissions; when they are
                // granted, permissionListener opens the voice dialog, and the library's rationale
                // dialog appears if a rationale is requested.
                case R.id.voice_btn:
                    askDialogHelper.dismiss();
                    AndPermission.with(YunxinLivePlayActivity.this).requestCode(REQUEST_CODE_PERMISSION_MICROPHONE)
                            .permission(Permission.MICROPHONE, Permission.STORAGE)
                            .callback(permissionListener)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    AndPermission.rationaleDialog(YunxinLivePlayActivity.this, rationale).show();
                                }
                            })
                            .start();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Confirming the Wi-Fi dialog triggers no action in this activity.
     */
    WiFiVideoDialog.OnDialogClickListener onDialogClickListener = new WiFiVideoDialog.OnDialogClickListener() {
        @Override
        public void onOkClick() {
        }
    };

    /**
     * Starts an upload only when no earlier one is running, and marks the dialog as sending until
     * onLoadFinished clears that mark.
     */
    VoiceDialog.OnVoiceDialogDismissListener onVoiceDialogDismissListener = new VoiceDialog.OnVoiceDialogDismissListener() {
        @Override
        public void onSend() {
            if (uploadVoiceTask == null || uploadVoiceTask.getStatus() == AsyncTask.Status.FINISHED) {
                voiceDialog.setSendingSpeak(true);
                uploadVoiceTask = new UploadVoiceTask(context).execute();
            }
        }

        // Reloads the ask page when the voice dialog closes, whether or not anything was sent.
        @Override
        public void onDismiss() {
            if (mAskFragment != null) {
                mAskFragment.reloadWeb();
            }
        }
    };
    /** 上传语音 */
    private class UploadVoiceTask extends ProgressTask<Result> {
        protected UploadVoiceTask(Context context) {
            super(context, false);
        }

        @Override
        protected Result getData() throws Exception {
            // Reads the recording's file name from voiceDialog, so the dialog has to keep that
            // recording until the task runs; -1 is passed through unchanged.
            return Logic.get().submitAudioAsk(videoId, new File(voiceDialog.getAudioFileName()), -1);
        }

        @Override
        protected void onLoadFinished(Result result) {
            voiceDialog.setSendingSpeak(false);
            if (Result.checkResult(context, result, false)) {
                VideoActivity.askTime = System.currentTimeMillis();
                ToastUtil.show(context, "语音上传成功");
                voiceDialog.releaseMediaplayer();
                voiceDialog.dismiss();
                if (mAskFragment != null) {
                    mAskFragment.reloadWeb();
                }
            } else {
                if (result == null) {
                    ToastUtil.show(context, "发送失败，请重试！");
                } else if (result != null && result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                    ToastUtil.show(context, result.getMsg());
                }
            }
        }
    }
    /**
     * With more than one fragment on the back stack one is popped; otherwise all JCVideoPlayer
     * videos are released and the activity finishes.
     */
    VideoExitDialog.OnDialogClickListener videoExitDialogClickListener = new VideoExitDialog.OnDialogClickListener() {
        @Override
        public void onOkClick() {
            //直播退出播放
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                pop();
            } else {
                JCVideoPlayer.releaseAllVideos();
                finish();
            }
        }
    };

    private static final int REQUEST_CODE_PERMISSION_MICROPHONE = 2;
    private static final int REQUEST_CODE_SETTING_MICROPHONE = 3;
    /**
     * Camera request code matched in onRequestPermissionsResult; the microphone codes go through
     * AndPermission instead.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x0110;
    /**
     * Receives AndPermission results; only the microphone request code is acted on, and any other
     * code is ignored.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_MICROPHONE:
                    showVoiceDialog();
                    break;
                default:
                    break;
            }
        }

        // A denial alone does nothing; only a permanent denial opens the settings dialog under
        // REQUEST_CODE_SETTING_MICROPHONE.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_MICROPHONE:
                    // 用户禁止且点击不再询问时要提示并转到设置页面。
                    if (AndPermission.hasAlwaysDeniedPermission(YunxinLivePlayActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(YunxinLivePlayActivity.this, REQUEST_CODE_SETTING_MICROPHONE).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: window features and flags come before setContentView, the EventBus is
     * registered before initData can trigger events, and ButterKnife binding comes before initView
     * and initData read the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkVersion = Build.VERSION.SDK_INT;

        // Android requires requestWindowFeature to be called before setContentView and throws
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Keeps the display awake for as long as this window is shown, so the screen does not dim
        // during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //监听来电状态
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, true);
        setContentView(R.layout.activity_yunxin_live_play);

        // Registered here and unregistered in onDestroy, so disposeEvent receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        mSputils = new SPUtils(this);

        // initView has to run first: initData writes to mFileName and clicks
        // mSetPlayerScaleButton, and both are looked up in initView.
        initView();
        initData();
    }

    /**
     * Landscape adds FLAG_FULLSCREEN and expands the player; portrait clears the flag and restores
     * the strip. isLandscape changes here, after the rotation is applied, not when it is
     * requested.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //land
            isLandscape = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            updateVideo(true);
        } else {
            //port
            isLandscape = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            updateVideo(false);
        }
    }

    /**
     * Needs videoInfo, because the page URL comes from it. The back, share, scan and close buttons
     * and the title layout all start hidden, and the page can turn some of them on through the
     * bridge. The token is appended before getFinalUrl, and the result is kept in url, which
     * nativeCurrentToken and startOtherActivity compare with the page's current URL.
     */
    private void initWebView() {
        mWebView = new HTML5WebView(this);
        mWebView.showAnimation();
        mWebView.setTitle(title);
        mWebView.hideTitleHome();
        mWebView.showBackView(false);
        mWebView.showShareView(false);
        mWebView.showScanView(false);
        mWebView.showLeftCloseView(false);
        mWebView.showTitleLayout(false);

        //获得FrameLayout
        View frameLayout = mWebView.getLayout();
        // Stops the web layout from applying system window insets as padding of its own.
        frameLayout.setFitsSystemWindows(false);
        //加入到rootview
        rootview.addView(frameLayout);

        //nativeGoBack通过js来调用。
        mWebView.addJavascriptInterface(new Contact(), "contact");

        // Tokens are added only when the module URL is present.
        url = videoInfo.getLivepagemoduleurl();
        if (url != null) {
            String tokenForUrl = CustomUtil.getTokenForUrl(url);
            url += tokenForUrl;
            url = CustomUtil.getFinalUrl(url);
        }
        mWebView.setUrl(url);
        mWebView.loadUrl(url);
        new AndroidBug5497Workaround(this).addOnGlobalLayoutListener();
    }

    /**
     * Two start paths. With a video_info extra, the player starts at once on its video URL and the
     * page loads. Without it, getVideoInfo fetches the bean and builds only the page, so on that
     * path a player is created only through nativeNeteaseSetPullurl.
     */
    private void initData() {
        if (getIntent() != null) {
            videoId = getIntent().getStringExtra("course_id");
            videoInfo = (LivevideoplaninfoBean) getIntent().getSerializableExtra("video_info");
        }

        String videoUrl = null;
        if (videoInfo != null) {
            titleTv.setText(videoInfo.getName());
            mFileName.setText(videoInfo.getName());
            videoUrl = videoInfo.getVideourl();
            initVideo();
            initPlay(videoUrl);
            initWebView();
            // Simulates a tap on the scale button while isLandscape is still false, so landscape
            // is requested at once and this path opens in full screen. The render view the
            // listener detaches is attached again by updateVideo when the configuration change
            // arrives.
            mSetPlayerScaleButton.performClick();
        } else {
            getVideoInfo();
            initVideo();
        }
    }

    /**
     * Applies the portrait layout before any orientation change has been reported.
     */
    private void initVideo() {
        updateVideo(false);
    }

    /**
     * Switches the player area between full screen (MATCH_PARENT in both directions, margins
     * zeroed, title bar hidden) and a portrait strip 216dp high. The toolbar and the scale icon
     * follow the mode, and the player's render view is attached again afterwards because the scale
     * button detached it before the rotation.
     */
    private void updateVideo(boolean isLandscape) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerRl.getLayoutParams();
        if (isLandscape) {
            mPlayToolbar.setVisibility(View.VISIBLE);
            mSetPlayerScaleButton.setImageResource(R.drawable.nemediacontroller_scale02);

            //全屏
            titleParentRl.setVisibility(View.GONE);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
        } else {

            mPlayToolbar.setVisibility(View.GONE);
            mSetPlayerScaleButton.setImageResource(R.drawable.nemediacontroller_scale01);

            titleParentRl.setVisibility(View.VISIBLE);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtil.dip2px(216);
        }
        playerRl.setLayoutParams(layoutParams);
        // 直播云信重置播放器大小
        if (player != null) {
            player.setVideoScaleMode(VideoScaleMode.NONE);
            if (surfaceView == null) {
                player.setupRenderView(textureView, VideoScaleMode.NONE);
            } else {
                player.setupRenderView(surfaceView, VideoScaleMode.NONE);
            }
        }
    }

    /**
     * Shows the video surface and the controls, hides the placeholder, shows the buffering
     * indicator until the first frame, then builds a new player on the given URL.
     * nativeNeteaseSetPullurl also uses it to switch streams.
     */
    private void initPlay(String videoUrl) {
        textureView.setVisibility(View.VISIBLE);
        playerControlRl.setVisibility(View.VISIBLE);
        videoDefaultBgIv.setVisibility(View.GONE);
        mBuffer.setVisibility(View.VISIBLE);
        //直播云信
        initPlayer(videoUrl);
    }

    /**
     * Fetches the plan info for videoId behind a progress dialog. A null result, or an error code
     * other than 600, 100 or S3, shows a toast and finishes the activity; those three codes leave
     * it open without a toast. onFailed shows a toast but keeps the activity open.
     */
    private void getVideoInfo() {
        showProgressDialog("正在获取播放信息...");
        Logic.get().neteaselivelpinfo(videoId, new Logic.OnNeteaselivelpinfoResult() {
            @Override
            public void onResDataResult(LiveVideoPlanInfoRet result) {
                hideProgressDialog();
                if (result != null) {
                    if (Result.checkResult(context, result, true)) {
                        // An accepted reply without plan info shows a toast and returns before the
                        // page is built, leaving the activity open.
                        if (result.getLivevideoplaninfo() == null) {
                            ToastUtil.show(context, "没有播放信息!");
                            return;
                        }
                        videoInfo = result.getLivevideoplaninfo();
                        titleTv.setText(videoInfo.getName());
                        mFileName.setText(videoInfo.getName());
                        initWebView();
                    } else {
                        // A null code falls through with no toast and no finish.
                        if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                            ToastUtil.show(context, result.getMsg());
                            finish();
                        }
                    }
                } else {
                    ToastUtil.show(context, R.string.net_connect_error);
                    finish();
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    /**
     * ButterKnife routes clicks on these view ids to this single method.
     */
    @OnClick({R.id.title_back_iv, R.id.video_ask_btn, R.id.video_notice_ins_ll,
            R.id.notice_one_rl, R.id.player_control_layout, R.id.player_atv, R.id.player_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                onBackPressed();
                break;

            // Cool-down of 60 000 ms from VideoActivity.askTime. If the last question went out 45
            // 000 ms ago, the toast appears and askcheck is skipped; at 61 000 ms the check
            // proceeds. The value -1 means no question has been sent yet.
            case R.id.video_ask_btn:
                //判断时间
                long curTime = System.currentTimeMillis();
                if (VideoActivity.askTime != -1 && curTime - VideoActivity.askTime < 60 * 1000) {
                    ToastUtil.show(this, "您的提问过于频繁，请在一分钟后提问！");
                    return;
                }
                askcheck();
                break;

            // Collapses the full notice list back to the one-line summary and fetches notices at
            // once. Removing any pending MSG_GET_NOTICE_LIST first keeps a single polling chain
            // alive.
            case R.id.video_notice_ins_ll:
                noticeOneRl.setVisibility(View.VISIBLE);
                videoNoticeLl.setVisibility(View.GONE);
                videoModuleLl.setVisibility(View.VISIBLE);

                videoNoticeInsArrowIv.setVisibility(View.GONE);
                noticeMoreIv.setVisibility(View.VISIBLE);
                mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                mHandler.sendEmptyMessage(MSG_GET_NOTICE_LIST);
                break;

            // Expands the full notice list and refreshes it at once, restarting the polling chain
            // in the same way.
            case R.id.notice_one_rl:
                showNoticeListView();
                mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                mHandler.sendEmptyMessage(MSG_GET_NOTICE_LIST);
                break;

            // Taps on the video area toggle the control bar only while the texture view is
            // visible, which is no longer the case after the page sends the stop command.
            case R.id.player_atv:
            case R.id.player_control_layout:
            case R.id.player_rl:
                if (textureView.getVisibility() == View.VISIBLE) {
                    toggleController();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one WebFragment and one tab per module; the LPM_MY_ASK module also supplies askUrl
     * and mAskFragment. When the module list is empty or missing, the divider is hidden and no
     * pages are made.
     */
    private void initTabAndVp() {
        if (videoInfo != null) {
            final List<ModulelistBean> modulelist = videoInfo.getModulelist();
            if (modulelist != null && modulelist.size() > 0) {
                int size = modulelist.size();
                tabLineV.setVisibility(View.VISIBLE);
                for (ModulelistBean bean : modulelist) {
                    WebFragment fragment = WebFragment.newInstance(bean.getModulename(), bean.getModuleurl());
                    fragments.add(fragment);
                    if ("LPM_MY_ASK".equals(bean.getModulecode())) {
                        askUrl = bean.getModuleurl();
                        mAskFragment = fragment;
                    }
                }
                mAdapter = new VideoModuleAdapter(getSupportFragmentManager(), fragments);
                videoModuleVp.setAdapter(mAdapter);

                for (int i = 0; i < size; i++) {
                    ModulelistBean bean = modulelist.get(i);
                    videoModuleTb.addTab(videoModuleTb.newTab().setText(bean.getModulename()));
                }
                // setupWithViewPager rebuilds the tabs from the adapter, so the hand-added tabs
                // are replaced and the loop below writes the module names onto the new tabs by
                // index.
                videoModuleTb.setupWithViewPager(videoModuleVp);
                for (int i = 0; i < size; i++) {
                    ModulelistBean bean = modulelist.get(i);
                    videoModuleTb.getTabAt(i).setText(bean.getModulename());
                }

                // Picks the first module whose isdefalult is YES; when none matches, selectIndex
                // stays 0.
                int selectIndex = 0;
                for (int i = 0; i < size; i++) {
                    ModulelistBean bean = modulelist.get(i);
                    Logger.d(TAG, "initTabAndVp", "i=" + i + ", modulename=" + bean.getModulename()
                            + ", isdefalult=" + bean.getIsdefalult());
                    if (!TextUtils.isEmpty(bean.getIsdefalult()) && "YES".equals(bean.getIsdefalult())) {
                        selectIndex = i;
                        break;
                    }
                }
                CustomUtil.setIndicator(context, videoModuleTb, 20, 20);

                //默认选择第一个tab
                videoModuleVp.setCurrentItem(0);
                // Attached before the default tab is selected below, so that selection also sets
                // the ask button's visibility.
                videoModuleVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // position indexes modulelist directly, which holds because the fragments
                        // were added in modulelist order.
                        ModulelistBean bean = modulelist.get(position);
                        Logger.d(TAG, "onPageSelected", "position=" + position);
                        if ("LPM_MY_ASK".equals(bean.getModulecode())) {
                            videoAskBtn.setVisibility(View.VISIBLE);
                        } else {
                            videoAskBtn.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Index 0 is already current after setCurrentItem(0), so only a later default tab
                // needs select; the linked pager then moves to that page.
                if (selectIndex > 0 && selectIndex < size) {
                    videoModuleTb.getTabAt(selectIndex).select();
                }
            } else {
                tabLineV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the contents of noticeList with the server list and refreshes both views. An empty
     * or missing list leaves noticeList empty, and the summary then shows its no-notice text.
     * Error codes follow the same 600, 100 and S3 rule as the other requests.
     */
    private void getNoticeList() {
        Logic.get().getNoticeList(videoId, "", new Logic.OnGetNoticeListResult() {
            @Override
            public void onResDataResult(GetNoticeListRet result) {
                if (result != null) {
                    if (Result.checkResult(context, result, true)) {
                        //显示
                        if (noticeList == null) {
                            noticeList = new ArrayList<>();
                        }
                        // Clears and refills in place rather than assigning a new list, because
                        // noticeAdapter holds this same instance.
                        noticeList.clear();
                        if (result.getNoticelist() != null && result.getNoticelist().size() > 0) {
                            noticeList.addAll(result.getNoticelist());
                        }
                        noticeAdapter.notifyDataSetChanged();
                        updateOneNoticeView();
                    } else {
                        if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                            ToastUtil.show(context, result.getMsg());
                        }
                    }
                } else {
                    ToastUtil.show(context, R.string.net_connect_error);
                }
                //五分钟之后获取公告
                mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                // Re-arms polling 5 * 60 * 1000 = 300 000 ms later whatever the outcome; the
                // removal just before it keeps a manual refresh from leaving two polls pending.
                mHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_LIST, 5 * 60 * 1000);
            }

            @Override
            public void onFailed() {
                //五分钟之后获取公告
                mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                mHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_LIST, 5 * 60 * 1000);
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    private void showOneNoticeView() {
        videoNoticeLl.setVisibility(View.GONE);
        videoModuleLl.setVisibility(View.VISIBLE);

        updateOneNoticeView();
    }

    /**
     * Shows only the newest notice, index 0; with no usable first entry the fields get the
     * no-notice title and empty time and content.
     */
    private void updateOneNoticeView() {
        if (noticeList != null && noticeList.size() > 0 && noticeList.get(0) != null) {
            NewestnoticeBean bean = noticeList.get(0);
            noticeTitleTv.setText(bean.getTitle());
            // The publish date is parsed as yyyy-MM-dd HH:mm:ss and shown as HH:mm:ss, so the day
            // is dropped.
            Date date = DateUtil.StrToDate(bean.getPublishdate(), "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            noticeTimeTv.setText(DateUtil.dateToString(date, format));
            String content = bean.getContent();
            if (content == null) {
                content = "";
            }
            // A notice with no text gets one picture marker per picture URL, so two pictures give
            // two markers.
            if (TextUtils.isEmpty(content)) {
                if (bean.getPicurllist() != null && bean.getPicurllist().size() > 0) {
                    List<String> picurllist = bean.getPicurllist();
                    for (String name : picurllist) {
                        content += "[图片]";
                    }
                }
            }
            noticeContentTv.setText(content);
        } else {
            noticeTitleTv.setText("暂无公告");
            noticeTimeTv.setText("");
            noticeContentTv.setText("");
        }
    }

    /**
     * Hides the summary row and the module pager so the full notice list takes their place, and
     * swaps the more icon for the arrow.
     */
    private void showNoticeListView() {
        videoNoticeLl.setVisibility(View.VISIBLE);
        noticeOneRl.setVisibility(View.GONE);
        videoModuleLl.setVisibility(View.GONE);

        noticeMoreIv.setVisibility(View.GONE);
        videoNoticeInsArrowIv.setVisibility(View.VISIBLE);
    }

    /**
     * The voice button and its divider appear only when videoInfo allows voice questions (YES);
     * otherwise the voice button gets no listener. The menu spans the full width and wraps its
     * height.
     */
    private void initAskDialog() {
        //获取Dialog的View
        View dialogView = LayoutInflater.from(context).inflate(R.layout.menu_input_func, null);
        dialogView.findViewById(R.id.image_text_btn).setOnClickListener(onAskClickListener);
        View lineView = dialogView.findViewById(R.id.voice_line_v);
        Button voiceBtn = (Button) dialogView.findViewById(R.id.voice_btn);
        //设置语音提问yes显示
        if (videoInfo != null && "YES".equals(videoInfo.getIsallowvoiceask())) {
            lineView.setVisibility(View.VISIBLE);
            voiceBtn.setVisibility(View.VISIBLE);
            voiceBtn.setOnClickListener(onAskClickListener);
        } else {
            lineView.setVisibility(View.GONE);
            voiceBtn.setVisibility(View.GONE);
        }

        dialogView.findViewById(R.id.menu_input_cancel).setOnClickListener(onAskClickListener);

        //设置Dialog的布局
        FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //创建Dialog
        askDialogHelper = new CustomDialogHelper(this, R.style.MyDialogStyle);
        askDialogHelper.setContentView(dialogView, dialogParams);
    }

    /**
     * Created once with the course id and reused on later voice questions.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(this, R.style.MyDialogStyle, onVoiceDialogDismissListener, videoId);
        }
        voiceDialog.show();
    }

    /**
     * Appends the token and applies getFinalUrl in the same order as initWebView, then builds a
     * new dialog on every call; a null URL skips both steps.
     */
    private void showPopHtmlDialog(String pophtml) {
        Logger.d(TAG, "showPopHtmlDialog", "url=" + pophtml + ", curProgressTimeMs=" + curProgressTimeMs);
        if (pophtml != null) {
            pophtml += CustomUtil.getTokenForUrl(pophtml);
            pophtml = CustomUtil.getFinalUrl(pophtml);
        }
        // Closing the pop-up triggers no further action in this activity.
        videoPopHtmlDialog = new VideoPopHtmlDialog(this, R.style.MyDialogStyle, pophtml,
                new VideoPopHtmlDialog.OnVideoPopHtmlDialogListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
        videoPopHtmlDialog.show();
    }


    /**
     * Created on first use and reused afterwards.
     */
    private void showWiFiDialog() {
        if (wiFiVideoDialog == null) {
            wiFiVideoDialog = new WiFiVideoDialog(this, R.style.MyDialogStyle, onDialogClickListener);
        }
        wiFiVideoDialog.show();
    }

    /**
     * Created on first use and reused afterwards.
     */
    private void showExitDialog() {
        if (videoExitDialog == null) {
            videoExitDialog = new VideoExitDialog(this, R.style.MyDialogStyle, videoExitDialogClickListener);
        }
        videoExitDialog.show();
    }

    /**
     * Asks the server whether a question may be asked now, behind a progress dialog; 0 and false
     * are passed through unchanged.
     */
    private void askcheck() {
        showProgressDialog("正在查询提问状态...");
        Logic.get().askcheck(0, false, videoId, new Logic.OnAskcheckResult() {
            @Override
            public void onResDataResult(AskcheckRet result) {
                hideProgressDialog();
                if (Result.checkResult(YunxinLivePlayActivity.this, result, true)) {
                    // AVAILABLE opens the ask menu, building it on first use; any other flag shows
                    // the server's description instead.
                    if (!TextUtils.isEmpty(result.getFlag()) && "AVAILABLE".equals(result.getFlag())) {
                        if (askDialogHelper == null) {
                            initAskDialog();
                        }
                        askDialogHelper.show();
                    } else {
                        ToastUtil.show(YunxinLivePlayActivity.this, result.getDesc());
                    }
                } else {
                    if (result != null && result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                        ToastUtil.show(YunxinLivePlayActivity.this, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(YunxinLivePlayActivity.this, R.string.net_connect_error);
            }
        });
    }

    /**
     * Receives the VideoPlayEvent posted by the MSG_nativeVideoplayControl case and logs it; the
     * emptiness check's result is discarded, so playback does not change here.
     */
    @Subscribe
    public void disposeEvent(VideoPlayEvent videoPlayEvent) {
        Logger.d(TAG, "disposeEvent-VideoPlayEvent", "videoPlayEvent=" + videoPlayEvent);
        TextUtils.isEmpty(videoPlayEvent.getType());
    }

    /**
     * 点击返回上一页面
     */
    private void goBack() {
        // Order: web history first, then a full-screen custom view, then the activity. canGoBack
        // is not consulted while a custom view is shown, so that view closes before any history
        // step.
        if (!mWebView.inCustomView() && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mWebView.inCustomView()) {
            mWebView.hideCustomView();
        } else {
            finish();
        }
    }

    /** 退出登录 */
    private void logout() {
        //直播退出播放
        releasePlayer();
        // Releases the player first, deletes the stored user file, keeps the last account with its
        // password blanked, then starts LoginActivity in a fresh task; FLAG_ACTIVITY_CLEAR_TASK
        // removes the current task's activities, this one included.
        FileUtil.deleteFile(context.getFilesDir() + "/user");
        Account account = (Account) FileUtil.getObjFromFile(context, "last_login_acount");
        if (account != null) {
            account.setPassword("");
            App.account = account;
            FileUtil.saveObjectToFile(context, "last_login_acount", account);
        }
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
    }

    /** 记录播放时长 */
    private void playRecord(final boolean isComplete) {
        // Adds the time since curPlayTime to totalPlayTimeWeekend and sends that running total.
        // Example: rendering starts at T, the periodic message at T+60 000 adds 60 000 and moves
        // curPlayTime there, and buffering at T+90 000 adds 30 000 for a total of 90 000; being a
        // closing record, it resets curPlayTime to -1.
        if (playRecordId == null) {
            playRecordId = "";
        }

        long currentTime = System.currentTimeMillis();
        // Fallback when no start time is known: 0 for a closing record and 60 000 for a periodic
        // one, so a second closing record straight after the first adds nothing.
        long playTime = isComplete ? 0 : 60 * 1000;
        if (curPlayTime != -1) {
            playTime = currentTime - curPlayTime;
        }
        //记录完播放，就置空
        if (isComplete) {
            curPlayTime = -1;
        } else {
            curPlayTime = currentTime;
        }

        Logger.d(TAG, "playRecord", "videoId=" + videoId + ", playRecordId=" + playRecordId
                + ", playTime=" + playTime);

        if (playRecordId == null) {
            playRecordId = "";
        }

        // The total is kept even when the request later fails, so the next reply reports the
        // combined time.
        totalPlayTimeWeekend = totalPlayTimeWeekend + playTime;

        // The total is sent as a decimal string of milliseconds; the literal arguments pass to
        // Logic unchanged.
        Logic.get().savePlayRecord(false, "NO", videoId, "COVER", playRecordId, totalPlayTimeWeekend + "",
                "NO",
                0,
                new Logic.OnSavePlayRecordResult() {
                    @Override
                    public void onResDataResult(SavePlayRecordRet result) {
                        // Cleared after every reply; the first-frame and end-of-buffering
                        // callbacks set it back to YES.
                        ischangestartpoint = "NO";
                        if (result != null) {
                            if (Result.checkResult(context, result, true)) {
                                // A successful reply supplies the record id to update on the next
                                // call.
                                playRecordId = result.getPlayrecordid();
                            }
                        }

                        //播放完成时重置，其他时候都要继续自动记录
                        if (isAutoComplete && isComplete) {
                            isAutoComplete = false;
                            //playRecordId置为空则是开始播放多少都需要重新记录
                            playRecordId = "";
                            totalPlayTimeWeekend = 0;
                            laststartpointms = 0;
                        } else if (!isComplete) {
                            // Periodic records schedule the next one 60 000 ms later, forming the
                            // one-minute chain.
                            isRecordCompleteWeedend = false;
                            Message msg = new Message();
                            msg.what = MSG_PLAY_RECORD_WEEKEND;
                            msg.obj = false;
                            mHandler.sendMessageDelayed(msg, 60 * 1000);
                        }
                    }


                    @Override
                    public void onFailed() {
                        // On failure a finished play still clears the id and the total, and a
                        // periodic record keeps the chain alive, so one lost request does not stop
                        // recording.
                        if (isAutoComplete && isComplete) {
                            playRecordId = "";
                            totalPlayTimeWeekend = 0;
                        }
                        //播放完成时重置，其他时候都要继续自动记录

                        if (!isComplete) {
                            isRecordCompleteWeedend = false;
                            Message msg = new Message();
                            msg.what = MSG_PLAY_RECORD_WEEKEND;
                            msg.obj = false;
                            mHandler.sendMessageDelayed(msg, 60 * 1000);
                        }
                    }
                });
    }

    /** 更新当前播放时间，返回当前播放位置 */
    private long setProgress() {
        // Stores the position in curProgressTimeMs, which the render callbacks use as the restart
        // point, and returns it as int milliseconds; with no player it returns 0 and changes
        // nothing.
        if (player == null) {
            return 0;
        }
        curProgressTimeMs = player.getCurrentPosition();
        int position = (int) player.getCurrentPosition();
        if (mCurrentTime != null) {
            mCurrentTime.setText(stringForTime(position));
        }
        return position;
    }

    //直播云信相关
    private LivePlayerObserver playerObserver = new LivePlayerObserver() {
        @Override
        public void onPreparing() {
            Logger.d(TAG, "onPreparing", "");
        }

        @Override
        public void onPrepared(MediaInfo mediaInfo) {
            Logger.d(TAG, "onPrepared", "info=" + mediaInfo);
            // Kept for getSnapshot, which checks the decoder mode reported here.
            YunxinLivePlayActivity.this.mediaInfo = mediaInfo;
        }

        @Override
        public void onError(int code, int extra) {
            Logger.d(TAG, "onError", "code=" + code + ", extra=" + extra);
            // -1002 only restarts the player and leaves the record chain running. -10001 shows a
            // parse-error toast, and any other code opens the error dialog. Every code except
            // -1002 then closes the record like a natural end, so the next play starts a new
            // record from position 0.
            if (code == -1002) {
                player.start();
                return;
            } else {
                mBuffer.setVisibility(View.INVISIBLE);
                if (code == -10001) {
                    showToast("视频解析出错");
                } else {
                    showPlayErrorDialog(code);
                }

                isAutoComplete = true;
                isAutoCompleteForStart = true;
                isRecordCompleteWeedend = true;
                // Removing the pending periodic message stops the one-minute chain before the
                // closing record is sent immediately.
                mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                Message msg = new Message();
                msg.what = MSG_PLAY_RECORD_WEEKEND;
                msg.obj = true;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onFirstVideoRendered() {
            Logger.d(TAG, "onFirstVideoRendered", "");
            hidePlayErrorDialog();
            mBuffer.setVisibility(View.INVISIBLE);
            setControllerState(true);

            ischangestartpoint = "YES";

            //播放完成后重新开始时，播放点清零；否则赋值为最后播放进度
            if (isAutoCompleteForStart) {
                isAutoCompleteForStart = false;
                laststartpointms = 0;
            } else {
                laststartpointms = curProgressTimeMs;
            }
            curPlayTime = System.currentTimeMillis();
            isRecordCompleteWeedend = false;
            mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
            Message msg = new Message();
            msg.what = MSG_PLAY_RECORD_WEEKEND;
            msg.obj = false;
            mHandler.sendMessageDelayed(msg, 60 * 1000);
        }

        @Override
        public void onFirstAudioRendered() {
            Logger.d(TAG, "onFirstAudioRendered", "");
        }

        // Buffering closes the current segment with a closing record, so time spent buffering is
        // not counted; it leaves isAutoComplete unset, so the record id and total survive.
        @Override
        public void onBufferingStart() {
            Logger.d(TAG, "onBufferingStart", "");
            mBuffer.setVisibility(View.VISIBLE);
            isRecordCompleteWeedend = true;
            mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
            Message msg = new Message();
            msg.what = MSG_PLAY_RECORD_WEEKEND;
            msg.obj = true;
            mHandler.sendMessage(msg);
        }

        // Clears any error dialog and resumes timing from now, with a new one-minute chain.
        @Override
        public void onBufferingEnd() {
            Logger.d(TAG, "onBufferingEnd", "");
            hidePlayErrorDialog();
            mBuffer.setVisibility(View.GONE);

            //缓冲结束后重新开始记时，播放点赋值为最后播放进度
            ischangestartpoint = "YES";

            // Uses the last position seen by the progress tick as the new start point.
            laststartpointms = curProgressTimeMs;
            curPlayTime = System.currentTimeMillis();
            isRecordCompleteWeedend = false;
            mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
            Message msg = new Message();
            msg.what = MSG_PLAY_RECORD_WEEKEND;
            msg.obj = false;
            mHandler.sendMessageDelayed(msg, 60 * 1000);
        }

        // Buffering progress is only logged.
        @Override
        public void onBuffering(int percent) {
            Logger.d(TAG, "onBuffering", "percent=" + percent);
            Log.d(TAG, "缓冲中..." + percent + "%");
        }

        @Override
        public void onHardwareDecoderOpen() {
            Logger.d(TAG, "onHardwareDecoderOpen", "");
        }

        // Only the two cause codes named below act; any other cause code, or a null state, is only
        // logged.
        @Override
        public void onStateChanged(StateInfo stateInfo) {
            Logger.d(TAG, "onStateChanged", "stateInfo=" + stateInfo);
            if (stateInfo != null) {
                Logger.d(TAG, "onStateChanged", "causeCode=" + stateInfo.getCauseCode());
                int causeCode = stateInfo.getCauseCode();
                switch (causeCode) {
                    case -10103:
                        // 网络断开
                        showToast("网络已断开");
                        break;
                    // Natural end of play follows the same closing path as an error, so the next
                    // first frame starts at 0 and a new record.
                    case -10104:
                        // 播放结束
                        isAutoComplete = true;
                        isAutoCompleteForStart = true;

                        isRecordCompleteWeedend = true;
                        mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                        Message msg = new Message();
                        msg.what = MSG_PLAY_RECORD_WEEKEND;
                        msg.obj = true;
                        mHandler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onVideoFrameFilter(NELivePlayer.NEVideoRawData neVideoRawData) {
            Logger.d(TAG, "onVideoFrameFilter", "videoRawData=" + neVideoRawData);
        }

        @Override
        public void onAudioFrameFilter(NELivePlayer.NEAudioRawData neAudioRawData) {
            Logger.d(TAG, "onAudioFrameFilter", "audioRawData=" + neAudioRawData);
        }

        @Override
        public void onHttpResponseInfo(int code, String header) {
            Logger.d(TAG, "onHttpResponseInfo", "code=" + code + ", header=" + header);
            Log.i(TAG, "onHttpResponseInfo,code:" + code + " header:" + header);
        }
    };

    /**
     * Running watch time in ms for the current record; reset to 0 only when a natural end or an
     * error finishes the record.
     */
    private long totalPlayTimeWeekend = 0;
    /**
     * Set on a natural end or an error and consumed by the next first-frame callback to reset the
     * start point to 0.
     */
    private boolean isAutoCompleteForStart = false;

    /** 截图 */
    private View.OnClickListener mSnapShotListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Refused for local audio and whenever hardware decoding is configured; getSnapshot
            // then checks the decoder mode the player reports.
            if ("localaudio".equals(mMediaType)) {
                showToast("音频播放不支持截图！");
                return;
            }
            if (mHardware) {
                showToast("硬件解码不支持截图！");
                return;
            }
            getSnapshot();
        }
    };

    /**
     * Detaches the render view and requests the other orientation; updateVideo attaches it again
     * once onConfigurationChanged reports the change. player is dereferenced without a check, so a
     * player must exist before this runs.
     */
    private View.OnClickListener mSetPlayerScaleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            player.setupRenderView(null, VideoScaleMode.NONE);
            setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    };
    /** 同步时间戳回调 */
    private NELivePlayer.OnCurrentSyncTimestampListener mOnCurrentSyncTimestampListener = new NELivePlayer
            .OnCurrentSyncTimestampListener() {
        @Override
        public void onCurrentSyncTimestamp(long timestamp) {
            Log.v(TAG, "OnCurrentSyncTimestampListener,onCurrentSyncTimestamp:" + timestamp);
        }
    };
    /** 同步信息回调 */
    private NELivePlayer.OnCurrentSyncContentListener mOnCurrentSyncContentListener = new NELivePlayer.OnCurrentSyncContentListener() {
        // Joins the sync lines with CRLF and shows them in a toast as well as the log.
        @Override
        public void onCurrentSyncContent(List<String> content) {
            StringBuffer sBuffer = new StringBuffer();
            Iterator<String> iterator = content.iterator();
            while (iterator.hasNext()) {
                sBuffer.append(iterator.next() + "\r\n");
            }
            showToast("onCurrentSyncContent,收到同步信息:" + sBuffer.toString());
            Log.v(TAG, "onCurrentSyncContent,收到同步信息:" + sBuffer.toString());
        }
    };

    /** 观察电话状态 */
    private Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer eventType) {
            // 0 restarts playback and 1 stops it, as the phone state changes; other event codes
            // are only logged. eventType is unboxed for the comparison, so a null event would
            // throw.
            if (player == null) {
                return;
            }
            if (eventType == 0) {
                //可以开始或恢复播放
                player.start();
            } else if (eventType == 1) {
                //暂停视频
                player.stop();
            } else  {
                Log.i(TAG, "localPhoneObserver onEvent " + eventType);
            }
        }
    };
    /**
     * 播放器播放控制栏退出按钮点击事件
     */
    private View.OnClickListener mPlayBackOnClickListener = new View.OnClickListener() {
        // In landscape the exit button only returns to portrait; in portrait it releases the
        // player and finishes the activity.
        @Override
        public void onClick(View v) {
            Log.i(TAG, "player_exit");
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                releasePlayer();
                finish();
            }
        }
    };

    /**
     * 播放器播放控制栏播放暂停按钮点击响应
     */
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        // Uses stop to pause; the pause image is set when stopping and the play image when
        // starting, and initView starts with the play image.
        @Override
        public void onClick(View v) {
            if (player.isPlaying()) {
                mPauseButton.setImageResource(R.drawable.nemediacontroller_pause);
                player.stop();
            } else {
                mPauseButton.setImageResource(R.drawable.nemediacontroller_play);
                player.start();
            }
        }
    };
    /**
     * 播放器播放控制栏静音按钮点击响应
     */
    private View.OnClickListener mMuteListener = new View.OnClickListener() {
        // Keeps the image, the player's mute state and isMute in step on each tap.
        @Override
        public void onClick(View v) {
            if (!isMute) {//未静音
                mMuteButton.setImageResource(R.drawable.nemediacontroller_mute01);
                player.setMute(true);
                isMute = true;
            } else {
                mMuteButton.setImageResource(R.drawable.nemediacontroller_mute02);
                player.setMute(false);
                isMute = false;
            }
        }
    };

    /**
     * Catches any Throwable from the toast so that a toast shown from a player callback cannot
     * raise an exception there.
     */
    private void showToast(final String msg) {
        Log.d(TAG, "showToast" + msg);
        try {
            ToastUtil.show(this, msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds to the nearest second, then splits it into hours, minutes and seconds: 3 725 400 ms
     * gives 3725.4 + 0.5, cast to 3725 s, which formats as 01:02:05. Hours are not capped at 24.
     */
    private static String stringForTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000.0 + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                .toString();
    }

    /**
     * Saves the current frame as a JPEG at quality 100 under a name built from the current
     * millisecond time.
     */
    public void getSnapshot() {
        if (mediaInfo == null) {
            Log.d(TAG, "mediaInfo is null,截图不成功");
            showToast("截图不成功");
            return;
        } else if (mediaInfo.getVideoDecoderMode().equals("MediaCodec")) {
            Log.d(TAG, "hardware decoder unsupport snapshot");//硬解不支持取帧
            showToast("截图不支持硬件解码");
            return;
        }
        Bitmap bitmap = player.getSnapshot();
        FileOutputStream b = null;
        // The extension branch below picks the compress format from this path, which here always
        // ends in .jpg.
        String path = "/sdcard/NESnapshot" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            b = new FileOutputStream(file);
            String extension =
                    path.substring(path.lastIndexOf(".") + 1, path.length());
            if (extension.equals("jpg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
            } else if (extension.equals("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
            }
            b.flush();
            b.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        showToast("截图成功");
    }

    /** 后台播放相关*/
    private void intentToStartBackgroundPlay() {
        // All four background helpers act only with software decoding and while background pausing
        // is off; otherwise they do nothing.
        if (!mHardware && !isPauseInBackgroud) { //软件解码才支持后台
            PlayerService.intentToStart(this);
        }
    }

    private void intentToStopBackgroundPlay() {
        if (!mHardware && !isPauseInBackgroud) {
            PlayerService.intentToStop(this);
            // Stopping background play also drops this activity's player reference.
            player = null;
        }
    }

    /**
     * Hands the player to PlayerService when the activity stops, under the same two conditions.
     */
    private void enterBackgroundPlay() {
        if (!mHardware && !isPauseInBackgroud) {
            PlayerService.setMediaPlayer(player);
        }
    }

    private void stopBackgroundPlay() {
        if (!mHardware && !isPauseInBackgroud) {
            PlayerService.setMediaPlayer(null);
        }
    }

    /*==============播放器播放控制栏部分=================*/
    private void toggleController() {
        // Decides from the current visibility of the control bar, so a fade still in progress
        // counts by its starting visibility.
        if (isControllerShow()) {
            setControllerState(false);
        } else {
            setControllerState(true);
        }
    }

    /**
     * @param state true:显示播放控制栏，false：隐藏播放控制栏
     *              5秒钟后自动隐藏
     */
    private void setControllerState(boolean state) {
        // Showing arms the five-second auto-hide; hiding cancels it, so an old timer cannot fire
        // after a manual hide.
        if (state) {
            sendDelayHiddenMessage();
        } else {
            removeDelayHiddenMessage();
        }
        setBottomContainerState(state);
    }

    private boolean isControllerShow() {
        return playerControlRl.getVisibility() == View.VISIBLE;
    }

    /**
     * Removes any pending hide first, so each show restarts the full 5 * 1000 = 5000 ms.
     */
    private void sendDelayHiddenMessage() {
        removeDelayHiddenMessage();
        mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 5 * 1000);
    }

    private void removeDelayHiddenMessage() {
        mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
    }

    /**
     * Fades alpha from 0 to 1 over 300 ms when showing and from 1 to 0 when hiding.
     */
    private void setBottomContainerState(final boolean state) {
        playerControlRl.clearAnimation();
        cancelBottomAnimation();
        mBottomAnimator = ObjectAnimator.ofFloat(playerControlRl, "alpha", state ? 0f : 1f, state ? 1f : 0f)
                .setDuration(300);
        mBottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // VISIBLE is set at the start so the fade-in can be seen.
                if (state) {
                    playerControlRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set only at the end so the fade-out can be seen.
                if (!state) {
                    playerControlRl.setVisibility(View.GONE);
                }
            }
        });
        mBottomAnimator.start();
    }

    /**
     * cancel runs the old animation's end callback before its listeners are removed, so a
     * cancelled fade-out still sets GONE, and the new fade-in sets VISIBLE again when it starts.
     */
    private void cancelBottomAnimation() {
        if (mBottomAnimator != null) {
            mBottomAnimator.cancel();
            mBottomAnimator.removeAllListeners();
            mBottomAnimator.removeAllUpdateListeners();
        }
    }


    private SingleBtnDialog playErrorDialog;

    /**
     * Replaces any visible error dialog with a new one naming the code; a touch outside does not
     * close it, and its single button does. hidePlayErrorDialog clears it once a frame renders or
     * buffering ends.
     */
    private void showPlayErrorDialog(int code) {
        if (playErrorDialog != null && playErrorDialog.isShowing()) {
            playErrorDialog.dismiss();
        }
        playErrorDialog = new SingleBtnDialog(this, Constant.DialogWithTitleW1,
                Constant.DialogWithTitleH1, true);
        playErrorDialog.setTitle("播放错误");
        playErrorDialog.setContent("连接失败，错误码：" + code);
        playErrorDialog.setCanceledOnTouchOutside(false);
        playErrorDialog.setAfterChooseListener(new SingleBtnDialog.AfterChooseListener() {
            @Override
            public void clickConfrim() {
                playErrorDialog.dismiss();
            }
        });
        playErrorDialog.show();
    }

    /**
     * Called when the stream recovers; does nothing when no dialog is showing.
     */
    private void hidePlayErrorDialog() {
        if (playErrorDialog != null && playErrorDialog.isShowing()) {
            playErrorDialog.dismiss();
        }
    }
    /*============================================================================*/

    /**
     * 初始化云信播放器
     */
    private void initPlayer(String videoPath) {
        // An existing player is unregistered from playerObserver, detached from its view and
        // stopped before the new one is built.
        if (player != null) {
            player.registerPlayerObserver(playerObserver, false);
            player.setupRenderView(null, VideoScaleMode.NONE);
            player.stop();
        }
        VideoOptions options = new VideoOptions();
        //使用硬件解码
        options.hardwareDecode = mHardware;
        // Long background playback is allowed exactly when background pausing is off.
        options.isPlayLongTimeBackground = !isPauseInBackgroud;
        // Low-latency buffering, as the inline note says.
        options.bufferStrategy = VideoBufferStrategy.LOW_LATENCY; //低延时
        player = PlayerManager.buildLivePlayer(this, videoPath, options);
        player.setVideoScaleMode(VideoScaleMode.NONE);
        // The background service is started before playback begins when the software-decoding and
        // background conditions hold.
        intentToStartBackgroundPlay();
        start();

        // The render view is attached after start; updateVideo repeats this choice after each
        // rotation.
        if (surfaceView == null) {
            //使用TextureView
            player.setupRenderView(textureView, VideoScaleMode.NONE);
        } else {
            //使用SurfaceView
            player.setupRenderView(surfaceView, VideoScaleMode.NONE);
        }
    }

    /**
     * 注册播放器监听器，并开始播放
     */
    private void start() {
        // Registering before start lets playerObserver see callbacks from the beginning of
        // preparation.
        player.registerPlayerObserver(playerObserver, true);

        player.start();
    }

    /*=================================VideoViewController================================*/
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    /**
     * Forwards the resume to the player when one exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        if (player != null) {
            player.onActivityResume(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    /**
     * Gives the player to the background service first, then tells the player the activity
     * stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        enterBackgroundPlay();
        if (player != null) {
            player.onActivityStop(true);
        }
    }

    /**
     * Unregisters from the EventBus, then releases the player and all pending Handler work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        releasePlayer();
    }
    /**
     * With no player it still unregisters the phone observer and clears every Handler message,
     * which stops the progress tick, notice polling and the record chain. logout followed by
     * onDestroy calls it twice, and the second call takes this branch.
     */
    private void releasePlayer() {
        if (player == null) {
            PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, false);
            mHandler.removeCallbacksAndMessages(null);
            return;
        }
        Log.i(TAG, "releasePlayer");
        player.registerPlayerObserver(playerObserver, false);
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, false);

        // Detaches the view before its surface is released, then stops the player and drops the
        // reference.
        player.setupRenderView(null, VideoScaleMode.NONE);
        textureView.releaseSurface();
        textureView = null;

        player.stop();
        player = null;
        intentToStopBackgroundPlay();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Finds the player views by id and wires their listeners; initData depends on the fields set
     * here.
     */
    private void initView() {
        textureView = (AdvanceTextureView) findViewById(R.id.player_atv);
        playerControlRl = (RelativeLayout) findViewById(R.id.player_control_layout);


        mPlayToolbar = (RelativeLayout) findViewById(R.id.play_toolbar);
        mPlayBack = (ImageButton) findViewById(R.id.player_exit);
        // 设置透明
        mPlayBack.getBackground().setAlpha(0);
        mFileName = (TextView) findViewById(R.id.file_name);

        mAudioRemind = (ImageView) findViewById(R.id.audio_remind);
        // mMediaType is still null at this point, so the audio hint starts INVISIBLE.
        if (mMediaType != null && mMediaType.equals("localaudio")) {
            mAudioRemind.setVisibility(View.VISIBLE);
        } else {
            mAudioRemind.setVisibility(View.INVISIBLE);
        }

        mBuffer = findViewById(R.id.buffering_prompt);

        mPauseButton = (ImageView) findViewById(R.id.mediacontroller_play_pause);
        mPauseButton.setImageResource(R.drawable.nemediacontroller_play);

        mPauseButton.setOnClickListener(mPauseListener);
        mPlayBack.setOnClickListener(mPlayBackOnClickListener);

        mSetPlayerScaleButton = (ImageView) findViewById(R.id.video_player_scale);
        mSnapshotButton = (ImageView) findViewById(R.id.snapShot);
        mMuteButton = (ImageView) findViewById(R.id.video_player_mute);
        mMuteButton.setOnClickListener(mMuteListener);

        noticeAdapter = new NoticeAdapter(this, noticeList);
        videoNoticeLv.setAdapter(noticeAdapter);

        mProgress = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        // Disabled so it cannot be dragged; only the elapsed-time label changes during play.
        mProgress.setEnabled(false);
        mEndTime = (TextView) findViewById(R.id.mediacontroller_time_total);
        mEndTime.setText("--:--:--");
        mCurrentTime = (TextView) findViewById(R.id.mediacontroller_time_current);
        mCurrentTime.setText("--:--:--");

        // Starts the once-per-second tick; it keeps running before a player exists, when
        // setProgress returns 0 without touching the label.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        // These two buttons are looked up a second time here, and this second lookup is the one
        // given listeners.
        mSnapshotButton = (ImageView) findViewById(R.id.snapShot);
        mSnapshotButton.setOnClickListener(mSnapShotListener);

        mSetPlayerScaleButton = (ImageView) findViewById(R.id.video_player_scale);
        mSetPlayerScaleButton.setOnClickListener(mSetPlayerScaleListener);

        //动态权限
        initPermissionForCamera();
        // On API 23 and later, storage and camera are also requested together under request code
        // 1, which onRequestPermissionsResult does not act on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 1);
            }
        }
    }

    /**
     * The back key first returns from landscape to portrait and leaves the screen only from
     * portrait.
     */
    @Override
    public void onBackPressedSupport() {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressedSupport();
        }

    }


    /**
     * Requests the camera under REQUEST_CODE_PERMISSION when it is not granted yet.
     */
    private void initPermissionForCamera() {
        int hasCameraPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Only the camera request code is handled, and only its first result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // If a rationale may still be shown, the user has denied once; otherwise the denial is
            // permanent and the toast points to the permission settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //失败
                boolean shouldShowRequestPermissionRationale = ActivityCompat
                        .shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CAMERA);
                if (shouldShowRequestPermissionRationale) {
                    ToastUtil.show(this, "拍照权限被拒绝，部分功能可能无法使用");
                } else {
                    ToastUtil.show(this, "拍照权限被禁用，请在权限管理修改");
                }
            }
        }
    }

    /*=================================NeteasePlayerController================================*/

    private final class Contact {

        /**
         * 播放录播视频
         *
         * @param livevideoplanid
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativePlayVideoWithID(final String livevideoplanid) {
            // Bridge methods run on a WebView background thread, so each one posts its work to
            // mWebView and that work then runs on the main thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    //播放录播
                    Logger.d(TAG, "nativePlayVideoWithID", "livevideoplanid=" + livevideoplanid);
                    // Opens the recorded video with false; nativeReplayVideoWithID makes the same
                    // call with true.
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, false);
                }
            });
        }

        /**
         * 播放直播视频
         *
         * @param livevideoplanid
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeNeteaseLiveWithLpID(final String livevideoplanid) {
            // Opens another live plan through CustomUtil.skip2IjkVideoActivity rather than
            // switching this player.
            Logger.d(TAG, "nativeNeteaseLiveWithLpID", "livevideoplanid=" + livevideoplanid);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    //播放直播
                    CustomUtil.skip2IjkVideoActivity(YunxinLivePlayActivity.this, livevideoplanid);
                }
            });
        }


        /**
         * 点击回放按钮
         *
         * @param livevideoplanid
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeReplayVideoWithID(final String livevideoplanid) {
            // Replay opens the recorded video with true, unlike nativePlayVideoWithID.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    //点击回放,播放录播
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, true);
                }
            });

        }

        /**
         * 获取最新pullurl，切换到该流播放
         *
         * @param pullurl
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeNeteaseSetPullurl(final String pullurl) {
            // Switches streams by rebuilding the player on the given URL through initPlay.
            Logger.d(TAG, "nativeNeteaseSetPullurl", "pullurl=" + pullurl);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    initPlay(pullurl);
                }
            });
        }

        /**
         * 直播的播放控制
         *
         * @param type
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeNeteasePlayerControl(final String type) {
            // play and pause map to player start and stop. stop also returns to portrait and
            // replaces the video with the placeholder image, and exitfull only returns to
            // portrait. Empty or unrecognised types do nothing.
            Logger.d(TAG, "nativeNeteasePlayerControl", "type=" + type);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(type)) {
                        if ("play".equals(type)) { //播放
                            player.start();
                        } else if ("pause".equals(type)) { //暂停
                            player.stop();
                        } else if ("stop".equals(type)) { //停止
                            // Inside this isLandscape check the ternary always yields portrait.
                            if (isLandscape) {
                                setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            //停止播放，显示默认背景
                            player.stop();
                            textureView.setVisibility(View.GONE);
                            playerControlRl.setVisibility(View.GONE);
                            videoDefaultBgIv.setVisibility(View.VISIBLE);

                        } else if ("exitfull".equals(type)) { //退出全屏
                            if (isLandscape) {
                                setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    }
                }
            });
        }

        /**
         * 返回上一页面
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeGoBack() {
            // Two hops: a post to the main thread, then a Handler message, so goBack runs after
            // anything already queued on mHandler.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeGoBack);
                }
            });
        }

        /**
         * 关闭当前网页
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeCloseCurrentWeb() {
            // The message runs the activity's own closeCurrentWeb, not the bridge method of the
            // same name further below.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeCloseCurrentWeb);
                }
            });
        }

        /**
         * 编辑标题
         *
         * @param title
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeEditTitle(final String title) {
            // The title travels in msg.obj; the Handler stores it and shows it on the page header.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeEditTitle;
                    msg.obj = title;
                    mHandler.sendMessage(msg);
                }
            });
        }


        /**
         * 弹出另一个页面
         *
         * @param URL
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativePopVC(final String URL) {
            // Opens the given URL in a separate web activity instead of this page.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "nativePopVC", "URL=" + URL);
                    CustomUtil.skip2WebActivity(context, URL);
                }
            });
        }

        /**
         * 是否显示标题
         *
         * @param needTitle
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeHiddenTitle(final String needTitle) {
            // Passes the raw string on; the Handler hides the title only for "1".
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeHiddenTitle;
                    msg.obj = needTitle;
                    mHandler.sendMessage(msg);
                }
            });
        }

        /**
         * 是否显示返回按钮
         *
         * @param needBack
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeShowBack(final String needBack) {
            // Passes the raw string on; the Handler hides the back button only for "0".
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeShowBack;
                    msg.obj = needBack;
                    mHandler.sendMessage(msg);
                }
            });
        }

        /**
         * 是否显示关闭按钮
         *
         * @param needClose
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeShowClose(final String needClose) {
            // Passes the raw string on; the Handler shows the close button only for "1".
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeShowClose;
                    msg.obj = needClose;
                    mHandler.sendMessage(msg);
                }
            });
        }

        /**
         * 获取userId
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeGetUserId() {
            // Replies by calling the page's setSessionUser with the user id placed inside a quoted
            // JavaScript string; transUserid does the same.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:setSessionUser('" + App.user.getUserid() + "')");
                }
            });
        }

        /**
         * checktoken失败
         *
         * @param errorflag
         * @param errormsg
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeCheckTokenFail(final String errorflag, final String errormsg) {
            // Both strings go into a Bundle; the Handler shows errormsg in the conflict dialog.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_checkTokenFail;
                    Bundle bundle = new Bundle();
                    bundle.putString("errorflag", errorflag);
                    bundle.putString("errormsg", errormsg);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            });
        }

        /**
         * 退出登录，重新登录
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeLogout() {
            // The Handler runs logout, which ends in a fresh login task.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeLogout);
                }
            });
        }

        /**
         * 刷新上一个页面
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeRefreshLastWeb(final String matchviewurl) {
            // The URL travels in msg.obj and is re-posted as a ReloadWebEvent.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeRefreshLastWeb;
                    msg.obj = matchviewurl;
                    mHandler.sendMessage(msg);
                }
            });
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeRefreshNotify(final String refreshtype, final String param) {
            // The Handler re-posts both values together as a RefreshNotifyEvent.
            Logger.d(TAG, "nativeRefreshNotify", "refreshtype=" + refreshtype + ", param=" + param);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeRefreshNotify;
                    Bundle bundle = new Bundle();
                    bundle.putString("refreshtype", refreshtype);
                    bundle.putString("param", param);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            });
        }

        /**
         * 直播点播控制（播放，暂停，停止）
         *
         * @param type
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeVideoplayControl(final String type) {
            // Unlike nativeNeteasePlayerControl, this only re-posts the type as a VideoPlayEvent
            // and does not touch the player.
            Logger.d(TAG, "nativeVideoplayControl", "type=" + type);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeVideoplayControl;
                    msg.obj = type;
                    mHandler.sendMessage(msg);
                }
            });
        }

        /**
         * 课程老师点击
         *
         * @param livevideoplanid
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeLpInfoForTeacher(final String livevideoplanid) {
            // Opens TModuleActivity for the given plan with is_complete false.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, TModuleActivity.class);

                    intent.putExtra("is_complete", false);
                    intent.putExtra("course_id", livevideoplanid);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Calls the page's videouserview with the given id and the current user id, both as quoted
         * strings.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void videodetail(final String homeeduid) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:videouserview('" + homeeduid + "','" + App.user.getUserid() + "')");
                }
            });
        }

        /**
         * Calls the page's newsuserview with the given id and the current user id, both as quoted
         * strings.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void newsdetail(final String newid) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:newsuserview('" + newid + "','" + App.user.getUserid() + "')");
                }
            });
        }

        /**
         * Same reply as nativeGetUserId.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void transUserid() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:setSessionUser('" + App.user.getUserid() + "')");
                }
            });
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void nativeCurrentToken(final String setmethod) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The token is sent only when CustomUtil.mayGetToken accepts the current page
                    // URL, the first-loaded url and the method name; setmethod names the page
                    // function that receives it.
                    if (!CustomUtil.mayGetToken(mWebView.getUrl(), url, setmethod)) {
                        return;
                    }
                    mWebView.loadUrl("javascript:" + setmethod + "('" + App.token.getToken() + "')");
                }
            });
        }

        @JavascriptInterface
        public void startOtherActivity(final String activityName) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // An activity is started only when CustomUtil.isLoadedHost accepts the current
                    // page URL against the first-loaded url.
                    if (!CustomUtil.isLoadedHost(mWebView.getUrl(), url)) {
                        return;
                    }
                    try {
                        // The name has to be fully qualified; a missing class is logged and
                        // nothing starts.
                        Class<?> c = Class.forName(activityName);
                        Intent intent = new Intent(context, c);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        Log.d(TAG, "startOtherActivity->class not found" + activityName);
                        e.printStackTrace();
                    }

                }
            });

        }

        @JavascriptInterface
        public void call(final String phonenum) {
            Log.d(TAG, "call->phonenum=" + phonenum);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "call->phonenum1=" + phonenum);
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));//调出拨号界面
                    startActivity(intent);
                }
            });

        }

        @JavascriptInterface
        public void closeCurrentWeb() {
            Log.d(TAG, "closeCurrentWeb");
            // Finishes this activity directly, unlike the MSG_nativeCloseCurrentWeb route.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    ((Activity) context).finish();
                }
            });

        }

        /**
         * 通知隐藏加载view
         */
        @JavascriptInterface
        public void hideLoadingView() {
            // Hides the loading view directly on the main thread, skipping the Handler.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.hideLoadingView();
                }
            });

        }
    }

    /**
     * Routes camera, gallery and cancel results back to whichever file-chooser callback
     * PickPhotoUtil holds for the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult->requestCode=" + requestCode + ", resultCode=" + resultCode
                + ", SDKINT=" + Build.VERSION.SDK_INT);
        switch (requestCode) {
            case PickPhotoUtil.REQUEST_TAKE_PHOTO:
                //拍照
                takePhotoResult(resultCode);
                break;
            case PickPhotoUtil.REQUEST_PICK_PHOTO:
                //选择图片
                pickPhotoResult(resultCode, data);
                break;
            // Request code 274 is handled exactly like a gallery pick.
            case 274:
                pickPhotoResult(resultCode, data);
                break;
            // Request code 275 cancels the pending selection.
            case 275:
                //取消图片选择
                cancelFilePathCallback();
                break;
            default:
                break;
        }
    }

    /**
     * Serves the array callback mFilePathCallback first, then the single-Uri mFilePathCallback4. A
     * chosen Uri is resolved to a file path and returned as a file Uri, and that path is also kept
     * in PickPhotoUtil.photoPath for the array form.
     */
    private void pickPhotoResult(int resultCode, Intent data) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            Uri uri = null;
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }
            if (uri != null) {
                // The path is resolved with GetPathFromUri4kitkat before a file Uri is built from
                // it.
                String filepath = GetPathFromUri4kitkat.getPath(this, uri);
                Uri uri1 = Uri.fromFile(new File(filepath));
                PickPhotoUtil.mFilePathCallback.onReceiveValue(new
                        Uri[]{uri1});
                PickPhotoUtil.photoPath = filepath;
                Log.d(TAG, "onActivityResult: " + filepath);
            } else {
                // With no selection the page receives null and the callback is cleared, so the
                // page's chooser is not left waiting.
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            // Same handling for the single-Uri callback.
            Uri uri = null;
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }
            if (uri != null) {
                String filepath = GetPathFromUri4kitkat.getPath(this, uri);
                Uri uri1 = Uri.fromFile(new File(filepath));
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri1);
                Log.d(TAG, "onActivityResult: " + filepath);
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * Answers whichever callback is pending with the stored photo path on success or null
     * otherwise, and clears that callback in both cases.
     */
    private void takePhotoResult(int resultCode) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                // The photo file is the path stored in PickPhotoUtil.photoPath.
                String filepath = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(filepath));
                PickPhotoUtil.mFilePathCallback.onReceiveValue(new
                        Uri[]{uri});
                PickPhotoUtil.mFilePathCallback = null;
                Log.d(TAG, "onActivityResult: " + filepath);
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == RESULT_OK) {
                String filepath = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(filepath));
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
                PickPhotoUtil.mFilePathCallback4 = null;
                Log.d(TAG, "onActivityResult: " + filepath);
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * Answers the pending callback with null and clears it, checking the single-Uri form first,
     * the opposite of the order in pickPhotoResult.
     */
    private void cancelFilePathCallback() {
        //取消图片选择
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
            PickPhotoUtil.mFilePathCallback4 = null;
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
            PickPhotoUtil.mFilePathCallback = null;
        }
    }

    private void closeCurrentWeb() {
    }

    public void close(View view) {
    }

}
