package cn.selmemex.netclassroom.ui.adapter;

import android.support.v4.app.FragmentManager;

import cn.selmemex.netclassroom.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 播放页下方各模块的页面，一页一个 fragment
 */
public class VideoModuleAdapter extends HomePagerAdapter {

    public VideoModuleAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
