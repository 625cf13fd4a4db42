/*
 * Robolectric tests for the web screens, the web fragments and the popup page dialog, run against
 * StandInServer. No JavaScript runs here, so js() calls the screen's "contact" bridge methods by
 * reflection, as a page script would. The screen's calls back into the page are read as the
 * WebView's last loaded URL, which awaitJs polls for. find() walks a view tree to reach the
 * WebView or a sheet item, and get() fetches URLs with OkHttp so downloaded or uploaded bytes can
 * be compared. setUp starts the server, prepares the device and logs in student1 (user id 1001)
 * before each test, so pages carry a token.
 */
package cn.selmemex.netclassroom.docs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.AlbumActivity;
import cn.selmemex.netclassroom.activity.DocDownloadActivity;
import cn.selmemex.netclassroom.activity.UseCameraActivity;
import cn.selmemex.netclassroom.activity.VideoActivity;
import cn.selmemex.netclassroom.activity.WebActivity;
import cn.selmemex.netclassroom.activity.WebUrlEditActivity;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.event.ModuleEvent;
import cn.selmemex.netclassroom.event.RefreshWebEvent;
import cn.selmemex.netclassroom.ui.dialog.VideoPopHtmlDialog;
import cn.selmemex.netclassroom.ui.fragment.MyClassFragment;
import cn.selmemex.netclassroom.ui.fragment.WebFragment;
import cn.selmemex.netclassroom.utils.ImageCacheUtils;
import cn.selmemex.netclassroom.utils.CustomUtil;
import schoolserver.SchoolServer;

/** Web pages and their JavaScript bridge, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the login below, which talks to it.
        server = StandInServer.start();
        DocsTest.device();
        StandInServer.login("student1", "Abc12345");
    }

    /** The first view of the tree that matches. */
    static View find(View view, Predicate<View> match) {
        // Depth-first, parent before children, so the outermost match wins; null when nothing in
        // the tree matches.
        if (match.test(view)) {
            return view;
        }
        // A view that is not a ViewGroup fails the loop test at once and has no children to
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static WebView webView(View view) {
        return (WebView) find(view, v -> v instanceof WebView);
    }

    static WebView webView(Activity screen) {
        return webView(screen.getWindow().getDecorView());
    }

    /** Taps an item of the sheet that the page's upload button shows. */
    static void sheet(String item) {
        // The item is matched by its exact text; a text that no view shows makes find return null
        // and the click throw.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && item.equals(((TextView) v).getText().toString())).performClick();
    }

    /** Calls a bridge method as the page's script calls it (no page runs JavaScript here). */
    public static void js(WebView view, String method, Object... args) throws Exception {
        // "contact" is the name the screens register the bridge object under.
        Object contact = shadowOf(view).getJavascriptInterface("contact");
        for (Method m : contact.getClass().getDeclaredMethods()) {
            // Only methods marked @JavascriptInterface are called, and every method of that name
            // is invoked with the same arguments; boxed Integer arguments are unboxed for int
            // parameters.
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(contact, args);
            }
        }
        // Work the bridge posts to the main looper is run here, so callers can check its effects
        // straight after js().
        Screens.run(100);
    }

    /** Runs the looper (at most 10 s) until the screen calls the page's script with this start. */
    static String awaitJs(WebView view, String start) throws InterruptedException {
        // At most 100 passes; the last loaded URL is returned whether or not it matched, and
        // callers assert on it.
        for (int i = 0; i < 100 && !shadowOf(view).getLastLoadedUrl().startsWith(start); i++) {
            Screens.run(100);
        }
        return shadowOf(view).getLastLoadedUrl();
    }

    /** Fetches a URL as a browser does (its characters encoded). */
    static byte[] get(String url) throws Exception {
        // The call is synchronous; the whole body is read into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** The picture whose URL the screen hands to the page, fetched at its path on the OSS host (the stand-in). */
    private byte[] uploaded(String call) throws Exception {
        // The text from "/uploadfile" up to the closing "')" (its last two characters) is the
        // picture's path, fetched from the server's own URL.
        return get(server.url + call.substring(call.indexOf("/uploadfile"), call.length() - 2));
    }

    /** A module page loads with the token; its bridge opens native screens and uploads a picked picture. */
    @Test
    public void modulePageOpensScreensAndUploadsAPicture() throws Exception {
        // as the personal centre opens a menu module
        Activity web = open("/web/faultset.html?title=我的错题");
        WebView view = webView(web);
        String url = shadowOf(view).getLastLoadedUrl();
        // The token is appended after the page's own query, with "&" because a query is already
        // there.
        assertTrue(url.startsWith(server.url + "/web/faultset.html?title=我的错题&token="));
        // The served HTML is checked for the bridge call the page makes.
        assertTrue(new String(get(url), "UTF-8").contains("contact.nativePlayVideoWithID('101')"));
        assertTrue(Screens.describe(web).contains("我的错题"));

        js(view, "nativePlayVideoWithID", "101");
        Intent video = shadowOf(web).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("101", video.getStringExtra("course_id"));
        js(view, "nativeDownload", "lpdoc", "101");
        Intent doc = shadowOf(web).getNextStartedActivity();
        assertEquals(DocDownloadActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("101", doc.getStringExtra("business_value"));

        // the page's upload button: the album, a picture picked, the OSS upload, the URL handed to the page
        js(view, "nativeUploadImg", 1, 3);
        sheet("手机相册");
        // Only an intent naming a component, the app's own picker screen, is taken; the dialog's
        // other starts are skipped.
        Intent toAlbum = DocsTest.startedForResult(web, intent -> intent.getComponent() != null);
        // The album's limit of 3 comes from the second argument of nativeUploadImg.
        assertEquals(3, toAlbum.getIntExtra(AlbumActivity.MAX_NUM, 0));
        Activity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        File png = new File(web.getCacheDir(), "page.png");
        Files.copy(Paths.get("stubs/schoolserver/files/cover1.png"), png.toPath());
        // The album's own pick request is answered with the copied file, and the album's result is
        // then handed back to the web screen.
        shadowOf(album).receiveResult(DocsTest.startedForResult(album, intent -> true), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        shadowOf(web).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        String call = awaitJs(view, "javascript:appSetImgUrls(");
        // The call carries one quoted URL on localhost whose path ends in the user's id 1001 and
        // the picked file's name.
        assertTrue(call, call.matches("javascript:appSetImgUrls\\('http://localhost[^']*/uploadfile/web/1001/page.png'\\)"));
        // the SDK's public URL names the OSS host without the stand-in's port
        assertArrayEquals(Files.readAllBytes(png.toPath()), uploaded(call));
    }

    static Activity open(String url) throws Exception {
        // The screen is started from a bare activity, as app code does, and Screens.next() returns
        // the screen it started.
        CustomUtil.skip2WebActivity(Robolectric.setupActivity(Activity.class), url);
        return Screens.next();
    }

    static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** The page's flags in the URL and in the bridge's arguments: toolbar parts, full screen, the screens named. */
    @Test
    public void bridgeArgumentsAndUrlFlags() throws Exception {
        // The URL flags alone set the toolbar: back hidden, close shown, title bar hidden.
        Activity web = open("/about.jsp?needBack=false&needClose=true&needTitle=false");
        WebView view = webView(web);
        assertEquals(View.GONE, shown(web, R.id.title_back_iv));
        assertEquals(View.VISIBLE, shown(web, R.id.title_close_iv));
        assertEquals(View.GONE, shown(web, R.id.title_rl));
        // The bridge then overrides them: "0" to nativeHiddenTitle shows the title bar, "1" shows
        // back and "0" hides close.
        js(view, "nativeHiddenTitle", "0");
        js(view, "nativeShowBack", "1");
        js(view, "nativeShowClose", "0");
        js(view, "nativeEditTitle", "关于");
        assertEquals(View.VISIBLE, shown(web, R.id.title_rl));
        assertEquals(View.VISIBLE, shown(web, R.id.title_back_iv));
        assertEquals(View.GONE, shown(web, R.id.title_close_iv));
        assertTrue(Screens.describe(web).contains("关于"));

        // "YES" sets need_full_screen; a mission video has video_type 0 and a school video 1, as
        // the asserts below show.
        js(view, "nativePlayMissionVideo", "201", "YES");
        Intent mission = shadowOf(web).getNextStartedActivity();
        assertEquals("201", mission.getStringExtra("trainsubjectmission_id"));
        assertTrue(mission.getBooleanExtra("need_full_screen", false));
        assertEquals(0, mission.getIntExtra("video_type", -1));
        js(view, "nativePlaySchoolVideo", "104", "NO");
        Intent school = shadowOf(web).getNextStartedActivity();
        assertFalse(school.getBooleanExtra("need_full_screen", true));
        assertEquals(1, school.getIntExtra("video_type", -1));
        js(view, "nativeReplayVideoWithID", "101");
        assertTrue(shadowOf(web).getNextStartedActivity().getBooleanExtra("is_replay", false));
        js(view, "startOtherActivity", "no.such.Screen");
        // A class name that does not exist starts nothing and does not throw.
        assertEquals(null, shadowOf(web).getNextStartedActivity());

        js(view, "nativeGetUserId");
        // The user id is answered by loading a script URL that calls the page's setSessionUser.
        assertEquals("javascript:setSessionUser('1001')", shadowOf(view).getLastLoadedUrl());
        // the close button hidden by the page: closing goes home
        js(view, "nativeCloseCurrentWeb");
        // With the close button hidden, closing starts another screen marked from_webview.
        assertTrue(shadowOf(web).getNextStartedActivity().getBooleanExtra("from_webview", false));
        // a screen named by the loaded host's page opens, by a page of another host not
        js(view, "startOtherActivity", WebUrlEditActivity.class.getName());
        assertEquals(WebUrlEditActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // Loading a page of another host changes the loaded URL, after which the same bridge call
        // starts nothing.
        view.loadUrl("http://other.example/page.html");
        js(view, "startOtherActivity", WebUrlEditActivity.class.getName());
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }

    /** A picture taken for the page (compressed, uploaded), one saved from it (DownloadFile), and the refresh and reload asked by others. */
    @Test
    public void takesAndSavesPicturesAndFollowsRefreshEvents() throws Exception {
        Activity share = open("/web/share.html");
        WebView view = webView(share);
        js(view, "nativeUploadImg", 2, 1);
        sheet("手机拍照");
        Intent toCamera = DocsTest.startedForResult(share, intent -> intent.getComponent() != null);
        Activity camera = Robolectric.buildActivity(UseCameraActivity.class, toCamera).setup().get();
        Intent capture = DocsTest.startedForResult(camera, intent -> true);
        // the camera app writes the picture where it is asked to
        String photo = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        Files.copy(Paths.get("stubs/schoolserver/files/cover1.png"), Paths.get(Constants.BASE_IMAGE_DIR, photo));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(share).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        String call = awaitJs(view, "javascript:appSetImgUrls(");
        assertTrue(call, call.endsWith("/uploadfile/web/1001/" + photo + "')"));
        // A JPEG's first byte is 0xFF, while the source PNG starts with 0x89, so the file was
        // re-encoded before upload.
        assertEquals((byte) 0xFF, uploaded(call)[0]); // compressed to a JPEG

        String picture = server.url + "/files/cover1.png";
        js(view, "nativeSavepic", picture);
        // "1" reports a saved picture, stored in DOWNLOAD_IMAGE_DIR under the name ImageCacheUtils
        // gives the URL.
        assertEquals("javascript:savePicResule('1')", awaitJs(view, "javascript:savePicResule("));
        assertArrayEquals(get(picture), Files.readAllBytes(Paths.get(Constants.DOWNLOAD_IMAGE_DIR,
                ImageCacheUtils.getDownloadImageName(picture))));
        js(view, "nativeSavepic", server.url + "/files/none.png");
        // The prefix includes "'0" because the last loaded URL already starts with savePicResule(
        // from the earlier call; a shorter prefix would return at once.
        assertEquals("javascript:savePicResule('0')", awaitJs(view, "javascript:savePicResule('0"));

        EventBus.getDefault().post(new RefreshWebEvent("/web/share.html"));
        Screens.run(100);
        // An event naming the loaded page's path makes the screen call the page's appRefresh().
        assertEquals("javascript:appRefresh()", shadowOf(view).getLastLoadedUrl());
        // a page opened from it asks to reload the last one
        WebView about = webView(open("/about.jsp"));
        js(about, "nativeRefreshLastWeb", "/web/share.html");
        // Only the earlier page for that path is reloaded; the page that asked is not.
        assertEquals(1, shadowOf(view).getReloadInvocations());
        assertEquals(0, shadowOf(about).getReloadInvocations());
    }

    /** The other hosts: the agreement page, a typed URL, the lesson's web tab, the home module page and the popup page. */
    @Test
    public void otherWebHostsLoadTheirPages() throws Exception {
        // the login screen's agreement link: no token
        CustomUtil.skipWebActivity(Robolectric.setupActivity(Activity.class), server.url + "/license.jsp?needHome=false&title=用户协议");
        Activity license = Screens.next();
        // This entry point loads the full URL unchanged, with no token added.
        assertEquals(server.url + "/license.jsp?needHome=false&title=用户协议",
                shadowOf(webView(license)).getLastLoadedUrl());
        assertTrue(Screens.describe(license).contains("用户协议"));

        Activity edit = Robolectric.setupActivity(WebUrlEditActivity.class);
        edit.findViewById(R.id.ensure_btn).performClick();
        assertEquals("请输入网页地址", ShadowToast.getTextOfLatestToast());
        // The toast's work is let run before the field is filled and the button pressed again.
        Screens.run(100);
        ((TextView) edit.findViewById(R.id.et_input_url)).setText(server.url + "/about.jsp");
        edit.findViewById(R.id.ensure_btn).performClick();
        assertEquals(server.url + "/about.jsp", shadowOf(webView(Screens.next())).getLastLoadedUrl());

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        WebFragment tab = WebFragment.newInstance("提问", "/web/faultset.html");
        MyClassFragment home = MyClassFragment.newInstance();
        // Both fragments are attached in one synchronous commit, so their views and loaded URLs
        // exist on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab)
                .add(android.R.id.content, home).commitNow();
        assertTrue(shadowOf(webView(tab.getView())).getLastLoadedUrl().startsWith(server.url + "/web/faultset.html?token="));
        // A LESSON_SCHEDULE module in the event makes the home fragment load that module's URL
        // with the token.
        EventBus.getDefault().post(new ModuleEvent(Collections.singletonList(new Gson().fromJson(
                "{modulecode: 'LESSON_SCHEDULE', moduleurl: '/web/share.html'}", ModulelistBean.class))));
        WebView homeView = webView(home.getView());
        assertTrue(shadowOf(homeView).getLastLoadedUrl().startsWith(server.url + "/web/share.html?token="));
        // A popped page opens in a new web screen started by the host activity.
        js(homeView, "nativePopVC", "/about.jsp?title=关于");
        assertEquals(WebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        AtomicReference<String> closed = new AtomicReference<>();
        VideoPopHtmlDialog pop = new VideoPopHtmlDialog(host, R.style.MyDialogStyle, server.url + "/about.jsp",
                () -> closed.set("closed"));
        pop.show();
        WebView popView = webView(pop.getWindow().getDecorView());
        assertEquals(server.url + "/about.jsp", shadowOf(popView).getLastLoadedUrl());
        js(popView, "nativeClosePopHtmlView");
        // The bridge call both dismisses the dialog and runs its close callback.
        assertFalse(pop.isShowing());
        assertEquals("closed", closed.get());
    }
}
