/*
 * Butter Knife binding for AskAgreementDialog. It fills agreementInsTv and txtCancel and sends
 * clicks from both the cancel and ok views to the one onViewClicked, which tells them apart by
 * view id. The ok view has no field in the dialog, so it is kept here only so unbind can clear its
 * listener.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class AskAgreementDialog_ViewBinding implements Unbinder {
  private AskAgreementDialog target;

  private View txtCancelView;

  private View okView;

  @UiThread
  public AskAgreementDialog_ViewBinding(AskAgreementDialog target) {
    // The dialog window's decor view is searched, so the content view has to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskAgreementDialog_ViewBinding(final AskAgreementDialog target, View source) {
    this.target = target;

    View view;
    target.agreementInsTv = Utils.findRequiredViewAsType(source, R.id.agreement_ins_tv, "field 'agreementInsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onViewClicked'");
    target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing ok id makes findRequiredView throw, even though no dialog field holds this view.
    view = Utils.findRequiredView(source, R.id.ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AskAgreementDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementInsTv = null;
    target.txtCancel = null;

    // Both click listeners are removed before the references are dropped, and a second unbind
    // throws at the target check.
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
