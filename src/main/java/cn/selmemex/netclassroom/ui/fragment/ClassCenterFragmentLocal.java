/*
 * Shows a paged list of live videos, 20 per page, inside an XRefreshView, and opens a web detail
 * page for the tapped item. onCreateView registers with EventBus and binds the views. initData
 * then builds the adapter and asks for the module list to find the LIVEVIDEO_DETAIL URL, and
 * initView wires pull-to-refresh and load-more before page 1 is requested. getVideo fetches from
 * the network, or from JSON cached in SPUtils when offline on page 1. EventBus events update the
 * module data and queue a changed item, which is applied the next time the fragment becomes
 * visible.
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
import cn.selmemex.netclassroom.entity.LiveVideoListRet;
import cn.selmemex.netclassroom.entity.LivevideoinfolistBean;
import cn.selmemex.netclassroom.entity.ModuleListRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.ModuleEvent;
import cn.selmemex.netclassroom.event.RefreshNotifyEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.ClassCenterAdapter;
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

/**
 * 课程中心页面
 */
public class ClassCenterFragmentLocal extends BaseFragment {
    private static final String TAG = ClassCenterFragmentLocal.class.getSimpleName();
    /**
     * ButterKnife.bind assigns these views in onCreateView, so nothing may touch them before that
     * call.
     */
    RecyclerView resultRv;
    ProgressBar moreBar;
    XRefreshView xrefreshview;
    TextView unfindTv;
    LinearLayout unfindLl;
    LinearLayout loadBar;

    protected Gson mGson;
    private SPUtils mSpUtils;

    /**
     * The 1-based page number of the last page requested, so curPage * 20 is the number of items
     * covered so far. It stays 0 until onCreateView sets it to 1.
     */
    private int curPage = 0;
    /**
     * The total item count from the server's pagination info. It is 0 until the first successful
     * reply, so a load-more before then sees 1 * 20 >= 0 and reports the end of the list.
     */
    private int mTotalCount = 0;
    /**
     * Set in onDestroyView so that network callbacks arriving later return early and don't touch
     * unbound views.
     */
    private boolean isDestroyed = false;
    /**
     * The adapter shares this list by reference, so every change is followed by an adapter notify
     * call.
     */
    private List<LivevideoinfolistBean> mDatas = new ArrayList<>();
    private ClassCenterAdapter adapter;
    private Context context;
    Unbinder unbinder;
    /**
     * The item click handler checks that this list is non-empty before it opens a detail page.
     */
    private List<ModulelistBean> moduleList = new ArrayList<>();
    /**
     * The prefix of the detail page URL; the item's id and a title parameter are appended directly
     * to it.
     */
    private String videoDetailUrl;
    /**
     * A video item parsed from a "register" refresh event and held until onSupportVisible swaps it
     * into the list. It is null when nothing is pending.
     */
    private LivevideoinfolistBean changedLivevideoinfolistBean = null;

    public static ClassCenterFragmentLocal newInstance() {
        return new ClassCenterFragmentLocal();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_center_local, container, false);
        // Registers before any request starts so the module and refresh events are received;
        // onDestroyView unregisters, keeping one registration per created view.
        EventBus.getDefault().register(this);
        // Reset for the new view, so that callbacks from its requests are handled again.
        isDestroyed = false;
        unbinder = ButterKnife.bind(this, view);
        // initData must run first, because initView sets the adapter that initData creates.
        initData();
        initView();
        // Page 1 makes getVideo replace the list and lets it fall back to the cache when offline.
        curPage = 1;
        showLoadingView();
        getVideo();
        return view;
    }

    private void initData() {
        adapter = new ClassCenterAdapter(mDatas, context, onItemClickListener);
        mGson = new Gson();
        mSpUtils = new SPUtils(context);

        // The request is asynchronous; until it returns, or a ModuleEvent arrives, moduleList is
        // empty and item clicks only show a toast.
        Logic.get().moduleList(new Logic.OnModuleListResult() {
            @Override
            public void onResDataResult(ModuleListRet result) {
                if (Result.checkResult(context, result, true)) {
                    moduleList = result.getModulelist();
                    // Entries with an empty code are skipped; if several entries carry
                    // LIVEVIDEO_DETAIL, the last one wins.
                    for (ModulelistBean bean : moduleList) {
                        if (!TextUtils.isEmpty(bean.getModulecode())) {
                            if ("LIVEVIDEO_DETAIL".equals(bean.getModulecode())) {
                                videoDetailUrl = bean.getModuleurl();
                            }
                        }
                    }
                }
            }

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
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        // The footer view goes on the adapter, which shows it at the end of the list during
        // load-more.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(context));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        // 最后一页数据不足一页时，是否处理滑动冲突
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
                Logger.d(TAG, "onRefresh", "isPullDown=" + isPullDown);
                // The Handler is created on the UI thread in this callback, so the reload runs
                // there 200 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears an earlier end-of-list state so that load-more works again after
                        // a refresh.
                        xrefreshview.setLoadComplete(false);
                        curPage = 1;
                        getVideo();
                    }
                }, 200);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                Logger.d(TAG, "onLoadMore", "isSilence=" + isSilence + ", mTotalCount=" + mTotalCount + ", curCount=" + curPage * 20);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example with 45 items in total: page 1 gives 20 < 45, so page 2 is
                        // loaded; 40 < 45 loads page 3; then 60 >= 45 shows 到底啦 and marks loading
                        // complete.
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

    /**
     * Does a full reload, like a pull refresh, but hides the list behind the loading view until
     * the reply arrives.
     */
    public void onClick() {
        xrefreshview.setLoadComplete(false);
        curPage = 1;
        showLoadingView();
        getVideo();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Applies a queued registration change once and then clears it, so the same item isn't
        // swapped again on the next visibility.
        if (null != changedLivevideoinfolistBean) {
            refreshVideoStatus(changedLivevideoinfolistBean);
            changedLivevideoinfolistBean = null;
        }
        Logger.d(TAG, "onSupportInvisible", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before the views are unbound, so that any request still in flight returns early in
        // its callback.
        isDestroyed = true;
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    private void getVideo() {
        // The cache is used only when offline on page 1; for later pages the network call is still
        // made, and its failure is handled by onFailed.
        if (!NetUtil.checkNet(context) && curPage == 1) {
            getVideoLocal();
        } else {
            //获取视频列表
            Logic.get().liveVideoList("YES", curPage, 20, new Logic.OnLiveVideoListResult() {
                @Override
                public void onResDataResult(LiveVideoListRet result) {
                    if (isDestroyed) return;
                    if (Result.checkResult(context, result, true)) {
                        // Reads the pagination info only on a successful result, and expects it to
                        // be present then.
                        mTotalCount = result.getPaginationinfo().getTotalcount();

                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore(false);
                        // Marks loading complete as soon as this page reaches the total. For
                        // example, with a total of 20, page 1 already gives 20 >= 20.
                        if (curPage * 20 >= mTotalCount) {
                            xrefreshview.setLoadComplete(true);
                        }

                        List<LivevideoinfolistBean> datas = result.getLivevideoinfolist();
                        if (datas != null && datas.size() > 0) {
                            Logger.d(TAG, "onResDataResult", "datas.size()=" + datas.size());
                            // Page 1 replaces the list; later pages append to it.
                            if (curPage == 1) {
                                mDatas.clear();
                            }
                            loadBar.setVisibility(View.INVISIBLE);
                            xrefreshview.setVisibility(View.VISIBLE);
                            mDatas.addAll(datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page of any number replaces the list area with the
                            // not-found view.
                            showUnFindView();
                        }
                    } else if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode())
                            && !"S3".equals(result.getCode())) {
                        showUnFindView();
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore(false);
                        ToastUtil.show(context, result.getMsg());
                    }
                }

                @Override
                public void onFailed() {
                    if (isDestroyed) return;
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

    private void getVideoLocal() {
        // The cache key is per user, built from App.user's id, and the literal "defaultValue"
        // marks a missing entry. The stored value is cast to String.
        String str_LivevideoinfolistBean = (String) mSpUtils.get("LIVE_VIDEO_LIST_SP_KEY" + App.user.getUserid(), "defaultValue");
        if (!str_LivevideoinfolistBean.equals("defaultValue")) {
            // Only the list is taken from the cached reply; mTotalCount is not updated from it.
            LiveVideoListRet liveVideoListRetLocal = mGson.fromJson(str_LivevideoinfolistBean, LiveVideoListRet.class);
            List<LivevideoinfolistBean> datas = liveVideoListRetLocal.getLivevideoinfolist();
            if (datas != null && datas.size() > 0) {
                // Cached data always replaces the whole list, because this path runs only for page
                // 1.
                mDatas.clear();
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore(false);

                loadBar.setVisibility(View.INVISIBLE);
                xrefreshview.setVisibility(View.VISIBLE);
                mDatas.addAll(datas);
                adapter.notifyDataSetChanged();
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

    private void refreshVideoStatus(LivevideoinfolistBean livevideoinfolistBean) {
        //检查状态变化的视频项
        int size = mDatas.size();
        // Only the first item whose livevideoid matches is replaced; if the item isn't in the
        // loaded pages, nothing changes.
        for (int i = 0; i < size; i++) {
            if (mDatas.get(i).getLivevideoid() == livevideoinfolistBean.getLivevideoid()) {
                //更新里面该视频的状态
                mDatas.set(i, livevideoinfolistBean);
                //通知适配器状态发生了变化
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * The list area has three states, not-found, loading and list; each helper sets all three
     * views so that only one of them shows.
     */
    private void showUnFindView() {
        Logger.d(TAG, "showUnFindView", "");
        unfindLl.setVisibility(View.VISIBLE);
        loadBar.setVisibility(View.INVISIBLE);
        xrefreshview.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        Logger.d(TAG, "showLoadingView", "");
        unfindLl.setVisibility(View.INVISIBLE);
        loadBar.setVisibility(View.VISIBLE);
        xrefreshview.setVisibility(View.GONE);
    }

    private ClassCenterAdapter.OnItemClickListener onItemClickListener = new ClassCenterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            // The check only tests whether module data has arrived; otherwise the URL is
            // videoDetailUrl followed by the item's id and &title=课程详情.
            if (null == moduleList || moduleList.size() == 0) {
                ToastUtil.show(context, "暂无数据");
            } else {
                CustomUtil.skip2WebActivity(context, videoDetailUrl + mDatas.get(pos).getLivevideoid() + "&title=课程详情");
            }

        }
    };

    /**
     * Repeats the LIVEVIDEO_DETAIL scan from initData, so a module list posted from elsewhere also
     * updates the detail URL and lets clicks through.
     */
    @Subscribe
    public void disposeEvent(ModuleEvent moduleEvent) {
        Logger.d(TAG, "disposeEvent-ModuleEvent", "moduleEvent=" + moduleEvent);

        moduleList = moduleEvent.getModuleList();
        for (ModulelistBean bean : moduleList) {
            if (!TextUtils.isEmpty(bean.getModulecode())) {
                if ("LIVEVIDEO_DETAIL".equals(bean.getModulecode())) {
                    videoDetailUrl = bean.getModuleurl();
                }
            }
        }
    }

    /**
     * Only the "register" type is kept, parsed from the event's JSON param. A later event
     * overwrites an earlier one that hasn't been applied yet.
     */
    @Subscribe
    public void disposeEvent(RefreshNotifyEvent refreshNotifyEvent) {
        Logger.d(TAG, "disposeEvent-RefreshNotifyEvent", "refreshNotifyEvent=" + refreshNotifyEvent);
        if (!TextUtils.isEmpty(refreshNotifyEvent.getRefreshtype())) {
            String refreshType = refreshNotifyEvent.getRefreshtype();
            if ("register".equals(refreshType)) {//报名
                changedLivevideoinfolistBean = mGson.fromJson(refreshNotifyEvent.getParam(), LivevideoinfolistBean.class);
            }
        }
    }
}
