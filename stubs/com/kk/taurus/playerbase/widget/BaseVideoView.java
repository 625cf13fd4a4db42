/* Stand-in for the playerbase library (not served by any registry): a plain player that decodes
   nothing. It reports to the app's listener and covers the events they wait for: a data source
   set, prepared and started on start(), then, having no media, one timer update and play
   complete; pause, resume, stop and seek as asked. */
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

public class BaseVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector mGestureDetector;
    private ReceiverGroup mReceiverGroup;
    private OnVideoViewEventHandler mEventHandler;
    private OnPlayerEventListener mOnPlayerEventListener;
    private DataSource mDataSource;
    private int mState = STATE_IDLE;
    private int mPosition;

    /** Runs after start or resume: the media, having no length, ends where it is. */
    private final Runnable mPlayToEnd = new Runnable() {
        @Override
        public void run() {
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", mPosition);
            bundle.putInt("int_arg2", mPosition);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, bundle);
            mState = STATE_PLAYBACK_COMPLETE;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                for (BaseCover cover : mReceiverGroup.getCovers()) {
                    if (cover instanceof OnTouchGestureListener) {
                        ((OnTouchGestureListener) cover).onScroll(e1, e2, distanceX, distanceY);
                    }
                }
                return true;
            }
        });
    }

    /** Lays the group's covers over the view, replacing those of an earlier group. */
    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        mReceiverGroup = receiverGroup;
        removeAllViews();
        for (BaseCover cover : receiverGroup.getCovers()) {
            cover.bindHost(this);
            addView(cover.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    /** Called by the covers; goes to the event handler. */
    public void onCoverEvent(int eventCode, Bundle bundle) {
        if (mEventHandler != null) {
            mEventHandler.onAssistHandle(this, eventCode, bundle);
        }
    }

    /** Gestures go to the covers, and the touch on to the covers' own views. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mReceiverGroup != null) {
            mGestureDetector.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                for (BaseCover cover : mReceiverGroup.getCovers()) {
                    if (cover instanceof OnTouchGestureListener) {
                        ((OnTouchGestureListener) cover).onEndGesture();
                    }
                }
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void setDataSource(DataSource dataSource) {
        mHandler.removeCallbacks(mPlayToEnd);
        mDataSource = dataSource;
        mPosition = 0;
        mState = STATE_INITIALIZED;
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_data", dataSource);
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
    }

    /**
     * Prepared and started are both reported inside this call, one after the other, and
     * play-complete follows on the next main-looper turn; the library instead reports them only as
     * its decoder prepares and plays the media.
     */
    public void start() {
        mState = STATE_PREPARED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, null);
        mState = STATE_STARTED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
        mHandler.removeCallbacks(mPlayToEnd);
        mHandler.post(mPlayToEnd);
    }

    public void pause() {
        if (mState == STATE_STARTED) {
            mHandler.removeCallbacks(mPlayToEnd);
            mState = STATE_PAUSED;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            mState = STATE_STARTED;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
            mHandler.post(mPlayToEnd);
        }
    }

    public void stop() {
        if (mState != STATE_IDLE) {
            mHandler.removeCallbacks(mPlayToEnd);
            mState = STATE_STOPPED;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
        }
    }

    /** Plays the data source again from msc; does nothing before a data source is set. */
    public void rePlay(int msc) {
        if (mDataSource != null) {
            mPosition = msc;
            start();
        }
    }

    /**
     * Seek-complete is reported at once and in any state, even before a data source is set,
     * whereas the library's decoder reports it only once the seek has finished.
     */
    public void seekTo(int msc) {
        mPosition = msc;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, null);
    }

    /** Nothing is decoded, so the speed changes nothing. */
    public void setSpeed(float speed) {
    }

    public void stopPlayback() {
        mHandler.removeCallbacks(mPlayToEnd);
        mState = STATE_IDLE;
    }

    public int getState() {
        return mState;
    }

    public boolean isInPlaybackState() {
        return mState >= STATE_PREPARED && mState != STATE_STOPPED;
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (mOnPlayerEventListener != null) {
            mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
        if (mReceiverGroup != null) {
            for (BaseCover cover : mReceiverGroup.getCovers()) {
                cover.onPlayerEvent(eventCode, bundle);
            }
        }
    }
}
