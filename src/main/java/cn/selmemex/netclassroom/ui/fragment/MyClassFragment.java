/*
 * Ties the base web fragment to the lesson schedule module: its code picks the ModuleEvent URL,
 * its name is the first title, and the title bar starts hidden.
 */
package cn.selmemex.netclassroom.ui.fragment;

public class MyClassFragment extends HomeBaseWebFragment {
    private static final String TAG = MyClassFragment.class.getSimpleName();

    public static MyClassFragment newInstance() {
        return new MyClassFragment();
    }

    @Override
    protected String getModuleCode() {
        return "LESSON_SCHEDULE";
    }

    @Override
    protected String getModuleName() {
        return "我的课表";
    }

    @Override
    protected boolean needTitle() {
        return false;
    }
}
