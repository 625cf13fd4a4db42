/*
 * Gives a ViewPager one page per fragment in the constructor's list, in list order. The list is
 * kept by reference, and getItem returns the stored instance. FragmentPagerAdapter calls getItem
 * only when the FragmentManager has no fragment for that position yet.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.selmemex.netclassroom.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 首页各标签的页面，一页一个 fragment（顺序同列表）；HomePagerAdapterLocal 等同样用法的 adapter 都继承它
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public HomePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
