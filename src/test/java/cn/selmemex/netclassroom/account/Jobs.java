package cn.selmemex.netclassroom.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.HomeActivityLocal;
import cn.selmemex.netclassroom.activity.LoginActivity;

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
        centre(home.get());
        return home;
    }

    /** Waits for the home screen's tabs and shows its last one, the personal centre, with its counts. */
    static void centre(Activity home) throws Exception {
        TabLayout tabs = home.findViewById(R.id.home_module_tb);
        until(() -> tabs.getTabCount() > 0);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        Screens.run(300);
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The login screen as Splash opens it, the storage permission that it asks for granted. */
    static LoginActivity loginScreen() throws Exception {
        StandInServer.start();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup().get();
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

    /** The views of this kind under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The text view under root that shows this text. */
    static TextView withText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** The stand-in server's record of a user. */
    static JsonObject user(String username) throws Exception {
        for (JsonElement user : StandInServer.start().data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }
}
