/*
 * Shows the signed-in user's class schedule, either ended or not-ended classes depending on a
 * creation argument, as a day-grouped list. It loads 20 rows per page from the server, or a cached
 * copy when offline. Pull-down, swipe and load-more handlers set curPage and call
 * getUsersSchedule. Each response is appended to mDatasOriginal, copied into mDatas, and regrouped
 * by sortByDate, which inserts a header row before each day. Taps are routed by role and course
 * type to a teacher module, to playback after a server play check, or to a PANO live room. A
 * RESULT_OK return from the live room forces a re-login.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.activity.TModuleActivity;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.Account;
import cn.selmemex.netclassroom.entity.CheckPlayInfoRet;
import cn.selmemex.netclassroom.entity.LivingRet;
import cn.selmemex.netclassroom.entity.LpinfolistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.UsersScheduleRet;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.pano.PanoLivingActivity;
import cn.selmemex.netclassroom.ui.adapter.MyClassListAdapter;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyClassListFragment extends BaseFragment {
    private static final String TAG = "MyClassListFragment";
    /**
     * Argument key telling the fragment which set of classes to request: ended when true, not
     * ended when false.
     */
    private static final String BUNDLE_IS_COMPLETE = "BUNDLE_IS_COMPLETE";
    @BindView(R.id.xrefreshview) XRefreshView xrefreshview;
    @BindView(R.id.unfind_tv) TextView unfindTv;
    @BindView(R.id.unfind_ll) LinearLayout loadBar;
    @BindView(R.id.result_rv) RecyclerView resultRv;
    @BindView(R.id.unfind_srl) SwipeRefreshLayout unfindSrl;
    @BindView(R.id.more_progress_bar) ProgressBar moreBar;
    Unbinder unbinder;
    private MyClassListAdapter adapter;
    private Context context;
    /**
     * Chooses "ended" or "notend" as the request status and the cache key, and is also passed to
     * the adapter and to the teacher and recorded-video screens.
     */
    private boolean isComplete = false;
    /**
     * 1-based page number of the last page requested; every refresh path resets it to 1 before
     * calling getUsersSchedule.
     */
    private int curPage = 0;
    /**
     * Total row count reported by the server; compared with curPage * 20 to decide whether another
     * page exists.
     */
    private int mTotalCount = 0;
    /**
     * Set in onDestroyView so request callbacks that arrive later return before touching views
     * that ButterKnife has unbound.
     */
    private boolean isDestroyed = false;
    protected Gson mGson;
    private SPUtils mSpUtils;

    /**
     * Creates the fragment with the ended/not-ended choice stored in its arguments, where initData
     * reads it back.
     */
    public static MyClassListFragment newInstance(boolean isComplete) {
        MyClassListFragment f = new MyClassListFragment();
        Bundle b = new Bundle();
        b.putBoolean(BUNDLE_IS_COMPLETE, isComplete);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, SPUtils, toasts and intents; onActivityResult later casts it to
        // Activity.
        this.context = context;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_myclass_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        isDestroyed = false;

        // initData must run first because it creates the adapter that initView attaches to the
        // RecyclerView.
        initData();
        initView();

        // Every new view starts again from page 1 behind the loading view, so the list is
        // refetched when the view is recreated.
        curPage = 1;
        showLoadingView();
        getUsersSchedule();

        return v;
    }

    private void initData() {
        // Throws if the fragment was built without arguments, so creation should go through
        // newInstance.
        isComplete = getArguments().getBoolean(BUNDLE_IS_COMPLETE);
        // The adapter holds mDatas itself, so later changes to that list show up after
        // notifyDataSetChanged.
        adapter = new MyClassListAdapter(mDatas, context, onItemClickListener, isComplete);
        mGson = new Gson();
        mSpUtils = new SPUtils(context);
    }

    private void initView() {
        unfindSrl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // This swipe layout wraps the empty view; pulling it reloads page 1 behind the loading
        // view.
        unfindSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                xrefreshview.setLoadComplete(false);
                curPage = 1;
                showLoadingView();
                getUsersSchedule();

                // The swipe spinner is stopped at once because showLoadingView already shows a
                // progress bar.
                unfindSrl.setRefreshing(false);
            }
        });

        resultRv.setHasFixedSize(true);
        resultRv.setLayoutManager(new LinearLayoutManager(context));
        resultRv.setAdapter(adapter);

        // XRefreshView wraps the list for pull-down refresh and automatic load-more, with the
        // adapter's footer as the load-more view.
        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);

        adapter.setCustomLoadMoreView(new XRefreshViewFooter(context));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);

        xrefreshview.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down on the visible list: after a 200 ms delay, page 1 is reloaded without
                // the loading view, so the current rows stay visible until the response arrives.
                Logger.d(TAG, "onRefresh", "isPullDown=" + isPullDown);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrefreshview.setLoadComplete(false);
                        curPage = 1;
                        getUsersSchedule();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                Logger.d(TAG, "onLoadMore",
                        "isSilence=" + isSilence + ", mTotalCount=" + mTotalCount + ", curCount=" + curPage * 20);
                // After a 200 ms delay, loads the next page only when rows remain. With
                // mTotalCount 45 and curPage 2, 40 < 45, so page 3 is requested; on page 3, 60 >=
                // 45 shows the bottom toast and marks loading complete.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (curPage * 20 >= mTotalCount) {
                            Toast.makeText(getActivity(), "到底啦", Toast.LENGTH_SHORT).show();
                            xrefreshview.setLoadComplete(true);
                        } else {
                            curPage = curPage + 1;
                            getUsersSchedule();
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Logger.d(TAG, "onSupportInvisible", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroyed = true;
        unbinder.unbind();
    }

    /**
     * Public hook that reloads page 1 from scratch, the same way as the swipe refresh on the empty
     * view.
     */
    public void onClick() {
        xrefreshview.setLoadComplete(false);
        curPage = 1;
        showLoadingView();
        getUsersSchedule();
    }

    /**
     * The int each callback receives is a position in mDatas, which also contains the header rows;
     * headers have livevideoplanid -1, so every callback ignores them.
     */
    private MyClassListAdapter.OnItemClickListener onItemClickListener = new MyClassListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int viewType) {
            LpinfolistBean bean = mDatas.get(viewType);
            if (bean.getLivevideoplanid() != -1) {
                // Users whose role id is exactly "TEACHER" open the teacher module for the course
                // instead of playback.
                if ((!TextUtils.isEmpty(App.user.getDroleid())) && "TEACHER".equals(App.user.getDroleid())) {
                    Intent it = new Intent(context, TModuleActivity.class);
                    it.putExtra("is_complete", isComplete);
                    it.putExtra("course_id", "" + bean.getLivevideoplanid());
                    context.startActivity(it);
                } else {
                    // A null client list is treated as allowing every client; a non-null one must
                    // contain "ANDROID" before the play check runs.
                    if (bean.getAllowplayclientlist() != null
                            && !bean.getAllowplayclientlist().contains("ANDROID")) {
                        ToastUtil.show(context, "该课程无法在当前客户端播放，请选择其他客户端！");
                    } else {
                        checkPlayInfo(bean.getLivevideoplanid(), bean.getLivetype(), bean.getLiveway(), bean.getLvname(),
                                bean.getLpname());
                    }
                }
            }
        }

        @Override
        public void onDownloadClick(int viewType) {
            // Opens the document download screen for this course, using "lpdoc" as the document
            // kind and the plan id as a string.
            LpinfolistBean bean = mDatas.get(viewType);
            if (bean.getLivevideoplanid() != -1) {
                // 下载文档
                CustomUtil.skip2DocDownloadActivity(context, "lpdoc", bean.getLivevideoplanid() + "", null, false);
            }
        }

        @Override
        public void onAudioClick(int viewType) {
            // The cast assumes the host context is a BaseActivity.
            LpinfolistBean bean = mDatas.get(viewType);
            if (bean.getLivevideoplanid() != -1) {
                // 去音频解析界面
                CustomUtil.skip2ListeningActivity((BaseActivity) context, bean.getLivevideoplanid() + "");
            }
        }
    };

    /**
     * 获取日程排课信息
     */
    private void getUsersSchedule() {
        // Only page 1 falls back to the cache when there is no network; later pages always go to
        // the server call, whose failure path shows the empty view.
        if (!NetUtil.checkNet(context) && curPage == 1) {
            getUsersScheduleLocal();
        } else {
            String classstatus = "notend";
            if (isComplete) {
                classstatus = "ended";
            }
            // 发起请求
            Logic.get().usersSchedule(classstatus, "YES", curPage, 20, new Logic.OnUsersScheduleResult() {
                @Override
                public void onResDataResult(UsersScheduleRet result) {
                    if (isDestroyed) {
                        return;
                    }
                    // checkResult takes over session-related codes; codes null, "600", "100" and
                    // "S3" leave the list and refresh state untouched here, and any other failure
                    // shows the empty view with the server message.
                    if (Result.checkResult(context, result, true)) {
                        mTotalCount = result.getPaginationinfo().getTotalcount();
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore(false);
                        // Same end-of-data test as onLoadMore, applied here so a final short page
                        // disables further automatic loads.
                        if (curPage * 20 >= mTotalCount) {
                            xrefreshview.setLoadComplete(true);
                        }

                        List<LpinfolistBean> datas = result.getLpinfolist();
                        if (datas != null && datas.size() > 0) {
                            Logger.d(TAG, "onResDataResult", "datas.size()=" + datas.size());
                            // Page 1 replaces the accumulated rows and later pages append. mDatas
                            // is rebuilt from mDatasOriginal each time because sortByDate has
                            // already mixed header rows into it.
                            if (curPage == 1) {
                                mDatasOriginal.clear();
                            }
                            loadBar.setVisibility(View.INVISIBLE);
                            xrefreshview.setVisibility(View.VISIBLE);
                            mDatasOriginal.addAll(datas);
                            mDatas.clear();
                            mDatas.addAll(mDatasOriginal);
                            sortByDate();
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page shows the empty view whatever the page number.
                            showUnFindView();
                        }

                    } else if (result.getCode() == null || "600".equals(result.getCode()) || "100".equals(result.getCode()) || "S3".equals(result.getCode())) {

                    } else {
                        showUnFindView();
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore(false);
                        ToastUtil.show(context, result.getMsg());
                    }
                }

                @Override
                public void onFailed() {
                    if (isDestroyed) {
                        return;
                    }
                    showUnFindView();
                    xrefreshview.stopRefresh();
                    xrefreshview.stopLoadMore(false);
                }
            });
        }

    }

    /**
     *  没有网络的情况下，取本地缓存最后一次请求的保存信息
     */
    private void getUsersScheduleLocal() {
        // The cache key is per user and per tab, so ended and not-ended schedules of different
        // users never share a cached entry.
        String second = "USERS_SCHEDULE_UNDO_SP_KEY" + App.user.getUserid();
        if (isComplete) {
            second = "USERS_SCHEDULE_COMPLETE_SP_KEY" + App.user.getUserid();
        }
        // "defaultValue" is the fallback returned when nothing is stored under the key; that case
        // goes straight to the empty view.
        String fourth = (String) mSpUtils.get(second, "defaultValue");
        if (!fourth.equals("defaultValue")) {
            // The cached JSON is parsed as a full UsersScheduleRet, and its rows replace both
            // lists before regrouping.
            UsersScheduleRet result = mGson.fromJson(fourth, UsersScheduleRet.class);
            List<LpinfolistBean> datas = result.getLpinfolist();
            if (datas != null && datas.size() > 0) {
                mDatasOriginal.clear();
                mDatas.clear();
                loadBar.setVisibility(View.INVISIBLE);
                xrefreshview.setVisibility(View.VISIBLE);
                mDatasOriginal.addAll(datas);
                mDatas.addAll(datas);
                sortByDate();
                adapter.notifyDataSetChanged();
                xrefreshview.stopRefresh();
            } else {
                showUnFindView();
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore(false);
            }
        } else {
            showUnFindView();
            xrefreshview.stopRefresh();
            xrefreshview.stopLoadMore(false);
        }
    }

    /**
     * 显示没有数据页面
     */
    private void showUnFindView() {
        Logger.d(TAG, "showUnFindView", "");
        unfindSrl.setVisibility(View.VISIBLE);
        loadBar.setVisibility(View.INVISIBLE);
        xrefreshview.setVisibility(View.GONE);
    }

    /**
     * 显示数据加载进度条
     */
    private void showLoadingView() {
        Logger.d(TAG, "showLoadingView", "");
        unfindSrl.setVisibility(View.INVISIBLE);
        loadBar.setVisibility(View.VISIBLE);
        xrefreshview.setVisibility(View.GONE);
    }

    /**
     * Raw rows in arrival order across all loaded pages, with no header rows.
     */
    private List<LpinfolistBean> mDatasOriginal = new ArrayList<>();
    /**
     * Rows the adapter displays: one header bean per day followed by that day's courses, built by
     * sortByDate.
     */
    private List<LpinfolistBean> mDatas = new ArrayList<>();
    /**
     * One entry per day group, holding the full start date of the first course found for that day;
     * each becomes a header row's group date.
     */
    private List<String> dateList = new ArrayList<>();

    /**
     * 对所有的课程按日期分类，每天的课程分为一组，并且给各组增加一条组显示的提示数据
     */
    private void sortByDate() {
        // Groups mDatas by the first 10 characters of each start date, keeping days in first-seen
        // order. Each course gets a running index that continues across groups. Example: A (day
        // 1), B (day 2), C (day 1). At i=0 A is new, so A and C are taken out with indexes 1 and
        // 2, leaving [B]. The i-- step re-checks position 0, where B starts a second group with
        // index 3. The result is header 1, A, C, header 2, B.
        dateList.clear();
        int i, j, k;
        boolean find;
        List<List<LpinfolistBean>> listF = new ArrayList<>();// 每个日期对应一组课程
        int count = 0;
        for (i = 0; i < mDatas.size(); i++) {
            String date_i = "";
            // Header rows, with id -1, get an empty date so they can match the group date of an
            // existing header rather than a course date.
            if (mDatas.get(i).getLivevideoplanid() != -1) {
                date_i = mDatas.get(i).getStartdate();
            }
            find = false;
            for (j = 0; j < dateList.size(); j++) {
                if (mDatas.get(i).getGroupDate().equals(dateList.get(j)) || dateList.get(j).equals(date_i)) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                dateList.add(date_i);
                List<LpinfolistBean> listO = new ArrayList<>();
                List<LpinfolistBean> listS = new ArrayList<>();
                // Scans from i to the end, including row i itself, moving every row of the same
                // day into listO. The k-- step offsets the removal so the row that shifts into
                // position k is still checked.
                k = i;
                while (k >= 0 && k < mDatas.size()) {
                    if (mDatas.get(k).getStartdate().startsWith(dateList.get(dateList.size() - 1).substring(0, 10))) {
                        LpinfolistBean bean = mDatas.get(k);
                        count++;
                        bean.setIndex(count);
                        listO.add(bean);
                        mDatas.remove(k);
                        k--;
                    }
                    k++;
                }
                listS = listO;
                listF.add(listS);
                i--;// 当前位置的元素已被移除，需重新检查该位置
            }
        }

        // Every course row has been moved into listF, so the list is rebuilt as header plus group
        // pairs; listF and dateList share indexes.
        mDatas.clear();

        for (i = 0; i < dateList.size(); i++) {
            LpinfolistBean bean = new LpinfolistBean();
            // Header marker: id -1 is what the click handlers and the grouping loop use to tell
            // headers from courses.
            bean.setLivevideoplanid(-1);
            bean.setGroupDate(dateList.get(i));
            mDatas.add(bean);
            mDatas.addAll(listF.get(i));
        }
    }

    /**
     * Asks the server whether the course may be played now and routes the user to the matching
     * player when it may.
     */
    private void checkPlayInfo(final int livevideoplanid, final String livetype, final String liveway,
                               final String lvname, final String lpname) {
        Logic.get().checkPlayInfo("" + livevideoplanid, new Logic.OnCheckPlayInfoResult() {
            @Override
            public void onResDataResult(CheckPlayInfoRet result) {
                if (Result.checkResult(context, result, true)) {
                    // Playback continues only when the play flag is "INCLASS" or "CURRCANREPLAY";
                    // any other or empty flag shows the server's description instead.
                    if (TextUtils.isEmpty(result.getCheckinfo().getPlayflag()) || !("INCLASS".equals(result.getCheckinfo().getPlayflag()) || "CURRCANREPLAY".equals(result.getCheckinfo().getPlayflag()))) {
                        ToastUtil.show(context, result.getCheckinfo().getPlayflagdesc());
                    } else {
                        // "LIVE" courses use PANO through a token request when liveway is "PANO"
                        // and the Ijk player otherwise; every other type opens the recorded-video
                        // screen with isComplete.
                        if (!TextUtils.isEmpty(livetype) && "LIVE".equals(livetype)) {//直播
                            if (liveway.equals("PANO")) {//PANO 直播
                                getPanoToken(livevideoplanid, lvname, lpname);
                            } else {
                                CustomUtil.skip2IjkVideoActivity(context, livevideoplanid + "");
                            }
                        } else {//录播
                            CustomUtil.skip2VideoActivity(context, livevideoplanid + "", isComplete);
                        }
                    }
                } else if (result.getCode() == null || "600".equals(result.getCode()) || "100".equals(result.getCode()) || "S3".equals(result.getCode())) {
                    // 登录
                } else {
                    ToastUtil.show(context, result.getMsg());
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    /**
     * Fetches the live-room token and starts PanoLivingActivity for a result. Request code 10 is
     * what onActivityResult checks to detect a forced logout.
     */
    private void getPanoToken(final int livevideoplanid, final String lvname, final String lpname) {
        Logic.get().getPanoLivingToKen(livevideoplanid, new Logic.OnLivingInfoResult() {
            @Override
            public void onResDataResult(LivingRet result) {
                if (Result.checkResult(context, result, true)) {
                    String thirdAccessToken = result.getUnilivetoken();
                    Intent it = new Intent(getActivity(), PanoLivingActivity.class);
                    it.putExtra("thirdAccessToken", thirdAccessToken);
                    it.putExtra("livevideoplanid", String.valueOf(livevideoplanid));
                    it.putExtra("lvname", lvname);
                    it.putExtra("lpname", lpname);

                    startActivityForResult(it, 10);
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 10 is handled; the dialog text says the account signed in on
        // another device.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10://PANO 直播返回，账号已在其他设备登录，跳转到登录界面
                    // The dialog cannot be cancelled, so the only way out is the confirm button,
                    // which leads to re-login.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogAlertSelf);
                    builder.setTitle("");
                    builder.setMessage("您的账号已在别的设备登录，请重新登录");
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Deletes the stored user file under the app's files directory before
                            // going to login.
                            FileUtil.deleteFile(context.getFilesDir() + "/user");
                            new Thread() {
                                @Override
                                public void run() {
                                }
                            }.start();
                            // Keeps the last account but blanks its password, both in memory and
                            // in the saved file, so the login screen needs the password again.
                            Account acc = (Account) FileUtil.getObjFromFile(context, "last_login_acount");
                            if (acc != null) {
                                acc.setPassword("");
                                App.account = acc;
                                FileUtil.saveObjectToFile(context,
                                        "last_login_acount", acc);
                            }

                            // Starts the login screen and finishes the host activity, which relies
                            // on the stored context being an Activity.
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                    break;
            }
        }
    }
}
