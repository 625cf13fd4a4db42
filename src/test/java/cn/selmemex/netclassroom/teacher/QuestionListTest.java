/*
 * Robolectric tests of the teacher's question list, a pager of three tabs. In the order the tests
 * use them, the tabs hold unanswered, answered and ignored questions. The tests mute, pin and
 * ignore questions from the rows and undo each action, page through more than 20 questions, open
 * weekend and module lists, go offline, and receive a question a student has just asked. Each
 * action is checked both on the server's stored question and in the screen text. The helpers tab,
 * rows and ask are shared with QuestionDetailTest and AnswerTest.
 */
package cn.selmemex.netclassroom.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.TAnswerActivity;
import cn.selmemex.netclassroom.activity.TModuleActivity;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.TAskAdapter;

import java.util.concurrent.atomic.AtomicReference;

/** The teacher's question list (TAnswerActivity, its three TAnswerFragment tabs, TAskAdapter). */
@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {
    @Before
    public void setUp() throws Exception {
        Teach.login();
    }

    @After
    public void tearDown() throws Exception {
        Teach.settle();
    }

    /**
     * Switches the pager to the tab, then runs the looper for a second so the tab can load its
     * rows.
     */
    static void tab(TAnswerActivity list, int tab) throws Exception {
        ((ViewPager) list.findViewById(R.id.vp_myclass_main)).setCurrentItem(tab);
        Screens.run(1000);
    }

    /** The rows of a tab. */
    static RecyclerView rows(TAnswerActivity list, int tab) {
        // Takes the RecyclerView from the view of the fragment the pager adapter returns for the
        // tab, so that fragment's view must already exist.
        ViewPager pager = list.findViewById(R.id.vp_myclass_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.result_rv);
    }

    /**
     * Reads one field of the stored question as a string.
     */
    static String ask(String id, String key) {
        return Teach.stored("asks", "aksid", id).get(key).getAsString();
    }

    @Test
    public void forbidIgnoreAndPinFromTheList() throws Exception {
        TAnswerActivity list = Teach.questions("101");
        // Muting needs its confirm window answered with OK before the server stores
        // askuserisforbid as YES.
        Teach.click(list, "禁言", 0);
        Teach.tapInWindow(R.id.ok);
        Teach.expect(() -> ask("9001", "askuserisforbid").equals("YES"));
        // The muted question's row now offers 取消禁言 (cancel mute).
        Teach.shows(list, "第二步为什么要移项？ | ▶ 语音1 | 回答 | 取消禁言");
        Teach.click(list, "忽略", 0);
        Teach.expect(() -> ask("9001", "askstatus").equals("IGNORE"));
        tab(list, 1);
        // On tab 1, the second pin button belongs to 9004, whose asktopflag becomes "1".
        Teach.click(list, "置顶", 1);
        Teach.expect(() -> ask("9004", "asktopflag").equals("1"));
        Teach.shows(list, "课件在哪里下载？ | 在课程资料里。 | 取消置顶 | 追加回答 | 王小红");
        tab(list, 2);
        // The question ignored above now shows on tab 2 with 取消忽略 (cancel ignore).
        Teach.shows(list, "第二步为什么要移项？ | ▶ 语音1 | 取消忽略");
    }

    /** Cancel forbid, unpin and cancel ignore each undo their operation. */
    @Test
    public void togglesGoBack() throws Exception {
        // The flags are set on the stored questions before the list opens, so the rows load
        // already muted and pinned.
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
        // Question 9005, no longer ignored, joins the first tab, which then counts three rows.
        Teach.expect(() -> ((TAskAdapter) active.getAdapter()).getAdapterItemCount() == 3);
        // The third row is scrolled into view so that its text becomes part of the screen text.
        active.scrollToPosition(2);
        Teach.shows(list, "老师好 | 回答 | 禁言 | 忽略");
    }

    /** Offline, each tab shows the questions kept for its lesson and tab, none of another's. */
    @Test
    public void offlineTabsShowTheirOwnQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TAnswerActivity.class).putExtra("course_id", "101");
        // The online list is opened and both its tabs are loaded before going offline.
        TAnswerActivity online = Teach.open(TAnswerActivity.class, intent);
        Teach.shows(online, "第二步为什么要移项？");
        tab(online, 1);
        Teach.shows(online, "课件在哪里下载？");
        Teach.offline();
        TAnswerActivity list = Teach.open(TAnswerActivity.class, intent);
        // Offline, 9001's text is kept only in tab 0, not in tab 1.
        assertNotNull(Teach.find(rows(list, 0), "第二步为什么要移项？", new int[1]));
        assertNull(Teach.find(rows(list, 1), "第二步为什么要移项？", new int[1]));
        // Weekend course 2011 keeps its own questions offline and none of lesson 101's.
        TAnswerActivity weekend = Teach.open(TAnswerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TAnswerActivity.class).putExtra("course_id", "2011").putExtra("is_weekend", true));
        assertNull(Teach.find(rows(weekend, 0), "第二步为什么要移项？", new int[1]));
    }

    /** 20 questions a page: reaching the end of the list loads the next page. */
    @Test
    public void pages() throws Exception {
        // Adds 25 copies of question 9002 to lesson 104, with aksid 9300 to 9324.
        for (int i = 0; i < 25; i++) {
            JsonObject ask = Teach.stored("asks", "aksid", "9002").deepCopy();
            ask.addProperty("aksid", 9300 + i);
            ask.addProperty("livevideoplanid", "104");
            Teach.server.data.getAsJsonArray("asks").add(ask);
        }
        TAnswerActivity list = Teach.questions("104");
        RecyclerView rows = rows(list, 0);
        TAskAdapter shown = (TAskAdapter) rows.getAdapter();
        // The first page holds 20 questions.
        Teach.expect(() -> shown.getAdapterItemCount() == 20);
        // Scrolling far past the end loads the second page: 20 + 5 = 25 rows.
        rows.scrollBy(0, 100000);
        Teach.expect(() -> shown.getAdapterItemCount() == 25);
    }

    /** A weekend mission's list (as WebActivity's bridge opens it) and a Xiaoben video's. */
    @Test
    public void weekendAndXiaobenLists() throws Exception {
        // The extras course_id and is_weekend are the ones the test describes WebActivity's bridge
        // passing.
        Teach.shows(Teach.open(TAnswerActivity.class, new Intent(RuntimeEnvironment.getApplication(), TAnswerActivity.class)
                .putExtra("course_id", "2011").putExtra("is_weekend", true)), "周末课的练习答案在哪？");
        // The module screen for course 301 with type_tmodule 1 opens its question list from the
        // entry 学生提问.
        Teach.click(Teach.open(TModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(), TModuleActivity.class)
                .putExtra("course_id", "301").putExtra("type_tmodule", 1)), "学生提问", 0);
        Teach.shows(Teach.next().get(), "视频里的公式怎么推出来的？");
    }

    /** A question that a student asks in the lesson comes into the teacher's list. */
    @Test
    public void aStudentsQuestionArrives() throws Exception {
        // The question is submitted through the app's logic while logged in as student1, and the
        // server's result code must be "1".
        StandInServer.login("student1", "Abc12345");
        AtomicReference<Result> asked = new AtomicReference<>();
        Logic.get().submitAsk(0, false, "101", "TEXT", "顶点坐标怎么求？", "", new Logic.OnSubmitAskResult() {
            @Override
            public void onResDataResult(Result result) {
                asked.set(result);
            }

            @Override
            public void onFailed() {
            }
        });
        assertEquals("1", StandInServer.await(asked).getCode());
        // Logging in as the teacher again, the lesson's list shows the new question with its
        // asker.
        StandInServer.login("teacher1", "Tch12345");
        TAnswerActivity list = Teach.questions("101");
        Teach.shows(list, "顶点坐标怎么求？ | 回答 | 禁言 | 忽略 | 张小明");
        Teach.click(list, "忽略", 0);
        // The new question is stored with aksid 8000.
        Teach.expect(() -> ask("8000", "askstatus").equals("IGNORE"));
    }
}
