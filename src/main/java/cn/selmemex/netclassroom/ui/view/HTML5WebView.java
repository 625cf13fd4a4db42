/*
 * Inflates its own container from html5_web_view in the constructor and puts itself in the content
 * frame. It enables JavaScript and DOM storage and installs a WebViewClient and a chrome client
 * that share this view's fields. The WebViewClient records the address and clears the error flag
 * when a page starts, hides the loading indicator when a page finishes, and sets the error flag on
 * errors. The chrome client moves full-screen video into a separate frame and sends file-chooser
 * requests to PickPhotoUtil, casting the context to Activity.
 */
package cn.selmemex.netclassroom.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.utils.PickPhotoUtil;

/**
 * WebView 加上标题栏、加载中提示和全屏视频容器。页面放在 getLayout() 返回的布局里，
 * 标题栏的按钮调用宿主页面的 back(View)、close(View)、share(View)。
 * getUrl() 是最近加载或开始显示的页面地址（javascript: 调用不算），页面地址变化时通知 OnUrlChanged
 */
public class HTML5WebView extends WebView {
    private static final String TAG = "HTML5WebView";

    /**
     * The constructor context; the file choosers cast it to Activity.
     */
    private Context mContext;
    private FrameLayout mLayout;
    private FrameLayout mContentView;
    private FrameLayout mCustomViewContainer;
    private View mTitleLayout;
    private TextView mTitleTv;
    private View mLoadingView;
    private View mCustomView;
    /**
     * Held while a full-screen view is shown and invoked on hide so the page can leave full
     * screen.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private MyWebChromeClient mWebChromeClient;

    /**
     * Backs getUrl and is set by loadUrl, setUrl and onPageStarted, so it can differ from the
     * address the base WebView would report.
     */
    private String mUrl;
    /**
     * Cleared when a page starts and set on any error, so after a failed load it stays true until
     * the next page starts.
     */
    private boolean webLoadError = false;
    private OnUrlChanged onUrlChanged;

    public HTML5WebView(Context context) {
        super(context);
        mContext = context;
        // Inflated without a parent; whoever adds getLayout() to a hierarchy gives it its layout
        // params.
        mLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.html5_web_view, null);
        mContentView = (FrameLayout) mLayout.findViewById(R.id.web_content_fl);
        mCustomViewContainer = (FrameLayout) mLayout.findViewById(R.id.web_custom_fl);
        mTitleLayout = mLayout.findViewById(R.id.title_rl);
        mTitleTv = (TextView) mLayout.findViewById(R.id.title_tv);
        mLoadingView = mLayout.findViewById(R.id.web_loading_pb);
        // 放在加载提示的下面
        mContentView.addView(this, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);

        mWebChromeClient = new MyWebChromeClient();
        setWebChromeClient(mWebChromeClient);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Also records navigations the page starts itself, such as link taps, which never
                // pass through loadUrl.
                mUrl = url;
                // Cleared here so an error from the previous page does not carry over; an error
                // reported after this start stays flagged.
                webLoadError = false;
                if (onUrlChanged != null) {
                    onUrlChanged.onUrlChanged(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the indicator whether or not an error was flagged for this page.
                hideLoadingView();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d(TAG, "onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);
                webLoadError = true;
            }
        });
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one full-screen view at a time: a second request is declined at once by telling
            // its callback it was hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.addView(view);
            mCustomViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Ignored when nothing is full screen, so hideCustomView can be called at any time.
            if (mCustomView == null) {
                return;
            }
            mCustomViewContainer.removeView(mCustomView);
            mCustomViewContainer.setVisibility(View.GONE);
            // mCustomView is cleared before the callback, so inCustomView already reports false if
            // the callback leads back into this client.
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
        }

        /**
         * 网页选择图片（5.0 起）
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // The callback goes into a static field of PickPhotoUtil, so a second request made
            // before the first completes replaces it.
            PickPhotoUtil.mFilePathCallback = filePathCallback;
            PickPhotoUtil.pickPhoto((Activity) mContext);
            // Returning true tells WebView that this client handles the request and owns the
            // callback.
            return true;
        }

        /**
         * 网页选择图片（5.0 以前）
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Uses the single-Uri callback field, separate from the array field that
            // onShowFileChooser sets.
            PickPhotoUtil.mFilePathCallback4 = uploadMsg;
            PickPhotoUtil.pickPhoto((Activity) mContext);
        }
    }

    /**
     * Called on every page start with that page's address; there is at most one listener, replaced
     * by setOnUrlChanged.
     */
    public interface OnUrlChanged {
        void onUrlChanged(String url);
    }

    public void setOnUrlChanged(OnUrlChanged onUrlChanged) {
        this.onUrlChanged = onUrlChanged;
    }

    public FrameLayout getLayout() {
        return mLayout;
    }

    /**
     * Replaces the recorded address without loading anything; the next page start overwrites it
     * again.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void loadUrl(String url) {
        // javascript: calls run inside the current page, so loadUrl("javascript:f()") keeps mUrl
        // at the page that was already showing.
        if (url != null && !url.startsWith("javascript:")) {
            mUrl = url;
        }
        super.loadUrl(url);
    }

    public boolean isWebLoadError() {
        return webLoadError;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void showTitleLayout(boolean show) {
        mTitleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void hideTitle() {
        showTitleLayout(false);
    }

    public void showTitleHome(boolean show) {
        showView(R.id.title_home_iv, show);
    }

    public void hideTitleHome() {
        showTitleHome(false);
    }

    public void showBackView(boolean show) {
        showView(R.id.title_back_iv, show);
    }

    public void showLeftCloseView(boolean show) {
        showView(R.id.title_close_iv, show);
    }

    public void showShareView(boolean show) {
        showView(R.id.title_share_iv, show);
    }

    public void showScanView(boolean show) {
        showView(R.id.title_scan_iv, show);
    }

    private void showView(int id, boolean show) {
        // Looks the view up in the inflated layout on each call, so the id must be present there.
        mLayout.findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示加载中提示，页面加载完后自动隐藏
     */
    public void showAnimation() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Also called by the WebViewClient each time a page finishes.
     */
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 网页中的视频是否正全屏播放
     */
    public boolean inCustomView() {
        return mCustomView != null;
    }

    public void hideCustomView() {
        // Routes through the chrome client so the same removal and callback steps run as when the
        // page itself leaves full screen.
        mWebChromeClient.onHideCustomView();
    }

    public void logViewSource() {
        // getTitle is the base WebView's page title, not the text shown in the title bar.
        Log.d(TAG, "url=" + mUrl + ", title=" + getTitle());
    }
}
