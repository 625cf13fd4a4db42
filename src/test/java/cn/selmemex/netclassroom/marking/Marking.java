package cn.selmemex.netclassroom.marking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.utils.CustomUtil;
import schoolserver.SchoolServer;

/** Helpers of the marking tests. */
final class Marking {
    private Marking() {
    }

    /** The server with the marking data as seeded, and teacher1 logged in, as in a new process. */
    static SchoolServer start() throws Exception {
        SchoolServer server = StandInServer.start();
        try (InputStream in = SchoolServer.class.getResourceAsStream("marking.json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                server.data.add(e.getKey(), e.getValue());
            }
        }
        StandInServer.login("teacher1", "Tch12345");
        return server;
    }

    /** The stored item of the list whose key has the value. */
    static JsonObject item(SchoolServer server, String list, String key, String value) {
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens the teacher's web page and calls its bridge method as the page's script would; the screen it opens. */
    static Activity bridge(SchoolServer server, String method, String... args) throws Exception {
        CustomUtil.skip2WebActivity(Robolectric.setupActivity(Activity.class), server.url + "/web/marking.html");
        Activity web = Screens.next();
        // the page asks for the camera and storage permissions: the request is not a screen
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        WebView view = ReflectionHelpers.getField(web, "mWebView");
        Object contact = shadowOf(view).getJavascriptInterface("contact");
        ClassParameter<?>[] params = new ClassParameter<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = ClassParameter.from(String.class, args[i]);
        }
        ReflectionHelpers.callInstanceMethod(contact, method, params);
        return Screens.next();
    }

    /** Runs the app until the condition holds (at most 20 s). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Screens.run(100);
        }
    }

    /** Waits for the student's picture on the screen's doodle container; the doodle view. */
    static View picture(Activity a) throws InterruptedException {
        ViewGroup container = a.findViewById(cn.selmemex.netclassroom.R.id.doodle_container);
        until(() -> container.getChildCount() > 0 && container.getChildAt(0).getWidth() > 0);
        return container.getChildAt(0);
    }

    /** The dialog of the type that shows now, or null. */
    static Dialog showing(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Presses the button of the dialog of the type that shows. (Here the re-enabling of
     * ButterKnife's clicks that the button posts does not run once the dialog is gone.)
     */
    static void press(Class<? extends Dialog> type, int id) throws InterruptedException {
        showing(type).findViewById(id).performClick();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Screens.run(100);
    }

    /** Clicks the view, and lets the click settle (ButterKnife takes one click per turn of the looper). */
    static void click(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        Screens.run(100);
    }

    /** Draws a stroke across the middle of the view, as a finger would. */
    static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f - 30;
        float y = view.getHeight() / 2f - 30;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + 10 * i, y + 10 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, x + 60, y + 60, 0));
    }

    /** Whether the picture at the URL holds marks: pixels far from its plain colour at (0, 0). */
    static boolean marked(String url) throws Exception {
        byte[] picture = StandInServer.fetch(url);
        Bitmap b = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        int plain = b.getPixel(0, 0);
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (Math.abs((b.getPixel(x, y) >> 8 & 0xff) - (plain >> 8 & 0xff)) > 60) {
                    return true;
                }
            }
        }
        return false;
    }
}
