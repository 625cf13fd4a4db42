/*
 * Binds the rows, avatar, name and menu container of a PersonalCenterFragment and sends taps on
 * fifteen views to its single onClick(View). Seven of the tappable rows are also stored in
 * fragment fields. The other eight are kept only in this binding so their listeners can be
 * detached. unbind must be called at most once; it nulls the fourteen fragment fields and clears
 * all fifteen listeners.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.CircleImageView;

/**
 * Binds the views of fragment_personal_center and routes the taps on its rows to onClick.
 * faultCountTv and teacherExamMarkmissionView are not in the layout: the module menu rows set them.
 */
public class PersonalCenterFragment_ViewBinding implements Unbinder {
  private PersonalCenterFragment target;
  /**
   * Each of these fields holds a tapped view only so unbind can clear its listener; the fragment
   * never sees them through this class.
   */
  private View personalInfoRlView;
  private View addressRlView;
  private View pwdChangeRlView;
  private View docDowloadSRlView;
  private View docDowloadTRlView;
  private View wipeCacheRlView;
  private View versionUpdateRlView;
  private View shareRlView;
  private View contactUsRlView;
  private View aboutRlView;
  private View privacyRlView;
  private View licenseRlView;
  private View childPrivacyRlView;
  private View h5TestRlView;
  private View logoutBtnView;

  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the exception for a missing id tells
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.personal_info_rl, "field 'personalInfoRl' and method 'onClick'");
    target.personalInfoRl = Utils.castView(view, R.id.personal_info_rl, "field 'personalInfoRl'", RelativeLayout.class);
    personalInfoRlView = view;
    // Debounced: once a tap is handled, further taps on any debounced view are ignored until the
    // main thread runs again, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, passed through so the fragment's single onClick can tell the rows
        // apart by id.
        target.onClick(p0);
      }
    });
    // The typed lookup requires the layout to declare the project's CircleImageView here, not a
    // plain ImageView.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", CircleImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.menuContentLl = Utils.findRequiredViewAsType(source, R.id.menu_content_ll, "field 'menuContentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pwd_change_rl, "field 'pwdChangeRl' and method 'onClick'");
    target.pwdChangeRl = Utils.castView(view, R.id.pwd_change_rl, "field 'pwdChangeRl'", RelativeLayout.class);
    pwdChangeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_dowload_s_rl, "field 'docDowloadSRl' and method 'onClick'");
    target.docDowloadSRl = Utils.castView(view, R.id.doc_dowload_s_rl, "field 'docDowloadSRl'", RelativeLayout.class);
    docDowloadSRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Divider lines are bound as plain View with no listener.
    target.docDowloadSLineV = Utils.findRequiredViewAsType(source, R.id.doc_dowload_s_line_v, "field 'docDowloadSLineV'", View.class);
    view = Utils.findRequiredView(source, R.id.doc_dowload_t_rl, "field 'docDowloadTRl' and method 'onClick'");
    target.docDowloadTRl = Utils.castView(view, R.id.doc_dowload_t_rl, "field 'docDowloadTRl'", RelativeLayout.class);
    docDowloadTRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.docDowloadTLineV = Utils.findRequiredViewAsType(source, R.id.doc_dowload_t_line_v, "field 'docDowloadTLineV'", View.class);
    // The checkbox is bound without a listener in this binding.
    target.eyeInfoCb = Utils.findRequiredViewAsType(source, R.id.eye_info_cb, "field 'eyeInfoCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.share_rl, "field 'shareRl' and method 'onClick'");
    target.shareRl = Utils.castView(view, R.id.share_rl, "field 'shareRl'", RelativeLayout.class);
    shareRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shareLineV = Utils.findRequiredViewAsType(source, R.id.share_line_v, "field 'shareLineV'", View.class);
    view = Utils.findRequiredView(source, R.id.contact_us_rl, "field 'contactUsRl' and method 'onClick'");
    target.contactUsRl = Utils.castView(view, R.id.contact_us_rl, "field 'contactUsRl'", RelativeLayout.class);
    contactUsRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_rl, "field 'aboutRl' and method 'onClick'");
    target.aboutRl = Utils.castView(view, R.id.about_rl, "field 'aboutRl'", RelativeLayout.class);
    aboutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are click targets only: no fragment field is assigned, so the
    // description mentions only the method.
    view = Utils.findRequiredView(source, R.id.address_rl, "method 'onClick'");
    addressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wipe_cache_rl, "method 'onClick'");
    wipeCacheRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_update_rl, "method 'onClick'");
    versionUpdateRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_rl, "method 'onClick'");
    privacyRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.license_rl, "method 'onClick'");
    licenseRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_privacy_rl, "method 'onClick'");
    childPrivacyRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.h5_test_rl, "method 'onClick'");
    h5TestRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The logout button is routed through the same onClick as the rows.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onClick'");
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCenterFragment target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen fragment fields assigned in the constructor are cleared, so the fragment holds
    // no views after teardown.
    target.personalInfoRl = null;
    target.avatarIv = null;
    target.userNameTv = null;
    target.menuContentLl = null;
    target.pwdChangeRl = null;
    target.docDowloadSRl = null;
    target.docDowloadSLineV = null;
    target.docDowloadTRl = null;
    target.docDowloadTLineV = null;
    target.eyeInfoCb = null;
    target.shareRl = null;
    target.shareLineV = null;
    target.contactUsRl = null;
    target.aboutRl = null;

    // Every listener captures target, so each is removed to stop the views from keeping the
    // fragment reachable.
    personalInfoRlView.setOnClickListener(null);
    personalInfoRlView = null;
    addressRlView.setOnClickListener(null);
    addressRlView = null;
    pwdChangeRlView.setOnClickListener(null);
    pwdChangeRlView = null;
    docDowloadSRlView.setOnClickListener(null);
    docDowloadSRlView = null;
    docDowloadTRlView.setOnClickListener(null);
    docDowloadTRlView = null;
    wipeCacheRlView.setOnClickListener(null);
    wipeCacheRlView = null;
    versionUpdateRlView.setOnClickListener(null);
    versionUpdateRlView = null;
    shareRlView.setOnClickListener(null);
    shareRlView = null;
    contactUsRlView.setOnClickListener(null);
    contactUsRlView = null;
    aboutRlView.setOnClickListener(null);
    aboutRlView = null;
    privacyRlView.setOnClickListener(null);
    privacyRlView = null;
    licenseRlView.setOnClickListener(null);
    licenseRlView = null;
    childPrivacyRlView.setOnClickListener(null);
    childPrivacyRlView = null;
    h5TestRlView.setOnClickListener(null);
    h5TestRlView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
  }
}
