/*
 * Connects a YunxinLivePlayActivity to its layout and tears that link down again. The constructor
 * looks up each required view by id, stores it in the activity's fields, and attaches debouncing
 * click listeners to eight views that all call the activity's single onClick. The binding keeps
 * its own references to those eight clickable views so that unbind can detach their listeners
 * later. unbind may run once after construction: it nulls every activity field the constructor set
 * and every listener it installed, and a second call throws IllegalStateException.
 */
package cn.selmemex.netclassroom.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.MarqueeTextView;

public class YunxinLivePlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value means the bindings were already cleared, which
   * unbind checks first.
   */
  private YunxinLivePlayActivity target;

  /**
   * These eight View fields exist only so unbind can remove click listeners; four of them (title
   * back, back, player atv, control layout) have no matching field in the activity.
   */
  private View noticeOneRlView;

  private View videoAskBtnView;

  private View videoNoticeInsLlView;

  private View playerRlView;

  private View titleBackIvView;

  private View ivBackView;

  private View playerAtvView;

  private View playerControlLayoutView;

  public YunxinLivePlayActivity_ViewBinding(YunxinLivePlayActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity window;
    // the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public YunxinLivePlayActivity_ViewBinding(final YunxinLivePlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string names the field in that error message.
    target.videoModuleTb = Utils.findRequiredViewAsType(source, R.id.video_module_tb, "field 'videoModuleTb'", TabLayout.class);
    target.videoModuleVp = Utils.findRequiredViewAsType(source, R.id.video_module_vp, "field 'videoModuleVp'", ViewPager.class);
    target.videoModuleLl = Utils.findRequiredViewAsType(source, R.id.video_module_ll, "field 'videoModuleLl'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.videoPlayerFm = Utils.findRequiredViewAsType(source, R.id.video_player_fm, "field 'videoPlayerFm'", FrameLayout.class);
    target.noticeMoreIv = Utils.findRequiredViewAsType(source, R.id.notice_more_iv, "field 'noticeMoreIv'", ImageView.class);
    target.noticeTitleTv = Utils.findRequiredViewAsType(source, R.id.notice_title_tv, "field 'noticeTitleTv'", TextView.class);
    target.noticeTimeTv = Utils.findRequiredViewAsType(source, R.id.notice_time_tv, "field 'noticeTimeTv'", TextView.class);
    target.noticeTitleLl = Utils.findRequiredViewAsType(source, R.id.notice_title_ll, "field 'noticeTitleLl'", LinearLayout.class);
    target.noticeContentTv = Utils.findRequiredViewAsType(source, R.id.notice_content_tv, "field 'noticeContentTv'", MarqueeTextView.class);
    // For views that are both a field and a click target, the view is found once as a plain View
    // and then cast, so the same instance gets the field, the listener and the reference kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.notice_one_rl, "field 'noticeOneRl' and method 'onClick'");
    target.noticeOneRl = Utils.castView(view, R.id.notice_one_rl, "field 'noticeOneRl'", RelativeLayout.class);
    noticeOneRlView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same activity onClick with the clicked view, so the
        // activity has to tell the sources apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_ask_btn, "field 'videoAskBtn' and method 'onClick'");
    target.videoAskBtn = Utils.castView(view, R.id.video_ask_btn, "field 'videoAskBtn'", Button.class);
    videoAskBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoNoticeInsArrowIv = Utils.findRequiredViewAsType(source, R.id.video_notice_ins_arrow_iv, "field 'videoNoticeInsArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_notice_ins_ll, "field 'videoNoticeInsLl' and method 'onClick'");
    target.videoNoticeInsLl = Utils.castView(view, R.id.video_notice_ins_ll, "field 'videoNoticeInsLl'", LinearLayout.class);
    videoNoticeInsLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoNoticeLv = Utils.findRequiredViewAsType(source, R.id.video_notice_lv, "field 'videoNoticeLv'", ListView.class);
    target.videoNoticeLl = Utils.findRequiredViewAsType(source, R.id.video_notice_ll, "field 'videoNoticeLl'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.tabLineV = Utils.findRequiredView(source, R.id.tab_line_v, "field 'tabLineV'");
    target.titleParentRl = Utils.findRequiredViewAsType(source, R.id.title_parent_rl, "field 'titleParentRl'", RelativeLayout.class);
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", LinearLayout.class);
    target.videoDefaultBgIv = Utils.findRequiredViewAsType(source, R.id.video_default_bg_iv, "field 'videoDefaultBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.player_rl, "field 'playerRl' and method 'onClick'");
    target.playerRl = Utils.castView(view, R.id.player_rl, "field 'playerRl'", RelativeLayout.class);
    playerRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click method is bound here: no activity field is set, and the view is referenced
    // only by this binding.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
    titleBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_atv, "method 'onClick'");
    playerAtvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_control_layout, "method 'onClick'");
    playerControlLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any clearing, so a repeated call
    // fails at the check instead of clearing twice.
    YunxinLivePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity's view fields read as null, so activity code that runs after
    // unbind must not use them.
    target.videoModuleTb = null;
    target.videoModuleVp = null;
    target.videoModuleLl = null;
    target.titleTv = null;
    target.videoPlayerFm = null;
    target.noticeMoreIv = null;
    target.noticeTitleTv = null;
    target.noticeTimeTv = null;
    target.noticeTitleLl = null;
    target.noticeContentTv = null;
    target.noticeOneRl = null;
    target.videoAskBtn = null;
    target.videoNoticeInsArrowIv = null;
    target.videoNoticeInsLl = null;
    target.videoNoticeLv = null;
    target.videoNoticeLl = null;
    target.tabLineV = null;
    target.titleParentRl = null;
    target.rootview = null;
    target.videoDefaultBgIv = null;
    target.playerRl = null;

    // Each anonymous listener captured the target, so clearing the listeners removes the views'
    // references back to the activity.
    noticeOneRlView.setOnClickListener(null);
    noticeOneRlView = null;
    videoAskBtnView.setOnClickListener(null);
    videoAskBtnView = null;
    videoNoticeInsLlView.setOnClickListener(null);
    videoNoticeInsLlView = null;
    playerRlView.setOnClickListener(null);
    playerRlView = null;
    titleBackIvView.setOnClickListener(null);
    titleBackIvView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    playerAtvView.setOnClickListener(null);
    playerAtvView = null;
    playerControlLayoutView.setOnClickListener(null);
    playerControlLayoutView = null;
  }
}
