/*
 * Lets a user reset a forgotten password in two server round trips: request a verification code
 * for an entered account, then submit that code with a new password. The click handler checks the
 * form fields in order and calls sendVcode. A successful send stores the returned mobile number
 * and starts a countdown thread, which posts one message per second to the main-thread handler to
 * relabel the send button and toggles isSendSuccess to block repeated sends. resetNewPwd relies on
 * phoneNo and mobile captured during a send, so it only makes sense after one. Two checkboxes
 * switch the password fields between masked and plain text.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.SendVcodeRet;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

public class FindPwdActivity extends BaseActivity {
    private static final String TAG = "FindPwdActivity";
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.send_vcode_btn)
    Button sendVcodeBtn;
    @BindView(R.id.vcode_et)
    EditText vcodeEt;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.confirm_pwd_et)
    EditText confirmPwdEt;
    @BindView(R.id.new_pwd_visible_cb)
    CheckBox newPwdVisibleCb;
    @BindView(R.id.confirm_pwd_visible_cb)
    CheckBox confirmPwdVisibleCb;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    private String checkNum;    //用户输入的验证码
    private String newPwd;      //新密码

    private String retCheckNum; //服务器返回的验证码
    private String phoneNo;     //用户输入的帐号
    /**
     * True while a new code may be requested. The countdown thread sets it false for the whole
     * countdown and back to true when it ends, so send clicks in between are rejected. It is
     * written off the main thread and read on it.
     */
    private boolean isSendSuccess = true;
    private static final int MSG_CONTROL_SEND = 22;
    //接收倒计时的handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created with the activity on the main thread, so messages from the
            // countdown thread are handled where the button may be touched. A nonzero arg1 is the
            // seconds left: 45 shows 45秒后重新获取. An arg1 of 0 comes with the final message and
            // restores the original label.
            if (msg.what == MSG_CONTROL_SEND) {
                if (msg.arg1 != 0) {
                    sendVcodeBtn.setText(msg.arg1 + "秒后重新获取");
                } else {
                    sendVcodeBtn.setText("获取验证码");
                }
            }
        }
    };
    private String mobile;//接收服务器传回的手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        //新密码的密码显示复选框监听
        newPwdVisibleCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it again. Swapping
                // the transformation method can move the cursor, hence the selection reset below.
                if (isChecked) {
                    newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //控制光标，使光标始终处于输入内容的末尾
                String txt = newPwdEt.getText().toString();
                if (!TextUtils.isEmpty(txt))
                    Selection.setSelection(newPwdEt.getText(), txt.length());
            }
        });

        //确认新密码的密码试图控制复选框监听事件
        confirmPwdVisibleCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same toggle as the new-password box, applied to the confirmation field.
                if (isChecked) {
                    confirmPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //控制光标,使其始终处于输入内容的末尾
                String txt = confirmPwdEt.getText().toString();
                if (!TextUtils.isEmpty(txt))
                    Selection.setSelection(confirmPwdEt.getText(), txt.length());
            }
        });
    }

    @OnClick({R.id.back_iv, R.id.confirm_btn, R.id.send_vcode_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.send_vcode_btn:
                // Rejects a second request while the countdown runs, so only one code can be
                // requested per countdown cycle.
                if (!isSendSuccess) {
                    ToastUtil.show(context, "验证码已发送");
                    return;
                }
                if (phoneEt.getText().length() == 0) {
                    ToastUtil.show(context, "请输入您的账号");
                } else {
                    // phoneNo records the account the code was sent to. Confirming later requires
                    // the field to still match it.
                    phoneNo = phoneEt.getText().toString();
                    sendVcode();
                }
                break;
            case R.id.confirm_btn:
                String tel = phoneEt.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtil.show(context, "请输入您的账号");
                } else if (TextUtils.isEmpty(phoneNo)) {
                    ToastUtil.show(context, "验证码错误");
                } else if (!TextUtils.isEmpty(phoneNo) && !tel.equals(phoneNo)) {
                    ToastUtil.show(context, "请输入正确的账号");
                } else if (vcodeEt.getText().length() == 0) {
                    ToastUtil.show(context, "请输入验证码");
                } else {
                    checkNum = vcodeEt.getText().toString();//用户输入的验证码
                    // The checks run in order: code present, password accepted by
                    // CustomUtil.isPwdValid, confirmation equal. The reset request is sent only
                    // when all of them pass.
                    if (checkCode(checkNum)) {
                        newPwd = newPwdEt.getText().toString();
                        if (CustomUtil.isPwdValid(this, newPwd)) {
                            if (newPwd.equals(confirmPwdEt.getText().toString())) {
                                resetNewPwd();
                            } else {
                                ToastUtil.show(context, "两次输入的密码不同");
                            }
                        }
                    } else {
                        ToastUtil.show(context, "验证码超时或错误,请尝试重新发送");
                    }
                }
                break;
        }
    }

    /**
     * 验证码已输入；是否正确由服务器在重置密码时校验
     *
     * @param checkCode 验证码
     */
    private boolean checkCode(String checkCode) {
        // Called with getText().toString(), which never yields null, so from onClick this returns
        // true.
        return checkCode != null;
    }

    /**
     * 请求服务器，用户发送验证码
     */
    private void sendVcode() {
        // Returns before the progress dialog is shown when there is no network, so nothing has to
        // be hidden.
        if (!NetUtil.checkNet(this)) {
            ToastUtil.show(this, R.string.network_isnot_available);
            return;
        }
        showProgressDialog("正在发送验证码...");
        Logic.get().sendVcodebyusername(phoneNo, new Logic.OnSendVcodebyusernameResult() {
            @Override
            public void onResDataResult(SendVcodeRet result) {
                hideProgressDialog();
                // On success the returned code and mobile number are kept, since resetNewPwd needs
                // the mobile, and the countdown starts. On failure the server message is shown
                // unless the code is null or one of the listed values; those show nothing here.
                if (Result.checkResult(FindPwdActivity.this, result, true)) {
                    retCheckNum = result.getVcode();
                    mobile = result.getMobile();
                    new ThreadForControlSend().start();
                } else {
                    if (result.getCode() != null && !"600".equals(result.getCode())
                            && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())
                            && !"100".equals(result.getCode())) {
                        ToastUtil.show(FindPwdActivity.this, result.getMsg());
                    }

                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(FindPwdActivity.this, "验证码发送失败");
            }
        });
    }

    /**
     * 请求服务器，重置新密码
     */
    private void resetNewPwd() {
        showProgressDialog("正在重置密码...");
        // Sends the mobile from the send response along with the account, the entered code and the
        // new password. mobile is still null if no send has succeeded.
        Logic.get().resetNewPwdbyusername(mobile, phoneNo, checkNum, newPwd, new Logic.OnResetNewPwdbyusernameResult() {
            @Override
            public void onResDataResult(Result result) {
                hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    ToastUtil.show(FindPwdActivity.this, "密码设置成功");
                    // CLEAR_TOP finishes every activity above an existing LoginActivity in the
                    // task, this one included, so Back does not return to the reset form.
                    startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    if (result.getCode() != null && !"600".equals(result.getCode())
                            && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())
                            && !"100".equals(result.getCode())) {
                        // Falls back to a generic failure text when the server supplies no
                        // message.
                        ToastUtil.show(FindPwdActivity.this, result.getMsg() == null ? "密码设置失败" : result.getMsg());
                    }

                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(FindPwdActivity.this, "密码设置失败，请重试");
            }
        });
    }


    /**
     * 创建线程延时发送验证码，在线程中不停的发送消息
     */
    private class ThreadForControlSend extends Thread {
        /**
         * Wraps a Runnable that runs the countdown. A new instance is started after each
         * successful send.
         */
        public ThreadForControlSend() {
            super(new Runnable() {
                @Override
                public void run() {
                    isSendSuccess = false;
                    // Counts from 60 down to 0. Each pass sleeps one second, posts the current
                    // value, then decrements, so 61 messages arrive about a second apart, the
                    // first showing 60 and the last 0.
                    int sec = 60;
                    while (sec > -1) {
                        Message message = Message.obtain();
                        message.what = MSG_CONTROL_SEND;
                        try {
                            // sleep is Thread's static sleep and pauses this worker thread. If it
                            // is interrupted, the count goes on without that wait.
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        message.arg1 = sec--;
                        handler.sendMessage(message);
                    }
                    isSendSuccess = true;
                }
            });
        }
    }
}
