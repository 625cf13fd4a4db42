/*
 * Plays lessons on the recorded-lesson screen and checks the play records the server stores. The
 * cases are a student's recorded lesson with notices, a hotpoint, the speed and the resume point;
 * the teacher's fixed full-screen mode with its hotpoint popup and exit dialog; and a weekend
 * mission and a school video that unlock seeking or their exam only once watched to the end. Each
 * test logs in through Play, which sets how long every video is, and opens the screen from a bare
 * host.
 */
package cn.selmemex.netclassroom.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.ui.dialog.NoticeDetailDialog;
import cn.selmemex.netclassroom.ui.dialog.VideoExitDialog;
import cn.selmemex.netclassroom.ui.dialog.WiFiVideoDialog;
import cn.selmemex.netclassroom.utils.CustomUtil;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerVideo;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /** Notices, the Wi-Fi question, playing, a hotpoint, the speed and the play record. */
    @Test
    public void recordedLessonPlaysFromItsPlanAndSavesWhereItWasLeft() throws Exception {
        // Videos are 300000 ms long, so the lesson is still playing while the checks run.
        SchoolServer s = Play.login("student1", "Abc12345", 300000);
        Activity video = Play.open(host -> CustomUtil.skip2VideoActivity(host, "101", false));
        // The notice dialog opens first on 公告2 and next_tv steps through the notices. The Wi-Fi
        // dialog is then answered with ok to start playing.
        NoticeDetailDialog notices = Play.dialog(NoticeDetailDialog.class);
        assertEquals("公告2", ((TextView) notices.findViewById(R.id.notice_title_tv)).getText().toString());
        Play.click(notices.findViewById(R.id.next_tv));
        assertEquals("本节课请准备草稿纸和直尺。", ((TextView) notices.findViewById(R.id.notice_content_tv)).getText().toString());
        Play.click(notices.findViewById(R.id.next_tv));
        Play.click(Play.dialog(WiFiVideoDialog.class).findViewById(R.id.ok));
        Screens.run(1500);
        JCVideoPlayerVideo player = video.findViewById(R.id.video);
        assertEquals(JCVideoPlayerVideo.CURRENT_STATE_PLAYING, player.getState());
        assertEquals(s.url + "/files/lesson.mp4?id=101", player.url);
        assertEquals("课后作业见图。", ((TextView) video.findViewById(R.id.notice_content_tv)).getText().toString());

        // Tapping the first hotpoint seeks, and speed item 3 picks 1.5X. After one second of
        // looper time the shown time starts with 01:1, which means 70 to 79 s.
        Play.click(((RecyclerView) video.findViewById(R.id.hotpoint_rv)).getChildAt(0));
        Play.click(player.speedTv);
        RecyclerView speeds = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        Play.click(speeds.getChildAt(3));
        Screens.run(1000);
        assertTrue(player.currentTimeTextView.getText().toString().startsWith("01:1"));
        assertEquals("1.5X", player.speedTv.getText().toString());

        Play.click(video.findViewById(R.id.title_back_iv));
        Screens.run(500);
        assertTrue(video.isFinishing());
        // The predicate waits for a record with a positive time point. currtimepoint_second / 10
        // == 7 holds for 70 to 79 s, the same range as the shown 01:1.
        JsonObject record = Play.last("videoplayrecords", "livevideoplanid", "101", r -> r.get("currtimepoint_second").getAsInt() > 0);
        assertEquals(7, record.get("currtimepoint_second").getAsInt() / 10);
        assertEquals("COVER", record.get("recordmode").getAsString());
        assertTrue(record.get("validplaytime").getAsInt() > 1000);
    }

    /** Fixed full screen (the teacher's module page): the hotpoint list seeks, and leaving asks first. */
    @Test
    public void fullScreenHotpointListSeeksAndLeavingAsks() throws Exception {
        Play.login("teacher1", "Tch12345", 300000);
        // The fourth argument true starts the fixed full-screen mode used by the teacher's module
        // page.
        Activity video = Play.open(host -> CustomUtil.skip2VideoActivity(host, "101", false, true));
        Play.click(Play.dialog(WiFiVideoDialog.class).findViewById(R.id.ok));
        Screens.run(1000);
        JCVideoPlayerVideo player = video.findViewById(R.id.video);
        assertEquals(JCVideoPlayerVideo.SCREEN_WINDOW_FULLSCREEN, player.currentScreen);
        Play.click(player.hotpointTv);
        PopupWindow hotpoints = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Hotpoint 1 in the popup closes the popup and seeks, so the time shown starts with 03:1,
        // which means 190 to 199 s.
        Play.click(((RecyclerView) hotpoints.getContentView().findViewById(R.id.hotpoint_rv)).getChildAt(1));
        assertFalse(hotpoints.isShowing());
        assertTrue(player.currentTimeTextView.getText().toString().startsWith("03:1"));

        // Back first shows the exit dialog, and only its ok finishes the screen.
        video.onBackPressed();
        Play.click(Play.dialog(VideoExitDialog.class).findViewById(R.id.ok));
        assertTrue(video.isFinishing());
        // The record saved under userid 2001 carries no isreplay field at all.
        assertFalse(Play.last("videoplayrecords", "userid", "2001", r -> true).has("isreplay"));
    }

    /** A weekend mission: no seeking nor hotpoints until watched to the end; then the end is recorded. */
    @Test
    public void weekendMissionUnlocksSeekingWhenWatchedToTheEnd() throws Exception {
        // Videos are 3000 ms long, and 4000 ms of looper time later lets playback pass the end.
        Play.login("student1", "Abc12345", 3000);
        Activity video = Play.open(host -> CustomUtil.skip2WeekendVideoActivity(host, "2011", true, false, 0));
        assertEquals("整式乘法", ((TextView) video.findViewById(R.id.title_tv)).getText().toString());
        View hotpoints = video.findViewById(R.id.hotpoint_ll);
        // The hotpoint strip stays hidden until the end is reached.
        assertEquals(View.GONE, hotpoints.getVisibility());
        Play.click(Play.dialog(WiFiVideoDialog.class).findViewById(R.id.ok));
        Screens.run(4000);
        assertEquals(View.VISIBLE, hotpoints.getVisibility());
        // The check waits for the record that carries completed. Its video base id is 20110, and
        // the watched span runs from 0 to more than 2500 ms of the 3000 ms video.
        JsonObject record = Play.last("videoplayrecords", "trainsubjectmissionid", "2011", r -> r.has("completed"));
        assertEquals("20110", record.get("videobaseid").getAsString());
        assertEquals("YES", record.get("completed").getAsString());
        assertEquals("YES", record.get("ischangestartpoint").getAsString());
        assertEquals("0", record.get("laststartpointms").getAsString());
        assertTrue(record.get("lastendpointms").getAsInt() > 2500);
    }

    /** A school video (type 1): its exam tab stays locked until the video is watched to the end. */
    @Test
    public void schoolVideoUnlocksItsExamWhenWatchedToTheEnd() throws Exception {
        Play.login("student1", "Abc12345", 3000);
        // The last argument, 1, opens a school video, and its record is keyed by videoplanid 301.
        Activity video = Play.open(host -> CustomUtil.skip2WeekendVideoActivity(host, "301", true, false, 1));
        TextView exam = video.findViewById(R.id.video_module_vp).findViewById(R.id.exam_ins_tv);
        assertEquals("视频观看完毕后可解锁配套练习", exam.getText().toString());
        Play.click(Play.dialog(WiFiVideoDialog.class).findViewById(R.id.ok));
        Screens.run(4000);
        // Once playback passes the end of the 3000 ms video, the exam tab switches to its unlocked
        // text.
        assertEquals("配套练习已解锁", exam.getText().toString());
        JsonObject record = Play.last("videoplayrecords", "videoplanid", "301", r -> r.has("completed"));
        assertEquals("YES", record.get("isplayended").getAsString());
        assertEquals("YES", record.get("completed").getAsString());
    }
}
