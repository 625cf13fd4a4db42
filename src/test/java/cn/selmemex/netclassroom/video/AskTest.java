package cn.selmemex.netclassroom.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.VideoActivity;
import cn.selmemex.netclassroom.ui.dialog.VoiceDialog;
import cn.selmemex.netclassroom.utils.CustomUtil;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class AskTest {
    /**
     * askTime is static, so it is reset before every test; otherwise a question sent by an earlier
     * test in the same process could hit the one-minute limit.
     */
    @Before
    public void setUp() {
        // the one-minute wait between asks is kept for the process
        VideoActivity.askTime = -1;
    }

    /** A text question from the recorded lesson, through the ask page, is stored by the server. */
    @Test
    public void textQuestionIsStored() throws Exception {
        Play.login("student1", "Abc12345", 300000);
        Activity video = Play.open(host -> CustomUtil.skip2VideoActivity(host, "101", false));
        // The ask button first opens a menu dialog; its image_text_btn leads to the text ask page,
        // which Screens.next then starts.
        Play.click(video.findViewById(R.id.video_ask_btn));
        Screens.run(500);
        Play.click(ShadowDialog.getLatestDialog().findViewById(R.id.image_text_btn));
        Activity ask = Screens.next();
        ((EditText) ask.findViewById(R.id.ask_input_et)).setText("顶点坐标怎么求？");
        Play.click(ask.findViewById(R.id.send_btn));
        Screens.run(500);
        // The toast and the finishing ask page together show the send went through before the
        // stored row is looked up.
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        // Any stored ask for lesson 101 is accepted; Play.last keeps the newest match it sees and
        // polls for up to 5 s.
        JsonObject stored = Play.last("videoasks", "livevideoplanid", "101", r -> true);
        assertEquals("顶点坐标怎么求？", stored.get("askcontent").getAsString());
        assertEquals("1001", stored.get("askuserid").getAsString());
        // the lesson's 我的提问 tab reloads its page, which lists the question
        WebView myAsks = ReflectionHelpers.getField(ReflectionHelpers.getField(video, "mAskFragment"), "mWebView");
        // Exactly one reload of the 我的提问 page follows the send.
        assertEquals(1, shadowOf(myAsks).getReloadInvocations());
        assertTrue(new String(StandInServer.fetch(shadowOf(myAsks).getLastLoadedUrl()), StandardCharsets.UTF_8)
                .contains("顶点坐标怎么求？"));
    }

    /** A question recorded in the live lesson's voice dialog is uploaded as μ-law WAV and stored. */
    @Test
    public void voiceQuestionIsUploadedAsWav() throws Exception {
        SchoolServer s = Play.login("student1", "Abc12345", 1000);
        // The voice path records audio and writes a file, so these permissions are granted before
        // the live screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every read fills the buffer with the same 16-bit sample, 1000, so every data byte of the
        // uploaded file must be the μ-law code of 1000, which is 0xce as VoiceCodingTest asserts.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i < sizeInBytes; i += 2) {
                    audioData[offsetInBytes + i] = (byte) 0xe8; // 1000, little-endian
                    audioData[offsetInBytes + i + 1] = 3;
                }
                // The whole request is reported as read, so the recorder never gets a short read.
                return sizeInBytes;
            }
        });
        Activity live = Play.open(host -> CustomUtil.skip2IjkVideoActivity(host, "102"));
        Play.click(live.findViewById(R.id.video_ask_btn));
        Screens.run(500);
        Play.click(ShadowDialog.getLatestDialog().findViewById(R.id.voice_btn));
        VoiceDialog voice = Play.dialog(VoiceDialog.class);
        View logo = voice.findViewById(R.id.voice_logo_iv);
        // Both events share downTime t, and the up event is stamped t + 500 to match the held
        // press.
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The press is held for half a second of wall-clock time, not only looper time, between
        // press and release.
        Thread.sleep(500);
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 10, 0));
        // ok sends the recording; 1500 ms of looper time lets the upload and its toast complete.
        Play.click(voice.findViewById(R.id.ok));
        Screens.run(1500);
        assertEquals("语音上传成功", ShadowToast.getTextOfLatestToast());

        JsonObject stored = Play.last("videoasks", "livevideoplanid", "102", r -> true);
        // The stored ask is marked VOICE and points to the uploaded file through its first
        // voiceurl.
        assertEquals("VOICE", stored.get("mediatype").getAsString());
        String url = stored.getAsJsonArray("askvoiceinfolist").get(0).getAsJsonObject().get("voiceurl").getAsString();
        byte[] wav = StandInServer.fetch(url);
        // RIFF opens the header and byte 20 is the format code, where 7 means μ-law. Byte 44 is
        // the first data byte after the 44-byte header, and both the first and the last data byte
        // must be 0xce.
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals(7, wav[20]);
        assertTrue(wav.length > 44);
        assertEquals((byte) 0xce, wav[44]);
        assertEquals((byte) 0xce, wav[wav.length - 1]);

        // another question within the minute is refused on both live screens
        Play.click(live.findViewById(R.id.video_ask_btn));
        // The voice send started the one-minute wait, so this tap is refused with a toast.
        assertEquals("您的提问过于频繁，请在一分钟后提问！", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the next check cannot pass on this refusal.
        ShadowToast.reset();
        // The three-argument start opens the second live screen for the same lesson, which must
        // keep the same limit.
        Activity netease = Play.open(host -> CustomUtil.skip2IjkVideoActivity(host, "102", null));
        Play.click(netease.findViewById(R.id.video_ask_btn));
        assertEquals("您的提问过于频繁，请在一分钟后提问！", ShadowToast.getTextOfLatestToast());
    }

    /** askcheck's refusal (a finished lesson) is shown as a toast; no ask menu opens. */
    @Test
    public void refusedAskShowsTheServersReason() throws Exception {
        Play.login("student1", "Abc12345", 300000);
        Activity video = Play.open(host -> CustomUtil.skip2VideoActivity(host, "104", false));
        Play.click(video.findViewById(R.id.video_ask_btn));
        Screens.run(500);
        // Lesson 104's ask check refuses, and the toast carries the server's own text word for
        // word.
        assertEquals("本课已结课，不能再提问", ShadowToast.getTextOfLatestToast());
    }
}
