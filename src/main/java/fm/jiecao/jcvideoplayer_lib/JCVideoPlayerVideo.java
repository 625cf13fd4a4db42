/*
 * Adjusts the standard player's UI state changes so an external title view, given through
 * setTitle, is shown or hidden along with the built-in controls, and topContainer stays hidden in
 * most states outside fullscreen. Every override except changeUiToPlayingShow calls super first
 * and then changes visibility, so its settings override the parent's. changeUiToPlayingShow sets
 * all controls itself for inline and fullscreen modes. The parent's auto-hide timer is replaced by
 * one whose task also hides the title view.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

public class JCVideoPlayerVideo extends JCVideoPlayerStandard {

	/**
	 * Null until setTitle; setToolbarVisible and the timer task skip it while it is null.
	 */
	private ViewGroup mTitle;
	private DismissControlViewTimerTaskChild mDismissControlViewTimerTask;

	public JCVideoPlayerVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JCVideoPlayerVideo(Context context) {
		super(context);
	}

	public void setTitle(ViewGroup title) {
		mTitle = title;
	}

	private void setToolbarVisible(int visible) {
		if (mTitle != null) {
			mTitle.setVisibility(visible);
		}
	}

	@Override
	public void changeUiToNormal() {
		super.changeUiToNormal();
		// Set after super so the parent's own visibility choice is overridden.
		topContainer.setVisibility(INVISIBLE);
		setToolbarVisible(VISIBLE);
	}

	@Override
	public void changeUiToPreparingShow() {
		super.changeUiToPreparingShow();
		topContainer.setVisibility(INVISIBLE);
		setToolbarVisible(VISIBLE);
	}

	@Override
	public void changeUiToPreparingClear() {
		super.changeUiToPreparingClear();
		setToolbarVisible(VISIBLE);
	}

	@Override
	public void onPrepared() {
		super.onPrepared();
		topContainer.setVisibility(INVISIBLE);
		setToolbarVisible(VISIBLE);
	}

	@Override
	public void changeUiToPlayingClear() {
		super.changeUiToPlayingClear();
		// The title is hidden in the "Clear" states of playing, buffering and complete, but stays
		// visible in the preparing and pause "Clear" states.
		setToolbarVisible(INVISIBLE);
	}

	@Override
	public void changeUiToPauseShow() {
		super.changeUiToPauseShow();
		// screen 0 and 1 are the inline modes, 2 is fullscreen
		if (currentScreen != 0 && currentScreen != 1) {
			// In fullscreen the top container is shown; a screen value outside 0, 1 and 2 keeps
			// whatever super set.
			if (currentScreen == 2) {
				topContainer.setVisibility(VISIBLE);
			}
		} else {
			topContainer.setVisibility(INVISIBLE);
		}
		setToolbarVisible(VISIBLE);
	}

	@Override
	public void changeUiToPauseClear() {
		super.changeUiToPauseClear();
		setToolbarVisible(VISIBLE);
	}

	@Override
	public void changeUiToPlayingBufferingShow() {
		super.changeUiToPlayingBufferingShow();
		setToolbarVisible(VISIBLE);
	}

	@Override
	public void changeUiToPlayingBufferingClear() {
		super.changeUiToPlayingBufferingClear();
		setToolbarVisible(INVISIBLE);
	}

	@Override
	public void changeUiToCompleteShow() {
		super.changeUiToCompleteShow();
		setToolbarVisible(VISIBLE);
	}

	@Override
	public void changeUiToCompleteClear() {
		super.changeUiToCompleteClear();
		setToolbarVisible(INVISIBLE);
	}

	@Override
	public void changeUiToError() {
		super.changeUiToError();
		setToolbarVisible(INVISIBLE);
	}

	@Override
	public void changeUiToPlayingShow() {
		// Does not call super, so every control's visibility is set here; a screen value other
		// than 0, 1 or 2 leaves the UI unchanged.
		if (currentScreen == 0 || currentScreen == 1) {
			setAllControlsVisible(INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE,
					INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
			setToolbarVisible(VISIBLE);
			updateStartImage();
			updateEyeChecked();
		} else if (currentScreen == 2) {
			setAllControlsVisible(VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
					INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
			orangeView.setVisibility(View.GONE);
			if (supportScreenChange){
				fullscreenButton.setVisibility(View.VISIBLE);
				// With no listener the hotpoint is shown; with a listener it is shown only when
				// isHotpointEnable returns true, and otherwise left as it was.
				if(onProgressEnableListener != null){
					if(onProgressEnableListener.isHotpointEnable()){
						hotpointTv.setVisibility(View.VISIBLE);
					}
				}else{
					hotpointTv.setVisibility(View.VISIBLE);
				}
			}else{
				fullscreenButton.setVisibility(View.GONE);
				hotpointTv.setVisibility(View.GONE);
			}
			mFullscreenPlay.setVisibility(View.VISIBLE);
			updateStartImage();
			updateEyeChecked();
		}
	}

	/**
	 * Inner class so it can reach the player's views; it runs on the Timer's thread, so view
	 * changes are posted to the UI thread and skipped when the context is not an Activity.
	 */
	public class DismissControlViewTimerTaskChild extends TimerTask {
		@Override
		public void run() {
			// states 0, 7 and 6 keep the controls shown
			if (currentState != 0
					&& currentState != 7
					&& currentState != 6) {
				if (getContext() != null && getContext() instanceof Activity) {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bottomContainer.setVisibility(View.INVISIBLE);
							videoEyeCb.setVisibility(View.INVISIBLE);
							topContainer.setVisibility(View.INVISIBLE);
							startLinear.setVisibility(View.INVISIBLE);
							if (mTitle != null) {
								mTitle.setVisibility(View.INVISIBLE);
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void startDismissControlViewTimer() {
		// Cancels any pending task first so at most one hide is scheduled; a new Timer is made
		// because a cancelled java.util.Timer cannot schedule again.
		cancelDismissControlViewTimer();
		DISMISS_CONTROL_VIEW_TIMER = new Timer();
		mDismissControlViewTimerTask = new DismissControlViewTimerTaskChild();
		// Runs once, 2000 ms after the call.
		DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 2000);
	}

	@Override
	public void cancelDismissControlViewTimer() {
		if (DISMISS_CONTROL_VIEW_TIMER != null) {
			// Both the Timer and the task are cancelled, so a task that has not yet run never
			// fires.
			DISMISS_CONTROL_VIEW_TIMER.cancel();
		}
		if (mDismissControlViewTimerTask != null) {
			mDismissControlViewTimerTask.cancel();
		}
	}
}
