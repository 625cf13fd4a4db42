/*
 * Web page fragment with a fixed title, where only the address varies per caller.
 */
package cn.selmemex.netclassroom.ui.fragment;

/**
 * 首页的"学测网"标签：显示学测网模块的网页
 */
public class OnlineExamFragment extends WebFragment {

    public static OnlineExamFragment newInstance(String url) {
        return withArguments(new OnlineExamFragment(), "学测网", url);
    }
}
