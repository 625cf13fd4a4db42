package cn.selmemex.netclassroom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.DocDownloadActivity;
import cn.selmemex.netclassroom.activity.HomeActivityLocal;
import cn.selmemex.netclassroom.activity.IjkVideoPlayActivity;
import cn.selmemex.netclassroom.activity.TModuleActivity;
import cn.selmemex.netclassroom.activity.VideoActivity;
import cn.selmemex.netclassroom.activity.WebActivity;
import cn.selmemex.netclassroom.entity.MissionVideoinfoRet;
import cn.selmemex.netclassroom.pano.PanoLivingActivity;
import cn.selmemex.netclassroom.ui.fragment.ClassCenterFragmentLocal;
import cn.selmemex.netclassroom.ui.fragment.MyClassListFragment;
import cn.selmemex.netclassroom.ui.fragment.WeekendClassFragment;
import cn.selmemex.netclassroom.ui.fragment.XiaobenDocFragment;
import schoolserver.SchoolServer;

/** Class centre, my class, weekend class, Xiaoben docs. */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {
    /**
     * Item count as the adapter reports it; the cast assumes every list here uses a
     * BaseRecyclerAdapter, and any other adapter throws ClassCastException.
     */
    private static int count(RecyclerView list) {
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getAdapterItemCount();
    }

    /** The schedule list of the home's "my class" tab: 0 the lessons to come, 1 the ended ones. */
    private static RecyclerView schedule(HomeActivityLocal home, int tab) throws Exception {
        FragmentManager fm = home.getSupportFragmentManager();
        // The tab fragments appear only after the home has loaded the user's modules, so this
        // waits; tab is the n-th MyClassListFragment found, so 0 is the first tab.
        Home.await(() -> Home.fragment(fm, MyClassListFragment.class, tab) != null);
        RecyclerView list = Home.list(Home.fragment(fm, MyClassListFragment.class, tab));
        // Waiting for rows lets callers index them at once; Home.await fails the test after about
        // 200 runs of 50 ms.
        Home.await(() -> count(list) > 0);
        return list;
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists when this returns.
     */
    private static <T extends Fragment> T host(T fragment) throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static Intent opened(Class<?> type) throws Exception {
        Intent intent = Home.started();
        // If nothing was started within the wait, Home.started gives null and getComponent throws,
        // failing the test.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The live video courses in pages of 20, more at the end, page 1 again on a pull. */
    @Test
    public void classCentrePagesAndOpensACourse() throws Exception {
        HomeActivityLocal home = Home.start(HomeActivityLocal.class, "student1", "Abc12345");
        FragmentManager fm = home.getSupportFragmentManager();
        Home.await(() -> Home.fragment(fm, ClassCenterFragmentLocal.class, 0) != null);
        ClassCenterFragmentLocal centre = Home.fragment(fm, ClassCenterFragmentLocal.class, 0);
        RecyclerView list = Home.list(centre);
        // The first page holds 20 courses.
        Home.await(() -> count(list) == 20);
        // Scrolling far past the end triggers loading more; the server has one more course, so the
        // list grows to 21 and the new row is at position 20.
        list.scrollBy(0, 100000);
        Home.await(() -> count(list) == 21);
        assertEquals("开学第一课", Home.text(Home.row(list, 20), R.id.schedule_name_tv));

        // pulled down: SwipeRefreshLayout calls its listener when its spinner animation ends (which
        // needs drawing), so the call is made here
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener is a private field, so reflection must open it before the call.
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(centre.getView().findViewById(R.id.xrefreshview))).onRefresh();
        // A refresh reloads page 1 and replaces the rows, so the count drops from 21 back to 20
        // instead of growing.
        Home.await(() -> count(list) == 20);
        Home.click(Home.row(list, 0));
        String detail = opened(WebActivity.class).getStringExtra("webview_url");
        // Row 0 is course 1, so the detail URL carries livevideoid=1 and ends with the login
        // token.
        assertTrue(detail, detail.startsWith(SchoolServer.start().url + "/web/livevideo/detail.html?livevideoid=1&title=课程详情&token="));
        assertTrue(new String(StandInServer.fetch(detail), StandardCharsets.UTF_8).contains("<title>课程详情</title>"));
    }

    /** The lessons to come grouped by day; the Pano class opens with the token the server gave. */
    @Test
    public void scheduleGroupsByDayAndOpensThePanoClass() throws Exception {
        HomeActivityLocal home = Home.start(HomeActivityLocal.class, "student1", "Abc12345");
        RecyclerView list = schedule(home, 0);
        // Six rows; the date headers at positions 0 and 3 mark where a new day begins.
        assertEquals(6, count(list));
        assertEquals("09月08日", Home.text(Home.row(list, 0), R.id.header_date_tv));
        assertEquals("09月15日", Home.text(Home.row(list, 3), R.id.header_date_tv));
        View pano = Home.row(list, 2);
        assertEquals("2 几何证明（互动课堂）", Home.text(pano, R.id.index_tv) + " " + Home.text(pano, R.id.video_title_tv));

        Home.click(pano);
        Intent intent = opened(PanoLivingActivity.class);
        // The token from the server is passed on unchanged as an extra.
        assertEquals("third-103-1001", intent.getStringExtra("thirdAccessToken"));
        assertEquals("103", intent.getStringExtra("livevideoplanid"));
    }

    /** Which screen a student's lesson opens: live, recorded (replay), documents; or why not. */
    @Test
    public void eachLessonOpensTheScreenOfItsKind() throws Exception {
        HomeActivityLocal home = Home.start(HomeActivityLocal.class, "student1", "Abc12345");
        RecyclerView coming = schedule(home, 0);
        Home.click(Home.row(coming, 1));
        assertEquals("102", opened(IjkVideoPlayActivity.class).getStringExtra("course_id"));
        Home.click(Home.row(coming, 4));
        // The refusal toast appears only after the looper runs, so it is awaited rather than read
        // at once.
        Home.await(() -> "课程尚未开始".equals(ShadowToast.getTextOfLatestToast()));
        Home.click(Home.row(coming, 5));
        assertEquals("该课程无法在当前客户端播放，请选择其他客户端！", ShadowToast.getTextOfLatestToast());
        // Neither refused lesson started a screen; Home.started gives null after about five
        // seconds of waiting.
        assertEquals(null, Home.started());

        RecyclerView ended = schedule(home, 1);
        Home.click(Home.row(ended, 1));
        Intent video = opened(VideoActivity.class);
        assertEquals("101", video.getStringExtra("course_id"));
        // Lessons in the ended tab open as replays.
        assertTrue(video.getBooleanExtra("is_replay", false));
        // The document button inside the row opens downloads for the row's plan, not the video.
        Home.click(Home.row(ended, 1).findViewById(R.id.doc_download_green_btn));
        assertEquals("101", opened(DocDownloadActivity.class).getStringExtra("business_value"));
    }

    /** A teacher's lesson opens its module page without a play check; the listening lesson shows audio. */
    @Test
    public void teachersLessonOpensItsModulePage() throws Exception {
        HomeActivityLocal home = Home.start(HomeActivityLocal.class, "teacher1", "Tch12345");
        RecyclerView ended = schedule(home, 1);
        // Only the listening lesson in row 2 shows the audio documents area.
        assertEquals(View.GONE, Home.row(ended, 1).findViewById(R.id.audio_doc_rl).getVisibility());
        assertEquals(View.VISIBLE, Home.row(ended, 2).findViewById(R.id.audio_doc_rl).getVisibility());
        Home.click(Home.row(ended, 2));
        Intent module = opened(TModuleActivity.class);
        assertEquals("104", module.getStringExtra("course_id"));
        // is_complete is true because the lesson comes from the ended tab.
        assertTrue(module.getBooleanExtra("is_complete", false));
    }

    /**
     * The module page of a teacher's lesson, as the schedule opens it: the modules of its plan
     * info (served by Video), and the video module opens the lesson full screen.
     */
    @Test
    public void modulePageOpensTheLessonVideo() throws Exception {
        // The extras mirror what the schedule sends for an ended lesson, here plan 101.
        TModuleActivity page = Home.start(TModuleActivity.class, "teacher1", "Tch12345", new Intent()
                .putExtra("is_complete", true).putExtra("course_id", "101"));
        ListView modules = (ListView) page.findViewById(R.id.video_notice_lv);
        Home.await(() -> modules.getChildCount() == 3);
        assertEquals("二次函数（录播）", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("课程视频", Home.text(modules.getChildAt(0), R.id.module_name_tv));
        // Position 0 is the video module, named in the assertion just above.
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        Intent video = opened(VideoActivity.class);
        // The three values are joined so that one assertion reports all of them.
        assertEquals("101 true true", video.getStringExtra("course_id") + " " + video.getBooleanExtra("is_replay", false)
                + " " + video.getBooleanExtra("need_full_screen", false));
    }

    /** The weekend subjects; a tap counts a click on the server and opens the subject; a view made again loads again. */
    @Test
    public void weekendSubjectCountsTheClickAndOpens() throws Exception {
        // The server is kept so the test can read its data directly.
        SchoolServer server = StandInServer.start();
        StandInServer.login("student1", "Abc12345");
        WeekendClassFragment weekend = host(WeekendClassFragment.newInstance());
        RecyclerView list = Home.list(weekend);
        Home.await(() -> count(list) == 3);
        JsonElement clicks = null;
        // The loop keeps the last entry whose id is 202; if there were none, clicks would stay
        // null and the next line would throw.
        for (JsonElement e : server.data.getAsJsonArray("trainsubjects")) {
            clicks = e.getAsJsonObject().get("id").getAsInt() == 202 ? e : clicks;
        }
        int before = clicks.getAsJsonObject().get("clicktimes").getAsInt();
        // Row 1 is subject 202.
        Home.click(Home.row(list, 1));
        assertTrue(opened(WebActivity.class).getStringExtra("webview_url")
                .startsWith(server.url + "/web/trainsubject/detail.html?trainsubjectid=202&title=课程详情&token="));
        JsonElement subject = clicks;
        // The check passes only if the server updates this JSON element in place; the copy to a
        // final local is needed for the lambda.
        Home.await(() -> subject.getAsJsonObject().get("clicktimes").getAsInt() == before + 1);
        // Detaching and attaching again destroys the view and builds it anew, so the list is
        // looked up again below.
        weekend.getFragmentManager().beginTransaction().detach(weekend).commitNow();
        weekend.getFragmentManager().beginTransaction().attach(weekend).commitNow();
        RecyclerView again = Home.list(weekend);
        Home.await(again::isShown);
    }

    /** A mission whose documents are checked offers them for download. */
    @Test
    public void xiaobenDocOpensTheMissionsDocuments() throws Exception {
        StandInServer.start();
        // The bean is built from JSON holding only documentsStatus; all its other fields stay at
        // their defaults.
        XiaobenDocFragment docs = host(XiaobenDocFragment.newInstance("301", new Gson().fromJson(
                "{\"documentsStatus\":\"已审核\"}", MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean.class)));
        // A checked status hides the panel for documents not yet uploaded.
        assertEquals(View.GONE, docs.getView().findViewById(R.id.doc_unupload_rl).getVisibility());
        Home.click(docs.getView().findViewById(R.id.doc_download_tv));
        Intent intent = opened(DocDownloadActivity.class);
        // The mission id 301 becomes the business value, with record type 1.
        assertEquals("lpdoc 301 1", intent.getStringExtra("business_type") + " "
                + intent.getStringExtra("business_value") + " " + intent.getIntExtra("record_type", 0));
    }
}
