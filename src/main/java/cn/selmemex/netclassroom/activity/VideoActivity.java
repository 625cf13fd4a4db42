/*
 * Plays one course video and keeps the server informed of how much of it was watched. onCreate
 * reads the intent extras and lays out the page by video type, user role and weekend flag, then
 * loads hotpoints. After the hotpoint request succeeds or fails, it fetches either the live-video
 * plan info or the mission video info, and both paths end in setUpPlayer and the module tabs.
 * Player state, progress and user-action callbacks keep shared counters (wall-clock interval
 * start, playback position, record id, running totals) and post delayed messages to mHandler. That
 * handler drives periodic play-record reports, notice polling, seeking back to a saved position
 * and timed HTML pop-up dialogs. Asking (text or voice), notices, a hotpoint list and an
 * eye-protection overlay hang off the same page state.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.forward.androids.utils.Util;
import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.AskcheckRet;
import cn.selmemex.netclassroom.entity.GetNoticeListRet;
import cn.selmemex.netclassroom.entity.HotpointListBean;
import cn.selmemex.netclassroom.entity.HotpointlistRet;
import cn.selmemex.netclassroom.entity.LiveVideoPlanInfoRet;
import cn.selmemex.netclassroom.entity.LivevideoplaninfoBean;
import cn.selmemex.netclassroom.entity.MissionVideoinfoRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.SavePlayRecordRet;
import cn.selmemex.netclassroom.event.ExamLockEvent;
import cn.selmemex.netclassroom.event.VideoPlayEvent;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.HotpointAdapter;
import cn.selmemex.netclassroom.ui.adapter.NoticeAdapter;
import cn.selmemex.netclassroom.ui.adapter.VideoModuleAdapter;
import cn.selmemex.netclassroom.ui.dialog.CustomDialogHelper;
import cn.selmemex.netclassroom.ui.dialog.NoticeDetailDialog;
import cn.selmemex.netclassroom.ui.dialog.VideoExitDialog;
import cn.selmemex.netclassroom.ui.dialog.VideoPopHtmlDialog;
import cn.selmemex.netclassroom.ui.dialog.VoiceDialog;
import cn.selmemex.netclassroom.ui.dialog.WiFiVideoDialog;
import cn.selmemex.netclassroom.ui.fragment.BaseFragment;
import cn.selmemex.netclassroom.ui.fragment.ExamLockFragment;
import cn.selmemex.netclassroom.ui.fragment.WebFragment;
import cn.selmemex.netclassroom.ui.fragment.XiaobenDocFragment;
import cn.selmemex.netclassroom.ui.popupwindow.HotpointPopupWindow;
import cn.selmemex.netclassroom.ui.view.MarqueeTextView;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.DateUtil;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.ProgressTask;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;
import cn.selmemex.netclassroom.utils.wrapper.PlayerWrapper;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerVideo;
import fm.jiecao.jcvideoplayer_lib.SPUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频播放页
 */
public class VideoActivity extends BaseActivity {

    private static final String TAG = VideoActivity.class.getSimpleName();
    /**
     * Message codes understood by mHandler below. Each scheduling site removes pending messages of
     * the same code before posting, so at most one timer of a kind is normally queued.
     */
    private static final int MSG_PLAY_RECORD = 0;
    private static final int MSG_GET_NOTICE_LIST = 1;
    private static final int MSG_FULLSCREEN = 4;
    private static final int MSG_SEEK_TO_PLAY = 5;
    private static final int MSG_SHOW_HTML_DIALOG = 6;
    private static final int MSG_PLAY_RECORD_WEEKEND = 7;
    private static final int MSG_FULLSCREEN_AND_INIT_FOR_RECORD = 8;
    /**
     * Request code passed to AndPermission for the microphone and storage request;
     * permissionListener only reacts when this code comes back.
     */
    private static final int REQUEST_CODE_PERMISSION_MICROPHONE = 2;
    /**
     * Request code for the system settings dialog shown after a permanent denial; onActivityResult
     * only logs what returns with it.
     */
    private static final int REQUEST_CODE_SETTING_MICROPHONE = 3;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_title)
    MarqueeTextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.video_title_bar)
    LinearLayout VideoTitleBar;
    @BindView(R.id.video_player_fm)
    FrameLayout videoPlayerFm;
    @BindView(R.id.video_ask_btn)
    Button videoAskBtn;
    @BindView(R.id.video_module_vp)
    ViewPager videoModuleVp;
    @BindView(R.id.video_module_tb)
    TabLayout videoModuleTb;
    @BindView(R.id.video_ask_line_v)
    View videoAskLineV;
    @BindView(R.id.video_module_ll)
    LinearLayout videoModuleLl;
    @BindView(R.id.mPlayer)
    JCVideoPlayerVideo mPlayer;
    @BindView(R.id.notice_one_rl)
    RelativeLayout noticeOneRl;
    @BindView(R.id.notice_title_tv)
    TextView noticeTitleTv;
    @BindView(R.id.notice_time_tv)
    TextView noticeTimeTv;
    @BindView(R.id.notice_title_ll)
    LinearLayout noticeTitleLl;
    @BindView(R.id.notice_content_tv)
    MarqueeTextView noticeContentTv;
    @BindView(R.id.notice_more_iv)
    ImageView noticeMoreIv;
    @BindView(R.id.video_notice_ins_arrow_iv)
    ImageView videoNoticeInsArrowIv;
    @BindView(R.id.video_notice_ins_ll)
    LinearLayout videoNoticeInsLl;
    @BindView(R.id.video_notice_lv)
    ListView videoNoticeLv;
    @BindView(R.id.video_notice_ll)
    LinearLayout videoNoticeLl;
    @BindView(R.id.hotpoint_rv)
    RecyclerView hotpointRv;
    @BindView(R.id.hotpoint_ll)
    LinearLayout hotpointLl;
    @BindView(R.id.tab_line_v)
    View tabLineV;
    @BindView(R.id.exam_ins_tv)
    TextView examInsTv;
    @BindView(R.id.exam_time_tv)
    TextView examTimeTv;
    @BindView(R.id.exam_line_v)
    View examLineV;
    @BindView(R.id.exam_enter_tv)
    TextView examEnterTv;
    @BindView(R.id.exam_lock_rl)
    LinearLayout examLockRl;
    @BindView(R.id.doc_download_rl)
    RelativeLayout docDownloadRl;
    @BindView(R.id.doc_unupload_rl)
    RelativeLayout docUnuploadRl;
    /**
     * Despite its field name, this view is bound to the exam_enter_tv2 id, and docInsTv below is
     * bound to exam_ins_tv2.
     */
    @BindView(R.id.exam_enter_tv2)
    TextView docDownloadTv;
    @BindView(R.id.exam_lock_logo_iv)
    ImageView examLockLogoIv;
    @BindView(R.id.exam_ins_tv2)
    TextView docInsTv;

    private VideoModuleAdapter mAdapter;
    private PlayerWrapper mPlayerWrapper;
    private CustomDialogHelper askDialogHelper;
    /**
     * Starts as the "course_id" intent extra and is used for live-video requests;
     * getMissionVideoinfo overwrites it with the video base id, which the weekend record calls
     * then send.
     */
    private String videoId;
    /**
     * URL of the module whose code is LPM_MY_ASK, captured in initTabAndVp and handed to
     * VideoAskActivity when a text question is started.
     */
    private String askUrl;
    /**
     * When true, the LPM_MY_ASK tab no longer shows the ask button (see onPageSelected);
     * XBM_MY_ASK tabs show it regardless.
     */
    private boolean isReplay = false;
    private WebFragment mAskFragment;
    private FrameLayout contentLandscape;
    /**
     * Selects the mission path: hotpoints and play info come from the mission id, records go
     * through playRecordWeekend, and saved positions use the url + user id + "html" preference
     * key.
     */
    private boolean isWeekend = false;
    /**
     * Read from the intent, forced to false for video type 1 in initData, then recomputed for type
     * 1 in setUpPlayer from the module list and document status. It steers back handling, layout
     * and the automatic full-screen clicks.
     */
    private boolean needFullScreen = false;
    private LivevideoplaninfoBean videoInfo;
    /**
     * Set when the player reports state 6; the next playRecord sends "YES" and the full duration
     * and clears it, while playRecordWeekend uses it to call videoCompleteRecord and reset its
     * totals.
     */
    private boolean isAutoComplete = false;
    /**
     * Set when playback has to be restarted at a saved position; the next state 2 consumes it and
     * schedules MSG_SEEK_TO_PLAY (and full screen when required).
     */
    private boolean isDelayToPlay = false;
    /**
     * Intent extra "video_type", 0 by default; types 1 and 2 take the mission-video fields, the
     * exam/document panels and playRecord even on the weekend path.
     */
    private int videoType;
    /**
     * Server id of the record being extended; an empty string makes the next report start a new
     * record, and successful replies replace it.
     */
    private String playRecordId = "";
    private long lastPlayTime = 0;
    /**
     * Wall-clock time in ms at which the current reporting interval began, or -1 when no interval
     * is open; both record methods use the difference to now as the time watched.
     */
    private long curPlayTime = -1;
    private CheckBox eyeOpenCb;

    /**
     * Pages for the module ViewPager, filled in the order of modulelist so tab index and fragment
     * index match.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    List<ModulelistBean> modulelist;
    private List<NewestnoticeBean> noticeList = new ArrayList<>();
    public SPUtils mSputils;
    /**
     * Milliseconds watched within the current playRecord record; it grows by each interval and is
     * reset to 0 after a final report.
     */
    private long totalPlayTime = 0;
    /**
     * Second at which a pop-up dialog was last opened. Progress callbacks arrive several times per
     * second, so without this the same point would reopen its dialog after it was closed within
     * that second.
     */
    private int lastShowTime = -1;
    /**
     * Last playback position reported by the progress listener, in ms; -1 until the first progress
     * callback, which state 2 uses to fall back to the server's last point.
     */
    private long curProgressTimeMs = -1;
    private boolean firstPlay = true;
    /**
     * The first start (or the delayed full-screen message, whichever runs first) only flips this
     * to true; later starts schedule the 60-second weekend record.
     */
    private boolean initForPlayRecord = false;
    /**
     * Sent with each weekend record; set to "YES" on every start and on user action 6, and to "NO"
     * after a weekend submission returns, so only the first report after such an event marks a new
     * start point.
     */
    private String ischangestartpoint = "YES";
    /**
     * Playback position in ms where the current watching stretch began, sent with weekend records
     * alongside curProgressTimeMs.
     */
    private long laststartpointms = 0;
    /**
     * Raised by user action 6 so the next progress callback records its position as the new start
     * point.
     */
    private boolean isSeekEnd = false;
    /**
     * Running weekend total in ms, sent as a string with every weekend report and reset only after
     * an auto-complete final report succeeds or fails.
     */
    private long totalPlayTimeWeekend = 0;
    /**
     * Set on auto-completion so that the following start counts from position 0 instead of the
     * last progress value.
     */
    private boolean isAutoCompleteForStart = false;
    /**
     * True once a final weekend report has been queued; onPause checks it to avoid sending a
     * second final report, and any new periodic schedule clears it.
     */
    private boolean isRecordCompleteWeedend = false;
    /**
     * True while the resume point lies next to a pop-up point (see isPlayForPopHtml()); it
     * suppresses the weekend report timers until a pop-up dialog is dismissed.
     */
    private boolean isPlayForPopHtml = false;
    /**
     * Set at the start of setUpPlayer; both record methods return immediately before any video url
     * is known.
     */
    private boolean hasUrl = false;
    /**
     * Publish time (ms) of the newest notice already presented; getNoticeList compares against it
     * to decide which notices are new. 0 means nothing shown yet.
     */
    private long curShowTime = 0;
    private VoiceDialog voiceDialog;
    private WiFiVideoDialog wiFiVideoDialog;
    private VideoExitDialog videoExitDialog;
    private VideoPopHtmlDialog videoPopHtmlDialog;
    private HotpointAdapter hotpointAdapter;
    private List<HotpointListBean> mHotpointList = new ArrayList<>();
    private HotpointPopupWindow hotpointPopupWindow;
    /**
     * Seeks the shared ExoPlayer to the tapped hotpoint only when progress control is allowed,
     * e.g. a hotpoint time of 75 s becomes seekTo(75000). The popup is dismissed whether or not
     * the seek happened.
     */
    private OnRecyclerItemClickListener hotpointItemClick = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(final int position) {
            if (isProgressEnable()) {
                int seektoMs = mHotpointList.get(position).getHotPointTime() * 1000;
                JCMediaManager.instance().simpleExoPlayer.seekTo(seektoMs);
            }
            if (hotpointPopupWindow != null && hotpointPopupWindow.isShowing()) {
                hotpointPopupWindow.dismiss();
            }
        }
    };
    private NoticeAdapter noticeAdapter;
    SensorManager sensorManager;
    /**
     * Tracks playback position and opens the mission's timed HTML pop-ups; teachers and pages
     * without mission info only get the position updated.
     */
    private JCVideoPlayer.OnPlayProgressListener onPlayProgressListener = new JCVideoPlayer.OnPlayProgressListener() {

        @Override
        public void onPlayProgressChanged(final int currentTime, int totalTime) {

            Logger.d(TAG, "onPlayProgressChanged", "currentTime=" + currentTime);

            // The first progress value after user action 6 becomes the new start point sent with
            // weekend records.
            if (isSeekEnd) {
                isSeekEnd = false;
                laststartpointms = currentTime;
            }

            curProgressTimeMs = currentTime;

            // The role check comes after curProgressTimeMs is stored, so position tracking still
            // works for teachers and live videos.
            if ((!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid()))
                    || trainsubjectmissionvideoplayinfoBean == null) {
                return;
            }

            List<MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean.VideopopinfolistBean> videopopinfolistBeans =
                    trainsubjectmissionvideoplayinfoBean.getVideopopinfolist();
            Logger.d(TAG, "onPlayProgressChanged", "videopopinfolistBeans=" + videopopinfolistBeans);
            if (videopopinfolistBeans == null || videopopinfolistBeans.size() <= 0) {
                return;
            }

            for (MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean.VideopopinfolistBean
                    videopopinfolistBean : videopopinfolistBeans) {
                // Position is truncated to whole seconds before matching, e.g. 12 999 ms gives 12,
                // so a pop-up set at 12 s fires during the whole 12th second but only once thanks
                // to lastShowTime.
                int curSeconds = currentTime / 1000;
                Logger.d(TAG, "onPlayProgressChanged", "curSeconds=" + curSeconds);
                if (curSeconds == videopopinfolistBean.getPoppoint_second() && lastShowTime != curSeconds) {
                    // A second pop-up is not stacked on one that is already open; lastShowTime is
                    // only updated when a dialog is actually shown.
                    if (videoPopHtmlDialog == null || !videoPopHtmlDialog.isShowing()) {
                        lastShowTime = curSeconds;
                        showPopHtmlDialog(videopopinfolistBean.getVideopopurl());
                    }
                }
            }
        }
    };
    /***********************************JCVideoPlayer的listener,开始***************************************/
    private JCVideoPlayer.OnBackPressListener onBackPressListener = new JCVideoPlayer.OnBackPressListener() {

        // Back from the player's own UI only reaches the activity's back logic in forced
        // full-screen mode; needQuitFullScreen tells the player to leave full screen itself
        // otherwise.
        @Override
        public void onBackPress() {
            if (needFullScreen) {
                onBackPressedSupport();
            }
        }

        @Override
        public boolean needQuitFullScreen() {
            return !needFullScreen;
        }
    };
    /**
     * Last state delivered to onState; onBackPressedSupport reads it to ask for confirmation only
     * while playing (state 2).
     */
    private int curPlayState;
    /**
     * Turns player state changes into record scheduling. Starts open intervals and schedule
     * reports, while completion and states 5 and 7 send final reports immediately.
     */
    private JCVideoPlayer.OnUiWitStateAndScreen onUiWitStateAndScreen = new JCVideoPlayer.OnUiWitStateAndScreen() {

        @Override
        public void onState(int state) {
            curPlayState = state;
            Logger.d(TAG, "setOnUiWitStateAndScreen", "state=" + state + ", curProgressTimeMs=" + curProgressTimeMs
                    + ", firstPlay=" + firstPlay + ", initForPlayRecord=" + initForPlayRecord
                    + ", isPlayForPopHtml=" + isPlayForPopHtml);
            switch (state) {
                case 2: {//开始播放，恢复播放，重新播放
                    ischangestartpoint = "YES";
                    if (isAutoCompleteForStart) {
                        isAutoCompleteForStart = false;
                        laststartpointms = 0;
                    } else {
                        // Before any progress has arrived, the start point comes from the server's
                        // saved point in seconds, e.g. 90 s becomes 90000 ms; types 1 and 2 use
                        // lasttimepoint instead of lastplaypoint.
                        if (curProgressTimeMs == -1) {
                            if (trainsubjectmissionvideoplayinfoBean != null) {
                                int playTime = trainsubjectmissionvideoplayinfoBean.getLastplaypoint_second();
                                int realPlayTime = playTime;
                                if (videoType == 1 || videoType == 2) {
                                    realPlayTime = trainsubjectmissionvideoplayinfoBean.getLasttimepoint_second();
                                }
                                laststartpointms = realPlayTime * 1000;
                            }
                        } else {
                            laststartpointms = curProgressTimeMs;
                        }
                    }
                    // Only the weekend path opens its interval here; for other videos playRecord
                    // opens the interval itself on its first non-final call, counting 1000 ms for
                    // that call.
                    if (isWeekend) {
                        curPlayTime = System.currentTimeMillis();
                    }
                    // The first regular report goes out one second after playback starts and then
                    // repeats every five minutes from playRecord's callback.
                    mHandler.removeMessages(MSG_PLAY_RECORD);
                    Message msg1 = new Message();
                    msg1.what = MSG_PLAY_RECORD;
                    msg1.obj = false;
                    mHandler.sendMessageDelayed(msg1, 1000);

                    if (firstPlay) {
                        firstPlay = false;
                    }

                    // Skipped while the resume point sits on a pop-up point, so no weekend minute
                    // is counted until that pop-up has been handled.
                    if (initForPlayRecord) {
                        if (!isPlayForPopHtml) {
                            isRecordCompleteWeedend = false;
                            mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                            Message msg2 = new Message();
                            msg2.what = MSG_PLAY_RECORD_WEEKEND;
                            msg2.obj = false;
                            mHandler.sendMessageDelayed(msg2, 60 * 1000);
                        }
                    } else {
                        initForPlayRecord = true;
                    }

                    // Playback that starts under an open pop-up dialog is toggled straight back
                    // off by clicking the start button; otherwise a pending restart seeks to the
                    // saved position after 500 ms and re-enters full screen after 550 ms.
                    if (videoPopHtmlDialog != null && videoPopHtmlDialog.isShowing()) {
                        mPlayer.startButton.performClick();
                    } else if (isDelayToPlay) {
                        isDelayToPlay = false;
                        mHandler.sendEmptyMessageDelayed(MSG_SEEK_TO_PLAY, 500);
                        if (needFullScreen) {
                            mHandler.sendEmptyMessageDelayed(MSG_FULLSCREEN, 550);
                        }
                    }
                    break;
                }

                // There is no break here, so after the completion bookkeeping control falls into
                // the pause branch and the final reports are sent as well.
                case 6://自动播放结束
                    isAutoComplete = true;
                    isAutoCompleteForStart = true;
                    // On a weekend video, completion unlocks seeking, shows the hotpoint panel if
                    // any hotpoints exist, and for type 1 unlocks the exam and broadcasts that
                    // through an ExamLockEvent; type 0 clears its pop-up list so replays do not
                    // show pop-ups again.
                    if (isWeekend && trainsubjectmissionvideoplayinfoBean != null) {
                        trainsubjectmissionvideoplayinfoBean.setIscancontrolprogress("YES");
                        if (mHotpointList.size() > 0) {
                            hotpointLl.setVisibility(View.VISIBLE);
                        } else {
                            hotpointLl.setVisibility(View.GONE);
                        }

                        if (videoType == 1 || videoType == 2) {
                            if (videoType == 1) {
                                trainsubjectmissionvideoplayinfoBean.setIsunlockedexam("YES");
                                EventBus.getDefault().post(new ExamLockEvent(trainsubjectmissionvideoplayinfoBean));
                            }
                        } else {
                            List<MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean.VideopopinfolistBean> videopopinfolistBeans =
                                    trainsubjectmissionvideoplayinfoBean.getVideopopinfolist();
                            if (videopopinfolistBeans != null && videopopinfolistBeans.size() > 0) {
                                videopopinfolistBeans.clear();
                            }
                        }
                    }

                case 5://暂停播放
                case 7:
                    // For state 7 on a weekend video, the position is saved under the url + user
                    // id + "html" key and isDelayToPlay is set, so the next start seeks back to
                    // it.
                    if (state == 7 && isWeekend && trainsubjectmissionvideoplayinfoBean != null) {
                        isDelayToPlay = true;
                        Logger.d(TAG, "onPause", "url=" + trainsubjectmissionvideoplayinfoBean.getVideourl()
                                + ", curProgressTimeMs=" + curProgressTimeMs);
                        mSputils.put(trainsubjectmissionvideoplayinfoBean.getVideourl() + App.user.getUserid()
                                + "html", (int) (curProgressTimeMs));
                    }

                    Logger.d(TAG, "setOnUiWitStateAndScreen", "send record msg");

                    // The final weekend report is sent at once unless pop-up mode is active;
                    // marking isRecordCompleteWeedend first keeps onPause from sending it again.
                    if (!isPlayForPopHtml) {
                        isRecordCompleteWeedend = true;
                        mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                        Message msg2 = new Message();
                        msg2.what = MSG_PLAY_RECORD_WEEKEND;
                        msg2.obj = true;
                        mHandler.sendMessage(msg2);
                    }

                    mHandler.removeMessages(MSG_PLAY_RECORD);
                    Message msg1 = new Message();
                    msg1.what = MSG_PLAY_RECORD;
                    msg1.obj = true;
                    mHandler.sendMessage(msg1);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Weekend students lose seeking when the mission info says "NO"; teachers and non-weekend
     * videos can always seek.
     */
    private JCVideoPlayer.OnProgressEnableListener onProgressEnableListener = new JCVideoPlayer.OnProgressEnableListener() {

        @Override
        public boolean isProgressEnable() {
            if (isWeekend) {
                if (!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
                    return true;
                }
                if (!TextUtils.isEmpty(trainsubjectmissionvideoplayinfoBean.getIscancontrolprogress())
                        && "NO".equals(trainsubjectmissionvideoplayinfoBean.getIscancontrolprogress())) {
                    Logger.d(TAG, "onProgressEnableListener", "isProgressEnable=false");
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isHotpointEnable() {
            // The in-player hotpoint control needs both seeking rights and at least one hotpoint.
            return isProgressEnable() && mHotpointList.size() > 0;
        }
    };
    private JCUserAction jcUserAction = new JCUserAction() {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            Logger.d(TAG, "onEvent", "type=" + type + ", curProgressTimeMs=" + curProgressTimeMs);
            Message msg;
            switch (type) {
                // Action 5 flushes both record kinds as final reports immediately, cancelling
                // their pending timers first.
                case 5:
                    isRecordCompleteWeedend = true;
                    mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                    msg = new Message();
                    msg.what = MSG_PLAY_RECORD_WEEKEND;
                    msg.obj = true;
                    mHandler.sendMessage(msg);

                    mHandler.removeMessages(MSG_PLAY_RECORD);
                    msg = new Message();
                    msg.what = MSG_PLAY_RECORD;
                    msg.obj = true;
                    mHandler.sendMessage(msg);
                    break;

                // Action 6 starts a fresh watching stretch: the start point is flagged to change,
                // the interval restarts, and both timers are rescheduled (weekend after 60 s,
                // regular after 1 s).
                case 6:
                    ischangestartpoint = "YES";
                    isSeekEnd = true;
                    if (isWeekend) {
                        curPlayTime = System.currentTimeMillis();
                    }
                    isRecordCompleteWeedend = false;
                    mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                    msg = new Message();
                    msg.what = MSG_PLAY_RECORD_WEEKEND;
                    msg.obj = false;
                    mHandler.sendMessageDelayed(msg, 60 * 1000);
                    mHandler.removeMessages(MSG_PLAY_RECORD);
                    msg = new Message();
                    msg.what = MSG_PLAY_RECORD;
                    msg.obj = false;
                    mHandler.sendMessageDelayed(msg, 1000);
                    break;

                // Action 14 opens the hotpoint list popup, whose item clicks seek through
                // hotpointItemClick.
                case 14:
                    showHotpointPop();
                    break;
            }
        }
    };
    /**
     * Set by onResume when a pop-up dialog is still open after the page comes back; the dialog's
     * dismiss then only restarts playback instead of releasing the player first.
     */
    private boolean isHtmlShowPause = false;
    /**
     * Set in onPause and consumed by onResume to restart playback in forced full-screen mode.
     */
    private boolean isPaused = false;
    /**
     * Set in onDestroy so a notice request that finishes afterwards does not schedule another
     * poll.
     */
    private boolean isPageDestroyed = false;
    /**
     * Handler created on the main thread and bound to its looper, so every scheduled action below
     * runs on the UI thread in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Boolean isComplete;
            switch (msg.what) {
                case MSG_PLAY_RECORD:
                    // Record messages carry a Boolean in obj telling whether the report is final.
                    isComplete = (Boolean) msg.obj;
                    Logger.d(TAG, "MSG_PLAY_RECORD", "isComplete=" + isComplete);
                    playRecord(isComplete);
                    break;
                case MSG_PLAY_RECORD_WEEKEND:
                    isComplete = (Boolean) msg.obj;
                    Logger.d(TAG, "MSG_PLAY_RECORD_WEEKEND", "isCompleteWeekend=" + isComplete);
                    playRecordWeekend(isComplete);
                    break;
                case MSG_GET_NOTICE_LIST:
                    getNoticeList();
                    break;
                case MSG_SEEK_TO_PLAY:
                    // Reads the position saved under the "html" key, default -1, and seeks only
                    // when it is positive, so a position of 0 or a missing value leaves playback
                    // where it started.
                    int progress = (int) mSputils.get(trainsubjectmissionvideoplayinfoBean.getVideourl()
                            + App.user.getUserid() + "html", -1);
                    Logger.d(TAG, "MSG_SEEK_TO_PLAY", "progress=" + progress);
                    if (progress > 0) {
                        mPlayer.progressBar.setProgress(progress);
                        mPlayer.seekToPlay(progress);
                    }
                    break;

                case MSG_FULLSCREEN:
                    if (needFullScreen) {
                        mPlayer.fullscreenButton.performClick();
                    }
                    break;
                case MSG_SHOW_HTML_DIALOG:
                    String msgURL = ((String) msg.obj);
                    showPopHtmlDialog(msgURL);
                    break;
                // Posted 700 ms after setUpPlayer for weekend and teacher pages; it enters full
                // screen when required and shares the initForPlayRecord hand-off with state 2, so
                // the 60-second weekend timer starts on whichever of the two runs second.
                case MSG_FULLSCREEN_AND_INIT_FOR_RECORD:
                    if (needFullScreen) {
                        mPlayer.fullscreenButton.performClick();
                    }
                    Logger.d(TAG, "MSG_FULLSCREEN_AND_INIT_FOR_RECORD", "initForPlayRecord=" + initForPlayRecord);

                    if (initForPlayRecord) {
                        isRecordCompleteWeedend = false;
                        mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
                        Message msg2 = new Message();
                        msg2.what = MSG_PLAY_RECORD_WEEKEND;
                        msg2.obj = false;
                        mHandler.sendMessageDelayed(msg2, 60 * 1000);
                    } else {
                        initForPlayRecord = true;
                    }
                    break;
            }
        }
    };

    /**
     * Registers for EventBus events before anything else, relaxes the thread policy to permit
     * everything, binds views after the layout is set, and creates mSputils before initData
     * because the loading chain started there reads and writes preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        mSputils = new SPUtils(this);
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSputils.put("video_eye", false);
        mHandler.removeMessages(MSG_PLAY_RECORD);
        mHandler.removeMessages(MSG_PLAY_RECORD_WEEKEND);
        mHandler.removeMessages(MSG_GET_NOTICE_LIST);
        isPageDestroyed = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the launch extras, decides which panels are visible and starts the chain hotpointlist,
     * then mission or live info, then setUpPlayer. Video type 1 always starts without forced full
     * screen; setUpPlayer decides again once its data arrives.
     */
    private void initData() {
        ivBack.setVisibility(View.GONE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
        mPlayerWrapper = new PlayerWrapper(this);
        videoId = getIntent().getStringExtra("course_id");
        isReplay = getIntent().getBooleanExtra("is_replay", false);
        isWeekend = getIntent().getBooleanExtra("is_weekend", false);
        needFullScreen = getIntent().getBooleanExtra("need_full_screen", false);
        videoType = getIntent().getIntExtra("video_type", 0);
        if (videoType == 1) {
            needFullScreen = false;
        }
        trainsubjectmissionid = getIntent().getStringExtra("trainsubjectmission_id");
        Logger.d(TAG, "initData", "isReplay=" + isReplay + ", isWeekend=" + isWeekend + ", needFullScreen=" + needFullScreen
                + ", videoType=" + videoType + ", videoId=" + videoId + ", trainsubjectmissionid=" + trainsubjectmissionid);
        // Types 1 and 2 hide notices and decide between the exam panel, the document panel and the
        // module tabs from the full-screen flag.
        if (videoType == 1 || videoType == 2) {
            noticeOneRl.setVisibility(View.GONE);
            videoModuleLl.setVisibility(View.GONE);
            videoNoticeLl.setVisibility(View.GONE);
            if (needFullScreen && videoType == 1) {
                examLockRl.setVisibility(View.GONE);
                docDownloadRl.setVisibility(View.GONE);
            } else if (videoType == 2 && !needFullScreen) {
                docDownloadRl.setVisibility(View.INVISIBLE);
                docUnuploadRl.setVisibility(View.GONE);
                examLockRl.setVisibility(View.GONE);
            } else {
                videoModuleLl.setVisibility(View.VISIBLE);
                examLockRl.setVisibility(View.GONE);
                docDownloadRl.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid()) || isWeekend) {
            examLockRl.setVisibility(View.GONE);
            noticeOneRl.setVisibility(View.GONE);
            if (needFullScreen) {
                videoModuleLl.setVisibility(View.GONE);
            } else {
                videoModuleLl.setVisibility(View.VISIBLE);
            }
            videoNoticeLl.setVisibility(View.GONE);
        } else {
            // Only students on a non-weekend live video get the notice bar and the noticeAdapter
            // that getNoticeList later refreshes.
            examLockRl.setVisibility(View.GONE);
            noticeOneRl.setVisibility(View.VISIBLE);
            noticeAdapter = new NoticeAdapter(this, noticeList);
            videoNoticeLv.setAdapter(noticeAdapter);
            videoNoticeLl.setVisibility(View.GONE);
            videoModuleLl.setVisibility(View.VISIBLE);
        }

        // The horizontal hotpoint strip shares mHotpointList with the popup; the list is filled by
        // hotpointlist and the adapter is notified there.
        hotpointAdapter = new HotpointAdapter(mHotpointList, context, hotpointItemClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotpointRv.setHasFixedSize(true);
        hotpointRv.setLayoutManager(layoutManager);
        hotpointRv.setAdapter(hotpointAdapter);
        // Starts the network chain; playback cannot begin until this request has finished one way
        // or the other.
        hotpointlist();
    }

    /**
     * Returns true when any pop-up point lies within one second of the saved play point, e.g. a
     * pop-up at 120 s with a play point of 121 s gives |−1| < 2 and true, while 122 s gives 2 and
     * false. It reads mission info, so it is only called after that has been set.
     */
    private boolean isPlayForPopHtml() {
        List<MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean.VideopopinfolistBean>
                videopopinfolistBeans = trainsubjectmissionvideoplayinfoBean.getVideopopinfolist();
        int playTime = trainsubjectmissionvideoplayinfoBean.getLastplaypoint_second();
        Logger.d(TAG, "isPlayForPopHtml", "playTime=" + playTime);
        boolean isPlayForPopHtml = false;
        if (videopopinfolistBeans != null && videopopinfolistBeans.size() > 0) {
            for (MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean.VideopopinfolistBean videopopinfolistBean :
                    videopopinfolistBeans) {
                Logger.d(TAG, "isPlayForPopHtml", "getPoppoint_second=" + videopopinfolistBean.getPoppoint_second());
                if (Math.abs(videopopinfolistBean.getPoppoint_second() - playTime) < 2) {
                    isPlayForPopHtml = true;
                }
            }
        }
        Logger.d(TAG, "isPlayForPopHtml", "isPlayForPopHtml=" + isPlayForPopHtml);
        return isPlayForPopHtml;
    }

    /**
     * Configures the player from whichever info was loaded, stores the resume position, applies
     * hotpoint and eye settings and then starts playback or asks first on mobile data. hasUrl is
     * raised first so the record methods start working from here on.
     */
    private void setUpPlayer() {
        hasUrl = true;
        // A true "eye_open" preference is passed on negated to the player wrapper and also makes
        // initEye do nothing.
        boolean nofityEyeClose = (boolean) mSputils.get("eye_open", false);
        // Type 1 plays in forced full screen only when it has no modules and its document status
        // is not "已审核"; a missing bean satisfies both conditions.
        if (videoType == 1) {
            needFullScreen = (trainsubjectmissionvideoplayinfoBean == null || trainsubjectmissionvideoplayinfoBean.getModulelist() == null ||
                    trainsubjectmissionvideoplayinfoBean.getModulelist().size() <= 0) &&
                    (trainsubjectmissionvideoplayinfoBean == null || TextUtils.isEmpty(trainsubjectmissionvideoplayinfoBean.getDocumentsStatus()) || !"已审核".equals(trainsubjectmissionvideoplayinfoBean.getDocumentsStatus()));
        }
        // Weekend teachers always start from the beginning, because their resume key is set to 0;
        // the ninth wrapper argument is false in forced full screen and true otherwise.
        if (isWeekend) {
            if (!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
                mSputils.put(trainsubjectmissionvideoplayinfoBean.getVideourl() + App.user.getUserid(), 0);
                if (needFullScreen) {
                    mPlayerWrapper.setVideoPlayer(mPlayer, trainsubjectmissionvideoplayinfoBean.getVideourl(), "",
                            trainsubjectmissionid, null, VideoTitleBar, onPlayProgressListener,
                            onProgressEnableListener, false, onBackPressListener, onUiWitStateAndScreen, jcUserAction,
                            App.user.getUserid(), !nofityEyeClose, eyeCheckedListener, isVideoEyeOpen);
                } else {
                    mPlayerWrapper.setVideoPlayer(mPlayer, trainsubjectmissionvideoplayinfoBean.getVideourl(), "",
                            trainsubjectmissionid, null, VideoTitleBar, onPlayProgressListener,
                            onProgressEnableListener, true, onBackPressListener, onUiWitStateAndScreen, jcUserAction,
                            App.user.getUserid(), !nofityEyeClose, eyeCheckedListener, isVideoEyeOpen);
                }
            } else {
                // Students resume from the server's saved point in ms under the url + user id key,
                // e.g. 45 s is stored as 45000; types 1 and 2 use lasttimepoint, and a negative
                // value leaves the key as it was.
                int playTime = trainsubjectmissionvideoplayinfoBean.getLastplaypoint_second();
                int realPlayTime = playTime;
                if (videoType == 1 || videoType == 2) {
                    realPlayTime = trainsubjectmissionvideoplayinfoBean.getLasttimepoint_second();
                }
                Logger.d(TAG, "setUpPlayer", "url=" + trainsubjectmissionvideoplayinfoBean.getVideourl());
                Logger.d(TAG, "setUpPlayer", "playTime=" + realPlayTime);
                if (realPlayTime >= 0) {
                    mSputils.put(trainsubjectmissionvideoplayinfoBean.getVideourl() + App.user.getUserid(), realPlayTime * 1000);
                }

                if (!TextUtils.isEmpty(trainsubjectmissionvideoplayinfoBean.getIscancontrolprogress())
                        && "NO".equals(trainsubjectmissionvideoplayinfoBean.getIscancontrolprogress())) {
                    if (needFullScreen) {
                        mPlayerWrapper.setVideoPlayer(mPlayer, trainsubjectmissionvideoplayinfoBean.getVideourl(), "",
                                trainsubjectmissionid, null, VideoTitleBar, onPlayProgressListener,
                                onProgressEnableListener, false, onBackPressListener, onUiWitStateAndScreen, jcUserAction,
                                App.user.getUserid(), !nofityEyeClose, eyeCheckedListener, isVideoEyeOpen);
                    } else {
                        mPlayerWrapper.setVideoPlayer(mPlayer, trainsubjectmissionvideoplayinfoBean.getVideourl(), "",
                                trainsubjectmissionid, null, VideoTitleBar, onPlayProgressListener,
                                onProgressEnableListener, true, onBackPressListener, onUiWitStateAndScreen, jcUserAction,
                                App.user.getUserid(), !nofityEyeClose, eyeCheckedListener, isVideoEyeOpen);
                    }
                } else {
                    if (needFullScreen) {
                        mPlayerWrapper.setVideoPlayer(mPlayer, trainsubjectmissionvideoplayinfoBean.getVideourl(), "",
                                trainsubjectmissionid, null, VideoTitleBar, onPlayProgressListener,
                                onProgressEnableListener, false, onBackPressListener, onUiWitStateAndScreen, jcUserAction,
                                App.user.getUserid(), !nofityEyeClose, eyeCheckedListener, isVideoEyeOpen);
                    } else {
                        mPlayerWrapper.setVideoPlayer(mPlayer, trainsubjectmissionvideoplayinfoBean.getVideourl(), "",
                                trainsubjectmissionid, null, VideoTitleBar, onPlayProgressListener,
                                onProgressEnableListener, true, onBackPressListener, onUiWitStateAndScreen, jcUserAction,
                                App.user.getUserid(), !nofityEyeClose, eyeCheckedListener, isVideoEyeOpen);
                    }
                }
            }
        } else {
            // Live videos always resume from lasttimepoint, converted to ms the same way, and are
            // always set up with the non-full-screen flag true.
            int playTime = videoInfo.getLasttimepoint_second();
            if (videoType == 0) {
                playTime = videoInfo.getLasttimepoint_second();
            }
            Logger.d(TAG, "setUpPlayer", "url=" + videoInfo.getVideourl());
            Logger.d(TAG, "setUpPlayer", "playTime=" + playTime);
            if (playTime >= 0) {
                mSputils.put(videoInfo.getVideourl() + App.user.getUserid(), playTime * 1000);
            }
            mPlayerWrapper.setVideoPlayer(mPlayer, videoInfo.getVideourl(), "",
                    videoId, null, VideoTitleBar, onPlayProgressListener,
                    onProgressEnableListener, true, onBackPressListener, onUiWitStateAndScreen, jcUserAction,
                    App.user.getUserid(), !nofityEyeClose, eyeCheckedListener, isVideoEyeOpen);
        }

        // Applied after the wrapper has been given the eye listener, so the stored eye state
        // matches the new player.
        initEye();

        // With hotpoints and seeking allowed, the in-player hotpoint button is shown only in
        // forced full screen, where the panel below the player is not on screen.
        if (isProgressEnable() && mHotpointList.size() > 0) {
            if (needFullScreen) {
                mPlayer.hotpointTv.setVisibility(View.VISIBLE);
            } else {
                mPlayer.hotpointTv.setVisibility(View.GONE);
            }
            hotpointLl.setVisibility(View.VISIBLE);
        } else {
            hotpointLl.setVisibility(View.GONE);
            mPlayer.hotpointTv.setVisibility(View.GONE);
        }

        // On a mobile-data connection the WiFi dialog starts playback only when confirmed;
        // otherwise the start button is clicked right away.
        if (NetUtil.isMOBILEConnected(this)) {
            showWiFiDialog();
        } else {
            mPlayer.startButton.performClick();
        }

        // The 700 ms delay gives the start click time to act before the full-screen click and the
        // record hand-off.
        if (isWeekend || (!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid()))) {
            mHandler.sendEmptyMessageDelayed(MSG_FULLSCREEN_AND_INIT_FOR_RECORD, 700);
        }
    }

    /**
     * Handles the bound buttons; notice toggles and the ask button trigger immediate server
     * requests.
     */
    @OnClick({R.id.title_back_iv, R.id.notice_one_rl, R.id.video_notice_ins_ll, R.id.video_ask_btn, R.id.exam_enter_tv,
    R.id.doc_download_tv,R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
            case R.id.iv_back:
                onBackPressed();
                break;
            // Opening the notice list also refreshes it at once; the pending poll is removed first
            // so only one five-minute timer remains afterwards.
            case R.id.notice_one_rl:
                showNoticeListView();
                mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                mHandler.sendEmptyMessage(MSG_GET_NOTICE_LIST);
                break;
            case R.id.video_notice_ins_ll:
                noticeOneRl.setVisibility(View.VISIBLE);
                videoNoticeLl.setVisibility(View.GONE);
                videoModuleLl.setVisibility(View.VISIBLE);
                videoNoticeInsArrowIv.setVisibility(View.GONE);
                noticeMoreIv.setVisibility(View.VISIBLE);
                mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                mHandler.sendEmptyMessage(MSG_GET_NOTICE_LIST);
                break;
            // Questions are rate-limited to one per 60 000 ms after a successful voice upload,
            // e.g. a tap 30 s after askTime only shows the toast. askTime is static, so the limit
            // also holds across new instances of this page.
            case R.id.video_ask_btn:
                long currentTimeMillis = System.currentTimeMillis();
                if (askTime == -1 || (currentTimeMillis - askTime >= 60 * 1000)) {
                    askcheck();
                } else {
                    ToastUtil.show(this, "您的提问过于频繁，请在一分钟后提问！");
                }
                break;
            case R.id.exam_enter_tv:
                // Opens the first module's URL only when the mission info, its module list and
                // that URL all exist; otherwise a data-error toast is shown.
                if (trainsubjectmissionvideoplayinfoBean != null
                        && trainsubjectmissionvideoplayinfoBean.getModulelist() != null
                        && trainsubjectmissionvideoplayinfoBean.getModulelist().size() > 0
                        && !TextUtils.isEmpty(trainsubjectmissionvideoplayinfoBean.getModulelist().get(0).getModuleurl())) {
                    CustomUtil.skip2WebActivity(context, trainsubjectmissionvideoplayinfoBean.getModulelist().get(0).getModuleurl());
                } else {
                    ToastUtil.show(context, "数据异常，请退出重试");
                }
                break;
            // Opens the document download page for this mission with fixed "lpdoc" arguments once
            // mission info is loaded.
            case R.id.doc_download_tv:
                if (trainsubjectmissionvideoplayinfoBean != null) {
                    CustomUtil.skip2DocDownloadActivity(context, "lpdoc", trainsubjectmissionid, null, false, 1);
                }
                break;
        }
    }

    /**
     * Outside forced full screen the player first gets a chance to consume back, for example to
     * leave its own full screen. Forced full screen while playing asks for confirmation. Otherwise
     * a fragment is popped, or the final record is sent and the page closes.
     */
    @Override
    public void onBackPressedSupport() {
        if (!needFullScreen && JCVideoPlayer.backPress()) {
            return;
        }
        // 全屏播放中退出时先确认
        if (needFullScreen && curPlayState == 2) {
            showExitDialog();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                pop();
            } else {
                playRecord(true);
                JCVideoPlayer.releaseAllVideos();
                finish();
            }
        }
    }

    /**
     * Resumes listening to the accelerometer for automatic full screen, which onPause stopped. In
     * forced full screen a page that was paused restarts playback and seeks back to the saved
     * position, unless a pop-up dialog is still open, in which case only full screen is restored
     * and the dialog's dismiss restarts playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        if (needFullScreen && isPaused) {
            isPaused = false;
            if (videoPopHtmlDialog != null && videoPopHtmlDialog.isShowing()) {
                isHtmlShowPause = true;
                mHandler.sendEmptyMessageDelayed(MSG_FULLSCREEN, 550);
            } else {
                mPlayer.startButton.performClick();
                isDelayToPlay = true;
            }
        }
        initEye();
    }

    /**
     * Saves the weekend position under the "html" key, closes the regular record and, unless
     * already done or in pop-up mode, the weekend record. It then releases all videos, so playback
     * always has to be restarted from onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause", "");
        if (isWeekend && trainsubjectmissionvideoplayinfoBean != null) {
            Logger.d(TAG, "onPause", "url=" + trainsubjectmissionvideoplayinfoBean.getVideourl()
                    + ", curProgressTimeMs=" + curProgressTimeMs);
            mSputils.put(trainsubjectmissionvideoplayinfoBean.getVideourl() + App.user.getUserid()
                    + "html", (int) (curProgressTimeMs));
        }
        isPaused = true;
        playRecord(true);
        Logger.d(TAG, "onPause", "isRecordCompleteWeedend=" + isRecordCompleteWeedend + ", isPlayForPopHtml=" + isPlayForPopHtml);
        if (!isRecordCompleteWeedend && !isPlayForPopHtml) {
            playRecordWeekend(true);
        }
        sensorManager.unregisterListener(sensorEventListener);
        JCVideoPlayer.releaseAllVideos();
    }

    /*************************
     * 请求网络，获取数据
     *****************************/

    /*****************
     * 视频详情相关
     ***********************/
    private void getVideoInfo() {
        // Loads live-video play info, then sets up the player and, for non-teachers, the module
        // tabs and an immediate notice fetch that re-polls itself. A null reply closes the page;
        // other error codes except 600, 100 and S3 show the server message and close it.
        showProgressDialog("正在获取播放信息...");
        Logic.get().liveVideoPlanInfo(videoId, new Logic.OnLiveVideoPlanInfoResult() {
            @Override
            public void onResDataResult(LiveVideoPlanInfoRet ret) {
                hideProgressDialog();
                if (ret == null) {
                    ToastUtil.show(context, R.string.net_connect_error);
                    finish();
                    return;
                }
                if (Result.checkResult(context, ret, true)) {
                    if (ret.getLivevideoplaninfo() == null) {
                        ToastUtil.show(context, "没有播放信息!");
                        return;
                    }
                    videoInfo = ret.getLivevideoplaninfo();
                    titleTv.setText(videoInfo.getName());
                    setUpPlayer();

                    if (TextUtils.isEmpty(App.user.getDroleid()) || !"TEACHER".equals(App.user.getDroleid())) {
                        initTabAndVp();
                        mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                        mHandler.sendEmptyMessage(MSG_GET_NOTICE_LIST);
                    }

                } else if (ret.getCode() != null
                        && !"600".equals(ret.getCode())
                        && !"100".equals(ret.getCode())
                        && !"S3".equals(ret.getCode())) {
                    ToastUtil.show(context, ret.getMsg());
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
     * LIVEVIDEO is the course type for ordinary live videos and VIDEO for types 1 and 2; weekend
     * pages query by mission id. The panel is hidden here and setUpPlayer shows it again when
     * hotpoints and seeking allow.
     */
    private void hotpointlist() {
        showProgressDialog("正在获取课程热点信息...");
        String courseType = "LIVEVIDEO";
        if (videoType == 1 || videoType == 2) {
            courseType = "VIDEO";
        }
        String courseId = videoId;
        if (isWeekend) {
            courseId = trainsubjectmissionid;
        }
        Logic.get().hotpointlist(courseType, courseId, new Logic.OnhotpointlistResult() {
            @Override
            public void onResDataResult(HotpointlistRet ret) {
                hideProgressDialog();
                hotpointLl.setVisibility(View.GONE);
                if (ret != null) {
                    if (Result.checkResult(context, ret, true)) {
                        // An empty or missing list keeps whatever was already in mHotpointList
                        // instead of clearing it.
                        if (ret.getHotpointList() != null && ret.getHotpointList().size() != 0) {
                            mHotpointList.clear();
                            mHotpointList.addAll(ret.getHotpointList());
                            hotpointAdapter.notifyDataSetChanged();
                        }
                    } else if (ret.getCode() != null
                            && !"600".equals(ret.getCode())
                            && !"100".equals(ret.getCode())
                            && !"S3".equals(ret.getCode())) {
                        ToastUtil.show(context, ret.getMsg());
                    }
                }

                // Success and failure both continue to the play-info request, so hotpoints are
                // settled before setUpPlayer decides their visibility.
                if (isWeekend) {
                    getMissionVideoinfo();
                } else {
                    getVideoInfo();
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                hotpointLl.setVisibility(View.GONE);
                if (isWeekend) {
                    getMissionVideoinfo();
                } else {
                    getVideoInfo();
                }
            }


        });
    }

    /*****************
     * 周末课视频相关
     ***********************/
    private MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean trainsubjectmissionvideoplayinfoBean;
    /**
     * Mission id from the "trainsubjectmission_id" extra; together with the mission play info
     * above (null until getMissionVideoinfo succeeds) it drives the weekend and type 1/2 paths.
     */
    private String trainsubjectmissionid;

    /**
     * Types 1 and 2 read videoplaninfo and type 0 reads trainsubjectmissionvideoplayinfo, and
     * either must carry a video url or nothing is played. The pop-up mode flag is computed before
     * setUpPlayer because the state callbacks set off by starting playback read it.
     */
    private void getMissionVideoinfo() {
        showProgressDialog("正在获取播放信息...");
        Logic.get().missionVideoinfo(videoType, trainsubjectmissionid,
                new Logic.OnMissionVideoinfoResult() {
                    @Override
                    public void onResDataResult(MissionVideoinfoRet ret) {
                        hideProgressDialog();
                        if (ret == null) {
                            ToastUtil.show(context, R.string.net_connect_error);
                            finish();
                            return;
                        }
                        if (Result.checkResult(context, ret, true)) {
                            if ((videoType == 1 || videoType == 2) && (ret.getVideoplaninfo() == null
                                    || TextUtils.isEmpty(ret.getVideoplaninfo().getVideourl()))) {
                                ToastUtil.show(context, "没有播放信息!");
                                return;
                            }
                            if (videoType == 0 && (ret.getTrainsubjectmissionvideoplayinfo() == null
                                    || TextUtils.isEmpty(ret.getTrainsubjectmissionvideoplayinfo().getVideourl()))) {
                                ToastUtil.show(context, "没有播放信息!");
                                return;
                            }

                            if (videoType == 1 || videoType == 2) {
                                trainsubjectmissionvideoplayinfoBean = ret.getVideoplaninfo();
                            } else {
                                trainsubjectmissionvideoplayinfoBean = ret.getTrainsubjectmissionvideoplayinfo();
                            }
                            // From here videoId holds the video base id rather than the intent's
                            // course id, and later reports and questions send this value.
                            videoId = trainsubjectmissionvideoplayinfoBean.getVideobaseid() + "";
                            if (videoType == 1 || videoType == 2) {
                                titleTv.setText(trainsubjectmissionvideoplayinfoBean.getName());
                            } else {
                                titleTv.setText(trainsubjectmissionvideoplayinfoBean.getVideotitle());
                            }
                            isPlayForPopHtml = isPlayForPopHtml();
                            setUpPlayer();

                            // The branch after type 1 only matches type 2 outside forced full
                            // screen: the document panel is shown only to teachers when the status
                            // is "已审核", and the exam panel shows locked or unlocked text from
                            // isunlockedexam.
                            if (videoType == 1) {
                                initTabAndVp();
                            } else if ((videoType == 1 || videoType == 2) && !needFullScreen) {
                                if (!TextUtils.isEmpty(trainsubjectmissionvideoplayinfoBean.getDocumentsStatus())
                                        && "已审核".equals(trainsubjectmissionvideoplayinfoBean.getDocumentsStatus())
                                        && !TextUtils.isEmpty(App.user.getDroleid())
                                        && "TEACHER".equals(App.user.getDroleid())) {
                                    docDownloadRl.setVisibility(View.VISIBLE);
                                    docUnuploadRl.setVisibility(View.GONE);
                                } else {
                                    docDownloadRl.setVisibility(View.GONE);
                                    docUnuploadRl.setVisibility(View.VISIBLE);
                                }

                                if (!TextUtils.isEmpty(trainsubjectmissionvideoplayinfoBean.getIsunlockedexam())
                                        && "YES".equals(trainsubjectmissionvideoplayinfoBean.getIsunlockedexam())) {
                                    examInsTv.setText("配套练习已解锁");
                                    examLockLogoIv.setImageResource(R.mipmap.exam_unlock);
                                    examLineV.setVisibility(View.VISIBLE);
                                    examEnterTv.setVisibility(View.VISIBLE);
                                } else {
                                    examInsTv.setText("视频观看完毕后可解锁配套练习");
                                    examLockLogoIv.setImageResource(R.mipmap.exam_lock);
                                    examLineV.setVisibility(View.GONE);
                                    examEnterTv.setVisibility(View.GONE);
                                }
                                examTimeTv.setText(trainsubjectmissionvideoplayinfoBean.getExamenddatetime());
                            } else if (!needFullScreen && (TextUtils.isEmpty(App.user.getDroleid())
                                    || !"TEACHER".equals(App.user.getDroleid()))) {
                                initTabAndVp();
                            }
                        } else if (ret.getCode() != null
                                && !"600".equals(ret.getCode())
                                && !"100".equals(ret.getCode())
                                && !"S3".equals(ret.getCode())) {
                            ToastUtil.show(context, ret.getMsg());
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

    /*****************
     * 播放记录保存
     ***********************/
    //周末课
    private void playRecordWeekend(final boolean isComplete) {
        // Only type-0 weekend videos with a known url are reported here; types 1 and 2 go through
        // playRecord instead.
        if (!hasUrl) {
            return;
        }
        if (videoType == 1 || videoType == 2) {
            return;
        }
        if (!isWeekend) {
            return;
        }
        if (playRecordId == null) {
            playRecordId = "";
        }

        // The weekend interval falls back to 60000 ms when no start time was kept, or to 0 for a
        // final report. Example: curPlayTime 100000 and now 160500 gives 60500 ms added to
        // totalPlayTimeWeekend. The total is cumulative and is sent as a string.
        long playTime = isComplete ? 0 : 60 * 1000;
        long curMil = System.currentTimeMillis();
        if (curPlayTime != -1) {
            playTime = curMil - curPlayTime;
        }
        if (isComplete) {
            curPlayTime = -1;
        } else {
            curPlayTime = curMil;
        }
        Logger.d(TAG, "playRecordWeekend", "videoId=" + videoId + ", playRecordId=" + playRecordId
                + ", playTime=" + playTime);
        if (playRecordId == null) {
            playRecordId = "";
        }

        totalPlayTimeWeekend += playTime;
        // Sends the cumulative total together with the start point and current position; the start
        // flag decides whether the server treats laststartpointms as a new start.
        Logic.get().submitvideoplayrecord(trainsubjectmissionid, videoId, playRecordId, totalPlayTimeWeekend + "",
                ischangestartpoint, laststartpointms, curProgressTimeMs, new Logic.OnSubmitvideoplayrecordResult() {

                    @Override
                    public void onResDataResult(SavePlayRecordRet ret) {
                        // After any reply the start point is no longer new, so following reports
                        // within the same stretch send "NO".
                        ischangestartpoint = "NO";
                        if (isAutoComplete) {
                            videoCompleteRecord();
                        }
                        if (ret != null && Result.checkResult(context, ret, true)) {
                            playRecordId = ret.getPlayrecordid();
                        }
                        // A final report after auto-completion closes the record: the id, total
                        // and start point are reset so the next viewing creates a new record.
                        if (isAutoComplete && isComplete) {
                            isAutoComplete = false;
                            playRecordId = "";
                            totalPlayTimeWeekend = 0;
                            laststartpointms = 0;
                        } else if (!isComplete) {
                            isRecordCompleteWeedend = false;
                            Message msg = new Message();
                            msg.what = MSG_PLAY_RECORD_WEEKEND;
                            msg.obj = false;
                            mHandler.sendMessageDelayed(msg, 60 * 1000);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // On failure the same reset and rescheduling happen, so a lost report does
                        // not stop the one-minute chain; the start flag stays "YES".
                        if (isAutoComplete && isComplete) {
                            playRecordId = "";
                            totalPlayTimeWeekend = 0;
                        }
                        if (isAutoComplete) {
                            videoCompleteRecord();
                        }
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

    //平时课及视频类型1、2
    private void playRecord(final boolean isComplete) {
        // Handles live videos and types 1 and 2, including weekend ones; type-0 weekend videos are
        // reported only by playRecordWeekend.
        if (isWeekend && videoType != 1 && videoType != 2) {
            return;
        }
        if (!hasUrl) {
            return;
        }

        Logger.d(TAG, "playRecord", "curPlayTime=" + curPlayTime + ", isComplete=" + isComplete);
        // A final call with no open interval sends nothing, so repeated pause, back and onPause
        // calls do not send duplicate final reports.
        if (curPlayTime == -1 && isComplete) {
            return;
        }

        // Without an open interval the first report counts 1000 ms; otherwise the elapsed wall
        // time is used, e.g. an interval opened at 200 000 and reported at 500 000 adds 300 000
        // ms.
        long playTime = 1000;
        long curMil = System.currentTimeMillis();
        if (curPlayTime != -1) {
            playTime = curMil - curPlayTime;
        }
        if (isComplete) {
            curPlayTime = -1;
        } else {
            curPlayTime = curMil;
        }
        Logger.d(TAG, "playRecord", "videoId=" + videoId + ", playRecordId=" + playRecordId
                + ", playTime=" + playTime);
        if (playRecordId == null) {
            playRecordId = "";
        }

        totalPlayTime += playTime;
        // Playback position in whole seconds, e.g. 83 500 ms gives 83; after auto-completion the
        // player's duration in seconds is sent instead together with "YES", and the flag is
        // cleared here.
        int msPlayTime = (int) (curProgressTimeMs / 1000);
        String isCompleteQuery = "NO";
        if (isAutoComplete) {
            isCompleteQuery = "YES";
            isAutoComplete = false;
            msPlayTime = mPlayer.getDuration() / 1000;
        }

        // Types 1 and 2 report against the mission id as exam records, and their reply id comes
        // from userviewid instead of playrecordid.
        String courseId = videoId;
        if (videoType == 1 || videoType == 2) {
            courseId = trainsubjectmissionid;
        }

        boolean isExam = false;

        if (videoType == 1 || videoType == 2) {
            isExam = true;
        }

        Logic.get().savePlayRecord(isExam, isCompleteQuery, courseId, "COVER", playRecordId,
                totalPlayTime + "", "NO", msPlayTime, new Logic.OnSavePlayRecordResult() {

                    @Override
                    public void onResDataResult(SavePlayRecordRet ret) {
                        if (ret != null && Result.checkResult(context, ret, true)) {
                            if (videoType == 1 || videoType == 2) {
                                playRecordId = ret.getUserviewid();
                            } else {
                                playRecordId = ret.getPlayrecordid();
                            }
                        }
                        // A final report closes the record on success or failure; non-final ones
                        // reschedule the next report five minutes later.
                        if (isComplete) {
                            curPlayTime = -1;
                            playRecordId = "";
                            totalPlayTime = 0;
                        } else if (!isComplete) {
                            Message msg = new Message();
                            msg.what = MSG_PLAY_RECORD;
                            msg.obj = false;
                            mHandler.sendMessageDelayed(msg, 5 * 60 * 1000);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (isComplete) {
                            curPlayTime = -1;
                            playRecordId = "";
                            totalPlayTime = 0;
                        }
                        if (!isComplete) {
                            Message msg = new Message();
                            msg.what = MSG_PLAY_RECORD;
                            msg.obj = false;
                            mHandler.sendMessageDelayed(msg, 5 * 60 * 1000);
                        }
                    }
                });
    }

    /**
     * 周末课完成播放记录
     */
    private void videoCompleteRecord() {
        // Tells the server the weekend video was fully watched; only runs while isAutoComplete is
        // still set, and its reply is not used.
        if (!isAutoComplete) {
            return;
        }
        Logic.get().videocomplete(trainsubjectmissionid, videoId, new Logic.OnVideocompleteResult() {
            @Override
            public void onResDataResult(Result ret) {
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /*****************
     * viewpager tablayout 相关
     ***********************/
    private void initTabAndVp() {
        // Modules come from the mission info for type 1 or weekend pages, otherwise from the live
        // info; with neither present the previous list stays.
        if ((videoType == 1 || isWeekend) && trainsubjectmissionvideoplayinfoBean != null) {
            modulelist = trainsubjectmissionvideoplayinfoBean.getModulelist();
        } else if (videoInfo != null) {
            modulelist = videoInfo.getModulelist();
        }
        if (modulelist != null && modulelist.size() > 0) {
            int size = modulelist.size();
            tabLineV.setVisibility(View.VISIBLE);
            // Exam and document modules get dedicated fragments built from the mission info; every
            // other module becomes a web page, and the LPM_MY_ASK one is remembered so voice
            // uploads can reload it.
            for (ModulelistBean modulelistBean : modulelist) {
                if ("VM_USER_VPEXAM".equals(modulelistBean.getModulecode())) {
                    ExamLockFragment examLockFragment = ExamLockFragment.newInstance(trainsubjectmissionvideoplayinfoBean);
                    fragments.add(examLockFragment);
                } else if ("XBM_INFORMATION".equals(modulelistBean.getModulecode())) {
                    XiaobenDocFragment xiaobenDocFragment = XiaobenDocFragment.newInstance(trainsubjectmissionid, trainsubjectmissionvideoplayinfoBean);
                    fragments.add(xiaobenDocFragment);
                } else {
                    WebFragment webFragment = WebFragment.newInstance(modulelistBean.getModulename(),
                            modulelistBean.getModuleurl());
                    fragments.add(webFragment);
                    if ("LPM_MY_ASK".equals(modulelistBean.getModulecode())) {
                        askUrl = modulelistBean.getModuleurl();
                        mAskFragment = webFragment;
                    }
                }
            }

            mAdapter = new VideoModuleAdapter(getSupportFragmentManager(), fragments);
            videoModuleVp.setAdapter(mAdapter);
            for (int i = 0; i < size; i++) {
                ModulelistBean modulelistBean = modulelist.get(i);
                videoModuleTb.addTab(videoModuleTb.newTab().setText(modulelistBean.getModulename()));
            }
            // setupWithViewPager rebuilds the tabs from the pager adapter, so the names are set
            // again by index afterwards to show each module's name.
            videoModuleTb.setupWithViewPager(videoModuleVp);
            for (int i = 0; i < size; i++) {
                ModulelistBean modulelistBean = modulelist.get(i);
                videoModuleTb.getTabAt(i).setText(modulelistBean.getModulename());
            }
            int defaultIndex = 0;
            // The first module marked "YES" becomes the default tab; with none marked, index 0 is
            // used.
            for (int i = 0; i < size; i++) {
                ModulelistBean modulelistBean = modulelist.get(i);
                Logger.d(TAG, "initTabAndVp", "i=" + i + ", modulename=" + modulelistBean.getModulename()
                        + ", isdefalult=" + modulelistBean.getIsdefalult());
                if (!TextUtils.isEmpty(modulelistBean.getIsdefalult())
                        && "YES".equals(modulelistBean.getIsdefalult())) {
                    defaultIndex = i;
                    break;
                }
            }

            CustomUtil.setIndicator(context, videoModuleTb, 10, 10);
            videoModuleVp.setCurrentItem(0);
            videoModuleVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ModulelistBean modulelistBean = modulelist.get(position);
                    Logger.d(TAG, "onPageSelected", "position=" + position);
                    if (("LPM_MY_ASK".equals(modulelistBean.getModulecode()) && !isReplay)
                            || "XBM_MY_ASK".equals(modulelistBean.getModulecode())) {
                        videoAskBtn.setVisibility(View.VISIBLE);
                        videoAskLineV.setVisibility(View.VISIBLE);
                    } else {
                        videoAskBtn.setVisibility(View.GONE);
                        videoAskLineV.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The default tab is selected after the listener is attached so the ask button follows
            // it; index 0 is already current and is not selected again.
            if (defaultIndex > 0 && defaultIndex < size) {
                videoModuleTb.getTabAt(defaultIndex).select();
            }
        } else {
            tabLineV.setVisibility(View.GONE);
        }
    }

    /*****************
     * 公告相关
     ***********************/
    private void getNoticeList() {
        // Fetches notices for the current videoId, refreshes the list and the one-line bar, and
        // opens a detail dialog for notices newer than the last one presented.
        Logic.get().getNoticeList(videoId, "", new Logic.OnGetNoticeListResult() {
            @Override
            public void onResDataResult(GetNoticeListRet ret) {
                if (ret != null) {
                    if (Result.checkResult(context, ret, true)) {
                        if (noticeList == null) {
                            noticeList = new ArrayList<NewestnoticeBean>();
                        }
                        noticeList.clear();
                        if (ret.getNoticelist() != null && ret.getNoticelist().size() > 0) {
                            List<NewestnoticeBean> list = ret.getNoticelist();
                            noticeList.addAll(list);
                            int lastPos = -1;
                            int noticeItemSize = noticeList.size();
                            if (curShowTime != 0) {
                                // The walk treats index 0 as the newest and goes from the oldest
                                // end. With publish times 300, 200, 100 at indexes 0–2 and
                                // curShowTime 200, index 1 matches and lastPos becomes 0, so only
                                // index 0 is shown. A newer unseen time makes lastPos that index,
                                // and when nothing is newer lastPos stays -1 and no dialog opens.
                                for (int i = noticeItemSize - 1; i >= 0; i--) {
                                    long listShowTime = DateUtil.dateToStamp(noticeList.get(i).getPublishdate(),
                                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                    if (curShowTime == listShowTime) {
                                        lastPos = i - 1;
                                        break;
                                    } else if (curShowTime < listShowTime) {
                                        lastPos = i;
                                        break;
                                    }
                                }
                            } else if (noticeItemSize > 0) {
                                lastPos = noticeItemSize - 1;
                            }
                            // curShowTime advances to the time of index 0 only when a dialog is
                            // shown, so the same notices are not presented twice.
                            if (lastPos >= 0) {
                                curShowTime = DateUtil.dateToStamp(noticeList.get(0).getPublishdate(),
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                showNoticeDetailDialog(0, lastPos);
                            }
                        }

                        noticeAdapter.notifyDataSetChanged();
                        updateOneNoticeView();
                    } else if (ret.getCode() != null
                            && !"600".equals(ret.getCode())
                            && !"100".equals(ret.getCode())
                            && !"S3".equals(ret.getCode())) {
                        ToastUtil.show(context, ret.getMsg());
                    }
                } else {
                    ToastUtil.show(context, R.string.net_connect_error);
                }
                // Polling repeats every 5 minutes whatever the outcome, until the page is
                // destroyed.
                if (!isPageDestroyed) {
                    mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                    mHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_LIST, 5 * 60 * 1000);
                }
            }

            @Override
            public void onFailed() {
                // The network failure path keeps polling as well, so a temporary outage does not
                // end notice updates.
                if (!isPageDestroyed) {
                    mHandler.removeMessages(MSG_GET_NOTICE_LIST);
                    mHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_LIST, 5 * 60 * 1000);
                }
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    /**
     * Returns from the notice list to the module area and refreshes the one-line notice bar.
     */
    private void showOneNoticeView() {
        videoNoticeLl.setVisibility(View.GONE);
        videoModuleLl.setVisibility(View.VISIBLE);
        updateOneNoticeView();
    }

    /**
     * Shows the count and the newest notice in the bar. A notice with no text shows one "[图片]" per
     * picture, e.g. two pictures give the token twice.
     */
    private void updateOneNoticeView() {
        if (noticeList == null || noticeList.size() <= 0 || noticeList.get(0) == null) {
            noticeTitleTv.setText("暂无公告");
            noticeTimeTv.setText("");
            noticeContentTv.setText("");
        } else {
            NewestnoticeBean bean = noticeList.get(0);
            noticeTitleTv.setText("公告" + noticeList.size());
            // The publish time is re-formatted from seconds precision to minutes, e.g. a
            // "yyyy-MM-dd HH:mm:ss" value becomes "yyyy.MM.dd HH:mm".
            String time = DateUtil.dateToString(DateUtil.StrToDate(bean.getPublishdate(),
                    "yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy.MM.dd HH:mm"));
            noticeTimeTv.setText(time);
            String content = bean.getContent();
            if (content == null) {
                content = "";
            }
            if (TextUtils.isEmpty(content) && bean.getPicurllist() != null && bean.getPicurllist().size() > 0) {
                List<String> picUrls = bean.getPicurllist();
                for (String picUrl : picUrls) {
                    content += "[图片]";
                }
            }
            noticeContentTv.setText(content);
        }
    }

    /**
     * Swaps the module area for the full notice list and turns the "more" icon into the collapse
     * arrow.
     */
    private void showNoticeListView() {
        videoNoticeLl.setVisibility(View.VISIBLE);
        noticeOneRl.setVisibility(View.GONE);
        videoModuleLl.setVisibility(View.GONE);
        noticeMoreIv.setVisibility(View.GONE);
        videoNoticeInsArrowIv.setVisibility(View.VISIBLE);
    }

    /*****************
     * 提问相关
     ***********************/
    private void initAskDialog() {
        // Built lazily the first time askcheck reports AVAILABLE and reused afterwards. The voice
        // option appears when either the live info or the mission info allows voice questions; the
        // dialog is full width and wraps its height.
        View addDialogView = LayoutInflater.from(context).inflate(R.layout.menu_input_func, null);
        addDialogView.findViewById(R.id.image_text_btn).setOnClickListener(onAskClickListener);
        View voiceLineV = addDialogView.findViewById(R.id.voice_line_v);
        Button voiceBtn = (Button) addDialogView.findViewById(R.id.voice_btn);
        if (videoInfo != null && "YES".equals(videoInfo.getIsallowvoiceask())) {
            voiceLineV.setVisibility(View.VISIBLE);
            voiceBtn.setVisibility(View.VISIBLE);
            voiceBtn.setOnClickListener(onAskClickListener);
        } else if (trainsubjectmissionvideoplayinfoBean != null && "YES".equals(trainsubjectmissionvideoplayinfoBean.getIsallowvoiceask())) {
            voiceLineV.setVisibility(View.VISIBLE);
            voiceBtn.setVisibility(View.VISIBLE);
            voiceBtn.setOnClickListener(onAskClickListener);
        } else {
            voiceLineV.setVisibility(View.GONE);
            voiceBtn.setVisibility(View.GONE);
        }
        addDialogView.findViewById(R.id.menu_input_cancel).setOnClickListener(onAskClickListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        askDialogHelper = new CustomDialogHelper(this, R.style.MyDialogStyle);
        askDialogHelper.setContentView(addDialogView, layoutParams);
    }

    /**
     * Text questions open VideoAskActivity; voice questions first request microphone and storage
     * through AndPermission, whose callback opens the recorder.
     */
    private View.OnClickListener onAskClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_text_btn:
                    Intent intent = new Intent(VideoActivity.this, VideoAskActivity.class);
                    // Weekend and type 1 questions are filed against the mission id, all others
                    // against videoId.
                    if (isWeekend || videoType == 1) {
                        intent.putExtra("course_id", trainsubjectmissionid);
                    } else {
                        intent.putExtra("course_id", videoId);
                    }
                    intent.putExtra("video_type", videoType);
                    intent.putExtra("ask_url", askUrl);
                    intent.putExtra("is_weekend", isWeekend);
                    context.startActivity(intent);
                    askDialogHelper.dismiss();
                    break;
                case R.id.menu_input_cancel:
                    askDialogHelper.dismiss();
                    break;
                case R.id.voice_btn:
                    askDialogHelper.dismiss();
                    AndPermission.with(VideoActivity.this)
                            .requestCode(REQUEST_CODE_PERMISSION_MICROPHONE)
                            .permission(Permission.MICROPHONE, Permission.STORAGE)
                            .callback(permissionListener)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    // 展示权限说明，询问用户是否开启权限
                                    AndPermission.rationaleDialog(VideoActivity.this, rationale).show();
                                }
                            })
                            .start();
                    break;

            }
        }
    };

    /**
     * Holds the running upload so onSend can refuse a second upload until this one has finished.
     */
    private AsyncTask<?, ?, ?> uploadVoiceTask;
    /**
     * Before recording, the open regular record is closed, the auto full-screen sensor is stopped
     * and playback released; the dialog is created once and reused.
     */
    private void showVoiceDialog() {
        playRecord(true);
        sensorManager.unregisterListener(sensorEventListener);
        JCVideoPlayer.releaseAllVideos();
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(this, R.style.MyDialogStyle, onVoiceDialogDismissListener, videoId);
        }
        voiceDialog.show();
    }


    /**
     * onSend starts an upload only when none is running; onDismiss restores the sensor and reloads
     * the ask page so a new question shows up there.
     */
    VoiceDialog.OnVoiceDialogDismissListener onVoiceDialogDismissListener = new VoiceDialog.OnVoiceDialogDismissListener() {
        @Override
        public void onSend() {
            if (uploadVoiceTask == null || uploadVoiceTask.getStatus() == AsyncTask.Status.FINISHED) {
                voiceDialog.setSendingSpeak(true);
                uploadVoiceTask = new UploadVoiceTask(context)
                        .execute();
            }
        }

        @Override
        public void onDismiss() {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(sensorEventListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            if (mAskFragment != null) {
                mAskFragment.reloadWeb();
            }
        }
    };
    /**
     * Time of the last successful voice upload in ms, -1 when none; read by the ask button to
     * enforce the one-minute interval.
     */
    public static long askTime = -1;

    /**
     * Uploads the recorded audio file as a question and reports the result on the dialog.
     */
    private class UploadVoiceTask extends ProgressTask<Result> {

        protected UploadVoiceTask(Context context) {
            super(context, false);
        }

        @Override
        protected Result getData() throws Exception {
            // The duration is always sent as -1; type 1 questions go against the mission id, all
            // others against videoId.
            int msDuration = -1;
            String courseId = videoId;
            if (videoType == 1) {
                courseId = trainsubjectmissionid;
            }
            Result ret = Logic.get().submitAudioAsk(videoType, courseId,
                    new File(voiceDialog.getAudioFileName()), msDuration);
            return ret;
        }

        @Override
        protected void onLoadFinished(final Result result) {
            voiceDialog.setSendingSpeak(false);
            // On success the upload time is recorded for rate limiting, the dialog is closed and
            // the sensor and ask page are restored; a null result gets a generic retry toast.
            if (Result.checkResult(context, result, false)) {
                askTime = System.currentTimeMillis();
                ToastUtil.show(context, "语音上传成功");
                voiceDialog.releaseMediaplayer();
                voiceDialog.dismiss();
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(sensorEventListener, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
                if (mAskFragment != null) {
                    mAskFragment.reloadWeb();
                }
            } else if (result == null) {
                ToastUtil.show(context, "发送失败，请重试！");
            } else if (result != null && result.getCode() != null
                    && !"600".equals(result.getCode())
                    && !"100".equals(result.getCode())
                    && !"S3".equals(result.getCode())) {
                ToastUtil.show(context, result.getMsg());
            }
        }
    }


    /*******************************弹窗相关****************************************/
    private void pauseForShowHtmlDialog(String msgURL) {
        // Saves the position under the "html" key, closes the regular record and releases
        // playback, then opens the pop-up 500 ms later through MSG_SHOW_HTML_DIALOG.
        Logger.d(TAG, "showPopHtmlDialog", "url=" + msgURL + ", curProgressTimeMs=" + curProgressTimeMs);
        mSputils.put(trainsubjectmissionvideoplayinfoBean.getVideourl() + App.user.getUserid()
                + "html", (int) (curProgressTimeMs));
        playRecord(true);
        JCVideoPlayer.releaseAllVideos();
        Message msg1 = new Message();
        msg1.what = MSG_SHOW_HTML_DIALOG;
        msg1.obj = msgURL;
        mHandler.sendMessageDelayed(msg1, 500);
    }

    /**
     * Opens a pop-up page and pauses playback; the position is saved under the "html" key so the
     * restart on dismiss seeks back to it.
     */
    private void showPopHtmlDialog(String msgURL) {
        Logger.d(TAG, "showPopHtmlDialog", "url=" + msgURL + ", curProgressTimeMs=" + curProgressTimeMs);
        Logger.d(TAG, "showPopHtmlDialog", "currentState=" + mPlayer.getState());
        String url = msgURL;
        // A non-null URL gets the token suffix appended and then the final URL transformation; a
        // null URL is passed to the dialog as it is.
        if (msgURL != null) {
            url += CustomUtil.getTokenForUrl(url);
            url = CustomUtil.getFinalUrl(url);
        }
        videoPopHtmlDialog = new VideoPopHtmlDialog(this, R.style.MyDialogStyle, url,
                new VideoPopHtmlDialog.OnVideoPopHtmlDialogListener() {

                    @Override
                    public void onDismiss() {
                        // Dismissal leaves pop-up mode and restarts playback with isDelayToPlay
                        // set, so the following state 2 seeks to the saved position; unless the
                        // page was resumed under the dialog, the player is released first.
                        Logger.d(TAG, "showPopHtmlDialog->onDismiss", "currentState=" + mPlayer.getState());
                        isPlayForPopHtml = false;
                        if (isHtmlShowPause) {
                            isHtmlShowPause = false;
                            mPlayer.startButton.performClick();
                            isDelayToPlay = true;
                        } else {
                            JCVideoPlayer.releaseAllVideos();
                            mPlayer.startButton.performClick();
                            isDelayToPlay = true;
                        }
                    }
                });
        videoPopHtmlDialog.show();
        mSputils.put(trainsubjectmissionvideoplayinfoBean.getVideourl() + App.user.getUserid()
                + "html", (int) (curProgressTimeMs));
        mPlayer.pausePlay();
    }


    /**
     * Confirming the mobile-data warning starts playback the same way a direct start would.
     */
    WiFiVideoDialog.OnDialogClickListener onDialogClickListener = new WiFiVideoDialog.OnDialogClickListener() {

        @Override
        public void onOkClick() {
            mPlayer.startButton.performClick();
        }
    };

    /**
     * The warning dialog is created once and shown again on later calls.
     */
    private void showWiFiDialog() {
        if (wiFiVideoDialog == null) {
            wiFiVideoDialog = new WiFiVideoDialog(this, R.style.MyDialogStyle, onDialogClickListener);
        }
        wiFiVideoDialog.show();
    }

    /**
     * Confirming exit pops a fragment when more than one is on the back stack; otherwise playback
     * is released and the page closes.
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
     * Shown only from onBackPressedSupport while playing in forced full screen; created once and
     * reused.
     */
    private void showExitDialog() {
        if (videoExitDialog == null) {
            videoExitDialog = new VideoExitDialog(this, R.style.MyDialogStyle, videoExitDialogClickListener);
        }
        videoExitDialog.show();
    }

    /**
     * Asks the server whether a question may be filed for this course; only the flag "AVAILABLE"
     * opens the ask dialog, other flags show the server's description.
     */
    private void askcheck() {
        showProgressDialog("正在查询提问状态...");
        String courseId = videoId;
        if (isWeekend) {
            courseId = trainsubjectmissionid;
        }
        Logic.get().askcheck(videoType, isWeekend, courseId, new Logic.OnAskcheckResult() {

            @Override
            public void onResDataResult(AskcheckRet ret) {
                hideProgressDialog();
                if (Result.checkResult(VideoActivity.this, ret, true)) {
                    if (!TextUtils.isEmpty(ret.getFlag()) && "AVAILABLE".equals(ret.getFlag())) {
                        if (askDialogHelper == null) {
                            initAskDialog();
                        }
                        askDialogHelper.show();
                    } else {
                        ToastUtil.show(VideoActivity.this, ret.getDesc());
                    }
                } else if (ret != null && ret.getCode() != null
                        && !"600".equals(ret.getCode())
                        && !"100".equals(ret.getCode())
                        && !"S3".equals(ret.getCode())) {
                    ToastUtil.show(VideoActivity.this, ret.getMsg());
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(VideoActivity.this, R.string.net_connect_error);
            }
        });
    }

    /**
     * External play/pause requests toggle the start button only when the current state matches, so
     * a repeated "pause" does not resume playback and a repeated "play" does not pause it.
     */
    @Subscribe
    public void disposeEvent(VideoPlayEvent videoPlayEvent) {
        Logger.d(TAG, "disposeEvent-VideoPlayEvent", "videoPlayEvent=" + videoPlayEvent);
        String type = videoPlayEvent.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if ("pause".equals(type)) {
            // 2: 播放中
            if (mPlayer.getState() == 2) {
                mPlayer.startButton.performClick();
            }
        } else if ("play".equals(type)) {
            // 5: 已暂停
            if (mPlayer.getState() == 5) {
                mPlayer.startButton.performClick();
            }
        }
    }

    /**
     * Granting opens the voice recorder; a permanent denial offers the system settings page with
     * its own request code.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_MICROPHONE) {
                showVoiceDialog();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_MICROPHONE) {
                if (AndPermission.hasAlwaysDeniedPermission(VideoActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(VideoActivity.this, REQUEST_CODE_SETTING_MICROPHONE).show();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode=" + requestCode + "; resultCode=" + resultCode);
    }

    /**
     * Created in initData and registered with the accelerometer while the page is resumed or the
     * voice dialog is closed.
     */
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    /**
     * A new popup is built on each request from the current hotpoint list and reuses the strip's
     * click listener.
     */
    private void showHotpointPop() {
        hotpointPopupWindow = new HotpointPopupWindow(this,mHotpointList,"", hotpointItemClick);
        hotpointPopupWindow.show();
    }

    /************护眼开始****************/
    private FrameLayout viewLandscape;
    /**
     * Given to the player wrapper for its eye-protection switch; it keeps isVideoEyeOpen in step
     * with the switch so initEye can re-apply it after resume or setup.
     */
    private CompoundButton.OnCheckedChangeListener eyeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Logger.d(TAG, "onCheckedChanged", "isChecked=" + isChecked);
            if (isChecked) {
                isVideoEyeOpen = true;
                setEyeOpen();
                ToastUtil.show(context, "已开启护眼模式");
            } else {
                isVideoEyeOpen = false;
                setEyeClose();
                ToastUtil.show(context, "已关闭护眼模式");
            }
        }
    };
    private boolean isVideoEyeOpen = false;

    /**
     * Re-applies the eye state after setup and on resume; a true "eye_open" preference leaves the
     * screen untouched.
     */
    private void initEye() {
        boolean nofityEyeClose = (boolean) mSputils.get("eye_open", false);
        if (nofityEyeClose) {
            return;
        }
        if (isVideoEyeOpen) {
            setEyeOpen();
        } else {
            setEyeClose();
        }
    }

    /**
     * With the "eye_open" preference set the landscape overlay is forced on; otherwise the
     * checkbox is added so the user can toggle it. The overlay is created before applying the
     * colour because the open and close calls need it.
     */
    private void setEyeLandscape() {
        boolean eyeClose = (boolean) mSputils.get("eye_open", false);
        if (eyeClose) {
            isVideoEyeOpen = true;
        } else {
            addEyeView();
        }
        initEyeLandscape();
        if (isVideoEyeOpen) {
            openEyeLandscape();
        } else {
            closeEyeLandscape();
        }
    }

    /**
     * The checkbox is inflated once and keeps the overlay in step with its state; it is placed at
     * the right centre of the content view with a 10 dp margin.
     */
    private void addEyeView() {
        Logger.d(TAG, "addEyeView", "eyeOpenCb=" + eyeOpenCb);
        if (eyeOpenCb == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View eyeCbV = inflater.inflate(R.layout.video_check, null);
            eyeOpenCb = (CheckBox) eyeCbV.findViewById(R.id.video_eye_cb);
            Logger.d(TAG, "addEyeView", "isVideoEyeOpen=" + isVideoEyeOpen);
            eyeOpenCb.setChecked(isVideoEyeOpen);
            eyeOpenCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isVideoEyeOpen = true;
                        openEyeLandscape();
                    } else {
                        isVideoEyeOpen = false;
                        closeEyeLandscape();
                    }
                }
            });
        }

        if (contentLandscape == null) {
            contentLandscape = (FrameLayout) findViewById(android.R.id.content);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = Util.dp2px(context, 10);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        contentLandscape.addView(eyeOpenCb, lp);
    }

    /**
     * The overlay is created once, transparent and covering the whole content view, then only
     * recoloured by the open and close methods.
     */
    protected void initEyeLandscape() {
        if (contentLandscape == null) {
            contentLandscape = (FrameLayout) findViewById(android.R.id.content);
        }
        if (viewLandscape == null) {
            viewLandscape = new FrameLayout(this);
            viewLandscape.setBackgroundColor(Color.TRANSPARENT);

            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            wl.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            wl.width = FrameLayout.LayoutParams.MATCH_PARENT;
            wl.height = FrameLayout.LayoutParams.MATCH_PARENT;

            contentLandscape.addView(viewLandscape, wl);
        }
    }

    /**
     * Requires initEyeLandscape to have run first, since it recolours viewLandscape directly.
     */
    public void openEyeLandscape() {
        viewLandscape.setBackgroundColor(0x24F7BB3E);
    }

    /**
     * Restores full transparency on the same overlay; it also needs initEyeLandscape first.
     */
    public void closeEyeLandscape() {
        viewLandscape.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Clamps the input to 10..80 and scales the channels by color / 80. For 40 the factor is 0.5,
     * giving argb(90, 105, 95, 30); for 5 the clamp gives 0.125 and argb(22, 176, 158, 52).
     */
    public int getFilterColorLandscape(int color) {
        if (color < 10) {
            color = 10;
        } else if (color > 80) {
            color = 80;
        }
        float pintage = (float) color / 80.0F;
        return Color.argb((int) (180 * pintage), (int) (200 - pintage * 190), (int) (180 - pintage * 170), (int) (60 - pintage * 60));
    }
    /************护眼结束****************/

    private void showNoticeDetailDialog(int pos, int lastPos) {
        // Opens the detail dialog over noticeList from index pos through lastPos; getNoticeList
        // always passes 0 as the start.
        NoticeDetailDialog dialog = new NoticeDetailDialog(this, R.style.MyDialogStyle, pos, lastPos, noticeList);
        dialog.show();
    }

    /**
     * Same rule as onProgressEnableListener but tolerates missing mission info, treating it as
     * seekable; hotpoint clicks and setUpPlayer use it.
     */
    private boolean isProgressEnable() {
        if (isWeekend) {
            if (!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
                return true;
            }
            if (trainsubjectmissionvideoplayinfoBean != null
                    && !TextUtils.isEmpty(trainsubjectmissionvideoplayinfoBean.getIscancontrolprogress())
                    && "NO".equals(trainsubjectmissionvideoplayinfoBean.getIscancontrolprogress())) {
                Logger.d(TAG, "onProgressEnableListener", "isProgressEnable=false");
                return false;
            }
        }
        return true;
    }

}
