/*
 * Robolectric tests of a lesson's notices as the teacher sees them. The tests open lesson 101's
 * notice list from its module screen, add notices with pictures, edit and delete them from the
 * list or a notice's detail, and compare the server's stored notices with the screens' text. One
 * test loads the list online, goes offline, and checks that the notices kept offline stay with
 * their own lesson.
 */
package cn.selmemex.netclassroom.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.activity.TNoticeActivity;

/** A lesson's notices (TNoticeActivity, TNoticeDetailActivity, TAddNoticeActivity). */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Before
    public void setUp() throws Exception {
        Teach.login();
    }

    @After
    public void tearDown() throws Exception {
        Teach.settle();
    }

    /** The lesson's notice list (module LPM_TEACHER_NOTICE). */
    static TNoticeActivity notices() throws Exception {
        // Opens lesson 101's module screen and the entry labelled 课程公告 (course notices); the
        // result is cast, so that entry must open a TNoticeActivity.
        return (TNoticeActivity) Teach.module("101", "课程公告");
    }

    /**
     * Reads the picture URLs of the stored notice whose noticeid matches.
     */
    static JsonArray pictures(String id) {
        return Teach.stored("notices", "noticeid", id).getAsJsonArray("picurllist");
    }

    /** Offline, a lesson's notice list shows the notices kept for that lesson, none of another's. */
    @Test
    public void offlineNoticesAreTheLessonsOwn() throws Exception {
        // The list is first loaded online, so lesson 101's notices exist to be kept for offline
        // use.
        Teach.shows(notices(), "本节课请准备草稿纸");
        Teach.offline();
        // Offline, lesson 102's list must not show lesson 101's notice. The screen text is passed
        // as the assertion message so a failure shows what was listed.
        String other = Screens.describe(Teach.open(TNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TNoticeActivity.class).putExtra("course_id", "102")));
        assertFalse(other, other.contains("本节课请准备草稿纸"));
        // Offline, lesson 101's own list still shows its notice.
        Teach.shows(Teach.open(TNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TNoticeActivity.class).putExtra("course_id", "101")), "本节课请准备草稿纸");
    }

    @Test
    public void addEditAndDelete() throws Exception {
        TNoticeActivity list = notices();
        Teach.click(list, "发布公告", 0);
        ActivityController<Activity> add = Teach.next();
        ((EditText) add.get().findViewById(R.id.notice_content_et)).setText("明天带好练习册。");
        add.get().findViewById(R.id.notice_picture_iv).performClick();
        Teach.pickFromAlbum(add, "n1.png");
        Teach.click(add.get(), "保存", 0);
        // The new notice's row is followed by 公告2's row, and a "公告3" label now exists, so the
        // numbering counts the added notice.
        Teach.shows(list, "明天带好练习册。 | 修改 | 删除 | 公告2");
        assertTrue(Screens.describe(list).contains("公告3 | "));
        JsonArray all = Teach.server.data.getAsJsonArray("notices");
        // The added notice is the last item of the server's notices array, which is where its id
        // is read.
        String added = all.get(all.size() - 1).getAsJsonObject().get("noticeid").getAsString();
        assertTrue(StandInServer.fetch(pictures(added).get(0).getAsString()).length > 0);

        // The second edit button (index 1) belongs to notice 8002, as the picture count checked
        // below shows.
        Teach.click(list, "修改", 1);
        add = Teach.next();
        ((EditText) add.get().findViewById(R.id.notice_content_et)).setText("课后作业见图，周五交。");
        add.get().findViewById(R.id.notice_picture_iv).performClick();
        Teach.takePhoto(add.get());
        Teach.click(add.get(), "保存", 0);
        Teach.shows(list, "课后作业见图，周五交。");
        // After the edit with one camera photo added, 8002 holds two pictures.
        assertEquals(2, pictures("8002").size());

        // The first delete button belongs to the notice added above. Its confirm window must be
        // answered with OK before anything is removed.
        Teach.click(list, "删除", 0);
        Teach.tapInWindow(R.id.ok);
        Teach.expect(() -> !Screens.describe(list).contains("明天带好练习册。"));
        assertNull(Teach.stored("notices", "noticeid", added));
    }

    /** A notice opened from the list and deleted there: the list shows it gone. */
    @Test
    public void detailDeletes() throws Exception {
        TNoticeActivity list = notices();
        Teach.click(list, "课后作业见图。", 0);
        Activity detail = Teach.next().get();
        Teach.shows(detail, "课后作业见图 | 2024-05-10 11:00:00 | 课后作业见图。 | 修改 | 删除");
        Teach.click(detail, "删除", 0);
        // Deleting from the detail closes it, and the list must then drop the notice too.
        Teach.expect(detail::isFinishing);
        assertNull(Teach.stored("notices", "noticeid", "8002"));
        Teach.expect(() -> !Screens.describe(list).contains("课后作业见图。"));
        // Only 公告1 remains, so the whole screen text is compared exactly.
        assertEquals("[TNoticeActivity] | 公告 | 发布公告 | 公告1 | 2024-05-09 18:00:00 | 本节课请准备草稿纸和直尺。 | 修改 | 删除",
                Screens.describe(list));
    }

    @Test
    public void emptyNoticeRefused() throws Exception {
        // The stored count is taken first, so that the refusal can be shown to add nothing.
        int stored = Teach.server.data.getAsJsonArray("notices").size();
        Teach.click(notices(), "发布公告", 0);
        Activity add = Teach.next().get();
        Teach.click(add, "保存", 0);
        assertEquals("公告内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(stored, Teach.server.data.getAsJsonArray("notices").size());
    }
}
