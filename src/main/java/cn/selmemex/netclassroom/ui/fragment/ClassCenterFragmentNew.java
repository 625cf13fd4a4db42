/*
 * Hosts a tab bar over a ViewPager whose only page is a ClassCenterFragmentLocal titled 我的课程.
 * initData builds the pager adapter, links the tabs to it, and gives each tab a custom layout with
 * a text and an image, marking the first as selected. A ModuleEvent that flags TRAINSUBJECT as
 * needing a new mark shows the image on the tab at position 1.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.event.ModuleEvent;
import cn.selmemex.netclassroom.ui.adapter.MyClassAdapterLocal;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 课程中心页面
 */
public class ClassCenterFragmentNew extends BaseFragment {
    private static final String TAG = MyClassFragmentLocal.class.getSimpleName();

    TabLayout tabClassCenterMain;
    ViewPager vpClassCenterMain;

    String[] tabCode;
    String[] tabTitle;
    private Context context;
    Unbinder unbinder;
    List<BaseFragment> fragments = new ArrayList<>();
    private MyClassAdapterLocal mAdapter;

    public static ClassCenterFragmentNew newInstance() {
        return new ClassCenterFragmentNew();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_center_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
        // Registered after the views are bound, because the event handler reads the tab layout.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initData() {
        // tabTitle is indexed by pager position in refreshTab, so it needs at least as many
        // entries as the adapter has pages.
        tabCode = new String[]{"NULL"};
        tabTitle = new String[]{"我的课程"};

        fragments.clear();
        fragments.add(ClassCenterFragmentLocal.newInstance());

        // The child fragment manager makes the page fragment belong to this fragment rather than
        // to the activity.
        mAdapter = new MyClassAdapterLocal(getChildFragmentManager(), fragments);
        vpClassCenterMain.setAdapter(mAdapter);
        tabClassCenterMain.addTab(tabClassCenterMain.newTab().setText(tabTitle[0]));
        // setupWithViewPager rebuilds the tabs from the adapter, so the number of tabs follows
        // mAdapter.getCount().
        tabClassCenterMain.setupWithViewPager(vpClassCenterMain);

        // Must run after setupWithViewPager, because it puts custom views on the tabs that call
        // created.
        refreshTab();
        vpClassCenterMain.setCurrentItem(0);
        tabClassCenterMain.getTabAt(0).select();
    }

    private void refreshTab() {
        // Each tab gets the layout_tab_top view, with its text set from tabTitle. Only the first
        // tab's text and image are set to selected, matching the page selected just after.
        int TabCount = mAdapter.getCount();
        for (int i = 0; i < TabCount; i++) {
            TabLayout.Tab tab = tabClassCenterMain.getTabAt(i);
            tab.setCustomView(R.layout.layout_tab_top);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_top_tv);
            ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.tab_top_logo_tv);
            if(i==0) {
                textView.setSelected(true);
                imageView.setSelected(true);
            }
            textView.setText(tabTitle[i]);
        }
    }

    private void initView() {

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        Logger.d(TAG, "onSupportInvisible", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event, and the
     * method changes a view. It stops at the first TRAINSUBJECT entry whose isneednewflag is YES.
     * The null checks mean nothing happens when the tab at position 1, or its custom view, does
     * not exist.
     */
    @Subscribe
    public void onEventAsync(ModuleEvent moduleEvent) {
        List<ModulelistBean> moduleList = moduleEvent.getModuleList();
        for (ModulelistBean bean : moduleList) {
            if (!TextUtils.isEmpty(bean.getModulecode()) && "TRAINSUBJECT".equals(bean.getModulecode())
                    && !TextUtils.isEmpty(bean.getIsneednewflag()) && "YES".equals(bean.getIsneednewflag())) {
                //红点消息提示的显隐
                TabLayout.Tab tab = tabClassCenterMain.getTabAt(1);
                if (tab != null && tab.getCustomView() != null) {
                    ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.tab_top_logo_tv);
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
