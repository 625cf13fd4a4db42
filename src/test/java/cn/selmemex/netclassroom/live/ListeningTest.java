package cn.selmemex.netclassroom.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.ListeningActivity;
import cn.selmemex.netclassroom.utils.CustomUtil;

/** A teacher listens to the recordings of a lesson (plan 104), as the class list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
    /** What the class list does for a lesson's listening button; the intent it starts, or null. */
    static Intent open(String user, String pwd, String planId) throws Exception {
        StandInServer.start();
        StandInServer.login(user, pwd);
        BaseActivity list = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CustomUtil.skip2ListeningActivity(list, planId);
        Screens.run(1000);
        return shadowOf(list).getNextStartedActivity();
    }

    static String playing(Activity a) {
        BaseVideoView player = a.findViewById(R.id.baseVideoView);
        DataSource source = ReflectionHelpers.getField(player, "mDataSource");
        return source.getData();
    }

    @Test
    public void teacherListensToTheRecordingsOneAfterAnother() throws Exception {
        Activity a = Robolectric.buildActivity(ListeningActivity.class, open("teacher1", "Tch12345", "104")).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // on mobile data: play on
        Screens.run(200);
        assertTrue(Screens.describe(a), Screens.describe(a).contains("初二数学 二次根式 | 第一节 听课录音"));
        assertEquals("http://media.school-site.example/listening/104-1.mp3", playing(a));

        a.findViewById(R.id.cover_player_controller_image_view_play_next).performClick();
        Screens.run(200);
        assertTrue(Screens.describe(a).contains("第二节 听课录音"));
        assertEquals("http://media.school-site.example/listening/104-2.mp3", playing(a));
    }

    /** A pause made on the player lasts while the screen is left; once played on, coming back plays. */
    @Test
    public void pauseOnThePlayerLastsUntilPlayedOn() throws Exception {
        ActivityController<ListeningActivity> c =
                Robolectric.buildActivity(ListeningActivity.class, open("teacher1", "Tch12345", "104")).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        BaseVideoView player = c.get().findViewById(R.id.baseVideoView);
        View playPause = c.get().findViewById(R.id.cover_player_controller_image_view_play_state);

        // ButterKnife takes clicks again once the looper runs, which here would also end the recording
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        playPause.performClick();
        c.pause().resume();
        assertEquals(BaseVideoView.STATE_PAUSED, player.getState());

        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        playPause.performClick();
        c.pause().resume();
        assertEquals(BaseVideoView.STATE_STARTED, player.getState());
    }

    /** A student may not listen in; a lesson without recordings closes at once. */
    @Test
    public void noTeacherOrNoRecordingsPlaysNothing() throws Exception {
        assertNull(open("student1", "Abc12345", "104"));

        Activity a = Robolectric.buildActivity(ListeningActivity.class, open("teacher1", "Tch12345", "101")).create().get();
        assertEquals("没有听力信息!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
