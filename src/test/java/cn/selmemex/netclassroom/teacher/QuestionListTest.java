package cn.selmemex.netclassroom.teacher;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.activity.TAnswerActivity;
import cn.selmemex.netclassroom.ui.adapter.TAskAdapter;

/** J24: the teacher's question list (TAnswerActivity, its three TAnswerFragment tabs, TAskAdapter). */
@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {
    @Before
    public void setUp() throws Exception {
        Teach.login();
    }

    static void tab(TAnswerActivity list, int tab) throws Exception {
        ((ViewPager) list.findViewById(R.id.vp_myclass_main)).setCurrentItem(tab);
        Screens.run(1000);
    }

    /** The rows of a tab. */
    static RecyclerView rows(TAnswerActivity list, int tab) {
        ViewPager pager = list.findViewById(R.id.vp_myclass_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.result_rv);
    }

    static String ask(String id, String key) {
        return Teach.stored("asks", "aksid", id).get(key).getAsString();
    }

    @Test
    public void forbidIgnoreAndPinFromTheList() throws Exception {
        TAnswerActivity list = Teach.questions("101");
        Teach.click(list, "禁言", 0);
        Teach.tapInWindow(R.id.ok);
        Teach.expect(() -> ask("9001", "askuserisforbid").equals("YES"));
        Teach.shows(list, "第二步为什么要移项？ | ▶ 语音1 | 回答 | 取消禁言");
        Teach.click(list, "忽略", 0);
        Teach.expect(() -> ask("9001", "askstatus").equals("IGNORE"));
        tab(list, 1);
        Teach.click(list, "置顶", 1);
        Teach.expect(() -> ask("9004", "asktopflag").equals("1"));
        Teach.shows(list, "课件在哪里下载？ | 在课程资料里。 | 取消置顶 | 追加回答 | 王小红");
        tab(list, 2);
        Teach.shows(list, "第二步为什么要移项？ | ▶ 语音1 | 取消忽略");
    }

    /** Cancel forbid, unpin and cancel ignore each undo their operation. */
    @Test
    public void togglesGoBack() throws Exception {
        Teach.stored("asks", "aksid", "9001").addProperty("askuserisforbid", "YES");
        Teach.stored("asks", "aksid", "9003").addProperty("asktopflag", "1");
        TAnswerActivity list = Teach.questions("101");
        Teach.click(list, "取消禁言", 0);
        Teach.tapInWindow(R.id.ok);
        Teach.expect(() -> ask("9001", "askuserisforbid").equals("NO"));
        tab(list, 1);
        Teach.click(list, "取消置顶", 0);
        Teach.expect(() -> ask("9003", "asktopflag").equals("0"));
        tab(list, 2);
        Teach.click(list, "取消忽略", 0);
        Teach.expect(() -> ask("9005", "askstatus").equals("ACTIVE"));
        tab(list, 0);
        RecyclerView active = rows(list, 0);
        Teach.expect(() -> ((TAskAdapter) active.getAdapter()).getAdapterItemCount() == 3);
        active.scrollToPosition(2);
        Teach.shows(list, "老师好 | 回答 | 禁言 | 忽略");
    }

    /** 20 questions a page: reaching the end of the list loads the next page. */
    @Test
    public void pages() throws Exception {
        for (int i = 0; i < 25; i++) {
            JsonObject ask = Teach.stored("asks", "aksid", "9002").deepCopy();
            ask.addProperty("aksid", 9300 + i);
            ask.addProperty("livevideoplanid", "104");
            Teach.server.data.getAsJsonArray("asks").add(ask);
        }
        TAnswerActivity list = Teach.questions("104");
        RecyclerView rows = rows(list, 0);
        TAskAdapter shown = (TAskAdapter) rows.getAdapter();
        Teach.expect(() -> shown.getAdapterItemCount() == 20);
        rows.scrollBy(0, 100000);
        Teach.expect(() -> shown.getAdapterItemCount() == 25);
    }

    /** The weekend mission's list (as WebActivity opens it) and a Xiaoben video's (TModuleActivity). */
    @Test
    public void weekendAndXiaobenLists() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TAnswerActivity.class);
        TAnswerActivity weekend = Teach.open(TAnswerActivity.class, intent.putExtra("course_id", "201").putExtra("is_weekend", true));
        Teach.shows(weekend, "周末课的练习答案在哪？");
        TAnswerActivity xiaoben = Teach.open(TAnswerActivity.class, new Intent(intent).putExtra("course_id", "301")
                .putExtra("is_weekend", false).putExtra("is_xiaoben", true));
        Teach.shows(xiaoben, "视频里的公式怎么推出来的？");
    }
}
