package cn.selmemex.netclassroom.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.activity.TAnswerActivity;

/** Answering (TAddAnswerActivity, AskAnswerVoiceDialog) from the detail or the list. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
    @Before
    public void setUp() throws Exception {
        Teach.login();
    }

    @After
    public void tearDown() throws Exception {
        Teach.settle();
    }

    /** From a question's detail: "回答", then "图文" (text and pictures) opens the answer screen. */
    static ActivityController<Activity> answerScreen(Activity detail, String button) throws Exception {
        // Clicks the first view showing the button text ("回答" to answer, "修改" to edit). Tapping
        // the image-text button in the window that appears then starts the answer screen.
        Teach.click(detail, button, 0);
        Teach.tapInWindow(R.id.image_text_btn);
        ActivityController<Activity> add = Teach.next();
        // Makes the text input the activity's focused view, as a user's tap on it would.
        shadowOf(add.get()).setCurrentFocus(add.get().findViewById(R.id.ask_input_et));
        return add;
    }

    /**
     * Reads the answers of the question whose aksid matches from the server's stored record. The
     * list is empty until an answer is sent, which emptyAnswerRefused relies on.
     */
    static JsonArray answers(String ask) {
        return Teach.stored("asks", "aksid", ask).getAsJsonArray("answerinfolist");
    }

    @Test
    public void textAndPictures() throws Exception {
        // This question's stored record is the one with aksid 9002, as the checks below read it.
        Teach.click(Teach.questions("101"), "老师能再讲一遍例题吗？", 0);
        Activity detail = Teach.next().get();
        ActivityController<Activity> add = answerScreen(detail, "回答");
        ((EditText) add.get().findViewById(R.id.ask_input_et)).setText("看第三页的例题。");
        // Two pictures are added, one from the album and one from the camera. Each is added by
        // pressing the picture button first.
        add.get().findViewById(R.id.ask_picture_iv).performClick();
        Teach.pickFromAlbum(add, "album1.png");
        add.get().findViewById(R.id.ask_picture_iv).performClick();
        Teach.takePhoto(add.get());
        GridView pictures = add.get().findViewById(R.id.ask_pic_gv);
        // Clicking the second thumbnail (position 1) opens the gallery on that picture, so its
        // counter reads "2/2".
        pictures.performItemClick(pictures.getChildAt(1), 1, 0);
        Activity gallery = Teach.next().get();
        Teach.shows(gallery, "2/2");
        gallery.finish();
        add.get().findViewById(R.id.send_btn).performClick();
        // The answer screen closes once sending is done, and the server is read only after that.
        Teach.expect(add.get()::isFinishing);
        JsonObject answer = answers("9002").get(0).getAsJsonObject();
        assertEquals("看第三页的例题。", answer.get("answercontent").getAsString());
        assertEquals(2, answer.getAsJsonArray("answerpicurllist").size());
        // Each stored picture URL must serve non-empty bytes, so both uploads reached the server.
        for (Object url : answer.getAsJsonArray("answerpicurllist")) {
            assertTrue(StandInServer.fetch(((com.google.gson.JsonElement) url).getAsString()).length > 0);
        }
        Teach.shows(detail, "老师能再讲一遍例题吗？ | 看第三页的例题。 | 修改 | 删除");
    }

    /** "修改" on an answer changes that answer; the question keeps one answer. */
    @Test
    public void answerChanged() throws Exception {
        // Tab 1 holds the questions that already have an answer; 9004 is one of them.
        TAnswerActivity list = Teach.questions("101");
        QuestionListTest.tab(list, 1);
        Teach.click(list, "课件在哪里下载？", 0);
        Activity detail = Teach.next().get();
        ActivityController<Activity> add = answerScreen(detail, "修改");
        EditText input = add.get().findViewById(R.id.ask_input_et);
        // The edit screen starts with the answer's current text.
        assertEquals("在课程资料里。", input.getText().toString());
        input.setText("在课程资料的第二个文件夹里。");
        add.get().findViewById(R.id.send_btn).performClick();
        Teach.shows(detail, "课件在哪里下载？ | 在课程资料的第二个文件夹里。 | 修改 | 删除");
        // Editing keeps one answer with the same answerid, 9503, instead of adding a second one.
        assertEquals(1, answers("9004").size());
        assertEquals(9503, answers("9004").get(0).getAsJsonObject().get("answerid").getAsInt());
    }

    @Test
    public void voice() throws Exception {
        TAnswerActivity list = Teach.questions("101");
        // The second "回答" button (index 1) in the first tab belongs to 9002, whose answers are
        // read below.
        Teach.click(list, "回答", 1);
        Teach.tapInWindow(R.id.voice_btn);
        Dialog voice = ShadowDialog.getLatestDialog();
        View logo = voice.findViewById(R.id.voice_logo_iv);
        // Holding the microphone logo from down to up, with 2 s of looper time between them,
        // records a clip.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Screens.run(2000);
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        voice.findViewById(R.id.ok).performClick();
        Teach.expect(() -> !voice.isShowing());
        String url = answers("9002").get(0).getAsJsonObject().getAsJsonArray("answervoiceinfolist").get(0)
                .getAsJsonObject().get("voiceurl").getAsString();
        // The uploaded voice file must start with the four ASCII bytes "RIFF".
        assertEquals("RIFF", new String(StandInServer.fetch(url), 0, 4, "US-ASCII"));
        // Once answered, the question is listed on tab 1 with its voice item.
        QuestionListTest.tab(list, 1);
        Teach.shows(list, "老师能再讲一遍例题吗？ | ▶ 语音1");
    }

    /** Neither text nor picture, or no recording: nothing is sent. */
    @Test
    public void emptyAnswerRefused() throws Exception {
        TAnswerActivity list = Teach.questions("101");
        Teach.click(list, "回答", 1);
        Teach.tapInWindow(R.id.image_text_btn);
        Activity add = Teach.next().get();
        add.findViewById(R.id.send_btn).performClick();
        // The looper runs for a second so the refusal toast can show before it is read.
        Screens.run(1000);
        assertEquals("回答内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        add.finish();
        Teach.click(list, "回答", 1);
        Teach.tapInWindow(R.id.voice_btn);
        // Pressing OK in the voice dialog with nothing recorded is refused as well.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("请先录音再发送", ShadowToast.getTextOfLatestToast());
        // Neither attempt stored an answer for 9002.
        assertEquals(0, answers("9002").size());
    }
}
