/*
 * Tests homework marking, opened through the toHomeworkmakring bridge call for "501" and class 1班,
 * either at the first student or at a named one. A test marks with pen strokes and the score list
 * and then commits. Each commit saves the student on screen and loads the next, and after the last
 * the screen finishes with a toast. The stored submissions 5101 and 5102 are then read back from
 * the server: the question flags in order, whether marked, and the teacher picture (tchdoc) of
 * each student picture. Dialogs stand between the teacher and a remark, a resent work, a change of
 * student and leaving.
 */
package cn.selmemex.netclassroom.marking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.ui.dialog.ExamBackDialog;
import cn.selmemex.netclassroom.ui.dialog.HomeworkRemarkDialog;
import cn.selmemex.netclassroom.ui.dialog.HomeworkRemarkForUpdateDialog;
import schoolserver.SchoolServer;

/** Homework marking, opened from the teacher's web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkMarkingTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = Marking.start();
    }

    /**
     * An empty stuuserid starts at 张小明 (1/2), and "1002" starts at 王小红 (2/2).
     */
    private Activity open(String stuuserid) throws Exception {
        Activity a = Marking.bridge(server, "toHomeworkmakring", "501", "", "1班", stuuserid);
        Marking.picture(a);
        return a;
    }

    /**
     * Returns the server's own stored submission, not a copy. The resend test changes submittime
     * through it and the screen sees the change.
     */
    private JsonObject submit(String id) {
        return Marking.item(server, "homeworksubmits", "stusubmitid", id);
    }

    /** The flags stored for the questions, in their order. */
    private String flags(String id) {
        StringBuilder sb = new StringBuilder();
        // Each flag is appended as its JSON text. With question 1 right (1) and question 2 wrong
        // (0), this gives "10".
        submit(id).getAsJsonArray("stusubquesionlist").forEach(q -> sb.append(q.getAsJsonObject().get("flag")));
        return sb.toString();
    }

    @Test
    public void marksAStudentsPictureAndMovesToTheNext() throws Exception {
        Activity a = open("");
        assertTrue(Screens.describe(a).contains("张小明 | 下一个 | (1/2)"));
        // The pen is turned on before the stroke, so the stroke is drawn onto the shown picture
        // and that picture is uploaded marked.
        Marking.click(a, R.id.pen_hand_iv);
        Marking.stroke(Marking.picture(a));
        ((RecyclerView) a.findViewById(R.id.score_rv)).getChildAt(1).performClick(); // question 2: wrong
        // The commit saves this student and loads the next. The wait ends once the next name is
        // shown.
        Marking.click(a, R.id.mark_commit_rl);
        Marking.until(() -> Screens.describe(a).contains("王小红"));

        assertTrue(Screens.describe(a).contains("王小红 | 下一个 | (2/2)"));
        // Question 1 was left at its default, right, and question 2 was tapped to wrong.
        assertEquals("10", flags("5101"));
        JsonObject pictures = submit("5101").getAsJsonArray("stusubdoclist").get(0).getAsJsonObject();
        assertTrue(Marking.marked(server.url + pictures.get("tchdoc").getAsString()));
        // the second picture, never shown, is not sent
        assertEquals("", submit("5101").getAsJsonArray("stusubdoclist").get(1).getAsJsonObject().get("tchdoc").getAsString());

        // the second student starts from the defaults, not from the first student's marks
        Marking.until(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(a, "substudentinfoRet"), "stusubmitid")
                .equals(5102));
        ((RecyclerView) a.findViewById(R.id.score_rv)).getChildAt(0).performClick(); // question 1: wrong
        // The second student starts with every question right, so tapping question 1 alone stores
        // "01".
        Marking.click(a, R.id.mark_commit_rl);
        Marking.until(a::isFinishing);
        assertEquals("01", flags("5102"));
    }

    @Test
    public void startsAtTheStudentThePageNamesAndClosesAfterTheLast() throws Exception {
        Activity a = open("1002");
        assertTrue(Screens.describe(a).contains("王小红 | 下一个 | (2/2)"));
        Marking.click(a, R.id.pen_hand_iv);
        Marking.stroke(Marking.picture(a));
        Marking.click(a, R.id.pen_clear_iv); // marked again: the strokes go
        // Confirming the remark dialog drops the strokes, so the stored picture is not marked. The
        // flags stay at their default, "11".
        Marking.press(HomeworkRemarkDialog.class, R.id.ok);
        Marking.click(a, R.id.mark_commit_rl);
        Marking.until(a::isFinishing);

        // 5102 is the last student, so the screen finishes. 5101 was never committed and stays
        // unmarked.
        assertEquals("您的任务已全部完成", ShadowToast.getTextOfLatestToast());
        assertEquals("11", flags("5102"));
        assertFalse(submit("5101").get("ismarked").getAsBoolean());
        JsonObject picture = submit("5102").getAsJsonArray("stusubdoclist").get(0).getAsJsonObject();
        assertFalse(Marking.marked(server.url + picture.get("tchdoc").getAsString()));
    }

    @Test
    public void aWorkSentAgainMeanwhileIsLoadedAgainToBeMarked() throws Exception {
        Activity a = open("");
        submit("5101").addProperty("submittime", 1700000300000L); // the student sends the work again
        // The commit finds the newer submittime and asks through the update dialog instead of
        // saving. Nothing is marked until the work is reloaded.
        Marking.click(a, R.id.mark_commit_rl);
        Marking.until(() -> Marking.showing(HomeworkRemarkForUpdateDialog.class) != null);
        assertFalse(submit("5101").get("ismarked").getAsBoolean());

        Marking.press(HomeworkRemarkForUpdateDialog.class, R.id.ok);
        // the student's work is loaded again, with the time it was sent again
        Marking.until(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(a, "substudentinfoRet"), "submittime")
                .equals(1700000300000L));
        Marking.picture(a);
        Marking.click(a, R.id.mark_commit_rl);
        // The wait needs both the save of 5101 and the move on to 王小红.
        Marking.until(() -> "11".equals(flags("5101")) && Screens.describe(a).contains("王小红"));
        assertEquals("11", flags("5101"));
    }

    @Test
    public void anotherStudentPickedIsOpenedUnsavedOnCancelAndBackSavesOnOk() throws Exception {
        Activity a = open("");
        Marking.click(a, R.id.stu_select_tv);
        // The student list comes as a popup whose rows arrive after it opens, so the test waits
        // first for the popup and then for both rows.
        Marking.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView students = list.getContentView().findViewById(R.id.homework_stu_rv);
        Marking.until(() -> students.getChildCount() == 2);
        students.getChildAt(1).performClick();
        // Cancel opens the picked student without saving the one on screen.
        Marking.press(ExamBackDialog.class, R.id.cancel);
        Marking.until(() -> Screens.describe(a).contains("王小红"));
        assertFalse(submit("5101").get("ismarked").getAsBoolean());

        Marking.picture(a);
        Marking.click(a, R.id.back_iv);
        // Confirming the back dialog saves the student on screen before the screen finishes. Both
        // of its questions are left right, so the flags are "11".
        Marking.press(ExamBackDialog.class, R.id.ok);
        Marking.until(a::isFinishing);
        assertEquals("11", flags("5102"));
    }

    @Test
    public void aPickedStudentSentIsFollowedByTheNextAndTheBackKeyAsksFirst() throws Exception {
        Activity a = open("1002");
        Marking.click(a, R.id.stu_select_tv);
        Marking.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView students = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.homework_stu_rv);
        Marking.until(() -> students.getChildCount() == 2);
        // From 王小红, the first row picks 张小明.
        students.getChildAt(0).performClick();
        Marking.press(ExamBackDialog.class, R.id.cancel);
        Marking.until(() -> Screens.describe(a).contains("张小明 | 下一个 | (1/2)"));
        Marking.picture(a);
        Marking.click(a, R.id.mark_commit_rl);
        // After the picked student is committed, the next is the one after it in the list.
        Marking.until(() -> Screens.describe(a).contains("王小红 | 下一个 | (2/2)"));
        assertEquals("11", flags("5101"));

        Marking.picture(a);
        // The back key does not close the screen at once. It brings up the same dialog as the back
        // button, and only its confirmation saves and finishes.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.run(100);
        assertFalse(a.isFinishing());
        Marking.press(ExamBackDialog.class, R.id.ok);
        Marking.until(a::isFinishing);
        assertEquals("11", flags("5102"));
    }
}
