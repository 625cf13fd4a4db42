/*
 * Finds the password-change screen's widgets and stores them in ChangePwdActivity's fields. No
 * click listener is set here, so the activity handles these views itself, and unbind clears the
 * eight fields once and throws if it is called again.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    private ChangePwdActivity target;

    public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
        // Uses the whole window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the message names the field.
        target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", EditText.class);
        target.newPwdVisibleCb = Utils.findRequiredViewAsType(source, R.id.new_pwd_visible_cb, "field 'newPwdVisibleCb'", CheckBox.class);
        target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
        target.confirmPwdVisibleCb = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_visible_cb, "field 'confirmPwdVisibleCb'", CheckBox.class);
        target.confirmNewPwdEt = Utils.findRequiredViewAsType(source, R.id.confirm_new_pwd_et, "field 'confirmNewPwdEt'", EditText.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.oldPwdVisibleCb = Utils.findRequiredViewAsType(source, R.id.old_pwd_visible_cb, "field 'oldPwdVisibleCb'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ChangePwdActivity target = this.target;
        // A second call throws here, so the fields are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oldPwdEt = null;
        target.newPwdVisibleCb = null;
        target.newPwdEt = null;
        target.confirmPwdVisibleCb = null;
        target.confirmNewPwdEt = null;
        target.confirmBtn = null;
        target.backIv = null;
        target.oldPwdVisibleCb = null;
    }
}
