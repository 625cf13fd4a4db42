/*
 * Hosts a web page in a non-cancelable, full-height dialog docked on the right, and lets that page
 * drive native behaviour through the Contact object registered under the JavaScript name
 * "contact". JavaScript calls arrive on the WebView's bridge thread, and each Contact method posts
 * a Runnable to the web view so its work runs on the UI thread. Some of these Runnables act
 * directly, such as starting activities, dialing, or injecting javascript: URLs. Others send a
 * message code to mHandler, which updates shared fields such as title and the need flags, posts
 * EventBus events, logs out, or closes the dialog. Both the close icon and the page's close
 * request dismiss the dialog and then notify OnExamMarkSubjectDialogListener.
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
import android.widget.ImageView;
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
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class ExamMarkSubjectDialog extends Dialog {

	private final static String TAG = "ExamMarkSubjectDialog";

	/**
	 * Message codes for mHandler; each must be distinct because handleMessage switches on msg.what
	 * alone.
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

	private TextView mTitleTv;
	private ImageView mCloseIv;
	private RelativeLayout mContentRl;

	/**
	 * url is the address loaded in onCreate and also the reference host for isFromLoadedHost;
	 * dialogTitle is shown in the dialog's own title view.
	 */
	private String title, url, dialogTitle;

	/**
	 * Set in handleMessage from string flags sent by the page, then pushed to the web view's
	 * title, back and close controls.
	 */
	private boolean needTitle;
	private boolean needBack;
	private boolean needClose;

	private HTML5WebView mWebView;
	private Context context;
	private OnExamMarkSubjectDialogListener onExamMarkSubjectDialogListener;

	public ExamMarkSubjectDialog(Context context, int theme,
			String url, String dialogTitle,
			OnExamMarkSubjectDialogListener dialogListener) {
		// Only stores its arguments; the web view is created later, in onCreate.
		super(context, theme);
		this.context = context;
		this.onExamMarkSubjectDialogListener = dialogListener;
		this.url = url;
		this.dialogTitle = dialogTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = View.inflate(getContext(),
				R.layout.dialog_exam_mark_original_subject_html, null);
		mContentRl = (RelativeLayout) view.findViewById(R.id.content_rl);
		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
		mCloseIv = (ImageView) view.findViewById(R.id.close_iv);

		mTitleTv.setText(dialogTitle);

		// The web view is created and starts loading here, and the page reaches the bridge as
		// window.contact.
		mWebView = new HTML5WebView(context);
		mWebView.loadUrl(url);
		mWebView.addJavascriptInterface(new Contact(), "contact");
		// The web view's own title bar is hidden because the dialog's title_tv shows dialogTitle
		// instead.
		mWebView.hideTitle();

		// The layout returned by HTML5WebView.getLayout(), not the bare web view, goes into
		// content_rl.
		mContentRl.addView(mWebView.getLayout());

		// Has to precede setContentView, since window features cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);

        // Swaps the calling thread's StrictMode policy for a permit-all one on API levels above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();

		float density = getDensity(context);
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		Logger.d(TAG, "onCreate", "density=" + density + ", metric.widthPixels="
				+ metric.widthPixels + ", metric.heightPixels="
				+ metric.heightPixels);

		// Full display height in pixels with right gravity below gives a right-docked panel; the
		// width is left as the theme defines it.
		params.height = metric.heightPixels;
		Logger.d(TAG, "onCreate", "params.width=" + params.width
				+ ", params.height=" + params.height);

		params.gravity = Gravity.RIGHT;
		dialogWindow.setAttributes(params);
		// Back and outside touches cannot close the dialog, so only the close icon or the page's
		// close calls can.
		this.setCancelable(false);

		mCloseIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Loading is stopped first, and the web view is destroyed only after dismiss, so
				// it is not torn down while still on screen; the listener runs last.
				mWebView.stopLoading();
				dismiss();
				mWebView.destroy();
				if (onExamMarkSubjectDialogListener != null) {
					onExamMarkSubjectDialogListener.onDismiss();
				}
			}
		});

	}

	protected void goBack() {

	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs the
	 * dialog, so every case here runs on that thread.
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
				// The latest page title is kept in the field as well as shown.
				title = (String) msg.obj;
				mWebView.setTitle(title);
				break;

			case MSG_nativeHiddenTitle:
				Logger.d(TAG, "MSG_nativeHiddenTitle", "");
				String nt = (String) msg.obj;

				// Only the exact string "1" hides the title; null, empty, "0" or any other value
				// shows it.
				if (TextUtils.isEmpty(nt) == false && "1".equals(nt)) {
					needTitle = false;
				} else {
					needTitle = true;
				}
				mWebView.showTitleLayout(needTitle);
				break;

			case MSG_nativeShowBack:
				Logger.d(TAG, "MSG_nativeShowBack", "");
				String nb = (String) msg.obj;
				// Only the exact string "0" hides the back control; null or empty shows it.
				if (TextUtils.isEmpty(nb) == false && "0".equals(nb)) {
					needBack = false;
				} else {
					needBack = true;
				}
				mWebView.showBackView(needBack);
				break;

			case MSG_nativeShowClose:
				Logger.d(TAG, "MSG_nativeShowClose", "");
				String nc = (String) msg.obj;
				// Only the exact string "1" shows the close control; null or empty hides it, which
				// is the reverse default of the back control.
				if (TextUtils.isEmpty(nc) == false && "1".equals(nc)) {
					needClose = true;
				} else {
					needClose = false;
				}
				mWebView.showLeftCloseView(needClose);
				break;

			case MSG_checkTokenFail:
				Logger.d(TAG, "MSG_checkTokenFail", "");
				Bundle bundle8 = msg.getData();
				String errorflag = bundle8.getString("errorflag");
				String errormsg = bundle8.getString("errormsg");

				// The static flag is set before the conflict dialog opens, so further token
				// failures do nothing while it stays true.
				if (Result.isShowConflictDialog == false) {
					Result.isShowConflictDialog = true;
					Result.showConflictDialog(context, null, errormsg);
				}

				break;

			case MSG_nativeLogout:
				logout();
				break;

			case MSG_nativeRefreshLastWeb:
				// The page's match URL is broadcast through EventBus for whichever subscribers
				// reload matching pages.
				EventBus.getDefault().post(new ReloadWebEvent((String) msg.obj));
				break;

			case MSG_nativeRefreshNotify:
				Logger.d(TAG, "MSG_nativeRefreshNotify", "");
				Bundle bundle11 = msg.getData();
				// These keys must match the ones nativeRefreshNotify writes into the bundle.
				String refreshtype = bundle11.getString("refreshtype");
				String param = bundle11.getString("param");
				EventBus.getDefault().post(
						new RefreshNotifyEvent(refreshtype, param));
				break;

			case MSG_nativeVideoplayControl:
				Logger.d(TAG, "MSG_nativeVideoplayControl", "");
				EventBus.getDefault()
						.post(new VideoPlayEvent((String) msg.obj));
				break;

			case MSG_nativeClosePopHtmlView:
				// Closes the dialog the same way the close icon does, dismissing first and then
				// calling the listener.
				dismiss();
				if (onExamMarkSubjectDialogListener != null) {
					onExamMarkSubjectDialogListener.onDismiss();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Deletes the "user" file under the app's files directory. It then reloads the saved last
	 * account, blanks its password, sets it as App.account and saves it back. If no saved account
	 * exists, only the file is deleted before the login screen opens.
	 */
	private void logout() {
		FileUtil.deleteFile(context.getFilesDir() + "/user");
		Account account = (Account) FileUtil.getObjFromFile(context,
				"last_login_acount");
		if (account != null) {
			account.setPassword("");
			App.account = account;
			FileUtil.saveObjectToFile(context, "last_login_acount", account);
		}
		// NEW_TASK together with CLEAR_TASK makes LoginActivity the root of a fresh task and
		// removes the activities already there; NEW_TASK is also needed when the context is not an
		// Activity.
		context.startActivity(new Intent(context, LoginActivity.class).setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	private void closeCurrentWeb() {
	}

	private final class Contact {
		/**
		 * 点播
		 */
		@JavascriptInterface
		public void nativePlayVideoWithID(final String livevideoplanid) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Logger.d(TAG, "nativePlayVideoWithID",
							"livevideoplanid=" + livevideoplanid);
					// The false flag selects on-demand playback; nativeReplayVideoWithID passes
					// true for replay of the same plan ID.
					CustomUtil.skip2VideoActivity(context, livevideoplanid,
							false);
				}
			});
		}

		/**
		 * 回看
		 */
		@JavascriptInterface
		public void nativeReplayVideoWithID(final String livevideoplanid) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					CustomUtil.skip2VideoActivity(context, livevideoplanid,
							true);
				}
			});
		}

		/**
		 * 返回上次h5
		 */
		@JavascriptInterface
		public void nativeGoBack() {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// Takes two hops: a post to the UI thread, then a message to mHandler, which
					// calls goBack.
					mHandler.sendEmptyMessage(MSG_nativeGoBack);
				}
			});
		}

		/**
		 * 关闭当前h5
		 */
		@JavascriptInterface
		public void nativeCloseCurrentWeb() {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(MSG_nativeCloseCurrentWeb);
				}
			});
		}

		/**
		 * 修改当前h5标题
		 */
		@JavascriptInterface
		public void nativeEditTitle(final String title) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeEditTitle;
					msg.obj = title;
					mHandler.sendMessage(msg);
				}
			});
		}

		/**
		 * 跳转到另一URL的h5
		 */
		@JavascriptInterface
		public void nativePopVC(final String URL) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Logger.d(TAG, "nativePopVC", "URL=" + URL);
					// Opens the given URL in a separate web activity rather than in this dialog.
					CustomUtil.skip2WebActivity(context, URL);
				}
			});
		}

		/**
		 * 隐藏H5标题
		 */
		@JavascriptInterface
		public void nativeHiddenTitle(final String needTitle) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeHiddenTitle;
					msg.obj = needTitle;
					mHandler.sendMessage(msg);
				}
			});
		}

		/**
		 * 原生H5返回键
		 */
		@JavascriptInterface
		public void nativeShowBack(final String needBack) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeShowBack;
					msg.obj = needBack;
					mHandler.sendMessage(msg);
				}
			});
		}

		/**
		 * 原生H5关闭键
		 */
		@JavascriptInterface
		public void nativeShowClose(final String needClose) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeShowClose;
					msg.obj = needClose;
					mHandler.sendMessage(msg);
				}
			});
		}

		/**
		 * 向html返回userid
		 */
		@JavascriptInterface
		public void nativeGetUserId() {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// Calls the page function setSessionUser with the current user ID inside
					// single quotes in a javascript: URL.
					mWebView.loadUrl("javascript:setSessionUser('"
							+ App.user.getUserid() + "')");
				}
			});
		}

		/**
		 * 校验token已失效
		 */
		@JavascriptInterface
		public void nativeCheckTokenFail(final String errorflag,
				final String errormsg) {
			// Both strings travel in a Bundle because the message carries two values; only
			// errormsg reaches the conflict dialog.
			mWebView.post(new Runnable() {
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

		/**
		 * 退出登录
		 */
		@JavascriptInterface
		public void nativeLogout() {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(MSG_nativeLogout);
				}
			});
		}

		/**
		 * 刷新指定的h5
		 *
		 * @param matchviewurl
		 *            需要刷新h5的url地址
		 */
		@JavascriptInterface
		public void nativeRefreshLastWeb(final String matchviewurl) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeRefreshLastWeb;
					msg.obj = matchviewurl;
					mHandler.sendMessage(msg);
				}
			});
		}

		/**
		 * 通知刷新
		 *
		 * @param refreshtype
		 *            更新类型
		 * @param param
		 *            更新内容
		 */
		@JavascriptInterface
		public void nativeRefreshNotify(final String refreshtype,
				final String param) {
			// This log runs on the bridge thread, before the post to the UI thread.
			Logger.d(TAG, "nativeRefreshNotify", "refreshtype=" + refreshtype
					+ ", param=" + param);
			mWebView.post(new Runnable() {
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

		/**
		 * H5 controll app video play status
		 *
		 * @param type
		 *            视频操作类型
		 */
		@JavascriptInterface
		public void nativeVideoplayControl(final String type) {
			Logger.d(TAG, "nativeVideoplayControl", "type=" + type);
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeVideoplayControl;
					msg.obj = type;
					mHandler.sendMessage(msg);
				}
			});
		}

		/**
		 * 关闭H5弹出view
		 */
		@JavascriptInterface
		public void nativeClosePopHtmlView() {
			Logger.d(TAG, "nativeClosePopHtmlView", "");
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_nativeClosePopHtmlView;
					mHandler.sendMessage(msg);
				}
			});
		}

		/**
		 * 老师跳转到课堂
		 */
		@JavascriptInterface
		public void nativeLpInfoForTeacher(final String livevideoplanid) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// Opens TModuleActivity with is_complete set to false and the plan ID as
					// course_id.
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
					// Calls videouserview with the given ID and the current user ID, each in
					// single quotes.
					mWebView.loadUrl("javascript:videouserview('" + homeeduid
							+ "','" + App.user.getUserid() + "')");
				}
			});
		}

		@JavascriptInterface
		public void newsdetail(final String newid) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// Calls newsuserview with the news ID and the current user ID, each in single
					// quotes.
					mWebView.loadUrl("javascript:newsuserview('" + newid + "','"
							+ App.user.getUserid() + "')");
				}
			});
		}

		@JavascriptInterface
		public void transUserid() {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:setSessionUser('"
							+ App.user.getUserid() + "')");
				}
			});
		}

		/**
		 * 向H5回传Token
		 *
		 * @param setmethod
		 *            Token回传方法名
		 */
		@JavascriptInterface
		public void nativeCurrentToken(final String setmethod) {
			Logger.d(TAG, "nativeCurrentToken", "setmethod=" + setmethod);
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// The token is sent only if setmethod is non-null and the current page's host
					// matches the loaded url's host. setmethod must also look like a dotted
					// identifier: its first character a letter, underscore or $, followed by
					// letters, digits, _, $ or dots. "app.setToken" passes, while "f('x')" fails
					// on the parentheses.
					if (setmethod == null
							|| !setmethod.matches("[A-Za-z_$][A-Za-z0-9_$.]*")
							|| !isFromLoadedHost()) {
						return;
					}
					mWebView.loadUrl("javascript:" + setmethod + "('"
							+ App.token.getToken() + "')");
				}
			});
		}

		/**
		 * 跳转到别的Activity，需要的参数是包名，类名
		 */
		@JavascriptInterface
		public void startOtherActivity(final String activityName) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Requires a same-host page, a class found by fully qualified name, and a
						// subclass of Activity; anything else returns without starting it, and an
						// unknown name is logged.
						if (!isFromLoadedHost()) {
							return;
						}
						Class clazz = Class.forName(activityName);
						if (!Activity.class.isAssignableFrom(clazz)) {
							return;
						}
						context.startActivity(new Intent(context, clazz));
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
                @Override
                public void run() {
                    Log.d(TAG, "call->phonenum1=" + phonenum);
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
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
                    // Sends the close-popup code, so this JavaScript method dismisses the whole
                    // dialog.
                    mHandler.sendEmptyMessage(MSG_nativeClosePopHtmlView);
                }
            });
        }

        @JavascriptInterface
        public void hideLoadingView() {

            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Acts directly on the UI thread instead of going through mHandler.
                    mWebView.hideLoadingView();
                }
            });

        }
	}

	/**
	 * Returns true only when both the web view's current URL and the constructor's url are
	 * non-null and their hosts are equal. A page that navigated to another host gives false, and
	 * so does a url with no host. Calls WebView.getUrl, so it is only called from UI-thread
	 * Runnables.
	 */
	private boolean isFromLoadedHost() {
		String current = mWebView.getUrl();
		if (current == null || url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equals(Uri.parse(current).getHost());
	}

	/**
	 * Used only to log the screen density.
	 */
	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Called after the dialog has been dismissed, by the close icon or by the page's close
	 * request.
	 */
	public interface OnExamMarkSubjectDialogListener {
		void onDismiss();
	}
}
