package cn.selmemex.netclassroom.ui.adapter;

import android.support.v4.app.FragmentManager;

import cn.selmemex.netclassroom.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 答疑的待回答、已回答、已忽略三页，一页一个 fragment
 */
public class TAnswerPageAdapter extends HomePagerAdapter {

    public TAnswerPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
