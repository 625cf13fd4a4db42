/*
 * Sets up the shared HomeBaseWebFragment behaviour for the course centre: needTitle returns false,
 * the module code is LESSON_CENTER and the display name is 课程中心.
 */
package cn.selmemex.netclassroom.ui.fragment;

/**
 * 课程中心
 */
public class ClassCenterFragment extends HomeBaseWebFragment {
    private static final String TAG = ClassCenterFragment.class.getSimpleName();

    /**
     * Takes no arguments, so every instance starts the same.
     */
    public static ClassCenterFragment newInstance() {
        ClassCenterFragment fragment = new ClassCenterFragment();
        return fragment;
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    protected String getModuleCode() {
        return "LESSON_CENTER";
    }

    @Override
    protected String getModuleName() {
        return "课程中心";
    }
}
