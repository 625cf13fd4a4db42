/*
 * Lets the user change their account password from three password fields, each paired with a
 * checkbox that toggles whether its text is shown in plain form. Tapping confirm runs onClick,
 * which checks the typed old password against the cached App.account (when one exists), validates
 * the new password with CustomUtil.isPwdValid and requires the confirmation to match. It then
 * calls setNewPwd, which sends the request through Logic.editPassword behind a progress dialog. On
 * success the in-memory App.account and its saved copy are updated to the new password, App.user
 * is saved, and the screen closes.
 */
package cn.selmemex.netclassroom.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;

public class ChangePwdActivity extends BaseActivity {
    private static final String TAG = "ChangePwdActivity";
    @BindView(R.id.old_pwd_et)
    EditText oldPwdEt;
    @BindView(R.id.new_pwd_visible_cb)
    CheckBox newPwdVisibleCb;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.confirm_pwd_visible_cb)
    CheckBox confirmPwdVisibleCb;
    @BindView(R.id.confirm_new_pwd_et)
    EditText confirmNewPwdEt;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.old_pwd_visible_cb)
    CheckBox oldPwdVisibleCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        // The three visibility listeners are identical apart from the field they act on; a change
        // to one usually needs the same change in the other two.
        oldPwdVisibleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //显示密码
                    oldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //隐藏密码
                    oldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // After the transformation is swapped, the cursor is moved to the end of the text;
                // this is skipped for an empty field, where there is no text to place it after.
                String pwdStr = oldPwdEt.getText().toString();
                if(!TextUtils.isEmpty(pwdStr)){
                    Selection.setSelection(oldPwdEt.getText(),pwdStr.length());
                }
            }
        });
        newPwdVisibleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //显示密码
                    newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //隐藏密码
                    newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                String pwdStr = newPwdEt.getText().toString();
                if(!TextUtils.isEmpty(pwdStr)){
                    Selection.setSelection(newPwdEt.getText(),pwdStr.length());
                }
            }
        });
        confirmPwdVisibleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //显示密码
                    confirmNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //隐藏密码
                    confirmNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                String pwdStr = confirmNewPwdEt.getText().toString();
                if(!TextUtils.isEmpty(pwdStr)){
                    Selection.setSelection(confirmNewPwdEt.getText(),pwdStr.length());
                }
            }
        });
    }

    /**
     * Called only after onClick has validated the input; newPwd is final so the async callback can
     * use it when rebuilding App.account.
     */
    private void setNewPwd(final String newPwd) {
        showProgressDialog("正在修改密码...");
        // The old password sent to the server comes from the cached account when one exists,
        // otherwise from what the user typed.
        String oldPwd = App.account != null ? App.account.getPasswords() : oldPwdEt.getText().toString();
        Logic.get().editPassword(oldPwd, newPwd, new Logic.OnEditPasswordResult() {
            @Override
            public void onResDataResult(Result result) {
                hideProgressDialog();
                boolean success = Result.checkResult(context, result,true);
                if (success) {
                    ToastUtil.show(context, "密码修改成功");
                    if (App.account != null) {
                        // The account is rebuilt with the new password so a later change on this
                        // screen compares the old-password field against the updated value, and
                        // the saved copy under "last_login_acount" stays in step.
                        App.account = new Account(App.account.account, newPwd);
                        FileUtil.saveObjectToFile(context,"last_login_acount",App.account);
                    }
                    // App.user is saved on every success, even when App.account is null.
                    FileUtil.saveObjectToFile(context,"user",App.user);
                    finish();
                }  else if (result.getCode() != null && !(("600".equals(result.getCode())||"100".equals(result.getCode()))||"S3".equals(result.getCode()))) { //其他错误码，提示错误信息
                    ToastUtil.show(context, result.getMsg());
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.confirm_btn:
                String oldPwdStr = oldPwdEt.getText().toString();
                // The old-password check runs only when an account is cached; with App.account
                // null, any old password passes here and is sent as typed.
                if(App.account != null){
                    String actualPwd = App.account.getPasswords();
                    if(!oldPwdStr.equals(actualPwd)){
                        ToastUtil.show(context,"旧密码错误");
                        return;
                    }
                }
                String newPwdStr = newPwdEt.getText().toString();
                String confirmPwdStr = confirmNewPwdEt.getText().toString();
                if(CustomUtil.isPwdValid(ChangePwdActivity.this,newPwdStr)){
                    // Only the confirmation is trimmed, so a new password "abc" matches a
                    // confirmation "abc " but not the reverse.
                    if(!newPwdStr.equals(confirmPwdStr.trim())){
                        ToastUtil.show(context,"两次输入的密码不同");
                        return;
                    }
                    // Nothing is sent when isPwdValid returns false; the method falls through to
                    // break.
                    setNewPwd(newPwdStr);
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
