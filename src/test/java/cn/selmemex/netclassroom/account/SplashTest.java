/*
 * Robolectric tests that take the splash screen from a launcher start to the home or login screen,
 * with StandInServer holding the account and its saved login. launch() builds the activity and
 * stores any showing AskAgreementDialog in the agreement field, accepting it. It then runs the
 * looper in steps, clicking the splash's enter view whenever it shows, until the activity
 * finishes. Each test reads agreement after a launch to tell whether the dialog came up, so those
 * asserts must follow the launch they check.
 */
package cn.selmemex.netclassroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.HomeActivityLocal;
import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.activity.SplashActivity;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.logic.Server;
import cn.selmemex.netclassroom.ui.dialog.AskAgreementDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Set by each launch(): the agreement dialog that launch showed, or null when none came up.
     */
    private Dialog agreement;

    /** Starts Splash as the launcher does, accepts the agreement if it asks, enters on the last cover. */
    private SplashActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Cleared first so that a dialog found on an earlier launch is not reported for this one.
        agreement = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Only a dialog still showing counts, so one dismissed on an earlier launch in the
            // same test is not taken as this launch's.
            if (shown instanceof AskAgreementDialog && shown.isShowing()) {
                agreement = shown;
            }
        }
        if (agreement != null) {
            Jobs.click(agreement.findViewById(R.id.ok));
        }
        ViewGroup root = splash.findViewById(R.id.splash_rl);
        // The enter view is taken as the root's last child; clicking it only while it is shown
        // means it is clicked once the covers reach it.
        View enter = root.getChildAt(root.getChildCount() - 1);
        // At most 300 passes of Screens.run(100); the loop ends as soon as the splash finishes.
        for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
            Screens.run(100);
            if (enter.isShown()) {
                enter.performClick();
            }
        }
        return splash;
    }

    /**
     * Splash asks the centre for the base URL, shows the agreement on the first start, logs in by
     * token (code "1") and goes home; the next start shows the covers that the server listed.
     */
    @Test
    public void savedLoginGoesHomeByTokenPastTheServersCovers() throws Exception {
        String server = StandInServer.start().url;
        StandInServer.login("student1", "Abc12345");
        // Both base URLs are set to an address that is not the server's, so the check below shows
        // that Splash replaced URL_BASE_SERVER from the centre's answer.
        Server.URL_BASE_SERVER = Server.URL_BASE_SERVER_WEB = "http://0.0.0.0";
        launch();
        assertEquals(server, Server.URL_BASE_SERVER);
        assertNotNull(agreement);
        Jobs.next(HomeActivityLocal.class);
        SplashActivity splash = launch();
        // The agreement accepted on the first start is not asked again.
        assertNull(agreement);
        ViewPager covers = splash.findViewById(R.id.splash_vp);
        assertEquals(2, covers.getAdapter().getCount());
        List<Object> shown = new ArrayList<>();
        for (ImageView image : Jobs.views(covers, ImageView.class)) {
            // Each cover image's tag holds an object whose "model" field is the URL it loads; it
            // is read by reflection.
            shown.add(ReflectionHelpers.getField(image.getTag(), "model"));
        }
        assertEquals(Arrays.asList(server + "/files/cover1.png", server + "/files/cover2.png"), shown);
        Jobs.next(HomeActivityLocal.class);
    }

    /** Token login code "2", the password changed since: the saved password is blanked, the login screen opens. */
    @Test
    public void passwordChangedSinceSendsTheTokenLoginToTheLoginScreen() throws Exception {
        StandInServer.start();
        StandInServer.login("student4", "Stu44444");
        // The callback may arrive on another thread; the AtomicReference carries its result to
        // StandInServer.await.
        final AtomicReference<Result> changed = new AtomicReference<>();
        Logic.get().editPassword("Stu44444", "New44444", new Logic.OnEditPasswordResult() {
            @Override
            public void onResDataResult(Result result) {
                changed.set(result);
            }

            @Override
            public void onFailed() {
            }
        });
        assertEquals("1", StandInServer.await(changed).getCode());
        launch();
        assertEquals("您的密码已被修改，请重新登录", Jobs.toast());
        LoginActivity login = Jobs.next(LoginActivity.class);
        assertEquals("student4", Jobs.text(login, R.id.account_et));
        // The account is kept and the password field is left empty.
        assertEquals("", Jobs.text(login, R.id.pwd_et));
    }
}
