/*
 * Runs the launch screen. After an optional first-start agreement dialog, it shows a pager of
 * cover images with position dots and resolves the server base URL off the main thread. It then
 * uses the cached login to decide whether the next screen is the home activity or the login
 * activity. Network callbacks and a background thread store that choice in nextActivity and post
 * MSG_SHOW_ENTER_VIEW to the main-thread handler, which shows either a countdown or an enter
 * button. The countdown's end, both clicks and all three adapter callbacks load nextActivity by
 * name and finish this activity, so nextActivity has to be set before any of them fires.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.CovingInfo;
import cn.selmemex.netclassroom.entity.GetCovingRet;
import cn.selmemex.netclassroom.entity.ModuleListRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UserLoginRet;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.logic.Server;
import cn.selmemex.netclassroom.logic.ServiceInterface;
import cn.selmemex.netclassroom.ui.adapter.CoverImgAdapter;
import cn.selmemex.netclassroom.ui.dialog.AskAgreementDialog;
import cn.selmemex.netclassroom.ui.view.AutoScrollViewPager;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity
{

    /**
     * splash 页面图片轮播viewpager
     */
    @BindView(R.id.splash_vp)
    AutoScrollViewPager splashVp;
    /**
     * 显示当前viewpager的下标位置
     */
    @BindView(R.id.splash_dot_ll)
    LinearLayout splashDotLl;
    /**
     * 底下讯问dialog是否显示
     */
    private boolean isFirst;
    @BindView(R.id.splash_time_tv)
    TextView splashTimeTv;
    @BindView(R.id.splash_time_ll)
    LinearLayout splashTimeLl;
    @BindView(R.id.splash_enter_btn)
    Button splashEnterBtn;

    TimerTask updateTimeTimer; //更新时间计时器

    /**
     * Owns the thread that runs updateTimeTimer; onStop cancels only the task, and this timer
     * itself is cancelled in onDestroy.
     */
    private Timer mTimer;

    private AskAgreementDialog agreementDialog;
    /**
     * 下一个页面
     */
    private String nextActivity;
    /**
     * 封面图片list
     */
    private List<CovingInfo> mCoverImgList;
    /**
     * 封面图片adapter
     */
    private CoverImgAdapter mAdapter;
    /**
     * viewpager 下底显示dotview
     */
    private List<View> dotViewsList = new ArrayList<>();
    @BindView(R.id.splash_rl)
    RelativeLayout splashRl;

    /**
     * 是否可以进入下一个页面
     */
    private boolean canGoNextActiviy = false;
    /**
     * 更新时间
     */
    private final static int MSG_UPDATE_TIME = 1;
    /**
     * 显示当前的pager，是否是最后的，是否显示倒计时
     */
    private final static int MSG_SHOW_ENTER_VIEW = 2;

    /**
     * Seconds left on the countdown, starting at 3; each tick lowers it by one and the tick that
     * reaches 0 navigates, so the label reads 3, 2, 1 over about three seconds.
     */
    private int mCurTime = 3;
    /**
     * Index of the selected page, kept by onPageSelected so the handler can tell whether the last
     * page is showing.
     */
    private int mCurPager = 0;
    /**
     * Auto-scroll interval in milliseconds: 3 * 1000 = 3000, one page every three seconds.
     */
    private static final int SLEEP_TIME = 3 * 1000;

    private SPUtils mSpUtils;

    private Gson mGson;

    private static final String TAG = "SplashActivity";

    public SplashActivity()
    {
    }

    /**
     * Starts the countdown. The TimerTask runs on the Timer's own thread, so it only posts
     * MSG_UPDATE_TIME to the handler, first one second after scheduling and then every second.
     * Task and timer are created only while updateTimeTimer is null, so later calls schedule
     * nothing more.
     */
    public void updateTime()
    {
        if (updateTimeTimer == null)
        { //1秒计时器
            updateTimeTimer = new TimerTask()
            {
                public void run()
                {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_TIME;
                    handler.sendMessage(msg);
                }
            };
            mTimer = new Timer();
            mTimer.schedule(updateTimeTimer, 1000, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        mSpUtils = new SPUtils(this);
        mGson = new Gson();
        // A missing key reads as true, so a fresh install shows the agreement dialog before
        // anything else loads.
        isFirst = (boolean) mSpUtils.get("is_first_start", true);
        if (isFirst)
        {
            // Declining finishes the activity. Accepting stores is_first_start=false and runs the
            // same setup as the else branch, so the pager and the base-URL request wait for the
            // user's choice.
            agreementDialog = new AskAgreementDialog(context, R.style.MyDialogStyle, new AskAgreementDialog.OnCancelClick()
            {
                @Override
                public void onCancel()
                {
                    finish();
                }

                @Override
                public void ok()
                {
                    mSpUtils.put("is_first_start", false);
                    isFirst = false;
                    setImages();
                    initViewPager();
                    new GetBaseUrlTask().execute();
                }
            });
            agreementDialog.show();

        }
        else
        {
            setImages();
            initViewPager();
            new GetBaseUrlTask().execute();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Stopping auto-scroll and the countdown task keeps a stopped splash from paging or
        // navigating on its own.
        splashVp.stopAutoScroll();
        try
        {
            if (null != updateTimeTimer)
            { //1秒计时器
                updateTimeTimer.cancel();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != mTimer)
        {
            mTimer.cancel();
        }
    }

    /**
     * Builds the pager from mCoverImgList, which setImages creates beforehand in both onCreate
     * paths. An empty list gets three built-in entries, and the adapter is told with true that
     * these are defaults. canGoNextActiviy is still false at this point because the base-URL task
     * has not run yet.
     */
    private void initViewPager()
    {
        if (mCoverImgList == null || mCoverImgList.size() == 0)
        {
            CovingInfo covingInfo = new CovingInfo();
            covingInfo.setImgurl("2131427462");
            mCoverImgList.add(covingInfo);
            CovingInfo covingInfo2 = new CovingInfo();
            covingInfo2.setImgurl("2131427463");
            mCoverImgList.add(covingInfo2);
            CovingInfo covingInfo3 = new CovingInfo();
            covingInfo3.setImgurl("2131427464");
            mCoverImgList.add(covingInfo3);

            //默认图片
            mAdapter = new CoverImgAdapter(context, mCoverImgList, true, mViewClickListener, canGoNextActiviy);
        }
        else
        {
            mAdapter = new CoverImgAdapter(context, mCoverImgList, false, mViewClickListener, canGoNextActiviy);
        }
        // Clears and rebuilds one dot per image so repeated calls do not stack dots; the first dot
        // starts checked to match page 0.
        splashDotLl.removeAllViews();
        dotViewsList.clear();
        for (int index = 0; index < mCoverImgList.size(); index++)
        {
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.leftMargin = 4;
            mLayoutParams.rightMargin = 4;
            splashDotLl.addView(dotView, mLayoutParams);
            dotViewsList.add(dotView);
        }
        for (int index = 0; index < dotViewsList.size(); index++)
        {
            if (index == 0)
            {
                dotViewsList.get(0).setBackgroundResource(R.mipmap.banner_check);
            }
            else
            {
                dotViewsList.get(index).setBackgroundResource(R.mipmap.banner_uncheck);
            }
        }

        // A single page needs no position indicator, so the dot row is hidden for zero or one
        // image.
        if (dotViewsList.size() <= 1)
        {
            splashDotLl.setVisibility(View.GONE);
        }
        else
        {
            splashDotLl.setVisibility(View.VISIBLE);
        }

        mAdapter.setInfiniteLoop(false);
        splashVp.setAdapter(mAdapter);
        splashVp.addOnPageChangeListener(new MyOnPageChangeListener());
        splashVp.setInterval(SLEEP_TIME);

        Logger.d(TAG, "initViewPager", "mCoverImgList.size=" + mCoverImgList.size());

        // Auto-scroll starts only with two or more pages; with the three built-in images it runs
        // until onPageSelected reaches index 2.
        if (mCoverImgList != null && mCoverImgList.size() > 1)
        {
            splashVp.startAutoScroll();
        }
    }

    /**
     * Continues a cached session. It saves the current user name and stored password with the
     * cached user info, then goes straight to the home choice (code "1") when offline, or
     * re-validates the token when online. GetBaseUrlTask checks App.user and App.account before it
     * calls this.
     */
    private void login(UserLoginRet ret)
    {

        String username = App.user.getUsername();
        String password = App.account.getPasswords();

        Account account = new Account(username, password);
        CustomUtil.save(this, account, ret.getUserinfo());

        if (!NetUtil.checkNet(this))
        {
            startNextActivity("1");
            return;
        }
        forceloginbytoken(password, ret);
    }

    /**
     * 强制令牌登录
     */
    private void forceloginbytoken(String userpwd, final UserLoginRet loginRet)
    {
        // The server's result code drives startNextActivity; a null result or an empty code is
        // handled like a failure, showing a network-error toast and choosing the login screen.
        Logic.get().forceloginbytoken(userpwd, new Logic.OnForceloginbytokenResult()
        {
            @Override
            public void onResDataResult(Result result)
            {
                if (result == null || TextUtils.isEmpty(result.getCode()))
                {
                    startNextActivity("");
                    ToastUtil.show(context, R.string.net_connect_error);
                }
                else
                {
                    startNextActivity(result.getCode());
                }
            }

            @Override
            public void onFailed()
            {
                ToastUtil.show(SplashActivity.this, R.string.net_connect_error);
                startNextActivity("");
            }
        });
    }

    /**
     * 登录
     */
    private void requestLogin(final String username, final String userpwd)
    {
        // Saves the credentials only when checkResult accepts the response, then branches on the
        // user status. NEEDBIND or NEEDSELECTSCHOOL opens the matching web module through
        // getModuleUrl instead of choosing a next activity. A missing userinfo goes to the login
        // screen, and anything else passes the response code on.
        Logic.get().userLogin(username, userpwd, new Logic.OnUserLoginResult()
        {
            @Override
            public void onResDataResult(UserLoginRet content)
            {
                if (Result.checkResult(SplashActivity.this, content, true))
                {
                    Account account = new Account(username, userpwd);
                    CustomUtil.save(SplashActivity.this, account, content.getUserinfo());
                }
                if (content.getUserinfo() != null && !TextUtils.isEmpty(
                        content.getUserinfo().getStatus()) && ("NEEDBIND".equals(content.getUserinfo().getStatus()) ||
                                "NEEDSELECTSCHOOL".equals(content.getUserinfo().getStatus())))
                {
                    getModuleUrl(content.getUserinfo().getStatus());
                }
                else if (content.getUserinfo() == null)
                {
                    ToastUtil.show(SplashActivity.this, "获取失败");
                    startNextActivity("");
                }
                else
                {
                    startNextActivity(content.getCode());
                }
            }

            @Override
            public void onFailed()
            {
                ToastUtil.show(SplashActivity.this, R.string.net_connect_error);
                startNextActivity("");
            }
        });
    }

    /**
     * 启动页面的图片
     */
    private void requestGetCoving()
    {
        // Only warms Glide's cache with the returned image URLs; the list is not added to
        // mCoverImgList, so the pager already on screen is unchanged.
        Logic.get().getcoverimg(new Logic.OnGetCoverimgResult()
        {
            @Override
            public void onResDataResult(GetCovingRet getCovingRet)
            {
                if (Result.checkResult(context, getCovingRet, true))
                {
                    List<CovingInfo> coverImgList = getCovingRet.getImginfolist();
                    if (coverImgList != null && coverImgList.size() > 0)
                    {
                        for (CovingInfo covingInfo : coverImgList)
                        {
                            // Skips loading once the activity is finishing, since the callback can
                            // arrive after the splash has navigated away.
                            if (!isFinishing())
                            {
                                Glide.with(context).load(covingInfo.getImgurl()).preload();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed()
            {
                ToastUtil.show(SplashActivity.this, R.string.net_connect_error);
            }
        });
    }

    /**
     * 启动页面的按钮、倒计时监听器
     */
    private CoverImgAdapter.ViewClickListener mViewClickListener = new CoverImgAdapter.ViewClickListener()
    {
        // Each adapter callback does the same thing: load the class named by nextActivity, start
        // it and finish the splash; a ClassNotFoundException is only printed, and the splash stays
        // open.
        @Override
        public void onTimeEndListener()
        {
            try
            {
                Class<?> secondClass = Class.forName(nextActivity);
                startActivity(new Intent(SplashActivity.this, secondClass));
                SplashActivity.this.finish();
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onEnterListener()
        {
            try
            {
                Class<?> secondClass = Class.forName(nextActivity);
                startActivity(new Intent(SplashActivity.this, secondClass));
                SplashActivity.this.finish();
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onCloseListener()
        {
            try
            {
                Class<?> secondClass = Class.forName(nextActivity);
                startActivity(new Intent(SplashActivity.this, secondClass));
                SplashActivity.this.finish();
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created on the main thread while the activity is constructed, so it runs on the main looper;
     * the Timer and the startNextActivity thread reach the views only through it.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_UPDATE_TIME:
                    // Example: from 3, the ticks give 2 ("2秒"), then 1 ("1秒"), then 0, which
                    // cancels the task and opens nextActivity.
                    mCurTime -= 1;
                    if (mCurTime > 0)
                    {
                        splashTimeTv.setText(mCurTime + "秒");
                    }
                    else
                    {
                        try
                        {
                            updateTimeTimer.cancel();
                            Class<?> secondClass = Class.forName(nextActivity);
                            startActivity(new Intent(SplashActivity.this, secondClass));
                            SplashActivity.this.finish();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_SHOW_ENTER_VIEW:
                    // With one page or fewer, it shows the countdown and starts the timer. With
                    // several pages, the countdown stays hidden and the enter button appears only
                    // if the last page is already selected; otherwise onPageSelected shows it when
                    // the user reaches that page.
                    if (mCoverImgList.size() <= 1)
                    {
                        splashTimeLl.setVisibility(View.VISIBLE);
                        splashTimeTv.setText(mCurTime + "秒");
                        splashEnterBtn.setVisibility(View.GONE);
                        updateTime();
                    }
                    else
                    {
                        splashTimeLl.setVisibility(View.GONE);

                        if (mCurPager == mCoverImgList.size() - 1)
                        {
                            splashEnterBtn.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            splashEnterBtn.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 启动下一个Activity
     */
    private void startNextActivity(final String code)
    {
        // Code "2" shows a toast asking the user to log in again after a password change. It then
        // blanks the password of the saved last-login account, both in the file and in
        // App.account, before the login screen is chosen below.
        if (code != null && "2".equals(code))
        {
            ToastUtil.show(this, "您的密码已被修改，请重新登录");
            Account account = (Account)FileUtil.getObjFromFile(this, "last_login_acount");
            if (account != null)
            {
                account.setPassword("");
                App.account = account;
                FileUtil.saveObjectToFile(this, "last_login_acount", account);
            }
        }
        // Code "1" picks the home screen unless Result.isShowUpdateDialog is set; in that case
        // nothing is chosen and no message is posted. Every other code, including "" and null,
        // picks the login screen. The choice is posted to the handler so view changes run on the
        // main thread.
        new Thread(new Runnable()
        {
            public void run()
            {
                if (code != null && "1".equals(code))
                {
                    if (!Result.isShowUpdateDialog)
                    {
                        canGoNextActiviy = true;
                        nextActivity = HomeActivityLocal.class.getName();
                        handler.sendEmptyMessage(MSG_SHOW_ENTER_VIEW);
                    }
                }
                else
                {
                    // 进入登陆页面
                    canGoNextActiviy = true;
                    nextActivity = LoginActivity.class.getName();
                    handler.sendEmptyMessage(MSG_SHOW_ENTER_VIEW);
                }
            }
        }).start();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int position)
        {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // Stores the page for the handler and stops auto-scroll on the last page. The enter
            // button is shown only when a next activity has been chosen, there are several pages
            // and the last one is selected.
            mCurPager = position;
            if (position == (mCoverImgList.size() - 1))
            {
                Log.d(TAG, "onPageSelected->stopAutoScroll");
                splashVp.stopAutoScroll();
            }
            if (canGoNextActiviy)
            {
                if (mCoverImgList.size() > 1)
                {
                    if (mCurPager == mCoverImgList.size() - 1)
                    {
                        splashEnterBtn.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        splashEnterBtn.setVisibility(View.GONE);
                    }
                }
                else
                {
                    splashEnterBtn.setVisibility(View.GONE);
                }
            }
            else
            {
                splashEnterBtn.setVisibility(View.GONE);
            }
            // Checks the dot at position and unchecks the rest; dots and pages share indices
            // because both come from mCoverImgList.
            for (int index = 0; index < dotViewsList.size(); index++)
            {
                if (index == position)
                {
                    dotViewsList.get(position).setBackgroundResource(R.mipmap.banner_check);
                }
                else
                {
                    dotViewsList.get(index).setBackgroundResource(R.mipmap.banner_uncheck);
                }
            }
            Log.d(TAG, "onPageSelected->position=" + position + ", size=" + mCoverImgList.size());
        }
    }

    /**
     * Refills mCoverImgList from the JSON cached under GET_COVERIMG_SP_KEY. The string
     * "defaultValue" marks a missing key. A stored response without imginfolist leaves the list
     * empty, so initViewPager falls back to the built-in images.
     */
    private void setImages()
    {
        if (mCoverImgList == null)
        {
            mCoverImgList = new ArrayList<>();
        }
        mCoverImgList.clear();

        mSpUtils = new SPUtils(this);
        String defaultValue = "defaultValue";
        String coverImgStr = (String) mSpUtils.get("GET_COVERIMG_SP_KEY", defaultValue);
        if (!coverImgStr.equals(defaultValue)) {
            GetCovingRet getCovingRet = mGson.fromJson(coverImgStr, GetCovingRet.class);
            List<CovingInfo> covingInfos = getCovingRet.getImginfolist();
            if (covingInfos != null) {
                mCoverImgList.addAll(covingInfos);
            }
        }
    }

    /**
     * Both the enter button and the countdown area leave for nextActivity; the countdown path
     * cancels the timer task first so a later tick cannot start the next activity a second time.
     */
    @OnClick({R.id.splash_enter_btn, R.id.splash_time_ll})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.splash_enter_btn:
                Logger.d(TAG, "onClick", "nextActivity=" + nextActivity);
                try
                {
                    Class<?> secondClass = Class.forName(nextActivity);
                    startActivity(new Intent(this, secondClass));
                    this.finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            case R.id.splash_time_ll:
                Logger.d(TAG, "onClick", "nextActivity=" + nextActivity);
                try
                {
                    if (null != updateTimeTimer)
                    { //1秒计时器
                        updateTimeTimer.cancel();
                    }
                    Class<?> secondClass = Class.forName(nextActivity);
                    startActivity(new Intent(this, secondClass));
                    this.finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Maps the status to a module code (NEEDBIND to DIGITUSER_BIND, NEEDSELECTSCHOOL to
     * USER_SELECTSCHOOL), opens the first matching module's URL in the web activity and finishes
     * the splash. When no module matches, the progress dialog is hidden and no next activity is
     * chosen.
     */
    private void getModuleUrl(final String status)
    {
        showProgressDialog("正在加载绑定页面...");
        Logic.get().moduleList(new Logic.OnModuleListResult()
        {
            @Override
            public void onResDataResult(ModuleListRet result)
            {
                hideProgressDialog();
                if (Result.checkResult(context, result, true))
                {
                    List<ModulelistBean> modulelist = result.getModulelist();
                    Logger.d(TAG, "getModuleUrl", "modulelist=" + modulelist);
                    for (ModulelistBean bean : modulelist)
                    {
                        if (!TextUtils.isEmpty(bean.getModulecode()))
                        {
                            if (("NEEDBIND".equals(status) && "DIGITUSER_BIND".equals(bean.getModulecode())) ||
                                    ("NEEDSELECTSCHOOL".equals(status) && "USER_SELECTSCHOOL".equals(bean.getModulecode())))
                            {
                                CustomUtil.skip2WebActivity(SplashActivity.this, bean.getModuleurl());
                                finish();
                                return;
                            }
                        }
                    }
                }
                else
                {
                    // A null result gets the generic network message; otherwise the server's own
                    // message is shown.
                    if (result == null)
                    {
                        ToastUtil.show(context, R.string.net_connect_error);
                    }
                    else
                    {
                        ToastUtil.show(context, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed()
            {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    /**
     * Fetches the base URL off the main thread; onPostExecute then updates the server addresses
     * and starts the cached-login decision.
     */
    private class GetBaseUrlTask extends AsyncTask<Void, Void, String>
    {

        public GetBaseUrlTask()
        {
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings)
        {
            try
            {
                // Any exception yields null, which onPostExecute handles the same as an empty
                // result.
                return ServiceInterface.getBaseUrl(context);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            Logger.d(TAG, "GetBaseUrlTask", "result=" + result);
            // A null or empty result keeps the existing Server URLs; a non-empty one replaces both
            // the API base and the web base before the requests below are issued.
            if (!TextUtils.isEmpty(result))
            {
                Server.URL_BASE_SERVER = result;
                Server.URL_BASE_SERVER_WEB = result;
            }
            // 获取封面图片列表
            requestGetCoving();

            String defaultValue = "defaultValue";
            String loginJson = (String) mSpUtils.get("LOGIN_SP_KEY", defaultValue);

            // Each of these sends the user to the login screen: a missing cached login, a missing
            // access token, or an incomplete App.user or App.account. Only a complete cached
            // session goes through login().
            if (TextUtils.isEmpty(loginJson) || defaultValue.equals(loginJson))
            {
                startNextActivity("");
                return;
            }
            UserLoginRet ret = mGson.fromJson(loginJson.trim(), UserLoginRet.class);
            if (ret == null || ret.getUserinfo() == null || TextUtils.isEmpty(ret.getUserinfo().getAccesstoken()))
            {
                startNextActivity("");
                return;
            }
            if (App.user == null || App.user.getUserid() == null || App.account == null ||
                    App.account.getPasswords() == null)
            {
                startNextActivity("");
            } else {
                login(ret);
            }
        }
    }
}
