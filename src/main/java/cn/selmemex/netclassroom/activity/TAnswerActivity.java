/*
 * Hosts a teacher's question-answer screen as three swipeable pages, one TAnswerFragment each for
 * the ACTIVE, ANSWERED and IGNORE states, all built from the same intent extras. onCreate sets up
 * the layout and status bar and then calls initData, which reads the extras, creates the fragments
 * in tab order, attaches them to the pager through TAnswerPageAdapter and links the tab strip to
 * the pager.
 */
package cn.selmemex.netclassroom.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.adapter.TAnswerPageAdapter;
import cn.selmemex.netclassroom.ui.fragment.BaseFragment;
import cn.selmemex.netclassroom.ui.fragment.TAnswerFragment;
import cn.selmemex.netclassroom.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

//教师-答疑页面：未回答、已回答、已忽略三个列表
public class TAnswerActivity extends BaseActivity {
    private static final String TAG = "TAnswerActivity";

    TextView titleTv;

    TabLayout tabMyclassMain;
    ViewPager vpMyclassMain;

    /**
     * Titles by position: index 0 pairs with the ACTIVE fragment, 1 with ANSWERED and 2 with
     * IGNORE, matching the order fragments are added in initData.
     */
    String[] tabTitle = new String[]{"未回答", "已回答", "已忽略"};
    private TAnswerPageAdapter mAdapter;
    List<BaseFragment> fragments = new ArrayList<>();

    private String videoId;
    private boolean isWeekend = false;
    private boolean isXiaoben = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_answer);
        // On API levels above 9, replaces this thread's StrictMode policy with one that permits
        // every operation.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);
        // Runs last because it writes to the title, tabs and pager, which come from the layout set
        // above.
        initData();
    }

    private void initData() {
        // Missing extras give a null id and false for both flags, and these values go unchanged to
        // all three fragments.
        videoId = getIntent().getStringExtra("course_id");
        isWeekend = getIntent().getBooleanExtra("is_weekend", false);
        isXiaoben = getIntent().getBooleanExtra("is_xiaoben", false);

        titleTv.setText("答疑");

        fragments.add(TAnswerFragment.newInstance(videoId, "ACTIVE", isWeekend, isXiaoben));
        fragments.add(TAnswerFragment.newInstance(videoId, "ANSWERED", isWeekend, isXiaoben));
        fragments.add(TAnswerFragment.newInstance(videoId, "IGNORE", isWeekend, isXiaoben));
        mAdapter = new TAnswerPageAdapter(getSupportFragmentManager(), fragments);
        vpMyclassMain.setAdapter(mAdapter);
        tabMyclassMain.addTab(tabMyclassMain.newTab().setText(tabTitle[0]));
        tabMyclassMain.addTab(tabMyclassMain.newTab().setText(tabTitle[1]));
        tabMyclassMain.addTab(tabMyclassMain.newTab().setText(tabTitle[2]));
        // setupWithViewPager rebuilds the tab strip from the adapter and replaces the tabs added
        // just above, so the titles are set again by index afterwards.
        tabMyclassMain.setupWithViewPager(vpMyclassMain);
        tabMyclassMain.getTabAt(0).setText(tabTitle[0]);
        tabMyclassMain.getTabAt(1).setText(tabTitle[1]);
        tabMyclassMain.getTabAt(2).setText(tabTitle[2]);
        // Opens on the ACTIVE page, index 0, with its tab selected.
        vpMyclassMain.setCurrentItem(0);
        tabMyclassMain.getTabAt(0).select();
    }

    public void onClick() {
        onBackPressed();
    }
}
