/*
 * Turns scroll gestures on the player into seeking, volume or brightness changes. The first scroll
 * of a gesture picks a mode from the stronger axis and the side it started on, and records the
 * starting value. Later scrolls compute from the total offset from the start point, not from each
 * step. Timer events supply the position and duration that bound the seek. Volume and brightness
 * apply live, while the seek is sent by onEndGesture, which also resets the mode and hides all
 * boxes.
 */
package com.norvavan.avplayer.cover;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;

/**
 * Gestures: a sideways swipe seeks (the full width is 120 s; applied when the finger lifts), an
 * upright swipe sets the brightness on the left half and the volume on the right half.
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener {
    /**
     * The mode stays fixed for the whole gesture until onEndGesture sets it back to MODE_NONE.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_SEEK = 1;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_BRIGHTNESS = 3;

    View mVolumeBox;
    View mBrightnessBox;
    ImageView mVolumeIcon;
    TextView mVolumeText;
    TextView mBrightnessText;
    View mFastForwardBox;
    TextView mFastForwardStepTime;
    TextView mFastForwardProgressTime;

    private final AudioManager mAudioManager;
    private int mMode = MODE_NONE;
    /**
     * From the latest timer update; the seek offset is added to it.
     */
    private int mPosition;
    private int mDuration;
    /**
     * The target from the latest scroll, sent only when the gesture ends.
     */
    private int mSeekTo;
    private int mStartVolume;
    /**
     * The window brightness, from 0 to 1, at the start of the gesture.
     */
    private float mStartBrightness;

    public GestureCover(Context context) {
        super(context);
        ButterKnife.bind(this, getView());
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_gesture_cover, null);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE) {
            mPosition = bundle.getInt("int_arg1");
            mDuration = bundle.getInt("int_arg2");
        }
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Both offsets run from the gesture's first touch; dy is positive upwards because screen y
        // grows downwards.
        float dx = e2.getX() - e1.getX();
        float dy = e1.getY() - e2.getY();
        int width = getView().getWidth();
        int height = getView().getHeight();
        // The cover's context must be an Activity, because the window's brightness is read and set
        // here.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        if (mMode == MODE_NONE) {
            // A tie goes to the vertical modes.
            if (Math.abs(dx) > Math.abs(dy)) {
                mMode = MODE_SEEK;
            } else if (e1.getX() > width / 2) {
                mMode = MODE_VOLUME;
                mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } else {
                mMode = MODE_BRIGHTNESS;
                // A negative screenBrightness means the window follows the system setting, so 0.5
                // is used as the start value.
                mStartBrightness = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
            }
        }
        switch (mMode) {
            case MODE_SEEK:
                // For example, a 540 px swipe right on a 1080 px wide view gives 60000 ms.
                int step = (int) (dx / width * 120000);
                // Clamped to the range 0..mDuration; until a timer update arrives mDuration is 0,
                // so the target stays 0.
                mSeekTo = Math.max(0, Math.min(mDuration, mPosition + step));
                // step / 1000 truncates toward zero, so 1500 ms shows as "+1秒" and -500 ms as
                // "-0秒".
                mFastForwardStepTime.setText((step < 0 ? "-" : "+") + Math.abs(step / 1000) + "秒");
                String format = TimeUtil.getFormat(mDuration);
                mFastForwardProgressTime.setText(TimeUtil.getTime(format, mSeekTo) + "/" + TimeUtil.getTime(format, mDuration));
                mFastForwardBox.setVisibility(View.VISIBLE);
                break;
            case MODE_VOLUME:
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // A swipe of the full height adds max steps; for example, with max 15 and a height
                // of 600, a 200 px swipe up adds 5.
                int volume = Math.max(0, Math.min(max, mStartVolume + (int) (dy / height * max)));
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                mVolumeIcon.setImageResource(volume == 0
                        ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
                // An integer percent, so 5 of 15 shows 33%.
                mVolumeText.setText(volume * 100 / max + "%");
                mVolumeBox.setVisibility(View.VISIBLE);
                break;
            case MODE_BRIGHTNESS:
                // Floored at 0.01; one full-height swipe spans the whole range.
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, mStartBrightness + dy / height));
                ((Activity) getContext()).getWindow().setAttributes(lp);
                mBrightnessText.setText("亮度 " + (int) (lp.screenBrightness * 100) + "%");
                mBrightnessBox.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onEndGesture() {
        // Volume and brightness were already applied during the scroll, so only a seek is left to
        // send.
        if (mMode == MODE_SEEK) {
            Bundle bundle = new Bundle();
            bundle.putInt("int_data", mSeekTo);
            requestSeek(bundle);
        }
        mMode = MODE_NONE;
        mVolumeBox.setVisibility(View.GONE);
        mBrightnessBox.setVisibility(View.GONE);
        mFastForwardBox.setVisibility(View.GONE);
    }
}
