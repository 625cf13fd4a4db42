package cn.selmemex.netclassroom.ui.adapter;

import android.support.v4.app.FragmentManager;

import cn.selmemex.netclassroom.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 课程中心、我的课表中的分页，一页一个 fragment
 */
public class MyClassAdapterLocal extends HomePagerAdapter {

    public MyClassAdapterLocal(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
