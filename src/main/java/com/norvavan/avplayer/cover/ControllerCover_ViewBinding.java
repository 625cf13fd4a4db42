/*
 * Wires a ControllerCover's widget fields to views found by id in a source view, and routes clicks
 * on four of them to the target's onViewClick. The constructor looks up each required view and
 * casts it where the field needs a specific type. It also keeps the four clickable views in its
 * own fields so that unbind can later detach their listeners. unbind may run only once: it nulls
 * every field it set on the target, then clears the four click listeners.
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

public class ControllerCover_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private ControllerCover target;

  /**
   * Holds the back icon view so unbind can remove its click listener; the next three view fields
   * do the same for the state icon, the switch-screen layout and the speed result text.
   */
  private View view2131558632;

  private View view2131558629;

  private View view2131558634;

  private View view2131558641;

  public ControllerCover_ViewBinding(final ControllerCover target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source and puts the quoted text in the
    // message, so a layout missing any of these views fails here rather than later through a null
    // field.
    target.mTopContainer = Utils.findRequiredView(source, R.id.cover_player_controller_top_container, "field 'mTopContainer'");
    target.mBottomContainer = Utils.findRequiredView(source, R.id.cover_player_controller_bottom_container, "field 'mBottomContainer'");
    View view;
    // This view is both a field and a click source, so it is looked up once, typed with castView,
    // stored for unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon' and method 'onViewClick'");
    target.mBackIcon = Utils.castView(view, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon'", ImageView.class);
    view2131558632 = view;
    // DebouncingOnClickListener drops a second click that arrives before its reset runs, so a
    // quick double tap reaches onViewClick once; all four listeners pass the clicked view so
    // onViewClick can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_video_title, "field 'mTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon' and method 'onViewClick'");
    target.mStateIcon = Utils.castView(view, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon'", ImageView.class);
    view2131558629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mCurrTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_curr_time, "field 'mCurrTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_total_time, "field 'mTotalTime'", TextView.class);
    // mSwitchScreen gets no listener; clicks for switching screen are handled only on
    // mSwitchScreenLl below.
    target.mSwitchScreen = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_image_view_switch_screen, "field 'mSwitchScreen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_switch_screen_ll, "field 'mSwitchScreenLl' and method 'onViewClick'");
    target.mSwitchScreenLl = Utils.castView(view, R.id.cover_player_controller_image_view_switch_screen_ll, "field 'mSwitchScreenLl'", LinearLayout.class);
    view2131558634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mSwitchScreenTv = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_image_view_switch_screen_tv, "field 'mSwitchScreenTv'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mBottomSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_bottom_seek_bar, "field 'mBottomSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.cover_player_controller_speed_result_tv, "field 'coverPlayerControllerSpeedResultTv' and method 'onViewClick'");
    target.coverPlayerControllerSpeedResultTv = Utils.castView(view, R.id.cover_player_controller_speed_result_tv, "field 'coverPlayerControllerSpeedResultTv'", TextView.class);
    view2131558641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", RecyclerView.class);
    target.coverPlayerControllerSpeedRl = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_speed_rl, "field 'coverPlayerControllerSpeedRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target first makes a second call throw
    // IllegalStateException instead of repeating the cleanup.
    ControllerCover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Each anonymous listener holds the target, so removing the listeners drops those references,
    // and nulling the view fields lets the views go as well.
    view2131558632.setOnClickListener(null);
    view2131558632 = null;
    view2131558629.setOnClickListener(null);
    view2131558629 = null;
    view2131558634.setOnClickListener(null);
    view2131558634 = null;
    view2131558641.setOnClickListener(null);
    view2131558641 = null;
  }
}
