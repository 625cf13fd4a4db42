/*
 * Hosts the main screen: a non-swipeable pager with three fragments (class centre, my class,
 * personal centre), each driven by a tab in a bottom bar whose clicks move the pager. Page changes
 * go through HomeOnPageChangeListener, which restyles the tabs and sets the title, so tab styling
 * follows the pager rather than the clicks. On creation it loads the module list through Logic and
 * broadcasts it on the default EventBus. It also holds version-check and token-check requests, and
 * a back-key handler that exits only on a second press within two seconds.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.CheckNewVersionRet;
import cn.selmemex.netclassroom.entity.ModuleListRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.ModuleEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.service.UpdateService;
import cn.selmemex.netclassroom.ui.adapter.HomePagerAdapter;
import cn.selmemex.netclassroom.ui.fragment.BaseFragment;
import cn.selmemex.netclassroom.ui.fragment.ClassCenterFragment;
import cn.selmemex.netclassroom.ui.fragment.MyClassFragment;
import cn.selmemex.netclassroom.ui.fragment.PersonalCenterFragment;
import cn.selmemex.netclassroom.ui.view.NoScrollViewPager;
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.PackageUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActivity {
    private static final String TAG = "HomeActivity";

    @BindView(R.id.home_vp)
    NoScrollViewPager homeVp;

    @BindView(R.id.title_back_iv)
    ImageView titleBackIv;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.user_info_iv)
    ImageView userInfoIv;

    @BindView(R.id.class_center_ll)
    LinearLayout classCenterLl;

    @BindView(R.id.class_center_iv)
    ImageView classCenterIv;

    @BindView(R.id.class_center_tv)
    TextView classCenterTv;

    @BindView(R.id.my_class_ll)
    LinearLayout myClassLl;

    @BindView(R.id.my_class_iv)
    ImageView myClassIv;

    @BindView(R.id.my_class_tv)
    TextView myClassTv;

    @BindView(R.id.personal_center_ll)
    LinearLayout personalCenterLl;

    @BindView(R.id.personal_center_iv)
    ImageView personalCenterIv;

    @BindView(R.id.personal_center_tv)
    TextView personalCenterTv;

    private ClassCenterFragment classCenterFragment;

    private MyClassFragment myClassFragment;

    private PersonalCenterFragment personalCenterFragment;

    /**
     * Order matters: index 0, 1 and 2 are the positions used by onClick and onPageSelected, so
     * reordering the adds requires changing both switches.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();

    private HomePagerAdapter homePagerAdapter;

    /**
     * A java.util.Timer runs its tasks on its own background thread, not the UI thread.
     */
    private Timer checkTokenTimer = new Timer();

    /**
     * When run, this task calls requestCheckToken from the timer's thread.
     */
    private TimerTask checkTokenTask = new TimerTask() {
        @Override
        public void run() {
            requestCheckToken();
        }
    };

    /**
     * Static, so the first-press state is shared by every HomeActivity instance, not kept per
     * instance.
     */
    private static boolean isExit = false;
    /**
     * Set in the version-check callback and read later when the user confirms the dialog, so it
     * holds the most recently reported download URL.
     */
    private String versionUrl;

    /**
     * The same list object is cleared and refilled on each successful load rather than replaced.
     */
    private List<ModulelistBean> modulelist = new ArrayList<ModulelistBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come before initView and initFragment, which dereference the bound views.
        ButterKnife.bind(this);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this,R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);

        initView();
        initFragment();

        // Runs after the fragments are created, so the pager exists before any ModuleEvent is
        // posted.
        getModuleUrl();

    }

    private void initView() {
        titleBackIv.setVisibility(View.GONE);
        userInfoIv.setVisibility(View.GONE);

    }

    private void initFragment() {
        classCenterFragment = ClassCenterFragment.newInstance();
        myClassFragment = MyClassFragment.newInstance();
        personalCenterFragment = PersonalCenterFragment.newInstance();

        mFragmentList.add(classCenterFragment);
        mFragmentList.add(myClassFragment);
        mFragmentList.add(personalCenterFragment);

        // The adapter gets the same list instance, so the pager shows the fragments in list order.
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), mFragmentList);
        homeVp.setAdapter(homePagerAdapter);
        // With three fragments this limit is 3, more than the two neighbours any page can have, so
        // every page stays alive while switching tabs.
        homeVp.setOffscreenPageLimit(mFragmentList.size());
        homeVp.setCurrentItem(0);
        homeVp.addOnPageChangeListener(new HomeOnPageChangeListener());

        // The page listener is attached after setCurrentItem(0), so the first tab's selected look
        // and title are applied here directly.
        tab1Selector();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume", "");
    }

    /**
     * Asks the server for the latest version and, if it reports a newer one and external storage
     * exists, shows a dialog whose OK button opens UpdateActivity and starts UpdateService with
     * the download URL.
     */
    private void requestNewVersion() {
        OnAlertDialogBtnClickListener clickListener = new OnAlertDialogBtnClickListener() {
            @Override
            public void onOk() {
                hideAlertDialog();
                startActivity(new Intent(context, UpdateActivity.class));
                // The URL goes to the service under the extra key "url"; versionUrl is read at
                // click time, not when the dialog was built.
                startService(new Intent(context, UpdateService.class).putExtra("url", versionUrl));
            }

            @Override
            public void onCancle() {
                hideAlertDialog();
            }
        };
        Logic.get().checkNewVersion(new Logic.OnCheckNewVersionResult() {
            @Override
            public void onResDataResult(CheckNewVersionRet checkNewVersionRet) {
                // A code of "1" is treated as success; a null response or any other code is
                // ignored silently.
                if (checkNewVersionRet != null && checkNewVersionRet.getCode().equals("1")) {
                    if (checkNewVersionRet.getVersioninfo() != null) {
                        if (CustomUtil.compareVersion(checkNewVersionRet.getVersioninfo().getVersion(), PackageUtil.getVersion(HomeActivity.this))) {
                            // Without external storage the method returns before storing the URL,
                            // so no dialog appears.
                            if (!CommUtil.checkSdCardExist()) {
                                //sdcard不存在时
                                return;
                            }
                            versionUrl = checkNewVersionRet.getVersioninfo().getUrl();
                            showAlertDialog("检查更新", "当前版本号：V"
                                    + PackageUtil.getVersion(context) + "\n最新版本号：V"
                                    + checkNewVersionRet.getVersioninfo().getVersion() + "\n是否下载并安装新版本？", clickListener);
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Sends a token check and passes the result to Result.checkResult with true; a failed request
     * is ignored.
     */
    private void requestCheckToken() {
        Logic.get().checkToken(new Logic.OnCheckTokenResult() {
            @Override
            public void onResDataResult(Result result) {
                Result.checkResult(HomeActivity.this, result, true);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /** 捕抓返回事件按钮 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling, which would finish the
        // activity, never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Double-press exit: the first press sets isExit, shows a toast and schedules a reset 2000 ms
     * later; a second press before the reset finishes the activity and ends the process.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), R.string.press_again_exit,
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            // System.exit(0) ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity and
     * handles messages there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message's what value is not checked; any message delivered here clears the flag,
            // reopening the two-second window.
            isExit = false;
        }
    };


    /**
     * Only moves the pager; the tab colours, icons and title change in onPageSelected when the
     * page changes.
     */
    @OnClick({R.id.class_center_ll, R.id.my_class_ll, R.id.personal_center_ll})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.class_center_ll:
                homeVp.setCurrentItem(0);
                break;
            case R.id.my_class_ll:
                homeVp.setCurrentItem(1);
                break;
            case R.id.personal_center_ll:
                homeVp.setCurrentItem(2);
                break;
        }
    }

    /**
     * The Normal methods reset a tab to grey text and its plain icon; the Selector methods set
     * light text, the pressed icon and the title bar text.
     */
    private void tab1Normal() {

        classCenterTv.setTextColor(getResources().getColor(R.color.tab_textcolor_gray));
        classCenterIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tab_class_center));
    }

    private void tab1Selector() {
        titleTv.setText("课程中心");
        classCenterTv.setTextColor(getResources().getColor(R.color.tab_textcolor_light));
        classCenterIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tab_class_center_pressed));
    }


    private void tab2Normal() {

        myClassTv.setTextColor(getResources().getColor(R.color.tab_textcolor_gray));
        myClassIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tab_my_class));
    }

    private void tab2Selector() {
        titleTv.setText("我的课表");
        myClassTv.setTextColor(getResources().getColor(R.color.tab_textcolor_light));
        myClassIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tab_my_class_pressed));
    }

    private void tab3Normal() {

        personalCenterTv.setTextColor(getResources().getColor(R.color.tab_textcolor_gray));
        personalCenterIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tab_personal_center));
    }

    private void tab3Selector() {
        titleTv.setText("个人中心");
        personalCenterTv.setTextColor(getResources().getColor(R.color.tab_textcolor_light));
        personalCenterIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tab_personal_center_pressed));
    }

    /**
     * Shows a progress dialog, then fetches the module list; both the result and failure callbacks
     * hide the dialog first.
     */
    private void getModuleUrl() {
        showProgressDialog("正在加载数据...");
        Logic.get().moduleList(new Logic.OnModuleListResult() {
            @Override
            public void onResDataResult(ModuleListRet result) {
                hideProgressDialog();
                // On success the list contents are replaced and posted as a ModuleEvent on the
                // default EventBus for its subscribers.
                if (Result.checkResult(context, result, true)) {
                    modulelist.clear();
                    modulelist.addAll(result.getModulelist());
                    ModuleEvent moduleEvent = new ModuleEvent(modulelist);
                    EventBus.getDefault().post(moduleEvent);
                } else {
                    // A failed check with a null result shows the network-error string; otherwise
                    // the server's own message is shown.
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
     * Only onPageSelected has work; the scroll callbacks are empty.
     */
    private class HomeOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Logger.d(TAG, "onPageSelected", "position=" + position);
            // Each case styles the chosen tab and resets the other two, e.g. position 1 selects
            // "my class", sets its title and greys tabs 1 and 3; positions outside 0 to 2 change
            // nothing.
            switch (position) {
                case 0:
                    tab1Selector();
                    tab2Normal();
                    tab3Normal();
                    break;
                case 1:
                    tab2Selector();
                    tab1Normal();
                    tab3Normal();
                    break;
                case 2:
                    tab3Selector();
                    tab2Normal();
                    tab1Normal();
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
