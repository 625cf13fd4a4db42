/*
 * Plays a list of listening audio items, taken from the launching intent, through a BaseVideoView
 * and shows the names of the current item. onCreate binds the views, copies the list out of the
 * intent and sets up the player's receiver group. The first onResume passes the list to the cover,
 * selects item 0, and either starts it or first asks for confirmation when on a mobile network.
 * initPlay starts the item at curPlayPos only while hasStart is false, so switching items must
 * clear hasStart first. Cover requests arrive through onVideoViewEventHandler. userPause stops
 * onResume from resuming audio the user paused.
 */
package cn.selmemex.netclassroom.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.TeacherListeningRet;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.dialog.WiFiVideoDialog;
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.norvavan.avplayer.play.ReceiverGroupManager;
import com.norvavan.avplayer.cover.ControllerCover;
import com.norvavan.avplayer.cover.ControllerCoverAudio;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import java.util.ArrayList;
import java.util.List;

public class ListeningActivity extends BaseActivity implements OnPlayerEventListener {
  private static final String TAG = "ListeningActivity";

  /**
   * These views are filled in by ButterKnife.bind in onCreate and stay null before that.
   */
  ImageView backIv;
  TextView videoNameTv;
  TextView listeningNameTv;
  BaseVideoView baseVideoView;
  View shadeBg;

  private String livevideoplanid;
  /**
   * The cover receives this list as the "audio_list" group value. Selection indexes sent back from
   * the cover index into it.
   */
  private List<TeacherListeningRet.LivevideoPlanListEningBean> listeningList = new ArrayList<>();

  private ReceiverGroup mReceiverGroup;
  /**
   * Stays -1 until the first onResume sets it to 0. After that it changes only when the cover
   * selects an item.
   */
  private int curPlayPos = -1;
  /**
   * Set when the cover asks to pause, and cleared when the player reports it has resumed. While it
   * is true, onResume does not resume playback.
   */
  private boolean userPause;
  private boolean isFirst = true;
  /**
   * Guards initPlay so that a repeated play request does not reload the source.
   */
  private boolean hasStart;
  private WiFiVideoDialog wiFiVideoDialog;
  /**
   * Mirrors the last orientation reported to onConfigurationChanged. The back and toggle-screen
   * handlers read it.
   */
  private boolean isLandscape;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_listening);
    // Keeps the screen on while audio plays.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (Build.VERSION.SDK_INT > 9) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }
    // Must run after setContentView so the views exist, and before initData because initVideo uses
    // baseVideoView.
    ButterKnife.bind(this);

    StatusBarUtil.transparencyBar(this);
    StatusBarUtil.StatusBarLightMode(this);

    initData();
  }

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
    // Copies the orientation into the group value so the cover can read it as "isLandscape".
    mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
  }

  @Override
  protected void onPause() {
    super.onPause();
    int state = baseVideoView.getState();
    Logger.d(TAG, "onPause", "state=" + state);

    if (state == 6) {
      return;
    }

    // Pausing keeps the playback position for onResume. A player that is not in a playback state
    // is stopped instead.
    if (baseVideoView.isInPlaybackState()) {
      baseVideoView.pause();
    } else {
      baseVideoView.stop();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    int state = baseVideoView.getState();
    Logger.d(TAG, "onResume", "state=" + state);

    if (state == 6) {
      return;
    }

    // Resumes only if the user did not pause. Otherwise the player stays paused until the user
    // resumes it.
    if (baseVideoView.isInPlaybackState()) {
      if (!userPause) {
        baseVideoView.resume();
      }
    } else {
      baseVideoView.rePlay(0);
    }

    // Only the first resume publishes the list, selects item 0 and updates the labels. Later
    // resumes call initPlay, which does nothing while hasStart is true.
    if (isFirst) {
      isFirst = false;
      // 设置数据源
      mReceiverGroup.getGroupValue().putObject("audio_list", listeningList);
      curPlayPos = 0;
      // On a mobile network playback waits for the dialog's OK, which calls initPlay.
      if (NetUtil.isMOBILEConnected(ListeningActivity.this)) { // 移动网络
        showWiFiDialog();
      } else {
        initPlay();
      }
      resetView();
    } else {
      initPlay();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    baseVideoView.stopPlayback();
  }

  private void resetView() {
    // curPlayPos must be a valid index into listeningList here.
    TeacherListeningRet.LivevideoPlanListEningBean listeningBean = listeningList.get(curPlayPos);
    videoNameTv.setText(listeningBean.getLivevideoplanname());
    listeningNameTv.setText(listeningBean.getLivevideoplanlisteningname());
  }

  private void initData() {
    if (getIntent() != null) {
      // course_id is used only as the request id in getVideoInfo.
      livevideoplanid = getIntent().getStringExtra("course_id");
      TeacherListeningRet teacherListeningRet =
          (TeacherListeningRet)
              getIntent()
                  .getSerializableExtra("livevideo_plan_listener_list");
      // A missing extra and an empty or null list both show a toast and close the screen.
      if (teacherListeningRet == null) {
        ToastUtil.show(context, "没有听力信息!");
        finish();
      } else {
        List<TeacherListeningRet.LivevideoPlanListEningBean> list =
            teacherListeningRet.getLivevideoPlanListEning();
        if (list == null || list.size() == 0) {
          ToastUtil.show(context, "没有听力信息!");
          finish();
        } else {
          if (listeningList == null) {
            listeningList = new ArrayList<>();
          }
          // Clearing and then refilling replaces the contents while keeping the same list object.
          listeningList.clear();
          listeningList.addAll(list);
        }
      }
    }
    initVideo();
  }

  private void initVideo() {
    updateVideo(false);
    // Builds an audio receiver group with the top controller and screen switching turned off, and
    // starts in portrait. It must be attached before any start call.
    mReceiverGroup =
        ReceiverGroupManager.get().getAudioReceiverGroup(this, null);
    mReceiverGroup
        .getGroupValue()
        .putBoolean("controller_top_enable", false);
    mReceiverGroup
        .getGroupValue()
        .putBoolean("screen_switch_enable", false);
    mReceiverGroup.getGroupValue().putBoolean("isLandscape", false);
    baseVideoView.setReceiverGroup(mReceiverGroup);
    baseVideoView.setEventHandler(onVideoViewEventHandler);
    baseVideoView.setOnPlayerEventListener(this);

  }

  private void updateVideo(boolean isLandscape) {
  }

  private OnVideoViewEventHandler onVideoViewEventHandler =
      new OnVideoViewEventHandler() {

        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
          super.onAssistHandle(assist, eventCode, bundle);
          Logger.d(TAG, "onAssistHandle", "eventCode=" + eventCode + ", bundle=" + bundle);
          switch (eventCode) {
            case ControllerCoverAudio.EVENT_CODE_REQUEST_PLAY:
              // Starts playback directly if it has already started or the device is not on a
              // mobile network. Otherwise it asks first through the dialog.
              if (hasStart || !NetUtil.isMOBILEConnected(ListeningActivity.this)) {
                initPlay();
                return;
              }
              showWiFiDialog();
              return;
            case ControllerCoverAudio.EVENT_CODE_SHADE:
              // The cover sends "bool_data" to show or hide the shade view.
              boolean b = bundle.getBoolean("bool_data");
              if (b) {
                shadeBg.setVisibility(View.VISIBLE);
              } else {
                shadeBg.setVisibility(View.GONE);
              }
              return;
            case ControllerCoverAudio.EVENT_CODE_REQUESR_SELECT_AUDIO:
              {
                // Switching items stops the player and clears hasStart so initPlay loads the new
                // URL. For example, picking index 2 while item 0 plays stops item 0, loads item
                // 2's URL, sets hasStart to true and shows item 2's names.
                curPlayPos = bundle.getInt("int_data");
                Logger.d(
                    TAG,
                    "EVENT_CODE_REQUESR_SELECT_AUDIO",
                    "curPlayPos=" + curPlayPos);
                baseVideoView.stop();
                hasStart = false;
                initPlay();
                resetView();
                return;
              }
            case ControllerCover.EVENT_CODE_REQUEST_BACK:
              // Back in landscape turns the screen to portrait instead of closing it.
              // onConfigurationChanged then updates isLandscape.
              if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
              } else {
                finish();
              }
              return;
            case ControllerCover.EVENT_CODE_REQUEST_TOGGLE_SCREEN:
              // Requests the opposite of the current orientation. The new value reaches
              // isLandscape through onConfigurationChanged.
              setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
              return;
            case -111:
              baseVideoView.stop();
              return;
            case ControllerCover.EVENT_CODE_REQUEST_SPEED:
              {
                float f = bundle.getFloat("float_data");
                baseVideoView.setSpeed(f);
                return;
              }
            case OnVideoViewEventHandler.EVENT_CODE_REQUEST_PAUSE:
              // Remembered so that onResume does not resume audio the user paused.
              userPause = true;
              return;
          }
        }

        @Override
        public void requestRetry(BaseVideoView videoView, Bundle bundle) {
          // Retries only when CommUtil.isTopActivity reports this screen, so a screen in the
          // background does not restart playback.
          if (CommUtil.isTopActivity(ListeningActivity.this)) {
            super.requestRetry(videoView, bundle);
          }
        }
      };

  @Override
  public void onPlayerEvent(int eventCode, Bundle bundle) {
    Logger.d(TAG, "onPlayerEvent", "eventCode=" + eventCode + ", bundle=" + bundle);
    if (eventCode == PLAYER_EVENT_ON_RESUME) {
      // Playback was resumed, so a later onResume may resume it again.
      userPause = false;
    }
  }

  private void initPlay() {
    // Calls from onResume, the dialog and the cover's play request all pass through this guard, so
    // only the first call after a reset starts a source.
    if (!hasStart) {
      TeacherListeningRet.LivevideoPlanListEningBean listeningBean = listeningList.get(curPlayPos);

      DataSource dataSource = new DataSource(listeningBean.getLivevideoplanlisteningurl());
      baseVideoView.setDataSource(dataSource);
      baseVideoView.start();
      hasStart = true;
    }
  }

  @SuppressWarnings("unused")
  private void getVideoInfo() {
    // Fetches the list from the server by livevideoplanid, then does the same setup as the first
    // onResume.
    showProgressDialog("正在获取听力信息...");
    Logic.get().teacherListening(livevideoplanid, new Logic.OnTeacherListeningResult() {
      @Override
      public void onResDataResult(TeacherListeningRet res) {
        hideProgressDialog();
        if (res != null) {
          if (Result.checkResult(context, res, true)) {

            List<TeacherListeningRet.LivevideoPlanListEningBean> list = res.getLivevideoPlanListEning();
            if (list == null || list.size() == 0) {
              ToastUtil.show(context, "没有听力信息!");
              return;
            }
            if (listeningList == null) {
              listeningList = new ArrayList<>();
            }
            listeningList.clear();
            listeningList.addAll(list);
            mReceiverGroup.getGroupValue().putObject("audio_list", listeningList);
            curPlayPos = 0;
            if (NetUtil.isMOBILEConnected(ListeningActivity.this)) { // 移动网络
              showWiFiDialog();
            } else {
              initPlay();
            }
            resetView();
          } else {
            // Codes 600, 100 and S3 keep the screen open with no message. Any other non-null code
            // shows the message and closes the screen. A null result closes it with a network
            // error, while onFailed only shows the toast.
            if (res.getCode() != null && !"600".equals(res.getCode())
                && !"100".equals(res.getCode()) && !"S3".equals(res.getCode())) {
              ToastUtil.show(context, res.getMsg());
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

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_iv:
        onBackPressed();
        break;
      case R.id.shade_bg:
        shadeBg.setVisibility(View.GONE);
        // Hiding the shade here also tells the cover, through "shade_hide" set to false.
        mReceiverGroup.getGroupValue().putBoolean("shade_hide", false);
        break;
    }
  }

  private void showWiFiDialog() {
    // The dialog is created once and reused, so later prompts share the same OK listener.
    if (wiFiVideoDialog == null) {
      wiFiVideoDialog =
          new WiFiVideoDialog(
              this,
              R.style.MyDialogStyle,
              "当前为非wifi网络，继续播放会消耗手机\n流量",
              "继续播放",
              onDialogClickListener);
    }
    wiFiVideoDialog.show();
  }

  // 弹框回调事件处理
  WiFiVideoDialog.OnDialogClickListener onDialogClickListener =
      new WiFiVideoDialog.OnDialogClickListener() {

        @Override
        public void onOkClick() {
          // Relies on the hasStart guard in initPlay, so pressing OK after playback has started
          // does not restart it.
          initPlay();
        }
      };
}
