/*
 * Runs a student's view of a live class: it fetches session tokens with the access token from the
 * launching Intent, joins a messaging channel, and plays the teacher's pulled stream while channel
 * properties say pushing is on. Chat, questions with optional compressed and uploaded images, and
 * a timed hand-raise all go over that messaging channel, and question history is loaded from the
 * server. When the teacher accepts a hand-raise or calls the student in, status becomes "rtc": a
 * second media channel is joined, participant tiles, the teacher's screen or whiteboard and local
 * camera, mic and speaker controls are shown, and hanging up returns to "rtm". Flags such as
 * status, lock, screen_style, put_stream, push_whiteboard and white_board_open are written by
 * channel callbacks and click handlers and read by the layout code. Play time is reported through
 * playRecord on start, on pause and resume, and on exit.
 */
package cn.selmemex.netclassroom.pano;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.GalleryActivity;
import cn.selmemex.netclassroom.activity.UseCameraActivity;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.ImageItem;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.RtcType;
import cn.selmemex.netclassroom.entity.SavePlayRecordRet;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.pano.adapter.AskAdapter;
import cn.selmemex.netclassroom.pano.adapter.DismissAdapter;
import cn.selmemex.netclassroom.pano.adapter.PictureAdapter;
import cn.selmemex.netclassroom.pano.adapter.RtcViewAdapter;
import cn.selmemex.netclassroom.pano.dialog.BackDialog;
import cn.selmemex.netclassroom.pano.dialog.TeachInvitationDialog;
import cn.selmemex.netclassroom.pano.entity.AskEntity;
import cn.selmemex.netclassroom.pano.entity.AskLivEntity;
import cn.selmemex.netclassroom.pano.entity.DismissEntity;
import cn.selmemex.netclassroom.pano.entity.EquipEntity;
import cn.selmemex.netclassroom.pano.entity.HandEntity;
import cn.selmemex.netclassroom.pano.entity.OnQuestionRet;
import cn.selmemex.netclassroom.pano.entity.RtcEntity;
import cn.selmemex.netclassroom.pano.entity.SendQuesEntity;
import cn.selmemex.netclassroom.pano.entity.ThirdTokenLivingBean;
import cn.selmemex.netclassroom.pano.entity.ThirdTokenLivingRet;
import cn.selmemex.netclassroom.pano.listener.PanoEventHandler;
import cn.selmemex.netclassroom.pano.listener.PanoEventRtmHandler;
import cn.selmemex.netclassroom.pano.listener.PanoWhiteboardHandler;
import cn.selmemex.netclassroom.ui.view.ContainsEmojiEditText;
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.ImageUtil;
import cn.selmemex.netclassroom.utils.LivingUtils;
import cn.selmemex.netclassroom.utils.ScreenUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.netease.neliveplayer.playerkit.common.log.LogUtil;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.PanoCoursePageView;
import com.welvavia.rtc.api.RtcAudioIndication;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineCallback;
import com.welvavia.rtc.api.RtcMediaStatsObserver;
import com.welvavia.rtc.api.RtcMessageService;
import com.welvavia.rtc.api.RtcView;
import com.welvavia.rtc.api.RtcWbView;
import com.welvavia.rtc.api.RtcWhiteboard;
import com.welvavia.rtc.api.WBVisionConfig;
import com.welvavia.rtc.api.model.RtcAudioLevel;
import com.welvavia.rtc.api.model.RtcPropertyAction;
import com.welvavia.rtc.api.model.stats.RtcAudioRecvStats;
import com.welvavia.rtc.api.model.stats.RtcAudioSendStats;
import com.welvavia.rtc.api.model.stats.RtcSystemStats;
import com.welvavia.rtc.api.model.stats.RtcVideoBweStats;
import com.welvavia.rtc.api.model.stats.RtcVideoRecvStats;
import com.welvavia.rtc.api.model.stats.RtcVideoSendStats;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import net.bither.util.NativeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * Serves as the callback target for both engines, media stats and the whiteboard; initUI registers
 * this instance with App and onDestroy removes it, so engine callbacks reach it only between those
 * two points.
 */
public class PanoLivingActivity extends BaseActivity implements RtcEngineCallback, PanoEventHandler, PanoEventRtmHandler , RtcMediaStatsObserver , PanoWhiteboardHandler {
    private TabLayout tabLayout;
    private static final String TAG = "PanoLiving:";
    private ImageView head_img, stop_img, screen_img, notice_iv, lock_img, lock_rtc_img;
    private RecyclerView recyclerview_ask, recyclerview_dismiss;
    private RelativeLayout dismiss_rel, down_shade_rel, title_rel, menu_rel, up_shadow_rel, detail_rel, rtm_rel, rtc_rel, rl_indicator;
    private TextView title_tv, land_tv, cover_tv, head_tv, rtc_cover_tv;
    private View main_line;
    private LinearLayout rtc_linear;
    private Button video_ask_btn, contain_tv;
    private EditText edit_btn;
    private AskAdapter askAdapter;
    private DismissAdapter dismissAdapter;
    private ScaleTextureView detail_player;
    private ProgressBar progress_bar;
    private RtcView rtc_view;

    /**
     * Values read from the launching Intent in initUI; lpname is shown as the title, the cover
     * text and the call cover, and lvname on land_tv.
     */
    private String thirdAccessToken, lvname, lpname;
    private String tea_name, stu_userName;
    /**
     * hqtime and askTime hold the last chat and question send times in ms; starting at 0 makes the
     * first send pass the 60-second check, and the user ids stay 0 until the token fetch or a
     * teacher message fills them.
     */
    private Long stu_userId = 0L, tea_userId = 0L, hqtime = 0L, askTime = 0L;

    /**
     * switch_askquestion stays empty until the property arrives, and only an exact "0" blocks
     * questions; url holds the flv address from pull_url and is read by start_play;
     * switch_chat_type is the "0"/"1" value handed to DismissAdapter.
     */
    private String tab_type = "ask", switch_askquestion = "", url = "", switch_chat = "", switch_chat_type = "";
    /**
     * Chat messages shown in the discussion tab; appended only on the UI thread and shared by
     * reference with each DismissAdapter built in refreshDiscussData.
     */
    private List<DismissEntity> dismissEntityList = new ArrayList<>();
    /**
     * Replaced as a whole with the server list each time refreshAskData succeeds, not appended to.
     */
    private List<AskEntity> askLivEntityList = new ArrayList<>();

    //上传图片
    int curUploadIndex = 0;
    private ImageView btn_camera, btn_audio, btn_end_call, btn_speaker, btn_screen;
    private RecyclerView rtc_recyclerView;
    private LinearLayout fl_control_panel, fl_lin;
    private TextView fl_tv;
    private RtcViewAdapter rtcViewAdapter;
    private RelativeLayout rtc_all_rel;
    private static final int REQCAMERA = 3;
    private PopupWindow pop = null;
    /**
     * Chosen image paths followed by the placeholder "R.mipmap.living_upload" as the last element;
     * a size of 1 means no picture is chosen, and the gallery and insert code rely on the
     * placeholder staying last.
     */
    private List<String> mPicsList = new ArrayList<>();
    private PictureAdapter pictureAdapter;
    private LinearLayout ll_popup;
    private PanoCoursePageView pano_course_page_view;

    private static final int REQUEST_CODE_PERMISSION_CAMERA = 4;
    private static final int REQUEST_CODE_SETTING_CAMERA = 5;
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 6;
    private static final int REQUEST_CODE_SETTING_STORAGE = 7;

    /**
     * Images picked for the current question, handed to the album screen and replaced wholesale in
     * onNewIntent; camera shots are added in showCameraPic.
     */
    private ArrayList<ImageItem> mSelectedBitmap = new ArrayList<>();


    private NELivePlayer mLivePlayer;
    /**
     * True while the switch_pushstream property contains "1"; it gates the screen share
     * subscription and the choice of view in RtcScreenVideoVisibility.
     */
    private boolean put_stream;
    /**
     * "rtm" while watching the pulled stream, "rtc" while in the media call; back handling,
     * rotation handling and several property reactions branch on it.
     */
    private String status = "rtm";

    private boolean isCameraOpen = false;
    private boolean isAudioMuted = false;
    private boolean isSpeakerOpen = true;
    private boolean isScreenVertical = true;
    /**
     * Flipped by taps on the call's screen, whiteboard or cover; it only changes panel visibility
     * in landscape.
     */
    protected boolean show_fl_control_panel;
    private boolean is_tea_camera_open = false;

    /**
     * Profile index passed through ToVideoProfileType when the camera starts; 3 maps to HD720P.
     */
    protected int mLocalProfile = 3;
    private RtcEngine mRtmEngine = null;
    protected RtcView mLocalView;
    protected RtcEngine mRtcEngine = null;
    /**
     * Set from switch_teacherwbmode containing "1"; with push_whiteboard it decides whether the
     * whiteboard view is opened.
     */
    private boolean white_board_open;
    /**
     * Set from switch_teacherclassmode containing "0"; when false the teacher's screen share is
     * shown instead of the whiteboard.
     */
    private boolean push_whiteboard;
    private RtcWhiteboard rtcWhiteboard;
    private RtcWbView rtcWbView;
    /**
     * Whiteboard size from the wbsizeinfo property, used for the vision config when the media
     * channel join is confirmed; stays 0 if that property has not arrived.
     */
    private int white_width;
    private int white_height;

    public boolean mFrontCamera = true;
    protected String rtm_channelId,rtm_PanoToken;
    protected String rtc_channelId, rtc_PanoToken;
    protected boolean mMode1v1 = false;
    /**
     * Set only by onChannelJoinConfirm for the media channel, true on an OK result.
     */
    protected boolean mIsChannelJoined = false;
    OrientationEventListener orientationEventListener;

    /**
     * When true the screen is held in landscape, overlays are hidden and taps that would show
     * controls are ignored; shared by the viewing and call screens.
     */
    private boolean  lock;
    /**
     * Participant tiles for the call: the teacher is inserted at index 0, other users are
     * appended, and the student's own tile is added when the join is confirmed.
     */
    private List<RtcEntity> rtcEntityList = new ArrayList<>();
    private long nowTime ;
    private static final int MSG_HANDLE_IMG_UPLOADED = 10;
    /**
     * Holds the raw property value; while it contains "0" the hand-raise button only shows a
     * waiting toast.
     */
    private String switch_teacherenterclassroom = "0";
    /**
     * User id whose name is shown as the current speaker in fl_tv; 0 means nobody is shown.
     */
    private Long sayWho = 0L;


    public PanoLivingActivity() {
        nowTime = System.currentTimeMillis();
    }
    /**
     * Initializes the live player SDK with the upload listener; it runs in onCreate so that
     * start_play can create players later.
     */
    private void initPlayer() {
        NESDKConfig config = new NESDKConfig();
        config.dataUploadListener = mOnDataUploadListener;
        NELivePlayer.init(this,config);
    }
    /*** 监听拉流相关数据统计）*/
    NELivePlayer.OnDataUploadListener mOnDataUploadListener = new NELivePlayer.OnDataUploadListener() {
        @Override
        public boolean onDataUpload(String url, String data) {
            LogUtil.d(TAG, "onDataUpload url:" + url + ", data:" + data);
            return true;
        }
        @Override
        public boolean onDocumentUpload(String url, Map<String, String> params, Map<String, String> filepaths) {
            LogUtil.d(TAG, "onDataUpload url:" + url + ", params:" + params + ",filepaths:" + filepaths);
            return true;
        }
    };

    /*** 直播流 播放控制*/
    private void start_play()
    {
        if(mLivePlayer != null) mLivePlayer.release();
        mLivePlayer = NELivePlayer.create();
        mLivePlayer.setBufferStrategy(3);
        // 关键：设置播放回调
        // 设置播放prepare回调
        mLivePlayer.setOnPreparedListener(mPreparedListener);
        // 设置播放错误回调
        mLivePlayer.setOnErrorListener(onErrorListener);
        // Starts muted; the UI runnable posted after start_play in the switch_pushstream handler
        // unmutes it once the video view is visible, and initRtc mutes it again during a call.
        mLivePlayer.setMute(true);
        try {
            // url is empty until a pull_url property has arrived; if setting the source or
            // building the surface throws IOException the catch shows the cover text instead of
            // the player.
            mLivePlayer.setDataSource(url);
            //设置渲染控件
            Surface surface = new Surface(detail_player.getSurfaceTexture());
            mLivePlayer.setSurface(surface);
            //准备到播放器
            mLivePlayer.prepareAsync();
        } catch (IOException e){
            e.printStackTrace();
            // start_play is called from the message service callback, so the fallback view changes
            // are posted to the UI thread.
            runOnUiThread(() -> mHandler.post(() -> {
                progress_bar.setVisibility(View.GONE);
                detail_player.setVisibility(View.GONE);
                down_shade_rel.setVisibility(View.INVISIBLE);
                cover_tv.setVisibility(View.VISIBLE);
            }));
        }

    }
    /**
     * On a playback error the player is released and the cover text replaces the video; returning
     * true reports the error as handled.
     */
    NELivePlayer.OnErrorListener onErrorListener = new NELivePlayer.OnErrorListener() {
        @Override
        public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
            mLivePlayer.release();
            Log.d("TAG", "Error: " + what + "," + extra);
            detail_player.setVisibility(View.GONE);
            down_shade_rel.setVisibility(View.INVISIBLE);
            cover_tv.setVisibility(View.VISIBLE);
            return true;
        }

    };
    /**
     * Fires after prepareAsync completes; it hides the spinner that the switch_pushstream handler
     * showed and starts playback.
     */
    NELivePlayer.OnPreparedListener mPreparedListener = new NELivePlayer.OnPreparedListener() {
        @Override
        public void onPrepared(NELivePlayer mp) {
            progress_bar.setVisibility(View.GONE);
            mLivePlayer.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pano_living);
        initUI();
        initPlayer();
        initClick();
        // Seeds the picture list with only the add-picture placeholder.
        mPicsList.add("R.mipmap.living_upload");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //横竖屏切换监听函数
        orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                if(!lock){
                    int oldOrientation = mOrientaion;
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    // Angles from 10 to 350 fall through to the ±10 degree windows; for example 85
                    // becomes 90, while 130 matches no window and leaves mOrientaion unchanged,
                    // and 355 or 5 fall to the else branch and become 0.
                    if (orientation <= 350 && orientation >= 10) {
                        //屏幕右边朝上
                        if (orientation > 80 && orientation < 100) {
                            mOrientaion = 90;
                            //屏幕底部朝上
                        }else if (orientation > 170 && orientation < 190) {
                            mOrientaion = 180;
                            //屏幕左边朝上
                        }
                        else if (orientation > 260 && orientation < 280) {
                            mOrientaion = 270;
                        }
                    }else {
                        //屏幕顶部朝上
                        mOrientaion = 0;
                    }
                    try {
                        //判断是否开启了横竖屏切换
                        boolean isAuto = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
                        if(isAuto){
                            return;
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                        // Releasing to UNSPECIFIED removes any portrait or landscape pin set by
                        // setOrientation or changeDircection, so the system rotates again and
                        // onConfigurationChanged runs with the new layout.
                        if (oldOrientation != mOrientaion ) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }

                }
                else if(lock == true){
                    // While locked, every sensor event pins landscape again, so turning the device
                    // cannot leave landscape.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

            }
        };
        orientationEventListener.enable();
        detail_player.setIsCanTouch(true);
        // In portrait a tap toggles only the bottom bar and keeps the top bar hidden; in landscape
        // both bars toggle together, and nothing happens while locked.
        detail_player.setOnClickCanListener(new ScaleTextureView.OnClickCanListener() {
            @Override
            public void onclick() {
                if(screen_style.equals("vert")){
                    up_shadow_rel.setVisibility(View.GONE);
                    if(down_shade_rel.getVisibility()==View.VISIBLE){
                        down_shade_rel.setVisibility(View.GONE);
                    }else {
                        down_shade_rel.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(lock==false){
                        if(down_shade_rel.getVisibility()==View.VISIBLE){
                            down_shade_rel.setVisibility(View.GONE);
                            up_shadow_rel.setVisibility(View.GONE);
                        }else {
                            down_shade_rel.setVisibility(View.VISIBLE);
                            up_shadow_rel.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
        // Sets the baseline for play-time counting; the playRecord call that follows sends 1
        // because playRecordId is still empty, and its response supplies the record id.
        oldTime = System.currentTimeMillis();
        playRecord();
    }

    private void initUI() {
        // Asks for microphone and camera at start so the later call can use them, showing the
        // library's rationale dialog when needed.
        AndPermission.with(PanoLivingActivity.this)
                .permission(Permission.MICROPHONE,Permission.CAMERA)
                .rationale(new RationaleListener(){
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(PanoLivingActivity.this,rationale).show();
                    }
                }).start();

        tabLayout = findViewById(R.id.tab);
        detail_player = findViewById(R.id.detail_player);
        head_img = findViewById(R.id.head_img);
        recyclerview_ask = findViewById(R.id.recyclerview_ask);
        recyclerview_dismiss = findViewById(R.id.recyclerview_dismiss);
        video_ask_btn = findViewById(R.id.video_ask_btn);
        dismiss_rel = findViewById(R.id.dismiss_rel);
        contain_tv = findViewById(R.id.contain_tv);
        edit_btn = findViewById(R.id.edit_btn);
        stop_img = findViewById(R.id.stop_img);
        screen_img = findViewById(R.id.screen_img);
        down_shade_rel = findViewById(R.id.down_shade_rel);
        title_rel = findViewById(R.id.title_rel);
        menu_rel = findViewById(R.id.menu_rel);
        land_tv = findViewById(R.id.land_tv);
        up_shadow_rel = findViewById(R.id.up_shadow_rel);
        title_tv = findViewById(R.id.title_tv);
        notice_iv = findViewById(R.id.notice_iv);
        cover_tv = findViewById(R.id.cover_tv);
        head_tv = findViewById(R.id.head_tv);
        detail_rel = findViewById(R.id.detail_rel);
        rtm_rel = findViewById(R.id.rtm_rel);
        progress_bar = findViewById(R.id.progress_bar);
        rtc_view = findViewById(R.id.rtc_view);
        fl_tv = findViewById(R.id.fl_tv);
        btn_camera = findViewById(R.id.btn_camera);
        btn_audio = findViewById(R.id.btn_audio);
        btn_end_call = findViewById(R.id.btn_end_call);
        btn_speaker = findViewById(R.id.btn_speaker);
        btn_screen = findViewById(R.id.btn_screen);
        rtc_recyclerView = findViewById(R.id.rtc_recyclerView);
        fl_lin = findViewById(R.id.fl_lin);
        rtc_all_rel = findViewById(R.id.rtc_all_rel);
        rtc_rel = findViewById(R.id.rtc_rel);
        fl_control_panel = findViewById(R.id.fl_control_panel);
        pano_course_page_view = findViewById(R.id.pano_course_page_view);
        rtc_linear = findViewById(R.id.rtc_linear);
        rtcWbView = pano_course_page_view.getAttachRtcWbView();
        rtc_cover_tv = findViewById(R.id.rtc_cover_tv);
        lock_img = findViewById(R.id.lock_img);
        lock_rtc_img = findViewById(R.id.lock_rtc_img);
        rl_indicator = findViewById(R.id.rl_indicator);
        main_line = findViewById(R.id.main_line);
        Intent intent = getIntent();
        // The access token is exchanged below for channel ids and tokens; the two names are only
        // displayed.
        thirdAccessToken = intent.getStringExtra("thirdAccessToken");
        lvname = intent.getStringExtra("lvname");
        lpname = intent.getStringExtra("lpname");
        livevideoplanid = intent.getStringExtra("livevideoplanid");
        title_tv.setText(lpname);
        land_tv.setText(lvname);
        cover_tv.setText(lpname);
        rtc_cover_tv.setText(lpname);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {//添加监听事件
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition()==0){
                    tab_type = "ask";
                    recyclerview_ask.setVisibility(View.VISIBLE);
                    video_ask_btn.setVisibility(View.VISIBLE);
                    recyclerview_dismiss.setVisibility(View.GONE);
                    dismiss_rel.setVisibility(View.GONE);
                }else {
                    tab_type = "dismiss";
                    recyclerview_ask.setVisibility(View.GONE);
                    video_ask_btn.setVisibility(View.GONE);
                    recyclerview_dismiss.setVisibility(View.VISIBLE);
                    dismiss_rel.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        // Registers this activity before the messaging engine is initialized, then keeps the
        // engine that App holds.
        App appRtm = (App) getApplication();
        appRtm.registerEventHandler_rtm(this);
        appRtm.initPanoEngineRtm();
        mRtmEngine = appRtm.getPanoEngineRtm();

        App appRtc = (App) getApplication();
        // The media engine, its handlers and the stats observer are set up now, but its channel is
        // joined only in initRtc.
        appRtc.registerEventHandler(this);
        appRtc.registerWhiteboardHandler(this);
        appRtc.initPanoEngineRtc();
        mRtcEngine = appRtc.getPanoEngineRtc();
        mRtcEngine.setMediaStatsObserver(this);
        // Installs the message callback before the channel is joined in the token callback, so no
        // message or property after the join is missed.
        GetMsg();
        // Asynchronous token exchange; on success it stores the JWT used by the question APIs, the
        // student's id and name and both channels' ids and tokens, then loads the lists and joins
        // the messaging channel.
        Logic.get().getThirdAuthtoken(thirdAccessToken, new Logic.ThirdTokenRet() {
            @Override
            public void onResDataResult(ThirdTokenLivingRet result) {
                if(result!=null) {
                    ThirdTokenLivingBean bean = result.getData();
                    if(bean!=null){
                        living_token = bean.getJwtToken();
                        // Long.valueOf throws NumberFormatException if the returned id is not
                        // numeric, and this callback does not catch it.
                        stu_userId = Long.valueOf(bean.getPanoUserId());
                        stu_userName = bean.getNickname();
                        rtm_channelId = bean.getRtmChannelId();
                        rtm_PanoToken = bean.getRtmPanoToken();
                        rtc_channelId = bean.getRtcChannelId();
                        rtc_PanoToken = bean.getRtcPanoToken();
                        // initAdapter must run after living_token and rtm_channelId are set
                        // because refreshAskData sends both to the server.
                        initAdapter();
                        joinChannel_rtm();
                    }

                }
            }

            @Override
            public void onFailed() {
                // On failure only a toast appears; no channel is joined and the screen stays on
                // its initial state.
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });



    }

    /**
     * Builds a new adapter over the shared rtcEntityList each time a call starts, in a horizontal
     * grid two rows tall, and moves main_line along rl_indicator as the list scrolls.
     */
    private void initRtcRecyclerView() {
        rtcViewAdapter = new RtcViewAdapter(this, rtcEntityList);
        GridLayoutManager gl = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        rtc_recyclerView.setLayoutManager(gl);
        rtc_recyclerView.setAdapter(rtcViewAdapter);
        rtc_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int range = rtc_recyclerView.computeHorizontalScrollRange();
                // A negative scroll range is clamped to 0 before the division below.
                if (range <= 0) {
                    range = 0;
                }
                // The indicator offset is the scrolled fraction of the scrollable width; for range
                // 1000, extent 400 and offset 300 the factor is 300/600 = 0.5, so with a 200 px
                // track and a 50 px line the line moves 0.5 × 150 = 75 px.
                float scrollFactor = (float) (rtc_recyclerView.computeHorizontalScrollOffset() * 1.0 / (range - rtc_recyclerView.computeHorizontalScrollExtent()));
                float indicatorWidth = rl_indicator.getWidth() - main_line.getWidth();
                main_line.setTranslationX(indicatorWidth * scrollFactor);
            }
        });
    }

    /**
     * Sets the messaging channel callback; user messages are dispatched on their "type" field and
     * channel properties drive the stream, chat, question and whiteboard switches.
     */
    private void GetMsg() {
        mRtmEngine.getMessageService().setCallback(new RtcMessageService.Callback() {
            @Override
            public void onServiceStateChanged(Constants.MessageServiceState state, Constants.QResult reason) {
                Log.d(TAG, "onServiceStateChanged: ");
            }

            @Override
            public void onUserMessage(long userId, byte[] bytes) {
                LivingUtils.bytes2String(bytes);
                // A JSONException from a missing field is caught at the end and logged, so the
                // remaining type checks for that message are skipped.
                JSONObject jsonObject = LivingUtils.bytes2JSONObject(bytes);
                try {
                    // When the teacher asks for device info, the teacher's id and name are stored
                    // and a reply is sent directly to that teacher with clientType 2 and camera
                    // and sound card both set to 1.
                    if(jsonObject.getString("type").equals("TEACHERREQUESTAVHARDWARE")){
                        tea_userId = Long.valueOf(jsonObject.getString("sendUserId"));
                        tea_name = jsonObject.getString("sendUname");
                        EquipEntity equipEntity = new EquipEntity();
                        equipEntity.setSendUserId(stu_userId.toString());
                        equipEntity.setSendUname(stu_userName);
                        equipEntity.setType("REPLYTEACHERREQUESTAVHARDWARE");
                        EquipEntity.DataDTO dataDTO = new EquipEntity.DataDTO();
                        dataDTO.setClientType(2);
                        dataDTO.setHaveCamera(1);
                        dataDTO.setHaveSoundCard(1);
                        equipEntity.setData(dataDTO);
                        byte[] data = JSON.toJSONBytes(equipEntity);
                        Constants.QResult res =  mRtmEngine.getMessageService().sendMessage(tea_userId, data);
                        Log.d(TAG, "send_equip :" + res);
                    }
                    // A chat message is stamped with the local time on arrival and added on the UI
                    // thread before the adapter is told to redraw.
                    if(jsonObject.getString("type").equals("CHAT")){
                        DismissEntity dismissEntity = new DismissEntity();
                        dismissEntity.setType("CHAT");
                        dismissEntity.setSendUname(jsonObject.getString("sendUname"));
                        dismissEntity.setSendUserId(jsonObject.getString("sendUserId"));
                        DismissEntity.DataDTO dismissEntity_dataDTP = new DismissEntity.DataDTO();
                        dismissEntity_dataDTP.setContent(jsonObject.getJSONObject("data").getString("content"));
                        dismissEntity.setData(dismissEntity_dataDTP);
                        dismissEntity.setTime(LivingUtils.getDateToTime(new Date()));
                        runOnUiThread(() -> {
                            dismissEntityList.add(dismissEntity);
                            dismissAdapter.setType("1");
                            dismissAdapter.notifyDataSetChanged();
                        });
                    }
                    // A call from the teacher stores the caller and shows the accept or reject
                    // dialog on the UI thread.
                    if(jsonObject.getString("type").equals("TEACHERCALLOUT")){
                        tea_userId = Long.valueOf(jsonObject.getString("sendUserId"));
                        tea_name = jsonObject.getString("sendUname");
                        runOnUiThread(() -> {
                            teacher_call();
                        });
                    }
                    // An accepted hand-raise stops the 16-second countdown if it is running,
                    // restores the hand icon and enters the call.
                    if(jsonObject.getString("type").equals("AGREESTUDENTHANDSUPREQUEST")){
                        tea_userId = Long.valueOf(jsonObject.getString("sendUserId"));
                        tea_name = jsonObject.getString("sendUname");
                        runOnUiThread(() -> {
                            if(timer != null){
                                timer.cancel();
                                second = 16;
                                head_tv.setVisibility(View.GONE);
                                head_img.setVisibility(View.VISIBLE);
                            }

                            initRtc();
                        });
                    }
                    // The teacher ended the talk; hand_stu sends the hang-up reply and posts its
                    // own UI changes.
                    if(jsonObject.getString("type").equals("TEACHERHANGUPTALK")){
                        hand_stu();
                    }
                    Log.d(TAG, "onUserMessage: ");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSubscribeResult(String topic, Constants.QResult result) {
                Log.d(TAG, "onSubscribeResult: ");
            }

            @Override
            public void onTopicMessage(String topic, long userId, byte[] bytes) {
                Log.d(TAG, "onTopicMessage: ");
            }

            @Override
            public void onPropertyChanged(RtcPropertyAction[] newProps) {
                Log.d(TAG, "onPropertyChanged: ");
                if (newProps.length > 1) {
                    for (RtcPropertyAction newProp : newProps) {
                        this.onPropertyChanged(new RtcPropertyAction[]{newProp});
                    }
                    return;
                }
                String propName = newProps[0].propName;
                // Teacher identity arrives as JSON with teacherUserId and teacherUname.
                if(propName.equals("teacheraccount")){
                    JSONObject jsonObject = LivingUtils.bytes2JSONObject(newProps[0].propValue);
                    try {
                        tea_userId = jsonObject.getLong("teacherUserId");
                        tea_name = jsonObject.getString("teacherUname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Stored raw; video_ask_btn compares it with equals("0").
                if(propName.equals("switch_askquestion")){
                    LivingUtils.bytes2String(newProps[0].propValue);
                    switch_askquestion = LivingUtils.bytes2String(newProps[0].propValue);
                }
                if(propName.equals("switch_chat")){
                    LivingUtils.bytes2String(newProps[0].propValue);
                    switch_chat = LivingUtils.bytes2String(newProps[0].propValue);
                    // A value containing "0" disables sending; the chat type becomes "0" only when
                    // no message exists yet, and the adapter is rebuilt so the change shows.
                    if(switch_chat.contains("0")){
                        PanoLivingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contain_tv.setEnabled(false);
                                if(dismissEntityList.isEmpty()){
                                    switch_chat_type = "0";
                                }else {
                                    switch_chat_type = "1";
                                }
                                refreshDiscussData();
                            }
                        });
                    }else {
                        PanoLivingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contain_tv.setEnabled(true);
                                switch_chat_type = "1";
                                refreshDiscussData();
                            }
                        });
                    }
                }
                // Only stores the flv address; the stream is started by the switch_pushstream
                // handler, which reads url through start_play.
                if(propName.equals("pull_url")){
                    JSONObject jsonObject = LivingUtils.bytes2JSONObject(newProps[0].propValue);
                    try {
                        url = jsonObject.getString("flv");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "onPropertyChanged: ");
                }
                // "1" starts playing and shows the spinner and video with sound on; anything else
                // releases the player and shows the cover text; in a call the shared area is
                // re-chosen because put_stream changed.
                if (propName.equals("switch_pushstream")) {
                    Log.d("拉流","switch_pushStream");
                    String push_str = LivingUtils.bytes2String(newProps[0].propValue);
                    put_stream = LivingUtils.bytes2String(newProps[0].propValue).contains("1");
                    if (push_str.contains("1")) {
                        start_play();
                        PanoLivingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress_bar.setVisibility(View.VISIBLE);
                                cover_tv.setVisibility(View.GONE);
                                detail_player.setVisibility(View.VISIBLE);
                                mLivePlayer.setMute(false);
                            }
                        });

                    } else {
                        // Nulling the field lets the later null checks in initRtc, hand_stu and
                        // onDestroy skip the released player.
                        if(mLivePlayer!=null) {
                            mLivePlayer.release();
                            mLivePlayer = null;
                        }
                        PanoLivingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progress_bar.getVisibility() == View.VISIBLE) {
                                progress_bar.setVisibility(View.GONE);
                            }
                            detail_player.setVisibility(View.GONE);
                            down_shade_rel.setVisibility(View.INVISIBLE);
                            cover_tv.setVisibility(View.VISIBLE);
                        }
                    });
                    }
                    if (status.equals("rtc")) {
                        RtcScreenVideoVisibility();
                    }
                }
                // push_whiteboard is true when the class mode value contains "0"; in a call the
                // shared area is re-chosen to match.
                if (propName.equals("switch_teacherclassmode")) {
                    push_whiteboard = LivingUtils.bytes2String(newProps[0].propValue).contains("0");
                    if (status.equals("rtc"))
                        RtcScreenVideoVisibility();
                    Log.d(TAG, "sad" + push_whiteboard);

                }

                if (propName.equals("switch_teacherwbmode")) {
                    white_board_open = LivingUtils.bytes2String(newProps[0].propValue).contains("1");
                    if (status.equals("rtc"))
                        RtcScreenVideoVisibility();
                    Log.d(TAG, "sad" + white_board_open);
                }
                // Both sizes come as strings and are parsed to int; a non-numeric value throws
                // NumberFormatException, which the JSONException catch does not handle.
                if(propName.equals("wbsizeinfo")){
                    JSONObject jsonObject = LivingUtils.bytes2JSONObject(newProps[0].propValue);
                    try {
                        white_width = Integer.parseInt(jsonObject.getString("wbWidth"));
                        white_height = Integer.parseInt(jsonObject.getString("wbHeight"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // When the value contains "0" the live player is released and, if a call is
                // running, hand_stu leaves it; the hand-raise button also reads this value.
                if(propName.equals("switch_teacherenterclassroom")){
                    Log.d("拉流", LivingUtils.bytes2String(newProps[0].propValue));
                    switch_teacherenterclassroom = LivingUtils.bytes2String(newProps[0].propValue);
                    if(switch_teacherenterclassroom.contains("0")){
                        if(mLivePlayer!=null){
                            mLivePlayer.release();
                            mLivePlayer = null;
                        }
                        if(status.equals("rtc")){
                            hand_stu();
                        }
                    }
                }

            }

        });
    }
    /**
     * Joins the messaging channel with the student's id and name, not in 1v1 mode and subscribing
     * to all audio; the return value only reports whether the request was accepted, and the join
     * result arrives in onChannelJoinConfirm_rtm.
     */
    private boolean joinChannel_rtm() {
        RtcChannelConfig rtm_channelConfig = new RtcChannelConfig();
        rtm_channelConfig.userName = stu_userName;
        rtm_channelConfig.mode_1v1 = false;
        rtm_channelConfig.subscribeAudioAll = true;
        final Constants.QResult result = mRtmEngine.joinChannel(rtm_PanoToken,rtm_channelId, stu_userId, rtm_channelConfig);
        if(result == Constants.QResult.OK){
            return true;
        }else {
            Log.w(TAG, "subscribeUserVideo failed, userId=" + tea_userId + ", result=" + result);
            return false;
        }

    }

    /**
     * Loads the question history from the server and builds the chat list.
     */
    private void initAdapter() {
        refreshAskData();
        refreshDiscussData();
    }

    /**
     * Builds a fresh adapter with the current chat type and the shared message list; the
     * switch_chat handler calls it again whenever that type changes.
     */
    private void refreshDiscussData() {
        dismissAdapter = new DismissAdapter(this, dismissEntityList, switch_chat_type);
        recyclerview_dismiss.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_dismiss.setAdapter(dismissAdapter);
    }

    private void initClick() {
        contain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only non-empty text, at most once a minute: seconds are computed with
                // integer division, so with the last send at t a click at t+60.9 s gives 60 and is
                // refused while t+61 s passes; the box is cleared and the keyboard hidden in every
                // case.
                if(!TextUtils.isEmpty(edit_btn.getText().toString())) {
                    long hqhqhq = System.currentTimeMillis();
                    if (((hqhqhq - hqtime) / 1000) > 60) {
                        DismissEntity dismissEntity = new DismissEntity();
                        dismissEntity.setType("CHAT");
                        dismissEntity.setSendUname(stu_userName);
                        dismissEntity.setSendUserId(stu_userId.toString());
                        DismissEntity.DataDTO dismissEntity_dataDTP = new DismissEntity.DataDTO();
                        dismissEntity_dataDTP.setContent(edit_btn.getText().toString());
                        dismissEntity.setData(dismissEntity_dataDTP);
                        byte[] data = JSON.toJSONBytes(dismissEntity);
                        // The message is broadcast to the whole channel; hqtime moves only on a
                        // successful send path.
                        mRtmEngine.getMessageService().broadcastMessage(data, true);
                        hqtime = hqhqhq;
                    } else {
                        ToastUtil.show(context, "讨论发言间隔不能小于一分钟");
                    }
                    Log.d(TAG, "onClick: ");
                }else {
                    ToastUtil.show(context , getString(R.string.input_word));
                }
                edit_btn.getText().clear();
                edit_btn.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        video_ask_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Questions are refused only when the switch is exactly "0"; otherwise the same
                // 60-second spacing applies, counted from askTime, which moves only when a
                // question is submitted.
                if (switch_askquestion.equals("0")) {
                    ToastUtil.show(context, "当前暂未开启提问功能");
                } else {
                    long ask_now = System.currentTimeMillis();
                    if (((ask_now - askTime) / 1000) > 60) {
                        // Clears the previous selection because showPopUpWindow starts a new list
                        // with only the placeholder.
                        mSelectedBitmap.clear();
                        showPopUpWindow(ask_now);
                    } else {
                        ToastUtil.show(context, "提问发言间隔不能小于一分钟");
                    }
                }
            }
        });

        // Pauses or resumes the live player; both paths call playRecord, and on resume oldTime is
        // reset first so the paused time adds about 0 ms to validplaytime.
        stop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLivePlayer != null) {
                    if (mLivePlayer.isPlaying()) {
                        mLivePlayer.pause();
                        Glide.with(PanoLivingActivity.this).load(R.mipmap.video_play).into(stop_img);
                        playRecord();
                    } else {
                        Glide.with(PanoLivingActivity.this).load(R.mipmap.stop).into(stop_img);
                        mLivePlayer.start();
                        oldTime = System.currentTimeMillis();
                        playRecord();
                    }
                }
            }
        });

        screen_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOrientation();
            }
        });

        // Toggles the screen lock; locking also hides both overlay bars so the landscape video
        // stays clear.
        lock_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lock) {
                    lock = false;
                    Glide.with(PanoLivingActivity.this.context).load(R.mipmap.unlock).into(lock_img);
                }
                else {
                    lock = true;
                    Glide.with(PanoLivingActivity.this.context).load(R.mipmap.lock).into(lock_img);
                    if(down_shade_rel.getVisibility()==View.VISIBLE) {
                        down_shade_rel.setVisibility(View.GONE);
                    }
                    if(up_shadow_rel.getVisibility()==View.VISIBLE) {
                        up_shadow_rel.setVisibility(View.GONE);
                    }
                }

            }
        });

        land_tv.setOnClickListener(view -> {
             setOrientation();
        });

        // Raises a hand: the icon is swapped for a countdown label, STUDENTHANDSUPREQUEST goes to
        // the teacher, and a timer ticks every second from now.
        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(switch_teacherenterclassroom.contains("0")){
                    ToastUtil.show(PanoLivingActivity.this,"老师还未开始上课,请稍等~");
                }else {
                    if(head_img.getVisibility()==View.VISIBLE){
                        head_img.setVisibility(View.GONE);
                        head_tv.setVisibility(View.VISIBLE);
                        HandEntity handEntity = new HandEntity();
                        handEntity.setSendUserId(stu_userId.toString());
                        handEntity.setSendUname(stu_userName);
                        handEntity.setType("STUDENTHANDSUPREQUEST");
                        byte[] data = JSON.toJSONBytes(handEntity);
                        Constants.QResult res =  mRtmEngine.getMessageService().sendMessage(tea_userId, data);
                        Log.d(TAG, "onClick: " + res);

                        // The field holds the latest timer; it is cancelled by the countdown
                        // itself, by head_tv, by an accepted hand-raise or in onDestroy.
                        timer = new Timer();
                        TimerTask timerTask = new TimerTask(){
                            @Override
                            public void run(){
                                // The task runs on the timer's thread, so label changes are posted
                                // to the UI thread.
                                second -= 1;
                                // From 16 the first tick shows 15 and later ticks count down to 2;
                                // the fifteenth tick, about 14 s after the raise, makes second 1,
                                // so 1 − 1 < 1 ends the raise, resets the count to 16 and sends
                                // STUDENTHANDSUPREQUESTGIVEUP.
                                if (second - 1 < 1) {
                                    if (timer != null) {
                                        timer.cancel();
                                        second = 16;
                                        HandEntity handEntity1 = new HandEntity();
                                        handEntity1.setSendUserId(stu_userId.toString());
                                        handEntity1.setSendUname(stu_userName);
                                        handEntity1.setType("STUDENTHANDSUPREQUESTGIVEUP");
                                        byte[] data = JSON.toJSONBytes(handEntity1);
                                        Constants.QResult res =  mRtmEngine.getMessageService().sendMessage(tea_userId, data);
                                        Log.d(TAG, "onClick: " + res);
                                        PanoLivingActivity.this.runOnUiThread(() -> {
                                            head_tv.setVisibility(View.GONE);
                                            head_img.setVisibility(View.VISIBLE);
                                        });
                                    }
                                } else {
                                    PanoLivingActivity.this.runOnUiThread(() -> {
                                        head_tv.setText(String.format(getString(R.string.time), second));
                                    });
                                }
                            }
                        };
                        timer.schedule(timerTask, 0, 1000);
                    }
                }

            }
        });

        // Tapping the countdown withdraws the raise early: the timer stops, the count resets to
        // 16, the hand icon returns and the give-up message is sent.
        head_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(head_img.getVisibility()==View.GONE) {
                    if (timer != null) {
                        timer.cancel();
                        second = 16;
                        head_tv.setVisibility(View.GONE);
                        head_img.setVisibility(View.VISIBLE);
                        HandEntity handEntity1 = new HandEntity();
                        handEntity1.setSendUserId(stu_userId.toString());
                        handEntity1.setSendUname(stu_userName);
                        handEntity1.setType("STUDENTHANDSUPREQUESTGIVEUP");
                        byte[] data = JSON.toJSONBytes(handEntity1);
                        Constants.QResult res = mRtmEngine.getMessageService().sendMessage(tea_userId, data);
                        Log.d(TAG, "onClick: " + res);
                    }
                }
            }
        });

        // Toggles the local camera and updates the student's own tile with a partial refresh whose
        // "us_video" payload carries 1 or 0; video starts at the mLocalProfile quality with the
        // front or back camera from mFrontCamera.
        btn_camera.setOnClickListener(view -> {

            isCameraOpen = !isCameraOpen;
            if (isCameraOpen) {
                btn_camera.setImageResource(R.drawable.btn_camera_open);
                List<RtcEntity> userList = rtcEntityList.stream().filter(x -> x.getUserId().equals(stu_userId)).collect(Collectors.toList());
                // The tile is added only after the join is confirmed, so before that the engine is
                // toggled but no tile is updated.
                if (!userList.isEmpty()) {
                    int index = rtcEntityList.indexOf(userList.get(0));
                    rtcEntityList.get(index).setScreenOpen(true);
                    rtcEntityList.get(index).setType(1);
                    rtcViewAdapter.setDataList(rtcEntityList);
                    RtcType rtcType = new RtcType();
                    rtcType.setType("us_video");
                    rtcType.setData(1);
                    rtcViewAdapter.notifyItemChanged(index, rtcType);
                }
                mRtcEngine.startVideo(ToVideoProfileType(mLocalProfile), mFrontCamera);
            } else {
                List<RtcEntity> userList = rtcEntityList.stream().filter(x -> x.getUserId().equals(stu_userId)).collect(Collectors.toList());
                if (!userList.isEmpty()) {
                    int index = rtcEntityList.indexOf(userList.get(0));
                    rtcEntityList.get(index).setScreenOpen(false);
                    rtcEntityList.get(index).setType(0);
                    rtcViewAdapter.setDataList(rtcEntityList);
                    RtcType rtcType = new RtcType();
                    rtcType.setType("us_video");
                    rtcType.setData(0);
                    rtcViewAdapter.notifyItemChanged(index, rtcType);
                }
                btn_camera.setImageResource(R.drawable.btn_camera_close);
                mRtcEngine.stopVideo();
            }
        });

        // Toggles the microphone; the own tile's speakOpen flag follows it and the tile is
        // refreshed with an "audio" payload.
        btn_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAudioMuted = !isAudioMuted;
                List<RtcEntity> userList = rtcEntityList.stream().filter(x->x.getUserId().equals(stu_userId)).collect(Collectors.toList());
                if (isAudioMuted) {
                    btn_audio.setImageResource(R.drawable.btn_audio_mute);
                    mRtcEngine.muteAudio();
                    if (!userList.isEmpty()){
                        int index = rtcEntityList.indexOf(userList.get(0));
                        rtcEntityList.get(index).setSpeakOpen(0);
                        rtcViewAdapter.setDataList(rtcEntityList);
                        RtcType rtcType = new RtcType();
                        rtcType.setType("audio");
                        rtcType.setData(0);
                        rtcViewAdapter.notifyItemChanged(index,rtcType);
                    }
                } else {
                    btn_audio.setImageResource(R.drawable.btn_audio_unmute);
                    mRtcEngine.unmuteAudio();
                    if (!userList.isEmpty()){
                        int index = rtcEntityList.indexOf(userList.get(0));
                        rtcEntityList.get(index).setSpeakOpen(1);
                        rtcViewAdapter.setDataList(rtcEntityList);
                        RtcType rtcType = new RtcType();
                        rtcType.setType("audio");
                        rtcType.setData(1);
                        rtcViewAdapter.notifyItemChanged(index,rtcType);
                    }
                }
            }
        });
        // Switches audio output between loudspeaker and earpiece and updates the icon.
        btn_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSpeakerOpen = !isSpeakerOpen;
                mRtcEngine.setLoudspeakerStatus(isSpeakerOpen);
                if (isSpeakerOpen) {
                    btn_speaker.setImageResource(R.drawable.btn_speaker_open);
                } else {
                    btn_speaker.setImageResource(R.drawable.btn_speaker_close);
                }
            }
        });
        btn_end_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hand_stu();
            }
        });
        // Flips the call layout between portrait and landscape; resetting show_fl_control_panel
        // makes the next tap in landscape show the panel.
        btn_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isScreenVertical = !isScreenVertical;
                show_fl_control_panel = false;
                changeDircection(isScreenVertical);
            }
        });
        // A tap on the teacher's screen shows or hides the control panel; the flag flips in
        // portrait too, but the panel only changes in landscape and never while locked.
        rtc_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lock==false) {
                    show_fl_control_panel ^= true;
                    if (!isScreenVertical) {
                        if (show_fl_control_panel) {
                            fl_control_panel.setVisibility(View.VISIBLE);
                        } else {
                            fl_control_panel.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Same tap rule as the screen view, applied to the whiteboard view.
        rtcWbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!lock){
                    show_fl_control_panel ^= true;
                    if (!isScreenVertical) {
                        if (show_fl_control_panel) {
                            fl_control_panel.setVisibility(View.VISIBLE);
                        } else {
                            fl_control_panel.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
        // Same tap rule, applied to the cover text shown when nothing is shared.
        rtc_cover_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lock ==false){
                    show_fl_control_panel ^= true;
                    if (!isScreenVertical) {
                        if (show_fl_control_panel) {
                            fl_control_panel.setVisibility(View.VISIBLE);
                        } else {
                            fl_control_panel.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });

        // In a call the exit goes through a confirmation dialog; while watching, play time is
        // recorded and the messaging channel is left before finishing.
        notice_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.equals("rtc")) {
                    backPop();
                } else {
                    playRecord();
                    mRtmEngine.leaveChannel();
                    finish();

                }
            }
        });
        // Locks or unlocks the call screen; locking hides an open panel and flips the flag so the
        // next tap after unlocking shows the panel again.
        lock_rtc_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lock) {
                    lock = false;
                    Glide.with(PanoLivingActivity.this.context).load(R.mipmap.unlock).into(lock_rtc_img);
                }
                else {
                    lock = true;
                    Glide.with(PanoLivingActivity.this.context).load(R.mipmap.lock).into(lock_rtc_img);
                    if(fl_control_panel.getVisibility()==View.VISIBLE) {
                        fl_control_panel.setVisibility(View.GONE);
                        show_fl_control_panel = !show_fl_control_panel;
                    }
                }
            }
        });

    }


    /**
     * Switches the viewing screen between portrait with a 210 dp video area and full-screen
     * landscape, pinning the orientation and showing the lock button only in landscape.
     */
    private void setOrientation() {
        if (screen_style.equals("vert")) {
            screen_style = "hor";
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 0 and 1 are stored as marks; 1 matches no sensor bucket, so the first sensor reading
            // that lands in a bucket differs and can release the portrait pin.
            mOrientaion = 0;
            visibilityUI();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            detail_rel.setLayoutParams(layoutParams);
            lock_img.setVisibility(View.VISIBLE);
        } else {
            up_shadow_rel.setVisibility(View.GONE);
            screen_style = "vert";
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mOrientaion = 1;
            visibilityUI();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(210));
            detail_rel.setLayoutParams(layoutParams);
            lock_img.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the question form at the bottom of the screen with a fresh picture list holding only
     * the placeholder, and dims the activity window while the form is open.
     */
    private void showPopUpWindow(Long ask_now) {
        mPicsList.clear();
        mPicsList.add("R.mipmap.living_upload");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_i_ask, null);
        ImageView close_img = view.findViewById(R.id.close_img);
        ContainsEmojiEditText input_edit = view.findViewById(R.id.input_edit);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        Button cancel_btn = view.findViewById(R.id.cancel_btn);
        Button contain_btn = view.findViewById(R.id.contain_btn);
        PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popWindow.setAnimationStyle(R.style.jc_popup_toast_anim);
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        darkBackground(0.2f);
        // Touches whose y lies inside the form pass through; others are consumed here, so tapping
        // above the form does not close it.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = v.getHeight();
                float y = event.getY();
                if (y > 0 && y < height) {
                    return false;
                } else {
                    float x = event.getX();
                    float y1 = event.getY();
                    return true;
                }
            }
        });
        // Restores full brightness however the form closes.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkBackground(1f);
            }
        });

        // Builds the camera or album chooser that the placeholder tile opens.
        initPop();

        cancel_btn.setOnClickListener(view1 -> {
            darkBackground(1f);
            popWindow.dismiss();
        });
        close_img.setOnClickListener(view1 -> {
            darkBackground(1f);
            popWindow.dismiss();


        });

        // Submits the question: with pictures, the text is kept in input_ask_text and each picture
        // is compressed through Luban, whose results ImageCompressListener gathers, and
        // handleImgUploaded later sends the question with image URLs; without pictures it is sent
        // and saved at once.
        contain_btn.setOnClickListener(view1 -> {
            AskLivEntity askLivEntity = new AskLivEntity();
            askLivEntity.setType("ASKQUESTION");
            askLivEntity.setSendUserId(stu_userId.toString());
            askLivEntity.setSendUname(stu_userName);
            askLivEntity.setTime(LivingUtils.getDateToTime(new Date()));
            AskLivEntity.DataDTO askLivEntity_dataDTO = new AskLivEntity.DataDTO();
            askLivEntity_dataDTO.setContent(input_edit.getText().toString());
            askLivEntity_dataDTO.setChannelId(rtm_channelId);
            // A size other than 1 means at least one picture besides the placeholder, which is
            // removed from the copy before compressing.
            if (mPicsList.size() != 1) {
                input_ask_text = input_edit.getText().toString();
                List<String> paths = new ArrayList<>(mPicsList);
                paths.remove("R.mipmap.living_upload");
                final List<String> results = new ArrayList<>();
                final ImageCompressListener compressListener = new ImageCompressListener(this, results, paths);

                paths.forEach(path -> {
                    Luban.with(this)
                            .load(new File(path))
                            .ignoreBy(100) // 忽略不压缩图片的大小
                            .setCompressListener(compressListener).launch();
                });
            } else {
                AskLivEntity.DataDTO entity = askLivEntity_dataDTO;
                askLivEntity.setData(entity);
                askLivEntity.setTime(LivingUtils.getDateToTime(new Date()));
                byte[] data = JSON.toJSONBytes(askLivEntity);
                // The question goes straight to the teacher and is saved on the server; the list
                // is refreshed at once and again when the save succeeds.
                mRtmEngine.getMessageService().sendMessage(tea_userId, data);
                SendQuesEntity sendQuesEntity = new SendQuesEntity();
                sendQuesEntity.setAskUname(stu_userName);
                sendQuesEntity.setRtmChannelId(rtm_channelId);
                sendQuesEntity.setContent(input_edit.getText().toString());
                Logic.get().saveQues(living_token, sendQuesEntity, new Logic.OnSaveResult() {
                    @Override
                    public void onResDataResult(Result result) {
                        refreshAskData();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                refreshAskData();

            }

            darkBackground(1f);
            popWindow.dismiss();
            // The 60-second cooldown starts from the time the form was opened, and only once the
            // question is submitted.
            askTime = ask_now;

        });

        // The grid adapter is recreated over mPicsList every time the form opens, three tiles per
        // row.
        pictureAdapter = new PictureAdapter(PanoLivingActivity.this, mPicsList, onClickListener);
        recycler.setLayoutManager(new GridLayoutManager(PanoLivingActivity.this, 3));
        recycler.setAdapter(pictureAdapter);
    }

    /**
     * Fetches the student's questions for this channel with the session JWT; on success with a
     * non-null list it replaces the field and builds a new adapter on the UI thread, and a null
     * list keeps the current one.
     */
    final void refreshAskData() {
        Logic.get().getMyQuestion(living_token, rtm_channelId, new Logic.OnQues() {
            @Override
            public void onResDataResult(OnQuestionRet result) {
                if (result.getData().getDataList() != null) {
                    askLivEntityList = result.getData().getDataList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            askAdapter = new AskAdapter(PanoLivingActivity.this, askLivEntityList);
                            recyclerview_ask.setLayoutManager(new LinearLayoutManager(PanoLivingActivity.this));
                            recyclerview_ask.setAdapter(askAdapter);
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });

    }

    /**
     * Changes the whole activity window's alpha: 0.2 dims it behind a popup and 1 restores it.
     */
    private void darkBackground(float v) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = v;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the source chooser with camera, album and cancel buttons; every button and a tap on
     * the surrounding area close it.
     */
    private void initPop() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = view.findViewById(R.id.ll_popup);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The camera is refused once the list holds more than 3 entries: three pictures
                // plus the placeholder make 4 and are refused, while two pictures make 3 and allow
                // a third.
                if (mPicsList != null && mPicsList.size() > 3) {
                    ToastUtil.show(PanoLivingActivity.this, "图片不能超过3张");
                } else {
                    AndPermission.with(PanoLivingActivity.this)
                            .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                            .permission(Permission.CAMERA, Permission.STORAGE)
                            .callback(permissionListener)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    AndPermission.rationaleDialog(PanoLivingActivity.this, rationale).show();
                                }
                            })
                            .start();
                }
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AndPermission.with(PanoLivingActivity.this)
                        .requestCode(REQUEST_CODE_PERMISSION_STORAGE)
                        .permission(Permission.STORAGE)
                        .callback(permissionListener)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                AndPermission.rationaleDialog(PanoLivingActivity.this, rationale).show();
                            }
                        })
                        .start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }


    /**
     * Routes granted requests by code: the camera code opens the capture screen and the storage
     * code opens the album with the current selection; when a permission is denied for good, the
     * settings dialog is shown with its own request code.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_CAMERA: {
                    selectPicFromCamera();
                    break;
                }
                case REQUEST_CODE_PERMISSION_STORAGE: {
                    CustomUtil.skip2AlbumActivity(PanoLivingActivity.this, mSelectedBitmap,
                            PanoLivingActivity.class.getName(), REQCAMERA);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_CAMERA: {
                    if (AndPermission.hasAlwaysDeniedPermission(PanoLivingActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(PanoLivingActivity.this, REQUEST_CODE_SETTING_CAMERA).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_STORAGE: {
                    if (AndPermission.hasAlwaysDeniedPermission(PanoLivingActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(PanoLivingActivity.this, REQUEST_CODE_SETTING_STORAGE).show();
                    }
                    break;
                }
            }
        }
    };


    /**
     * Tapping the placeholder opens the source chooser; tapping a picture opens the gallery on
     * every entry except the last, which is the placeholder, starting at the tapped position.
     */
    private PictureAdapter.OnClickListener onClickListener = new PictureAdapter.OnClickListener() {
        @Override
        public void imgUrl(int position, String imgUrl) {
            if (imgUrl.equals("R.mipmap.living_upload")) {
                ll_popup.startAnimation(AnimationUtils.loadAnimation(PanoLivingActivity.this, R.anim.activity_translate_in));
                pop.showAtLocation(video_ask_btn, Gravity.BOTTOM, 0, 0);
            } else {
                List<UploadFileInfo> list = new ArrayList<>();
                // Stopping at size − 1 drops the placeholder, which depends on it always being the
                // last element.
                for (int i = 0; i < mPicsList.size() - 1; i++) {
                    UploadFileInfo bean = new UploadFileInfo();
                    bean.setOssfileurl(mPicsList.get(i));
                    list.add(bean);
                }

                ArrayList<ImageItem> imageItems = new ArrayList<>();
                if (list.size() > 0) {
                    for (UploadFileInfo item : list) {
                        imageItems.add(UploadFileInfo.toImageItem(item));
                    }
                }

                Intent intent = new Intent(PanoLivingActivity.this, GalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_pic", imageItems);
                bundle.putString("position", "1");
                bundle.putInt("ID", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        // Removes the path from the grid list and the last matching item from the selection, then
        // redraws the grid.
        @Override
        public void deleteUrl(int position, String imgUrl) {
            mPicsList.remove(imgUrl);
            int index = -1;
            for (int i=0; i < mSelectedBitmap.size(); i++) {
                if (mSelectedBitmap.get(i).getImagePath().equals(imgUrl)) {
                    index = i;
                }
            }
            if (index != -1) {
                mSelectedBitmap.remove(index);
            }
            pictureAdapter.notifyDataSetChanged();
        }




    };

    /**
     * Replaces the selection with the "selected_pic" list from the new Intent, using an empty list
     * when it is absent, and rebuilds the grid list with the placeholder last.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent->intent=" + intent);
        if(intent != null) {
            @SuppressWarnings("unchecked")
            ArrayList<ImageItem> lst = (ArrayList<ImageItem>) intent.getSerializableExtra("selected_pic");
            mSelectedBitmap.clear();
            if (lst != null) {
                mSelectedBitmap.addAll(lst);
            }
            mPicsList.clear();
            for (ImageItem item : mSelectedBitmap) {
                mPicsList.add(item.getImagePath());
            }

            // Re-adding the placeholder last keeps the invariant the gallery and insert code rely
            // on.
            mPicsList.add("R.mipmap.living_upload");
            pictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Without external storage no capture is started; otherwise the capture screen returns a path
     * to onActivityResult under REQCAMERA.
     */
    public void selectPicFromCamera() {
        if (!CommUtil.checkSdCardExist()) {
            ToastUtil.show(this, "SD卡不存在，不能拍照");
            return;
        }
        Intent intent = new Intent(context, UseCameraActivity.class);
        startActivityForResult(intent, REQCAMERA);
    }

    /**
     * Only a successful REQCAMERA result is handled, reading the captured file path from
     * "image_path"; the settings request codes fall to the default branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode=" + requestCode + "; resultCode=" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQCAMERA:
                    String path = data.getStringExtra("image_path");
                    showCameraPic(path);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Compresses the captured file and inserts the resulting path just before the placeholder,
     * falling back to the original path when compression fails or gives no path; any exception is
     * logged and the picture is not added.
     */
    private void showCameraPic(String path) {
        try {
            Log.d(TAG, "path=" + path + "; size=" + FileUtil.formatSize(FileUtil.getFileSize(new File(path))));
            String[] pinfo = ImageUtil.getDirAndFileName(path);
            String filepath = ImageUtil.getCompressedPath(pinfo[1]);
            boolean res = NativeUtil.compressImgFileWithoutNative(path, filepath);
            String portpath = path;
            if (res && filepath != null) {
                portpath = filepath;
            }

            Log.d(TAG, "compressedPath=" + portpath + "; size=" + FileUtil.formatSize(FileUtil.getFileSize(new File(portpath))));
            // Both branches insert before the last element: ["ph"] becomes ["a","ph"], and
            // ["a","ph"] becomes ["a","b","ph"].
            if (mPicsList.size() == 1) {
                mPicsList.add(0, portpath);
            } else {
                mPicsList.add(mPicsList.size() - 1, portpath);
            }

            // 把图片保存到内存，方便处理
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(portpath);
            imageItem.isFromCamera = true;
            mSelectedBitmap.add(imageItem);
            pictureAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads results one at a time from curUploadIndex: each success adds the object's public URL
     * to imgUrls and uploads the next file, and after the last one the handler is told on the main
     * thread; a failure shows a toast and ends the chain.
     */
    final void postToOss(final String ossBucket, final String ossPath, final OSSClient oss, List<String> results) {
        // An index at or past the end, as with an empty list, returns without uploading or sending
        // anything.
        if (curUploadIndex >= results.size()) {
            return;
        }
        String picpath = results.get(curUploadIndex);
        Logger.d(TAG, "postToOss", "filePath=" + picpath +
                ", curUploadIndex=" + curUploadIndex);

        // The object name is the file name plus "_" and the current ms, so the same picture
        // uploaded twice gets two names.
        String ossFileName = FileUtil.getFileName(picpath) + "_"
                + System.currentTimeMillis();
        String ossfilename = ossPath + ossFileName;
        Logger.d(TAG, "postToOss", "fileOssPath=" + ossfilename);
        PutObjectRequest put = new PutObjectRequest(ossBucket,
                ossfilename, picpath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request,
                                   long currentSize, long totalSize) {
                Log.d("PutObject", "当前大小: " + currentSize + " 总大小: " + totalSize);
            }
        });
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Logger.d(TAG, "onSuccess", "serverCallbackReturnJson=" +
                                result.getServerCallbackReturnBody());
                        String url = oss.presignPublicObjectURL(ossBucket,
                                ossfilename);
                        Logger.d(TAG, "onSuccess", "url=" + url);
                        Logger.d(TAG, "onSuccess", "thread=" + Thread.currentThread());

                        imgUrls.add(url);
                        // With 3 files, successes at index 0 and 1 move on to 1 and 2, and at
                        // index 2 the check 2 < 2 fails, so the upload-finished message is sent.
                        if (curUploadIndex < results.size()-1) {
                            curUploadIndex++;
                            postToOss(ossBucket, ossPath, oss, results);
                        } else {
                            mHandler.sendEmptyMessage(MSG_HANDLE_IMG_UPLOADED);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        ToastUtil.show(PanoLivingActivity.this, "文件上传失败，请稍后重试");
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });

    }

    /**
     * URLs collect in upload order, and handleImgUploaded joins everything this list holds.
     */
    List<String> imgUrls =new ArrayList<>();
    /**
     * Session JWT from the token exchange, sent with the question and question-list calls; empty
     * until the exchange succeeds.
     */
    String living_token = "";

    /**
     * Created with the activity on the main thread, so handleMessage runs there; it turns the
     * upload-finished message into the question send.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HANDLE_IMG_UPLOADED) {
                handleImgUploaded(imgUrls);
            }
        }
    };

    /**
     * Question text taken at submit time, because the form's field is gone by the time the uploads
     * finish.
     */
    private String input_ask_text ="";
    /**
     * "vert" or "hor" for the viewing screen; setOrientation flips it and other code sets it to
     * the opposite of the wanted layout before calling setOrientation.
     */
    private String screen_style="vert";
    /**
     * Hand-raise countdown start; the reset value 16 is written in each place that ends a raise.
     */
    private int second = 16;
    private Timer timer;

    private void handleImgUploaded(List<String> imgUrls) {
        String sres = imgUrls.stream().map(x->x).collect(Collectors.joining("@##@"));
        AskLivEntity askLivEntity = new AskLivEntity();
        askLivEntity.setType("ASKQUESTION");
        askLivEntity.setSendUserId(stu_userId.toString());
        askLivEntity.setSendUname(stu_userName);
        askLivEntity.setTime(LivingUtils.getDateToTime(new Date()));
        AskLivEntity.DataDTO entity = new AskLivEntity.DataDTO();
        entity.setContent(input_ask_text);
        entity.setChannelId(rtm_channelId);
        entity.setMediaType("QUESTION_IMAGE");
        entity.setMediaUrls(sres);

        askLivEntity.setData(entity);

        byte[] data = JSON.toJSONBytes(askLivEntity);
        mRtmEngine.getMessageService().sendMessage(tea_userId, data);
        SendQuesEntity sendQuesEntity = new SendQuesEntity();
        sendQuesEntity.setAskUname(stu_userName);
        sendQuesEntity.setRtmChannelId(rtm_channelId);
        sendQuesEntity.setContent(input_ask_text);
        sendQuesEntity.setMediaUrls(sres);
        sendQuesEntity.setMediaType("QUESTION_IMAGE");
        Logic.get().saveQues(living_token, sendQuesEntity, new Logic.OnSaveResult() {
            @Override
            public void onResDataResult(Result result) {
                Log.d(TAG, "onResDataResult: ");
                refreshAskData();
            }

            @Override
            public void onFailed() {
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
        Log.d(TAG, "handleImgUploaded: ");

    }

    /**
     * Portrait shows the title and menu bars and leaves full screen; landscape hides them, the
     * bottom bar too, and enters full screen.
     */
    private void visibilityUI()
    {
        if(screen_style.equals("vert")) {
            title_rel.setVisibility(View.VISIBLE);
            menu_rel.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            down_shade_rel.setVisibility(View.GONE);
            title_rel.setVisibility(View.GONE);
            menu_rel.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Shows the teacher's call invitation; accepting sends STUDENTACCEPTTEACHERCALLIN and enters
     * the call only if that send returned OK, and rejecting sends STUDENTREJECTTEACHERCALLIN.
     */
    public void teacher_call(){
        TeachInvitationDialog teachInvitationDialog = TeachInvitationDialog.getInstance();
        teachInvitationDialog.showTeachInvitationDialog(PanoLivingActivity.this, getString(R.string.dialog_raise_hand_tv));
        teachInvitationDialog.SetOnButtonClickerListener(new TeachInvitationDialog.OnButtonClickerListener() {
            @Override
            public void onPositiveButtonClick(AlertDialog baseAlertDialog) {
                baseAlertDialog.dismiss();
                HandEntity handEntity = new HandEntity();
                handEntity.setSendUserId(stu_userId.toString());
                handEntity.setSendUname(stu_userName);
                handEntity.setType("STUDENTACCEPTTEACHERCALLIN");
                byte[] data = JSON.toJSONBytes(handEntity);
                Constants.QResult res =  mRtmEngine.getMessageService().sendMessage(tea_userId, data);
                Log.d(TAG, "hand_success :" + res);
                if(res == Constants.QResult.OK) {
                    initRtc();
                }
            }

            @Override
            public void onNegativeButtonClick(AlertDialog baseAlertDialog) {
                baseAlertDialog.dismiss();
                HandEntity handEntity = new HandEntity();
                handEntity.setSendUserId(stu_userId.toString());
                handEntity.setSendUname(stu_userName);
                handEntity.setType("STUDENTREJECTTEACHERCALLIN");
                byte[] data = JSON.toJSONBytes(handEntity);
                Constants.QResult res =  mRtmEngine.getMessageService().sendMessage(tea_userId, data);
                Log.d(TAG, "hand_fail :" + res);
            }
        });
    }

    /**
     * Stops the sensor listener, the countdown and the player, then removes this activity from all
     * three handler lists in App so the engines stop calling it; the exit paths leave the channels
     * before finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationEventListener.disable();
        if (timer != null) {
            timer.cancel();
        }
        if(mLivePlayer != null) {
            mLivePlayer.release();
        }
        App app_rtc = (App) getApplication();
        app_rtc.removeEventHandler(this);
        app_rtc.removeEventHandler_rtm(this);
        app_rtc.removeWhiteboardHandler(this);
        mRtcEngine = null;
        mRtmEngine = null;
        rtcWhiteboard = null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While watching, the new orientation is applied through setOrientation, and while locked
        // landscape is pinned again.
        if(status.equals("rtm")){
            if(lock==false) {
                // setOrientation() flips screen_style, so it is set to the opposite of the new orientation first
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screen_style = "vert";
                } else {
                    screen_style = "hor";
                }
                setOrientation();
            }
            else if(lock==true){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }else {
            // In a call the layout follows the new orientation through changeDircection and the
            // panel flag is reset so the next tap in landscape shows the panel.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isScreenVertical = false;
                show_fl_control_panel = false;
            } else {
                isScreenVertical = true;
                show_fl_control_panel = false;
            }
            changeDircection(isScreenVertical);
        }

    }

    /**
     * Back while watching in portrait records play time, leaves the messaging channel and
     * finishes, and in landscape returns to portrait; in a call portrait asks for confirmation and
     * landscape returns to portrait; returning false keeps the default back handling from also
     * running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (status.equals("rtm")){
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                if (screen_style.equals("vert")) {
                    playRecord();
                    mRtmEngine.leaveChannel();
                    finish();
                } else
                    setOrientation();
                return false;
            }
        }else {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                if (isScreenVertical) {
                    backPop();

                } else {
                    isScreenVertical = true;
                    show_fl_control_panel = false;
                    changeDircection(true);
                }
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActiveSpeakerListUpdated(long[] userIds) {

    }

    @Override
    public void onActiveSpeakerListUpdated_rtm(long[] userIds) {

    }

    @Override
    public void onAddBackgroundImages(Constants.QResult result, String fileId) {

    }

    @Override
    public void onAudioDeviceStateChanged(String deviceId, Constants.AudioDeviceType deviceType, Constants.AudioDeviceState deviceState) {

    }

    @Override
    public void onAudioDeviceStateChanged_rtm(String deviceId, Constants.AudioDeviceType deviceType, Constants.AudioDeviceState deviceState) {

    }

    @Override
    public void onAudioRecvStats(RtcAudioRecvStats stats) {

    }

    @Override
    public void onAudioSendStats(RtcAudioSendStats stats) {

    }

    @Override
    public void onChannelCountDown(long remain) {

    }

    @Override
    public void onChannelCountDown_rtm(long remain) {

    }

    @Override
    public void onChannelFailover(Constants.FailoverState state) {

    }

    @Override
    public void onChannelFailover_rtm(Constants.FailoverState state) {

    }

    /**
     * Media channel joined: audio starts, the whiteboard is set to viewer with the teacher's board
     * size, and the student's own tile is added as "我"; rtcWhiteboard was fetched in initRtc
     * before the join request.
     */
    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
        Log.d(TAG, "onChannelJoinConfirm: ");
        Log.i(TAG, "onChannelJoinConfirm, result=" + result);
        if (result == Constants.QResult.OK) {
            mIsChannelJoined = true;
            mRtcEngine.stopPreview();
            mRtcEngine.startAudio();
            rtcWhiteboard.setRoleType(Constants.WBRoleType.Viewer);
            WBVisionConfig config = new WBVisionConfig();
            config.width = white_width;
            config.height = white_height;
            config.limited = true;
            rtcWhiteboard.initVision(config);
            rtcEntityList.add(new RtcEntity("我", stu_userId, false, 1));
            rtcViewAdapter.notifyDataSetChanged();
        } else {
            mIsChannelJoined = false;
        }
    }

    @Override
    public void onChannelJoinConfirm_rtm(Constants.QResult result) {
        Log.d("12","213");
    }

    @Override
    public void onChannelLeaveIndication(Constants.QResult result) {
        Log.w(TAG, "---");
    }

    /**
     * A leave result value of -104 on the messaging channel finishes the screen, returning
     * RESULT_OK with "data" set to "living".
     */
    @Override
    public void onChannelLeaveIndication_rtm(Constants.QResult result) {
        Log.d("12111111","213");
        if(result.getValue() == -104){
            Intent intent = getIntent();
            intent.putExtra("data","living");
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onContentUpdated() {

    }

    @Override
    public void onCreateDoc(Constants.QResult result, String fileId) {

    }

    @Override
    public void onDeleteDoc(Constants.QResult result, String fileId) {

    }

    @Override
    public void onDocTranscodeStatus(Constants.QResult result, String fileId, int progress, int totalPages) {

    }

    @Override
    public void onFirstAudioDataReceived(long userId) {

    }

    @Override
    public void onFirstAudioDataReceived_rtm(long userId) {

    }

    /**
     * First screen data triggers a full redraw of the tiles.
     */
    @Override
    public void onFirstScreenDataReceived(long userId) {
        rtcViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFirstScreenDataReceived_rtm(long userId) {

    }

    @Override
    public void onFirstVideoDataReceived(long userId) {

    }

    @Override
    public void onFirstVideoDataReceived_rtm(long userId) {

    }

    @Override
    public void onFirstVideoFrameRendered(long userId) {

    }

    @Override
    public void onImageStateChanged(String url, Constants.WBImageState state) {

    }

    @Override
    public void onMessage(long userId, byte[] bytes) {

    }

    @Override
    public void onPageNumberChanged(int curPage, int totalPages) {

    }

    @Override
    public void onRoleTypeChanged(Constants.WBRoleType newRole) {

    }

    @Override
    public void onScreenRecvStats(RtcVideoRecvStats stats) {

    }

    @Override
    public void onScreenSendStats(RtcVideoSendStats stats) {

    }

    @Override
    public void onSnapshotComplete(Constants.QResult result, String filename) {

    }

    @Override
    public void onSwitchDoc(Constants.QResult result, String fileId) {

    }

    @Override
    public void onSystemStats(RtcSystemStats stats) {

    }

    /**
     * Each audio state callback finds the user's tile by id, sets speakOpen to 0 or 1 and redraws
     * that tile with an "audio" payload; users without a tile are ignored.
     */
    @Override
    public void onUserAudioMute(long userId) {
        List<RtcEntity> userList = rtcEntityList.stream().filter(x->x.getUserId()==userId).collect(Collectors.toList());
        if(!userList.isEmpty()){
            int index = rtcEntityList.indexOf(userList.get(0));
            rtcEntityList.get(index).setSpeakOpen(0);
            rtcViewAdapter.setDataList(rtcEntityList);
            RtcType rtcType = new RtcType();
            rtcType.setType("audio");
            rtcType.setData(0);
            rtcViewAdapter.notifyItemChanged(index,rtcType);
        }
    }

    @Override
    public void onUserAudioStart(long userId) {
        List<RtcEntity> userList = rtcEntityList.stream().filter(x->x.getUserId()==userId).collect(Collectors.toList());
        if(!userList.isEmpty()){
            int index = rtcEntityList.indexOf(userList.get(0));
            rtcEntityList.get(index).setSpeakOpen(1);
            rtcViewAdapter.setDataList(rtcEntityList);
            RtcType rtcType = new RtcType();
            rtcType.setType("audio");
            rtcType.setData(1);
            rtcViewAdapter.notifyItemChanged(index,rtcType);
        }
    }

    @Override
    public void onUserAudioStop(long userId) {
        List<RtcEntity> userList = rtcEntityList.stream().filter(x->x.getUserId()==userId).collect(Collectors.toList());
        if(!userList.isEmpty()){
            int index = rtcEntityList.indexOf(userList.get(0));
            rtcEntityList.get(index).setSpeakOpen(0);
            rtcViewAdapter.setDataList(rtcEntityList);
            RtcType rtcType = new RtcType();
            rtcType.setType("audio");
            rtcType.setData(0);
            rtcViewAdapter.notifyItemChanged(index,rtcType);
        }
    }

    @Override
    public void onUserAudioSubscribe(long userId, Constants.MediaSubscribeResult result) {

    }

    @Override
    public void onUserAudioUnmute(long userId) {
        List<RtcEntity> userList = rtcEntityList.stream().filter(x->x.getUserId()==userId).collect(Collectors.toList());
        if(!userList.isEmpty()){
            int index = rtcEntityList.indexOf(userList.get(0));
            rtcEntityList.get(index).setSpeakOpen(1);
            rtcViewAdapter.setDataList(rtcEntityList);
            RtcType rtcType = new RtcType();
            rtcType.setType("audio");
            rtcType.setData(1);
            rtcViewAdapter.notifyItemChanged(index,rtcType);
        }
    }

    /**
     * The teacher's tile goes first and other users are appended, while the student is skipped
     * because the own tile is added on join confirm; the scroll indicator appears only above 4
     * tiles, so 5 tiles show it.
     */
    @Override
    public void onUserJoinIndication(long userId, String userName) {
        if (userId == tea_userId) {
            rtcEntityList.add(0, new RtcEntity(userName, userId, false, 0));
            rtcViewAdapter.notifyItemInserted(0);
        } else if (userId != stu_userId) {
            rtcEntityList.add(new RtcEntity(userName, userId, false, 0));
            rtcViewAdapter.notifyItemInserted(rtcEntityList.size() - 1);
        }
        if(rtcEntityList.size()>4){
            rl_indicator.setVisibility(View.VISIBLE);
        }else {
            rl_indicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUserJoinIndication_rtm(long userId, String userName) {

    }

    /**
     * The teacher leaving ends the call through hand_stu; any other user's tile is removed and the
     * indicator is recomputed.
     */
    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
        List<RtcEntity> userList = rtcEntityList.stream().filter(x->x.getUserId()==userId).collect(Collectors.toList());
        if(!userList.isEmpty()){
            int index = rtcEntityList.indexOf(userList.get(0));
            if(userId == tea_userId){
                hand_stu();
            }else {
                rtcEntityList.removeIf(x->x.getUserId()==userId);
                rtcViewAdapter.setDataList(rtcEntityList);
                rtcViewAdapter.notifyItemRemoved(index);
                rtcViewAdapter.notifyDataSetChanged();
            }
        }
        if(rtcEntityList.size()>4){
            rl_indicator.setVisibility(View.VISIBLE);
        }else {
            rl_indicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUserLeaveIndication_rtm(long userId, Constants.UserLeaveReason reason) {

    }

    @Override
    public void onUserScreenMute(long userId) {

    }

    /**
     * A started screen share is rendered and subscribed only while pushing is on.
     */
    @Override
    public void onUserScreenStart(long userId) {
        if (put_stream) {
            mRtcEngine.setRemoteScreenRender(userId, rtc_view);
            subscribeUserScreen(userId);
        }
    }

    @Override
    public void onUserScreenStop(long userId) {

    }

    @Override
    public void onUserScreenSubscribe(long userId, Constants.MediaSubscribeResult result) {

    }

    @Override
    public void onUserScreenUnmute(long userId) {

    }

    @Override
    public void onUserVideoMute(long userId) {

    }

    /**
     * A started camera marks the user's tile as type 2 with a partial "other_video" refresh, gives
     * the adapter the engine and the Low profile for tile rendering, and subscribes at the profile
     * the engine reports.
     */
    @Override
    public void onUserVideoStart(long userId, Constants.VideoProfileType maxProfile) {
        is_tea_camera_open = true;
        List<RtcEntity> userList = rtcEntityList.stream().filter(x -> x.getUserId() == userId).collect(Collectors.toList());
        if (!userList.isEmpty()) {
            int index = rtcEntityList.indexOf(userList.get(0));
            rtcEntityList.get(index).setScreenOpen(true);
            rtcViewAdapter.setmRtcEngine(mRtcEngine);
            rtcViewAdapter.setMaxProfile(ToVideoProfileType(1));
            rtcEntityList.get(index).setType(2);
            rtcViewAdapter.setDataList(rtcEntityList);
            RtcType rtcType = new RtcType();
            rtcType.setType("other_video");
            rtcType.setData(1);
            rtcViewAdapter.notifyItemChanged(index, rtcType);
        }
        mRtcEngine.subscribeVideo(userId, maxProfile);

    }

    /**
     * A stopped camera clears the tile's video flag, redraws it and unsubscribes the user's video.
     */
    @Override
    public void onUserVideoStop(long userId) {
        is_tea_camera_open = false;
        List<RtcEntity> userList = rtcEntityList.stream().filter(x -> x.getUserId() == userId).collect(Collectors.toList());
        if (!userList.isEmpty()) {
            int index = rtcEntityList.indexOf(userList.get(0));
            rtcEntityList.get(index).setScreenOpen(false);
            rtcViewAdapter.setDataList(rtcEntityList);
            RtcType rtcType = new RtcType();
            rtcType.setType("other_video");
            rtcType.setData(0);
            rtcViewAdapter.notifyItemChanged(index, rtcType);
        }
        mRtcEngine.unsubscribeVideo(userId);
    }

    @Override
    public void onUserVideoSubscribe(long userId, Constants.MediaSubscribeResult result) {
        Log.d("as","sss");
    }

    @Override
    public void onUserVideoUnmute(long userId) {

    }

    @Override
    public void onVideoBweStats(RtcVideoBweStats stats) {

    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType deviceType, Constants.VideoDeviceState deviceState) {

    }

    @Override
    public void onVideoDeviceStateChanged_rtm(String deviceId, Constants.VideoDeviceType deviceType, Constants.VideoDeviceState deviceState) {

    }

    @Override
    public void onVideoRecvStats(RtcVideoRecvStats stats) {

    }

    @Override
    public void onVideoSendStats(RtcVideoSendStats stats) {

    }

    @Override
    public void onVideoSnapshotCompleted(boolean succeed, long userId, String filename) {

    }

    @Override
    public void onVideoSnapshotCompleted_rtm(boolean succeed, long userId, String filename) {

    }

    @Override
    public void onViewScaleChanged(float scale) {

    }
    /**
     * Starts at -1 so the first bucketed sensor reading always counts as a change.
     */
    private int mOrientaion = -1;
    /**
     * Call layout: portrait pins portrait and shows the title, tiles and controls with a 230 dp
     * video area; landscape pins landscape, hides them and lets the video fill the full screen.
     */
    private void changeDircection(boolean isScreenVertical) {

        if (isScreenVertical) {
            btn_screen.setImageResource(R.drawable.btn_screen_vertical);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            title_rel.setVisibility(View.VISIBLE);
            rtc_rel.setVisibility(View.VISIBLE);
            fl_control_panel.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linear_lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(230));
            rtc_linear.setLayoutParams(linear_lineParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            btn_screen.setImageResource(R.drawable.btn_screen_horizontal);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            title_rel.setVisibility(View.GONE);
            rtc_rel.setVisibility(View.GONE);
            fl_control_panel.setVisibility(View.GONE);
            RelativeLayout.LayoutParams linear_lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rtc_linear.setLayoutParams(linear_lineParams);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * Resets the call controls to camera off, mic on, speaker on and portrait, so the icon
     * branches below always pick the unmuted and speaker-open images.
     */
    private void init() {
        isCameraOpen = false;
        isAudioMuted = false;
        isSpeakerOpen = true;
        isScreenVertical = true;

        btn_camera.setImageResource(R.drawable.btn_camera_close);
        if (isAudioMuted) {
            btn_audio.setImageResource(R.drawable.btn_audio_mute);
        } else {
            btn_audio.setImageResource(R.drawable.btn_audio_unmute);
        }
        if (isSpeakerOpen) {
            btn_speaker.setImageResource(R.drawable.btn_speaker_open);
        } else {
            btn_speaker.setImageResource(R.drawable.btn_speaker_close);
        }

    }

    /**
     * Enters the call: the live stream is muted but keeps playing, tiles and adapter are rebuilt,
     * status becomes "rtc", and the whiteboard is fetched before the join because the join
     * confirmation configures it.
     */
    private void initRtc() {
        init();
        if(mLivePlayer!=null){
            mLivePlayer.setMute(true);
        }
        rtcEntityList.clear();
        initRtcRecyclerView();
        status = "rtc";
        rtc_all_rel.setVisibility(View.VISIBLE);
        video_ask_btn.setVisibility(View.GONE);
        mRtcEngine.setLoudspeakerStatus(isSpeakerOpen);
        rtcWhiteboard = mRtcEngine.getWhiteboard();
        joinChannel_rtc();
        // The layout follows the device's current orientation; only landscape needs
        // changeDircection because the views start in the portrait arrangement.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isScreenVertical = true;
        } else {
            isScreenVertical = false;
            changeDircection(false);
        }
        RtcScreenVideoVisibility();
        // Speaker label from audio levels, with 200 passed as the indication argument: above 300 a
        // user is shown if nobody is, and a level of 300 or less from the shown user clears it;
        // for example teacher 450 shows the teacher, then teacher 120 clears it.
        mRtcEngine.setAudioIndication(new RtcAudioIndication() {
            @Override
            public void onUserAudioLevel(RtcAudioLevel levels) {
                if(levels.level>300){
                    if(sayWho==0){
                        sayWho = levels.userId;
                        if(levels.userId == stu_userId){
                            sayWho = levels.userId;
                            fl_tv.setText(String.format(getString(R.string.say_who), "我"));
                        }else {
                            List<RtcEntity> userList = rtcEntityList.stream().filter(x->x.getUserId()==levels.userId).collect(Collectors.toList());
                            if (!userList.isEmpty()) {
                                sayWho = userList.get(0).getUserId();
                                fl_tv.setText(String.format(getString(R.string.say_who), userList.get(0).getName()));
                            }
                        }
                    }
                }else {
                    if(levels.userId == sayWho){
                        sayWho = 0L;
                        fl_tv.setText("");
                    }
                }
            }

            @Override
            public void onEchoDelayChanged(int newDelay) {

            }
        }, 200);
        // The call's lock icon is set to match the lock state carried over from the viewing
        // screen.
        if(lock==true){
            Glide.with(this).load(R.mipmap.lock).into(lock_rtc_img);
        }
        else Glide.with(this).load(R.mipmap.unlock).into(lock_rtc_img);
    }

    /**
     * Chooses what fills the shared area, on the UI thread since property callbacks call it: no
     * push shows the cover; push without whiteboard mode shows and subscribes the teacher's
     * screen; whiteboard mode opens the board if it is on, otherwise shows the cover and leaves
     * the board.
     */
    private void RtcScreenVideoVisibility() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (put_stream) {
                    if (!push_whiteboard) {
                        rtc_view.setVisibility(View.VISIBLE);
                        pano_course_page_view.setVisibility(View.GONE);
                        rtc_cover_tv.setVisibility(View.GONE);
                        mRtcEngine.setRemoteScreenRender(tea_userId, rtc_view);
                        subscribeUserScreen(tea_userId);
                    } else {
                        if (white_board_open) {
                            pano_course_page_view.setVisibility(View.VISIBLE);
                            rtc_view.setVisibility(View.GONE);
                            rtc_cover_tv.setVisibility(View.GONE);
                            rtcWhiteboard.open(rtcWbView);
                        } else {
                            rtc_cover_tv.setVisibility(View.VISIBLE);
                            rtc_view.setVisibility(View.GONE);
                            pano_course_page_view.setVisibility(View.GONE);
                            rtcWhiteboard.leave();
                        }
                    }
                } else {
                    rtc_cover_tv.setVisibility(View.VISIBLE);
                    rtc_view.setVisibility(View.GONE);
                    pano_course_page_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hangs up: STUDENTHANGUPTALK goes to the teacher, then on the UI thread the media channel is
     * left, the board is left only in the case where it was opened, and the viewing screen returns
     * with live audio back on.
     */
    private void hand_stu()
    {
        HandEntity handEntity = new HandEntity();
        handEntity.setSendUserId(stu_userId.toString());
        handEntity.setSendUname(stu_userName);
        handEntity.setType("STUDENTHANGUPTALK");
        byte[] data = JSON.toJSONBytes(handEntity);
        Constants.QResult res =  mRtmEngine.getMessageService().sendMessage(tea_userId, data);
        Log.d(TAG, "hand_success :" + res);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRtcEngine.leaveChannel();
                if (push_whiteboard && white_board_open && put_stream) {
                    rtcWhiteboard.leave();
                }
                status = "rtm";
                rtm_rel.setVisibility(View.VISIBLE);
                rtc_all_rel.setVisibility(View.GONE);
                video_ask_btn.setVisibility(View.VISIBLE);
                // screen_style is set to the opposite of the call's orientation because
                // setOrientation flips it; a portrait call gives "hor", which setOrientation turns
                // into portrait.
                if (isScreenVertical){
                    screen_style = "hor";
                }else
                {
                    screen_style = "vert";
                }
                if(lock==true){
                    Glide.with(context).load(R.mipmap.lock).into(lock_img);
                }
                else Glide.with(context).load(R.mipmap.unlock).into(lock_img);

                setOrientation();
                if(mLivePlayer!=null)
                mLivePlayer.setMute(false);
            }
        }); }

    /**
     * Joins the media channel with the student's id and name, subscribing to all audio; the return
     * only reports whether the request was accepted, and the result arrives in
     * onChannelJoinConfirm.
     */
    private boolean joinChannel_rtc() {
        RtcChannelConfig channelConfig = new RtcChannelConfig();
        channelConfig.userName = stu_userName;
        channelConfig.mode_1v1 = mMode1v1;
        channelConfig.subscribeAudioAll = true;
        final Constants.QResult result = mRtcEngine.joinChannel(rtc_PanoToken,rtc_channelId, stu_userId, channelConfig);
        if(result == Constants.QResult.OK){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Sets the view that shows the local camera, mirrored when the front camera is used; the view
     * is kept in mLocalView.
     */
    public void updateLocalVideoRender(RtcView view) {
        mLocalView = view;
        if (mLocalView != null) {
            mLocalView.setMirror(mFrontCamera);
        }
        mRtcEngine.setLocalVideoRender(mLocalView);
    }

    /**
     * Sets a remote user's video view with the same mirroring rule, and it also overwrites
     * mLocalView.
     */
    public void setRemoteVideoRender(long userId, RtcView view) {
        mLocalView = view;
        if (mLocalView != null) {
            mLocalView.setMirror(mFrontCamera);
        }
        mRtcEngine.setRemoteVideoRender(userId, mLocalView);
    }

    /**
     * Subscribes to a user's screen share and logs a non-OK result.
     */
    private boolean subscribeUserScreen(long userId){
        Constants.QResult result = mRtcEngine.subscribeScreen(userId);
        if(result == Constants.QResult.OK){
            return true;
        }else {
            Log.w(TAG, "subscribeUserScreen failed, userId=" + userId + ", result=" + result);
            return false;
        }
    }

    /**
     * Maps 0 to 4 onto Lowest, Low, Standard, HD720P and HD1080P; any other value, such as 7,
     * keeps the HD720P default.
     */
    Constants.VideoProfileType ToVideoProfileType(int profile) {
        Constants.VideoProfileType vpt = Constants.VideoProfileType.HD720P;
        switch (profile) {
            case 0:
                vpt = Constants.VideoProfileType.Lowest;
                break;
            case 1:
                vpt = Constants.VideoProfileType.Low;
                break;
            case 2:
                vpt = Constants.VideoProfileType.Standard;
                break;
            case 3:
                vpt = Constants.VideoProfileType.HD720P;
                break;
            case 4:
                vpt = Constants.VideoProfileType.HD1080P;
                break;
        }
        return vpt;
    }

    /**
     * While the teacher shares a whiteboard view, this board follows it, and it stops following
     * when the share ends.
     */
    @Override
    public void onVisionShareStarted(long userId) {
        rtcWhiteboard.startFollowVision();
        Log.d("onVisionShareStarted", "" + userId);
    }

    @Override
    public void onVisionShareStopped(long userId) {
        rtcWhiteboard.stopFollowVision();
        Log.d("onVisionShareStopped", "" + userId);
    }

    /**
     * 获取点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isHideInput(view, ev)) {
                HideSoftInput(view.getWindowToken());
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 判断是否需要隐藏键盘
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Only an EditText can trigger hiding; bounds are compared strictly in window coordinates,
        // so a field at (20, 500) sized 300×80 keeps the keyboard for 20 < x < 320 and 500 < y <
        // 580.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    /**
     * 隐藏键盘
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Confirming the exit sends the hang-up, records play time, leaves both channels and finishes;
     * cancelling keeps the call.
     */
    private void backPop() {
        new BackDialog(context, new BackDialog.OnDialogClickListener() {
            @Override
            public void onOkClick() {
                HandEntity handEntity = new HandEntity();
                handEntity.setSendUserId(stu_userId.toString());
                handEntity.setSendUname(stu_userName);
                handEntity.setType("STUDENTHANGUPTALK");
                byte[] data = JSON.toJSONBytes(handEntity);
                Constants.QResult res =  mRtmEngine.getMessageService().sendMessage(tea_userId, data);
                Log.d(TAG, "hand_success :" + res);
                playRecord();
                mRtcEngine.leaveChannel();
                mRtmEngine.leaveChannel();
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    /**
     * playRecordId stays empty until the first save returns an id; validplaytime adds elapsed ms
     * to that running total.
     */
    private String livevideoplanid = "", playRecordId = "";
    private int validplaytime = 1;
    private long oldTime = 0L;
    /**
     * With no id yet the total is reset to 1; otherwise the time since oldTime is added, so with
     * oldTime 1000 and now 61000 it grows by 60000; oldTime always moves to now, and a call before
     * the first response arrives resets the total to 1 again.
     */
    private void playRecord()
    {
        long newTime = System.currentTimeMillis();
        if(TextUtils.isEmpty(playRecordId)) {
            validplaytime = 1;
        } else {
            validplaytime = validplaytime + (int)(newTime - oldTime);
        }
        oldTime = newTime;
        // Sends the running total as a string with the plan id and the record id; the remaining
        // arguments are fixed, and the returned record id is kept only when the result check
        // passes.
        Logic.get().savePlayRecord(
                false, "NO", livevideoplanid,"COVER",
                playRecordId, "" + validplaytime,
                "NO", 0, new Logic.OnSavePlayRecordResult() {
                    @Override
                    public void onResDataResult(SavePlayRecordRet result) {
                        if(result != null) {
                            if(Result.checkResult(context, result, true)) {
                                playRecordId = result.getPlayrecordid();
                            }
                        }
                    }
                    @Override
                    public void onFailed() {
                        Log.d(TAG, "onFailed: ");
                    }
                });
    }

}
