/*
 * Shows the signed-in user's finished downloads as a pull-to-refresh list, fetching 20 records per
 * page from the server through Logic. When there is no network on the first page, it falls back to
 * a JSON copy kept in SPUtils. onCreate and the refresh, load-more and retry handlers each set or
 * advance curPage and then call getDatas. Every response updates the one mDatas list the adapter
 * renders. Item callbacks open, share or delete an entry, and a confirmed delete removes the
 * server record, the row and the matching file on disk. While registered on EventBus, the screen
 * redraws its rows on each DownloadDocEvent, and isDestroyed lets callbacks that arrive after
 * onDestroy return without touching views.
 */
package cn.selmemex.netclassroom.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.selmemex.netclassroom.entity.DownloadInfoBean;
import cn.selmemex.netclassroom.entity.DownloadrecordListRet;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.DownloadDocEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.DownloadDocAdapter;
import cn.selmemex.netclassroom.ui.dialog.DeleteDocDialog;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.DiskUtils;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.PreferencesUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import cn.selmemex.netclassroom.utils.ShareUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadDocListActivity extends BaseActivity {
    private static final String TAG = "DownloadDocListActivity";
    @BindView(R.id.result_rv)
    RecyclerView resultRv;
    @BindView(R.id.load_bar)
    LinearLayout loadBar;
    @BindView(R.id.more_bar)
    ProgressBar moreBar;
    @BindView(R.id.unfind_tv)
    TextView unfindTv;
    @BindView(R.id.unfind_ll)
    LinearLayout unfindLl;
    @BindView(R.id.doc_count_tv)
    TextView docCountTv;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;

    private DownloadDocAdapter adapter;// 下载列表
    /**
     * Page number of the last page requested, counted from 1 once onCreate runs. curPage * 20 is
     * the number of rows requested so far, for example 60 after page 3.
     */
    private int curPage = 0;
    /**
     * Server's total record count from the pagination info, lowered by one on each successful
     * delete. It is compared with curPage * 20 to decide whether more pages exist.
     */
    private int mTotalCount = 0;
    /**
     * Set in onDestroy and checked by the getDatas callbacks, which do nothing once it is true.
     */
    private boolean isDestroyed = false;
    /**
     * Passed to the adapter as its data, so clear, addAll and remove on this list, followed by a
     * notify call, change what is shown. Adapter callback positions index into it.
     */
    private List<DownloadInfoBean> mDatas = new ArrayList<>();
    private SPUtils mSpUtils;// 本地缓存
    protected Gson mGson;// json

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        ButterKnife.bind(this);

        StatusBarUtil.transparencyBar(DownloadDocListActivity.this);
        StatusBarUtil.setStatusBarColor(DownloadDocListActivity.this, R.color.statusBarColor);
        // 设置当前StatusBar处于浅色模式,同时StatusBar字体为深色
        StatusBarUtil.StatusBarLightMode(DownloadDocListActivity.this);
        
        // initData has to come first because initView calls setAdapter and setCustomLoadMoreView
        // on adapter, which is only created in initData.
        initData();
        initView();
        // Set before the first fetch, so the request asks for page 1 and the offline check in
        // getDatas can reach the cache.
        curPage = 1;
        showLoadingView();
        getDatas();

        EventBus.getDefault().register(this);// 注册订阅者
    }

    private void initData() {
        adapter = new DownloadDocAdapter(mDatas, context, onItemClickListener, -1);
        mGson = new Gson();
        mSpUtils = new SPUtils(context);
    }

    private void initView() {
        resultRv.setHasFixedSize(true);
        resultRv.setLayoutManager(new LinearLayoutManager(context));
        resultRv.setAdapter(adapter);
        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        // Together with auto load-more, scrolling to the bottom of the RecyclerView ends in
        // onLoadMore below.
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(context));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);
        // Both overrides only call super, so they add no behaviour of their own.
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
        // xrefreshview 刷新接口
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            /**
             * 刷新
             * @param isPullDown 是否是下拉操作
             */
            @Override
            public void onRefresh(boolean isPullDown) {
                Logger.d(TAG, "onRefresh", "isPullDown=" + isPullDown);
                // The Handler is built on the main thread, so after the 200 ms delay the runnable
                // can touch views. Clearing load-complete lets paging resume after an earlier end
                // of list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrefreshview.setLoadComplete(false);
                        curPage = 1;
                        getDatas();
                    }
                }, 200);
            }
            /**
             *
             * @param isSilence 是否为静默操作，true就是隐藏底部，false就要显示底部
             */
            @Override
            public void onLoadMore(boolean isSilence) {
                Logger.d(TAG, "onLoadMore", "isSilence=" + isSilence + ", mTotalCount=" + mTotalCount
                        + ", curCount=" + curPage * 20);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With mTotalCount 45: after page 2, 40 < 45, so curPage becomes 3 and is
                        // fetched. After page 3, 60 >= 45, so the toast shows and paging is marked
                        // complete.
                        if (curPage * 20 >= mTotalCount) {
                            Toast.makeText(context, "到底啦", Toast.LENGTH_SHORT).show();
                            xrefreshview.setLoadComplete(true);
                        } else {
                            curPage++;
                            getDatas();
                        }
                    }
                }, 200);
            }
        });
    }

    @Subscribe
    public void disposeEvent(DownloadDocEvent event) {
        Logger.d(TAG, "disposeEvent-DownloadDocEvent", "");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any network callback that arrives after this point sees the flag and skips all UI work.
        isDestroyed = true;
        EventBus.getDefault().unregister(this);// 反注册订阅者
    }

    @OnClick({R.id.back_iv, R.id.unfind_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:// 返回
                onBackPressed();
                break;
            case R.id.unfind_tv:// 再次加载
                // Same reset as pull-down refresh, plus the loading view, since showUnFindView hid
                // the refresh view.
                xrefreshview.setLoadComplete(false);
                curPage = 1;
                showLoadingView();
                getDatas();
                break;
        }
    }

    private void getDatas() {

        // Only page 1 uses the cache. A later page asked for while offline still goes to the
        // server, and on failure onFailed steps curPage back.
        if (!NetUtil.checkNet(context) && curPage == 1) { // 网络不好，查询本地缓存
            getDatasLocal();
        } else {
            // Page size 20 here has to match the 20 used in onLoadMore and in the end-of-list
            // check below.
            Logic.get().downloadrecordList("YES", curPage, 20, new Logic.OnDownloadrecordListResult() {
                @Override
                public void onResDataResult(DownloadrecordListRet result) {
                    if (isDestroyed) {

                    } else {
                        if (Result.checkResult(context, result, true)) {
                            // Total and label are refreshed from every successful response, so a
                            // count changed on the server shows up on the next page or refresh.
                            mTotalCount = result.getPaginationinfo().getTotalcount();
                            docCountTv.setText("已下载完成（" + mTotalCount + "）");
                            xrefreshview.stopRefresh();
                            xrefreshview.stopLoadMore(false);
                            // With a total of 20, page 1 gives 20 >= 20, so load-more is marked
                            // complete right away.
                            if (curPage * 20 >= mTotalCount) {
                                xrefreshview.setLoadComplete(true);
                            }
                            List<DownloadInfoBean> datas = result.getDownloadinfolist();
                            // A null or empty page shows the not-found view whatever curPage is.
                            if (datas != null && datas.size() > 0) {
                                Logger.d(TAG, "onResDataResult", "datas.size()=" + datas.size());
                                // Page 1 replaces the list, so refresh and retry do not duplicate
                                // rows; later pages append.
                                if (curPage == 1) {
                                    mDatas.clear();
                                }
                                loadBar.setVisibility(View.INVISIBLE);
                                xrefreshview.setVisibility(View.VISIBLE);
                                mDatas.addAll(datas);
                                adapter.notifyDataSetChanged();
                            } else {
                                showUnFindView();
                            }
                        } else if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                            showUnFindView();
                            xrefreshview.stopRefresh();
                            xrefreshview.stopLoadMore(false);
                            // 其他错误code，直接弹出文案提示
                            ToastUtil.show(context, result.getMsg());
                        }
                    }
                }

                @Override
                public void onFailed() {
                    if (isDestroyed) {

                    } else {
                        // A failed later page keeps the loaded list and steps back so it is retried.
                        if (curPage > 1) {
                            curPage--;
                        } else {
                            showUnFindView();
                        }
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore(false);
                    }
                }
            });
        }

    }
    // 获取本地缓存，第一次进入时
    private void getDatasLocal() {
        // Cache key is per user, so App.user must be set. The key must match wherever the list
        // JSON was saved.
        String downloadRecordListSpKey = "DOWNLOADRECORD_LIST_SP_KEY" + App.user.getUserid();
        // The string "defaultValue" is a sentinel that means nothing is stored under the key.
        String resultJson = (String) mSpUtils.get(downloadRecordListSpKey, "defaultValue");
        if (!resultJson.equals("defaultValue")) {
            // Replaces mDatas with whatever list was stored. mTotalCount and the count label are
            // not set here, so with mTotalCount still 0, a load-more finds curPage * 20 >= 0 and
            // reports the end of the list.
            DownloadrecordListRet result = mGson.fromJson(resultJson, DownloadrecordListRet.class);
            List<DownloadInfoBean> datas = result.getDownloadinfolist();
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
     * 显示没有找到界面
     */
    private void showUnFindView() {
        Logger.d(TAG, "showUnFindView", "");
        // Only the not-found block stays visible and the refresh view is GONE, so tapping
        // unfind_tv is the way back to loading.
        unfindLl.setVisibility(View.VISIBLE);
        loadBar.setVisibility(View.INVISIBLE);
        xrefreshview.setVisibility(View.GONE);
    }
    /**
     * 显示loading界面
     */
    private void showLoadingView() {
        Logger.d(TAG, "showLoadingView", "");
        unfindLl.setVisibility(View.INVISIBLE);
        // Mirror of showUnFindView with the loading bar as the only visible part. A successful
        // fetch later hides it and shows the refresh view.
        loadBar.setVisibility(View.VISIBLE);
        xrefreshview.setVisibility(View.GONE);
    }

    /**
     * Every callback gets an adapter position and reads mDatas at that index when it runs.
     */
    private DownloadDocAdapter.OnItemClickListener onItemClickListener = new DownloadDocAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
        }

        @Override
        public void onOpenClick(int position) {
            DownloadInfoBean downloadInfoBean = mDatas.get(position);
            CustomUtil.skip2DocDownloadActivity(DownloadDocListActivity.this, null, null, downloadInfoBean, true);

        }

        @Override
        public void onShareClick(int position) {
            DownloadInfoBean downloadInfoBean = mDatas.get(position);
            // Extensions are compared in lower case, so a name such as Report.PDF gets the pdf
            // icon. An empty or unlisted extension gets the generic share icon.
            String extension = CustomUtil.getFileExtension(downloadInfoBean.getResourceurl());
            String iconUrl = "";
            if (!TextUtils.isEmpty(extension)) {
                if (extension.toLowerCase().equals("ppt") || extension.toLowerCase().equals("pptx")) {
                    iconUrl = "http://static01.edu-share.example/images/icon_ppt.png";
                } else if (extension.toLowerCase().equals("pdf")) {
                    iconUrl = "http://static01.edu-share.example/images/icon_pdf.png";
                } else if (extension.toLowerCase().equals("doc") || extension.toLowerCase().equals("docx")) {
                    iconUrl = "http://static01.edu-share.example/images/icon_word.png";
                } else if (extension.toLowerCase().equals("rar")) {
                    iconUrl = "http://static01.edu-share.example/images/icon_rar.png";
                } else if (extension.toLowerCase().equals("zip")) {
                    iconUrl = "http://static01.edu-share.example/images/icon_zip.png";
                } else {
                    iconUrl = "http://static01.edu-share.example/images/share-icon.png";
                }
            } else {
                iconUrl = "http://static01.edu-share.example/images/share-icon.png";
            }
            // Shares the resource URL itself, with the download name as the title text.
            ShareUtil.share(DownloadDocListActivity.this, null, true, downloadInfoBean.getResourceurl(), "网络课堂", iconUrl, downloadInfoBean.getDownloadname());
        }

        @Override
        public void onDeleteClick(final int position) {
            // The position is captured when the dialog opens, and onOkClick reads mDatas at that
            // index only when OK is tapped.
            DeleteDocDialog deleteDocDialog = new DeleteDocDialog(DownloadDocListActivity.this, R.style.MyDialogStyle, new DeleteDocDialog.OnDialogClickListener() {
                @Override
                public void onOkClick() {
                    final DownloadInfoBean downloadInfoBean = mDatas.get(position);
                    if (downloadInfoBean != null) {
                        deleteDoc(position);
                    } else {
                        ToastUtil.show(DownloadDocListActivity.this, "该文件不存在");
                    }
                }
            });

            deleteDocDialog.show();
        }
    };

    /**
     * 删除对应的文档
     * @param position
     */
    private void deleteDoc(final int position) {

        // Captured before the request, so deleteDocFromLocal still has the entry after it is
        // removed from mDatas.
        final DownloadInfoBean downloadInfoBean = mDatas.get(position);
        showProgressDialog("正在删除文件...");
        Logic.get().downloadrecorDelete(downloadInfoBean.getDownloadrecordid(), new Logic.OnDownloadrecordDeleteResult() {
            @Override
            public void onResDataResult(Result result) {
                // Hidden first in both callbacks, so the dialog goes away on success, on an error
                // code or on failure.
                hideProgressDialog();
                if (Result.checkResult(context, result, true)) {

                    ToastUtil.show(context, "文件删除成功");

                    // The total is adjusted locally instead of refetched, which keeps the label
                    // and the end-of-list check in step with the shown rows.
                    mTotalCount = mTotalCount - 1;
                    docCountTv.setText("已下载完成（" + mTotalCount + "）");

                    // Clears the adapter's selected position before rows shift.
                    adapter.setSelectedPosition(-1);
                    mDatas.remove(position);

                    // Rows after the removed one are then rebound. For example, deleting index 1
                    // of 5 leaves 4 rows, so rows 1 to 3 are refreshed with
                    // notifyItemRangeChanged(1, 3).
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, mDatas.size() - position);

                    // 删除本地的缓存数据
                    deleteDocFromLocal(downloadInfoBean);

                } else if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                    // 其他错误code，直接弹出文案提示
                    ToastUtil.show(context, result.getMsg());
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                // On network failure the list and count stay as they were, so the user can try
                // again.
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    private void deleteDocFromLocal(DownloadInfoBean downloadInfoBean) {
        // Per-user download directory. It is created if absent, and the result of mkdirs is
        // ignored.
        File downloadPath = new File(DiskUtils.DOWNLOAD_PATH + "/" + App.user.getUserid());
        if (!downloadPath.exists() ) {// 目录不存在，自动创建。
            downloadPath.mkdirs();
        }
        // 拿到已下载的文件对应的key值
        String key = CustomUtil.getFileNameHasExtension(downloadInfoBean.getResourceurl());
        // The file on disk is named after the file name in the resource URL, the same key used for
        // the stored length.
        File downloadTmpFile = new File(DiskUtils.DOWNLOAD_PATH + "/" + App.user.getUserid(), key);
        // 从SharedPreferences拿到临时文件大小
        long tmpLength = PreferencesUtil.getLong(DownloadDocListActivity.this, key);
        if (tmpLength != -1) {// SharedPreferences中存在对应key值对应的value
            // The file is deleted only if its size on disk equals the recorded length. For
            // example, 600 bytes on disk against 1,000 recorded leaves the file, and the
            // preference entry is never cleared here.
            if (downloadTmpFile.length() == tmpLength) {// 已下载完成
                if (downloadTmpFile.exists() && downloadTmpFile.isFile()) {// 文件存在
                    downloadTmpFile.delete();
                }
            }
        }
    }
}
