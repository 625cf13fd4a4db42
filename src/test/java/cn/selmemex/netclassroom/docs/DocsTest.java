package cn.selmemex.netclassroom.docs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.norvavan.util.OpenFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.DownloadDocListActivity;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.DiskUtils;
import schoolserver.SchoolServer;

/** Document download and download records, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DocsTest {
    static final ComponentName VIEWER = new ComponentName("reader.app", "reader.app.Viewer");
    private SchoolServer server;

    /** The device: an SD card where the app's paths (fixed at their first use) are, granted, and a document viewer. */
    static void device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.SD_DIR));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(VIEWER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(VIEWER, filter);
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        device();
    }

    /** Runs the screen (at most 10 s) until it starts an activity for a result that matches, or ends. */
    static Intent startedForResult(Activity screen, Predicate<Intent> match) throws InterruptedException {
        for (int i = 0; i < 100 && !screen.isFinishing(); ) {
            ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            if (started != null && match.test(started.intent)) {
                return started.intent;
            } else if (started == null) {
                Screens.run(100);
                i++;
            }
        }
        return null;
    }

    /** The viewer app that the screen opens the file with. */
    static Intent opened(Activity screen) throws InterruptedException {
        return startedForResult(screen, intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
    }

    /** Starts the download screen as a lesson's download button does (record type 1: a xiaoben document). */
    static Activity download(String value, int recordType) throws Exception {
        CustomUtil.skip2DocDownloadActivity(Robolectric.setupActivity(Activity.class), "lpdoc", value, null, false, recordType);
        return Screens.next();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The user's download records on the server, of one document (0: of all). */
    private int records(String userid, int documentid) {
        int n = 0;
        for (JsonElement r : server.data.getAsJsonArray("downloadrecords")) {
            int doc = r.getAsJsonObject().get("documentid").getAsInt();
            n += r.getAsJsonObject().get("userid").getAsString().equals(userid) && (documentid == 0 || documentid == doc) ? 1 : 0;
        }
        return n;
    }

    private static File local(String user, String name) {
        return new File(DiskUtils.DOWNLOAD_PATH + "/" + user, name);
    }

    /** A lesson's download button: the document is recorded, downloaded with progress and opened. */
    @Test
    public void downloadsRecordsAndOpensTheDocument() throws Exception {
        StandInServer.login("student1", "Abc12345");
        Activity screen = download("101", 0);
        assertEquals("application/pdf", opened(screen).getType());
        assertEquals("第一课讲义.pdf", text(screen, R.id.title_tv));
        assertEquals("554 B/554 B", text(screen, R.id.download_size_tv));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/schoolserver/files/doc701.pdf")),
                Files.readAllBytes(local("1001", "doc701.pdf").toPath()));
        assertEquals(1, records("1001", 701));
    }

    /** My downloads lists the record; share it, open it without a second download, delete it with its file. */
    @Test
    public void listsSharesOpensAndDeletesRecords() throws Exception {
        StandInServer.login("student1", "Abc12345");
        opened(download("101", 0));
        // as the personal centre starts it
        Activity list = Robolectric.buildActivity(DownloadDocListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadDocListActivity.class)).setup().get();
        Screens.run(500);
        int count = records("1001", 0);
        assertTrue(Screens.describe(list).contains("已下载完成（" + count + "） | 第一课讲义.pdf"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.result_rv);
        rows.getChildAt(0).performClick();
        Screens.run(100);
        View row = rows.getChildAt(0);
        row.findViewById(R.id.doc_share_rl).performClick();
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url + "/files/doc701.pdf"));

        row.findViewById(R.id.doc_open_rl).performClick();
        Activity screen = Screens.next();
        assertEquals("application/pdf", opened(screen).getType());
        assertEquals("", text(screen, R.id.download_size_tv));

        row.findViewById(R.id.doc_delete_rl).performClick();
        Screens.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Screens.run(500);
        assertEquals("已下载完成（" + (count - 1) + "）", text(list, R.id.doc_count_tv));
        assertEquals(0, records("1001", 701));
        assertFalse(local("1001", "doc701.pdf").exists());
    }

    /** A xiaoben document is recorded by its own call; a file whose length is not the one recorded is fetched again. */
    @Test
    public void xiaobenDocumentAndPartialFile() throws Exception {
        StandInServer.login("teacher1", "Tch12345");
        assertEquals("text/plain", opened(download("101", 1)).getType());
        assertEquals(1, records("2001", 702));
        assertEquals(0, records("2001", 701));
        File file = local("2001", "doc702.txt");
        Files.write(file.toPath(), new byte[]{'x'});
        Activity again = download("101", 1);
        assertEquals("text/plain", opened(again).getType());
        assertEquals("37 B/37 B", text(again, R.id.download_size_tv));
        assertEquals(37, file.length());
    }

    /** An unknown document ends the screen with the server's message; so does a file no app opens. */
    @Test
    public void refusalsEndTheScreen() throws Exception {
        StandInServer.login("teacher1", "Tch12345");
        Activity screen = download("999", 0);
        assertEquals(null, opened(screen));
        assertTrue(screen.isFinishing());
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(VIEWER);
        screen = download("101", 0);
        assertEquals(null, opened(screen));
        assertTrue(screen.isFinishing());
        assertEquals("该文件不支持打开，请前往我的下载中查看", ShadowToast.getTextOfLatestToast());
    }

    /** The local file is named from the URL, and opened with the type of its extension. */
    @Test
    public void fileNamesAndTypesForOpening() {
        String url = "http://host/files/v1.2/doc701.PDF?t=1";
        assertEquals("doc701.PDF", CustomUtil.getFileNameHasExtension(url));
        assertEquals("PDF", CustomUtil.getFileExtension(url));
        assertEquals("", CustomUtil.getFileExtension("http://host/files.d/readme"));
        Application app = RuntimeEnvironment.getApplication();
        String dir = DiskUtils.DOWNLOAD_PATH + "/1001/";
        assertEquals("application/pdf", OpenFileUtil.getOpenFileIntent(app, dir + "doc701.PDF").getType());
        assertEquals("application/msword", OpenFileUtil.getOpenFileIntent(app, dir + "第 1 课.doc").getType());
        assertEquals("*/*", OpenFileUtil.getOpenFileIntent(app, dir + "readme").getType());
    }
}
