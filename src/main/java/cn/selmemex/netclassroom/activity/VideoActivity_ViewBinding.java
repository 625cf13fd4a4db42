/*
 * Connects VideoActivity's view fields to the views in its layout and sends clicks from seven of
 * those views to the activity's single onClick(View). The constructor looks up each id under the
 * source view, casts it to the field's type and assigns it. For each clickable view it also keeps
 * the view in a field of its own, so that unbind can remove the listener later. unbind undoes all
 * of this and works once per binding, since it clears target and rejects a second call. Each
 * lookup is given a description naming the field and, where there is one, the click method;
 * ButterKnife uses it when the view is missing or has the wrong type.
 */
package cn.selmemex.netclassroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerVideo;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and serves as the "already cleared" marker.
   */
  private VideoActivity target;

  /**
   * These views are kept only so unbind can remove their listeners; title_back_iv has no target
   * field, so titleBackIvClickable is its only reference.
   */
  private View ivBackClickable;
  private View noticeOneRlClickable;
  private View videoAskBtnClickable;
  private View videoNoticeInsLlClickable;
  private View examEnterTvClickable;
  private View docDownloadTvClickable;
  private View titleBackIvClickable;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // Binds against the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the given description when the id is absent or the view has
    // another type, instead of leaving the field null.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'mPlayer'", JCVideoPlayerVideo.class);
    // Lookup and cast are done separately here because the same view both fills a field and
    // receives a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickable = view;
    // Every listener forwards to the same target.onClick, so that method must tell the views apart
    // by id; DebouncingOnClickListener drops a click that arrives while the previous one is still
    // being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", MarqueeTextView.class);
    target.VideoTitleBar = Utils.findRequiredViewAsType(source, R.id.VideoTitleBar, "field 'VideoTitleBar'", LinearLayout.class);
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
    view = Utils.findRequiredView(source, R.id.notice_one_rl, "field 'noticeOneRl' and method 'onClick'");
    target.noticeOneRl = Utils.castView(view, R.id.notice_one_rl, "field 'noticeOneRl'", RelativeLayout.class);
    noticeOneRlClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_ask_btn, "field 'videoAskBtn' and method 'onClick'");
    target.videoAskBtn = Utils.castView(view, R.id.video_ask_btn, "field 'videoAskBtn'", Button.class);
    videoAskBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields declared as plain View need no cast, so findRequiredView alone is enough.
    target.videoAskLineV = Utils.findRequiredView(source, R.id.video_ask_line_v, "field 'videoAskLineV'");
    target.videoNoticeInsArrowIv = Utils.findRequiredViewAsType(source, R.id.video_notice_ins_arrow_iv, "field 'videoNoticeInsArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_notice_ins_ll, "field 'videoNoticeInsLl' and method 'onClick'");
    target.videoNoticeInsLl = Utils.castView(view, R.id.video_notice_ins_ll, "field 'videoNoticeInsLl'", LinearLayout.class);
    videoNoticeInsLlClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoNoticeLv = Utils.findRequiredViewAsType(source, R.id.video_notice_lv, "field 'videoNoticeLv'", ListView.class);
    target.videoNoticeLl = Utils.findRequiredViewAsType(source, R.id.video_notice_ll, "field 'videoNoticeLl'", LinearLayout.class);
    target.tabLineV = Utils.findRequiredView(source, R.id.tab_line_v, "field 'tabLineV'");
    target.examLockLogoIv = Utils.findRequiredViewAsType(source, R.id.exam_lock_logo_iv, "field 'examLockLogoIv'", ImageView.class);
    target.examInsTv = Utils.findRequiredViewAsType(source, R.id.exam_ins_tv, "field 'examInsTv'", TextView.class);
    target.examTimeTv = Utils.findRequiredViewAsType(source, R.id.exam_time_tv, "field 'examTimeTv'", TextView.class);
    target.examLockRl = Utils.findRequiredViewAsType(source, R.id.exam_lock_rl, "field 'examLockRl'", LinearLayout.class);
    target.examLineV = Utils.findRequiredView(source, R.id.exam_line_v, "field 'examLineV'");
    view = Utils.findRequiredView(source, R.id.exam_enter_tv, "field 'examEnterTv' and method 'onClick'");
    target.examEnterTv = Utils.castView(view, R.id.exam_enter_tv, "field 'examEnterTv'", TextView.class);
    examEnterTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.docDownloadRl = Utils.findRequiredViewAsType(source, R.id.doc_download_rl, "field 'docDownloadRl'", RelativeLayout.class);
    target.docInsTv = Utils.findRequiredViewAsType(source, R.id.doc_ins_tv, "field 'docInsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doc_download_tv, "field 'docDownloadTv' and method 'onClick'");
    target.docDownloadTv = Utils.castView(view, R.id.doc_download_tv, "field 'docDownloadTv'", TextView.class);
    docDownloadTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.docUnuploadRl = Utils.findRequiredViewAsType(source, R.id.doc_unupload_rl, "field 'docUnuploadRl'", RelativeLayout.class);
    target.hotpointRv = Utils.findRequiredViewAsType(source, R.id.hotpoint_rv, "field 'hotpointRv'", RecyclerView.class);
    target.hotpointLl = Utils.findRequiredViewAsType(source, R.id.hotpoint_ll, "field 'hotpointLl'", LinearLayout.class);
    // Only a listener is set here; the description names just the method because no field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
    titleBackIvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind fails loudly instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later call sees the binding as cleared.
    this.target = null;

    // Drops the activity's references to every bound view.
    target.mPlayer = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.VideoTitleBar = null;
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
    target.videoAskLineV = null;
    target.videoNoticeInsArrowIv = null;
    target.videoNoticeInsLl = null;
    target.videoNoticeLv = null;
    target.videoNoticeLl = null;
    target.tabLineV = null;
    target.examLockLogoIv = null;
    target.examInsTv = null;
    target.examTimeTv = null;
    target.examLockRl = null;
    target.examLineV = null;
    target.examEnterTv = null;
    target.docDownloadRl = null;
    target.docInsTv = null;
    target.docDownloadTv = null;
    target.docUnuploadRl = null;
    target.hotpointRv = null;
    target.hotpointLl = null;

    // Each listener is detached before its reference is dropped, so the views no longer hold the
    // anonymous listeners that capture target.
    ivBackClickable.setOnClickListener(null);
    ivBackClickable = null;
    noticeOneRlClickable.setOnClickListener(null);
    noticeOneRlClickable = null;
    videoAskBtnClickable.setOnClickListener(null);
    videoAskBtnClickable = null;
    videoNoticeInsLlClickable.setOnClickListener(null);
    videoNoticeInsLlClickable = null;
    examEnterTvClickable.setOnClickListener(null);
    examEnterTvClickable = null;
    docDownloadTvClickable.setOnClickListener(null);
    docDownloadTvClickable = null;
    titleBackIvClickable.setOnClickListener(null);
    titleBackIvClickable = null;
  }
}
