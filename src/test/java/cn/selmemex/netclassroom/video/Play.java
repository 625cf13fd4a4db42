package cn.selmemex.netclassroom.video;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.Consumer;
import java.util.function.Predicate;

import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import schoolserver.SchoolServer;

/** Opens the video screens as the screen before opens them, and answers their dialogs. */
final class Play {
    static SchoolServer server;

    private Play() {
    }

    /** Logs in and gives every video the length asked (ms), as the player would find it. */
    static SchoolServer login(String user, String password, int lengthMs) throws Exception {
        server = StandInServer.start();
        StandInServer.login(user, password);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
        return server;
    }

    /** The screen that the start, run from the screen before, opens. */
    static Activity open(Consumer<Activity> start) throws Exception {
        start.accept(Robolectric.buildActivity(Activity.class).setup().get());
        Activity activity = Screens.next();
        Screens.run(1500);
        return activity;
    }

    /** A tap, then the looper runs (ButterKnife takes one tap a frame). */
    static void click(View view) throws InterruptedException {
        view.performClick();
        Screens.run(100);
    }

    /** The showing dialog of the type, or null. */
    static <T extends Dialog> T dialog(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /** The newest stored item of the list whose key has the value, once it passes the check (5 s at most). */
    static JsonObject last(String list, String key, String value, Predicate<JsonObject> check) throws InterruptedException {
        JsonObject found = null;
        for (int i = 0; i < 50 && (found == null || !check.test(found)); i++) {
            Screens.run(100);
            for (JsonElement e : server.data.getAsJsonArray(list)) {
                JsonElement v = e.getAsJsonObject().get(key);
                if (v != null && value.equals(v.getAsString())) {
                    found = e.getAsJsonObject();
                }
            }
        }
        return found;
    }
}
