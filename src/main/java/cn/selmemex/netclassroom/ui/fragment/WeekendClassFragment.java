/*
 * Shows a paged list of weekend-class videos in a RecyclerView wrapped by an XRefreshView, and
 * opens a course detail web page when an item is tapped. Each view creation binds the views,
 * registers on EventBus, requests the module list to find the detail-page URL, and loads page 1.
 * Pull-down reloads page 1, and pull-up asks for the next page of 20 until the server's total
 * count is reached. Logic callbacks append each page to mDatas, or replace it for page 1, and page
 * 1 comes from JSON cached in SPUtils when there is no network.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.ModuleListRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.TrainsubjectListRet;
import cn.selmemex.netclassroom.event.ModuleEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.WeekendClassAdapter;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeekendClassFragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; releasing it
     * sets the six view fields below back to null.
     */
    Unbinder unbinder;

    /**
     * 数据列表，视频列表列表下拉刷新等相关组件
     */
    RecyclerView resultRv;
    /**
     * These views, with resultRv above, are set by WeekendClassFragment_ViewBinding. They are null
     * between onDestroyView and the next onCreateView, so asynchronous callbacks must check
     * isDestroyed before using them.
     */
    XRefreshView xrefreshview;
    ProgressBar moreBar;
    LinearLayout loadBar;
    TextView unfindTv;
    LinearLayout unfindLl;


    /**
     * Host context saved in onAttach and used for the adapter, SPUtils, toasts and navigation.
     */
    private Context context;

    private static final String TAG = "WeekendClassFragment";

    /**
     * 1-based number of the page last requested: reset to 1 on view creation and on pull-down,
     * raised before a next-page request, and lowered again if that request fails.
     */
    private int curPage = 0;
    /**
     * Total item count from the last successful response; curPage * 20 >= mTotalCount means every
     * page has been fetched.
     */
    private int mTotalCount = 0;
    /**
     * Set in onDestroyView so that network callbacks arriving after the views are unbound return
     * early instead of touching null views; cleared when a view is created again.
     */
    private boolean isDestroyed = false;

    private WeekendClassAdapter adapter;
    /**
     * Handed to the adapter in initData and only changed in place (clear, addAll, set), each time
     * followed by a notify call on the adapter.
     */
    private List<TrainsubjectListRet.TrainsubjectinfolistBean> mDatas = new ArrayList<>();

    /**
     * 主模块信息列表（通过接口或EventBus事件赋值）
     */
    private List<ModulelistBean> moduleList = new ArrayList<>();
    /**
     * Base URL of the course detail page, taken from the module whose code is TRAINSUBJECT_DETAIL;
     * it stays null until a module list supplies it.
     */
    private String videoDetailUrl;// 视频详情页url

    public static WeekendClassFragment newInstance() {
        return new WeekendClassFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekend_class, container, false);
        // Registered here and unregistered in onDestroyView, so each view lifetime holds one
        // registration; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);

        unbinder = ButterKnife.bind(this, view);
        // The views are bound again, so callbacks for this view may update them.
        isDestroyed = false;

        // initData must run first because it creates the adapter that initView attaches to the
        // RecyclerView.
        initData();
        initView();

        // First load: show the progress layout, then request page 1 (or read the cache when
        // offline).
        curPage = 1;
        showLoadingView();
        getVideo();

        return view;
    }

    /**业务初始化**/
    protected Gson mGson;
    private SPUtils mSpUtils;

    private void initData() {
        // The click listener field is initialized with the object, so the adapter already receives
        // a non-null handler here.
        adapter = new WeekendClassAdapter(mDatas, context, onItemClickListener);

        mGson = new Gson();
        mSpUtils = new SPUtils(context);

        // 获取主模块列表
        Logic.get().moduleList(new Logic.OnModuleListResult() {
            @Override
            public void onResDataResult(ModuleListRet result) {
                // Runs when the asynchronous module request returns. Until it does, moduleList is
                // the empty initial list, so a tap on an item only shows the 暂无数据 toast.
                if (Result.checkResult(context, result, true)) {
                    moduleList = result.getModulelist();
                    // 查找视频详情页url
                    for (ModulelistBean moduleListBean : moduleList) {
                        if (!TextUtils.isEmpty(moduleListBean.getModulecode())) {
                            // code为TRAINSUBJECT_DETAIL对应的是视频详情页url
                            if ("TRAINSUBJECT_DETAIL".equals(moduleListBean.getModulecode())) {
                                // The loop does not stop at a match, so if several modules carry
                                // this code, the last one supplies the URL.
                                videoDetailUrl = moduleListBean.getModuleurl();
                            }
                        }
                    }
                }
            }
            // A failure leaves moduleList as it was until a ModuleEvent arrives.
            @Override
            public void onFailed() {
            }
        });

    }

    private void initView() {

        resultRv.setHasFixedSize(true);
        resultRv.setLayoutManager(new LinearLayoutManager(context));
        resultRv.setAdapter(adapter);

        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        // Pull-up loading is enabled and may start on its own near the end of the list; the footer
        // view is installed through the adapter.
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);

        adapter.setCustomLoadMoreView(new XRefreshViewFooter(context));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        // Pull-up stays possible after setLoadComplete(true), and onLoadMore then checks the count
        // again and shows the end-of-list toast.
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

        /**
         * 设置Listener
         */
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                Logger.d(TAG, "onRefresh", "isPullDown=" + isPullDown);

                // The reload is posted 200 ms later on a Handler tied to the calling thread's
                // looper. curPage becomes 1, so the response clears mDatas before adding to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrefreshview.setLoadComplete(false);// 刷新后重新允许加载更多
                        curPage = 1;
                        getVideo();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                Logger.d(TAG, "onLoadMore", "isSilence=" + isSilence + ", mTotalCount=" + mTotalCount + ", curCount=" + (curPage * 20));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example with mTotalCount 45: page 1 gives 20 < 45, so page 2 is
                        // requested; 40 < 45 gives page 3; then 60 >= 45 ends loading with the
                        // toast.
                        if (curPage * 20 >= mTotalCount) {
                            Toast.makeText(getActivity(), "到底啦", Toast.LENGTH_SHORT).show();
                            xrefreshview.setLoadComplete(true);
                        } else {
                            curPage++;
                            getVideo();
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

    /**
     * 主模块通过EventBus发来的消息
     */
    @Subscribe
    public void disposeEvent(ModuleEvent moduleEvent) {
        Logger.d(TAG, "disposeEvent-ModuleEvent", "moduleEvent=" + moduleEvent);

        // The event's list replaces the current one, and the detail URL is recomputed the same way
        // as in initData, with the last match winning.
        moduleList = moduleEvent.getModuleList();
        for (ModulelistBean moduleListBean : moduleList) {
            if (!TextUtils.isEmpty(moduleListBean.getModulecode())) {
                // code为TRAINSUBJECT_DETAIL对应的是视频详情页url
                if ("TRAINSUBJECT_DETAIL".equals(moduleListBean.getModulecode())) {
                    videoDetailUrl = moduleListBean.getModuleurl();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before unbind, so any Logic callback after this point returns without touching the
        // cleared views.
        isDestroyed = true;
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取周末讲堂视频列表(原始数据)
     */
    private void getVideo() {

        // Only page 1 falls back to the cache. A later page is still requested from the network
        // while offline, and its failure goes through onFailed.
        if (!NetUtil.checkNet(context) && curPage == 1) {
            getVideoLocal();
        } else {
            // 获取课程列表
            Logic.get().trainsubjectList("YES", curPage, 20, new Logic.OnTrainsubjectListResult() {
                @Override
                public void onResDataResult(TrainsubjectListRet result) {

                    if (isDestroyed) {
                        return;
                    }

                    if (Result.checkResult(context, result, true)) {
                        // The total is refreshed on every successful page, so the end-of-list test
                        // always uses the latest count.
                        mTotalCount = result.getPaginationinfo().getTotalcount(); // 总数更新

                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore(false);
                        // Example: with a total of 35, page 2 gives 40 >= 35, so further pull-up
                        // is marked complete.
                        if (curPage * 20 >= mTotalCount) {
                            xrefreshview.setLoadComplete(true);
                        }

                        List<TrainsubjectListRet.TrainsubjectinfolistBean> datas = result.getTrainsubjectinfolist();
                        if (datas != null && datas.size() > 0) {
                            Logger.d(TAG, "onResDataResult", "datas.size()=" + datas.size());

                            // Page 1 replaces the list, which is how pull-down refresh drops old
                            // items; later pages append to it.
                            if (curPage == 1) {
                                mDatas.clear();
                            }

                            loadBar.setVisibility(View.INVISIBLE);
                            xrefreshview.setVisibility(View.VISIBLE);

                            mDatas.addAll(datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page, even a later one, hides the whole list and shows the
                            // not-found layout.
                            showUnFindView();
                        }

                    } else {
                        // 600、100、S3 不展示错误视图
                        if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode())
                                && !"S3".equals(result.getCode())) {
                            // Only a non-null code other than 600, 100 or S3 gets here. Those
                            // codes and a null code leave the views, the refresh indicators and
                            // the list as they were.
                            showUnFindView();

                            xrefreshview.stopRefresh();
                            xrefreshview.stopLoadMore(false);

                            ToastUtil.show(context, result.getMsg());
                        }
                    }
                }

                @Override
                public void onFailed() {
                    if (isDestroyed) {
                        return;
                    }
                    // A failed later page keeps the loaded list and steps back so it is retried.
                    if (curPage > 1) {
                        curPage--;
                    } else {
                        showUnFindView();
                    }

                    xrefreshview.stopRefresh();
                    xrefreshview.stopLoadMore(false);
                }
            });
        }
    }

    /**
     * 获取课程列表(本地数据)
     */
    private void getVideoLocal() {
        // The cache key is TRAINSUBJECT_LIST_SP_KEY followed by the current user's id, and the
        // literal defaultValue marks a missing entry.
        String spJson = (String)mSpUtils.get("TRAINSUBJECT_LIST_SP_KEY" + App.user.getUserid(), "defaultValue");
        if (!spJson.equals("defaultValue")) {
            TrainsubjectListRet ret = mGson.fromJson(spJson, TrainsubjectListRet.class);
            List<TrainsubjectListRet.TrainsubjectinfolistBean> datas = ret.getTrainsubjectinfolist();
            // The cache fills the list and stops the refresh indicators, like the empty paths
            // below.
            if (datas != null && datas.size() > 0) {
                mDatas.clear();

                loadBar.setVisibility(View.INVISIBLE);
                xrefreshview.setVisibility(View.VISIBLE);

                mDatas.addAll(datas);
                adapter.notifyDataSetChanged();
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore(false);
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
     * 更新视频状态
     */
    private void refreshVideoStatus(TrainsubjectListRet.TrainsubjectinfolistBean changedLivevideoinfolistBean) {
        int count = mDatas.size();
        for (int i = 0; i < count; i++) {
            // Only the first item with the same id is replaced and redrawn through
            // notifyItemChanged; an id not in the list changes nothing.
            if (mDatas.get(i).getId() == changedLivevideoinfolistBean.getId()) {
                mDatas.set(i, changedLivevideoinfolistBean);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 展示找不到结果的视图
     */
    private void showUnFindView() {
        Logger.d(TAG, "showUnFindView", "");

        // The refresh view is set to GONE here, so no pull gesture can fire until it is made
        // visible again.
        unfindLl.setVisibility(View.VISIBLE);
        loadBar.setVisibility(View.INVISIBLE);
        xrefreshview.setVisibility(View.GONE);
    }

    /**
     * 展示加载中视图
     */
    private void showLoadingView() {
        Logger.d(TAG, "showLoadingView", "");

        unfindLl.setVisibility(View.INVISIBLE);
        loadBar.setVisibility(View.VISIBLE);
        xrefreshview.setVisibility(View.GONE);
    }

    private WeekendClassAdapter.OnItemClickListener onItemClickListener = new WeekendClassAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Logger.d(TAG, "onItemClick", "videoDetailUrl=" + videoDetailUrl);

            // With no module list, the click ends with a toast, and no click count is sent.
            if (moduleList == null || moduleList.size() == 0) {
                ToastUtil.show(context, "暂无数据");
                return;
            }

            // position indexes mDatas directly, so it must follow the adapter's item order.
            int trainsubjectid = mDatas.get(position).getId();

            // add clicktimes
            addclicktimes(trainsubjectid + "");

            String title = "课程详情";
            // The id is appended with no separator, followed by a title parameter; for id 42 the
            // result is videoDetailUrl + "42&title=课程详情".
            CustomUtil.skip2WebActivity(context, videoDetailUrl + trainsubjectid + "&title=" + title);
        }
    };

    /**
     * 讲堂-点击次数+1
     * @param trainsubjectid 课程id
     */
    private void addclicktimes(String trainsubjectid) {
        // Both the result and the failure are ignored, and the detail page opens without waiting
        // for this request.
        Logic.get().trainsubjectAddclicktimes(trainsubjectid, new Logic.OnTrainsubjectAddclicktimesResult() {
            @Override
            public void onResDataResult(Result result) {
            }

            @Override
            public void onFailed() {
            }
        });
    }
}
