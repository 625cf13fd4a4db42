package cn.selmemex.netclassroom.home;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.HomeActivity;
import cn.selmemex.netclassroom.activity.HomeActivityLocal;
import cn.selmemex.netclassroom.ui.fragment.MyClassFragmentLocal;
import cn.selmemex.netclassroom.ui.fragment.PersonalCenterFragment;

/** The home and its tabs from the user's modules; the older home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static String tab(TabLayout tabs, int i) {
        View custom = tabs.getTabAt(i).getCustomView();
        return custom == null ? tabs.getTabAt(i).getText().toString() : Home.text(custom, R.id.home_tab_tv);
    }

    /** A student's modules give three tabs, opening on the class centre; a tap switches. */
    @Test
    public void studentHomeShowsTheTabsOfItsModules() throws Exception {
        HomeActivityLocal home = Home.start(HomeActivityLocal.class, "student1", "Abc12345");
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_module_tb);
        TextView title = (TextView) home.findViewById(R.id.title_tv);
        Home.await(() -> tabs.getTabCount() == 3);
        assertEquals("课程中心 我的课表 个人中心", tab(tabs, 0) + " " + tab(tabs, 1) + " " + tab(tabs, 2));
        assertEquals("课程中心", title.getText().toString());

        Home.click((View) tabs.getTabAt(2).getCustomView().getParent());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.home_module_vp)).getCurrentItem());
        assertEquals("个人中心", title.getText().toString());
        // the module event built the personal centre's menu rows (modules located in MENU)
        PersonalCenterFragment personal = Home.fragment(home.getSupportFragmentManager(), PersonalCenterFragment.class, 0);
        ViewGroup menu = (ViewGroup) personal.getView().findViewById(R.id.menu_content_ll);
        Home.await(() -> menu.getChildCount() == 2);
        assertEquals("我的错题", Home.text(menu.getChildAt(0), R.id.menu_tv));
    }

    /** The default module (isdefalult) of a teacher is the schedule: the home opens on it. */
    @Test
    public void teacherHomeOpensOnTheTeachersSchedule() throws Exception {
        HomeActivityLocal home = Home.start(HomeActivityLocal.class, "teacher1", "Tch12345");
        ViewPager pages = (ViewPager) home.findViewById(R.id.home_module_vp);
        Home.await(() -> pages.getAdapter() != null);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("我的课表", ((TextView) home.findViewById(R.id.title_tv)).getText().toString());
        MyClassFragmentLocal myClass = Home.fragment(home.getSupportFragmentManager(), MyClassFragmentLocal.class, 0);
        TabLayout tabs = (TabLayout) myClass.getView().findViewById(R.id.tab_myclass_main);
        assertEquals("未结束课程 已结束课程", tab(tabs, 0) + " " + tab(tabs, 1));
    }

    /** The older home is built with its three web tabs; a tap on a tab switches. */
    @Test
    public void olderHomeSwitchesItsTabs() throws Exception {
        HomeActivity home = Home.start(HomeActivity.class, "student1", "Abc12345");
        TextView title = (TextView) home.findViewById(R.id.title_tv);
        assertEquals("课程中心", title.getText().toString());
        Home.click(home.findViewById(R.id.my_class_ll));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_vp)).getCurrentItem());
        assertEquals("我的课表", title.getText().toString());
    }
}
