/*
 * Hosts one home-screen module's web page in an HTML5WebView and connects page scripts to native
 * actions. Subclasses supply the module code, the initial title and whether the title bar starts
 * visible. onCreateView builds the view, registers with EventBus and exposes a Contact object to
 * the page as "contact". The page URL arrives in a ModuleEvent, matched by module code and given a
 * token, and loads when the fragment is or next becomes visible. Script calls arrive on a WebView
 * background thread, so each is posted to the web view; many are then forwarded to mHandler, which
 * updates the title bar, shows the conflict dialog, logs out or rebroadcasts events.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.activity.TModuleActivity;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.ModuleEvent;
import cn.selmemex.netclassroom.event.RefreshNotifyEvent;
import cn.selmemex.netclassroom.event.ReloadWebEvent;
import cn.selmemex.netclassroom.event.VideoPlayEvent;
import cn.selmemex.netclassroom.ui.view.HTML5WebView;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Abstract so that each home tab only names its module, while all web loading and script bridging
 * lives here.
 */
public abstract class HomeBaseWebFragment extends BaseFragment {
    private static final String TAG = HomeBaseWebFragment.class.getSimpleName();
    /**
     * Set in onAttach; the bridge uses it to start activities, and Contact.closeCurrentWeb casts
     * it to Activity, so the host must be an Activity.
     */
    private Context context;
    private View rootView;
    private HTML5WebView mWebView;
    /**
     * True for portrait and false for landscape, as set by onConfigurationChanged.
     */
    private Boolean islandport = true;
    /**
     * Stays at its initial value until a ModuleEvent carries this fragment's module code.
     */
    private String url = "";
    private String title = "网络课堂";
    /**
     * False until a load has been started; onSupportVisible uses it to choose between a fresh
     * loadUrl and resume().
     */
    private boolean firstLoad = false;;
    private boolean needShare = true;
    private boolean needScan = true;
    /**
     * needBack, needClose and needTitle hold the last visibility the page asked for through the
     * handler cases below.
     */
    private boolean needBack = true;
    private boolean needClose = false;
    private boolean needTitle = true;

    /**
     * Message codes sent by Contact and dispatched by mHandler; the switch selects on them, so
     * each value must stay distinct.
     */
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

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * Contact reaches it only after hopping through mWebView.post, so its cases touch views on the
     * UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_LOADING_VIEW:
                    Logger.d(TAG, "MSG_HIDE_LOADING_VIEW", "");
                    mWebView.hideLoadingView();
                    break;
                case MSG_nativeGoBack:
                    Logger.d(TAG, "MSG_nativeGoBack", "");
                    goBack();
                    break;
                case MSG_nativeCloseCurrentWeb:
                    Logger.d(TAG, "MSG_nativeCloseCurrentWeb", "");
                    closeCurrentWeb();
                    break;
                case MSG_nativeEditTitle:
                    Logger.d(TAG, "MSG_nativeEditTitle", "");
                    // Stored in the field as well, so the page-set title replaces the module name
                    // for any later setTitle call.
                    title = (String) msg.obj;
                    mWebView.setTitle(title);
                    break;
                case MSG_nativeHiddenTitle:
                    Logger.d(TAG, "MSG_nativeHiddenTitle", "");
                    String str1 = (String) msg.obj;
                    // Only the exact string "1" hides the title bar; null, empty or any other
                    // value, e.g. "0" or "true", shows it.
                    if ( !TextUtils.isEmpty(str1) && "1".equals(str1)) {
                        needTitle = false;
                    }else{
                        needTitle = true;
                    }
                    mWebView.showTitleLayout(needTitle);
                    break;
                case MSG_nativeShowBack:
                    Logger.d(TAG, "MSG_nativeShowBack", "");
                    String str2 = (String) msg.obj;
                    // The reverse rule from the title: only "0" hides the back button, and
                    // anything else, including null, shows it.
                    if ( !TextUtils.isEmpty(str2) && "0".equals(str2) ) {
                        needBack = false;
                    }else{
                        needBack = true;
                    }
                    mWebView.showBackView(needBack);
                    break;
                case MSG_nativeShowClose:
                    Logger.d(TAG, "MSG_nativeShowClose", "");
                    String s3 = (String) msg.obj;
                    // Only "1" shows the close button; every other value hides it, matching the
                    // hidden state set in setView.
                    if ( !TextUtils.isEmpty(s3) && "1".equals(s3) ){
                        needClose = true;
                    }else{
                        needClose = false;
                    }
                    mWebView.showLeftCloseView(needClose);
                    break;
                case MSG_checkTokenFail:
                    Logger.d(TAG, "MSG_checkTokenFail", "");
                    Bundle bundle_checkTokenFail = msg.getData();
                    String errorflag = bundle_checkTokenFail.getString("errorflag");
                    String errormsg = bundle_checkTokenFail.getString("errormsg");
                    // A static flag shared through Result keeps several failing pages from
                    // stacking conflict dialogs; it is set before showing, and only errormsg
                    // reaches the dialog.
                    if(!Result.isShowConflictDialog){
                        Result.isShowConflictDialog = true;
                        Result.showConflictDialog(context, null, errormsg);
                    }
                    break;
                case MSG_nativeLogout:
                    logout();
                    break;
                case MSG_nativeRefreshLastWeb:
                    // Every registered HomeBaseWebFragment, this one included, receives the event
                    // and reloads if its current URL contains the given string.
                    EventBus.getDefault().post(new ReloadWebEvent((String)msg.obj));
                    break;
                case MSG_nativeRefreshNotify:
                    Logger.d(TAG, "MSG_nativeRefreshNotify", "");
                    Bundle bundle_r = msg.getData();
                    String refreshtype = bundle_r.getString("refreshtype");
                    String param = bundle_r.getString("param");
                    // Rebroadcast over EventBus so native screens subscribed to RefreshNotifyEvent
                    // can react to a change made in the page.
                    EventBus.getDefault().post(new RefreshNotifyEvent(refreshtype, param));
                    break;
                case MSG_nativeVideoplayControl:
                    Logger.d(TAG, "MSG_nativeVideoplayControl", "");
                    EventBus.getDefault().post(new VideoPlayEvent((String)msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //初始化并与activity绑定
        this.context = context;
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView; EventBus refuses a second registration of the
        // same subscriber, so a recreated view only works because the old one was unregistered.
        EventBus.getDefault().register(this);
        // The order matters: initView creates mWebView, initData reads the title from the
        // subclass, and setView uses both and assigns rootView, which is null until then.
        initView();//初始化视图
        initData();//初始化数据
        setView();//给视图的各个组建设置数据
        return rootView;
    }

    //初始化视图
    private void initView() {
        // getActivity is non-null here because onCreateView runs after onAttach.
        mWebView = new HTML5WebView(getActivity());
        mWebView.showAnimation();

    }

    //初始化数据
    private void initData() {
        title = getModuleName();
    }

    //给视图的各个组建设置数据
    private void setView() {
        mWebView.setTitle(title);
        // Back, share, scan and close start hidden; the page can later reveal back or close
        // through nativeShowBack and nativeShowClose.
        mWebView.hideTitleHome();
        mWebView.showBackView(false);
        mWebView.showShareView(false);
        mWebView.showScanView(false);
        mWebView.showLeftCloseView(false);
        // Initial title bar visibility comes from the subclass hook, not from the needTitle field,
        // which starts true.
        mWebView.showTitleLayout(needTitle());
        rootView = mWebView.getLayout();
        // The page calls these methods through the global JavaScript object named "contact", e.g.
        // contact.nativeGoBack().
        mWebView.addJavascriptInterface(new Contact(), "contact");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Logger.d(TAG, "onSupportVisible", "");
        // First visibility: firstLoad is false, so url is loaded and firstLoad set. Later
        // visibility with no load error goes to resume(), which reloads. After a load error the
        // current url is loaded again with the loading animation.
        if (!mWebView.isWebLoadError() && firstLoad) {
            resume();
        } else {
            mWebView.showAnimation();
            mWebView.loadUrl(url);
            firstLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void resume(){
        Log.d(TAG, "resume->mWebView="+mWebView);
        //resume wevbiew's video play operator.
        try {
            if (mWebView != null) {
                // onResume is looked up by reflection; if the lookup or call throws, the exception
                // is printed and reload() is skipped because both lines share the try block.
                mWebView.getClass().getMethod("onResume").invoke(mWebView,(Object[])null);
                mWebView.reload();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    private void logout(){
        // Deletes the stored "user" file but keeps the last account with its password blanked,
        // both in App.account and on disk.
        FileUtil.deleteFile(context.getFilesDir()+"/user");

        Account acount = (Account) FileUtil.getObjFromFile(context, "last_login_acount");
        if(acount != null){
            acount.setPassword("");
            App.account = acount;
            FileUtil.saveObjectToFile(context, "last_login_acount", acount);
        }
        // NEW_TASK with CLEAR_TASK empties the existing task, so Back from the login screen cannot
        // return to pages opened while logged in.
        startActivity(new Intent(context,  LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public void onPause() {
        Log.i("testwebview","=====<<<  onPause  >>>=====");
        super.onPause();
        // WebView.onPause() is called through reflection inside try-catch
        try {
            // The pause counterpart of the reflective onResume call in resume(); any failure is
            // only printed and the fragment still pauses.
            mWebView.getClass().getMethod("onPause").invoke(mWebView,(Object[])null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("testwebview","=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        /*
         * 更新横竖屏的参数值
         * */
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("webview","   现在是横屏1");
            islandport = false;

        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            Log.i("webview","   现在是竖屏1");
            islandport = true;
        }
    }

    //被@Subscribe注解的方法就是订阅方法
    //订阅方法
    @Subscribe
    public void disposeEvent(ReloadWebEvent reloadWebEvent){
        Logger.d(TAG, "disposeEvent-ReloadWebEvent", "reloadWebEvent="+reloadWebEvent);
        // A substring match: a current URL ending in "page/list?id=3" reloads for an event URL
        // "page/list", and any URL contains an empty event URL.
        if(mWebView.getUrl().contains(reloadWebEvent.getUrl())){
            mWebView.reload();
        }
    }

    //订阅方法
    @Subscribe
    public void disposeEvent(ModuleEvent moduleEvent){
        Logger.d(TAG, "disposeEvent-ModuleEvent", "moduleEvent="+moduleEvent);
        List<ModulelistBean> moduleList = moduleEvent.getModuleList();
        // Every entry whose code equals getModuleCode() is applied in turn, so with duplicates the
        // last match's URL wins.
        for(ModulelistBean modulelistBean: moduleList){
            if(getModuleCode().equals(modulelistBean.getModulecode())){
                url = modulelistBean.getModuleurl();
                if(url != null){
                    // The token query is appended before CustomUtil.getFinalUrl processes the
                    // result; a null module URL is passed on unchanged.
                    url = CustomUtil.getFinalUrl(url + CustomUtil.getTokenForUrl(url));
                }
                mWebView.setUrl(url);
                // Loads now only when visible and marks firstLoad; otherwise the URL waits for
                // onSupportVisible, whose firstLoad check is still false and so loads it.
                if(isSupportVisible()){
                    mWebView.loadUrl(url);
                    firstLoad = true;
                }
            }
        }
    }

    /**
     * Subclass hooks: the name becomes the initial title, the code is matched against ModuleEvent
     * entries, and needTitle sets initial title bar visibility.
     */
    protected abstract String getModuleName();
    protected abstract String getModuleCode();
    protected abstract boolean needTitle();

    /**
     * Run by mHandler for MSG_nativeGoBack; the base does nothing, so subclasses override it to
     * act on the page's back request.
     */
    protected void goBack(){

    }

    private void closeCurrentWeb(){

    }

    private final class Contact {
        private Contact() {
        }

        @JavascriptInterface
        public void nativePlayVideoWithID(final String livevideoplanid) {
            // The video screen opens with false here, and nativeReplayVideoWithID differs only in
            // passing true.
            mWebView.post(new Runnable() {
                public void run() {
                    Logger.d(TAG, "nativePlayVideoWithID", "livevideoplanid="+livevideoplanid);
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, false);
                }
            });
        }

        @JavascriptInterface
        public void nativeReplayVideoWithID(final String livevideoplanid) {
            mWebView.post(new Runnable() {
                public void run() {
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, true);
                }
            });
        }

        @JavascriptInterface
        public void nativeGoBack() {
            mWebView.post(new Runnable() {
                public void run() {
                    // Two hops: post reaches the UI thread, and the handler then queues goBack as
                    // a separate message.
                    mHandler.sendEmptyMessage(MSG_nativeGoBack);
                }
            });
        }

        @JavascriptInterface
        public void nativeCloseCurrentWeb() {
            mWebView.post(new Runnable() {
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeCloseCurrentWeb);
                }
            });
        }

        @JavascriptInterface
        public void nativeEditTitle(final String title) {
            mWebView.post(new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeEditTitle;
                    message.obj = title;
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativePopVC(final String URL) {
            mWebView.post(new Runnable() {
                public void run() {
                    Logger.d(TAG, "nativePopVC", "URL="+URL);
                    CustomUtil.skip2WebActivity(context, URL);
                }
            });
        }

        @JavascriptInterface
        public void nativeHiddenTitle(final String needTitle) {
            mWebView.post(new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeHiddenTitle;
                    message.obj = needTitle;
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeShowBack(final String needBack) {
            mWebView.post(new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeShowBack;
                    message.obj = needBack;
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeShowClose(final String needClose) {
            mWebView.post(new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeShowClose;
                    message.obj = needClose;
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeGetUserId() {
            mWebView.post(new Runnable() {
                public void run() {
                    // Calls the page's setSessionUser function with the user id as a single-quoted
                    // JavaScript string; transUserid does the same.
                    mWebView.loadUrl("javascript:setSessionUser('" + App.user.getUserid() + "')");
                }
            });
        }

        @JavascriptInterface
        public void nativeCheckTokenFail(final String errorflag, final String errormsg) {
            mWebView.post(new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.what = MSG_checkTokenFail;
                    Bundle bundle = new Bundle();
                    bundle.putString("errorflag", errorflag);
                    bundle.putString("errormsg", errormsg);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeLogout() {
            mWebView.post(new Runnable() {
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeLogout);
                }
            });
        }

        @JavascriptInterface
        public void nativeRefreshLastWeb(final String matchviewurl) {
            mWebView.post(new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeRefreshLastWeb;
                    message.obj = matchviewurl;
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeRefreshNotify(final String refreshtype, final String param) {
            // Logged immediately on the calling thread, before the post, so the entry shows even
            // if the posted work is delayed.
            Logger.d(TAG, "nativeRefreshNotify", "refreshtype="+refreshtype+", param="+param);
            mWebView.post(new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeRefreshNotify;
                    Bundle bundle = new Bundle();
                    bundle.putString("refreshtype", refreshtype);
                    bundle.putString("param", param);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeVideoplayControl(final String type) {
            Logger.d(TAG, "nativeVideoplayControl", "type="+type);
            mWebView.post(new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeVideoplayControl;
                    message.obj = type;
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeLpInfoForTeacher(final String livevideoplanid) {//livevideoplanid为课程id
            mWebView.post(new Runnable() {
                public void run() {
                    // Opens the teacher module screen for the course, marked as not complete
                    // through the "is_complete" extra.
                    Intent intent = new Intent(context, TModuleActivity.class);
                    intent.putExtra("is_complete", false);
                    intent.putExtra("course_id", livevideoplanid);
                    context.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void videodetail(final String homeeduid) {//用户查看video详情
            mWebView.post(new Runnable() {
                public void run() {
                    // Answers the page by calling videouserview with the clicked id and the
                    // current user id; newsdetail does the same with newsuserview.
                    mWebView.loadUrl("javascript:videouserview('" + homeeduid + "','" + App.user.getUserid() + "')");
                }
            });
        }

        @JavascriptInterface
        public void newsdetail(final String newid) {//用户查看newsinfo详情
            mWebView.post(new Runnable() {
                public void run() {
                    mWebView.loadUrl("javascript:newsuserview('" + newid + "','" + App.user.getUserid() + "')");
                }
            });
        }

        @JavascriptInterface
        public void transUserid() {
            mWebView.post(new Runnable() {
                public void run() {
                    mWebView.loadUrl("javascript:setSessionUser('" + App.user.getUserid() + "')");
                }
            });
        }

        @JavascriptInterface
        public void nativeCurrentToken(final String setmethod) {
            mWebView.post(new Runnable() {
                public void run() {
                    // The token is handed over only when CustomUtil.mayGetToken accepts the
                    // current page URL, the module URL and the method name; otherwise the call
                    // returns with no reply.
                    if (!CustomUtil.mayGetToken(mWebView.getUrl(), url, setmethod)) {
                        return;
                    }
                    // setmethod names the page function that receives the token, e.g. "setToken"
                    // produces javascript:setToken('<token>').
                    mWebView.loadUrl("javascript:"+setmethod+"('"+App.token.getToken()+"')");
                }
            });
        }

        @JavascriptInterface
        public void startOtherActivity(final String activityName) {
            mWebView.post(new Runnable() {
                public void run() {
                    // Runs only when CustomUtil.isLoadedHost accepts the current page against the
                    // module URL.
                    if (!CustomUtil.isLoadedHost(mWebView.getUrl(), url)) {
                        return;
                    }
                    try {
                        Class gotoclasss;
                        // activityName must be a fully qualified class name; an unknown name is
                        // logged and nothing starts.
                        gotoclasss = Class.forName(activityName);
                        startActivity(new Intent(context, gotoclasss));
                    } catch (ClassNotFoundException e) {
                        Log.d(TAG, "startOtherActivity->class not found" + activityName);
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void call(final String phonenum) {
            Log.d(TAG, "call->phonenum=" + phonenum);
            mWebView.post(new Runnable() {
                public void run() {
                    Log.d(TAG, "call->phonenum1=" + phonenum);
                    // ACTION_DIAL opens the dialer with the number filled in and places no call,
                    // so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phonenum));
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void closeCurrentWeb() {
            Log.d(TAG, "closeCurrentWeb");
            // Unlike the fragment's own closeCurrentWeb, reached through
            // MSG_nativeCloseCurrentWeb, this finishes the whole host Activity.
            mWebView.post(new Runnable() {
                public void run() {
                    ((Activity)context).finish();
                }
            });
        }

        @JavascriptInterface
        public void hideLoadingView() {
            mWebView.post(new Runnable() {
                public void run() {
                    // Same effect as the MSG_HIDE_LOADING_VIEW handler case, but runs directly in
                    // the posted Runnable.
                    mWebView.hideLoadingView();
                }
            });
        }
    }
}
