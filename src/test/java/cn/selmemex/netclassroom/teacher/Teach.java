package cn.selmemex.netclassroom.teacher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.TAnswerActivity;
import cn.selmemex.netclassroom.activity.TModuleActivity;
import schoolserver.SchoolServer;

/** The teacher's screens against the stand-in server, logged in as teacher1. */
final class Teach {
    static SchoolServer server;
    /** The questions and notices as seeded: each test starts from them. */
    private static JsonObject seed;

    private Teach() {
    }

    static void login() throws Exception {
        server = StandInServer.start();
        if (seed == null) {
            seed = new JsonObject();
            seed.add("asks", server.data.get("asks").deepCopy());
            seed.add("notices", server.data.get("notices").deepCopy());
            seed.add("videoasks", server.data.get("videoasks").deepCopy());
        }
        for (String key : seed.keySet()) {
            server.data.add(key, seed.get(key).deepCopy());
        }
        StandInServer.login("teacher1", "Tch12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lets answers still under way arrive (the looper quiet for a while) before the next test. */
    static void settle() throws Exception {
        for (int quiet = 0; quiet < 25; ) {
            Screens.run(100);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** No network from here on (the next test has it again). */
    static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Starts a screen with the intent that the app builds, and lets it load. */
    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.run(1000);
        return activity;
    }

    /** A module of the lesson's module page (TModuleActivity, as the schedule opens it) opened. */
    static Activity module(String plan, String module) throws Exception {
        click(open(TModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(), TModuleActivity.class)
                .putExtra("is_complete", true).putExtra("course_id", plan)), module, 0);
        return next().get();
    }

    /** The lesson's question list (module LPM_TEACHER_USERASK). */
    static TAnswerActivity questions(String plan) throws Exception {
        return (TAnswerActivity) module(plan, "学生提问");
    }

    /** Waits for the next screen that the app starts and starts it. */
    static ActivityController<Activity> next() throws Exception {
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                @SuppressWarnings("unchecked")
                Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<Activity> screen = Robolectric.buildActivity(type, intent).setup();
                Screens.run(1000);
                return screen;
            }
            Screens.run(50);
        }
        return null;
    }

    /** The stored question or notice. */
    static JsonObject stored(String list, String key, String id) {
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The n-th shown view (from 0) whose text is text, or null. */
    static TextView find(View root, String text, int[] n) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && n[0]-- == 0) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text, n);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the app until done holds (at most 20 s); fails if it does not. */
    static void expect(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Screens.run(100);
        }
        assertTrue(done.call());
    }

    /** Waits until the screen shows the texts (as Screens.describe joins them). */
    static void shows(Activity activity, String texts) throws Exception {
        expect(() -> Screens.describe(activity).contains(texts));
    }

    /** Taps the n-th shown text where a user taps it (it, or the row holding it); lets the app answer. */
    static void click(Activity activity, String text, int n) throws Exception {
        expect(() -> find(activity.getWindow().getDecorView(), text, new int[]{n}) != null);
        View view = find(activity.getWindow().getDecorView(), text, new int[]{n});
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        }
        Screens.run(500);
    }

    /** Taps a view of the window (dialog, popup) shown last. */
    static void tapInWindow(int id) throws Exception {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        views.get(views.size() - 1).findViewById(id).performClick();
        Screens.run(1000);
    }

    /** A picture file, as the album or the camera leaves it. */
    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the album from the picture menu and picks a picture; it comes back to the screen. */
    static void pickFromAlbum(ActivityController<Activity> screen, String name) throws Exception {
        tapInWindow(cn.selmemex.netclassroom.R.id.item_popupwindows_Photo);
        Activity album = next().get();
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .setData(android.net.Uri.fromFile(picture(new File(Environment.getExternalStorageDirectory(), name)))));
        screen.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.run(500);
    }

    /** Takes a picture from the picture menu with the camera; it comes back to the screen. */
    static void takePhoto(Activity screen) throws Exception {
        tapInWindow(cn.selmemex.netclassroom.R.id.item_popupwindows_camera);
        Activity camera = next().get();
        picture(new File((String) ReflectionHelpers.getField(camera, "imagePath")));
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(screen).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Screens.run(500);
    }
}
