package cn.selmemex.netclassroom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.User;
import cn.selmemex.netclassroom.entity.UserLoginRet;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.logic.Server;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.http.HttpUtil;
import schoolserver.SchoolServer;

/** Starts the stand-in school server for the tests and waits for the app's answers. */
public final class StandInServer {
    private StandInServer() {
    }

    /**
     * The running server, with the app pointed at it as SplashActivity would point it. Each test
     * has its own application, so Logic is made anew for it, as in a new process.
     */
    public static SchoolServer start() throws IOException, InterruptedException {
        SchoolServer server = SchoolServer.start();
        // What the last test left running ends here: its requests are cancelled and what their
        // answers posted to the main looper is dropped, so none of them reaches this test.
        HttpUtil.getInstance().stop();
        Thread.sleep(100);
        ReflectionHelpers.callInstanceMethod(shadowOf(Looper.getMainLooper()), "resetLooperToInitialState");
        // ButterKnife turns clicks off after each click until the looper runs again.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(Logic.class, "sLogic", null);
        Server.URL_BASE_SERVER = server.url;
        Server.URL_BASE_SERVER_WEB = server.url;
        return server;
    }

    /** Logs in through Logic: the server's answer. */
    public static UserLoginRet userLogin(String username, String password) throws InterruptedException {
        final AtomicReference<UserLoginRet> ret = new AtomicReference<>();
        Logic.get().userLogin(username, password, new Logic.OnUserLoginResult() {
            @Override
            public void onResDataResult(UserLoginRet userLoginRet) {
                ret.set(userLoginRet);
            }

            @Override
            public void onFailed() {
            }
        });
        return await(ret);
    }

    /** Logs in through Logic and keeps the login as LoginActivity keeps it. */
    public static User login(String username, String password) throws InterruptedException {
        User user = userLogin(username, password).getUserinfo();
        CustomUtil.save(RuntimeEnvironment.getApplication(), new Account(username, password), user);
        return user;
    }

    /** What the server serves at the URL (its non-ASCII characters sent encoded, as a browser sends them). */
    public static byte[] fetch(String url) throws IOException {
        StringBuilder sent = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            sent.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        try (InputStream in = new URL(sent.toString()).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper until the reference is set, for at most ten seconds. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return ref.get();
    }
}
