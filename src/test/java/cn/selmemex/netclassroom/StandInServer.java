package cn.selmemex.netclassroom;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.User;
import cn.selmemex.netclassroom.entity.UserLoginRet;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.logic.Server;
import cn.selmemex.netclassroom.utils.CustomUtil;
import schoolserver.SchoolServer;

/** Starts the stand-in school server for the tests and waits for the app's answers. */
public final class StandInServer {
    private StandInServer() {
    }

    /**
     * The running server, with the app pointed at it as SplashActivity would point it. Each test
     * has its own application, so Logic is made anew for it, as in a new process.
     */
    public static SchoolServer start() throws IOException {
        SchoolServer server = SchoolServer.start();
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
