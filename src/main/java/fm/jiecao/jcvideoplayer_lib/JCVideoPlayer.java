/*
 * Moves one player view through the states NORMAL, PREPARING, PLAYING, buffering, PAUSE,
 * AUTO_COMPLETE and ERROR, and sends every change through setUiWitStateAndScreen so the controls,
 * the 300 ms progress task and the page's state listener stay in step. A start tap calls
 * startPrepare. That resets the previous front player, registers this one with
 * JCVideoPlayerManager, and has JCMediaManager prepare the url with this view as all four
 * MediaPlayer listeners; onPrepared then starts, seeks and counts the play. The TextureView hands
 * its surface to JCMediaManager. Full screen moves the view from its parent into the activity's
 * content and back, keeping the old parent, index, params and screen to restore. The progress map
 * and the last auto-full-screen time are static and shared by all players.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Plays one url through JCMediaManager's MediaPlayer: states, progress, seeking, full screen and
 * the page's listeners. The subclass lays out the controls for each state (updateUiByState).
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * Only PLAYING and PLAYING_BUFFERING_START run the progress task, and the MediaPlayer position
     * is read only in those two and PAUSE; the number 4 is not used.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * currentScreen holds one of these; only SCREEN_WINDOW_FULLSCREEN is tested here (toggle, back
     * press, auto full screen), and the other two are just kept and restored by quitFullscreen.
     */
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /** Where a video was released mid-play, by url; the next start goes on from there. */
    private static final Map<String, Integer> VIDEO_PROGRESS_MAP = new HashMap<>();
    /**
     * Static, so the 2 s gap between sensor-driven full screens holds across every player.
     */
    private static long lastAutoFullscreenTime;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen;
    public String url;

    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ImageView backButton;
    public TextView titleTextView;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    protected TextureView textureView;

    /**
     * Keyed storage for the per-user start position and the "video_eye" flag.
     */
    protected SPUtils spUtils;
    /** false: the player stays as it is put (fixed full screen); no full-screen button */
    protected boolean supportScreenChange;
    protected OnProgressEnableListener onProgressEnableListener;
    protected OnBackPressListener onBackPressListener;
    protected JCUserAction jcUserAction;
    /** Whether the player shows its own eye-guard box */
    protected boolean eyeEnable;
    protected CompoundButton.OnCheckedChangeListener onEyeCheckedListener;
    private OnVideoShare onVideoShare;
    private OnAddPlayCount onAddPlayCount;
    private OnPlayProgressListener onPlayProgressListener;
    private OnUiWitStateAndScreen onUiWitStateAndScreen;
    /**
     * Handed back to onAddPlayCount on the first prepare after setUp.
     */
    private String pos;
    /**
     * Reset by setUp and set by the first onPrepared, so replays after completion do not count
     * again.
     */
    private boolean playCounted;
    /**
     * In ms, read in setUp; the first onPrepared uses it once and zeroes it.
     */
    private int seekOnStart;
    /**
     * Read from the MediaPlayer in onPrepared; the progress task and onCompletion use it.
     */
    private int duration;
    /**
     * True while the user drags the bar, so the progress task does not move the thumb under the
     * finger.
     */
    private boolean touchingProgressBar;
    /**
     * The next four fields are set by startWindowFullscreen and read by quitFullscreen, which
     * needs them set first.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalScreen;
    /**
     * Bound to the looper of the thread that builds the view, so progressTask runs there.
     */
    private final Handler handler = new Handler();

    /**
     * Each run updates the bar, the two time texts and the page's listener with the position in
     * ms.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPosition();
            setProgressAndText(position, duration);
            if (onPlayProgressListener != null) {
                onPlayProgressListener.onPlayProgressChanged(position, duration);
            }
            // Reposts itself; the loop ends only when setUiWitStateAndScreen removes it.
            handler.postDelayed(this, 300);
        }
    };

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId runs before the subclass constructor body, so it must not rely on subclass
        // fields; the layout must hold every id looked up below.
        View.inflate(context, getLayoutId(), this);
        topContainer = findViewById(R.id.layout_top);
        bottomContainer = findViewById(R.id.layout_bottom);
        backButton = findViewById(R.id.back);
        titleTextView = findViewById(R.id.title);
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressBar = findViewById(R.id.bottom_seek_progress);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        textureView = findViewById(R.id.surface_container);
        backButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        textureView.setOnClickListener(this);
        // This listener passes each new picture surface to JCMediaManager.
        textureView.setSurfaceTextureListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        // onTouch sees the bar's touches first and can swallow them before the seek listener does.
        progressBar.setOnTouchListener(this);
        spUtils = new SPUtils(context);
    }

    public abstract int getLayoutId();

    /** Shows the controls for currentState and currentScreen. */
    protected abstract void updateUiByState();

    /** A tap on the picture shows or hides the controls. */
    protected abstract void onClickUiToggle();

    /**
     * Called when a seek ends while playing.
     */
    public abstract void startDismissControlViewTimer();

    public abstract void cancelDismissControlViewTimer();

    /**
     * The start position is what the page saved under url + userId, in ms. eyeOpen is the first
     * state of the eye-guard box, kept under "video_eye".
     */
    public void setUp(String url, int screen, String pos, OnAddPlayCount onAddPlayCount,
                      OnPlayProgressListener onPlayProgressListener, OnProgressEnableListener onProgressEnableListener,
                      String title, Boolean supportScreenChange, OnBackPressListener onBackPressListener,
                      OnUiWitStateAndScreen onUiWitStateAndScreen, JCUserAction jcUserAction, String userId,
                      boolean eyeEnable, CompoundButton.OnCheckedChangeListener onEyeCheckedListener, boolean eyeOpen) {
        this.url = url;
        currentScreen = screen;
        this.pos = pos;
        this.onAddPlayCount = onAddPlayCount;
        this.onPlayProgressListener = onPlayProgressListener;
        this.onProgressEnableListener = onProgressEnableListener;
        // Unboxed here, so a null supportScreenChange throws.
        this.supportScreenChange = supportScreenChange;
        this.onBackPressListener = onBackPressListener;
        this.onUiWitStateAndScreen = onUiWitStateAndScreen;
        this.jcUserAction = jcUserAction;
        this.eyeEnable = eyeEnable;
        this.onEyeCheckedListener = onEyeCheckedListener;
        titleTextView.setText(title);
        // The key is url plus userId: url "a.mp4" and userId "7" read "a.mp47"; a missing key
        // gives 0, so play starts at the beginning.
        seekOnStart = (int) spUtils.get(url + userId, 0);
        // Writing eyeOpen here means updateEyeChecked shows the page's value, not an earlier user
        // choice, until the box is toggled.
        spUtils.put("video_eye", eyeOpen);
        playCounted = false;
        // NORMAL also stops any running progress task.
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    }

    public void setOnVideoShareClickListener(OnVideoShare onVideoShare) {
        this.onVideoShare = onVideoShare;
    }

    /** The controls follow the state first, then the page hears it. */
    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        // updateUiByState runs with currentState already set.
        updateUiByState();
        // Removing before posting keeps at most one progress loop, and any state other than the
        // two playing ones stops it.
        handler.removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            handler.post(progressTask);
        }
        if (onUiWitStateAndScreen != null) {
            onUiWitStateAndScreen.onState(state);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            // PAUSE resumes the same MediaPlayer with no new prepare; NORMAL, AUTO_COMPLETE and
            // ERROR prepare anew; taps while preparing or buffering are ignored.
            if (currentState == CURRENT_STATE_PLAYING) {
                pausePlay();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                JCMediaManager.instance().start();
                setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
            } else if (currentState != CURRENT_STATE_PREPARING && currentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
                startPrepare();
            }
        } else if (id == R.id.fullscreen) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                quitFullscreen();
            } else {
                startWindowFullscreen();
            }
        } else if (id == R.id.back) {
            // With no listener, or one that answers true, backPress leaves full screen if the
            // front player is in it; otherwise the page handles back.
            if (onBackPressListener != null && !onBackPressListener.needQuitFullScreen()) {
                onBackPressListener.onBackPress();
            } else {
                backPress();
            }
        } else if (id == R.id.surface_container) {
            onClickUiToggle();
        }
    }

    protected void startPrepare() {
        // There is one MediaPlayer, so the previous front player goes back to NORMAL first, saving
        // its position; the old MediaPlayer itself is released inside prepare.
        JCVideoPlayer previous = JCVideoPlayerManager.getCurrentJcvdOnFirtFloor();
        if (previous != null && previous != this) {
            previous.release();
        }
        // Registered so releaseAllVideos, backPress and the sensor listener find this player.
        JCVideoPlayerManager.setFirstFloor(this);
        // PREPARING must be set before prepare, because a bad url calls onError at once and ERROR
        // must not be overwritten.
        setUiWitStateAndScreen(CURRENT_STATE_PREPARING);
        JCMediaManager.instance().prepare(url, this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        onPrepared();
    }

    /** Goes on from where a release left off, else from the saved start position (first play only). */
    public void onPrepared() {
        duration = JCMediaManager.instance().simpleExoPlayer.getDuration();
        // remove takes the saved position once. Example: released at 42000 ms, the map holds
        // 42000, the seek goes there and seekOnStart is dropped.
        Integer saved = VIDEO_PROGRESS_MAP.remove(url);
        int position = saved != null ? saved : seekOnStart;
        // Zeroed so a replay after completion starts from 0.
        seekOnStart = 0;
        JCMediaManager.instance().start();
        // Seeks after start; 0 means play from the beginning with no seek.
        if (position > 0) {
            JCMediaManager.instance().simpleExoPlayer.seekTo(position);
        }
        // PLAYING starts the progress task, and in the subclass the dismiss timer.
        setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
        if (!playCounted) {
            playCounted = true;
            // onAddPlayCount must not be null; it is called at most once per setUp.
            onAddPlayCount.onAddPlayCount(pos);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The progress task has stopped by now, so the bar and texts are filled to the end here,
        // such as "03:25" of "03:25".
        setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
        setProgressAndText(duration, duration);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // afterwards.
        setUiWitStateAndScreen(CURRENT_STATE_ERROR);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering events only move between PLAYING and the buffering state; in any other state
        // they are ignored.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && currentState == CURRENT_STATE_PLAYING) {
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
        }
        return false;
    }

    public void pausePlay() {
        // Only in PLAYING; a tap during buffering does nothing.
        if (currentState == CURRENT_STATE_PLAYING) {
            JCMediaManager.instance().simpleExoPlayer.pause();
            setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
        }
    }

    public void seekToPlay(int timeMs) {
        // In any other state the drag does not change where playing is.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            JCMediaManager.instance().simpleExoPlayer.seekTo(timeMs);
        }
    }

    /** In ms; 0 until prepared. */
    public int getDuration() {
        return duration;
    }

    public int getState() {
        return currentState;
    }

    private int getCurrentPosition() {
        // In other states the MediaPlayer may be unprepared or gone, so 0 is returned.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return JCMediaManager.instance().simpleExoPlayer.getCurrentPosition();
        }
        return 0;
    }

    protected void setProgressAndText(int position, int duration) {
        // While dragging, the bar keeps the user's thumb; the texts still update.
        if (!touchingProgressBar) {
            progressBar.setMax(duration);
            progressBar.setProgress(position);
        }
        currentTimeTextView.setText(stringForTime(position));
        totalTimeTextView.setText(stringForTime(duration));
    }

    private static String stringForTime(int timeMs) {
        // Example: 3725000 ms is 3725 s, giving "01:02:05"; 65000 ms gives "01:05".
        int s = timeMs / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Moves this view over the activity's content, in landscape. */
    public void startWindowFullscreen() {
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();
        // Parent, index, params and screen are kept so quitFullscreen puts the view back exactly.
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalScreen = currentScreen;
        // The view must leave its parent before it can be added to the content view.
        normalParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        // Marks this as the front player, so backPress and the sensor listener find it.
        JCVideoPlayerManager.setFirstFloor(this);
        // Refreshes the controls for the new screen without changing state or the progress task.
        updateUiByState();
    }

    public void quitFullscreen() {
        Activity activity = (Activity) getContext();
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Always portrait, whatever the orientation was before full screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        currentScreen = normalScreen;
        updateUiByState();
    }

    /** Keeps the position of a video left mid-play, leaves full screen and goes back to the start state. */
    private void release() {
        // Only the position is kept and the state reset; the MediaPlayer itself is not released
        // here.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            // Keyed by url alone, so two players with the same url share one saved position.
            VIDEO_PROGRESS_MAP.put(url, getCurrentPosition());
        }
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            quitFullscreen();
        }
        // NORMAL also stops the progress loop.
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        JCVideoPlayer player = JCVideoPlayerManager.getCurrentJcvdOnFirtFloor();
        if (player != null) {
            // Clearing the front first means the player is not found again later.
            JCVideoPlayerManager.setFirstFloor(null);
            // release reads the position from the MediaPlayer, so it must run before
            // releaseMediaPlayer.
            player.release();
        }
        JCMediaManager.instance().releaseMediaPlayer();
    }

    /** Leaves full screen; false when no player is in full screen. */
    public static boolean backPress() {
        JCVideoPlayer player = JCVideoPlayerManager.getCurrentJcvdOnFirtFloor();
        if (player != null && player.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            player.quitFullscreen();
            return true;
        }
        return false;
    }

    public static void removeAllVideoProgress() {
        // After this, starts begin at the saved start position instead.
        VIDEO_PROGRESS_MAP.clear();
    }

    /** While the page forbids seeking, the progress bar takes no touch. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // True consumes the touch so the bar never starts tracking; with no listener the bar takes
        // touches.
        return onProgressEnableListener != null && !onProgressEnableListener.isProgressEnable();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags update the time text here; progress set by code does not.
        if (fromUser) {
            currentTimeTextView.setText(stringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress task from moving the thumb and keeps the controls shown during the
        // drag.
        touchingProgressBar = true;
        cancelDismissControlViewTimer();
        jcUserAction.onEvent(JCUserAction.ON_SEEK_START, url, currentScreen);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared first so the next tick redraws the bar; the progress is in ms, since the max was
        // set to the duration.
        touchingProgressBar = false;
        seekToPlay(seekBar.getProgress());
        jcUserAction.onEvent(JCUserAction.ON_SEEK_POSITION, url, currentScreen);
        // In PAUSE the controls stay shown.
        if (currentState == CURRENT_STATE_PLAYING) {
            startDismissControlViewTimer();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new texture gets a new Surface; JCMediaManager releases the one it held before.
        JCMediaManager.instance().setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        JCMediaManager.instance().setSurface(null);
        // true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Goes to full screen when the phone is turned on its side (x near ±9.8) while a player that
     * may change screens is playing upright; at most once in 2 s.
     */
    public static class JCAutoFullscreenListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            JCVideoPlayer player = JCVideoPlayerManager.getCurrentJcvdOnFirtFloor();
            // values[0] is the x-axis acceleration in m/s², so above 8 means the phone lies on its
            // side; for example -9.5 passes.
            if (Math.abs(event.values[0]) > 8 && player != null && player.supportScreenChange
                    && player.currentState == CURRENT_STATE_PLAYING && player.currentScreen != SCREEN_WINDOW_FULLSCREEN
                    && System.currentTimeMillis() - lastAutoFullscreenTime > 2000) {
                lastAutoFullscreenTime = System.currentTimeMillis();
                player.startWindowFullscreen();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Has no methods; the page's object is only stored.
     */
    public interface OnVideoShare {
    }

    public interface OnAddPlayCount {
        void onAddPlayCount(String id);
    }

    public interface OnPlayProgressListener {
        /** In ms */
        void onPlayProgressChanged(int currentTime, int totalTime);
    }

    public interface OnProgressEnableListener {
        boolean isProgressEnable();

        boolean isHotpointEnable();
    }

    public interface OnBackPressListener {
        void onBackPress();

        /** true: the back button leaves full screen; false: it goes to onBackPress */
        boolean needQuitFullScreen();
    }

    public interface OnUiWitStateAndScreen {
        void onState(int state);
    }
}
