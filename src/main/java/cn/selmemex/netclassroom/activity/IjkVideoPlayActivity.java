/*
 * Plays one live lesson. It fetches the lesson's plan by the "course_id" extra, then loads the
 * plan's page URL, with a token appended, into an HTML5WebView. The page's JavaScript drives the
 * screen through the Contact bridge, and it supplies the stream URL that starts the native
 * BaseVideoView. Player events run a report loop on mHandler that sends viewing time to the server
 * every 60 seconds and at once on pause, stop or completion. The same handler polls the notice
 * list every five minutes, and the bridge uses it for UI changes. onCreate must bind views before
 * initData, and mWebView and videoInfo stay null until the plan request succeeds.
 */
package cn.selmemex.netclassroom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.DateUtil;
import cn.selmemex.netclassroom.utils.ProgressTask;
import cn.selmemex.netclassroom.utils.ScreenUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.norvavan.avplayer.play.ReceiverGroupManager;
import com.norvavan.avplayer.cover.ControllerCover;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.SPUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered as the player event listener in initVideo, so onPlayerEvent receives every start,
 * pause, seek, timer and completion event from baseVideoView.
 */
public class IjkVideoPlayActivity extends BaseActivity implements OnPlayerEventListener {

    public static final String TAG = "IjkVideoPlayActivity";

    /**
     * Message codes for mHandler. The MSG_native and MSG_checkTokenFail codes are sent by the
     * JavaScript bridge, the record code by player events and playRecord, and the notice code by
     * taps and the notice polling loop.
     */
    private static final int MSG_PLAY_RECORD = 0x0;
    private static final int MSG_GET_NOTICE_LIST = 0x1;
    private static final int MSG_FULLSCREEN = 0x4;
    private static final int MSG_SEEK_TO_PLAY = 0x5;
    private static final int MSG_SHOW_HTML_DIALOG = 0x6;
    private static final int MSG_PLAY_RECORD_WEEKEND = 0x7;
    private static final int MSG_FULLSCREEN_AND_INIT_FOR_RECORD = 0x8;
    private static final int MSG_HIDE_LOADING_VIEW = 0x9;
    private static final int MSG_nativeGoBack = 0xA;
    private static final int MSG_nativeCloseCurrentWeb = 0xB;
    private static final int MSG_nativeEditTitle = 0xC;
    private static final int MSG_nativeHiddenTitle = 0xD;
    private static final int MSG_nativeShowBack = 0xE;
    private static final int MSG_nativeShowClose = 0xF;
    private static final int MSG_checkTokenFail = 0x10;
    private static final int MSG_nativeLogout = 0x11;
    private static final int MSG_nativeRefreshLastWeb = 0x12;
    private static final int MSG_nativeRefreshNotify = 0x13;
    private static final int MSG_nativeVideoplayControl = 0x14;

    /**
     * Request codes passed to AndPermission; permissionListener compares the returned code with
     * the first, and the second is handed to the settings dialog when permission was always
     * denied.
     */
    private static final int REQUEST_CODE_PERMISSION_MICROPHONE = 2;
    private static final int REQUEST_CODE_SETTING_MICROPHONE = 3;

    /**
     * Written only by onConfigurationChanged; back handling, the screen toggle and the "exitfull"
     * bridge call read it to decide whether to return to portrait.
     */
    private boolean isLandscape;

    /**
     * Created in initWebView, which runs only after the plan request succeeds, so it is null until
     * then.
     */
    private HTML5WebView mWebView;
    private boolean hasStart;
    private WiFiVideoDialog wiFiVideoDialog;
    /**
     * Set when the controller cover asks to pause and cleared on the player's resume event; while
     * it is true, onResume leaves the video paused.
     */
    private boolean userPause;
    /**
     * Empty until a savePlayRecord response returns an id. Every later save sends it back so that
     * the reports continue the same record, and it is reset to empty after a natural completion.
     */
    private String playRecordId = "";
    /**
     * Wall-clock ms at which the current viewing segment began or was last reported. -1 means no
     * segment is running, and playRecord then uses a fixed default length.
     */
    private long curPlayTime = -1;
    private CustomDialogHelper askDialogHelper;
    private VoiceDialog voiceDialog;
    private VideoPopHtmlDialog videoPopHtmlDialog;
    private VideoExitDialog videoExitDialog;
    private VideoModuleAdapter mAdapter;
    /**
     * Kept so that onSend can refuse a second upload while the previous task has not finished.
     */
    private AsyncTask<?, ?, ?> uploadVoiceTask;
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Page fragment of the LPM_MY_ASK module; reloaded after a voice question is sent or the voice
     * dialog closes.
     */
    private WebFragment mAskFragment;
    private NoticeAdapter noticeAdapter;
    /**
     * Shared with noticeAdapter, so getNoticeList refills this same list in place (clear and
     * addAll) instead of replacing it.
     */
    private List<NewestnoticeBean> noticeList = new ArrayList<>();
    /**
     * 课程视频直播播放记录总时长(ms)
     */
    private long totalPlayTime = 0;
    /**
     * 上次提交记录时视频播放时长
     */
    private int lastShowTime = -1;

    /**
     * 当前的progressTime
     */
    private long curProgressTimeMs = -1;

    private boolean firstPlay = true;
    private boolean initForPlayRecord = false;
    /**
     * Set by the completion event and consumed by the playRecord callback, which resets the record
     * id and totals only when it is set and the report was a closing one.
     */
    private boolean isAutoComplete = false;
    /**
     * Set to "YES" on start, seek and resume, and set back to "NO" after any savePlayRecord
     * response.
     */
    private String ischangestartpoint = "YES";// YES or NO
    /**
     * Player position in ms at which the current segment began: 0 after a restart that follows
     * completion, otherwise the last timer position, or the first position reported after a seek.
     */
    private long laststartpointms = 0;
    /**
     * Makes the first timer update after a seek store the new position as laststartpointms.
     */
    private boolean isSeekEnd = false;

    /**
     * Running total of viewed ms for the current record. playRecord sends it as the cumulative
     * time, and it returns to 0 after a natural completion.
     */
    private long totalPlayTimeWeekend = 0;
    /**
     * Lets the start event that follows a completion reset laststartpointms to 0 instead of using
     * the last position.
     */
    private boolean isAutoCompleteForStart = false;

    /**
     * True after pause, stop or completion, and false while periodic reporting is running.
     */
    private boolean isRecordCompleteWeedend = false;

    private boolean isPlayForPopHtml = false;

    /**
     * Final page URL with the token. The bridge's token and activity checks compare the web view's
     * current URL against it.
     */
    private String url = "";

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.rootview)
    LinearLayout rootview;
    @BindView(R.id.video_player_fm)
    FrameLayout videoPlayerFm;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.notice_more_iv)
    ImageView noticeMoreIv;
    @BindView(R.id.notice_one_rl)
    RelativeLayout noticeOneRl;
    @BindView(R.id.notice_title_ll)
    LinearLayout noticeTitleLl;
    @BindView(R.id.notice_title_tv)
    TextView noticeTitleTv;
    @BindView(R.id.notice_time_tv)
    TextView noticeTimeTv;
    @BindView(R.id.notice_content_tv)
    MarqueeTextView noticeContentTv;
    @BindView(R.id.video_notice_ll)
    LinearLayout videoNoticeLl;
    @BindView(R.id.video_notice_lv)
    ListView videoNoticeLv;
    @BindView(R.id.video_notice_ins_arrow_iv)
    ImageView videoNoticeInsArrowIv;
    @BindView(R.id.video_notice_ins_ll)
    LinearLayout videoNoticeInsLl;
    @BindView(R.id.video_module_tb)
    TabLayout videoModuleTb;
    @BindView(R.id.video_module_ll)
    LinearLayout videoModuleLl;
    @BindView(R.id.tab_line_v)
    View tabLineV;
    @BindView(R.id.video_module_vp)
    ViewPager videoModuleVp;
    @BindView(R.id.video_ask_btn)
    Button videoAskBtn;
    @BindView(R.id.video_default_bg_iv)
    ImageView videoDefaultBgIv;
    @BindView(R.id.titleParentRl)
    RelativeLayout titleParentRl;
    @BindView(R.id.baseVideoView)
    BaseVideoView baseVideoView;
    /**
     * Obtained in initVideo; its group value carries flags such as "controller_top_enable" and
     * "isLandscape" that the player covers read.
     */
    private ReceiverGroup mReceiverGroup;
    /**
     * Null until getVideoInfo succeeds; initPlay, initAskDialog and initTabAndVp check it before
     * use.
     */
    private LivevideoplaninfoBean videoInfo;
    public static long askTime = -1;
    /**
     * Plan id from the "course_id" extra; the plan, notice, ask and record requests all send it.
     */
    private String videoId;
    /**
     * URL of the LPM_MY_ASK module, passed to VideoAskActivity for text questions.
     */
    private String askUrl;
    /**
     * Runs on the main thread, so bridge calls, which come in off the UI thread, and network
     * callbacks end up changing views here.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Delayed record and notice messages can fire after the activity is gone; this check
            // drops them, in addition to the removal done in onDestroy.
            if (isDestroyed()) return;
            switch (msg.what) {
                // msg.obj tells playRecord whether this report closes the segment (true) or is a
                // periodic one (false).
                case MSG_PLAY_RECORD_WEEKEND:
                    boolean isCompleteWeekend = (boolean) msg.obj;
                    Logger.d(TAG, "MSG_PLAY_RECORD_WEEKEND", "isCompleteWeekend=" + isCompleteWeekend);
                    playRecord(isCompleteWeekend);
                    break;

                // Fired by notice taps and by the five-minute reschedule at the end of each
                // getNoticeList response.
                case MSG_GET_NOTICE_LIST:
                    getNoticeList();
                    break;

                case MSG_SHOW_HTML_DIALOG:
                    String pushurl = (String) msg.obj;
                    // 显示互动弹出网页窗口
                    showPopHtmlDialog(pushurl);
                    break;

                case MSG_HIDE_LOADING_VIEW:
                    Logger.d(TAG, "MSG_HIDE_LOADING_VIEW", "");
                    mWebView.hideLoadingView();
                    break;

                case MSG_nativeGoBack:
                    Logger.d(TAG, "MSG_nativeGoBack", "");
                    goBack();
                    break;

                case MSG_nativeCloseCurrentWeb:
                    Logger.d(TAG, "MSG_nativeCloseCurrentWeb", "");
                    closeCurrentWeb();
                    break;

                // Stored in the field as well, so the title bar keeps the page-set title.
                case MSG_nativeEditTitle:
                    Logger.d(TAG, "MSG_nativeEditTitle", "");
                    title = (String) msg.obj;
                    mWebView.setTitle(title);
                    break;

                // Only "1" hides the title layout; null, empty or any other value shows it.
                case MSG_nativeHiddenTitle:
                    Logger.d(TAG, "MSG_nativeHiddenTitle", "");
                    String t = (String) msg.obj;
                    if (!TextUtils.isEmpty(t) && "1".equals(t)) {
                        needTitle = false;
                    } else {
                        needTitle = true;
                    }
                    mWebView.showTitleLayout(needTitle);
                    break;
                // Only "0" hides the back button; any other value, null included, shows it.
                case MSG_nativeShowBack:
                    Logger.d(TAG, "MSG_nativeShowBack", "");
                    String b = (String) msg.obj;
                    if (!TextUtils.isEmpty(b) && "0".equals(b)) {
                        needBack = false;
                    } else {
                        needBack = true;
                    }
                    mWebView.showBackView(needBack);
                    break;
                // Only "1" shows the close button; any other value hides it.
                case MSG_nativeShowClose:
                    Logger.d(TAG, "MSG_nativeShowClose", "");
                    String c = (String) msg.obj;
                    if (!TextUtils.isEmpty(c) && "1".equals(c)) {
                        needClose = true;
                    } else {
                        needClose = false;
                    }
                    mWebView.showLeftCloseView(needClose);
                    break;
                // Result.isShowConflictDialog is a static flag, so repeated token failures open
                // the conflict dialog only once while it is set.
                case MSG_checkTokenFail:
                    Logger.d(TAG, "MSG_checkTokenFail", "");
                    Bundle data = msg.getData();
                    String errorflag = data.getString("errorflag");
                    String errormsg = data.getString("errormsg");
                    if (!Result.isShowConflictDialog) {
                        Result.isShowConflictDialog = true;
                        Result.showConflictDialog(context, null, errormsg);
                    }
                    break;
                case MSG_nativeLogout:
                    logout();
                    break;

                // Broadcasts the URL through EventBus so that whichever open page matches it can
                // reload.
                case MSG_nativeRefreshLastWeb:
                    EventBus.getDefault().post(new ReloadWebEvent((String) msg.obj));
                    break;
                case MSG_nativeRefreshNotify:
                    Logger.d(TAG, "MSG_nativeRefreshNotify", "");
                    Bundle bundle = msg.getData();
                    String refreshtype = bundle.getString("refreshtype");
                    String param = bundle.getString("param");
                    EventBus.getDefault().post(new RefreshNotifyEvent(refreshtype, param));
                    break;
                case MSG_nativeVideoplayControl:
                    Logger.d(TAG, "MSG_nativeVideoplayControl", "");
                    String type = (String) msg.obj;
                    EventBus.getDefault().post(new VideoPlayEvent(type));
                    break;
            }
        }
    };
    /**
     * Default title shown in the web view's title bar until the page sends its own through
     * nativeEditTitle.
     */
    private String title = "网络课堂";
    /**
     * Page-controlled chrome flags; the handler cases above update them and push each one to
     * mWebView.
     */
    private boolean needBack = true;
    private boolean needShare = true;
    private boolean needScan = true;
    private boolean needClose = false;
    private boolean needTitle = true;
    public SPUtils mSputils;
    /**
     * Translates requests from the player's cover views into orientation changes, pause tracking,
     * speed changes and stop.
     */
    private OnVideoViewEventHandler onVideoViewEventHandler = new OnVideoViewEventHandler() {

        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            Logger.d(TAG, "onAssistHandle", "eventCode=" + eventCode + ", bundle=" + bundle);
            switch (eventCode) {
                // Only requests the new orientation; the layout itself changes later in
                // onConfigurationChanged.
                case ControllerCover.EVENT_CODE_REQUEST_TOGGLE_SCREEN:
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                // In landscape, the cover's back button leaves fullscreen first; only in portrait
                // does it close the screen.
                case ControllerCover.EVENT_CODE_REQUEST_BACK:
                    if (isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;
                case OnVideoViewEventHandler.EVENT_CODE_REQUEST_PAUSE:
                    userPause = true;
                    break;
                // The cover puts the chosen playback rate under "float_data".
                case ControllerCover.EVENT_CODE_REQUEST_SPEED:
                    float speed = bundle.getFloat("float_data");
                    baseVideoView.setSpeed(speed);
                    break;
                // Event code -111 from a receiver stops playback.
                case -111:
                    baseVideoView.stop();
                    break;
            }
        }

        // Retries only while this activity is the top one, so a screen in the background does not
        // restart the stream.
        @Override
        public void requestRetry(BaseVideoView videoView, Bundle bundle) {
            //当前Activity是否在顶层
            if (CommUtil.isTopActivity(IjkVideoPlayActivity.this)) {
                super.requestRetry(videoView, bundle);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 浅色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_ijk_video_play);

        EventBus.getDefault().register(this);

        // Binding must follow setContentView, since the bound ids live in that layout.
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        mSputils = new SPUtils(this);

        // Runs last because it uses the bound views and SPUtils.
        initData();
    }

    /**
     * Back in landscape returns to portrait instead of leaving, just as the cover's back request
     * does.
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
     * Resizes the player for the new orientation and publishes isLandscape to the covers;
     * mReceiverGroup is already set because initVideo runs from onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            updateVideo(true);
        } else {
            isLandscape = false;
            updateVideo(false);
        }
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    /**
     * Pauses when the player is in a playback state, so the position is kept, and otherwise stops
     * it. A state of 6 skips both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        int state = baseVideoView.getState();
        Logger.d(TAG, "onPause", "state=" + state);
        if (state == 6) return;
        if (baseVideoView.isInPlaybackState()) {
            baseVideoView.pause();
        } else {
            baseVideoView.stop();
        }
    }

    /**
     * Resumes a paused player unless the user paused it. A player outside any playback state
     * restarts from position 0. A state of 6 skips both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int state = baseVideoView.getState();
        Logger.d(TAG, "onResume", "state=" + state);
        if (state == 6) return;

        if (baseVideoView.isInPlaybackState()) {
            if (!userPause) {
                baseVideoView.resume();
            }
        } else {
            baseVideoView.rePlay(0);
        }
    }

    /**
     * Stopping playback releases the player, and removing every message ends the 60-second record
     * loop and the five-minute notice loop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseVideoView.stopPlayback();
        mHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the page view with title, back, share, scan and close hidden, appends its layout
     * after the other children of rootview, and exposes the bridge before loading the URL.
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

        View layout = mWebView.getLayout();
        layout.setFitsSystemWindows(false);
        rootview.addView(layout);

        // 本地Html调用java
        mWebView.addJavascriptInterface(new Contact(), "contact");

        url = videoInfo.getLivepagemoduleurl();
        // When the plan has no page URL, the token steps are skipped and the URL is passed on as
        // is.
        if (url != null) {
            // The token suffix is appended before getFinalUrl, so the final URL is built from the
            // URL with the token already on it.
            String token = CustomUtil.getTokenForUrl(url);
            url += token;
            url = CustomUtil.getFinalUrl(url);
        }

        mWebView.setUrl(url);
        mWebView.loadUrl(url);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getIntent() != null) {
            videoId = getIntent().getStringExtra("course_id");
        }
        noticeAdapter = new NoticeAdapter(this, noticeList);
        videoNoticeLv.setAdapter(noticeAdapter);

        getVideoInfo();
        initVideo();
    }

    /**
     * updateVideo runs before mReceiverGroup exists, which is why it null-checks the group. The
     * flag is then set here for the new group so that portrait starts with the top controller
     * hidden.
     */
    private void initVideo() {
        updateVideo(false);

        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup(this);
        /**
         * 设置后，不会显示顶部标题和电池信息。
         */
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
        baseVideoView.setReceiverGroup(mReceiverGroup);
        baseVideoView.setEventHandler(onVideoViewEventHandler);

        baseVideoView.setOnPlayerEventListener(this);
    }

    /**
     * Landscape hides the title bar, fills the parent with zero margins and enables the
     * controller's top bar. Portrait restores the title bar, hides the top bar and sets the height
     * to 216 dp.
     */
    private void updateVideo(boolean isLand) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) baseVideoView.getLayoutParams();
        if (isLand) {
            titleParentRl.setVisibility(View.GONE);
            if (mReceiverGroup != null) {
                mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
            }
            // 设置view布局参数，全屏
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            titleParentRl.setVisibility(View.VISIBLE);
            // 竖屏不显示顶部信息
            if (mReceiverGroup != null) {
                mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtil.dip2px(216);
        }
        baseVideoView.setLayoutParams(layoutParams);
    }

    /**
     * Called when the page supplies a stream URL; it swaps the placeholder image for the video
     * view and starts playback. The title is set only when videoInfo is loaded.
     */
    private void initPlay(String playUrl) {
        baseVideoView.setVisibility(View.VISIBLE);
        videoDefaultBgIv.setVisibility(View.GONE);

        DataSource dataSource = new DataSource(playUrl);
        if (videoInfo != null) {
            dataSource.setTitle(videoInfo.getName());//标题
        }
        baseVideoView.setDataSource(dataSource);

        baseVideoView.start();
    }

    /**
     * A null response shows a network error and closes the screen. A failed check closes it with
     * the server message, except for codes "600", "100" and "S3", which close nothing. onFailed
     * only shows the error and keeps the screen open.
     */
    private void getVideoInfo() {
        showProgressDialog("正在获取播放信息...");
        Logic.get().neteaselivelpinfo(videoId, new Logic.OnNeteaselivelpinfoResult() {
            @Override
            public void onResDataResult(LiveVideoPlanInfoRet ret) {
                hideProgressDialog();
                if (ret != null) {
                    if (Result.checkResult(context, ret, true)) {
                        // A successful response without plan info leaves the screen without a web
                        // page.
                        if (ret.getLivevideoplaninfo() == null) {
                            ToastUtil.show(context, "没有播放信息!");
                        } else {
                            videoInfo = ret.getLivevideoplaninfo();
                            titleTv.setText(videoInfo.getName());

                            // The page is created only here, after videoInfo is set, because
                            // initWebView reads its page URL.
                            initWebView();
                        }
                    } else {
                        if (ret.getCode() != null) {
                            if (!"600".equals(ret.getCode()) && !"100".equals(ret.getCode()) && !"S3".equals(ret.getCode())) {
                                ToastUtil.show(context, ret.getMsg());
                                finish();
                            }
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
     * Drives the record loop. Start, resume and seek set curPlayTime and schedule a periodic
     * report in 60 s. Pause, stop and completion send a closing report at once. For example, start
     * at 0 s, a report at 60 s of 60000 ms, then pause at 90 s, which reports 30000 ms and ends
     * the loop.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        Logger.d(TAG, "onPlayerEvent", "eventCode=" + eventCode + ", bundle=" + bundle);
        switch (eventCode) {
            case PLAYER_EVENT_ON_TIMER_UPDATE:
                // The timer event carries the current position in ms under "int_arg1".
                int currentPosition = bundle.getInt("int_arg1");
                if (isSeekEnd) {
                    isSeekEnd = false;
                    laststartpointms = currentPosition;
                }
                curProgressTimeMs = currentPosition;
                break;
            // Completion sends a closing report at once and marks the next start to begin from
            // position 0.
            case PLAYER_EVENT_ON_PLAY_COMPLETE:
                isAutoComplete = true;
                isAutoCompleteForStart = true;
                isRecordCompleteWeedend = true;
                // Any pending periodic report is removed first so that only one report chain
                // exists.
                mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                Message msg3 = new Message();
                msg3.what = MSG_PLAY_RECORD_WEEKEND;
                msg3.obj = true;
                mHandler.sendMessage(msg3);
                break;
            // A seek restarts the 60-second window from now; the next timer tick records the new
            // position as the segment start.
            case PLAYER_EVENT_ON_SEEK_COMPLETE:
                ischangestartpoint = "YES";
                isSeekEnd = true;
                curPlayTime = System.currentTimeMillis();
                isRecordCompleteWeedend = false;
                mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                Message msg4 = new Message();
                msg4.what = MSG_PLAY_RECORD_WEEKEND;
                msg4.obj = false;
                // 60秒回调一次，播放记录回调
                mHandler.sendMessageDelayed(msg4, 1 * 60 * 1000);
                break;
            // Resuming clears the user-pause flag and begins a new segment at the last known
            // position.
            case PLAYER_EVENT_ON_RESUME:
                userPause = false;
                ischangestartpoint = "YES";
                laststartpointms = curProgressTimeMs;
                curPlayTime = System.currentTimeMillis();
                isRecordCompleteWeedend = false;
                mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                Message msg6 = new Message();
                msg6.what = MSG_PLAY_RECORD_WEEKEND;
                msg6.obj = false;
                // 60秒回调一次，播放记录回调
                mHandler.sendMessageDelayed(msg6, 1 * 60 * 1000);
                break;
            // After a completion, the start point resets to 0; otherwise it continues from the
            // last timer position.
            case PLAYER_EVENT_ON_START:
                ischangestartpoint = "YES";
                if (isAutoCompleteForStart) {
                    isAutoCompleteForStart = false;
                    laststartpointms = 0;
                } else {
                    laststartpointms = curProgressTimeMs;
                }
                curPlayTime = System.currentTimeMillis();
                isRecordCompleteWeedend = false;
                // 先停止之前的回调
                mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                Message msg1 = new Message();
                msg1.what = MSG_PLAY_RECORD_WEEKEND;
                msg1.obj = false;
                // 60秒回调一次，播放记录回调
                mHandler.sendMessageDelayed(msg1, 1 * 60 * 1000);
                break;
            // The closing report is sent with true, so playRecord does not reschedule, and the
            // loop stays idle until start, resume or seek.
            case PLAYER_EVENT_ON_PAUSE:
                // 先停止之前的回调
                isRecordCompleteWeedend = true;
                mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                Message msg2 = new Message();
                msg2.what = MSG_PLAY_RECORD_WEEKEND;
                msg2.obj = true;
                mHandler.sendMessage(msg2);
                break;
            case PLAYER_EVENT_ON_STOP:
                isRecordCompleteWeedend = true;
                mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                Message msg5 = new Message();
                msg5.what = MSG_PLAY_RECORD_WEEKEND;
                msg5.obj = true;
                mHandler.sendMessage(msg5);
                break;

        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                onBackPressed();
                break;
            case R.id.video_ask_btn:
                long currentTime1 = System.currentTimeMillis();
                // Questions are limited to one per minute after a successful voice upload. For
                // example, 30000 ms after the upload this toast appears; at 60000 ms or later
                // askcheck runs.
                if (VideoActivity.askTime != -1 && (currentTime1 - VideoActivity.askTime) < 1 * 60 * 1000) {
                    ToastUtil.show(this, "您的提问过于频繁，请在一分钟后提问！");
                } else {
                    askcheck();
                }
                break;
            case R.id.notice_one_rl:
                // Opening the full list also fetches it at once; removeMessages first keeps a
                // single polling chain.
                showNoticeListView();
                mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                mHandler.sendEmptyMessage(MSG_GET_NOTICE_LIST);
                break;
            // Collapses the list back to the single newest notice and the module pager, and
            // refreshes at once.
            case R.id.video_notice_ins_ll:
                noticeOneRl.setVisibility(View.VISIBLE);
                videoNoticeLl.setVisibility(View.GONE);
                videoModuleLl.setVisibility(View.VISIBLE);
                videoNoticeInsArrowIv.setVisibility(View.GONE);
                noticeMoreIv.setVisibility(View.VISIBLE);

                mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                mHandler.sendEmptyMessage(MSG_GET_NOTICE_LIST);
                break;
        }
    }

    /**
     * Creates one WebFragment per module and remembers the LPM_MY_ASK one. It then links tabs and
     * pager and selects the first module marked "YES" as default. An absent or empty module list
     * only hides the tab divider.
     */
    private void initTabAndVp() {
        if (videoInfo == null) {
            return;
        }
        List<ModulelistBean> modulelist = videoInfo.getModulelist();
        if (modulelist == null || modulelist.size() <= 0) {
            tabLineV.setVisibility(View.GONE);
            return;
        }
        final int size = modulelist.size();
        tabLineV.setVisibility(View.VISIBLE);
        for (ModulelistBean modulelistBean : modulelist) {
            WebFragment fragment = WebFragment.newInstance(modulelistBean.getModulename(), modulelistBean.getModuleurl());
            fragments.add(fragment);
            if ("LPM_MY_ASK".equals(modulelistBean.getModulecode())) {
                askUrl = modulelistBean.getModuleurl();
                mAskFragment = fragment;
            }
        }

        mAdapter = new VideoModuleAdapter(getSupportFragmentManager(), fragments);
        videoModuleVp.setAdapter(mAdapter);

        // 添加标签
        for (int i = 0; i < size; i++) {
            ModulelistBean modulelistBean = modulelist.get(i);
            videoModuleTb.addTab(videoModuleTb.newTab().setText(modulelistBean.getModulename()));
        }

        // setupWithViewPager rebuilds the tabs from the adapter, so the loop below sets the module
        // names on them again.
        videoModuleTb.setupWithViewPager(videoModuleVp);
        for (int i = 0; i < size; i++) {
            ModulelistBean modulelistBean = modulelist.get(i);
            videoModuleTb.getTabAt(i).setText(modulelistBean.getModulename());
        }

        // 默认选中的标签
        int defIndex = 0;
        for (int i = 0; i < size; i++) {
            ModulelistBean module = modulelist.get(i);
            Logger.d(TAG, "initTabAndVp", "i=" + i + ", modulename=" + module.getModulename() + ", isdefalult=" + module.getIsdefalult());
            if (!TextUtils.isEmpty(module.getIsdefalult())) {
                if ("YES".equals(module.getIsdefalult())) {
                    defIndex = i;
                    break;
                }
            }
        }
        CustomUtil.setIndicator(context, videoModuleTb, 20, 20);
        videoModuleVp.setCurrentItem(0);
        videoModuleVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The ask button appears only while the LPM_MY_ASK page is shown.
            @Override
            public void onPageSelected(int position) {
                ModulelistBean module = modulelist.get(position);
                Logger.d(TAG, "onPageSelected", "position=" + position);
                if ("LPM_MY_ASK".equals(module.getModulecode())) {
                    videoAskBtn.setVisibility(View.VISIBLE);
                } else {
                    videoAskBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (defIndex > 0 && defIndex < size) {
            videoModuleTb.getTabAt(defIndex).select();
        }
    }

    /**
     * Every outcome, whether success, rejected response or failure, reschedules the next fetch in
     * five minutes. removeMessages first keeps one pending fetch.
     */
    private void getNoticeList() {
        Logic.get().getNoticeList(videoId, "", new Logic.OnGetNoticeListResult() {
            @Override
            public void onResDataResult(GetNoticeListRet ret) {
                if (ret != null) {
                    if (Result.checkResult(context, ret, true)) {
                        // Refills the shared list and then refreshes the adapter and the
                        // single-notice header.
                        if (noticeList == null) {
                            noticeList = new ArrayList<>();
                        }
                        noticeList.clear();
                        if (ret.getNoticelist() != null && ret.getNoticelist().size() > 0) {
                            noticeList.addAll(ret.getNoticelist());
                        }
                        noticeAdapter.notifyDataSetChanged();
                        updateOneNoticeView();
                    } else {
                        if (ret.getCode() != null) {
                            if (!"600".equals(ret.getCode()) && !"100".equals(ret.getCode()) && !"S3".equals(ret.getCode())) {
                                ToastUtil.show(context, ret.getMsg());
                            }
                        }
                    }
                } else {
                    ToastUtil.show(context, R.string.net_connect_error);
                }
                // 5分钟刷新一次
                mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                mHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_LIST, 5 * 60 * 1000);
            }

            @Override
            public void onFailed() {
                // 5分钟刷新一次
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
     * Shows the newest notice, at index 0, or "暂无公告" when there is none. The publish time keeps
     * only the time of day, reformatted as HH:mm:ss.
     */
    private void updateOneNoticeView() {
        if (noticeList != null && noticeList.size() > 0 && noticeList.get(0) != null) {
            NewestnoticeBean newestnoticeBean = noticeList.get(0);
            noticeTitleTv.setText(newestnoticeBean.getTitle());
            noticeTimeTv.setText(DateUtil.dateToString(DateUtil.StrToDate(newestnoticeBean.getPublishdate(), "yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("HH:mm:ss")));
            String content = newestnoticeBean.getContent();
            if (content == null) {
                content = "";
            }
            // Empty text with pictures shows one "[图片]" marker per picture; three pictures give
            // three markers.
            if (TextUtils.isEmpty(content)) {
                if (newestnoticeBean.getPicurllist() != null && newestnoticeBean.getPicurllist().size() > 0) {
                    for (String picurl : newestnoticeBean.getPicurllist()) {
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
     * Hides the header, the module pager and the more icon, and shows the full list with its
     * collapse arrow.
     */
    private void showNoticeListView() {
        videoNoticeLl.setVisibility(View.VISIBLE);
        noticeOneRl.setVisibility(View.GONE);
        videoModuleLl.setVisibility(View.GONE);
        noticeMoreIv.setVisibility(View.GONE);

        videoNoticeInsArrowIv.setVisibility(View.VISIBLE);
    }

    /**
     * Text questions open VideoAskActivity with the plan id and the ask URL. Voice questions first
     * request microphone and storage permission, and permissionListener opens the voice dialog
     * when it is granted.
     */
    private View.OnClickListener onAskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_text_btn:
                    Intent i = new Intent(IjkVideoPlayActivity.this, VideoAskActivity.class);
                    i.putExtra("course_id", videoId);
                    i.putExtra("ask_url", askUrl);
                    context.startActivity(i);
                    askDialogHelper.dismiss();
                    break;
                case R.id.menu_input_cancel:
                    askDialogHelper.dismiss();
                    break;
                case R.id.voice_btn:
                    askDialogHelper.dismiss();

                    AndPermission.with(IjkVideoPlayActivity.this).requestCode(REQUEST_CODE_PERMISSION_MICROPHONE)
                            .permission(Permission.MICROPHONE, Permission.STORAGE)
                            .callback(permissionListener)
                            // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                            // 这样避免用户勾选不再提示，导致以后无法申请权限。
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    AndPermission.rationaleDialog(IjkVideoPlayActivity.this, rationale).show();
                                }
                            })
                            .start();
                    break;
            }
        }
    };

    /**
     * 上传语音提问
     */
    private class UploadVoiceTask extends ProgressTask<Result> {

        protected UploadVoiceTask(Context context) {
            super(context, false);
        }

        @Override
        protected Result getData() throws Exception {
            return Logic.get().submitAudioAsk(videoId, new File(voiceDialog.getAudioFileName()), -1);
        }

        @Override
        protected void onLoadFinished(Result result) {
            voiceDialog.setSendingSpeak(false);
            if (Result.checkResult(context, result, false)) {
                // This timestamp gates the ask button in onClick for the next minute.
                VideoActivity.askTime = System.currentTimeMillis();
                ToastUtil.show(context, "语音上传成功");
                voiceDialog.releaseMediaplayer();
                voiceDialog.dismiss();
                // 刷新语音提问
                if (mAskFragment != null) {
                    mAskFragment.reloadWeb();
                }
            } else {
                // A null result asks the user to retry. Otherwise the server message is shown
                // unless the code is "600", "100" or "S3".
                if (result == null) {
                    ToastUtil.show(context, "发送失败，请重试！");
                } else {
                    if (result != null && result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                        ToastUtil.show(context, result.getMsg());
                    }
                }
            }
        }
    }


    /**
     * Built once, on the first available ask check, so whether the voice option is shown is fixed
     * by isallowvoiceask at that moment.
     */
    private void initAskDialog() {
        View numberView = LayoutInflater.from(context).inflate(R.layout.menu_input_func,
                null);
        numberView.findViewById(R.id.image_text_btn).setOnClickListener(onAskClickListener);// 文字提问
        View voiceLine = numberView.findViewById(R.id.voice_line_v);
        Button voiceBtn = numberView.findViewById(R.id.voice_btn);// 语音提问
        if (videoInfo != null && "YES".equals(videoInfo.getIsallowvoiceask())) {
            voiceLine.setVisibility(View.VISIBLE);
            voiceBtn.setVisibility(View.VISIBLE);
            voiceBtn.setOnClickListener(onAskClickListener);
        } else {
            voiceLine.setVisibility(View.GONE);
            voiceBtn.setVisibility(View.GONE);
        }
        numberView.findViewById(R.id.menu_input_cancel).setOnClickListener(onAskClickListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        askDialogHelper = new CustomDialogHelper(this, R.style.MyDialogStyle);
        askDialogHelper.setContentView(numberView, layoutParams);
    }

    VoiceDialog.OnVoiceDialogDismissListener onVoiceDialogDismissListener = new VoiceDialog.OnVoiceDialogDismissListener() {

        @Override
        public void onSend() {
            // A new upload starts only if none exists or the previous one has finished, so
            // pressing send twice does not post the audio twice.
            if (uploadVoiceTask == null || uploadVoiceTask.getStatus() == AsyncTask.Status.FINISHED) {
                voiceDialog.setSendingSpeak(true);
                uploadVoiceTask = new UploadVoiceTask(context).execute();
            }
        }

        @Override
        public void onDismiss() {
            // Reloads the ask page so that questions sent from the voice dialog appear in the
            // list.
            if (mAskFragment != null) {
                mAskFragment.reloadWeb();
            }
        }
    };

    WiFiVideoDialog.OnDialogClickListener onDialogClickListener = new WiFiVideoDialog.OnDialogClickListener() {
        @Override
        public void onOkClick() {
        }
    };

    /**
     * Pops the fragment back stack when it holds more than one entry; otherwise it releases all
     * JCVideoPlayer videos and closes the screen.
     */
    VideoExitDialog.OnDialogClickListener videoExitDialogClickListener = new VideoExitDialog.OnDialogClickListener() {

        @Override
        public void onOkClick() {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                pop();
            } else {
                JCVideoPlayer.releaseAllVideos();
                finish();
            }
        }
    };

    /**
     * Receives the AndPermission result: a grant for the microphone request opens the voice
     * dialog, and an always-denied refusal offers the settings screen.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == REQUEST_CODE_PERMISSION_MICROPHONE) {
                showVoiceDialog();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。

            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (requestCode == REQUEST_CODE_PERMISSION_MICROPHONE
                    && AndPermission.hasAlwaysDeniedPermission(IjkVideoPlayActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(IjkVideoPlayActivity.this, REQUEST_CODE_SETTING_MICROPHONE).show();
            }
        }
    };

    /**
     * Created once and reused on later calls.
     */
    private void showExitDialog() {
        if (videoExitDialog == null) {
            videoExitDialog = new VideoExitDialog(this, R.style.MyDialogStyle, videoExitDialogClickListener);
        }
        videoExitDialog.show();
    }

    /**
     * Builds a new dialog on each call. The token is appended the same way as in initWebView, and
     * the local url leaves the field unchanged.
     */
    private void showPopHtmlDialog(String pushurl) {
        Logger.d(TAG, "showPopHtmlDialog", "url=" + pushurl + ", curProgressTimeMs=" + curProgressTimeMs);

        String url = pushurl;
        if (url != null) {
            String token = CustomUtil.getTokenForUrl(url);
            url += token;
            url = CustomUtil.getFinalUrl(url);
        }

        videoPopHtmlDialog = new VideoPopHtmlDialog(this, R.style.MyDialogStyle, url, new VideoPopHtmlDialog.OnVideoPopHtmlDialogListener() {
            @Override
            public void onDismiss() {
            }
        });
        videoPopHtmlDialog.show();
    }

    /**
     * Created once with the plan id; later calls reshow the same dialog.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(this, R.style.MyDialogStyle, onVoiceDialogDismissListener, videoId);
        }
        voiceDialog.show();
    }

    private void showWiFiDialog() {
        if (wiFiVideoDialog == null) {
            wiFiVideoDialog = new WiFiVideoDialog(this, R.style.MyDialogStyle, onDialogClickListener);
        }
        wiFiVideoDialog.show();
    }

    /**
     * Shows the ask menu only when the server flag is "AVAILABLE", otherwise the server's reason.
     * The menu is built on first use.
     */
    private void askcheck() {
        showProgressDialog("正在查询提问状态...");
        Logic.get().askcheck(0, false, videoId, new Logic.OnAskcheckResult() {
            @Override
            public void onResDataResult(AskcheckRet ret) {
                hideProgressDialog();
                if (Result.checkResult(IjkVideoPlayActivity.this, ret, true)) {
                    if (!TextUtils.isEmpty(ret.getFlag()) && "AVAILABLE".equals(ret.getFlag())) {
                        if (askDialogHelper == null) {
                            initAskDialog();
                        }
                        askDialogHelper.show();
                    } else {
                        // 不能提问
                        ToastUtil.show(IjkVideoPlayActivity.this, ret.getDesc());
                    }
                } else {
                    if (ret != null && ret.getCode() != null) {
                        if (!"600".equals(ret.getCode()) && !"100".equals(ret.getCode()) && !"S3".equals(ret.getCode())) {
                            ToastUtil.show(IjkVideoPlayActivity.this, ret.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(IjkVideoPlayActivity.this, R.string.net_connect_error);
            }
        });
    }

    @Subscribe
    public void disposeEvent(VideoPlayEvent videoPlayEvent) {
        Logger.d(TAG, "disposeEvent-VideoPlayEvent", "videoPlayEvent=" + videoPlayEvent);
        String type = videoPlayEvent.getType();
        if (TextUtils.isEmpty(type)) return;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode=" + requestCode + "; resultCode=" + resultCode);
    }

    /**
     * Goes back in the page history when it can. Otherwise it first leaves a page fullscreen view,
     * and only then closes the screen.
     */
    private void goBack() {
        if (!mWebView.inCustomView() && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mWebView.inCustomView()) {// 如果全屏就进行隐藏全屏
            mWebView.hideCustomView();
        } else {
            finish();
        }
    }

    /**
     * Stops playback, deletes the stored user file, keeps the last account with an empty password,
     * and opens login.
     */
    private void logout() {
        baseVideoView.stopPlayback();
        FileUtil.deleteFile(context.getFilesDir() + "/user");
        Account account = (Account) FileUtil.getObjFromFile(context, "last_login_acount");
        if (account != null) {
            account.setPassword("");
            App.account = account;
            FileUtil.saveObjectToFile(context, "last_login_acount", account);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Clearing the task means back from the login screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);// 跳转到登录页面
    }

    /**
     * 播放记录,
     *
     *@param isComplete 当前播放是否为自然结束
     */
    private void playRecord(final boolean isComplete) {
        // 上次播放时长
        if (playRecordId == null) {
            playRecordId = "";
        }
        long currentTime = System.currentTimeMillis();
        long playTime = isComplete ? 0 : 60 * 1000;
        if (curPlayTime != -1) {
            playTime = currentTime - curPlayTime;
        }
        // 重置状态
        // 自然结束后不再请求
        if (isComplete) {
            curPlayTime = -1;
        } else {
            curPlayTime = currentTime;
        }
        Logger.d(TAG, "playRecord", "videoId=" + videoId + ", playRecordId=" + playRecordId + ", playTime=" + playTime);
        if (playRecordId == null) {
            playRecordId = "";
        }

        // The server receives the cumulative total as a string, not the single increment.
        totalPlayTimeWeekend += playTime;

        long playtime = System.currentTimeMillis();
        String livevideoplanid = videoId;
        String startstatus = "COVER";
        String isffwrw = "NO";
        // playtimes is the current wall-clock time in whole seconds.
        int playtimes = (int) (playtime / 1000);
        Logic.get().savePlayRecord(false, "NO", livevideoplanid, startstatus, playRecordId, totalPlayTimeWeekend + "", isffwrw,
                playtimes,
                new Logic.OnSavePlayRecordResult() {

            @Override
            public void onResDataResult(SavePlayRecordRet ret) {
                // Any response, whatever its result, marks the start point as already sent.
                ischangestartpoint = "NO";
                if (ret != null) {
                    if (Result.checkResult(context, ret, true)) {
                        playRecordId = ret.getPlayrecordid();
                    }
                }

                // 判断是不是自然播放结束
                if (isAutoComplete && isComplete) {
                    isAutoComplete = false;
                    playRecordId = "";

                    totalPlayTimeWeekend = 0;
                    laststartpointms = 0;
                } else {
                    // 非自然播放结束，再次请求
                    if (!isComplete) {
                        isRecordCompleteWeedend = false;
                        Message msg2 = new Message();
                        msg2.what = MSG_PLAY_RECORD_WEEKEND;
                        msg2.obj = false;
                        // 60秒回调一次，播放记录回调
                        mHandler.sendMessageDelayed(msg2, 1 * 60 * 1000);
                    }
                }
            }

            @Override
            public void onFailed() {
                // 判断是不是自然播放结束
                if (isAutoComplete && isComplete) {
                    playRecordId = "";
                    totalPlayTimeWeekend = 0;
                }

                // 非自然播放结束，再次请求
                if (!isComplete) {
                    isRecordCompleteWeedend = false;
                    Message msg2 = new Message();
                    msg2.what = MSG_PLAY_RECORD_WEEKEND;
                    msg2.obj = false;
                    // 60秒回调一次，播放记录回调
                    mHandler.sendMessageDelayed(msg2, 1 * 60 * 1000);
                }
            }
        });


    }

    private void closeCurrentWeb() {
    }

    public void close(View view) {
    }

    /**
     * JavaScript bridge exposed to the page as "contact". WebView calls these methods on a
     * background thread, so each one posts its work to the UI thread through mWebView.post, and
     * some hop again through mHandler.
     */
    private final class Contact {

        /**
         * 播放视频
         *
         * @param livevideoplanid
         */
        @JavascriptInterface
        public void nativePlayVideoWithID(final String livevideoplanid) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "nativePlayVideoWithID", "livevideoplanid=" + livevideoplanid);
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, false);
                }
            });
        }

        /**
         * 播放直播
         *
         * @param livevideoplanid
         */
        @JavascriptInterface
        public void nativeNeteaseLiveWithLpID(final String livevideoplanid) {
            Logger.d(TAG, "nativeNeteaseLiveWithLpID", "livevideoplanid=" + livevideoplanid);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    CustomUtil.skip2IjkVideoActivity(IjkVideoPlayActivity.this, livevideoplanid);
                }
            });
        }

        /**
         * 播放回放
         *
         * @param livevideoplanid
         */
        @JavascriptInterface
        public void nativeReplayVideoWithID(final String livevideoplanid) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, true);
                }
            });
        }

        /**
         * Android 原生实现播放器
         * pullurl 播放地址
         */
        @JavascriptInterface
        public void nativeNeteaseSetPullurl(final String pullurl) {
            Logger.d(TAG, "nativeNeteaseSetPullurl", "pullurl=" + pullurl);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    initPlay(pullurl);
                }
            });
        }

        /**
         * Android 原生实现播放器:播放,暂停,退出全屏,关闭播放窗口
         *
         * @param type 播放操作类型
         * play,pause:播放暂停操作
         * exitfull:退全屏操作
         * stop:关闭
         */
        @JavascriptInterface
        public void nativeNeteasePlayerControl(final String type) {
            Logger.d(TAG, "nativeNeteasePlayerControl", "type=" + type);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(type)) {
                        if ("play".equals(type)) {
                            baseVideoView.resume();
                        } else if ("pause".equals(type)) {
                            baseVideoView.pause();
                        } else if ("stop".equals(type)) {
                            baseVideoView.stop();
                            baseVideoView.setVisibility(View.GONE);
                            videoDefaultBgIv.setVisibility(View.VISIBLE);
                        } else if ("exitfull".equals(type)) {
                            // 退出全屏
                            if (isLandscape) {
                                setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    }
                }
            });
        }

        /**
         * 返回
         */
        @JavascriptInterface
        public void nativeGoBack() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeGoBack);
                }
            });
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void nativeCloseCurrentWeb() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeCloseCurrentWeb);
                }
            });
        }

        /**
         * 修改标题
         */
        @JavascriptInterface
        public void nativeEditTitle(final String title) {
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

        @JavascriptInterface
        public void nativePopVC(final String URL) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "nativePopVC", "URL=" + URL);
                    CustomUtil.skip2WebActivity(context, URL);
                }
            });
        }

        /**
         * The raw string goes to the handler, where only "1" hides the title.
         */
        @JavascriptInterface
        public void nativeHiddenTitle(final String needTitle) {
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
         * The raw string goes to the handler, where only "0" hides back.
         */
        @JavascriptInterface
        public void nativeShowBack(final String needBack) {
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
         * The raw string goes to the handler, where only "1" shows close.
         */
        @JavascriptInterface
        public void nativeShowClose(final String needClose) {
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
         * Answers by calling the page's setSessionUser function with the logged-in user id.
         */
        @JavascriptInterface
        public void nativeGetUserId() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:setSessionUser('" + App.user.getUserid() + "')");
                }
            });
        }

        /**
         * Both strings travel in the message bundle; the handler shows errormsg in the conflict
         * dialog.
         */
        @JavascriptInterface
        public void nativeCheckTokenFail(final String errorflag, final String errormsg) {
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
         * 退出登录
         */
        @JavascriptInterface
        public void nativeLogout() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeLogout);
                }
            });
        }

        /**
         * The handler broadcasts the URL as a ReloadWebEvent.
         */
        @JavascriptInterface
        public void nativeRefreshLastWeb(final String matchviewurl) {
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

        /**
         * 刷新H5页面
         *
         * @param refreshtype
         * @param param
         */
        @JavascriptInterface
        public void nativeRefreshNotify(final String refreshtype, final String param) {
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
         * 播放操作控制
         *
         * @param type 播放操作类型
         */
        @JavascriptInterface
        public void nativeVideoplayControl(final String type) {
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
         * 跳转到老师的下列模块
         */
        @JavascriptInterface
        public void nativeLpInfoForTeacher(final String livevideoplanid) {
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
         * Calls the page's videouserview with the given id and the user id.
         */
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
         * Calls the page's newsuserview with the given id and the user id.
         */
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
         * Does the same as nativeGetUserId: it calls setSessionUser with the user id.
         */
        @JavascriptInterface
        public void transUserid() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:setSessionUser('" + App.user.getUserid() + "')");

                }
            });
        }

        /**
         * 原生代码取当前tokenID,
         *
         * @param setmethod
         */
        @JavascriptInterface
        public void nativeCurrentToken(final String setmethod) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (!CustomUtil.mayGetToken(mWebView.getUrl(), url, setmethod)) {
                        return;
                    }
                    mWebView.loadUrl("javascript:" + setmethod + "('" + App.token.getToken() + "')");
                }
            });
        }

        /**
         * Android 实现跳转到某一页，参数为Activity的完整类名
         */
        @JavascriptInterface
        public void startOtherActivity(final String activityName) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (!CustomUtil.isLoadedHost(mWebView.getUrl(), url)) {
                        return;
                    }
                    try {
                        Class<?> cls = Class.forName(activityName);
                        Intent i = new Intent(context, cls);
                        startActivity(i);
                    } catch (ClassNotFoundException e) {
                        Log.d(TAG, "startOtherActivity->class not found" + activityName);
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 调用拨打电话的方法
         */
        @JavascriptInterface
        public void call(final String phonenum) {
            Log.d(TAG, "call->phonenum=" + phonenum);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "call->phonenum1=" + phonenum);
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
                    startActivity(intent);
                }
            });
        }

        /**
         * 关闭当前界面 closeCurrentWeb();
         */
        @JavascriptInterface
        public void closeCurrentWeb() {
            Log.d(TAG, "closeCurrentWeb");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            });
        }

        /**
         * Hides the loading view directly on the UI thread, without going through mHandler.
         */
        @JavascriptInterface
        public void hideLoadingView() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.hideLoadingView();
                }
            });
        }

    }
}
