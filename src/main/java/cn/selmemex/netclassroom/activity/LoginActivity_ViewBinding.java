/*
 * Wires LoginActivity's login form: the account and password fields, the password-visibility and
 * license check boxes and the license text become fields, and the login button and the
 * find-password view pass clicks to onClick. The login button is found once and serves as both
 * field and listener source. unbind clears the six fields and both listeners, once.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Kept for unbind; find_pwd has no field on the activity, so this is its only reference.
     */
    private View loginBtnView;
    private View findPwdView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binds against the decor view, which covers the activity's full window.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
        target.pwdVisibleCb = Utils.findRequiredViewAsType(source, R.id.pwd_visible_cb, "field 'pwdVisibleCb'", CheckBox.class);
        // The description names both the field and the method, so a missing login_btn gives an
        // error naming both.
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
        loginBtnView = view;
        // Debouncing ignores a click that comes before the task posted after the previous accepted
        // click has run, so a quick double tap on login calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.licenseCb = Utils.findRequiredViewAsType(source, R.id.license_cb, "field 'licenseCb'", CheckBox.class);
        // The field name license_ins_tv is bound as it stands; the lookup throws unless the view
        // is a TextView.
        target.license_ins_tv = Utils.findRequiredViewAsType(source, R.id.license_ins_tv, "field 'license_ins_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.find_pwd, "method 'onClick'");
        findPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Throws on a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountEt = null;
        target.pwdEt = null;
        target.pwdVisibleCb = null;
        target.loginBtn = null;
        target.licenseCb = null;
        target.license_ins_tv = null;

        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        findPwdView.setOnClickListener(null);
        findPwdView = null;
    }
}
