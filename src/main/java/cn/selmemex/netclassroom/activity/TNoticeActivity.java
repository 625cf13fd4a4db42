/*
 * Lists the notices of one course and lets the user refresh the list, add, edit or delete notices.
 * onCreate registers for EventBus, builds the adapter on mDatas, sets up XRefreshView with pull-up
 * loading turned off, and starts the first getNotice. getNotice loads from the server when a
 * network is present and otherwise from a JSON copy kept in SharedPreferences. Either path toggles
 * three views: the loading bar, the "not found" layout and the refresh list. A NoticeChangedEvent
 * reloads the list, and isDestroyed stops the list callbacks from touching views once the screen
 * is gone.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.GetNoticeListRet;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.NoticeChangedEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.TNoticeAdapter;
import cn.selmemex.netclassroom.ui.dialog.DeleteDocDialog;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TNoticeActivity extends BaseActivity {
    private static final String TAG = "TNoticeActivity";
    @BindView(R.id.result_rv)
    RecyclerView resultRv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.more_bar)
    ProgressBar moreBar;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.load_bar)
    LinearLayout loadBar;
    @BindView(R.id.unfind_tv)
    TextView unfindTv;
    @BindView(R.id.unfind_ll)
    LinearLayout unfindLl;

    private TNoticeAdapter adapter;
    private List<NewestnoticeBean> mDatas = new ArrayList<>();
    /**
     * Comes from the "course_id" extra. It is used for the request and the cache key, and is
     * passed to every screen opened from here.
     */
    private String videoId;
    /**
     * 将数据存入SharedPreferences
     */
    private SPUtils mSpUtils;
    protected Gson mGson;


    /**
     * Set in onDestroy and checked first in both list request callbacks, so a late reply does
     * nothing.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_notice);
        // Registered here and unregistered in onDestroy, so events also arrive while the screen is
        // stopped in the background.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);

        // initData must run before initView, because initView attaches the adapter that initData
        // creates.
        initData();
        initView();

        // The loading view must be set before the request starts, because every outcome of
        // getNotice ends by hiding the loading bar.
        showLoadingView();
        getNotice();
    }

    private void initData() {
        videoId = getIntent().getStringExtra("course_id");
        adapter = new TNoticeAdapter(mDatas, TNoticeActivity.this, onItemClickListener);
        mGson = new Gson();
        mSpUtils = new SPUtils(context);
    }

    private void initView() {
        titleTv.setText("公告");

        resultRv.setHasFixedSize(true);
        resultRv.setLayoutManager(new LinearLayoutManager(context));
        resultRv.setAdapter(adapter);

        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        //禁用上拉加载更多的功能
        xrefreshview.setPullLoadEnable(false);
        xrefreshview.setAutoLoadMore(false);


        adapter.setCustomLoadMoreView(new XRefreshViewFooter(context));
        xrefreshview.enableReleaseToLoadMore(false);
        xrefreshview.enableRecyclerViewPullUp(false);
        xrefreshview.enablePullUpWhenLoadCompleted(false);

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
                // new Handler() binds to the looper of the calling thread, the UI thread here, so
                // the reload starts 200 ms later on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the complete flag left by the last successful load before asking
                        // again.
                        xrefreshview.setLoadComplete(false);
                        getNotice();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                Logger.d(TAG, "onLoadMore", "isSilence=" + isSilence);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "到底啦", Toast.LENGTH_SHORT).show();
                        xrefreshview.setLoadComplete(true);
                    }
                }, 200);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tapping the "not found" text works as a retry: the loading view comes back and the list is
     * requested again.
     */
    @OnClick({R.id.title_back_iv, R.id.unfind_tv, R.id.add_notice_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                onBackPressed();
                break;
            case R.id.unfind_tv:
                showLoadingView();
                getNotice();
                break;
            case R.id.add_notice_btn:
                Intent intent = new Intent(context, TAddNoticeActivity.class);
                intent.putExtra("course_id", videoId);
                context.startActivity(intent);
                break;
        }
    }

    private void getNotice() {
        // When offline, the cached list of this course is shown instead; the cache key is built from
        // the user id and videoId.
        if (!NetUtil.checkNet(context)) {
            getNoticeLocal();
            return;
        }
        Logic.get().noticelistT(videoId, new Logic.OnNoticelistTResult() {
            @Override
            public void onResDataResult(GetNoticeListRet result) {
                if (isDestroyed) {
                    return;
                }

                // A successful reply stops the refresh and marks loading complete before the list
                // is replaced, even when the list turns out to be empty.
                if (Result.checkResult(context, result, true)) {
                    xrefreshview.stopRefresh();
                    xrefreshview.stopLoadMore(false);
                    xrefreshview.setLoadComplete(true);

                    List<NewestnoticeBean> datas = result.getNoticelist();
                    // An empty or null list shows the "not found" view but keeps the old items in
                    // mDatas; they are only hidden.
                    if (datas != null && datas.size() > 0) {
                        Logger.d(TAG, "onResDataResult","datas.size()=" + datas.size());
                        mDatas.clear();
                        loadBar.setVisibility(View.INVISIBLE);
                        xrefreshview.setVisibility(View.VISIBLE);
                        mDatas.addAll(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        showUnFindView();
                    }

                } else {
                    // For a failed check, the "not found" view and the message appear only when
                    // the code is non-null and is not "600", "100" or "S3". For other codes the
                    // refresh indicator keeps running.
                    if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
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

                showUnFindView();
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore(false);
            }
        });
    }

    private void getNoticeLocal() {
        // The fixed text "defaultValue" marks a missing cache entry, so a stored value that equals
        // that text is treated as absent too.
        String data = (String) mSpUtils.get("NOTICELIST_SP_KEY" + App.user.getUserid() + "_" + videoId, "defaultValue");
        if (!data.equals("defaultValue")) {
            // The cached string is parsed as the same GetNoticeListRet reply type that the server
            // returns.
            GetNoticeListRet student = mGson.fromJson(data, GetNoticeListRet.class);
            List<NewestnoticeBean> datas = student.getNoticelist();
            if (datas != null && datas.size() > 0) {
                xrefreshview.stopRefresh();
                mDatas.clear();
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

    /**
     * Hides the loading bar and the list (GONE, so it takes no space) and shows the "not found"
     * layout.
     */
    private void showUnFindView() {
        Logger.d(TAG, "showUnFindView", "");
        unfindLl.setVisibility(View.VISIBLE);
        loadBar.setVisibility(View.INVISIBLE);
        xrefreshview.setVisibility(View.GONE);

    }

    /**
     * The reverse of showUnFindView for the loading bar and the "not found" layout; the list stays
     * GONE until a load finds data.
     */
    private void showLoadingView() {
        Logger.d(TAG, "showLoadingView", "");
        unfindLl.setVisibility(View.INVISIBLE);
        loadBar.setVisibility(View.VISIBLE);
        xrefreshview.setVisibility(View.GONE);
    }

    private TNoticeAdapter.OnItemClickListener onItemClickListener = new TNoticeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(context, TNoticeDetailActivity.class);
            intent.putExtra("course_id", videoId);
            // The bean is passed whole as a Serializable extra; the cast fails at runtime if the
            // class does not implement Serializable.
            intent.putExtra("notice_info", (Serializable) mDatas.get(position));
            startActivity(intent);
        }

        @Override
        public void onModifyClick(int position) {
            Intent intent = new Intent(context, TAddNoticeActivity.class);
            intent.putExtra("course_id", videoId);
            intent.putExtra("notice_info", (Serializable) mDatas.get(position));
            startActivity(intent);
        }

        @Override
        public void onDeleteClick(final int position) {
            // The delete request is sent only when the user confirms in the dialog; cancelling
            // sends nothing.
            new DeleteDocDialog(TNoticeActivity.this, R.style.MyDialogStyle, "确认删除公告吗？", new DeleteDocDialog.OnDialogClickListener() {
                @Override
                public void onOkClick() {
                    noticeDelete(position);
                }
            }).show();
        }
    };

    /**
     * The position is the one captured when the dialog opened and is used again after the server
     * replies.
     */
    private void noticeDelete(final int position) {
        final NewestnoticeBean noticeBean = mDatas.get(position);
        showProgressDialog("正在删除公告...");
        // Appending "" turns the notice id into the String the request takes.
        Logic.get().noticedeleteT(noticeBean.getNoticeid() + "", new Logic.OnNoticedeleteTResult() {
            @Override
            public void onResDataResult(Result result) {
                hideProgressDialog();
                if (Result.checkResult(context, result, true)) {
                    ToastUtil.show(context, "公告删除成功");
                    // Removes the notice locally instead of reloading. Then only the rows after it
                    // rebind: with 5 items and position 1, the list drops to 4 and rows 1 to 3 are
                    // told to update, so their click positions match mDatas again.
                    mDatas.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, mDatas.size() - position);
                } else {
                    if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                        ToastUtil.show(context, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    /**
     * No thread mode is set, so EventBus uses its default and calls this on the posting thread.
     * Any change, whatever its source, reloads the whole list from the start.
     */
    @Subscribe
    public void disposeEvent(NoticeChangedEvent noticeChangedEvent) {
        Logger.d(TAG, "disposeEvent-NoticeChangedEvent", "noticeChangedEvent=" + noticeChangedEvent);
        showLoadingView();
        getNotice();
    }
}
