/*
 * Butter Knife binding for AgreementDialog. It fills agreementInsTv and txtCancel from the
 * dialog's view tree and sends clicks on the cancel view to onViewClicked, and unbind undoes both.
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

public class AgreementDialog_ViewBinding implements Unbinder {
  private AgreementDialog target;

  private View txtCancelView;

  @UiThread
  public AgreementDialog_ViewBinding(AgreementDialog target) {
    // With no explicit source, the dialog window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementDialog_ViewBinding(final AgreementDialog target, View source) {
    this.target = target;

    View view;
    target.agreementInsTv = Utils.findRequiredViewAsType(source, R.id.agreement_ins_tv, "field 'agreementInsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onViewClicked'");
    target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    txtCancelView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementInsTv = null;
    target.txtCancel = null;

    // The listener is taken off the view kept in txtCancelView, so that view stops referring back
    // to the dialog after unbind.
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
  }
}
