/*
 * Builds the home screen, in which a pager holds a tab for each section. On create it styles the
 * status bar and starts two server requests: one decides whether the agreement dialog appears, and
 * the other loads the module list under a progress dialog. The module list is kept in a field and
 * drives everything after it. Only when the list arrives are the fragments built, three or four of
 * them depending on whether a THIRD_XUECE module is present. The pager and tab layout are then
 * wired up, the schedule tab is picked if needed, and the list is posted on EventBus. The back key
 * must be pressed twice within 2000 ms to close the app.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.AgreementVersionRet;
import cn.selmemex.netclassroom.entity.CheckNewVersionRet;
import cn.selmemex.netclassroom.entity.ModuleListRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.ModuleEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.service.UpdateService;
import cn.selmemex.netclassroom.ui.adapter.HomePagerAdapterLocal;
import cn.selmemex.netclassroom.ui.dialog.AgreementDialog;
import cn.selmemex.netclassroom.ui.fragment.BaseFragment;
import cn.selmemex.netclassroom.ui.fragment.ClassCenterFragmentNew;
import cn.selmemex.netclassroom.ui.fragment.MyClassFragmentLocal;
import cn.selmemex.netclassroom.ui.fragment.OnlineExamFragment;
import cn.selmemex.netclassroom.ui.fragment.PersonalCenterFragment;
import cn.selmemex.netclassroom.ui.view.NoScrollViewPager;
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.PackageUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */

public class HomeActivityLocal extends BaseActivity {

    /**
     * Log tag passed to Logger calls in this class.
     */
    private static final String TAG = HomeActivityLocal.class.getSimpleName();
    @BindView(R.id.title_back_iv)
    ImageView titleBackIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.user_info_iv)
    ImageView userInfoIv;
    @BindView(R.id.home_module_vp)
    NoScrollViewPager homeModuleVp;
    @BindView(R.id.home_module_tb)
    TabLayout homeModuleTb;

    /**
     * Page order here must match the indexes of tabTitle and tabImg; initFragment appends to it
     * and never clears it.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private HomePagerAdapterLocal homePagerAdapterLocal;
    private ClassCenterFragmentNew classCenterFragmentNew;
    private MyClassFragmentLocal myClassFragmentLocal;
    private OnlineExamFragment onlineExamFragment;
    private PersonalCenterFragment personalCenterFragment;
    /**
     * Parallel to tabImg and mFragmentList, with length 3 without the THIRD_XUECE module and 4
     * with it.
     */
    private String[] tabTitle;
    private int[] tabImg;

    /**
     * Static, so the flag is shared by every instance; exit() sets it on the first back press and
     * mHandler clears it 2000 ms later.
     */
    private static boolean isExit = false;
    private SPUtils mSpUtils;
    private AgreementDialog agreementDialog;
    private String versionUrl;
    /**
     * Filled by getModuleUrl before initFragment runs, because isShowXuece and getXueceUrl read it
     * to choose the tabs.
     */
    private List<ModulelistBean> modulelist = new ArrayList<>();

    /**
     * Any message resets isExit; exit() is the only sender, using a 2000 ms delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView touches the views. The two requests are
        // asynchronous, so the fragments do not exist when onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_local);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        mSpUtils = new SPUtils(this);
        getAgreementVersion();
        initView();
        getModuleUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setEyeClose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true so the default finish does not run, and routes
        // it through the two-press check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出
     */
    private void exit() {
        // Example: a press at 0 s sets the flag and shows the toast; a second press at 1.5 s
        // exits; if the second press comes at 2.5 s, the handler has already cleared the flag, so
        // it counts as a first press again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), R.string.press_again_exit, Toast
                    .LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            setEyeClose();
            finish();
            System.exit(0);
        }
    }

    @SuppressWarnings("all")
    private void initView() {
        titleBackIv.setVisibility(View.GONE);
        userInfoIv.setVisibility(View.GONE);
    }

    /**
     * Called from the module-list success callback, after modulelist is filled. Pages are added as
     * class center, my schedule, the optional exam page, then personal center, matching the tab
     * arrays.
     */
    private void initFragment() {
        classCenterFragmentNew = ClassCenterFragmentNew.newInstance();
        mFragmentList.add(classCenterFragmentNew);

        myClassFragmentLocal = MyClassFragmentLocal.newInstance();
        mFragmentList.add(myClassFragmentLocal);

        if (isShowXuece()) {
            tabTitle = new String[]{"课程中心", "我的课表", "学测网", "个人中心"};
            tabImg = new int[]{R.drawable.tab_class_center_selector, R.drawable
                    .tab_my_class_selector, R.drawable.tab_online_exam_selector, R.drawable
                    .tab_personal_center_selector};
            // The exam page gets the URL of the THIRD_XUECE module, or "" if none matched.
            onlineExamFragment = OnlineExamFragment.newInstance(getXueceUrl());
            mFragmentList.add(onlineExamFragment);
        } else {
            tabTitle = new String[]{"课程中心", "我的课表", "个人中心"};
            tabImg = new int[]{R.drawable.tab_class_center_selector, R.drawable
                    .tab_my_class_selector, R.drawable.tab_personal_center_selector};
        }

        personalCenterFragment = PersonalCenterFragment.newInstance();
        mFragmentList.add(personalCenterFragment);

        homePagerAdapterLocal = new HomePagerAdapterLocal(getSupportFragmentManager(),
                mFragmentList);
        homeModuleVp.setAdapter(homePagerAdapterLocal);
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // recreate fragments.
        homeModuleVp.setOffscreenPageLimit(mFragmentList.size());
        // Creates one tab per adapter page; the loop below relies on that count being at least
        // tabTitle.length.
        homeModuleTb.setupWithViewPager(homeModuleVp);
        for (int i = 0, length = tabTitle.length; i < length; i++) {
            TabLayout.Tab tabAt = homeModuleTb.getTabAt(i);
            // Each tab gets its own custom layout. Tab 0's text and icon are marked selected up
            // front so their selector drawables show the selected look before any page change.
            tabAt.setCustomView(LayoutInflater.from(context).inflate(R.layout
                    .item_home_tab, null));
            TextView tabTextView = (TextView) tabAt.getCustomView().findViewById(R.id
                    .home_tab_tv);
            ImageView tabImageView = (ImageView) tabAt.getCustomView().findViewById(R.id
                    .home_tab_iv);
            if (i == 0) {
                tabTextView.setSelected(true);
                tabImageView.setSelected(true);
            }
            tabTextView.setText(tabTitle[i]);
            tabImageView.setImageResource(tabImg[i]);
        }
        homeModuleVp.addOnPageChangeListener(new HomeOnPageChangeListener());
        titleTv.setText(tabTitle[0]);
        homeModuleVp.setCurrentItem(0);
        homeModuleTb.getTabAt(0).select();
    }

    /**
     * Only keeps the title in step with the current page, using the same index into tabTitle.
     */
    private class HomeOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Logger.d(TAG, "onPageSelected", "position=" + position);
            titleTv.setText(tabTitle[position]);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Shows the update prompt only if every check passes: the result is non-null, its code is "1",
     * version info is present, compareVersion reports the server version against the installed
     * one, and an SD card exists.
     */
    private void requestNewVersion() {
        //检测更新
        BaseActivity.OnAlertDialogBtnClickListener onAlertDialogBtnClickListener
                = new BaseActivity.OnAlertDialogBtnClickListener() {
            @Override
            public void onOk() {
                hideAlertDialog();
                // On confirm, opens the update screen and starts UpdateService with the download
                // URL saved in versionUrl.
                startActivity(new Intent(context, UpdateActivity.class));
                startService(new Intent(context, UpdateService.class).putExtra("url", versionUrl));
            }

            @Override
            public void onCancle() {
                hideAlertDialog();
            }
        };
        //检测更新
        Logic.get().checkNewVersion(new Logic.OnCheckNewVersionResult() {
            @Override
            public void onResDataResult(CheckNewVersionRet result) {
                if (result != null && result.getCode().equals("1") && result.getVersioninfo() !=
                        null && CustomUtil.compareVersion(result.getVersioninfo().getVersion(),
                        PackageUtil.getVersion(HomeActivityLocal.this)) && CommUtil
                        .checkSdCardExist()) {
                    // Stored in a field because the OK handler reads it later, when the dialog is
                    // answered.
                    versionUrl = result.getVersioninfo().getUrl();
                    showAlertDialog("检查更新", "当前版本号：V" + PackageUtil.getVersion
                            (context) + "\n" +
                            "最新版本号：V" + result.getVersioninfo().getVersion() + "\n" +
                            "是否下载并安装新版本？", onAlertDialogBtnClickListener);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Loads the module list, then builds the tabs from it. The progress dialog is hidden on both
     * the result and the failure path.
     */
    private void getModuleUrl() {
        showProgressDialog("正在加载数据...");
        Logic.get().moduleList(new Logic.OnModuleListResult() {
            @Override
            public void onResDataResult(ModuleListRet result) {
                hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    modulelist.clear();
                    modulelist.addAll(result.getModulelist());
                    // 0 keeps the class-center tab; 1 switches to the my-schedule tab.
                    int localModulePosition = 0;
                    // 只看第一个默认模块，为课表时切换到“我的课表”页
                    for (int i = 0, size = modulelist.size(); i < size; i++) {
                        ModulelistBean mb = modulelist.get(i);
                        if (!TextUtils.isEmpty(mb.getIsdefalult())) {
                            if ("YES".equals(mb.getIsdefalult())) {
                                Logger.d(TAG, "moduleList", "i=" + i + ", modulename=" + mb
                                        .getModulename() + ", isdefalult=" + mb.getIsdefalult());
                                if (!TextUtils.isEmpty(mb.getModulecode())) {
                                    if ("LESSON_SCHEDULE".equals(mb.getModulecode())) {
                                        localModulePosition = 1;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Fragments are built only here, because the tab set depends on the module
                    // list just stored.
                    initFragment();
                    if (localModulePosition > 0) {
                        // Bounds the chosen position by the actual tab count before selecting it.
                        if (localModulePosition < homeModuleTb.getTabCount()) {
                            homeModuleTb.getTabAt(localModulePosition).select();
                        }
                    }
                    Logger.d(TAG, "getModuleUrl", "modulelist=" + modulelist);
                    // Broadcasts the module list to EventBus subscribers after the pages exist.
                    EventBus.getDefault().post(new ModuleEvent(modulelist));
                } else {
                    // A null result shows the network error. Non-null codes other than "600",
                    // "100" and "S3" show the server message, and those three codes show nothing
                    // here.
                    if (result == null) {
                        ToastUtil.show(context, R.string.net_connect_error);
                    } else if (result.getCode() != null && !"600".equals(result.getCode())
                            && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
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
     * 获取协议版本，决定是否弹出协议对话框
     */
    private void getAgreementVersion() {
        // A null result and a request failure both pass null, which makes the dialog appear.
        Logic.get().agreementVersion(new Logic.OnAgreementVersionResult() {
            @Override
            public void onResDataResult(AgreementVersionRet result) {
                if (result != null) {
                    showAgreementDialog(result.getIsPopout());
                } else {
                    showAgreementDialog(null);
                }
            }

            @Override
            public void onFailed() {
                showAgreementDialog(null);
            }
        });
    }

    /**
     * The dialog appears when isPopout is null, empty or "YES"; any other value skips it. The
     * dialog is created once and reused on later calls.
     */
    private void showAgreementDialog(String isPopout) {
        if (TextUtils.isEmpty(isPopout) || "YES".equals(isPopout)) {
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(this, R.style.MyDialogStyle,
                        onCancelClick);
            }
            agreementDialog.show();
        }
    }

    /**
     * Cancelling the agreement dialog triggers the lookagreementinfo request.
     */
    private AgreementDialog.OnCancelClick onCancelClick = new
            AgreementDialog.OnCancelClick() {
        @Override
        public void onCancel() {
            lookagreementinfo();
        }
    };

    private void lookagreementinfo() {
        // Both callbacks ignore the outcome; the request is sent and nothing else follows.
        Logic.get().lookagreementinfo(new Logic.OnLookagreementinfoResult() {
            @Override
            public void onResDataResult(Result result) {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 是否显示学测网
     */
    private boolean isShowXuece() {
        // True if any non-null module has code THIRD_XUECE; false for an empty list.
        boolean isShowXuece = false;
        if (modulelist != null && modulelist.size() > 0) {
            for (ModulelistBean mb : modulelist) {
                if (mb != null) {
                    if ("THIRD_XUECE".equals(mb.getModulecode())) {
                        isShowXuece = true;
                    }
                }
            }
        }
        return isShowXuece;
    }

    /**
     * Returns the URL of the last THIRD_XUECE module in the list, or "" if there is none.
     */
    private String getXueceUrl() {
        String xuece = "";
        if (modulelist != null && modulelist.size() > 0) {
            for (ModulelistBean mb : modulelist) {
                if (mb != null) {
                    if ("THIRD_XUECE".equals(mb.getModulecode())) {
                        xuece = mb.getModuleurl();
                    }
                }
            }
        }
        return xuece;
    }
}
