/*
 * Adds no behavior to HomePagerAdapter: the constructor hands the manager and fragment list
 * straight to it, so paging works the same.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.support.v4.app.FragmentManager;

import cn.selmemex.netclassroom.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 首页各模块的页面，一页一个 fragment
 */
public class HomePagerAdapterLocal extends HomePagerAdapter {

    public HomePagerAdapterLocal(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
