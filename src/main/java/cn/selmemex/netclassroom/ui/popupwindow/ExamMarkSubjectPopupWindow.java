/*
 * Shows a right-side popup that hosts an HTML5WebView loaded with the given URL and gives the page
 * a JavaScript bridge named contact. The page calls bridge methods off the main thread, so each
 * one posts a Runnable to the WebView. Most of those Runnables forward a Message to mHandler,
 * whose switch updates the title and the back and close views, posts EventBus events, logs out or
 * dismisses the popup. A few act inside the Runnable instead, starting activities or calling page
 * JavaScript with the user id or token. Both close paths call dismiss() and then the optional
 * listener.
 */
package cn.selmemex.netclassroom.ui.popupwindow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.selmemex.netclassroom.utils.ScreenUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Width is fixed at 334 dp and height is the full screen height in pixels, and show() anchors the
 * popup to the right edge, so it covers a full-height strip on that side.
 */
public class ExamMarkSubjectPopupWindow extends PopupWindow {

    private TextView mTitleTv;
    private ImageView mCloseIv;
    private RelativeLayout mContentRl;
    private HTML5WebView mWebView;
    private String dialogTitle;
    /**
     * Initial URL; its host is what isTrustedPage compares the current page's host against.
     */
    private String url;
    private Context context;

    private static final String TAG = "ExamMarkSubjectPop";
    /**
     * Message codes for mHandler; bridge calls that need UI work send one of these and carry their
     * argument in obj or in a Bundle, so the values only need to be distinct within this switch.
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
    private static final int MSG_nativeClosePopHtmlView = 13;

    /**
     * Written by mHandler each time the page changes the title or the visibility of the title,
     * back or close views.
     */
    private boolean needClose;
    private boolean needTitle;
    private boolean needBack;
    private String title;

    /**
     * Called after the popup is dismissed, either from the close icon or when the page asks to
     * close the popup.
     */
    public interface OnExamMarkSubjectPopListener {
        void onDismiss();
    }

    private OnExamMarkSubjectPopListener mOnExamMarkSubjectPopListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the popup, so the
     * switch runs there; construct the popup on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_HIDE_LOADING_VIEW:
                    Logger.d(TAG, "MSG_HIDE_LOADING_VIEW", "");
                    mWebView.hideLoadingView();
                    break;

                case MSG_nativeCloseCurrentWeb:
                    Logger.d(TAG, "MSG_nativeCloseCurrentWeb", "");
                    closeCurrentWeb();
                    break;
                case MSG_nativeGoBack:
                    Logger.d(TAG, "MSG_nativeGoBack", "");
                    goBack();
                    break;
                case MSG_nativeEditTitle:
                    Logger.d(TAG, "MSG_nativeEditTitle", "");
                    title = (String) msg.obj;
                    mWebView.setTitle(title);
                    break;
                case MSG_nativeHiddenTitle:
                    Logger.d(TAG, "MSG_nativeHiddenTitle", "");
                    String hiddenTitle = (String) msg.obj;
                    // Only the exact string "1" hides the title; null, empty or any other value
                    // such as "0" shows it.
                    if (!TextUtils.isEmpty(hiddenTitle) && "1".equals(hiddenTitle)) {
                        needTitle = false;
                    } else {
                        needTitle = true;
                    }
                    mWebView.showTitleLayout(needTitle);
                    break;
                case MSG_nativeShowBack:
                    Logger.d(TAG, "MSG_nativeShowBack", "");
                    String showBack = (String) msg.obj;
                    // Only the exact string "0" hides the back view; null, empty or any other
                    // value shows it.
                    if (!TextUtils.isEmpty(showBack) && "0".equals(showBack)) {
                        needBack = false;
                    } else {
                        needBack = true;
                    }
                    mWebView.showBackView(needBack);
                    break;
                case MSG_nativeShowClose:
                    Logger.d(TAG, "MSG_nativeShowClose", "");
                    String showClose = (String) msg.obj;
                    // The default here is the reverse: only the exact string "1" shows the close
                    // view, and null, empty or anything else hides it.
                    if (!TextUtils.isEmpty(showClose) && "1".equals(showClose)) {
                        needClose = true;
                    } else {
                        needClose = false;
                    }
                    mWebView.showLeftCloseView(needClose);
                    break;
                case MSG_checkTokenFail:
                    Logger.d(TAG, "MSG_checkTokenFail", "");
                    Bundle data = msg.getData();
                    String errorflag = data.getString("errorflag");
                    String errormsg = data.getString("errormsg");
                    // The static flag is set before the dialog opens, so while it stays true,
                    // later token failures from this or any other screen open no second conflict
                    // dialog.
                    if (!Result.isShowConflictDialog) {
                        Result.isShowConflictDialog = true;
                        Result.showConflictDialog(context, null, errormsg);
                    }
                    break;
                case MSG_nativeLogout:
                    // 退出当前登录
                    logout();
                    break;
                case MSG_nativeRefreshLastWeb:
                    // Passes the page-supplied URL in a ReloadWebEvent to whatever EventBus
                    // subscribers handle it.
                    String wordUrl = (String) msg.obj;
                    EventBus.getDefault().post(new ReloadWebEvent(wordUrl));
                    break;
                case MSG_nativeRefreshNotify:
                    Logger.d(TAG, "MSG_nativeRefreshNotify", "");
                    Bundle dataNotify = msg.getData();
                    String refreshType = dataNotify.getString("refreshtype");
                    String param = dataNotify.getString("param");
                    EventBus.getDefault().post(new RefreshNotifyEvent(refreshType, param));

                    break;
                case MSG_nativeVideoplayControl:
                    Logger.d(TAG, "MSG_nativeVideoplayControl", "");
                    String type = (String) msg.obj;
                    EventBus.getDefault().post(new VideoPlayEvent(type));
                    break;
                case MSG_nativeClosePopHtmlView:
                    // dismiss() runs before the listener, so onDismiss always sees the popup
                    // already closed.
                    dismiss();
                    if (mOnExamMarkSubjectPopListener != null) {
                        mOnExamMarkSubjectPopListener.onDismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Builds everything up front: it inflates the layout, creates the WebView, starts loading url
     * and registers the bridge, so show() only has to place the finished window.
     */
    public ExamMarkSubjectPopupWindow(Context context, String url, String title, OnExamMarkSubjectPopListener onExamMarkSubjectPopListener) {
        this.context = context;
        // 设置可触
        setFocusable(true);
        setTouchable(true);
        // 设置popwindow 外部可触摸
        setOutsideTouchable(true);
        // 获取屏幕尺寸
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        Logger.d(TAG, "onCreate", "metric.widthPixels=" + metric.widthPixels + ", metric.heightPixels=" + metric.heightPixels);

        // 设置弹窗的宽高
        setWidth((int) ScreenUtil.dip2px(334));
        // Uses the raw pixel height of the display, so the popup spans the whole screen height
        // regardless of the anchor view.
        setHeight(metric.heightPixels);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exam_mark_original_subject_html, null);
        setContentView(view);
        mOnExamMarkSubjectPopListener = onExamMarkSubjectPopListener;
        this.url = url;
        this.dialogTitle = title;
        mContentRl = (RelativeLayout) view.findViewById(R.id.content_rl);
        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        mCloseIv = (ImageView) view.findViewById(R.id.close_iv);

        mTitleTv.setText(title);

        mWebView = new HTML5WebView(context);
        mWebView.loadUrl(url);
        // Registers the bridge under the name contact, so page script reaches it as
        // contact.nativeGoBack(), contact.nativeCurrentToken(...) and so on.
        mWebView.addJavascriptInterface(new Contact(), "contact");
        // The WebView's own title bar is hidden because the native title TextView above already
        // shows the title.
        mWebView.hideTitle();
        mContentRl.addView(mWebView.getLayout());

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnExamMarkSubjectPopListener != null) {
                    mOnExamMarkSubjectPopListener.onDismiss();
                }
            }
        });
    }

    public void show() {
        // The context passed to the constructor must be an Activity, or this cast throws
        // ClassCastException; the decor view is only used as the anchor window for Gravity.RIGHT
        // with no offset.
        showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.RIGHT, 0, 0);
    }

    /**
     * 退出当前登录
     */
    private void logout() {
        // Removes the user file under the app files directory, keeps the last account record with
        // an empty password, and updates App.account to match.
        FileUtil.deleteFile(context.getFilesDir()
                + "/user");

        Account account = (Account) FileUtil.getObjFromFile(
                context, "last_login_acount");
        if (account != null) {
            account.setPassword("");
            App.account = account;
            FileUtil.saveObjectToFile(context, "last_login_acount", account);
        }
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task before
        // LoginActivity starts, so back cannot return to screens behind the login.
        context.startActivity(new Intent(context, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Returns true only when the current WebView URL and the initial url are both non-null and
     * Uri.parse gives the same host for each; a page that has navigated to another host returns
     * false.
     */
    private boolean isTrustedPage() {
        String pageUrl = mWebView.getUrl();
        return pageUrl != null && url != null
                && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost());
    }

    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private void closeCurrentWeb() {
    }

    protected void goBack() {
    }

    /**
     * Js调用
     */
    private final class Contact {

        //侦听Html发起的播放直播请求
        @JavascriptInterface
        public void nativePlayVideoWithID(final String livevideoplanid) {
            // Bridge methods run on a WebView background thread, so all view and context work is
            // posted to the WebView's UI thread first.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "nativePlayVideoWithID", "livevideoplanid=" + livevideoplanid);
                    // The last argument false marks a live request; the replay method below passes
                    // true to the same helper.
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, false);
                }
            });
        }
        // 侦听Html发起的播放回放请求
        @JavascriptInterface
        public void nativeReplayVideoWithID(final String livevideoplanid) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    CustomUtil.skip2VideoActivity(context, livevideoplanid, true);
                }
            });

        }
        // 点击返回按钮
        @JavascriptInterface
        public void nativeGoBack() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The posted Runnable only hands off to mHandler, so the actual work runs in a
                    // later Message turn of the handler's thread.
                    mHandler.sendEmptyMessage(MSG_nativeGoBack);
                }
            });
        }

        // 关闭当前Web界面
        @JavascriptInterface
        public void nativeCloseCurrentWeb() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeCloseCurrentWeb);
                }
            });
        }

        // 编辑当前界面标题，参数格式（String）
        @JavascriptInterface
        public void nativeEditTitle(final String title) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeEditTitle;
                    message.obj = title;
                    mHandler.sendMessage(message);
                }
            });
        }

        // 跳转新的Webview
        @JavascriptInterface
        public void nativePopVC(final String URL) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "nativePopVC", "URL=" + URL);
                    // Opens the URL in a separate web activity rather than navigating inside this
                    // popup.
                    CustomUtil.skip2WebActivity(context, URL);
                }
            });

        }
        // 隐藏Webview 标题
        @JavascriptInterface
        public void nativeHiddenTitle(final String needTitle) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeHiddenTitle;
                    message.obj = needTitle;
                    mHandler.sendMessage(message);
                }
            });

        }

        // 参数为0时隐藏“回退”按钮，其他为显示
        @JavascriptInterface
        public void nativeShowBack(final String needBack) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeShowBack;
                    message.obj = needBack;
                    mHandler.sendMessage(message);
                }
            });

        }

        // 参数为1时显示关闭按钮，其他为隐藏
        @JavascriptInterface
        public void nativeShowClose(final String needClose) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeShowClose;
                    message.obj = needClose;
                    mHandler.sendMessage(message);
                }
            });
        }
        // 返回APP当前登录用户
        @JavascriptInterface
        public void nativeGetUserId() {
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    // Replies by calling the page's setSessionUser function with the current user
                    // id inside single quotes; App.user must be set at this point.
                    mWebView.loadUrl("javascript:setSessionUser('"
                            + App.user.getUserid() + "')");
                }
            });
        }

        // Check Token收到非法信息后调用
        @JavascriptInterface
        public void nativeCheckTokenFail(final String errorflag, final String errormsg) {
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_checkTokenFail;
                    Bundle data = new Bundle();
                    data.putString("errorflag", errorflag);
                    data.putString("errormsg", errormsg);
                    message.setData(data);
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeLogout() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_nativeLogout);
                }
            });
        }

        @JavascriptInterface
        public void nativeRefreshLastWeb(final String matchviewurl) {
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeRefreshLastWeb;
                    message.obj = matchviewurl;
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeRefreshNotify(final String refreshtype,
                                        final String param) {
            // Logged on the bridge thread at call time, before the UI work is posted.
            Logger.d(TAG, "nativeRefreshNotify",
                    "refreshtype=" + refreshtype + ", param=" + param);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeRefreshNotify;
                    Bundle data = new Bundle();
                    data.putString("refreshtype", refreshtype);
                    data.putString("param", param);
                    message.setData(data);
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeVideoplayControl(final String type) {
            Logger.d(TAG, "nativeVideoplayControl", "type=" + type);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeVideoplayControl;
                    message.obj = type;
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeClosePopHtmlView() {
            Logger.d(TAG, "nativeClosePopHtmlView", "");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MSG_nativeClosePopHtmlView;
                    mHandler.sendMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void nativeLpInfoForTeacher(final String livevideoplanid) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Opens TModuleActivity with the page's id passed as course_id and is_complete
                    // set to false.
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
                @Override
                public void run() {
                    // Calls the page's videouserview function with the page-supplied id and the
                    // current user id as two quoted string arguments.
                    mWebView.loadUrl("javascript:videouserview('" + homeeduid + "','" + App.user.getUserid() + "')");
                }
            });
        }

        @JavascriptInterface
        public void newsdetail(final String newid) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Same pattern as videodetail, but calls newsuserview with the news id and the
                    // current user id.
                    mWebView.loadUrl("javascript:newsuserview('" + newid + "','" + App.user.getUserid() + "')");
                }
            });
        }


        @JavascriptInterface
        public void transUserid() {
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    // Same reply as nativeGetUserId: setSessionUser receives the current user id.
                    mWebView.loadUrl("javascript:setSessionUser('" + App.user.getUserid() + "')");
                }
            });
        }

        @JavascriptInterface
        public void nativeCurrentToken(final String setmethod) {
            Logger.d(TAG, "nativeCurrentToken", "setmethod=" + setmethod);
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    // The token is sent only when the current page is on the initial url's host
                    // and setmethod looks like a dotted JavaScript name: a letter, underscore or
                    // dollar, then word characters, dollars or dots. For example app.setToken
                    // passes, while setToken() or a name containing a quote or space fails, and
                    // the method returns without loading anything.
                    if (!isTrustedPage() || setmethod == null
                            || !setmethod.matches("[A-Za-z_$][\\w$.]*")) {
                        return;
                    }
                    // Calls the named page function with the current token as its one quoted
                    // string argument.
                    mWebView.loadUrl("javascript:" + setmethod + "('" + App.token.getToken() + "')");

                }
            });
        }

        @JavascriptInterface
        public void startOtherActivity(final String activityName) {

            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Starts an activity only when the current page is on the initial url's
                        // host.
                        if (!isTrustedPage()) {
                            return;
                        }
                        Class<?> c = Class.forName(activityName);
                        // Classes that do not extend Activity are ignored, so only activity
                        // classes reach startActivity.
                        if (!Activity.class.isAssignableFrom(c)) {
                            return;
                        }
                        // The class comes from the name the page passed, so the page must give the
                        // fully qualified class name.
                        context.startActivity(new Intent(context, c));
                    } catch (ClassNotFoundException e) {
                        Log.d(TAG, "startOtherActivity->class not found" + activityName);
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        Log.d(TAG, "startOtherActivity->activity not found" + activityName);
                    }
                }
            });
        }

        @JavascriptInterface
        public void call(final String phonenum) {
            Log.d(TAG, "call->phonenum=" + phonenum);
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG, "call->phonenum1=" + phonenum);
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
                    context.startActivity(intent);
                }
            });
        }


        /**
         * Unlike the outer closeCurrentWeb method, this bridge method sends
         * MSG_nativeClosePopHtmlView, so it dismisses the popup and notifies the listener.
         */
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
                @Override
                public void run() {
                    // Hides the loading view directly in the posted Runnable and does not go
                    // through mHandler.
                    mWebView.hideLoadingView();
                }
            });
        }
    }
}
