/*
 * Shows two course lists as pages of a ViewPager under a TabLayout, and picks the pair of tab
 * titles from the current user's role. onCreateView inflates the layout and binds the tab and
 * pager views, then calls initData. initData builds two MyClassListFragment pages (the first
 * created with false, the second with true) and hands them to MyClassAdapterLocal on the child
 * fragment manager. It then links the tabs to the pager. The bound views must exist before
 * initData runs, and onDestroyView releases those bindings.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.ui.adapter.MyClassAdapterLocal;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyClassFragmentLocal extends BaseFragment {
    private static final String TAG = "MyClassFragmentLocal";
    private Context context;

    @BindView(R.id.tab_myclass_main)
    TabLayout tabMyclassMain;//TabLayout
    @BindView(R.id.vp_myclass_main)
    ViewPager vpMyclassMain;//ViewPager

    // TabLayout 标签
    String[] tabTitle;
    Unbinder unbinder;
    /**
     * Holds the two pages; this list outlives the view, so initData clears it before refilling to
     * avoid appending duplicates when the view is recreated.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    private MyClassAdapterLocal mAdapter;


    public static MyClassFragmentLocal newInstance() {
        return new MyClassFragmentLocal();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_class_local, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    private void initData() {
        // The first title pair applies only when the role id equals "TEACHER"; a null, empty or
        // any other role id falls through to the second pair.
        if (!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
            tabTitle = new String[]{"未结束课程", "已结束课程"};
        } else {
            tabTitle = new String[]{"我的课表", "课程回顾"};
        }

        fragments.clear();
        fragments.add(MyClassListFragment.newInstance(false));
        fragments.add(MyClassListFragment.newInstance(true));
        mAdapter  = new MyClassAdapterLocal(
                getChildFragmentManager(), fragments);
        vpMyclassMain.setAdapter(mAdapter);
        tabMyclassMain.addTab(tabMyclassMain.newTab().setText(tabTitle[0]));
        tabMyclassMain.addTab(tabMyclassMain.newTab().setText(tabTitle[1]));

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the titles are
        // set again on the resulting tabs at index 0 and 1.
        tabMyclassMain.setupWithViewPager(vpMyclassMain);
        tabMyclassMain.getTabAt(0).setText(tabTitle[0]);
        tabMyclassMain.getTabAt(1).setText(tabTitle[1]);

        // Starts on the first page (the list created with false) and selects its tab so the pager
        // and tab strip agree.
        vpMyclassMain.setCurrentItem(0);
        tabMyclassMain.getTabAt(0).select();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Logger.d(TAG, "onSupportInvisible" , "");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the TabLayout and ViewPager references bound in onCreateView so the fragment
        // stops holding the old view.
        unbinder.unbind();
    }

    private void initView() {

    }

}
