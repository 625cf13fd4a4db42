/*
 * Provides the playback control overlay for a playerbase video view. It learns settings from group
 * values through onValueUpdate and tracks position and play state from player events. It turns
 * taps, drags and speed picks into player requests (pause, resume, retry, seek) or into receiver
 * events for the page. The speed list has one row per SPEEDS entry plus a trailing close row, so a
 * row index matches a SPEEDS index except for the last row.
 */
package com.norvavan.avplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.VideoSpeedBean;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;
import cn.selmemex.netclassroom.ui.adapter.VideoSpeedAdapter;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The play controls: title, play/pause, progress, speed and screen switch. A tap elsewhere shows
 * or hides them. Group values read: "controller_top_enable", "screen_switch_enable", "isLandscape".
 */
public class ControllerCover extends BaseCover implements SeekBar.OnSeekBarChangeListener {
    /** Events sent to the page's OnVideoViewEventHandler */
    public static final int EVENT_CODE_REQUEST_BACK = -100;
    public static final int EVENT_CODE_REQUEST_TOGGLE_SCREEN = -104;
    /** bundle "float_data": the speed picked */
    public static final int EVENT_CODE_REQUEST_SPEED = -1000;

    /**
     * Order matters because a row's position in the speed list is its index here; 1.0f is the row
     * marked selected at the start.
     */
    private static final float[] SPEEDS = {0.85f, 1.0f, 1.25f, 1.5f, 2.0f};

    View mTopContainer;
    View mBottomContainer;
    ImageView mBackIcon;
    TextView mTopTitle;
    ImageView mStateIcon;
    TextView mCurrTime;
    TextView mTotalTime;
    ImageView mSwitchScreen;
    LinearLayout mSwitchScreenLl;
    TextView mSwitchScreenTv;
    SeekBar mSeekBar;
    SeekBar mBottomSeekBar;
    TextView coverPlayerControllerSpeedResultTv;
    RecyclerView resultRv;
    RelativeLayout coverPlayerControllerSpeedRl;

    private boolean mTopEnable;
    /**
     * Starts as true, so the first tap hides the controls.
     */
    private boolean mControllerShow = true;
    /**
     * True between the start and the stop of a touch on mSeekBar; timer updates are ignored
     * meanwhile, so the thumb is not pulled away from the finger.
     */
    private boolean mDragging;
    /**
     * The last position from a timer update; onRequestPlay restarts from it.
     */
    private int mPosition;
    private List<VideoSpeedBean> mSpeedList = new ArrayList<>();
    private VideoSpeedAdapter mSpeedAdapter;

    public ControllerCover(Context context) {
        super(context);
        ButterKnife.bind(this, getView());
        mSeekBar.setOnSeekBarChangeListener(this);
        // A tap on the cover that no child view handles flips the controls' visibility.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControllerShow(!mControllerShow);
            }
        });
        // the speeds, then the close row
        for (float speed : SPEEDS) {
            VideoSpeedBean bean = new VideoSpeedBean();
            // For example, 1.25f gives "1.25X" and 1.0f gives "1.0X".
            bean.setSpeedName(speed + "X");
            // Exact float comparison works here because both values come from the same literal.
            bean.setSelected(speed == 1.0f);
            mSpeedList.add(bean);
        }
        // The empty bean at index SPEEDS.length is the close row; clicking it only hides the
        // panel.
        mSpeedList.add(new VideoSpeedBean());
        mSpeedAdapter = new VideoSpeedAdapter(mSpeedList, context, new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The panel closes on every pick, including the close row.
                showPanel(coverPlayerControllerSpeedRl, false);
                if (position == SPEEDS.length) {
                    return;
                }
                // Only the speed rows are updated; the close row keeps its default.
                for (int i = 0; i < SPEEDS.length; i++) {
                    mSpeedList.get(i).setSelected(i == position);
                }
                mSpeedAdapter.notifyDataSetChanged();
                coverPlayerControllerSpeedResultTv.setText(mSpeedList.get(position).getSpeedName());
                Bundle bundle = new Bundle();
                // For example, row 3 sends 1.5f; the page applies the speed, while this cover only
                // reports it.
                bundle.putFloat("float_data", SPEEDS[position]);
                notifyReceiverEvent(EVENT_CODE_REQUEST_SPEED, bundle);
            }
        });
        resultRv.setLayoutManager(new LinearLayoutManager(context));
        resultRv.setAdapter(mSpeedAdapter);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_controller_cover, null);
    }

    @Override
    public void onValueUpdate(String key, Object value) {
        // Unknown keys fall through, so a subclass can call super and then handle its own keys.
        switch (key) {
            case "controller_top_enable":
                // The value must be a Boolean; setControllerShow reapplies the current state so
                // the top bar follows the change at once.
                mTopEnable = (Boolean) value;
                setControllerShow(mControllerShow);
                break;
            case "screen_switch_enable":
                mSwitchScreenLl.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
                break;
            case "isLandscape":
                mSwitchScreen.setSelected((Boolean) value);
                // Landscape shows the text for leaving full screen; otherwise the text offers full
                // screen.
                mSwitchScreenTv.setText((Boolean) value ? "退出全屏" : "全屏");
                break;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                // A new source resets the title and the progress; the bundle must carry the
                // DataSource under "serializable_data".
                mTopTitle.setText(((DataSource) bundle.getSerializable("serializable_data")).getTitle());
                updateProgress(0, 0);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE:
                if (!mDragging) {
                    // int_arg1 is the position and int_arg2 the duration, both in ms.
                    updateProgress(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"));
                }
                break;
        }
        // Runs after every event, not only the two above, so the icon also follows pause, resume
        // and completion.
        mStateIcon.setImageResource(getState() == BaseVideoView.STATE_STARTED
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress(int position, int duration) {
        mPosition = position;
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mBottomSeekBar.setMax(duration);
        mBottomSeekBar.setProgress(position);
        mCurrTime.setText(TimeUtil.getTime(TimeUtil.getFormat(duration), position));
        // Both labels use the same format, chosen from the duration, so they line up.
        mTotalTime.setText(TimeUtil.getTime(TimeUtil.getFormat(duration), duration));
    }

    /** The thin bottom bar shows while the controls are hidden; the top bar only if enabled. */
    private void setControllerShow(boolean show) {
        mControllerShow = show;
        // A hide always hides the top bar, whatever mTopEnable says.
        mTopContainer.setVisibility(show && mTopEnable ? View.VISIBLE : View.GONE);
        mBottomContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        // This is the opposite of the bottom container, so exactly one of the two progress
        // displays is visible.
        mBottomSeekBar.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The audio cover overrides this to also drive its shade, so every panel change in both covers
     * goes through here.
     */
    protected void showPanel(View panel, boolean show) {
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Play while neither playing nor paused: again from where it was, or from 0 once complete. */
    protected void onRequestPlay() {
        Bundle bundle = new Bundle();
        // After completion playback restarts from 0; otherwise it restarts from mPosition, so a
        // retry after a stop at 42000 ms starts at 42000.
        bundle.putInt("int_data", getState() == BaseVideoView.STATE_PLAYBACK_COMPLETE ? 0 : mPosition);
        requestRetry(bundle);
    }

    /**
     * Subclasses override this and pass the ids they do not handle back to it.
     */
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.cover_player_controller_image_view_back_icon:
                notifyReceiverEvent(EVENT_CODE_REQUEST_BACK, null);
                break;
            case R.id.cover_player_controller_image_view_play_state:
                // Any state other than started or paused, such as idle, error or complete, goes
                // through onRequestPlay.
                int state = getState();
                if (state == BaseVideoView.STATE_STARTED) {
                    requestPause(null);
                } else if (state == BaseVideoView.STATE_PAUSED) {
                    requestResume(null);
                } else {
                    onRequestPlay();
                }
                break;
            case R.id.cover_player_controller_image_view_switch_screen_ll:
                notifyReceiverEvent(EVENT_CODE_REQUEST_TOGGLE_SCREEN, null);
                break;
            case R.id.cover_player_controller_speed_result_tv:
                showPanel(coverPlayerControllerSpeedRl, coverPlayerControllerSpeedRl.getVisibility() != View.VISIBLE);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only the label follows the finger; the seek itself waits for onStopTrackingTouch.
            mCurrTime.setText(TimeUtil.getTime(TimeUtil.getFormat(seekBar.getMax()), progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before the seek, so the next timer update moves the bar again.
        mDragging = false;
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", seekBar.getProgress());
        // The progress is in ms, because setMax received the duration.
        requestSeek(bundle);
    }
}
