/*
 * Runs the personal-center screen: it shows the user's name and avatar, shows the
 * document-download row for the user's role, keeps an eye-protection on/off preference, and
 * dispatches row taps to settings, address, update, logout and web pages by view id. Extra menu
 * rows and the share row come from a ModuleEvent received over EventBus; the fragment registers in
 * onCreateView and unregisters in onDestroyView. Each time the fragment becomes visible it reloads
 * the avatar and fetches two badge counts, but only for badge views that the module event has
 * already created. A version check stores the download url, and the update dialog's OK button
 * passes that url to UpdateService.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.AddAddressActivity;
import cn.selmemex.netclassroom.activity.AddressActivity;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.ChangePwdActivity;
import cn.selmemex.netclassroom.activity.ContactUsActivity;
import cn.selmemex.netclassroom.activity.DownloadDocListActivity;
import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.activity.PersonalInfoActivity;
import cn.selmemex.netclassroom.activity.ShareAppActivity;
import cn.selmemex.netclassroom.activity.UpdateActivity;
import cn.selmemex.netclassroom.activity.WebActivity;
import cn.selmemex.netclassroom.activity.WebUrlEditActivity;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.CheckNewVersionRet;
import cn.selmemex.netclassroom.entity.ExamFaultsetCountRet;
import cn.selmemex.netclassroom.entity.GetunfinishedmissioncountRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.ReceiveaddressGetRet;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.AvarEvent;
import cn.selmemex.netclassroom.event.EyeEvent;
import cn.selmemex.netclassroom.event.ModuleEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.logic.Server;
import cn.selmemex.netclassroom.service.UpdateService;
import cn.selmemex.netclassroom.ui.dialog.WipeCacheDialog;
import cn.selmemex.netclassroom.ui.view.CircleImageView;
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.ImageLoader;
import cn.selmemex.netclassroom.utils.PackageUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalCenterFragment extends BaseFragment  {
    private static final String TAG = PersonalCenterFragment.class.getSimpleName();
    /**
     * Host set in onAttach; every dialog call casts it to BaseActivity, so the host activity must
     * be a BaseActivity or those casts throw ClassCastException.
     */
    private Context context;
    RelativeLayout personalInfoRl;
    RelativeLayout pwdChangeRl;
    RelativeLayout aboutRl;
    TextView userNameTv;
    Unbinder unbinder;
    CircleImageView avatarIv;
    CheckBox eyeInfoCb;
    /**
     * Written by requestNewVersion just before showUpdateDialog; onOk in clickListener reads url,
     * so it holds the result of the most recent successful check.
     */
    private String url;
    private String newVersionName;
    private boolean isFirst = true;
    /**
     * Built from the host context in onCreateView and used to inflate one row per menu module.
     */
    private LayoutInflater mInflater;
    LinearLayout menuContentLl;
    RelativeLayout contactUsRl;
    /**
     * Backs the "eye_open" boolean preference that drives eyeInfoCb.
     */
    private SPUtils mSpUtils;
    /**
     * Stays null until a ModuleEvent contains a USER_EXAM_FAULTSET menu row; getFaultCount does
     * nothing while it is null.
     */
    TextView faultCountTv;
    /**
     * Stays null until a ModuleEvent contains a TEACHER_EXAM_MARKMISSION menu row;
     * getunfinishedmissioncount does nothing while it is null.
     */
    View teacherExamMarkmissionView;
    RelativeLayout shareRl;
    View shareLineV;
    RelativeLayout docDowloadSRl;
    View docDowloadSLineV;
    RelativeLayout docDowloadTRl;
    View docDowloadTLineV;

    /**
     * Module list from the ModuleEvent that built the menu; the share click searches it for the
     * share module.
     */
    private List<ModulelistBean> moduleList;
    public static PersonalCenterFragment newInstance() {
        return new PersonalCenterFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);
        Logger.d(TAG, "onCreateView","");
        mInflater = LayoutInflater.from(context);
        // Registration is paired with the unregister in onDestroyView, so a recreated view
        // registers again without being registered twice, which EventBus rejects with an
        // exception.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        // initData must run first because initView reads the eye preference through mSpUtils.
        initData();
        initView();
        return rootView;
    }

    private void initData() {
        mSpUtils = new SPUtils(context);
    }

    private void initView() {
        userNameTv.setText(App.user.getName());
        // Only the exact role "TEACHER" shows the teacher download row and its divider; any other
        // value, including null or empty, shows the student row instead.
        if(!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
            docDowloadSRl.setVisibility(View.GONE);
            docDowloadSLineV.setVisibility(View.GONE);
            docDowloadTRl.setVisibility(View.VISIBLE);
            docDowloadTLineV.setVisibility(View.VISIBLE);
        } else {
            docDowloadSRl.setVisibility(View.VISIBLE);
            docDowloadSLineV.setVisibility(View.VISIBLE);
            docDowloadTRl.setVisibility(View.GONE);
            docDowloadTLineV.setVisibility(View.GONE);
        }
        ImageLoader.showImageView(context, App.user.getHeadimgurl(), avatarIv, R.mipmap.default_avatar);
        // The stored value defaults to false, so a first launch shows the checkbox unchecked.
        if((boolean) mSpUtils.get("eye_open", false)) {
            eyeInfoCb.setChecked(true);
        } else {
            eyeInfoCb.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state
        // neither rewrites the preference nor shows a toast.
        eyeInfoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.d(TAG, "onCheckedChanged","isChecked="+isChecked);
                // Every toggle stores the new state, shows a matching toast, and then calls the
                // host's alertPermission.
                if(isChecked) {
                    mSpUtils.put("eye_open", true);
                    ToastUtil.show(context, "已开启护眼模式");
                } else {
                    mSpUtils.put("eye_open", false);
                    ToastUtil.show(context, "已关闭护眼模式");
                }
                ((BaseActivity)context).alertPermission();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The avatar is reloaded from App.user on every return to visibility, not only when the
        // view is created.
        ImageLoader.showImageView(context, App.user.getHeadimgurl(), avatarIv, R.mipmap.default_avatar);
        Logger.d(TAG, "onSupportVisible","");
        // Each request returns at once if its badge view was never created by a ModuleEvent, so no
        // progress dialog appears in that case.
        getFaultCount();
        getunfinishedmissioncount();
    }

    @Override
    public void onDestroyView(){
        Logger.d(TAG, "onDestroyView","");
        super.onDestroyView();
        // Unbinding and unregistering here means no later event can reach this destroyed view's
        // widgets.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches taps by the id of the tapped view; ids without a case are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_rl:
                receiveaddressSet();
                break;
            case R.id.contact_us_rl:
                startActivity(new Intent(context, ContactUsActivity.class));
                break;
            case R.id.personal_info_rl:
                startActivity(new Intent(context, PersonalInfoActivity.class));
                break;
            case R.id.pwd_change_rl:
                startActivity(new Intent(context, ChangePwdActivity.class));
                break;
            case R.id.logout_btn:
                // Logout deletes the stored user file and blanks the password in the saved
                // last-login account, keeping its other fields for the login form, then replaces
                // App.account with that copy.
                FileUtil.deleteFile(context.getFilesDir() + "/user");
                Account lastLoginAcount = (Account) FileUtil.getObjFromFile(context, "last_login_acount");
                if (lastLoginAcount != null) {
                    lastLoginAcount.setPassword("");
                    App.account = lastLoginAcount;
                    FileUtil.saveObjectToFile(context, "last_login_acount", lastLoginAcount);
                }
                // NEW_TASK together with CLEAR_TASK removes every existing activity, so Back from
                // the login screen cannot return to signed-in screens.
                startActivity(new Intent(context, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;

            case R.id.wipe_cache_rl:
                new WipeCacheDialog(context).show();
                break;
            case R.id.version_update_rl:
                // While UpdateService has not stopped, a download is in progress, so the progress
                // screen opens instead of starting a second version check.
                if (!UpdateService.hasStop()) {
                    startActivity(new Intent(context, UpdateActivity.class));
                } else {
                    requestNewVersion();
                }
                break;
            case R.id.about_rl:
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("webview_url", Server.URL_BASE_SERVER_WEB + "/about.jsp?needHome=false");
                intent.putExtra("webview_title", "关于");
                context.startActivity(intent);
                break;
            case R.id.share_rl:
                // Tapping before any ModuleEvent has arrived shows a retry toast; otherwise the
                // first NCRAPP_SHAREPAGE module opens the share screen, and if none is found
                // nothing happens.
                if(moduleList == null || moduleList.size() == 0) {
                    ToastUtil.show(context, "暂未获取到分享信息，请稍后重试！");
                    return;
                } else {
                    for(ModulelistBean item : moduleList) {
                        if("NCRAPP_SHAREPAGE".equals(item.getModulecode())){
                            Intent shareIntent = new Intent(context, ShareAppActivity.class);
                            shareIntent.putExtra("module_bean", item);
                            context.startActivity(shareIntent);
                            break;
                        }
                    }
                }
                break;
            case R.id.privacy_rl:
                // The web page's title is passed in the query string, and the page is opened by
                // CustomUtil.skip2WebActivity rather than by building an Intent here.
                CustomUtil.skip2WebActivity(context, Server.URL_BASE_SERVER_WEB + "/privacy.jsp?needHome=false&title=隐私政策");
                break;
            case R.id.license_rl:
                CustomUtil.skip2WebActivity(context, Server.URL_BASE_SERVER_WEB + "/license.jsp?needHome=false&title=用户协议");
                break;
            case R.id.child_privacy_rl:
                CustomUtil.skip2WebActivity(context, Server.URL_BASE_SERVER_WEB + "/children_privacy.jsp?needHome=false&title=儿童隐私保护政策");
                break;
            // Both the student and teacher download rows open the same list screen; only their
            // visibility differs by role.
            case R.id.doc_dowload_s_rl:
            case R.id.doc_dowload_t_rl:
                startActivity(new Intent(context, DownloadDocListActivity.class));
                break;
            case R.id.h5_test_rl:
                Intent urlIntent = new Intent(context, WebUrlEditActivity.class);
                context.startActivity(urlIntent);
                break;
        }
    }

    @Subscribe
    public void disposeEvent(EyeEvent eyeEvent) {
        Logger.d(TAG, "disposeEvent","eyeEvent="+eyeEvent);
        if(!eyeEvent.isOpenSuccess()) {
            Logger.d(TAG, "disposeEvent","open eye false");
            eyeInfoCb.setChecked(false);
        }
    }

    @Subscribe
    public void disposeEvent(ModuleEvent moduleEvent) {
        Logger.d(TAG, "disposeEvent-ModuleEvent","moduleEvent="+moduleEvent);
        // The menu is built only once; later ModuleEvents return here before moduleList is
        // reassigned, so the share lookup keeps the first list.
        if(menuContentLl.getChildCount() > 0) {
            return;
        }
        View lastLineView = null;
        boolean isExitShareModule = false;
        moduleList = moduleEvent.getModuleList();
        for(final ModulelistBean item : moduleList) {
            // Only modules located in "MENU" become rows, and ORDER_LIST is excluded even when it
            // is located there.
            if(item.getLocation() != null && item.getLocation().equals("MENU")
                    && !"ORDER_LIST".equals(item.getModulecode())) {
                View menuView = mInflater.inflate(R.layout.layout_personal_center_menu, null, false);
                TextView menuTv = menuView.findViewById(R.id.menu_tv);
                menuTv.setText(item.getModulename());
                TextView countTv = menuView.findViewById(R.id.count_tv);
                View uncompleteTv = menuView.findViewById(R.id.uncomplete_tv);
                // Each row's count starts hidden; only the fault-set row's count is later shown by
                // getFaultCount.
                countTv.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(item.getModulecode()) && "USER_EXAM_FAULTSET".equals(item.getModulecode())) {
                    faultCountTv = countTv;
                }
                if(!TextUtils.isEmpty(item.getModulecode()) && "TEACHER_EXAM_MARKMISSION".equals(item.getModulecode())) {
                    teacherExamMarkmissionView = uncompleteTv;
                }
                // Reassigned for every row, so after the loop it holds the last row's divider;
                // with three rows, the third row's divider gets hidden.
                lastLineView = menuView.findViewById(R.id.menu_line_v);
                menuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final so that each click listener keeps its own module's url.
                        CustomUtil.skip2WebActivity(context,item.getModuleurl());
                    }
                });
                menuContentLl.addView(menuView);
            }
            // The share check runs on every module regardless of location, so the share row can
            // appear even when no menu rows are built.
            if("NCRAPP_SHAREPAGE".equals(item.getModulecode())){
                isExitShareModule = true;
            }
        }
        // A null lastLineView means no row was added, so the empty container is hidden; otherwise
        // the trailing divider is hidden and the container shown.
        if(lastLineView != null) {
            lastLineView.setVisibility(View.GONE);
            menuContentLl.setVisibility(View.VISIBLE);
        } else {
            menuContentLl.setVisibility(View.GONE);
        }

        if(isExitShareModule) {
            shareLineV.setVisibility(View.VISIBLE);
            shareRl.setVisibility(View.VISIBLE);
        } else {
            shareLineV.setVisibility(View.GONE);
            shareRl.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void disposeEvent(AvarEvent avarEvent) {
        Logger.d(TAG, "disposeEvent-AvarEvent","avarEvent="+avarEvent);
    }

    /**
     * Shows a progress dialog, and both callbacks hide it before acting. A null result or a
     * failure shows a network-error toast; a failed check shows the server message unless the code
     * is null, "600", "100" or "S3".
     */
    private void requestNewVersion() {
        ((BaseActivity) context).showProgressDialog("正在获取版本信息...");
        Logic.get().checkNewVersion(new Logic.OnCheckNewVersionResult() {
            @Override
            public void onResDataResult(CheckNewVersionRet checkNewVersionRet) {
                ((BaseActivity) context).hideProgressDialog();
                if (checkNewVersionRet != null) {
                    if (Result.checkResult(context, checkNewVersionRet, true)) {
                        if (checkNewVersionRet.getVersioninfo() == null) {
                            ToastUtil.show(context, "没有版本信息!");
                        } else {
                            // compareVersion is given the server version first and the installed
                            // version second; a false result shows the "already latest" dialog and
                            // stops.
                            if (!CustomUtil.compareVersion(checkNewVersionRet.getVersioninfo().getVersion(), PackageUtil.getVersion(context))) {
                                ((BaseActivity) context).showInfoDialog("检查更新", "当前已是最新版本！\n版本号：V" + PackageUtil.getVersion(context));
                                return;
                            }
                            // The sd-card check runs before url is stored, so a missing card
                            // leaves the previous url and name unchanged.
                            if (!CommUtil.checkSdCardExist()) {
                                ToastUtil.show(context, "sd卡无法使用或不存在！请插入sd卡。");
                                return;
                            }

                            // Both values are kept in fields because the dialog text and the later
                            // OK handler read them outside this callback.
                            url = checkNewVersionRet.getVersioninfo().getUrl();
                            newVersionName = checkNewVersionRet.getVersioninfo().getVersion();
                            showUpdateDialog();
                        }
                    } else {
                        if (checkNewVersionRet.getCode() != null && !"600".equals(checkNewVersionRet.getCode()) && !"100".equals(checkNewVersionRet.getCode()) && !"S3".equals(checkNewVersionRet.getCode()))
                            ToastUtil.show(context, checkNewVersionRet.getMsg());
                    }
                } else {
                    ToastUtil.show(context, R.string.net_connect_error);
                }
            }

            @Override
            public void onFailed() {
                ((BaseActivity) context).hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });

    }


    /**
     * OK hides the dialog, opens the update progress screen and starts UpdateService with the url
     * from the last check; Cancel only hides the dialog.
     */
    BaseActivity.OnAlertDialogBtnClickListener clickListener = new BaseActivity.OnAlertDialogBtnClickListener() {
        @Override
        public void onOk() {
            ((BaseActivity) context).hideAlertDialog();
            startActivity(new Intent(context, UpdateActivity.class));
            context.startService(new Intent(context, UpdateService.class).putExtra("url", url));
        }

        @Override
        public void onCancle() {
            ((BaseActivity) context).hideAlertDialog();
        }
    };

    /**
     * The message shows the installed version next to the newVersionName stored by
     * requestNewVersion, so this must run after that field is set.
     */
    private void showUpdateDialog(){
        ((BaseActivity) context).showAlertDialog("检查更新"
                , "当前版本号：V"+PackageUtil.getVersion(context)+"\n最新版本号：V"+newVersionName+"\n是否下载并安装新版本？"
                ,clickListener
        );
    }

    /**
     * 收货人信息获取
     */
    private void receiveaddressSet() {
        ((BaseActivity) context).showProgressDialog("正在获取信息...");
        // A result whose address info has a non-empty receiver name opens AddressActivity with
        // that info; an empty or missing address opens AddAddressActivity. A failed check shows
        // the server message, or a fallback text when the message is null, unless the code is
        // null, "600", "100" or "S3".
        Logic.get().receiveaddressGet(new Logic.OnReceiveaddressGetResult() {
            @Override
            public void onResDataResult(ReceiveaddressGetRet result) {
                ((BaseActivity) context).hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    if(result.getUseraddressinfo() != null && !TextUtils.isEmpty(result.getUseraddressinfo().getReceiveuname())) {
                        startActivity(new Intent(context, AddressActivity.class).putExtra("user_address_info", result.getUseraddressinfo()));
                    } else {
                        startActivity(new Intent(context, AddAddressActivity.class));
                    }
                } else {
                    if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode()) && !"100".equals(result.getCode()))
                        ToastUtil.show(context, result.getMsg() == null ? "信息获取失败" : result.getMsg());
                }
            }

            @Override
            public void onFailed() {
                ((BaseActivity) context).hideProgressDialog();
                ToastUtil.show(context, "信息获取失败，请重试");
            }
        });
    }

    /**
     * Shows the fault-set count on its badge: a count of 3 shows "3", and 0 or less hides it, as
     * do failed checks with codes other than null, "600", "100" and "S3", and network failures.
     */
    private void getFaultCount() {
        if(faultCountTv == null) {
            return;
        }
        ((BaseActivity) context).showProgressDialog("正在获取信息...");
        Logic.get().examFaultsetcount(new Logic.OnExamFaultsetcountResult() {
            @Override
            public void onResDataResult(ExamFaultsetCountRet result) {
                ((BaseActivity) context).hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    if(result == null || result.getFaultsetcount() <= 0) {
                        faultCountTv.setVisibility(View.GONE);
                    } else {
                        faultCountTv.setVisibility(View.VISIBLE);
                        // The empty-string prefix turns the int into text, so setText gets a
                        // String rather than an int, which TextView would treat as a resource id.
                        faultCountTv.setText(""+result.getFaultsetcount());
                    }
                } else {
                    if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode()) && !"100".equals(result.getCode()))
                        faultCountTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {
                ((BaseActivity) context).hideProgressDialog();
                faultCountTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes the teacher's marking badge visible only when the unfinished-mission count is above 0;
     * a count of 0, a network failure, or a failed check with a code other than null, "600", "100"
     * and "S3" hides it.
     */
    private void getunfinishedmissioncount() {
        if(teacherExamMarkmissionView == null) {
            return;
        }
        ((BaseActivity) context).showProgressDialog("正在获取信息...");
        Logic.get().getunfinishedmissioncount(new Logic.OnGetunfinishedmissioncountResult() {
            @Override
            public void onResDataResult(GetunfinishedmissioncountRet result) {
                ((BaseActivity) context).hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    if(result != null && result.getUnfinishedmissioncount() > 0) {
                        teacherExamMarkmissionView.setVisibility(View.VISIBLE);
                    } else {
                        teacherExamMarkmissionView.setVisibility(View.GONE);
                    }
                } else {
                    if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode()) && !"100".equals(result.getCode()))
                        teacherExamMarkmissionView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {
                ((BaseActivity) context).hideProgressDialog();
                teacherExamMarkmissionView.setVisibility(View.GONE);
            }
        });
    }
}
