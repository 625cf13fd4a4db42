/*
 * Hosts an HTML5WebView with its title bar hidden and shows its loading indicator until the first
 * page finishes. While the view exists it listens for ReloadWebEvent and reloads when the current
 * page address contains the event's address. onDestroyView unregisters first and then destroys and
 * drops the web view, so reloadWeb does nothing afterwards.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.selmemex.netclassroom.event.ReloadWebEvent;
import cn.selmemex.netclassroom.ui.view.HTML5WebView;
import cn.selmemex.netclassroom.utils.CustomUtil;

/**
 * 显示一个模块网页（不带标题栏）的页面，地址带上 token
 */
public class WebFragment extends BaseFragment {
    private static final String BUNDLE_NAME = "name";
    private static final String BUNDLE_URL = "url";

    private HTML5WebView mWebView;

    public static WebFragment newInstance(String name, String url) {
        return withArguments(new WebFragment(), name, url);
    }

    /**
     * Generic so each subclass factory keeps its own return type. The name becomes the web view
     * title, and the url is read in onCreateView.
     */
    static <T extends WebFragment> T withArguments(T fragment, String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_NAME, name);
        bundle.putString(BUNDLE_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new HTML5WebView(getActivity());
        mWebView.setTitle(getArguments().getString(BUNDLE_NAME));
        mWebView.hideTitle();
        mWebView.showAnimation();
        String url = getArguments().getString(BUNDLE_URL);
        // With no url argument the web view is shown but loads nothing.
        if (url != null) {
            // The token is computed from the raw address and appended before getFinalUrl
            // transforms the whole string.
            mWebView.loadUrl(CustomUtil.getFinalUrl(url + CustomUtil.getTokenForUrl(url)));
        }
        EventBus.getDefault().register(this);
        return mWebView.getLayout();
    }

    /**
     * 重新加载网页（如提问成功后刷新"我的提问"）；页面还没创建时不用刷新
     */
    public void reloadWeb() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * 提问成功后刷新地址含有该地址的网页（如"我的提问"）
     */
    @Subscribe
    public void disposeEvent(ReloadWebEvent reloadWebEvent) {
        // HTML5WebView.getUrl returns the last loaded or started page address, not a javascript:
        // call, and null before any page has started.
        String currentUrl = mWebView.getUrl();
        // contains rather than equals, so a current page at list?page=2 matches an event carrying
        // list.
        if (currentUrl != null && currentUrl.contains(reloadWebEvent.getUrl())) {
            mWebView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before destroy keeps events from reaching a destroyed or nulled web view.
        EventBus.getDefault().unregister(this);
        mWebView.destroy();
        mWebView = null;
    }
}
