package cn.selmemex.netclassroom.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;

/** The home screens as a logged-in user reaches them, and their lists. */
final class Home {
    private Home() {
    }

    /** Logs in and starts the activity as LoginActivity starts the home (a plain intent). */
    static <T extends Activity> T start(Class<T> type, String user, String password) throws Exception {
        return start(type, user, password, new Intent());
    }

    /** Logs in and starts the activity with the extras of the intent. */
    static <T extends Activity> T start(Class<T> type, String user, String password, Intent intent) throws Exception {
        StandInServer.start();
        StandInServer.login(user, password);
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Runs the looper until the condition holds (at most ten seconds). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Screens.run(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The n-th fragment of the type under the manager, its children included. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type, int n) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && n-- == 0) {
                return type.cast(f);
            }
            T child = f.getHost() == null ? null : fragment(f.getChildFragmentManager(), type, n);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.result_rv);
    }

    /** The row at the position, brought into the list. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        Screens.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, and the looper run after it (ButterKnife's click debouncing is freed by a posted task). */
    static void click(View view) throws InterruptedException {
        view.performClick();
        Screens.run(100);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next activity that the app started (waits at most five seconds), or null. */
    static Intent started() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Screens.run(50);
        }
        return null;
    }
}
