/*
 * Binds the views of a controller-cover layout to fields of a ControllerCoverAudio and sends their
 * clicks to its onViewClick. The constructor looks up each view under source by resource id and
 * casts it where a type is needed. It wraps ten clickable views in DebouncingOnClickListener
 * instances that forward the clicked view, and keeps each of those views in a view field so its
 * listener can be removed later. unbind reverses this: it nulls the target's fields, detaches the
 * ten listeners and drops the references. A second unbind call throws. A missing id or wrong view
 * type makes the constructor throw, leaving target with only the fields assigned before the
 * failure.
 */
package com.norvavan.avplayer.cover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

import com.norvavan.avplayer.view.IndicatorSeekBar;

public class ControllerCoverAudio_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    private ControllerCoverAudio target;

    /**
     * These ten fields exist only so unbind can remove the click listeners. Five of these views
     * also have a target field; the other five have no target field, so these fields are their
     * only reference here.
     */
    private View view2131230905;
    private View view2131230908;
    private View view2131230910;
    private View view2131230913;
    private View view2131231426;
    private View view2131230799;
    private View view2131230801;
    private View view2131230907;
    private View view2131230906;
    private View view2131230798;

    /**
     * Each Utils.findRequiredView call throws IllegalStateException if source has no view with
     * that id. The quoted description names the field or method in that message.
     */
    public ControllerCoverAudio_ViewBinding(final ControllerCoverAudio target, View source) {
        this.target = target;

        target.mTopContainer = Utils.findRequiredView(source, R.id.cover_player_controller_top_container, "field 'mTopContainer'");
        target.mBottomContainer = Utils.findRequiredView(source, R.id.cover_player_controller_bottom_container, "field 'mBottomContainer'");
        // The local view is reused for every clickable view, which is why each one is copied into
        // its own field before the next lookup.
        View view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon' and method 'onViewClick'");
        // castView throws if the found view is not an ImageView, so the layout must declare this
        // id with a compatible type.
        target.mBackIcon = Utils.castView(view, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon'", ImageView.class);
        view2131230905 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // such listener is still pending, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All ten listeners call the same onViewClick, and the only thing that differs
                // between them is the view passed as p0.
                target.onViewClick(p0);
            }
        });
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_video_title, "field 'mTopTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon' and method 'onViewClick'");
        target.mStateIcon = Utils.castView(view, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon'", ImageView.class);
        view2131230908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mCurrTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_curr_time, "field 'mCurrTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_total_time, "field 'mTotalTime'", TextView.class);
        // mSwitchScreen gets no listener; the switch-screen click is bound to mSwitchScreenLl
        // below.
        target.mSwitchScreen = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_image_view_switch_screen, "field 'mSwitchScreen'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_switch_screen_ll, "field 'mSwitchScreenLl' and method 'onViewClick'");
        target.mSwitchScreenLl = Utils.castView(view, R.id.cover_player_controller_image_view_switch_screen_ll, "field 'mSwitchScreenLl'", LinearLayout.class);
        view2131230910 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mSwitchScreenTv = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_image_view_switch_screen_tv, "field 'mSwitchScreenTv'", TextView.class);
        // The layout must declare this id as an IndicatorSeekBar, or the cast fails.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_seek_bar, "field 'mSeekBar'", IndicatorSeekBar.class);
        target.mBottomSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_bottom_seek_bar, "field 'mBottomSeekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.cover_player_controller_speed_result_tv, "field 'coverPlayerControllerSpeedResultTv' and method 'onViewClick'");
        target.coverPlayerControllerSpeedResultTv = Utils.castView(view, R.id.cover_player_controller_speed_result_tv, "field 'coverPlayerControllerSpeedResultTv'", TextView.class);
        view2131230913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", RecyclerView.class);
        target.coverPlayerControllerSpeedRl = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_speed_rl, "field 'coverPlayerControllerSpeedRl'", RelativeLayout.class);
        target.audioRv = Utils.findRequiredViewAsType(source, R.id.audio_rv, "field 'audioRv'", RecyclerView.class);
        // The field name ends in Rl, but the cast is to LinearLayout, which is the type the layout
        // must use for this id.
        target.coverPlayerControllerAudioRl = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_audio_ll, "field 'coverPlayerControllerAudioRl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.shade_bg, "field 'shadeBg' and method 'onViewClick'");
        // shadeBg is a plain View field, so no cast is needed.
        target.shadeBg = view;
        view2131231426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // From here on, the bound views have no target field and only carry onViewClick.
        view = Utils.findRequiredView(source, R.id.audio_list_iv, "method 'onViewClick'");
        view2131230799 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_list_tv, "method 'onViewClick'");
        view2131230801 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_play_pre, "method 'onViewClick'");
        view2131230907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_play_next, "method 'onViewClick'");
        view2131230906 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_list_close_tv, "method 'onViewClick'");
        view2131230798 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ControllerCoverAudio target = this.target;
        // Guards against a second unbind and against use after clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest runs, so any later call hits the guard above.
        this.target = null;

        // Nulling the fields stops the target from holding the views after unbind.
        target.mTopContainer = null;
        target.mBottomContainer = null;
        target.mBackIcon = null;
        target.mTopTitle = null;
        target.mStateIcon = null;
        target.mCurrTime = null;
        target.mTotalTime = null;
        target.mSwitchScreen = null;
        target.mSwitchScreenLl = null;
        target.mSwitchScreenTv = null;
        target.mSeekBar = null;
        target.mBottomSeekBar = null;
        target.coverPlayerControllerSpeedResultTv = null;
        target.resultRv = null;
        target.coverPlayerControllerSpeedRl = null;
        target.audioRv = null;
        target.coverPlayerControllerAudioRl = null;
        target.shadeBg = null;

        // These fields are non-null here, because the constructor either assigned all ten or threw
        // before a binding object existed. Removing each listener ends the forwarding to the
        // target's onViewClick.
        view2131230905.setOnClickListener(null);
        view2131230905 = null;
        view2131230908.setOnClickListener(null);
        view2131230908 = null;
        view2131230910.setOnClickListener(null);
        view2131230910 = null;
        view2131230913.setOnClickListener(null);
        view2131230913 = null;
        view2131231426.setOnClickListener(null);
        view2131231426 = null;
        view2131230799.setOnClickListener(null);
        view2131230799 = null;
        view2131230801.setOnClickListener(null);
        view2131230801 = null;
        view2131230907.setOnClickListener(null);
        view2131230907 = null;
        view2131230906.setOnClickListener(null);
        view2131230906 = null;
        view2131230798.setOnClickListener(null);
        view2131230798 = null;
    }
}
