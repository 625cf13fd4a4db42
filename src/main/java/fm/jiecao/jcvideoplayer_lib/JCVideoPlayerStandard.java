/*
 * Turns each JCVideoPlayer state into the visibility of nine controls through
 * setAllControlsVisible, which every changeUiTo method calls with its own fixed set.
 * updateUiByState picks a state's "Show" layout, and onClickUiToggle switches between Show and
 * Clear depending on whether the bottom bar is visible. Bottom-bar play, replay and retry taps are
 * passed to the start button, so they follow the parent's start logic; speed goes through a
 * SpeedDialog to JCMediaManager. A static Timer hides the controls 2500 ms after playing starts,
 * posting back to the view's thread.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The player's controls for each state: start, loading, replay and retry, a thin progress line
 * while the controls are hidden, and the speed, hotpoint and eye-guard controls. Shown controls
 * hide 2500 ms after playing starts.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    /**
     * Static, so one timer serves every instance: starting it in one player cancels another's
     * pending hide.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;

    public LinearLayout startLinear;
    public ProgressBar loadingProgressBar;
    public ImageView thumbImageView;
    public TextView replayTextView;
    public ProgressBar bottomProgressBar;
    public TextView retryTextView;
    public CheckBox videoEyeCb;
    public TextView hotpointTv;
    public TextView speedTv;
    public View orangeView;
    /** The start button of the bottom bar, shown in full screen */
    public ImageView mFullscreenPlay;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        init();
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the super constructor has inflated the layout, so these views exist.
     */
    private void init() {
        startLinear = findViewById(R.id.start_layout);
        loadingProgressBar = findViewById(R.id.loading);
        thumbImageView = findViewById(R.id.thumb);
        replayTextView = findViewById(R.id.replay_text);
        bottomProgressBar = findViewById(R.id.bottom_progress);
        retryTextView = findViewById(R.id.retry_text);
        videoEyeCb = findViewById(R.id.video_eye_cb);
        hotpointTv = findViewById(R.id.hotpoint);
        speedTv = findViewById(R.id.speed);
        orangeView = findViewById(R.id.orange_view);
        mFullscreenPlay = findViewById(R.id.fullscreen_play);
        // These taps reach the onClick below; any other id falls to the parent's onClick.
        mFullscreenPlay.setOnClickListener(this);
        replayTextView.setOnClickListener(this);
        retryTextView.setOnClickListener(this);
        hotpointTv.setOnClickListener(this);
        speedTv.setOnClickListener(this);
        // The box's state is kept under "video_eye" before the page hears it.
        videoEyeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                spUtils.put("video_eye", isChecked);
                if (onEyeCheckedListener != null) {
                    onEyeCheckedListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_standard;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen_play || id == R.id.replay_text || id == R.id.retry_text) {
            // performClick runs the start logic: replay and retry prepare again, and the
            // bottom-bar button pauses or resumes.
            startButton.performClick();
        } else if (id == R.id.hotpoint) {
            jcUserAction.onEvent(JCUserAction.ON_CLICK_HOTPOINT, url, currentScreen);
        } else if (id == R.id.speed) {
            // The dialog opens on the current speed.
            new SpeedDialog(getContext(), JCMediaManager.instance().speed, new SpeedDialog.OnDialogClickListener() {
                @Override
                public void onItemClick(float s) {
                    // For example 1.5 shows "1.5X"; setSpeed applies it now only while playing,
                    // otherwise at the next start.
                    speedTv.setText(s + "X");
                    JCMediaManager.instance().setSpeed(s);
                }
            }).show();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void updateUiByState() {
        // Only PLAYING starts the hide timer; PREPARING and buffering leave it as it is, and the
        // other states cancel it so the controls stay.
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PREPARING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                cancelDismissControlViewTimer();
                break;
        }
    }

    @Override
    protected void onClickUiToggle() {
        // Shows when the bottom bar is not visible; taps in NORMAL or ERROR do nothing.
        boolean show = bottomContainer.getVisibility() != View.VISIBLE;
        switch (currentState) {
            case CURRENT_STATE_PREPARING:
                if (show) changeUiToPreparingShow(); else changeUiToPreparingClear();
                break;
            case CURRENT_STATE_PLAYING:
                if (show) {
                    changeUiToPlayingShow();
                    // Only in PLAYING do shown controls hide again by themselves.
                    startDismissControlViewTimer();
                } else {
                    changeUiToPlayingClear();
                }
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (show) changeUiToPlayingBufferingShow(); else changeUiToPlayingBufferingClear();
                break;
            case CURRENT_STATE_PAUSE:
                if (show) changeUiToPauseShow(); else changeUiToPauseClear();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (show) changeUiToCompleteShow(); else changeUiToCompleteClear();
                break;
        }
    }

    @Override
    protected void setProgressAndText(int position, int duration) {
        super.setProgressAndText(position, duration);
        // The thin line follows even while the main bar is dragged, since it has no touch check.
        bottomProgressBar.setMax(duration);
        bottomProgressBar.setProgress(position);
    }

    public void changeUiToNormal() {
        setAllControlsVisible(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPreparingShow() {
        setAllControlsVisible(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPreparingClear() {
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPlayingShow() {
        // eyeVisible may then be overridden by updateEyeChecked, which hides the box when
        // eyeEnable is false.
        setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, eyeVisible());
        updateStartImage();
        updateEyeChecked();
    }

    public void changeUiToPlayingClear() {
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPauseShow() {
        setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, eyeVisible());
        updateStartImage();
        updateEyeChecked();
    }

    public void changeUiToPauseClear() {
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPlayingBufferingShow() {
        setAllControlsVisible(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPlayingBufferingClear() {
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToCompleteShow() {
        setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToCompleteClear() {
        // Only the bars hide; start, thumb, replay and the thin line stay.
        setAllControlsVisible(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToError() {
        // Shows start, thumb and retry; the retry tap prepares again.
        setAllControlsVisible(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        updateStartImage();
    }

    /**
     * Argument order: top bar, bottom bar, start, loading, thumb, replay, thin line, retry, eye
     * box; for example changeUiToPlayingClear shows only the thin line.
     */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg,
                                      int replay, int bottomPro, int retry, int eye) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startLinear.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        replayTextView.setVisibility(replay);
        bottomProgressBar.setVisibility(bottomPro);
        retryTextView.setVisibility(retry);
        videoEyeCb.setVisibility(eye);
    }

    /** The eye-guard box shows in full screen only. */
    private int eyeVisible() {
        return currentScreen == SCREEN_WINDOW_FULLSCREEN ? VISIBLE : INVISIBLE;
    }

    /** Pause icon while playing, else play; the bottom-bar button shows in full screen only. */
    public void updateStartImage() {
        int res = currentState == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
        startButton.setImageResource(res);
        mFullscreenPlay.setImageResource(res);
        mFullscreenPlay.setVisibility(currentScreen == SCREEN_WINDOW_FULLSCREEN ? VISIBLE : GONE);
    }

    /** Without its own eye guard the box stays hidden; else it takes the kept "video_eye". */
    public void updateEyeChecked() {
        if (eyeEnable) {
            videoEyeCb.setChecked((boolean) spUtils.get("video_eye", false));
        } else {
            videoEyeCb.setVisibility(GONE);
        }
    }

    public void startDismissControlViewTimer() {
        // A cancelled Timer cannot take new tasks, so a new one is made each time; cancelling
        // first leaves one pending hide.
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        DISMISS_CONTROL_VIEW_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the view change is posted to
                // the view's thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when it runs: if playing paused or stopped within 2500 ms,
                        // nothing hides.
                        if (currentState == CURRENT_STATE_PLAYING) {
                            changeUiToPlayingClear();
                        }
                    }
                });
            }
        }, 2500);
    }

    public void cancelDismissControlViewTimer() {
        // cancel drops the pending hide; the field keeps the cancelled Timer until the next start.
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
    }
}
