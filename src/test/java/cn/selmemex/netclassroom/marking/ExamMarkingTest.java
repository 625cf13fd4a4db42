/*
 * Tests the exam-marking screen and the appeal screen, each opened through a bridge method name
 * and ids, against a school server started before each test. A test marks an answer with strokes
 * on its picture and the score board, commits, and then reads the stored answer's marking info
 * back from the server: score, marking picture URL, right flag and marker. The screen's side is
 * checked through its described text, its toasts and whether it finishes or opens the next answer.
 * open, marking and the appeal test all read the one server field, so they must run after setUp.
 */
package cn.selmemex.netclassroom.marking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.docs.WebTest;
import cn.selmemex.netclassroom.logic.Server;
import cn.selmemex.netclassroom.ui.dialog.ExamRemarkDialog;
import schoolserver.SchoolServer;

/** Exam marking and appeals, opened from the teacher's web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamMarkingTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = Marking.start();
    }

    /**
     * Opens marking for "601". An empty userexamid lets the screen pick the answer, which is the
     * second of three (张小明). "644" opens that answer itself.
     */
    private Activity open(String userexamid) throws Exception {
        Activity a = Marking.bridge(server, "nativeExamMarking", "601", userexamid);
        Marking.picture(a);
        return a;
    }

    /**
     * Reads the server's stored answer with the given userexamid, so call it only after a commit
     * has reached the server. Otherwise it still holds the values from before.
     */
    private JsonObject marking(String userexamid) {
        return Marking.item(server, "examanswers", "userexamid", userexamid).getAsJsonObject("markinginfo");
    }

    /**
     * The score as the board shows it, such as "3.5" or "10", or "对" for a right-or-wrong subject.
     */
    private static String score(Activity a) {
        return ((TextView) a.findViewById(R.id.final_score_tv)).getText().toString();
    }

    @Test
    public void marksAnAnswerAndOpensTheNext() throws Exception {
        Activity a = open("");
        assertTrue(Screens.describe(a).contains("第5题 简答题 | 重新批阅 | 张小明 | （2/3）"));
        // The stroke makes the picture count as marked, so the commit uploads a marked picture,
        // which is checked at the end.
        Marking.stroke(Marking.picture(a));
        Marking.click(a, R.id.num7_btn);
        // the marked picture's upload failing: the screen says so and stays, to be sent again
        Server.URL_BASE_SERVER = "http://127.0.0.1:1";
        Marking.click(a, R.id.score_commit_btn);
        Marking.until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        Server.URL_BASE_SERVER = server.url;
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        Marking.click(a, R.id.score_commit_btn);
        // The successful commit opens the next answer as a new screen and finishes this one.
        Activity next = Screens.next();
        Marking.picture(next);

        assertTrue(a.isFinishing());
        assertTrue(Screens.describe(next).contains("王小红 | （3/3）"));
        assertEquals("7", marking("641").get("score").getAsString());
        assertTrue(Marking.marked(marking("641").get("markingimgurl").getAsString()));
    }

    @Test
    public void anAppealIsMarkedAgain() throws Exception {
        // An appeal opens by its own bridge method with the appeal id. Its answer starts at score
        // 4, and the board is emptied first, or the 8 would be appended to the 4 as digits are
        // elsewhere.
        Activity a = Marking.bridge(server, "nativeExamStucomplainHandle", "651");
        Marking.stroke(Marking.picture(a));
        assertEquals("4", score(a));
        Marking.click(a, R.id.score_empty_btn);
        Marking.click(a, R.id.num8_btn);
        Marking.click(a, R.id.score_commit_btn);
        Marking.until(a::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8", marking("643").get("score").getAsString());
        assertTrue(Marking.marked(marking("643").get("markingimgurl").getAsString()));
        // Committing the new score also closes the appeal on the server.
        assertEquals("HANDLED", Marking.item(server, "examappeals", "userexamcomplainid", "651").get("status").getAsString());
    }

    @Test
    public void theScoreBoardKeepsTheScoreWithinTheFullScore() throws Exception {
        Activity a = open("");
        View commit = a.findViewById(R.id.score_commit_btn);
        // Commit stays disabled while the board holds no score.
        assertFalse(commit.isEnabled());
        Marking.click(a, R.id.num3_btn);
        // The half button adds .5, so 3 then half gives 3.5.
        Marking.click(a, R.id.num_half_btn);
        assertEquals("3.5", score(a));
        Marking.click(a, R.id.num9_btn); // 39 is more than the full 10
        assertEquals("10", score(a));
        // Wrong sets the score to 0, and the next digit takes its place rather than following it.
        Marking.click(a, R.id.score_wrong_btn);
        Marking.click(a, R.id.num7_btn); // the 0 is replaced
        assertEquals("7", score(a));
        // Right sets the full score, 10 for this answer.
        Marking.click(a, R.id.score_right_btn);
        assertEquals("10", score(a));
        assertTrue(commit.isEnabled());
        Marking.click(a, R.id.score_empty_btn);
        assertFalse(commit.isEnabled());
    }

    @Test
    public void remarkingDropsTheStrokesAndTheScoreIsSavedWithoutAPicture() throws Exception {
        Activity a = open("");
        Marking.stroke(Marking.picture(a));
        // Remarking, once confirmed in the dialog, drops the strokes. The commit then stores the
        // score with an empty picture URL.
        Marking.click(a, R.id.rebatch_tv);
        Marking.press(ExamRemarkDialog.class, R.id.ok);
        Marking.click(a, R.id.num5_btn);
        Marking.click(a, R.id.score_commit_btn);
        Marking.until(a::isFinishing);

        assertEquals("5", marking("641").get("score").getAsString());
        assertEquals("", marking("641").get("markingimgurl").getAsString());
    }

    @Test
    public void aRightOrWrongSubjectIsMarkedRightAndTheLastPaperEndsTheTask() throws Exception {
        // Task "602" holds one answer of a right-or-wrong subject. Right shows "对" rather than a
        // number and is stored as isright YES.
        Activity a = Marking.bridge(server, "nativeExamMarking", "602", "");
        Marking.picture(a);
        assertTrue(Screens.describe(a).contains("张小明 | （1/1）"));
        Marking.click(a, R.id.score_right_btn);
        assertEquals("对", score(a));
        Marking.click(a, R.id.score_commit_btn);
        Marking.until(a::isFinishing);

        assertEquals("您的任务已全部完成", ShadowToast.getTextOfLatestToast());
        JsonObject mark = Marking.item(server, "examanswers", "userexamdetailid", "635").getAsJsonObject("markinginfo");
        assertEquals("YES", mark.get("isright").getAsString());
        assertEquals("", mark.get("markingimgurl").getAsString()); // nothing drawn, no picture sent
    }

    @Test
    public void anAnswerMarkedByAnotherTeacherIsOnlyShown() throws Exception {
        // This answer's marker is 2002. The commit button reads 确定, the score board refuses
        // changes with a toast and keeps 6, and commit only closes the screen, leaving the marker
        // as it was.
        Activity a = open("644");
        assertTrue(Screens.describe(a).contains("孙小丽 | （1/1）"));
        assertEquals("确定", ((TextView) a.findViewById(R.id.score_commit_btn)).getText().toString());
        Marking.click(a, R.id.score_right_btn);
        assertEquals(a.getString(R.string.marked_by_others), ShadowToast.getTextOfLatestToast());
        assertEquals("6", score(a));
        Marking.click(a, R.id.score_commit_btn);

        assertTrue(a.isFinishing());
        assertEquals("当前是您已批阅的最后一份", ShadowToast.getTextOfLatestToast());
        assertEquals("2002", marking("644").get("markinguserid").getAsString());
    }

    @Test
    public void theBlanksAndTheSubjectShowInPopups() throws Exception {
        Activity a = open("");
        // The blanks popup fills its list after opening, so the test waits for a row before
        // reading it.
        Marking.click(a, R.id.all_blank_show_tv);
        RecyclerView blanks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.exam_blank_rv);
        Marking.until(() -> blanks.getChildCount() > 0);
        assertEquals("叶绿体吸收光能", ((TextView) blanks.getChildAt(0)).getText().toString());

        Marking.click(a, R.id.original_subject_tv);
        PopupWindow subject = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The subject popup's page is reached through its mWebView field. Its URL is the server's
        // subject621 page with a token query.
        WebView page = ReflectionHelpers.getField(subject, "mWebView");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url + "/files/subject621.html?token="));

        WebTest.js(page, "closeCurrentWeb"); // the page closes itself: the popup goes, the marking stays
        assertFalse(subject.isShowing());
        assertFalse(a.isFinishing());
    }
}
