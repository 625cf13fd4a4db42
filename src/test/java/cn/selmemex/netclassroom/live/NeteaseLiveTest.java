package cn.selmemex.netclassroom.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.netease.neliveplayer.playerkit.sdk.LivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.TModuleActivity;
import cn.selmemex.netclassroom.receiver.PhoneCallStateObserver;
import cn.selmemex.netclassroom.utils.CustomUtil;
import schoolserver.SchoolServer;

/** The NetEase live lesson of plan 102. */
@RunWith(RobolectricTestRunner.class)
public class NeteaseLiveTest {
    /** What the lesson's page does through the app's bridge (no script runs on this host). */
    static void page(WebView page, String method, String arg) throws Exception {
        Object contact = shadowOf(page).getJavascriptInterface("contact");
        Method m = contact.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(contact, arg);
        Screens.run(300);
    }

    @Test
    public void livePlanPageStreamAndPhoneCalls() throws Exception {
        SchoolServer server = StandInServer.start();
        StandInServer.login("student1", "Abc12345");
        ReflectionHelpers.setStaticField(PhoneCallStateObserver.class, "instance", null); // this test's phone
        // the module page opens the live lesson before it has the plan: the live page gets it itself
        CustomUtil.skip2IjkVideoActivity(Robolectric.buildActivity(BaseActivity.class).setup().get(), "102", null);
        Activity a = Screens.next();
        Screens.run(1000);
        assertTrue(Screens.describe(a), Screens.describe(a).contains("一元二次方程（网易直播）"));
        WebView page = ReflectionHelpers.getField(a, "mWebView");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url + "/files/live-102.html?token="));

        // the page hands over the stream: the player plays it, the buffering sign goes
        page(page, "nativeNeteaseSetPullurl", "rtmp://live.school-site.example/lesson/102");
        LivePlayer player = ReflectionHelpers.getField(a, "player");
        assertEquals("rtmp://live.school-site.example/lesson/102", ReflectionHelpers.getField(player, "mPath"));
        assertTrue(player.isPlaying());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.buffering_prompt).getVisibility());

        // a call stops it, the end of the call plays on
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.isPlaying());

        // the page ends the live: stopped, the lesson's picture instead
        page(page, "nativeNeteasePlayerControl", "stop");
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_default_bg_iv).getVisibility());

        // a stream that can't be opened: the play error shows
        page(page, "nativeNeteaseSetPullurl", "");
        Dialog error = ReflectionHelpers.getField(a, "playErrorDialog");
        assertTrue(error != null && error.isShowing());
    }

    /** The teacher's live module plays the plan's stream. */
    @Test
    public void teachersLiveModulePlaysThePlansStream() throws Exception {
        StandInServer.start();
        StandInServer.login("teacher1", "Tch12345");
        ReflectionHelpers.setStaticField(PhoneCallStateObserver.class, "instance", null);
        Activity module = Robolectric.buildActivity(TModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TModuleActivity.class).putExtra("course_id", "102")).setup().get();
        ListView modules = module.findViewById(R.id.video_notice_lv);
        for (int i = 0; i < 100 && modules.getChildCount() == 0; i++) {
            Screens.run(100);
        }
        modules.performItemClick(modules.getChildAt(0), 0, 0); // 直播
        Activity a = Screens.next();
        Screens.run(300);
        LivePlayer player = ReflectionHelpers.getField(a, "player");
        assertEquals("rtmp://live.school-site.example/lesson/102", ReflectionHelpers.getField(player, "mPath"));
        assertTrue(player.isPlaying());
    }

    /** A plan that is no NetEase live: its message, and the page closes. */
    @Test
    public void noLivePlanClosesThePage() throws Exception {
        StandInServer.start();
        StandInServer.login("student1", "Abc12345");
        CustomUtil.skip2IjkVideoActivity(Robolectric.buildActivity(BaseActivity.class).setup().get(), "101", null);
        Activity a = Screens.next();
        Screens.run(1000);
        assertEquals("没有该直播", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
