/*
 * Drives the login screen: it restores the last saved account and password from a file, requires
 * the license checkbox before login, checks the network and non-empty fields, then calls
 * Logic.userLogin. On success it saves the account with the returned user info and then opens
 * HomeActivityLocal or, when the user status is NEEDBIND or NEEDSELECTSCHOOL, fetches the module
 * list and opens the matching web page. The agreement line is built as a SpannableString whose two
 * phrases are colored and clickable, and each one opens a page under Server.URL_BASE_SERVER_WEB.
 * Editing the account field clears the password field through textWatcher.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.AgreementVersionRet;
import cn.selmemex.netclassroom.entity.ModuleListRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UserLoginRet;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.logic.Server;
import cn.selmemex.netclassroom.utils.AndroidBug5497Workaround;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {


    private static final String TAG = "LoginActivity";
    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.pwd_visible_cb)
    CheckBox pwdVisibleCb;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.license_cb)
    CheckBox licenseCb;
    @BindView(R.id.license_ins_tv)
    TextView license_ins_tv;

    /**
     * Account read back from the file "last_login_acount" in onCreate; it is null when nothing was
     * saved, and then both input fields stay empty.
     */
    private Account lastLoginAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        new AndroidBug5497Workaround(this).addOnGlobalLayoutListener();
        ButterKnife.bind(this);
        //设置statusBar为透明色
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        //设置statusBar图标染为黑色
        StatusBarUtil.StatusBarLightMode(this);
        // Runs on every creation of this screen, before the last account is restored into the
        // fields.
        CustomUtil.clearUserInfo();

        lastLoginAccount = (Account) FileUtil.getObjFromFile(this, "last_login_acount");
        if (lastLoginAccount != null) {
            // The fields are filled before textWatcher is attached below; attaching it first would
            // make this setText on the account field wipe the restored password.
            accountEt.setText(lastLoginAccount.account);
            pwdEt.setText(lastLoginAccount.getPasswords());
        }
        accountEt.addTextChangedListener(textWatcher);

        // Switches the password between plain and masked display, then puts the caret back at the
        // end of the text. The caret step is skipped when the field is empty.
        pwdVisibleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                String pwdStr = pwdEt.getText().toString();
                if (!TextUtils.isEmpty(pwdStr))
                    Selection.setSelection(pwdEt.getText(), pwdStr.length());
            }
        });

        //请求权限
        AndPermission.with(this)
                .permission(Permission.STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Runs when the library asks for a rationale for the storage permission;
                        // its own dialog shows that rationale so the user can resume or cancel the
                        // request.
                        AndPermission.rationaleDialog(LoginActivity.this, rationale).show();
                    }
                })
                .start();

        // Both strings come from the same resource: spans go on licenseText while offsets are
        // looked up in either copy. The resource must contain both 服务协议 and 隐私政策, otherwise
        // indexOf returns -1 and setSpan gets an invalid range.
        String licenseText = getString(R.string.license_ins);
        String licenseTextLookup = getString(R.string.license_ins);
        SpannableString styledTxt = new SpannableString(licenseText);
        // The +4 end offset is the length of each four-character phrase, so the span covers
        // exactly that phrase. For example, if 服务协议 starts at index 6, the color covers indices 6
        // up to 10.
        styledTxt.setSpan(new ForegroundColorSpan(getColor(R.color.privacy_color)),
                licenseTextLookup.indexOf("服务协议"),
                licenseTextLookup.indexOf("服务协议") + 4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        styledTxt.setSpan(new ForegroundColorSpan(getColor(R.color.privacy_color)),
                licenseTextLookup.indexOf("隐私政策"),
                licenseTextLookup.indexOf("隐私政策") + 4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Clickable span over the same range as the first color span; a tap opens license.jsp
        // through CustomUtil.skipWebActivity.
        styledTxt.setSpan(
                new ClickableSpan() {
                    public void onClick(View widget) {
                        String serverLicenseUrl = Server.URL_BASE_SERVER_WEB + "/license.jsp?needHome=false&title=用户协议";
                        //打开服务协议Activity
                        CustomUtil.skipWebActivity(LoginActivity.this, serverLicenseUrl);
                    }
                },
                licenseText.indexOf("服务协议"),
                licenseText.indexOf("服务协议") + 4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Clickable span over the privacy phrase; a tap opens privacy.jsp the same way.
        styledTxt.setSpan(
                new ClickableSpan() {
                    public void onClick(View widget) {
                        String privacyLicenseUrl = Server.URL_BASE_SERVER_WEB + "/privacy.jsp?needHome=false&title=隐私政策";
                        //打开隐私政策Activity
                        CustomUtil.skipWebActivity(LoginActivity.this, privacyLicenseUrl);
                    }
                },
                licenseText.indexOf("隐私政策"),
                licenseText.indexOf("隐私政策") + 4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        license_ins_tv.setText(styledTxt);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are drawn but
        // never clicked. The transparent highlight color hides the box drawn over a tapped span.
        license_ins_tv.setMovementMethod(LinkMovementMethod.getInstance());
        license_ins_tv.setHighlightColor(getColor(android.R.color.transparent));
    }


    /**
     * Bound by ButterKnife to the forgot-password link and the login button; login only goes ahead
     * once the license checkbox is checked.
     */
    @OnClick({R.id.find_pwd, R.id.login_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_pwd:
                startActivity(new Intent(context, FindPwdActivity.class));
                break;


            case R.id.login_btn:
                if (!licenseCb.isChecked()) {
                    ToastUtil.show(this, "请勾选同意后再进行登录");
                } else {
                    login();
                }
                break;
        }
    }


    /**
     * Checks come before any request: the network must be available, and both account and password
     * must be non-empty, where whitespace counts as content. The raw text is then handed to
     * requestLogin.
     */
    private void login() {
        if (!NetUtil.checkNet(this)) {
            ToastUtil.show(this, R.string.network_isnot_available);
            return;
        }
        final String username = accountEt.getText().toString();
        final String userpwd = pwdEt.getText().toString();
        if (username.length() == 0 || userpwd.length() == 0) {
            ToastUtil.show(this, R.string.password_or_account_error);
            return;
        }
        requestLogin(username, userpwd);
    }

    /**
     * Starts a chain of calls: it fetches the agreement version, passes it to lookagreementinfo,
     * and that step's success runs requestLogin. The progress dialog shown here stays up through
     * the chain and is hidden on any failure or when requestLogin gets its result.
     */
    private void getAgreementVersion(final String username, final String userpwd) {
        showProgressDialog("正在登录...");
        Logic.get().agreementVersion(new Logic.OnAgreementVersionResult() {
            @Override
            public void onResDataResult(AgreementVersionRet xRet) {
                //显示协议
                lookagreementinfo(xRet.getVersion(), username, userpwd);
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(LoginActivity.this, R.string.net_connect_error);
            }
        });
    }

    /**
     * Second step of the agreement chain; on success it goes on to requestLogin with the same
     * credentials, which shows the progress dialog again.
     */
    private void lookagreementinfo(String version, final String username, final String userpwd) {
        Logic.get().lookagreementinfo(new Logic.OnLookagreementinfoResult() {
            @Override
            public void onResDataResult(Result xRet) {
                //显示协议成功后进行正常登陆
                requestLogin(username, userpwd);
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(LoginActivity.this, R.string.net_connect_error);
            }
        });
    }

    /**
     * Sends the credentials through Logic.userLogin; both callbacks hide the progress dialog
     * before doing anything else.
     */
    private void requestLogin(final String username, final String userpwd) {
        //请求登录
        showProgressDialog("正在登录...");
        Logic.get().userLogin(username, userpwd, new Logic.OnUserLoginResult() {
            @Override
            public void onResDataResult(UserLoginRet userLoginRet) {
                hideProgressDialog();
                if (Result.checkResult(LoginActivity.this, userLoginRet, true)) {
                    //判断密码是否简单
                    if (!isPwdMatch(userpwd)) {
                        ToastUtil.show(LoginActivity.this, "您的密码过于简单，请至个人中心修改密码！");
                    }
                    //保存用户信息
                    Account account = new Account(username, userpwd);
                    CustomUtil.save(LoginActivity.this, account, userLoginRet.getUserinfo());
                    // The status picks the next screen. Empty, or any value other than NEEDBIND
                    // and NEEDSELECTSCHOOL, opens HomeActivityLocal and closes this screen. A
                    // status of "NEEDBIND", for example, goes to getModuleUrl instead, and this
                    // screen stays open.
                    String modulecode = userLoginRet.getUserinfo().getStatus();
                    if (TextUtils.isEmpty(modulecode) || (!"NEEDBIND".equals(modulecode) && !"NEEDSELECTSCHOOL".equals(modulecode))) {
                        startActivity(new Intent(context, HomeActivityLocal.class));
                        finish();
                    } else {
                        getModuleUrl(modulecode);
                    }
                } else {
                    // No toast is shown here when the code is null or is 600, 100 or S3; any other
                    // failing code shows the server's message.
                    if (userLoginRet.getCode() != null && !"600".equals(userLoginRet.getCode()) && !"100".equals(userLoginRet.getCode()) && !"S3".equals(userLoginRet.getCode())) {
                        ToastUtil.show(LoginActivity.this, userLoginRet.getMsg());
                    }
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(LoginActivity.this, R.string.net_connect_error);
            }
        });
    }

    /**
     * 判断密码是否太过简单，要求数字＋字母范围8-20
     */
    private boolean isPwdMatch(String userpwd) {
        // The lookaheads require at least one digit and one ASCII letter anywhere, and the whole
        // string must be 8 to 20 characters long. For example, "abc12345" matches, "12345678"
        // fails because it has no letter, and "ab1" fails because it is too short.
        Pattern p = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])(.{8,20})$");
        Matcher m = p.matcher(userpwd);
        return m.matches();
    }

    /**
     * 获取模块地址，如果是绑定账号跳转绑定页面
     */
    private void getModuleUrl(final String modulecode) {
        showProgressDialog("正在加载绑定页面...");
        Logic.get().moduleList(new Logic.OnModuleListResult() {
            @Override
            public void onResDataResult(ModuleListRet result) {
                hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    List<ModulelistBean> modulelist = result.getModulelist();
                    Logger.d(TAG, "getModuleUrl", "modulelist=" + modulelist);
                    // Looks for the first entry whose module code pairs with the login status:
                    // NEEDBIND with DIGITUSER_BIND, and NEEDSELECTSCHOOL with USER_SELECTSCHOOL.
                    // That entry's URL is opened and this screen is finished. Entries with an
                    // empty code are skipped, and if nothing matches, the login screen simply
                    // stays.
                    for (ModulelistBean bean : modulelist) {
                        if (TextUtils.isEmpty(bean.getModulecode())) continue;
                        if ("NEEDBIND".equals(modulecode) && "DIGITUSER_BIND".equals(bean.getModulecode())) {
                            String url = bean.getModuleurl();
                            CustomUtil.skip2WebActivity(LoginActivity.this, url);
                            finish();
                            break;
                        } else if ("NEEDSELECTSCHOOL".equals(modulecode) && "USER_SELECTSCHOOL".equals(bean.getModulecode())) {
                            String url = bean.getModuleurl();
                            CustomUtil.skip2WebActivity(LoginActivity.this, url);
                            finish();
                            break;
                        }
                    }
                } else {
                    // A null result shows the generic network error; otherwise the server's
                    // message is shown.
                    if (result == null) {
                        ToastUtil.show(context, R.string.net_connect_error);
                    } else {
                        ToastUtil.show(context, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });

    }


    /**
     * Any change to the account text, even a single character, clears the password, so a
     * remembered password does not stay paired with a different account.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            pwdEt.setText("");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
