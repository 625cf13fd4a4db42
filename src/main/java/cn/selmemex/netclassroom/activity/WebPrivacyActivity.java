/*
 * Hosts an HTML5WebView that opens the "webview_url" intent extra and reads display flags out of
 * the URL text. It checks the URL with case-sensitive substring matches such as "needshare=true",
 * "needBack=false" or "screenOrientation=h". onCreate parses the flags, initView builds the web
 * view and shows or hides its toolbar parts, and saveInstanceState loads the page and sets the
 * content view, in that order. An OnUrlChanged callback repeats the same parsing on every
 * navigation. EventBus is registered for the activity's lifetime so RefreshWebEvent and
 * ReloadWebEvent can refresh a page whose URL contains the event's URL. The back key and the back
 * button walk through a chain: a news-page JavaScript step, web history, leaving a custom view,
 * then finishing.
 */
package cn.selmemex.netclassroom.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.event.RefreshWebEvent;
import cn.selmemex.netclassroom.event.ReloadWebEvent;
import cn.selmemex.netclassroom.ui.view.HTML5WebView;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public class WebPrivacyActivity extends BaseActivity {
    private static final String TAG = WebActivity.class.getSimpleName();

    /**
     * Values for INTENT_FROM_ACTIVITY. They choose the title-home hiding in initView and the back
     * behaviour in goBack and onKeyDown.
     */
    public static final String INTENT_HELP = "INTENT_HELP";
    public static final String INTENT_MORE_CHANNEL = "MORE_CHANNEL";

    public static final String INTENT_NEWS = "INTENT_NEWS";
    public static final String INTENT_COLLECT = "INTENT_COLLECT";
    public static final String INTENT_NEED_SHARE = "INTENT_NEED_SHARE";
    public static final String INTENT_NEED_BACK = "INTENT_NEED_BACK";
    public static final String INTENT_NEED_CLOSE = "INTENT_NEED_CLOSE";
    public static final String INTENT_FROM_ACTIVITY = "INTENT_FROM_ACTIVITY";
    private static final int REQCAMERA = 3;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 4;
    private static final int REQUEST_CODE_SETTING_CAMERA = 5;
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 6;
    private static final int REQUEST_CODE_SETTING_STORAGE = 7;
    private static final int REQUEST_CODE_SEL_PIC_FROM_ALBUM = 8;
    private static final int MSG_HIDE_LOADING_VIEW = 1;
    private static final int MSG_nativeGoBack = 2;
    private static final int MSG_nativeCloseCurrentWeb = 3;
    private static final int MSG_nativeEditTitle = 4;
    private static final int MSG_nativeHiddenTitle = 5;
    private static final int MSG_nativeShowBack = 6;
    private static final int MSG_nativeShowClose = 7;
    private static final int MSG_checkTokenFail = 8;
    private static final int MSG_nativeLogout = 9;
    private static final int MSG_nativeRefreshLastWeb = 10;
    private static final int MSG_nativeRefreshNotify = 11;
    private static final int MSG_nativeVideoplayControl = 12;
    private HTML5WebView mWebView;
    /**
     * Set to false when the configuration turns landscape and back to true when it turns portrait.
     */
    private Boolean islandport = true;
    private String title = "网络课堂";
    /**
     * "-1" means no active index. Any other value makes the next back action call the page's
     * golast with it instead of leaving.
     */
    private String mActiveIndex = "-1";

    private String mFromActivity = "";
    private boolean needShare = true;
    private boolean needScan = true;
    private boolean needBack = true;
    private boolean needClose = false;
    private boolean needTitle = true;
    private boolean needHome = true;
    /**
     * When true, the back key always goes through goBack, skipping the needClose/needBack shortcut
     * in onKeyDown.
     */
    private boolean needUnloadCheck = false;

    /**
     * Read only in onCreate and never re-checked on URL changes, so keep-screen-on lasts for the
     * whole activity once set.
     */
    private boolean needBanLockScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        String url = getIntent().getStringExtra("webview_url");
        Logger.d(TAG, "onCreate", "url=" + url);
        title = getIntent().getStringExtra("webview_title");

        mFromActivity = getIntent().getStringExtra(INTENT_FROM_ACTIVITY);

        // Matching is on raw, case-sensitive text. For example, "...?needshare=true" turns sharing
        // on, but "needShare=true" leaves it off, as does a null URL.
        if (url != null && url.contains("needshare=true")) {
            needShare = true;
        } else {
            needShare = false;
        }

        if (url != null && url.contains("qrcode=true")) {
            needScan = true;
        } else {
            needScan = false;
        }

        // The default flips here: back, title and home are shown unless the URL explicitly says
        // "=false".
        if (url != null && url.contains("needBack=false")) {
            needBack = false;
        } else {
            needBack = true;
        }

        if (url != null && url.contains("needTitle=false")) {
            needTitle = false;
        } else {
            needTitle = true;
        }

        if (url != null && url.contains("needHome=false")) {
            needHome = false;
        } else {
            needHome = true;
        }

        // The intent extra or the URL can each turn the close view on. The URL cannot turn off a
        // close requested by the intent.
        needClose = getIntent().getBooleanExtra(INTENT_NEED_CLOSE, false);
        if (needClose || (url != null && url.contains("needClose=true"))) {
            needClose = true;
        } else {
            needClose = false;
        }

        if (url != null && url.contains("needUnloadCheck=true")) {
            needUnloadCheck = true;
        } else {
            needUnloadCheck = false;
        }

        if (url != null && url.contains("needBanLockScreen=true")) {
            needBanLockScreen = true;
        } else {
            needBanLockScreen = false;
        }

        // "screenOrientation=auto" leaves the current setting unchanged. Any URL with neither
        // marker, including null, forces portrait.
        if (url != null && url.contains("screenOrientation=h")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        } else if (url != null && url.contains("screenOrientation=auto")) {
            // 待调整
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        }

        if (needBanLockScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // initView reads the flags parsed above and creates mWebView, which saveInstanceState then
        // needs, so these two calls must stay in this order.
        initView();
        saveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mWebView != null) {
            String url = mWebView.getUrl();
            Logger.d(TAG, "onRestart", "url=" + url);
            // On return to the activity, the page is reloaded only if its current URL asks for it
            // with "needreload=true" and a network is available.
            if (url != null && url.contains("needreload=true")) {
                if (NetUtil.checkNet(context)) {
                    mWebView.reload();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume", "mWebView=" + mWebView);
        if (mWebView != null) {
            mWebView.logViewSource();
        }
        try {
            if (mWebView != null && NetUtil.checkNet(context)) {
                // The web view's public onResume is called through reflection. Any failure, such
                // as the method not being found, is caught and printed. With no network the call
                // is skipped.
                Class<?> clazz = mWebView.getClass();
                Method method = clazz.getMethod("onResume");
                method.invoke(mWebView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        mWebView = new HTML5WebView(this);
        String url = getIntent().getStringExtra("webview_url");
        mWebView.setUrl(url);
        mWebView.showAnimation();
        mWebView.setTitle(title);

        // Pages opened from help or collect get the title home hidden, whatever needHome says.
        if (mFromActivity != null && (INTENT_HELP.equals(mFromActivity) || INTENT_COLLECT.equals(mFromActivity))) {
            mWebView.hideTitleHome();
        }

        mWebView.showShareView(needShare);
        mWebView.showScanView(needScan);
        mWebView.showLeftCloseView(needClose);
        mWebView.showBackView(needBack);
        mWebView.showTitleLayout(needTitle);
        mWebView.showTitleHome(needHome);

        // Runs the same flag parsing as onCreate for each new URL and updates the toolbar views.
        // Keep-screen-on is not part of it. needClose is re-read from the intent every time, so a
        // close requested by the caller survives navigation.
        mWebView.setOnUrlChanged(new HTML5WebView.OnUrlChanged() {
            @Override
            public void onUrlChanged(String url) {
                if (url != null && url.contains("needshare=true")) {
                    needShare = true;
                } else {
                    needShare = false;
                }

                if (url != null && url.contains("qrcode=true")) {
                    needScan = true;
                } else {
                    needScan = false;
                }

                if (url != null && url.contains("needBack=false")) {
                    needBack = false;
                } else {
                    needBack = true;
                }

                if (url != null && url.contains("needTitle=false")) {
                    needTitle = false;
                } else {
                    needTitle = true;
                }

                if (url != null && url.contains("needHome=false")) {
                    needHome = false;
                } else {
                    needHome = true;
                }

                needClose = getIntent().getBooleanExtra(INTENT_NEED_CLOSE, false);
                if (needClose || (url != null && url.contains("needClose=true"))) {
                    needClose = true;
                } else {
                    needClose = false;
                }

                if (url != null && url.contains("needUnloadCheck=true")) {
                    needUnloadCheck = true;
                } else {
                    needUnloadCheck = false;
                }

                if (url != null && url.contains("screenOrientation=h")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
                } else if (url != null && url.contains("screenOrientation=auto")) {
                    // 待调整
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
                }

                mWebView.showShareView(needShare);
                mWebView.showScanView(needScan);
                mWebView.showLeftCloseView(needClose);
                mWebView.showBackView(needBack);
                mWebView.showTitleLayout(needTitle);
                mWebView.showTitleHome(needHome);
            }
        });
    }

    protected void saveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // With saved state, the web view's state is restored first. Either way the web view's
            // current URL is then loaded, which is the "webview_url" set in initView when nothing
            // was restored.
            mWebView.restoreState(savedInstanceState);
            mWebView.loadUrl(mWebView.getUrl());
        } else {
            mWebView.loadUrl(mWebView.getUrl());
        }

        // The content is the web view's own layout, not an XML layout, so it can only be set once
        // mWebView exists.
        setContentView(mWebView.getLayout());

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Click handler with the View parameter a layout onClick attribute needs, sending the button
     * press through the same chain as goBack.
     */
    public void back(View v) {
        goBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i(TAG, "onConfigurationChanged", "=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        // 检查实际方向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.i(TAG, "onConfigurationChanged", "   现在是横屏1");
            islandport = false;
            StatusBarUtil.setStatusBarColor(this, R.color.plugin_camera_black);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.i(TAG, "onConfigurationChanged", "现在是竖屏1");
            islandport = true;

            StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
            // Back in portrait, the title layout is hidden again when the current URL said
            // "needTitle=false".
            if (!needTitle) {
                mWebView.showTitleLayout(false);
            }
        }
    }

    /**
     * Unlike onKeyDown, this chain has no shortcut that finishes when close is shown and back is
     * hidden. Only the more-channel source sets RESULT_OK before finishing.
     */
    private void goBack() {
        if (mFromActivity != null && INTENT_NEWS.equals(mFromActivity)) {
            if (mActiveIndex != null && !"-1".equals(mActiveIndex)) {
                // The page's golast function is called with the stored index, and the index is
                // reset so the next back press finishes.
                mWebView.loadUrl("javascript:golast('" + mActiveIndex + "')");
                mActiveIndex = "-1";
            } else {
                finish();
            }
        } else if (!mWebView.inCustomView() && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mWebView.inCustomView()) {
            mWebView.hideCustomView();
        } else {
            if (mFromActivity != null && INTENT_MORE_CHANNEL.equals(mFromActivity)) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Subscribe
    public void disposeEvent(RefreshWebEvent refreshWebEvent) {
        Logger.d(TAG, "disposeEvent-RefreshWebEvent", "eventUrl=" + refreshWebEvent.getUrl());
        Logger.d(TAG, "disposeEvent-RefreshWebEvent", "webrl=" + mWebView.getUrl());
        // Substring match: an event URL that appears anywhere in the current page URL triggers the
        // refresh.
        if (mWebView.getUrl().contains(refreshWebEvent.getUrl())) {
            // Posting to the web view makes the JavaScript call run on its UI thread, whatever
            // thread posted the event.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:appRefresh()");
                }
            });
        }
    }

    @Subscribe
    public void disposeEvent(ReloadWebEvent reloadWebEvent) {
        Logger.d(TAG, "disposeEvent-ReloadWebEvent", "reloadWebEvent=" + reloadWebEvent.getUrl());
        // Here a matching event reloads the whole page instead of calling the page's refresh
        // function.
        if (mWebView.getUrl().contains(reloadWebEvent.getUrl())) {
            mWebView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needUnloadCheck) {
                goBack();
                // With needUnloadCheck the key is handled entirely by goBack and consumed.
                return true;
            }

            if (mFromActivity != null && INTENT_NEWS.equals(mFromActivity)) {
                if (mActiveIndex != null && !"-1".equals(mActiveIndex)) {
                    mWebView.loadUrl("javascript:golast('" + mActiveIndex + "')");
                    mActiveIndex = "-1";
                } else {
                    finish();
                }
            } else if (needClose && !needBack) {
                finish();
            } else if (!mWebView.inCustomView() && mWebView.canGoBack()) {
                mWebView.goBack();
            } else if (mWebView.inCustomView()) {
                mWebView.hideCustomView();
            } else {
                if (mFromActivity != null && INTENT_MORE_CHANNEL.equals(mFromActivity)) {
                    setResult(RESULT_OK);
                }
                finish();
            }

            // Every back-key press is consumed here, so the default activity back handling never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public String getWebTitle() {
        // Returns the "webview_title" extra read in onCreate, which is null when that extra was
        // not given.
        return title;
    }
}
