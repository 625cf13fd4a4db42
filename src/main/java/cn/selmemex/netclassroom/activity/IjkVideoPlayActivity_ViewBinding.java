/*
 * Finds the video-play screen's views under a root view, stores them in the activity's fields, and
 * makes five of those views pass their clicks to the activity's onClick. The constructor does all
 * the lookups and listener setup. unbind undoes this: it clears the activity's fields, then
 * removes the listeners from the views this object kept. unbind works only once, and a second call
 * throws.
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

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class IjkVideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs. After that it is null, which marks the bindings as
   * cleared and makes any later unbind call throw.
   */
  private IjkVideoPlayActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener. title_back_iv and iv_back
   * have no field on the activity, so these references are the only handle on them.
   */
  private View noticeOneRlView;

  private View videoAskBtnView;

  private View videoNoticeInsLlView;

  private View titleBackIvView;

  private View ivBackView;

  public IjkVideoPlayActivity_ViewBinding(IjkVideoPlayActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public IjkVideoPlayActivity_ViewBinding(final IjkVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type throws here, and the quoted description names
    // the field in that error. For that reason every id listed in this constructor must exist in
    // the layout.
    target.baseVideoView = Utils.findRequiredViewAsType(source, R.id.baseVideoView, "field 'baseVideoView'", BaseVideoView.class);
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
    // The view is looked up once and then cast, so the field and the click listener use the same
    // instance. The description names both the field and the method because either could cause the
    // error.
    view = Utils.findRequiredView(source, R.id.notice_one_rl, "field 'noticeOneRl' and method 'onClick'");
    target.noticeOneRl = Utils.castView(view, R.id.notice_one_rl, "field 'noticeOneRl'", RelativeLayout.class);
    noticeOneRlView = view;
    // All five listeners call the same onClick, so the activity must tell the source apart by view
    // id. The debouncing listener drops a repeat click that comes before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // Only the click listener is bound here. The activity gets no field for this view.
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
  }

  @Override
  public void unbind() {
    IjkVideoPlayActivity target = this.target;
    // A second unbind call reaches this throw, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that a failure later in this method still leaves the
    // binding marked as unbound.
    this.target = null;

    target.baseVideoView = null;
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

    // The listeners are removed through the binding's own view references. Clearing the activity's
    // fields above does not stop the views from calling onClick.
    noticeOneRlView.setOnClickListener(null);
    noticeOneRlView = null;
    videoAskBtnView.setOnClickListener(null);
    videoAskBtnView = null;
    videoNoticeInsLlView.setOnClickListener(null);
    videoNoticeInsLlView = null;
    titleBackIvView.setOnClickListener(null);
    titleBackIvView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
