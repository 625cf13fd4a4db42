/*
 * Shows one web page in an HTML5WebView and lets that page drive native features through a
 * JavaScript bridge registered as "contact". The toolbar buttons (share, scan, back, close, title,
 * home), the screen orientation and several behaviour flags come from marker substrings in the
 * URL; they are read in onCreate and again on every URL change. Bridge calls arrive off the main
 * thread, so each one posts a Runnable to the view, and some then go through mHandler to change
 * toolbar state, navigate, log out or post EventBus events to other web pages. Native code answers
 * the page by loading "javascript:" URLs. Image upload runs promptDialog, then a permission check,
 * then camera or album, then onActivityResult, getOssConfig and a sequential postToOss chain, and
 * ends in handleImgUploaded. File-chooser results go to static callbacks held in PickPhotoUtil,
 * and image saving runs through DownloadFileTask.
 */
package cn.selmemex.netclassroom.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.GetststokeninfoRet;
import cn.selmemex.netclassroom.entity.ImageItem;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.event.RefreshNotifyEvent;
import cn.selmemex.netclassroom.event.RefreshWebEvent;
import cn.selmemex.netclassroom.event.ReloadWebEvent;
import cn.selmemex.netclassroom.event.VideoPlayEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.pano.PanoLivingActivity;
import cn.selmemex.netclassroom.ui.dialog.ActionSheetDialog;
import cn.selmemex.netclassroom.ui.dialog.UploadFileDialog;
import cn.selmemex.netclassroom.ui.view.HTML5WebView;
import cn.selmemex.netclassroom.utils.CommUtil;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.GetPathFromUri4kitkat;
import cn.selmemex.netclassroom.utils.ImageCacheUtils;
import cn.selmemex.netclassroom.utils.ImageUtil;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.PickPhotoUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.download.DownloadFile;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * web页
 */
public class WebActivity extends BaseActivity{
	/**
	 * Keys and values for the launching Intent. INTENT_FROM_ACTIVITY carries one of INTENT_NEWS,
	 * INTENT_HELP, INTENT_COLLECT or INTENT_MORE_CHANNEL, which changes how back, close and the
	 * home button behave. INTENT_NEED_CLOSE is read as a boolean extra and used when the URL has
	 * no "needClose=true" marker.
	 */
	public static final String INTENT_NEWS = "INTENT_NEWS";
	public static final String INTENT_HELP = "INTENT_HELP";
	public static final String INTENT_NEED_BACK = "INTENT_NEED_BACK";
	public static final String INTENT_NEED_CLOSE = "INTENT_NEED_CLOSE";
	public static final String INTENT_NEED_SHARE = "INTENT_NEED_SHARE";
	public static final String INTENT_COLLECT = "INTENT_COLLECT";
	public static final String INTENT_MORE_CHANNEL="MORE_CHANNEL";
	public static final String INTENT_FROM_ACTIVITY = "INTENT_FROM_ACTIVITY";
	private static final String TAG = "WebActivity";

	/**
	 * Set in onConfigurationChanged: false after a switch to landscape, true after a switch to
	 * portrait.
	 */
	private Boolean islandport=true;
	private HTML5WebView mWebView;
	private String title="网络课堂";
	/**
	 * Page-supplied index, set through setActiveIndex. "-1" means none is set. When the launcher
	 * is INTENT_NEWS, back calls the page's golast with this index and then resets it to "-1", so
	 * a second back press finishes the activity.
	 */
	private String mActiveIndex = "-1";
	private String mFromActivity = "";
	/**
	 * These initial values are overwritten in onCreate from URL markers, and again by the
	 * OnUrlChanged listener each time the page URL changes.
	 */
	private boolean needShare = true;
	private boolean needScan = true;
	private boolean needBack = true;
	private boolean needClose = false;
	private boolean needTitle = true;
	private boolean needHome = true;
	private boolean needUnloadCheck = false;
	private boolean needBanLockScreen = false;
	private boolean needRefresh = false;
	private String mImgUrl = "";
	private String mContentBrief = "";
	/**
	 * downloadFile is assigned on the AsyncTask worker thread in DownloadFileTask.doInBackground;
	 * downloadFileTask keeps only the most recently started save task.
	 */
	private DownloadFile downloadFile;
	private AsyncTask<?, ?, ?> downloadFileTask;

	private LinearLayout mParentLl;

	// ------------------------------------------处理js回调------------------------------------------
	private static final int MSG_HANDLE_IMG_UPLOADED = 13;
	/**
	 * Message codes handled by mHandler. Bridge callbacks post to the view and then send one of
	 * these, so the state changes they cause run on the main thread in message order.
	 */
	private static final int MSG_nativeVideoplayControl = 12;
	private static final int MSG_nativeRefreshNotify = 11;
	private static final int MSG_nativeRefreshLastWeb = 10;
	private static final int MSG_nativeLogout = 9;
	private static final int MSG_checkTokenFail = 8;
	private static final int MSG_nativeShowClose = 7;
	private static final int MSG_nativeShowBack = 6;
	private static final int MSG_nativeHiddenTitle = 5;
	private static final int MSG_nativeEditTitle = 4;
	private static final int MSG_nativeCloseCurrentWeb = 3;
	private static final int MSG_nativeGoBack = 2;
	private static final int MSG_HIDE_LOADING_VIEW = 1;
	/**
	 * Created while the activity is constructed, so the no-argument Handler binds to the main
	 * looper and every case below runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HIDE_LOADING_VIEW:
				Logger.d(TAG, "MSG_HIDE_LOADING_VIEW","");
				mWebView.hideLoadingView();
				break;
			case MSG_nativeGoBack:
				Logger.d(TAG, "MSG_nativeGoBack","");
				goBack();
				break;
			case MSG_nativeCloseCurrentWeb:
				Logger.d(TAG, "MSG_nativeCloseCurrentWeb","");
				closeCurrentWeb();
				break;
			case MSG_nativeEditTitle:
				Logger.d(TAG, "MSG_nativeEditTitle","");
				// Stores the new title as well as showing it, so getWebTitle returns the page-set
				// value from then on.
				title = (String) msg.obj;
				mWebView.setTitle(title);
				break;
			case MSG_nativeHiddenTitle:
				Logger.d(TAG, "MSG_nativeHiddenTitle","");
				String needT = (String) msg.obj;
				// Only the exact string "1" hides the title bar. Null, empty, "0" or any other
				// value shows it; for example "true" leaves needTitle true.
				if(TextUtils.isEmpty(needT) || !"1".equals(needT)){
					needTitle = true;
				}else{
					needTitle = false;
				}
				mWebView.showTitleLayout(needTitle);
				break;
			case MSG_nativeShowBack:
				Logger.d(TAG, "MSG_nativeShowBack","");
				String needB = (String) msg.obj;
				// Only the exact string "0" hides the back button; for example null or "false"
				// both keep it visible.
				if(TextUtils.isEmpty(needB) || !"0".equals(needB)){
					needBack = true;
				}else{
					needBack = false;
				}
				mWebView.showBackView(needBack);
				break;
			case MSG_nativeShowClose:
				Logger.d(TAG, "MSG_nativeShowClose","");
				String needC = (String) msg.obj;
				// Only the exact string "1" shows the left close button. Any other value hides it,
				// and needClose also decides whether closeCurrentWeb just finishes.
				if(TextUtils.isEmpty(needC) || !"1".equals(needC)){
					needClose = false;
				}else{
					needClose = true;
				}
				mWebView.showLeftCloseView(needClose);
				break;
			case MSG_checkTokenFail:
				Logger.d(TAG, "MSG_checkTokenFail","");
				Bundle data = msg.getData();
				String errorflag = data.getString("errorflag");
				String errormsg = data.getString("errormsg");
				// Result.isShowConflictDialog is a static flag shared across the app, so a second
				// token failure, from this page or another, does not stack a second conflict
				// dialog while the first one is marked as shown.
				if(!Result.isShowConflictDialog){
					Result.isShowConflictDialog = true;
					Result.showConflictDialog(context, null, errormsg);
				}
				break;
			case MSG_nativeLogout:
				logout();
				break;
			case MSG_nativeRefreshLastWeb:
				// Goes to every registered subscriber, including this activity. Each WebActivity
				// whose current URL contains the given string reloads itself (see the
				// ReloadWebEvent handler).
				EventBus.getDefault().post(new ReloadWebEvent((String) msg.obj));
				break;
			case MSG_nativeRefreshNotify:
				Logger.d(TAG, "MSG_nativeRefreshNotify","");
				Bundle bundle = msg.getData();
				String refreshtype = bundle.getString("refreshtype");
				String param = bundle.getString("param");
				// refreshtype and param are passed through unchanged; the handling lives in
				// whichever subscribers listen for RefreshNotifyEvent.
				EventBus.getDefault().post(new RefreshNotifyEvent(refreshtype, param));
				break;
			case MSG_nativeVideoplayControl:
				Logger.d(TAG, "MSG_nativeVideoplayControl","");
				EventBus.getDefault().post(new VideoPlayEvent((String) msg.obj));
				break;
				
			case MSG_HANDLE_IMG_UPLOADED:
				// Reads the shared imgUrls list filled by the upload callbacks, not msg.obj;
				// postToOss sends this message with no payload once the last file succeeds.
				handleImgUploaded(imgUrls);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the views exist and unregistered in onDestroy, so refresh and reload
		// events from other pages reach this instance for its whole lifetime.
		EventBus.getDefault().register(this);
		String url=getIntent().getStringExtra("webview_url");
		Logger.d(TAG, "onCreate","url="+url);
		title=getIntent().getStringExtra("webview_title");

		mFromActivity = getIntent().getStringExtra(INTENT_FROM_ACTIVITY);
		//分享
		if(url!=null && url.contains("needshare=true")){
			needShare=true;
		}else{
			needShare=false;
		}
		//扫描
		if(url!=null && url.contains("qrcode=true")){
			needScan=true;
		}else{
			needScan=false;
		}
		//是否显示后退
		if(url!=null && url.contains("needBack=false")){
			needBack=false;
		}else{
			needBack=true;
		}
		//是否显示标头
		if(url!=null && url.contains("needTitle=false")){
			needTitle=false;
		}else{
			needTitle=true;
		}
		//是否显示主页
		if(url!=null && url.contains("needHome=false")){
			needHome=false;
		}else{
			needHome=true;
		}
		//是否显示叉号
		needClose=getIntent().getBooleanExtra(INTENT_NEED_CLOSE, false);
		if(url!=null && url.contains("needClose=true")){
			needClose=true;
		}else{
			needClose=getIntent().getBooleanExtra(INTENT_NEED_CLOSE, false);
		}
		// app关闭时是否做校验
		if(url!=null && url.contains("needUnloadCheck=true")){
			needUnloadCheck=true;
		}else{
			needUnloadCheck=false;
		}
		// 是否需要禁锁屏
		if (url!=null && url.contains("needBanLockScreen=true")) {
			needBanLockScreen=true;
		}else{
			needBanLockScreen=false;
		}
		// 回到页面时是否需要刷新
		if (url!=null && url.contains("needRefresh=true")) {
			needRefresh=true;
		}else{
			needRefresh=false;
		}
		
		// 设置是否满屏横屏显示
		if (url!=null && url.contains("screenOrientation=h")) {// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if (url!=null && url.contains("screenOrientation=auto")) {// 自动
			
		}else{// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 禁锁屏
		if (needBanLockScreen) {
			// 保持屏幕常亮，不锁屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Order matters: initView creates mWebView and sets its URL, and saveInstanceState then
		// loads that URL, attaches the bridge and calls setContentView with the web view's layout.
		initView();
		saveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 重新访问服务器，刷新页面
		if (mWebView != null) {
			String url = mWebView.getUrl();
			Logger.d(TAG, "onRestart","url="+url);
			// Reloads only when the current page URL, not the launch URL, carries
			// "needreload=true" and the network check passes; otherwise the page is shown as it
			// was left.
			if (url!=null && url.contains("needreload=true") && NetUtil.checkNet(context)) {
				mWebView.reload();
			}
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    Logger.d(TAG, "onResume","mWebView="+mWebView);
	    if (mWebView != null) {
	    	mWebView.logViewSource();
	    }
	    // onResume is called on the web view through reflection and only when the network is
	    // available; any failure is printed and ignored. onPause, by contrast, is always
	    // attempted.
	    try {
			if (mWebView != null && NetUtil.checkNet(context)) {
				mWebView.getClass().getMethod("onResume").invoke(mWebView,(Object[])null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	protected void initView(){
		mWebView=new HTML5WebView(this);
		// Reads the same "webview_url" extra that onCreate parsed, so the initial button flags
		// match the first page loaded.
		mWebView.setUrl(getIntent().getStringExtra("webview_url"));
		mWebView.showAnimation();
		mWebView.setTitle(title);
		// Help and collect launches hide the home button through hideTitleHome, which is called
		// before the flag-driven showTitleHome below.
		if(mFromActivity!=null && (INTENT_HELP.equals(mFromActivity)||INTENT_COLLECT.equals(mFromActivity))){
			mWebView.hideTitleHome();
		}

		mWebView.showShareView(needShare);
		mWebView.showScanView(needScan);
		mWebView.showLeftCloseView(needClose);
		mWebView.showBackView(needBack);
		mWebView.showTitleLayout(needTitle);
		mWebView.showTitleHome(needHome);
		// Re-runs the URL marker checks from onCreate for every new page URL and refreshes the six
		// buttons. needBanLockScreen and needRefresh are not recomputed here, so they keep the
		// values taken from the launch URL.
		mWebView.setOnUrlChanged(new HTML5WebView.OnUrlChanged() {
			@Override
			public void onUrlChanged(String url) {
				//分享
				if(url!=null && url.contains("needshare=true")){
					needShare=true;
				}else{
					needShare=false;
				}
				//扫描
				if(url!=null && url.contains("qrcode=true")){
					needScan=true;
				}else{
					needScan=false;
				}
				//是否显示后退
				if(url!=null && url.contains("needBack=false")){
					needBack=false;
				}else{
					needBack=true;
				}
				//是否显示标头
				if(url!=null && url.contains("needTitle=false")){
					needTitle=false;
				}else{
					needTitle=true;
				}
				//是否显示主页
				if(url!=null && url.contains("needHome=false")){
					needHome=false;
				}else{
					needHome=true;
				}
				//是否显示叉号
				needClose=getIntent().getBooleanExtra(INTENT_NEED_CLOSE, false);
				if(url!=null && url.contains("needClose=true")){
					needClose=true;
				}else{
					needClose=getIntent().getBooleanExtra(INTENT_NEED_CLOSE, false);
				}
				// app关闭时是否做校验
				if(url!=null && url.contains("needUnloadCheck=true")){
					needUnloadCheck=true;
				}else{
					needUnloadCheck=false;
				}
				// 设置是否满屏横屏显示
				if (url!=null && url.contains("screenOrientation=h")) {// 横屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else if (url!=null && url.contains("screenOrientation=auto")) {// 自动
					
				}else{// 竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				mWebView.showShareView(needShare);// 分享
				mWebView.showScanView(needScan);// 扫描
				mWebView.showLeftCloseView(needClose);// 叉号
				mWebView.showBackView(needBack);// 后退
				mWebView.showTitleLayout(needTitle);// 标头
				mWebView.showTitleHome(needHome);// 主页
			}
		});

		// 如果版本大于等于6.0，动态申请拍照权限
		initPermissionForCamera();

		//如果版本大于等于6.0，动态申请存储、相机权限
		if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
		}
	}

	protected void saveInstanceState(Bundle savedInstanceState){
		if (savedInstanceState != null) {
			// With saved state, the history is restored first and mWebView.getUrl() is then
			// reloaded. Both branches attach the same "contact" bridge, so restored and fresh
			// pages expose identical native methods.
			mWebView.restoreState(savedInstanceState);
			mWebView.loadUrl(mWebView.getUrl());
			mWebView.addJavascriptInterface(new Contact(), "contact");
		} else {
			mWebView.loadUrl(mWebView.getUrl());
			mWebView.addJavascriptInterface(new Contact(), "contact");
		}
		// The content view is the web view's own layout, set only after loading has started; the
		// status bar is then made transparent, tinted and given dark icons.
		setContentView(mWebView.getLayout());
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
		// 设置状态栏文字颜色及图标为深色
		StatusBarUtil.StatusBarLightMode(this);
	}
	
	/**
	 * Clears the saved session file and blanks the remembered account's password, keeping the
	 * account for the login screen, then opens LoginActivity with NEW_TASK|CLEAR_TASK so every
	 * activity in the task, this one included, is removed.
	 */
	private void logout(){
		// 清理用户信息
		FileUtil.deleteFile(context.getFilesDir() + "/user");
		// 记住密码时，需要清理密码
		Account account = (Account) FileUtil.getObjFromFile(context, "last_login_acount");
		if (account!=null) {
			account.setPassword("");// 清理密码
			App.account = account;// 全局保存登录信息
			FileUtil.saveObjectToFile(context, "last_login_acount", account);// 保存上一次登录信息
		}
		startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}
	
	private void appUnloadurlCheck(final String unloadtype){
		// Posted to the view so loadUrl runs on the UI thread. Native navigation does not happen
		// here; the page receives "back", "home" or "close" and decides what to do, for example by
		// calling nativeGoBack or nativeCloseCurrentWeb.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:appUnloadurlCheck('"+unloadtype+"')");
			}
		});
	}

	@Override
	public void onPause() {
		Logger.i(TAG, "onPause","");
		super.onPause();
		try {
			// Pauses the web view through reflection. Only the four reflection exceptions are
			// caught; each is printed and the pause is skipped.
			mWebView.getClass().getMethod("onPause").invoke(mWebView,(Object[])null);
		} catch (IllegalAccessException e){
			e.printStackTrace();
		} catch (IllegalArgumentException e){
			e.printStackTrace();
		} catch (InvocationTargetException e){
			e.printStackTrace();
		} catch (NoSuchMethodException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.i(TAG, "onConfigurationChanged","=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);
		// Landscape switches the status bar to black; portrait restores the normal colour and
		// hides the title bar again when needTitle is false.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Logger.i(TAG, "onConfigurationChanged","   现在是横屏1");
			islandport=false;
			StatusBarUtil.setStatusBarColor(this,R.color.plugin_camera_black);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Logger.i(TAG, "onConfigurationChanged","现在是竖屏1");
			islandport=true;
			StatusBarUtil.setStatusBarColor(this,R.color.statusBarColor);
			if(!needTitle){
				mWebView.showTitleLayout(false);
			}
		}
	}

	/*
	 * 标头类
	 */
	public void back(View view) {
		// With needUnloadCheck set, the page is asked first with "back"; otherwise goBack runs
		// directly.
		if (needUnloadCheck) {
			appUnloadurlCheck("back");
		}else{
			goBack();
		}
	}

	/**
	 * 点击后退
	 */
	private void goBack(){
		// For news launches, back first returns the page to its saved index through golast and
		// only finishes when no index is set. Other launches step back in web history, then leave
		// the custom (full-screen) view, and only then finish, returning RESULT_OK when opened
		// from the more-channel screen.
		if(mFromActivity!=null && INTENT_NEWS.equals(mFromActivity)){
			if(mActiveIndex!=null && !"-1".equals(mActiveIndex)){
				mWebView.loadUrl("javascript:golast('"+mActiveIndex+"')");
				mActiveIndex = "-1";
			}else{
				finish();
			}
		}else{
			// 如果网页可以返回，就webview返回；否则，就webactivity返回
			if(!mWebView.inCustomView() && mWebView.canGoBack()){
				mWebView.goBack();
			}else if(mWebView.inCustomView()){
				mWebView.hideCustomView();
			} else {
				if(mFromActivity!=null && INTENT_MORE_CHANNEL.equals(mFromActivity)){
					setResult(Activity.RESULT_OK);
				}
				finish();
			}
		}
	}

	public void close(View view) {
		if (needUnloadCheck) {
			// The home icon (R.id.title_home_iv) sends "home"; any other view, including a null
			// view, sends "close".
			if (view!=null && view.getId()==R.id.title_home_iv) {
				appUnloadurlCheck("home");
			}else{
				appUnloadurlCheck("close");
			}
		}else{
			closeCurrentWeb();
		}
	}
	/**
	 * 关闭当前web
	 */
	private void closeCurrentWeb(){
		// When needClose is set the activity simply finishes. A more-channel launch finishes with
		// RESULT_OK. Otherwise HomeActivityLocal is started with CLEAR_TOP and "from_webview", and
		// this activity is not finished directly.
		if(needClose){
			finish();
		}else{
			if(mFromActivity!=null && INTENT_MORE_CHANNEL.equals(mFromActivity)){
				setResult(Activity.RESULT_OK);
				finish();
			}else{
				startActivity(new Intent(context, HomeActivityLocal.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.putExtra("from_webview", true));
			}
		}
	}

	public void share(View view) {
		// Reads and logs the page title only; no share action is started.
		String webTitle = mWebView.getTitle();
		Logger.d(TAG, "share","webTitle="+webTitle);
	}


	@Subscribe
	public void disposeEvent(RefreshWebEvent refreshWebEvent){
		Logger.d(TAG, "disposeEvent-RefreshWebEvent","eventUrl="+refreshWebEvent.getUrl());
		Logger.d(TAG, "disposeEvent-RefreshWebEvent","webrl="+mWebView.getUrl());
		// EventBus delivers a default @Subscribe on the posting thread, so the JavaScript call is
		// posted to the view to run on the UI thread. The match is a substring test against this
		// page's current URL.
		if(mWebView.getUrl().contains(refreshWebEvent.getUrl())){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:appRefresh()");
				}
			});
		}
	}

	@Subscribe
	public void disposeEvent(ReloadWebEvent reloadWebEvent){
		Logger.d(TAG, "disposeEvent-ReloadWebEvent","reloadWebEvent="+reloadWebEvent.getUrl());
		// Calls reload directly without posting; the only poster shown is mHandler, which already
		// runs on the main thread.
		if (mWebView.getUrl().contains(reloadWebEvent.getUrl())) {
			mWebView.reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key press is consumed (returns true). The logic mirrors goBack, with one
		// extra rule: a page with close shown and back hidden (needClose true, needBack false)
		// finishes at once instead of walking its web history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (needUnloadCheck) {
				appUnloadurlCheck("back");
			}else{
				if(mFromActivity!=null && INTENT_NEWS.equals(mFromActivity)){
					if(mActiveIndex!=null && !"-1".equals(mActiveIndex)){
						mWebView.loadUrl("javascript:golast('"+mActiveIndex+"')");
						mActiveIndex = "-1";
					}else{
						finish();
					}
				}else{
					boolean fromWeb = false;
					if(needClose&&!needBack){
						fromWeb = true;
					}
					if(fromWeb){
						finish();
					}else{
						// 如果网页可以返回，就webview返回；否则，就webactivity返回
						if(!mWebView.inCustomView() && mWebView.canGoBack()){
							mWebView.goBack();
						}else if(mWebView.inCustomView()){
							mWebView.hideCustomView();
						} else {
							if(mFromActivity!=null && INTENT_MORE_CHANNEL.equals(mFromActivity)){
								setResult(Activity.RESULT_OK);
							}
							finish();
						}
					}
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//get
	public String getWebTitle(){
		// Returns the launch title, or the last title set through nativeEditTitle.
		return title;
	}

	private static final int REQUEST_CODE_PERMISSION = 272;

	/**
	 * 如果6.0以上版本，动态申请拍照权限
	 */
	private void initPermissionForCamera() {
		// Requests CAMERA under code 272 whenever it is not granted; the answer is handled in
		// onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result of the 272 request is checked. If the user can still be
		// asked, the toast says the camera permission was refused; otherwise it says the
		// permission is disabled and must be changed in settings.
		if (REQUEST_CODE_PERMISSION == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				ToastUtil.show(this, "拍照权限被拒绝，部分功能可能无法使用");
			} else {
				ToastUtil.show(this, "拍照权限被禁用，请在权限管理修改");
			}
		}
	}

	//写一个请求码
	public static final int pano_Living = 2222;
	private static final int REQUEST_CODE_PERMISSION_CAMERA = 4;
	private static final int REQUEST_CODE_PERMISSION_STORAGE = 6;
	private static final int REQUEST_CODE_SETTING_CAMERA = 5;
	private static final int REQUEST_CODE_SETTING_STORAGE = 7;
	/**
	 * 上传图片
	 */
	private PermissionListener permissionListener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			switch (requestCode) {
				case REQUEST_CODE_PERMISSION_CAMERA: {
					selectPicFromCamera();
					break;
				}
				case REQUEST_CODE_PERMISSION_STORAGE: {
					// 去相册页面
					CustomUtil.skip2AlbumActivity(WebActivity.this, new ArrayList<ImageItem>(), WebActivity.class.getName(), maxPicNum, true, REQUEST_CODE_SEL_PIC_FROM_ALBUM);
					break;
				}
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			switch (requestCode) {
				case REQUEST_CODE_PERMISSION_CAMERA: {
					if (AndPermission.hasAlwaysDeniedPermission(WebActivity.this, deniedPermissions)) {
						// Codes 5 and 7 have no case in onActivityResult, so returning from the
						// settings screen does not re-launch the camera or album; the user has to
						// tap again.
						AndPermission.defaultSettingDialog(WebActivity.this, REQUEST_CODE_SETTING_CAMERA).show();
					}
					break;
				}
				case REQUEST_CODE_PERMISSION_STORAGE: {
					if (AndPermission.hasAlwaysDeniedPermission(WebActivity.this, deniedPermissions)) {
						AndPermission.defaultSettingDialog(WebActivity.this, REQUEST_CODE_SETTING_STORAGE).show();
					}
					break;
				}
			}
		}
	};
	
	private static final int REQUEST_CODE_SEL_PIC_FROM_ALBUM = 8;
	private static final int REQCAMERA = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult->requestCode=" + requestCode + ", resultCode=" + resultCode + ", SDKINT="+android.os.Build.VERSION.SDK_INT);
		// Cases are chosen by request code alone. The camera and album cases also require non-null
		// data but do not check resultCode.
		switch (requestCode) {
			case REQCAMERA: // 拍照
				if (data != null) {
					// UseCameraActivity returns the photo's file path in "image_path";
					// showCameraPic compresses it and starts a one-image upload.
					String path = data.getStringExtra("image_path");
					showCameraPic(path);
				}
				break;
			case REQUEST_CODE_SEL_PIC_FROM_ALBUM:
				if (data != null) {
					// Each selected ImageItem contributes its imagePath, in selection order; that
					// order becomes the upload order and the order of URLs sent to the page.
					ArrayList<ImageItem> selImgList = (ArrayList<ImageItem>) data.getSerializableExtra("selected_pic");
					if (selImgList != null && selImgList.size()>0) {
						List<String> imgPathList = new ArrayList<>();
						for (ImageItem selImg : selImgList) {
							String imagePath = selImg.imagePath;
							imgPathList.add(imagePath);
						}
						getOssConfig(imgPathList);
					}
				}
				break;
			case pano_Living:
				// 跳转到直播后退到这里
				if(data==null)return;
        String stringExtra = data.getStringExtra("data");
        // A "living" result from the live screen means the session was taken over elsewhere: a
        // non-cancelable dialog then clears the session file and saved password, opens
        // LoginActivity and finishes this activity.
        if(stringExtra.equals("living")){
        	AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogAlertSelf);
        	builder.setTitle("");
        	builder.setMessage("您的账号已在别的设备登录，请重新登录");
        	builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        			dialog.dismiss();// 关闭对话框
        			// 清理原用户密码
        			FileUtil.deleteFile(context.getFilesDir() + "/user");
        			new Thread() {
        				@Override
        				public void run() {
        				}
        			}.start();

        			// 记住密码时，需要清理密码
        			Account account = (Account) FileUtil.getObjFromFile(context, "last_login_acount");
        			if (account!=null) {
        				account.setPassword("");// 清理密码
        				App.account = account;// 全局保存登录信息
        				FileUtil.saveObjectToFile(context, "last_login_acount", account);// 保存上一次登录信息
        			}
        			context.startActivity(new Intent(context, LoginActivity.class));
        			((Activity)context).finish();
        		}
        	});
        	builder.setCancelable(false);
        	builder.create().show();
        }
				break;
			// Both PickPhotoUtil.REQUEST_PICK_PHOTO and 274 use the same picker handling.
			case PickPhotoUtil.REQUEST_PICK_PHOTO://选择图片回调
			case 274://选择图片回调
				pickPhotoResult(resultCode,data);
				break;
			case PickPhotoUtil.REQUEST_TAKE_PHOTO://拍照图片回调
				takePhotoResult(resultCode);
				break;
			// Request 275 cancels a pending file-chooser callback so the page is not left waiting
			// for a value.
			case 275://取消拍照选图
				cancelFilePathCallback();
				break;
		}
	}

	private void pickPhotoResult(int resultCode, Intent data) {
		Uri uri = null;
		if (PickPhotoUtil.mFilePathCallback != null) {
			if (data != null && resultCode == RESULT_OK) {
				uri = data.getData();
			}
			if (uri != null) {
				// GetPathFromUri4kitkat resolves the picked Uri to a file system path; the page
				// then receives a file Uri built from that path.
				String photoPath = GetPathFromUri4kitkat.getPath(WebActivity.this,uri);
				uri = Uri.fromFile(new File(photoPath));
				PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
				PickPhotoUtil.photoPath = photoPath;
				Log.d(TAG, "onActivityResult: "+photoPath);
			} else {
				//取消
				PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
				PickPhotoUtil.mFilePathCallback = null;
			}
		} else if (PickPhotoUtil.mFilePathCallback4 != null) {
			if (data != null && resultCode == RESULT_OK) {
				uri = data.getData();
			}
			if (uri != null) {
				String photoPath = GetPathFromUri4kitkat.getPath(WebActivity.this,uri);
				uri = Uri.fromFile(new File(photoPath));
				PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
				Log.d(TAG, "onActivityResult: "+photoPath);
			} else {
				//取消
				PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
				PickPhotoUtil.mFilePathCallback4 = null;
			}
		}
	}

	/**
	 * The camera wrote to the path already stored in PickPhotoUtil.photoPath. On success a file
	 * Uri for it is delivered, on cancel null is delivered, and in both cases the callback is
	 * cleared.
	 */
	private void takePhotoResult(int resultCode) {
		Uri uri = null;
		if (PickPhotoUtil.mFilePathCallback != null) {
			if (resultCode == RESULT_OK) {
				String photoPath = PickPhotoUtil.photoPath;
				uri = Uri.fromFile(new File(photoPath));
				PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
				PickPhotoUtil.mFilePathCallback = null;
				//一定要置空，才能回调调用
				Log.d(TAG, "onActivityResult: "+photoPath);
			} else {
				//取消
				PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
				PickPhotoUtil.mFilePathCallback = null;
			}
		} else if (PickPhotoUtil.mFilePathCallback4 != null) {
			if (resultCode == RESULT_OK) {
				String photoPath = PickPhotoUtil.photoPath;
				uri = Uri.fromFile(new File(photoPath));
				PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
				PickPhotoUtil.mFilePathCallback4 = null;
				Log.d(TAG, "onActivityResult: "+photoPath);
			} else {
				//取消
				PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
				PickPhotoUtil.mFilePathCallback4 = null;
			}
		}
	}

	private void cancelFilePathCallback() {
		// Checks the single-Uri callback before the array callback, the reverse of the picker
		// order; at most one pending callback is answered and cleared.
		if (PickPhotoUtil.mFilePathCallback4 != null) {
			PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
			PickPhotoUtil.mFilePathCallback4 = null;
		}else if (PickPhotoUtil.mFilePathCallback != null){
			PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
			PickPhotoUtil.mFilePathCallback = null;
		}
	}

	private boolean isPhotoValid(String PhotoPath) {
		// Null or empty paths are rejected. Case handling differs by extension: ".png" is matched
		// in any case, while jpg/jpeg must be all lower or all upper case. For example "a.PnG"
		// passes and "a.Jpg" fails.
		if (!TextUtils.isEmpty(PhotoPath) && (PhotoPath.endsWith(".jpg") || PhotoPath.endsWith(".jpeg") || PhotoPath.toLowerCase().endsWith(".png") || PhotoPath.endsWith(".JPEG") || PhotoPath.endsWith(".JPG"))) {
			return true;
		}
		return false;
	}

	/**
	 * Created on first upload and reused afterwards; dismissUploadDialog hides it at every end of
	 * an upload.
	 */
	private UploadFileDialog mUploadFileDialog;
	
	/**
	 * 选择图片方式
	 */
	public void promptDialog(int type) {
		// type 1 offers the album only, type 2 the camera only, and any other value offers both,
		// camera first. Camera needs CAMERA and STORAGE (code 4) and album needs STORAGE (code 6);
		// the outcome goes to permissionListener, and a rationale dialog is shown when
		// AndPermission asks for one.
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
		if (type == 1) {
			dialog.addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					AndPermission.with(WebActivity.this).requestCode(REQUEST_CODE_PERMISSION_STORAGE).permission(Permission.STORAGE).callback(permissionListener).rationale(new RationaleListener() {
						@Override
						public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
							AndPermission.rationaleDialog(WebActivity.this, rationale).show();
						}
					}).start();
				}
			});
		} else if (type == 2) {
			dialog.addSheetItem("手机拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					AndPermission.with(WebActivity.this).requestCode(REQUEST_CODE_PERMISSION_CAMERA).permission(Permission.CAMERA, Permission.STORAGE).callback(permissionListener).rationale(new RationaleListener() {
						@Override
						public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
							AndPermission.rationaleDialog(WebActivity.this, rationale).show();
						}
					}).start();
				}
			});
		} else {
			dialog.addSheetItem("手机拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					AndPermission.with(WebActivity.this).requestCode(REQUEST_CODE_PERMISSION_CAMERA).permission(Permission.CAMERA, Permission.STORAGE).callback(permissionListener)
									.rationale(new RationaleListener() {
										@Override
										public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
											AndPermission.rationaleDialog(WebActivity.this, rationale).show();
										}
									}).start();
				}
			}).addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					AndPermission.with(WebActivity.this)
							.requestCode(REQUEST_CODE_PERMISSION_STORAGE)
							.permission(Permission.STORAGE).callback(permissionListener)
							.rationale(new RationaleListener() {
								@Override
								public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
									AndPermission.rationaleDialog(WebActivity.this, rationale).show();
								}
							}).start();
				}
			});
		}
		dialog.show();
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * Default album limit. nativeUploadImg overwrites it with the page's number before the picker
	 * dialog is shown.
	 */
	private int maxPicNum = 9;
	/**
	 * 从手机拍照获取图片
	 */
	public void selectPicFromCamera() {
		// Stops with a toast when CommUtil reports no SD card; otherwise UseCameraActivity is
		// started under REQCAMERA (3).
		if (!CommUtil.checkSdCardExist()) {
			ToastUtil.show(WebActivity.this, "SD卡不存在，不能拍照");
			return;
		}
		Intent camera = new Intent(context, UseCameraActivity.class);
		startActivityForResult(camera, REQCAMERA);
	}

	private void showCameraPic(String photopath) {
		try {
			File file = new File(photopath);
			long imgSize2 = FileUtil.getFileSize(file);
			Log.d(TAG, "path=" + photopath + "; size=" + FileUtil.formatSize(imgSize2));
			
			// 获取压缩文件路径
			String photopath2 = ImageUtil.getDirAndFileName(photopath)[1];
			String compressedPath = ImageUtil.getCompressedPath(photopath2);
			boolean compressSuccess = NativeUtil.compressImgFileWithoutNative(photopath, compressedPath);
			if (compressSuccess && compressedPath != null) {// 压缩成功
				photopath = compressedPath;
			}
			Log.d(TAG, "compressedPath=" + photopath + "; size="+ FileUtil.formatSize(FileUtil.getFileSize(new File(photopath))));
			UploadFileInfo localFileInfo = new UploadFileInfo();
			localFileInfo.setOssfileurl(photopath);
			// 直接进行上传
			List<String> imgPathList = new ArrayList<>();
			imgPathList.add(photopath);
			
			// Starts upload of the single image. Any exception thrown while preparing it is
			// printed, and nothing is uploaded.
			getOssConfig(imgPathList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Upload progress shared between getOssConfig, the postToOss callbacks and mHandler:
	 * curUploadIndex is the file currently being sent, and imgUrls collects the public URLs in
	 * upload order. Both are reset only after credentials arrive.
	 */
	private int curUploadIndex = 0;
	private List<String> imgUrls = new ArrayList<>();
	/**
	 * 上传到阿里云
	 * @param imgPathList 待上传的图片路径列表
	 */
	private void getOssConfig(final List<String> imgPathList) {
		// Shows the non-dismissable progress dialog, then fetches temporary STS credentials (key
		// id, secret, token), the endpoint, bucket and target folder from the server before any
		// file is sent.
		if (mUploadFileDialog == null) {
			mUploadFileDialog = new UploadFileDialog(context, R.style.CustomDialog);
		}
		mUploadFileDialog.setCanceledOnTouchOutside(false);
		mUploadFileDialog.show();

		Logic.get().getststokeninfo("", "", new Logic.OnGetststokeninfoResult() {
			@Override
			public void onResDataResult(GetststokeninfoRet getststokeninfoRet) {
				if (getststokeninfoRet != null) {
					if (Result.checkResult(context, getststokeninfoRet, true)) {// 成功
						GetststokeninfoRet.ststokeninfoBean stsTokenInfo = getststokeninfoRet.getStstokeninfo();
						if (stsTokenInfo != null) {// 成功
							// 密钥credentialProvider
			                String stsKeyId = stsTokenInfo.getSts_keyid();
			                String stsKeySecret = stsTokenInfo.getSts_keysecret();
			                String stsToken = stsTokenInfo.getSts_token();
			                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsKeyId, stsKeySecret, stsToken);

			                // 配置类
			                ClientConfiguration conf = new ClientConfiguration();
			                // 15 s connect and socket timeouts, at most 8 concurrent requests and
			                // 2 retries per failed request; uploads are still sent one at a time
			                // by postToOss.
			                conf.setConnectionTimeout(15 * 1000); // 连接超时
			                conf.setSocketTimeout(15 * 1000); // socket超时
			                conf.setMaxConcurrentRequest(8); // 最大并发请求数
			                conf.setMaxErrorRetry(2); // 失败后最大重试次数
			                
							String endpoint = stsTokenInfo.getEndpoint();
							
							OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
							// The index and URL list are reset here, just before the first upload,
							// so a previous batch's URLs never mix into this one.
							curUploadIndex = 0;
							imgUrls.clear();
							String ossBucket = stsTokenInfo.getBucket();
							String ossPath = getststokeninfoRet.getFilepath();
							postToOss(ossBucket, ossPath, oss, imgPathList);
						}else{
							dismissUploadDialog();
							ToastUtil.show(context, "获取sts信息错误，请稍后重试");
						}
					} else {// 失败
						// 登录后校验用户信息
						if (getststokeninfoRet.getCode() != null && !"600".equals(getststokeninfoRet.getCode()) && !"100".equals(getststokeninfoRet.getCode()) && !"S3".equals(getststokeninfoRet.getCode())) {
							dismissUploadDialog();
							ToastUtil.show(context, getststokeninfoRet.getMsg());
						}else{
							dismissUploadDialog();
						}
					}
				} else {// 解析异常
					// A null response, like onFailed, closes the dialog and shows the network
					// error string.
					dismissUploadDialog();
					ToastUtil.show(context, R.string.net_connect_error);
				}
			}
			
			@Override
			public void onFailed() {
				dismissUploadDialog();
				ToastUtil.show(context, R.string.net_connect_error);
			}
		});
	}
	
	private void dismissUploadDialog(){
		// 隐藏进度窗
		if (mUploadFileDialog != null && mUploadFileDialog.isShowing()) {
			mUploadFileDialog.dismiss();
		}
	}

	private void postToOss(final String ossBucket,final String ossPath, final OSSClient oss,final List<String> imgPathList) {
		// Guard for an index past the end. An empty path list therefore closes the dialog and
		// calls handleImgUploaded with an empty list, which sends nothing to the page.
		if (curUploadIndex >= imgPathList.size()) {
			dismissUploadDialog();
			handleImgUploaded(imgUrls);
			return;
		}
		String imgPath = imgPathList.get(curUploadIndex);
		
		// Object key is the server-given folder followed by FileUtil.getFileName of the local
		// path, so two files with the same name in one batch map to the same key.
		final String fileOssPath = ossPath + FileUtil.getFileName(imgPath);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(ossBucket, fileOssPath, imgPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "当前大小: " + currentSize + " 总大小: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String serverCallbackReturnJson = result.getServerCallbackReturnBody();
                Logger.d(TAG, "onSuccess", "serverCallbackReturnJson="+serverCallbackReturnJson);
                
                // presignPublicObjectURL builds the object's public URL from bucket and key; that
                // URL, not the server callback body, is what the page receives.
                String url = oss.presignPublicObjectURL(ossBucket, fileOssPath);
                Logger.d(TAG, "onSuccess", "url="+url);

                Logger.d(TAG, "onSuccess", "thread="+Thread.currentThread());
                
                imgUrls.add(url);
                // Uploads run strictly one after another by recursing from the success callback.
                // For 3 paths, indices 0 and 1 each advance and recurse, and index 2 (2 < 2 is
                // false) ends the chain.
                if (curUploadIndex < imgPathList.size()-1) {
                	curUploadIndex++;
                	postToOss(ossBucket, ossPath, oss, imgPathList);
				}else{
					dismissUploadDialog();
					// The completion callback may run off the main thread (its thread is logged
					// above); sending the message moves handleImgUploaded onto mHandler's
					// main-thread loop.
					mHandler.sendEmptyMessage(MSG_HANDLE_IMG_UPLOADED);
				}
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failure stops the chain: later files are not tried and URLs already collected
                // are not sent to the page.
                dismissUploadDialog();
            	ToastUtil.show(WebActivity.this, "文件上传失败，请稍后重试");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
	}

	private void handleImgUploaded(List<String> imageUrls) {
		// Joins the URLs with commas and drops the trailing one; for example ["u1","u2"] becomes
		// "u1,u2," and then "u1,u2", which is passed to appSetImgUrls. A null or empty list sends
		// nothing.
		if (imageUrls != null && imageUrls.size()>0) {
			String finalPics = "";
			for (String url : imageUrls) {
				finalPics += url + ",";
			}
			finalPics = finalPics.substring(0, finalPics.length()-1);
			final String finalPics2 = finalPics;
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:appSetImgUrls('"+finalPics2+"')");
				}
			});
		}
	}

	/**
	 * 将js注入到Java中使用
	 */
	private final class Contact {
		// 播放视屏
		@JavascriptInterface
		public void nativePlayVideoWithID(final String livevideoplanid){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					// Live and replay open the same video screen; the last argument is false here
					// and true in nativeReplayVideoWithID.
					CustomUtil.skip2VideoActivity(WebActivity.this, livevideoplanid, false);
				}
			});
		}
		
		// 进入网易直播
		@JavascriptInterface
		public void nativeNeteaseLiveWithLpID(final String livevideoplanid){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					CustomUtil.skip2IjkVideoActivity(WebActivity.this, livevideoplanid);
				}
			});
		}
		
		// 回放视频
		@JavascriptInterface
		public void nativeReplayVideoWithID(final String livevideoplanid){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					CustomUtil.skip2VideoActivity(WebActivity.this, livevideoplanid, true);
				}
			});
		}
		
		// 跳回家作业播放isfullscreen：YES,NO
		@JavascriptInterface
		public void nativePlayMissionVideo(final String trainsubjectmissionid,final String isfullscreen){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Logger.d(TAG, "nativePlayMissionVideo","isfullscreen="+isfullscreen);
					// Only the exact string "YES" requests full screen; "yes", "NO" or null all
					// mean not full screen. The mission variant passes 0 as the last argument and
					// the school variant passes 1.
					boolean needFullScreen = !TextUtils.isEmpty(isfullscreen) && "YES".equals(isfullscreen);
					CustomUtil.skip2WeekendVideoActivity(WebActivity.this, trainsubjectmissionid, true,needFullScreen,0);
				}
			});
		}
		
		// 跳校内学习播放isfullscreen：YES,NO
		@JavascriptInterface
		public void nativePlaySchoolVideo(final String videoplanid, final String isfullscreen){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Logger.d(TAG, "nativePlaySchoolVideo","isfullscreen="+isfullscreen);
					boolean needFullScreen = !TextUtils.isEmpty(isfullscreen) && "YES".equals(isfullscreen);
					CustomUtil.skip2WeekendVideoActivity(WebActivity.this, videoplanid, true,needFullScreen,1);
				}
			});
		}
		
		// 老师跳校内直播isfullscreen：YES,NO
		@JavascriptInterface
		public void nativeTeacherPlaySchoolVideo(final String videoplanid,final String isfullscreen){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Logger.d(TAG, "nativeTeacherPlaySchoolVideo","isfullscreen="+isfullscreen);
					boolean needFullScreen = !TextUtils.isEmpty(isfullscreen) && "YES".equals(isfullscreen);
					// Opens TModuleActivity for the given plan, marked incomplete, with the
					// full-screen choice and module type 1.
					Intent intent = new Intent(context, TModuleActivity.class);
					intent.putExtra("is_complete", false);
					intent.putExtra("course_id", videoplanid);
					intent.putExtra("need_full", needFullScreen);
					intent.putExtra("type_tmodule", 1);// 校内学习
					context.startActivity(intent);
				}
			});
		}
		
		// 播放音频
		@JavascriptInterface
		public void nativePlayLivevideoPlanListening(final String nativePlayLivevideoPlanListening){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Logger.d(TAG, "nativePlayLivevideoPlanListening","nativePlayLivevideoPlanListening="+nativePlayLivevideoPlanListening);
					CustomUtil.skip2ListeningActivity(WebActivity.this, nativePlayLivevideoPlanListening);
				}
			});
		}
		// 考试判卷
		@JavascriptInterface
		public void nativeExamMarking(final String markingmissionteacherid,final String userexamid){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					// Passes the current page URL along with the ids. The complaint variant below
					// passes empty marking ids and fills the last argument with the complaint id
					// instead.
					CustomUtil.skip2TeacherExamMarkmissionActivity(WebActivity.this, markingmissionteacherid, userexamid, mWebView.getUrl(), null, -1, "");
				}
			});
		}
		// 老师处理考试申诉
		@JavascriptInterface
		public void nativeExamStucomplainHandle(final String userexamcomplainid){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					CustomUtil.skip2TeacherExamMarkmissionActivity(WebActivity.this, "", "", mWebView.getUrl(), null, -1, userexamcomplainid);
				}
			});
		}
		// 跳作业批改
		@JavascriptInterface
		public void toHomeworkmakring(final String homeworkid,final String usergroupid,final String classname,final String stuuserid){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Logger.d(TAG, "toHomeworkmakring","homeworkid="+homeworkid+", usergroupid="+usergroupid+", classname="+classname);
					CustomUtil.skip2TeacherHomeworkMarkActivity(WebActivity.this, homeworkid, usergroupid, classname, mWebView.getUrl(), stuuserid);
				}
			});
		}
		
		// 跳下载
		@JavascriptInterface
		public void nativeDownload(final String businesstype,final String businessvalue){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Logger.d(TAG, "nativeDownload","businesstype="+businesstype+", businessvalue="+businessvalue);
					CustomUtil.skip2DocDownloadActivity(WebActivity.this, businesstype, businessvalue, null, false);
				}
			});
		}
		
		
		// 返回上一页
		@JavascriptInterface
		public void nativeGoBack(){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					// Goes straight to goBack through mHandler and skips the needUnloadCheck
					// prompt, so a page answering appUnloadurlCheck can complete the navigation
					// itself.
					mHandler.sendEmptyMessage(MSG_nativeGoBack);
				}
			});
		}
		// 点击关闭按钮,关闭当前网页。
		@JavascriptInterface
		public void nativeCloseCurrentWeb(){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					// Like nativeGoBack, this reaches closeCurrentWeb without the unload check.
					mHandler.sendEmptyMessage(MSG_nativeCloseCurrentWeb);
				}
			});
		}
		// 修改标头
		@JavascriptInterface
		public void nativeEditTitle(final String title){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeEditTitle;
					msg.obj = title;
					mHandler.sendMessage(msg);
				}
			});
		}
		
		// 打开新的网页
		@JavascriptInterface
		public void nativePopVC(final String URL){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Logger.d(TAG, "nativePopVC","URL="+URL);
					CustomUtil.skip2WebActivity(WebActivity.this, URL);
				}
			});
		}
		
		// 是否隐藏标头
		@JavascriptInterface
		public void nativeHiddenTitle(final String needTitle){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeHiddenTitle;
					msg.obj = needTitle;
					mHandler.sendMessage(msg);
				}
			});
		}
		
		// 是否显示后退
		@JavascriptInterface
		public void nativeShowBack(final String needBack){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeShowBack;
					msg.obj = needBack;
					mHandler.sendMessage(msg);
				}
			});
		}
		
		// 是否叉号
		@JavascriptInterface
		public void nativeShowClose(final String needClose){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeShowClose;
					msg.obj = needClose;
					mHandler.sendMessage(msg);
				}
			});
		}

		// 提供当前登录人的userid给h5
		@JavascriptInterface
		public void nativeGetUserId(){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					// Sends the logged-in user id from App.user to the page's setSessionUser
					// function.
					mWebView.loadUrl("javascript:setSessionUser('"+App.user.getUserid()+"')");
				}
			});
		}
		
		// 校验token失败
		@JavascriptInterface
		public void nativeCheckTokenFail(final String errorflag,final String errormsg){
			// The strings travel in a Bundle because a Message has only one obj slot; the handler
			// reads "errormsg" for the dialog.
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_checkTokenFail;
					Bundle bundle = new Bundle();
					bundle.putString("errorflag", errorflag);
					bundle.putString("errormsg", errormsg);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			});
		}
		
		// 退出登录，清理数据，跳入登录页面
		@JavascriptInterface
		public void nativeLogout(){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					mHandler.sendEmptyMessage(MSG_nativeLogout);
				}
			});
		}
		
		// 刷新上一个web
		@JavascriptInterface
		public void nativeRefreshLastWeb(final String matchviewurl){
			// Logging runs on the bridge thread; the message is sent from the UI thread after
			// posting.
			Logger.d(TAG, "nativeRefreshLastWeb","matchviewurl="+matchviewurl);
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeRefreshLastWeb;
					msg.obj = matchviewurl;
					mHandler.sendMessage(msg);
				}
			});
		}
		
		// 已知刷新类型,刷新上一个web
		@JavascriptInterface
		public void nativeRefreshNotify(final String refreshtype,final String param){
			Logger.d(TAG, "nativeRefreshNotify","refreshtype="+refreshtype+", param="+param);
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeRefreshNotify;
					Bundle bundle = new Bundle();
					bundle.putString("refreshtype", refreshtype);
					bundle.putString("param", param);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			});
		}
		
		// 播放控制
		@JavascriptInterface
		public void nativeVideoplayControl(final String type){
			Logger.d(TAG, "nativeVideoplayControl","type="+type);
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeVideoplayControl;
					msg.obj = type;
					mHandler.sendMessage(msg);
				}
			});
		}
		
		// 打开教师的讲座
		@JavascriptInterface
		public void nativeLpInfoForTeacher(final String livevideoplanid){
			Logger.d(TAG, "nativeLpInfoForTeacher","livevideoplanid="+livevideoplanid);
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Intent intent = new Intent(context, TModuleActivity.class);
					intent.putExtra("is_complete", false);
					intent.putExtra("course_id", livevideoplanid);
					context.startActivity(intent);
				}
			});
		}
		
		// 进入课堂问答处
		@JavascriptInterface
		public void nativeTsmTchUserask(final String trainsubjectmissionid){
			Logger.d(TAG, "nativeTsmTchUserask","trainsubjectmissionid="+trainsubjectmissionid);
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Intent intent = new Intent(context, TAnswerActivity.class);
					intent.putExtra("course_id", trainsubjectmissionid);
					intent.putExtra("is_weekend", true);
					context.startActivity(intent);
				}
			});
		}
		
		// 视频的用户预览数
		@JavascriptInterface
		public void videodetail(final String homeeduid){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					mWebView.loadUrl("javascript:videouserview('"+homeeduid+"','"+App.user.getUserid()+"')");
				}
			});
		}
		// 资讯的用户预览数
		@JavascriptInterface
		public void newsdetail(final String newid){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					mWebView.loadUrl("javascript:newsuserview('"+newid+"','"+App.user.getUserid()+"')");
				}
			});
		}

		@JavascriptInterface
		public void setActiveIndex(final String activeIndex){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					// Assigned on the UI thread, the same thread that reads it in goBack and
					// onKeyDown.
					mActiveIndex = activeIndex;
				}
			});
		}

		@JavascriptInterface
		public void transUserid(){
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					mWebView.loadUrl("javascript:setSessionUser('"+App.user.getUserid()+"')");
				}
			});
		}
		
		@JavascriptInterface
		public void nativeCurrentToken(final String setmethod){
			Logger.d(TAG, "nativeCurrentToken","setmethod="+setmethod);
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					// The token is sent only when CustomUtil.mayGetToken accepts the current URL,
					// the launch URL and the method name; the page chooses the JavaScript function
					// name that receives App.token's value.
					if (!CustomUtil.mayGetToken(mWebView.getUrl(), getIntent().getStringExtra("webview_url"), setmethod)) {
						return;
					}
					mWebView.loadUrl("javascript:"+setmethod+"('"+App.token.getToken()+"')");
				}
			});
		}
		
		@JavascriptInterface
		public void getParamsFromServer(final String imgUrl,final String contentBrief){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Logger.d(TAG, "getParamsFromServer","contentBrief="+contentBrief+", imgUrl="+imgUrl);
					// Stored for later use; nothing shown in this activity reads mImgUrl or
					// mContentBrief after they are set.
					mImgUrl = imgUrl;
					mContentBrief = contentBrief;
				}
			});
		}
		
		@JavascriptInterface
		public void startOtherActivity(final String activityName){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// Runs only when CustomUtil.isLoadedHost accepts the current and launch URLs.
					// The class is then looked up by the page-given name; a name that cannot be
					// found is logged and ignored.
					if (!CustomUtil.isLoadedHost(mWebView.getUrl(), getIntent().getStringExtra("webview_url"))) {
						return;
					}
					Class cls = null;
					try {
						cls = Class.forName(activityName);
					} catch (ClassNotFoundException e) {
						Logger.d(TAG, "startOtherActivity", "class not found"+activityName);
						e.printStackTrace();
						return;
					}
					WebActivity.this.startActivity(new Intent(WebActivity.this, cls));
				}
			});
		}
		
		@JavascriptInterface
		public void closeCurrentActivity(){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Logger.d(TAG, "closeCurrentActivity", "");
					WebActivity.this.finish();
				}
			});
		}
		
		//H5点击回主页
		@JavascriptInterface
		public void nativeHome(){
			Logger.d(TAG, "nativeHome", "");
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// NEW_TASK|CLEAR_TASK drops every activity in the task, including this one,
					// and starts the home screen fresh.
					WebActivity.this.startActivity(new Intent(context, HomeActivityLocal.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
				}
			});
		}

		@JavascriptInterface
		public void nativeSavepic(final String picpath){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(picpath)) {
						// The local name comes from ImageCacheUtils and the file is saved under
						// Constants.DOWNLOAD_IMAGE_DIR; an empty or null path starts no task.
						String fileName = ImageCacheUtils.getDownloadImageName(picpath);
						downloadFileTask = new DownloadFileTask(picpath,Constants.DOWNLOAD_IMAGE_DIR + "/" + fileName, fileName).execute();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void nativeUploadImg(final int type,int number){
			Logger.d(TAG, "nativeUploadImg","type="+type+", number="+number);
			// Set on the bridge thread before posting, so the album limit is already in place when
			// the dialog's choice opens the album.
			maxPicNum = number;
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					promptDialog(type);
				}
			});
		}
		
		@JavascriptInterface
		public void nativeEntryLive(String thirdAccessToken, String lvname, String lpname, String livevideoplanid) {
			// Copied into final locals so the posted Runnable can capture them; the four values
			// are passed to PanoLivingActivity as extras of the same names.
			final String thirdAccessToken2 = thirdAccessToken;
			final String lvname2 = lvname;
			final String lpname2 = lpname;
			final String livevideoplanid2 = livevideoplanid;
			mWebView.post(new Runnable(){
				@Override
				public void run() {
					Intent intent = new Intent(WebActivity.this, PanoLivingActivity.class);
					intent.putExtra("thirdAccessToken", thirdAccessToken2);
					intent.putExtra("lvname", lvname2);
					intent.putExtra("lpname", lpname2);
					intent.putExtra("livevideoplanid", livevideoplanid2);
					startActivityForResult(intent, 2222);
				}
			});
		}
	}
	
	/**
	 * Saves a page image: a progress dialog appears before the work starts, the download runs on
	 * the worker thread, and the page's savePicResule receives "1" on success or "0" on failure.
	 */
	private class DownloadFileTask extends AsyncTask<Void, Void, Boolean> {

		private String url;
		private String fileName;
		private String localPath;
		public DownloadFileTask(String url, String loacalPath,String fileName) {
			this.url = url;
			this.localPath = loacalPath;
			this.fileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在下载图片...");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.d("test","test.localPath="+localPath);
			
			// An existing file at the target path counts as success without downloading, so saving
			// the same image twice reports "1" both times.
			if (localPath!=null && new File(localPath).exists()) {
				return true;
			}
			downloadFile = new DownloadFile(url, localPath);
			return downloadFile.downloadFile();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			hideProgressDialog();
			String resultFlag = "1";
			if(result){
				File file = new File(localPath);
				// On success CustomUtil.checkFile is given the saved file before the result is
				// reported to the page.
				CustomUtil.checkFile(WebActivity.this, file);
			}else{
				resultFlag = "0";
			}
			mWebView.loadUrl("javascript:savePicResule('"+resultFlag+"')");
		}
	}
}
