/*
 * Plays a live lesson through its web page and the native player. The page's bridge hands the
 * stream URL to the player, which plays it through and saves a play record. A tap opens the notice
 * list, the page's stop command hides the player, and destroying the screen removes the pending
 * notice poll. The screen is built through a controller so its lifecycle can be driven to the end.
 */
package cn.selmemex.netclassroom.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.activity.IjkVideoPlayActivity;
import cn.selmemex.netclassroom.docs.WebTest;
import cn.selmemex.netclassroom.utils.CustomUtil;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class IjkVideoPlayActivityTest {
    /**
     * Depth-first search for the first WebView under view, the view itself included; returns null
     * if there is none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The live page hands its stream to the player, which plays and saves its record; notices on a
     * tap; the page's stop closes the player; leaving ends the notice poll.
     */
    @Test
    public void livePageStartsThePlayerWhoseRecordIsSaved() throws Exception {
        SchoolServer s = Play.login("student1", "Abc12345", 1000);
        // The start runs from a bare host, and its intent, read from the shadow application, is
        // built into a controller instead of going through Play.open. That way pause, stop and
        // destroy can be called at the end.
        CustomUtil.skip2IjkVideoActivity(Robolectric.buildActivity(Activity.class).setup().get(), "102");
        ActivityController<IjkVideoPlayActivity> controller = Robolectric.buildActivity(IjkVideoPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity live = controller.get();
        Screens.run(1500);
        assertEquals("一元二次方程（网易直播）", ((TextView) live.findViewById(R.id.title_tv)).getText().toString());
        WebView page = webView(live.findViewById(R.id.rootview));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(s.url + "/files/live-102.html?token="));
        // The bridge method is looked up on the object registered as contact and made accessible,
        // so it can be called here the way the page's script would call it.
        Method pullUrl = shadowOf(page).getJavascriptInterface("contact").getClass().getMethod("nativeNeteaseSetPullurl", String.class);
        pullUrl.setAccessible(true);
        pullUrl.invoke(shadowOf(page).getJavascriptInterface("contact"), s.url + "/files/lesson.mp4?live=102");
        Screens.run(1000);
        BaseVideoView player = live.findViewById(R.id.baseVideoView);
        assertEquals(BaseVideoView.STATE_PLAYBACK_COMPLETE, player.getState());
        // The record saved for lesson 102 is in COVER mode and marked as not a replay.
        JsonObject record = Play.last("videoplayrecords", "livevideoplanid", "102", r -> true);
        assertEquals("COVER", record.get("recordmode").getAsString());
        assertEquals("NO", record.get("isreplay").getAsString());

        Play.click(live.findViewById(R.id.notice_one_rl));
        Screens.run(1000);
        ListView notices = live.findViewById(R.id.video_notice_lv);
        assertEquals("公告1", ((TextView) notices.getChildAt(0).findViewById(R.id.notice_title_tv)).getText().toString());

        // WebTest.js calls the bridge's nativeNeteasePlayerControl with stop, as the page would,
        // and that hides the player.
        WebTest.js(page, "nativeNeteasePlayerControl", "stop");
        assertEquals(View.GONE, player.getVisibility());
        // The notice poll is a message on the screen's handler; the handler and the message code
        // are read by reflection.
        Handler handler = ReflectionHelpers.getField(live, "mHandler");
        int poll = ReflectionHelpers.getStaticField(IjkVideoPlayActivity.class, "MSG_GET_NOTICE_LIST");
        assertTrue(handler.hasMessages(poll));
        // After destroy, no poll message is left queued.
        controller.pause().stop().destroy();
        assertFalse(handler.hasMessages(poll));
    }
}
