/*
 * Binds FindPwdActivity's password-recovery form: the phone, code and two new-password fields,
 * their visibility check boxes, and three clickable views are stored as fields. The back icon,
 * send-code button and confirm button each forward clicks to the activity's onClick. Each of those
 * three is looked up once, cast for its field and also kept here, so unbind can null the nine
 * fields and then remove the three listeners. A second unbind throws.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
    private FindPwdActivity target;

    /**
     * The three click sources are kept apart from the activity's fields because unbind nulls those
     * fields before it removes the listeners.
     */
    private View backIvView;
    private View sendVcodeBtnView;
    private View confirmBtnView;

    public FindPwdActivity_ViewBinding(FindPwdActivity target) {
        // The single-argument form searches the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing back_iv fails with a
        // message that names both uses.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        // The raw view gets the listener and the cast Button goes into the activity's field; both
        // are the same object.
        view = Utils.findRequiredView(source, R.id.send_vcode_btn, "field 'sendVcodeBtn' and method 'onClick'");
        target.sendVcodeBtn = Utils.castView(view, R.id.send_vcode_btn, "field 'sendVcodeBtn'", Button.class);
        sendVcodeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vcodeEt = Utils.findRequiredViewAsType(source, R.id.vcode_et, "field 'vcodeEt'", EditText.class);
        target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
        target.confirmPwdEt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_et, "field 'confirmPwdEt'", EditText.class);
        // These lookups throw if the ids resolve to views that are not CheckBoxes.
        target.newPwdVisibleCb = Utils.findRequiredViewAsType(source, R.id.new_pwd_visible_cb, "field 'newPwdVisibleCb'", CheckBox.class);
        target.confirmPwdVisibleCb = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_visible_cb, "field 'confirmPwdVisibleCb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
        target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
        confirmBtnView = view;
        // Like the other two, this listener ignores a click that comes before the previous
        // accepted one has finished posting, so one tap on confirm calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FindPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIv = null;
        target.phoneEt = null;
        target.sendVcodeBtn = null;
        target.vcodeEt = null;
        target.newPwdEt = null;
        target.confirmPwdEt = null;
        target.newPwdVisibleCb = null;
        target.confirmPwdVisibleCb = null;
        target.confirmBtn = null;

        // This runs after the activity's fields are nulled, which is why it uses this class's own
        // references.
        backIvView.setOnClickListener(null);
        backIvView = null;
        sendVcodeBtnView.setOnClickListener(null);
        sendVcodeBtnView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
