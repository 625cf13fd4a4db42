package cn.selmemex.netclassroom.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.HomeActivityLocal;

/** Drives the account screens as a user does. */
final class Jobs {
    private Jobs() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the app until the condition holds (at most ten seconds). */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Screens.run(50);
        }
    }

    /** Logs in and opens the home screen as LoginActivity opens it, on its personal centre tab. */
    static ActivityController<HomeActivityLocal> home(String username, String password) throws Exception {
        StandInServer.start();
        StandInServer.login(username, password);
        ActivityController<HomeActivityLocal> home = Robolectric.buildActivity(HomeActivityLocal.class,
                new Intent(app(), HomeActivityLocal.class)).setup();
        TabLayout tabs = home.get().findViewById(R.id.home_module_tb);
        until(() -> tabs.getTabCount() > 0);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        Screens.run(500);
        return home;
    }

    static void click(View view) throws Exception {
        view.performClick();
        Screens.run(300);
    }

    static void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen that the app starts, which must be of this kind. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Activity next = Screens.next();
        assertEquals(type, next == null ? null : next.getClass());
        return type.cast(next);
    }

    /** The intent of the next screen that the app starts, without starting it. */
    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
