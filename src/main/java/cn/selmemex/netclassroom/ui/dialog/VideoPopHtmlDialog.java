/*
 * Shows a fixed-size, non-cancelable dialog that loads a given URL in an HTML5WebView and exposes
 * a JavaScript bridge named "contact" so the page can drive native behaviour. Bridge calls arrive
 * off the UI thread, so each one first posts a Runnable to the WebView. Some then act at once:
 * they start activities or call back into the page through javascript: URLs that carry the user id
 * or token. Others wrap their arguments in a Message for mHandler, which toggles the title, back
 * and close views, shows the token-conflict dialog, logs out, or posts EventBus events. When the
 * page asks to close, the dialog dismisses itself and then calls the listener passed to the
 * constructor.
 */
package cn.selmemex.netclassroom.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.activity.TModuleActivity;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.RefreshNotifyEvent;
import cn.selmemex.netclassroom.event.ReloadWebEvent;
import cn.selmemex.netclassroom.event.VideoPlayEvent;
import cn.selmemex.netclassroom.ui.view.HTML5WebView;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog whose content is a web page. All native effects it produces are requested by that page
 * through the inner Contact bridge.
 */
public class VideoPopHtmlDialog extends Dialog {

    private static final String TAG = "VideoPopHtmlDialog";
    /**
     * Used for sizing, starting activities and file access. It must be an Activity, because
     * onCreate casts it to reach the window manager.
     */
    private Context context;
    /**
     * May be null. It is checked before onDismiss is called.
     */
    private OnVideoPopHtmlDialogListener onVideoPopHtmlDialogListener;
    private HTML5WebView mWebView;
    private RelativeLayout mContentRl;
    /**
     * Loaded once in onCreate. It is also the reference URL passed to CustomUtil's checks before
     * the token is handed out or an activity is started by name.
     */
    private String url;//页面加载的url

    //handler message
    private static final int MSG_HIDE_LOADING_VIEW = 1;
    /**
     * Each value is a msg.what code and selects exactly one case in mHandler.handleMessage. They
     * must stay distinct.
     */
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
    private static final int MSG_nativeClosePopHtmlView = 13;

    /**
     * Written only by mHandler. All three flags start false until the page first calls the
     * matching bridge method.
     */
    private boolean needTitle;//是否需要标题
    private boolean needBack;//是否需要返回按钮
    private boolean needClose;//是否需要关闭按钮
    private String title;//标题


    /**
     * Only stores the arguments. The web view is built and the window is sized in onCreate, which
     * runs when the dialog is first shown.
     */
    public VideoPopHtmlDialog(Context context, int theme, String url, OnVideoPopHtmlDialogListener onVideoPopHtmlDialogListener) {
        super(context, theme);
        this.context = context;
        this.onVideoPopHtmlDialogListener = onVideoPopHtmlDialogListener;
        this.url = url;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(getContext(), R.layout.dialog_video_pop_html, null);
        mContentRl = (RelativeLayout) inflate.findViewById(R.id.content_rl);
        //网页
        mWebView = new HTML5WebView(context);
        mWebView.loadUrl(url);
        // Page script reaches the Contact methods as window.contact. On current Android versions,
        // only methods marked @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(new Contact(), "contact");
        mWebView.hideTitle();
        // The web view's wrapping layout, not the WebView itself, goes into content_rl, so the
        // HTML5WebView title bar and loading view come with it.
        mContentRl.addView(mWebView.getLayout());

        // Must come before setContentView. Requesting a window feature after content has been set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(inflate);

        if (Build.VERSION.SDK_INT > 9) {
            // Installs a permit-all StrictMode thread policy on the current thread, so disk or
            // network work on it is no longer flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        float density = getDensity(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = ((Activity) context).getWindowManager();
        manager.getDefaultDisplay().getMetrics(dm);
        Logger.d(TAG, "onCreate", "density=" + density + ", metric.widthPixels=" + dm.widthPixels
                + ", metric.heightPixels=" + dm.heightPixels);
        // The longer screen side always becomes the width and the shorter side the height, so the
        // dialog stays landscape-shaped in either orientation. Example at density 3 on 1080x1920:
        // width = 1920 - (int)(300.5) = 1620, height = 1080 - (int)(210.5) = 870.
        if (dm.widthPixels > dm.heightPixels) {
            // Adding 0.5f before the int cast rounds the dp margin to the nearest pixel. For
            // example, 100 * 2.75 = 275.0 gives 275, and 70 * 1.5 = 105.0 gives 105.
            params.width = dm.widthPixels - (int) (100 * density + 0.5f);
            params.height = dm.heightPixels - (int) (70 * density + 0.5f);
        } else {
            params.width = dm.heightPixels - (int) (100 * density + 0.5f);
            params.height = dm.widthPixels - (int) (70 * density + 0.5f);
        }
        Logger.d(TAG, "onCreate", "params.width=" + params.width + ", params.height=" + params.height);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Back presses and taps outside do not close the dialog. The page's close calls, or an
        // outside dismiss(), do.
        setCancelable(false);
    }

    /**
     * Deletes the stored "user" file. It keeps the last login account but blanks its password, so
     * the login screen can prefill the account without it. It then starts LoginActivity in a new,
     * cleared task, which empties the back stack.
     */
    private void logout() {
        FileUtil.deleteFile(context.getFilesDir() + "/" + "user");
        Account account = (Account) FileUtil.getObjFromFile(context,
                "last_login_acount");
        // If no last account was saved, only the file deletion and the LoginActivity start happen.
        if (account != null) {
            account.setPassword("");
            App.account = account;
            FileUtil.saveObjectToFile(context, "last_login_acount",
                    account);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the dp-to-pixel factor from the context's resources. The sizing in onCreate
     * multiplies its dp margins by this value.
     */
    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    protected void goBack() {

    }

    private void closeCurrentWeb() {
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the dialog. Bridge
     * callbacks are already on the UI thread after mWebView.post, so each message adds one more
     * queue hop before it is handled.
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
                    title = (String) msg.obj;
                    mWebView.setTitle(title);
                    break;
                case MSG_nativeHiddenTitle:
                    Logger.d(TAG, "MSG_nativeHiddenTitle", "");
                    // Only the string "1" hides the title. Null, empty or any other value shows
                    // it.
                    String needTitle = (String) msg.obj;
                    if (!TextUtils.isEmpty(needTitle) && "1".equals(needTitle)) {
                        VideoPopHtmlDialog.this.needTitle = false;
                    } else {
                        VideoPopHtmlDialog.this.needTitle = true;
                    }
                    mWebView.showTitleLayout(VideoPopHtmlDialog.this.needTitle);
                    break;
                case MSG_nativeShowBack:
                    Logger.d(TAG, "MSG_nativeShowBack", "");
                    // Only "0" hides the back view. Null, empty or any other value shows it.
                    String needBack = (String) msg.obj;
                    if (!TextUtils.isEmpty(needBack) && "0".equals(needBack)) {
                        VideoPopHtmlDialog.this.needBack = false;
                    } else {
                        VideoPopHtmlDialog.this.needBack = true;
                    }
                    mWebView.showBackView(VideoPopHtmlDialog.this.needBack);
                    break;
                case MSG_nativeShowClose:
                    Logger.d(TAG, "MSG_nativeShowClose", "");
                    // The reverse default: only "1" shows the close view, and anything else hides
                    // it.
                    String needClose = (String) msg.obj;
                    if (!TextUtils.isEmpty(needClose) && "1".equals(needClose)) {
                        VideoPopHtmlDialog.this.needClose = true;
                    } else {
                        VideoPopHtmlDialog.this.needClose = false;
                    }
                    mWebView.showLeftCloseView(VideoPopHtmlDialog.this.needClose);
                    break;
                case MSG_checkTokenFail:
                    Logger.d(TAG, "MSG_checkTokenFail", "");
                    Bundle bundle = msg.getData();
                    bundle.getString("errorflag");
                    String errormsg = bundle.getString("errormsg");
                    // A shared static flag, set before the dialog is shown, so repeated token
                    // failures from this or other pages produce a single conflict dialog.
                    if (!Result.isShowConflictDialog) {
                        Result.isShowConflictDialog = true;
                        Result.showConflictDialog(context, null, errormsg);
                    }
                    break;
                case MSG_nativeLogout:
                    logout();
                    break;
                case MSG_nativeRefreshLastWeb:
                    String matchviewurl = (String) msg.obj;
                    // Posted on the default EventBus. Which screens reload depends on the
                    // subscribers of ReloadWebEvent.
                    EventBus.getDefault().post(new ReloadWebEvent(matchviewurl));
                    break;
                case MSG_nativeRefreshNotify:
                    Logger.d(TAG, "MSG_nativeRefreshNotify", "");
                    Bundle b = msg.getData();
                    String refreshType = b.getString("refreshtype");
                    String param = b.getString("param");
                    EventBus.getDefault().post(new RefreshNotifyEvent(refreshType, param));
                    break;
                case MSG_nativeVideoplayControl:
                    Logger.d(TAG, "MSG_nativeVideoplayControl", "");
                    String type = (String) msg.obj;
                    EventBus.getDefault().post(new VideoPlayEvent(type));
                    break;
                case MSG_nativeClosePopHtmlView:
                    // Dismisses first and then notifies, so the listener runs after the dialog has
                    // started closing.
                    dismiss();
                    if (onVideoPopHtmlDialogListener != null) {
                        onVideoPopHtmlDialogListener.onDismiss();
                    }
                    break;
            }
        }
    };

    /**
     * WebView calls these methods on its own bridge thread, not the UI thread. Each one therefore
     * posts its work through mWebView.post before it touches views or starts activities.
     */
    private final class Contact {
        @JavascriptInterface
        public void nativePlayVideoWithID(final String livevideoplanid) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "nativePlayVideoWithID", "livevideoplanid=" + livevideoplanid);
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, false);
                }
            });
        }

        @JavascriptInterface
        public void nativeReplayVideoWithID(final String livevideoplanid) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, true);
                }
            });
        }

        /**
         * Routed through mHandler to the outer goBack.
         */
        @JavascriptInterface
        public void nativeGoBack() {
            mWebView.post(new Runnable() {
                public void run() {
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
                    Message msg = new Message();
                    msg.what = MSG_nativeEditTitle;
                    msg.obj = title;
                    mHandler.sendMessage(msg);
                }
            });
        }

        @JavascriptInterface
        public void nativePopVC(final String URL) {
            mWebView.post(new Runnable() {
                public void run() {
                    Logger.d(TAG, "nativePopVC", "URL=" + URL);
                    CustomUtil.skip2WebActivity(context, URL);
                }
            });
        }

        @JavascriptInterface
        public void nativeHiddenTitle(final String needTitle) {
            mWebView.post(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeHiddenTitle;
                    msg.obj = needTitle;
                    mHandler.sendMessage(msg);
                }
            });
        }

        @JavascriptInterface
        public void nativeShowBack(final String needBack) {
            mWebView.post(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeShowBack;
                    msg.obj = needBack;
                    mHandler.sendMessage(msg);
                }
            });
        }

        @JavascriptInterface
        public void nativeShowClose(final String needClose) {
            mWebView.post(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeShowClose;
                    msg.obj = needClose;
                    mHandler.sendMessage(msg);
                }
            });
        }

        @JavascriptInterface
        public void nativeGetUserId() {
            mWebView.post(new Runnable() {
                public void run() {
                    mWebView.loadUrl("javascript:setSessionUser('" + App.user.getUserid() + "')");
                }
            });
        }

        @JavascriptInterface
        public void nativeCheckTokenFail(final String errorflag, final String errormsg) {
            mWebView.post(new Runnable() {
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
                    Message msg = new Message();
                    msg.what = MSG_nativeRefreshLastWeb;
                    msg.obj = matchviewurl;
                    mHandler.sendMessage(msg);
                }
            });
        }

        @JavascriptInterface
        public void nativeRefreshNotify(final String refreshtype, final String param) {
            Logger.d(TAG, "nativeRefreshNotify", "refreshtype=" + refreshtype + ", param=" + param);
            mWebView.post(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeRefreshNotify;
                    Bundle b = new Bundle();
                    b.putString("refreshtype", refreshtype);
                    b.putString("param", param);
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
            });
        }

        @JavascriptInterface
        public void nativeVideoplayControl(final String type) {
            Logger.d(TAG, "nativeVideoplayControl", "type=" + type);
            mWebView.post(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeVideoplayControl;
                    msg.obj = type;
                    mHandler.sendMessage(msg);
                }
            });
        }

        @JavascriptInterface
        public void nativeClosePopHtmlView() {
            Logger.d(TAG, "nativeClosePopHtmlView", "");
            mWebView.post(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = MSG_nativeClosePopHtmlView;
                    mHandler.sendMessage(msg);
                }
            });
        }

        @JavascriptInterface
        public void nativeLpInfoForTeacher(final String livevideoplanid) {
            mWebView.post(new Runnable() {
                public void run() {
                    Intent intent = new Intent(context, TModuleActivity.class);
                    intent.putExtra("is_complete", false);
                    intent.putExtra("course_id", livevideoplanid);
                    context.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void videodetail(final String homeeduid) {
            mWebView.post(new Runnable() {
                public void run() {
                    mWebView.loadUrl("javascript:videouserview('" + homeeduid + "','" + App.user.getUserid() + "')");
                }
            });
        }

        @JavascriptInterface
        public void newsdetail(final String newid) {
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
            Logger.d(TAG, "nativeCurrentToken", "setmethod=" + setmethod);
            mWebView.post(new Runnable() {
                public void run() {
                    if (!CustomUtil.mayGetToken(mWebView.getUrl(), url, setmethod)) {
                        return;
                    }
                    mWebView.loadUrl("javascript:" + setmethod + "('" + App.token.getToken() + "')");
                }
            });
        }

        @JavascriptInterface
        public void startOtherActivity(final String activityName) {
            mWebView.post(new Runnable() {
                public void run() {
                    if (!CustomUtil.isLoadedHost(mWebView.getUrl(), url)) {
                        return;
                    }
                    Class activityClass;
                    try {
                        activityClass = Class.forName(activityName);
                        Intent intent = new Intent(context, activityClass);
                        context.startActivity(intent);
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
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
                    context.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void closeCurrentWeb() {
            Log.d(TAG, "closeCurrentWeb");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeClosePopHtmlView);
                }
            });
        }

        @JavascriptInterface
        public void hideLoadingView() {
            mWebView.post(new Runnable() {
                public void run() {
                    mWebView.hideLoadingView();
                }
            });
        }

    }

    /**
     * onDismiss is called only when the page closes the dialog through the bridge, after dismiss()
     * has run.
     */
    public interface OnVideoPopHtmlDialogListener {
        public void onDismiss();
    }
}
