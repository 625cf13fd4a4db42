package cn.selmemex.netclassroom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.activity.SplashActivity;
import cn.selmemex.netclassroom.ui.dialog.AskAgreementDialog;
import schoolserver.SchoolServer;

/**
 * The app's start, as the launcher starts it, against the stand-in server; it prints each screen
 * reached. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Starts SplashActivity; on a first start the user accepts the agreement dialog. */
    static Activity launch() throws Exception {
        SchoolServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        for (Dialog agreement : ShadowDialog.getShownDialogs()) {
            if (agreement instanceof AskAgreementDialog && agreement.isShowing()) {
                System.out.println("[AskAgreementDialog] accepted");
                agreement.findViewById(R.id.ok).performClick();
            }
        }
        System.out.println(Screens.describe(splash));
        // The covers page on by themselves; on the last one the user taps the enter button.
        // (the cover pages hold a button of the same id: this is the screen's own)
        ViewGroup root = (ViewGroup) splash.findViewById(R.id.splash_rl);
        View enter = root.getChildAt(root.getChildCount() - 1);
        for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
            Screens.run(100);
            if (enter.isShown()) {
                enter.performClick();
            }
        }
        Activity next = Screens.next();
        System.out.println(Screens.describe(next));
        return next;
    }

    @Test
    public void freshInstallReachesTheLoginScreen() throws Exception {
        assertEquals(LoginActivity.class, launch().getClass());
    }
}
