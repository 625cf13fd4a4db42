/*
 * Robolectric tests of a question's detail screen opened from lesson 101's question list. One test
 * plays a question's voice clip through Robolectric's media player and deletes one of two answers.
 * The other deletes a question's only answer, which returns the question to the unanswered tab,
 * and then ignores it from the detail, which closes the detail. The asks helper reads which
 * question ids a list tab holds.
 */
package cn.selmemex.netclassroom.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.activity.TAnswerActivity;
import cn.selmemex.netclassroom.entity.AskinfolistBean;

/** A question's detail (TAnswerDetailActivity) opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {
    @Before
    public void setUp() throws Exception {
        Teach.login();
    }

    @After
    public void tearDown() throws Exception {
        Teach.settle();
    }

    @Test
    public void voicePlayedAndAnswerDeleted() throws Exception {
        TAnswerActivity list = Teach.questions("101");
        Teach.click(list, "第二步为什么要移项？", 0);
        Activity detail = Teach.next().get();
        // The voice URL is read from question 9001's stored record.
        String voice = Teach.stored("asks", "aksid", "9001").getAsJsonArray("askvoiceinfolist").get(0)
                .getAsJsonObject().get("voiceurl").getAsString();
        // Robolectric's media player plays only sources it has been given. This one is registered
        // as a 60 000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps each player's shadow as it is created, so its state can be checked after the
        // click.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Teach.click(detail, "▶ 语音1", 0);
        // Playback counts as started once the first created player reaches STARTED.
        Teach.expect(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(StandInServer.fetch(voice).length > 0);
        detail.finish();
        // Tab 1 holds answered questions; 9003 has two answers.
        QuestionListTest.tab(list, 1);
        Teach.click(list, "作业什么时候交？", 0);
        Activity answered = Teach.next().get();
        Teach.shows(answered, "作业什么时候交？ | 周五之前。 | 修改 | 删除 | 交到班级群里。");
        // Deleting the second answer (index 1) leaves one stored answer, and the detail drops its
        // text.
        Teach.click(answered, "删除", 1);
        Teach.expect(() -> AnswerTest.answers("9003").size() == 1);
        Teach.expect(() -> !Screens.describe(answered).contains("交到班级群里。"));
    }

    /** The ids of the questions that a tab of the list holds. */
    static List<String> asks(TAnswerActivity list, int tab) {
        // Reads the tab adapter's private mList by reflection and maps each question to its aksid
        // as a string.
        List<AskinfolistBean> shown = ReflectionHelpers.getField(QuestionListTest.rows(list, tab).getAdapter(), "mList");
        return shown.stream().map(ask -> String.valueOf(ask.getAksid())).collect(Collectors.toList());
    }

    /** Its last answer deleted, a question waits for an answer again; an ignored one leaves the detail. */
    @Test
    public void lastAnswerDeletedAndIgnored() throws Exception {
        TAnswerActivity list = Teach.questions("101");
        QuestionListTest.tab(list, 1);
        Teach.click(list, "课件在哪里下载？", 0);
        Activity detail = Teach.next().get();
        Teach.click(detail, "删除", 0);
        // With its only answer deleted, question 9004 goes back to status ACTIVE.
        Teach.expect(() -> QuestionListTest.ask("9004", "askstatus").equals("ACTIVE"));
        // the list follows: its 未回答 tab holds the question again
        QuestionListTest.tab(list, 0);
        // After switching to tab 0, the test waits until that tab's questions include 9004 again.
        Teach.expect(() -> asks(list, 0).contains("9004"));
        // The detail now offers the unanswered question's buttons.
        Teach.shows(detail, "课件在哪里下载？ | 回答 | 禁言 | 忽略");
        Teach.click(detail, "忽略", 0);
        // Ignoring from the detail closes it and stores status IGNORE.
        Teach.expect(detail::isFinishing);
        assertEquals("IGNORE", QuestionListTest.ask("9004", "askstatus"));
    }
}
