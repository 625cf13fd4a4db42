package cn.selmemex.netclassroom;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import cn.selmemex.netclassroom.logic.Server;
import schoolserver.SchoolServer;

/** Starts the stand-in school server for the tests and waits for the app's answers. */
public final class StandInServer {
    private StandInServer() {
    }

    /** The running server, with the app pointed at it as SplashActivity would point it. */
    public static SchoolServer start() throws IOException {
        SchoolServer server = SchoolServer.start();
        Server.URL_BASE_SERVER = server.url;
        Server.URL_BASE_SERVER_WEB = server.url;
        return server;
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
