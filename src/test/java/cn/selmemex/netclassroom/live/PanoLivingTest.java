package cn.selmemex.netclassroom.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.welvavia.rtc.api.RtcMessageService;
import com.welvavia.rtc.api.model.RtcPropertyAction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.entity.ImageItem;
import cn.selmemex.netclassroom.pano.PanoLivingActivity;
import cn.selmemex.netclassroom.pano.adapter.DiffUtilCallBack;
import cn.selmemex.netclassroom.pano.entity.RtcEntity;
import cn.selmemex.netclassroom.pano.listener.PanoEngineCallbackRtm;
import schoolserver.SchoolServer;

/** The interactive class of plan 103, with the teacher played by engines of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class PanoLivingTest {
    /** The teacher (2001) in the class's message channel, and later on its stage (the RTC channel). */
    static class Teacher implements RtcMessageService.Callback {
        final List<JSONObject> got = new ArrayList<>();
        final RtcEngine rtm = engine(), rtc = engine();

        Teacher() throws Exception {
            rtm.getMessageService().setCallback(this);
            join(rtm, "rtm-103");
            set("teacheraccount", "{\"teacherUserId\":2001,\"teacherUname\":\"李老师\"}");
        }

        static RtcEngine engine() {
            RtcEngineConfig config = new RtcEngineConfig();
            config.callback = new PanoEngineCallbackRtm();
            return RtcEngine.create(config);
        }

        void join(RtcEngine e, String channel) throws Exception {
            RtcChannelConfig config = new RtcChannelConfig();
            config.userName = "李老师";
            e.joinChannel("token", channel, 2001, config);
            Screens.run(200);
        }

        void set(String name, String value) throws Exception {
            rtm.getMessageService().setProperty(name, value.getBytes(StandardCharsets.UTF_8));
            Screens.run(200);
        }

        void send(String type) throws Exception {
            String json = "{\"type\":\"" + type + "\",\"sendUserId\":\"2001\",\"sendUname\":\"李老师\"}";
            rtm.getMessageService().sendMessage(1001, json.getBytes(StandardCharsets.UTF_8));
            Screens.run(300);
        }

        String last() throws Exception {
            return got.isEmpty() ? null : got.get(got.size() - 1).getString("type");
        }

        @Override
        public void onUserMessage(long userId, byte[] bytes) {
            try {
                got.add(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onServiceStateChanged(Constants.MessageServiceState state, Constants.QResult reason) {
        }

        @Override
        public void onSubscribeResult(String topic, Constants.QResult result) {
        }

        @Override
        public void onTopicMessage(String topic, long userId, byte[] bytes) {
        }

        @Override
        public void onPropertyChanged(RtcPropertyAction[] newProps) {
        }
    }

    SchoolServer server;
    Teacher teacher;
    ActivityController<PanoLivingActivity> controller;

    /**
     * Opens the class as the class list does, with the token it got for plan 103; its player view
     * gets a surface, as a device's window gives it. The teacher comes in after, unless already in.
     */
    PanoLivingActivity open() throws Exception {
        server = StandInServer.start();
        StandInServer.login("student1", "Abc12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanoLivingActivity.class)
                .putExtra("thirdAccessToken", "third-103-1001").putExtra("livevideoplanid", "103")
                .putExtra("lvname", "初二数学").putExtra("lpname", "一次函数复习");
        controller = Robolectric.buildActivity(PanoLivingActivity.class, intent).create();
        controller.get().<TextureView>findViewById(R.id.detail_player).setSurfaceTexture(new SurfaceTexture(false));
        controller.start().postCreate(null).resume().visible();
        Screens.run(1000);
        if (teacher == null) teacher = new Teacher();
        return controller.get();
    }

    /** Everyone leaves the channels, the student too, so the next class starts with no properties. */
    @After
    public void leave() {
        RuntimeEnvironment.getApplication().onTerminate();
        if (teacher != null) {
            teacher.rtm.leaveChannel();
            teacher.rtc.leaveChannel();
        }
    }

    /** How many of the live players that the screen has held so far (seen) are playing. */
    static long playing(PanoLivingActivity a, Set<NELivePlayer> seen) {
        NELivePlayer player = ReflectionHelpers.getField(a, "mLivePlayer");
        if (player != null) seen.add(player);
        return seen.stream().filter(NELivePlayer::isPlaying).count();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Taps the ask button; the question window, with the text typed in. */
    static View ask(Activity a, String text) {
        a.findViewById(R.id.video_ask_btn).performClick();
        View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) ask.findViewById(R.id.input_edit)).setText(text);
        return ask;
    }

    static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** The question that the server stores after the send button, once stored. */
    JsonObject send(View ask) throws Exception {
        JsonArray questions = server.data.getAsJsonArray("panoquestions");
        int before = questions.size();
        ask.findViewById(R.id.contain_btn).performClick();
        for (int i = 0; i < 100 && questions.size() == before; i++) {
            Screens.run(200);
        }
        Screens.run(500);
        return questions.get(questions.size() - 1).getAsJsonObject();
    }

    /** The stored object that a question's picture URL names (its port dropped by the OSS SDK). */
    byte[] stored(String url) throws Exception {
        assertTrue(url, url.matches("http://localhost/question/rtm-103/1001/[a-z]+\\.jpg_[0-9]+"));
        return StandInServer.fetch(server.url + url.substring(16));
    }

    @Test
    public void studentAsksWithAPictureGoesOnStageByInvitationAndLeaves() throws Exception {
        PanoLivingActivity a = open();
        long opened = System.currentTimeMillis();
        assertTrue(Screens.describe(a), Screens.describe(a).contains("一次函数复习 | 初二数学 | 张小明"));

        // asks, with a photo taken by the camera
        View ask = ask(a, "这张图的第三问");
        RecyclerView pictures = ask.findViewById(R.id.recycler);
        layout(pictures);
        pictures.getChildAt(0).findViewById(R.id.img).performClick();
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        source.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("image_path", photo("photo.jpg").getPath()));
        JsonObject q = send(ask);

        // stored with the uploaded picture, which is served back; the teacher gets it too; listed first
        assertEquals("这张图的第三问", q.get("content").getAsString());
        assertEquals("QUESTION_IMAGE", q.get("mediaType").getAsString());
        String url = q.get("mediaUrls").getAsString();
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(stored(url), 2)); // a JPEG
        JSONObject sent = teacher.got.get(teacher.got.size() - 1);
        assertEquals("ASKQUESTION", sent.getString("type"));
        assertEquals(url, sent.getJSONObject("data").getString("mediaUrls"));
        assertTrue(Screens.describe(a), Screens.describe(a).matches(".*张小明 \\| [0-9:]+ \\| 这张图的第三问 .*"));

        // the teacher invites the student on stage: both see each other's view
        teacher.send("TEACHERCALLOUT");
        AlertDialog invitation = (AlertDialog) ShadowDialog.getLatestDialog();
        invitation.findViewById(R.id.contain_bt).performClick();
        Screens.run(300);
        assertEquals("STUDENTACCEPTTEACHERCALLIN", teacher.last());
        teacher.join(teacher.rtc, "rtc-103");
        layout(a.findViewById(R.id.rtc_recyclerView));
        assertTrue(Screens.describe(a), Screens.describe(a).contains("李老师 | 我"));

        // back: confirmed, the student hangs up and leaves the class
        a.findViewById(R.id.notice_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.run(300);
        assertEquals("STUDENTHANGUPTALK", teacher.last());
        assertTrue(a.isFinishing());

        // the class's play record, saved on leaving, holds the time spent in it (ms)
        long spent = System.currentTimeMillis() - opened;
        JsonArray records = server.data.getAsJsonArray("videoplayrecords");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        for (int i = 0; i < 50 && record.get("validplaytime").getAsLong() < spent; i++) {
            Screens.run(100);
        }
        assertEquals("103", record.get("livevideoplanid").getAsString());
        assertTrue(record.toString(), record.get("validplaytime").getAsLong() >= spent);
    }

    /**
     * A hand goes up only once the teacher is in; agreed, the student is on stage, with the control
     * panel in portrait, until hung up; the next hand counts from 15 seconds again.
     */
    @Test
    public void handGoesUpOnceTheTeacherIsIn() throws Exception {
        PanoLivingActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.rtc_all_rel).getVisibility());
        teacher.set("switch_teacherenterclassroom", "0"); // not in: a student not on stage sends nothing
        a.findViewById(R.id.head_img).performClick();
        assertEquals("老师还未开始上课,请稍等~", ShadowToast.getTextOfLatestToast());
        assertTrue(teacher.got.isEmpty());

        teacher.set("switch_teacherenterclassroom", "1");
        a.findViewById(R.id.head_img).performClick();
        Screens.run(300);
        assertEquals("STUDENTHANDSUPREQUEST", teacher.last());
        teacher.send("AGREESTUDENTHANDSUPREQUEST");
        layout(a.findViewById(R.id.rtc_recyclerView));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rtc_all_rel).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_control_panel).getVisibility());
        assertTrue(Screens.describe(a), Screens.describe(a).contains("| 我"));

        teacher.send("TEACHERHANGUPTALK");
        assertEquals("STUDENTHANGUPTALK", teacher.last());
        assertEquals(View.GONE, a.findViewById(R.id.rtc_all_rel).getVisibility());

        a.findViewById(R.id.head_img).performClick();
        Screens.run(300);
        assertEquals("15秒", ((TextView) a.findViewById(R.id.head_tv)).getText().toString());
        a.findViewById(R.id.head_tv).performClick(); // the hand down, its countdown stopped
    }

    /** Stream on, off, on: one player plays the teacher's stream while it is on; none once closed. */
    @Test
    public void oneLivePlayerAcrossStreamSwitches() throws Exception {
        PanoLivingActivity a = open();
        Set<NELivePlayer> seen = new HashSet<>();
        teacher.set("pull_url", "{\"flv\":\"http://live.example/103-1.flv\"}");
        teacher.set("switch_pushstream", "1");
        teacher.set("switch_pushstream", "0"); // released, and no player made for the old address
        assertEquals(0, playing(a, seen));
        teacher.set("pull_url", "{\"flv\":\"http://live.example/103-2.flv\"}");
        teacher.set("switch_pushstream", "1");
        assertEquals(1, playing(a, seen));
        controller.pause().stop().destroy();
        assertEquals(0, playing(a, seen));
    }

    /** A student who comes in after the teacher set up the class plays the stream, knows the board's size. */
    @Test
    public void lateJoinerGetsTheClassProperties() throws Exception {
        teacher = new Teacher();
        teacher.set("pull_url", "{\"flv\":\"http://live.example/103-1.flv\"}");
        teacher.set("switch_pushstream", "1");
        teacher.set("wbsizeinfo", "{\"wbWidth\":\"1280\",\"wbHeight\":\"720\"}");
        PanoLivingActivity a = open();
        assertEquals(1, playing(a, new HashSet<>()));
        assertEquals("1280x720", ReflectionHelpers.getField(a, "white_width") + "x"
                + ReflectionHelpers.getField(a, "white_height"));
    }

    /** Asking only while the teacher allows it and once a minute; a text question carries no media. */
    @Test
    public void textQuestionsAndWhenAsking() throws Exception {
        PanoLivingActivity a = open();
        teacher.set("switch_askquestion", "0");
        a.findViewById(R.id.video_ask_btn).performClick();
        assertEquals("当前暂未开启提问功能", ShadowToast.getTextOfLatestToast());

        teacher.set("switch_askquestion", "1");
        JsonObject q = send(ask(a, "斜率是什么？"));
        assertEquals("斜率是什么？", q.get("content").getAsString());
        assertTrue(q.get("mediaUrls").isJsonNull());
        JSONObject data = teacher.got.get(0).getJSONObject("data");
        assertEquals("rtm-103", data.getString("channelId"));
        assertEquals("斜率是什么？", data.getString("content"));
        assertFalse(data.has("mediaUrls"));

        a.findViewById(R.id.video_ask_btn).performClick();
        assertEquals("提问发言间隔不能小于一分钟", ShadowToast.getTextOfLatestToast());
    }

    /** Pictures from the album: each compressed, then uploaded in turn into the member's folder. */
    @Test
    public void picturesUploadOneByOneIntoTheMembersFolder() throws Exception {
        PanoLivingActivity a = open();
        View ask = ask(a, "两张图");
        ArrayList<ImageItem> album = new ArrayList<>();
        for (String name : new String[]{"first.jpg", "second.jpg"}) {
            ImageItem item = new ImageItem();
            item.setImagePath(photo(name).getPath());
            album.add(item);
        }
        controller.newIntent(new Intent().putExtra("selected_pic", album));
        String[] urls = send(ask).get("mediaUrls").getAsString().split("@##@");
        assertEquals(2, urls.length);
        assertTrue(urls[0] + urls[1], urls[0].contains("/first.jpg_") != urls[1].contains("/first.jpg_"));
        for (String url : urls) {
            assertTrue(stored(url).length > 0);
        }
    }

    /** Rows are the same member by user id, redrawn when the name or the camera changes. */
    @Test
    public void memberViewsDiffByUser() {
        List<RtcEntity> old = Arrays.asList(new RtcEntity("李老师", 2001L, false, 0),
                new RtcEntity("我", 1001L, false, 1), new RtcEntity("王同学", 1002L, false, 0));
        List<RtcEntity> now = Arrays.asList(new RtcEntity("李老师", 2001L, true, 2),
                new RtcEntity("我", 1001L, false, 1), new RtcEntity("赵同学", 1003L, false, 0));
        List<String> ops = new ArrayList<>();
        DiffUtil.calculateDiff(new DiffUtilCallBack(old, now)).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) {
                ops.add("+" + position);
            }

            public void onRemoved(int position, int count) {
                ops.add("-" + position);
            }

            public void onMoved(int from, int to) {
                ops.add(from + ">" + to);
            }

            public void onChanged(int position, int count, Object payload) {
                ops.add("~" + position);
            }
        });
        assertEquals(Arrays.asList("-2", "+2", "~0"), ops);
    }
}
