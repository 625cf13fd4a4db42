/*
 * Shows a teacher's paged list of student questions for one video and one tab (answered, active or
 * ignored). The list is loaded 20 at a time through Logic.asklistT into mDatas, which TAskAdapter
 * displays inside an XRefreshView. Pull-down, the retry button, a matching AskEvent and becoming
 * visible after a change all set curPage to 1 and reload. Load-more raises curPage until
 * curPage*20 reaches the server's total count. Row buttons run ignore, forbid and top-flag
 * requests or open the answer menu, and their successes post AskEvents that make every registered
 * instance with the matching answerType reload. An offline first-page load reads a cached response
 * from SPUtils instead.
 */
package cn.selmemex.netclassroom.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.TAddAnswerActivity;
import cn.selmemex.netclassroom.activity.TAnswerDetailActivity;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.AskinfolistBean;
import cn.selmemex.netclassroom.entity.AsklistTRet;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.event.AskEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.TAskAdapter;
import cn.selmemex.netclassroom.ui.dialog.AskAnswerVoiceDialog;
import cn.selmemex.netclassroom.ui.dialog.CustomDialogHelper;
import cn.selmemex.netclassroom.ui.dialog.ForbiddenDialog;
import cn.selmemex.netclassroom.utils.NetUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:学生作答页面(老师)
 */

public class TAnswerFragment extends BaseFragment {
    /**
     * Tag passed to the Logger and Log calls so this class's messages can be filtered.
     */
    private static final String TAG = "TAnswerFragment";

    Unbinder unbinder;
    @BindView(R.id.loading_ll)
    LinearLayout loadBar;
    @BindView(R.id.morebar)
    ProgressBar moreBar;
    @BindView(R.id.unfind_ll)
    LinearLayout unfindLl;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.result_rv)
    RecyclerView resultRv;


    /**
     * Argument keys written by newInstance and read back by initData; both sides must use the same
     * constants.
     */
    private final static String BUNDLE_VIDEO_ID = "BUNDLE_VIDEO_ID";
    private final static String BUNDLE_ANSWER_TYPE = "BUNDLE_ANSWER_TYPE";
    private final static String BUNDLE_ISWEEKEND = "BUNDLE_ISWEEKEND";
    private final static String BUNDLE_ISXIAOBEN = "BUNDLE_ISXIAOBEN";
    private String videoId;
    private String answerType;
    private boolean isWeekend;
    private boolean isXiaoben;

    /**
     * Tab names: answerType holds one of them, and disposeEvent compares it with each AskEvent's
     * answer type to decide whether this list reloads.
     */
    public final static String ANSWERTYPE_ANSWERED = "ANSWERED";
    public final static String ANSWERTYPE_ACTIVE = "ACTIVE";
    public final static String ANSWERTYPE_IGNORE = "IGNORE";

    /**
     * Operation kinds carried in AskEvents; disposeEvent here reloads for any of them and does not
     * look at the kind or the position.
     */
    public final static String OPERATETYPE_ADD = "OPERATETYPE_ADD";
    public final static String OPERATETYPE_MODIFY = "OPERATETYPE_MODIFY";
    public final static String OPERATETYPE_DELETE = "OPERATETYPE_DELETE";
    public final static String OPERATETYPE_UPDATE = "OPERATETYPE_UPDATE";

    /**
     * Once loading starts, pages are numbered from 1 with 20 items each, so page n covers items
     * (n-1)*20+1 to n*20; mTotalCount is the total reported by the last successful response.
     */
    private int curPage = 0;
    private int mTotalCount = 0;
    /**
     * Lets delayed runnables and network callbacks that arrive after onDestroyView return before
     * they touch views that are already unbound.
     */
    private boolean isDestroyed = false;
    private Context context;
    private TAskAdapter adapter;
    protected Gson mGson;
    private SPUtils mSpUtils;
    private List<AskinfolistBean> mDatas = new ArrayList<>();
    /**
     * Set by disposeEvent when a matching event arrives while the fragment is hidden, and cleared
     * by onSupportVisible when it reloads.
     */
    private boolean isChanged = false;
    private CustomDialogHelper askDialogHelper;
    private AskAnswerVoiceDialog voiceDialog;
    /**
     * Stored because the menu buttons and the permission callback run after the row click has
     * returned, and they read the row from here.
     */
    private int answerPosition; //解答的位置

    /**
     * Arguments go into a Bundle so that a fragment recreated by the system gets the same values;
     * initData reads them back.
     */
    public static TAnswerFragment newInstance(String videoId, String answerType, boolean isWeekend, boolean isXiaoben) {
        TAnswerFragment fragment = new TAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_VIDEO_ID, videoId);
        bundle.putString(BUNDLE_ANSWER_TYPE, answerType);
        bundle.putBoolean(BUNDLE_ISWEEKEND, isWeekend);
        bundle.putBoolean(BUNDLE_ISXIAOBEN, isXiaoben);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, dialogs and intents; later code casts it to BaseActivity and to
        // Activity, so the host must be a BaseActivity.
        this.context = context;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_fragment_answer, container, false);
        //放开主线程的严格模式限制
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Registering here and unregistering in onDestroyView ties AskEvent delivery to the view's
        // lifetime, since disposeEvent uses xrefreshview.
        EventBus.getDefault().register(this);
        // Binding has to come before initView and showLoadingView, which both use the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        // initData runs first because initView attaches the adapter that initData creates.
        initData();
        initView();

        // Every fresh load sets the page back to 1, which makes the response replace mDatas
        // instead of appending. A view made again (the pager drops pages two tabs away) takes
        // answers again.
        this.isDestroyed = false;
        this.curPage = 1;
        showLoadingView();
        getAskList();
        return rootView;
    }

    /**
     * Expects the Bundle written by newInstance; the adapter gets the tab type so it can vary its
     * rows by tab.
     */
    private void initData() {
        Bundle bundle = getArguments();
        videoId = bundle.getString(BUNDLE_VIDEO_ID);
        answerType = bundle.getString(BUNDLE_ANSWER_TYPE);
        isWeekend = bundle.getBoolean(BUNDLE_ISWEEKEND);
        isXiaoben = bundle.getBoolean(BUNDLE_ISXIAOBEN);
        // The adapter is built over mDatas, and later code changes mDatas in place and calls
        // notifyDataSetChanged rather than handing over a new list.
        adapter = new TAskAdapter(answerType, mDatas, (BaseActivity)context, onItemClickListener);
        mGson = new Gson();
        mSpUtils = new SPUtils(context);
    }

    private void initView() {
        resultRv.setHasFixedSize(true); //固定的高度
        resultRv.setLayoutManager(new LinearLayoutManager(context));
        resultRv.setAdapter(adapter);
        //设置刷新完成以后，headerview固定的时间
        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        //设置上拉加载可用
        xrefreshview.setPullLoadEnable(true);
        //自動的にデータをロードできる
        xrefreshview.setAutoLoadMore(true);
        // The load-more footer is attached to the adapter, so it appears as the last row of the
        // RecyclerView.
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
                Logger.d(TAG, "onRefresh", "isPullDown="+isPullDown);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isDestroyed) return;
                        xrefreshview.setLoadComplete(false);
                        curPage = 1;
                        getAskList();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Example with mTotalCount 45: at page 1, 20 < 45 so page 2 is fetched; at page 2,
                // 40 < 45 so page 3 is fetched; at page 3, 60 >= 45, so a further pull shows the
                // bottom toast and marks loading complete.
                Logger.d(TAG, "onLoadMore", "isSilence="+isSilence+", mTotalCount="+mTotalCount+", curCount="+curPage * 20);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (curPage * 20 >= mTotalCount) {
                            Toast.makeText(getActivity(), "到底啦", Toast.LENGTH_SHORT).show();
                            xrefreshview.setLoadComplete(true);
                        } else {
                            curPage += 1;
                            getAskList();
                        }
                    }
                }, 200);
            }
        });

    }

    @Override
    public void onSupportVisible() {
        // Reloads here only if an event for this tab arrived while the fragment was hidden, so
        // background changes show up when the tab is opened again.
        super.onSupportVisible();
        if (isChanged) {
            unfindLl.setVisibility(View.INVISIBLE);
            loadBar.setVisibility(View.VISIBLE);
            xrefreshview.setLoadComplete(false);

            isChanged = false;
            this.curPage = 1;
            getAskList();
        }

        Logger.d(TAG, "onSupportInvisible", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before unbinding so that pending runnables and callbacks see the flag before they
        // reach the views.
        this.isDestroyed = true;
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.refresh_tv)
    public void onClick() {
        xrefreshview.setLoadComplete(false);

        this.curPage = 1;
        showLoadingView();
        getAskList();
    }

    /**
     * Uses the cache only when the network is down and page 1 is wanted; requests for later pages
     * always go to Logic, and onFailed rolls curPage back if they fail.
     */
    private void getAskList() {
        if (!NetUtil.checkNet(context) && curPage == 1) {
            getAskListLocal();
        } else {
            Logic.get().asklistT(
                    isXiaoben, isWeekend, videoId, answerType,  "NO", curPage, 20, new Logic.OnAsklistTResult() {
                @Override
                public void onResDataResult(AsklistTRet ret) {
                    if (isDestroyed) return;
                    if (Result.checkResult(context, ret, true)) {
                        // Refreshed on every successful page, so a total that changes on the
                        // server moves the load-more limit.
                        mTotalCount = ret.getPaginationinfo().getTotalcount();

                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore(false);
                        //每页20个，已全部获取则标记加载完成
                        if (curPage * 20 >= mTotalCount) {
                            xrefreshview.setLoadComplete(true);
                        }

                        List<AskinfolistBean> datas = ret.getAskinfolist();
                        if (datas != null && datas.size() > 0) {
                            Logger.d(TAG, "onResDataResult", "datas.size()="+datas.size());
                            // Page 1 replaces the list and later pages append to it; clearing
                            // happens only once a non-empty page has arrived, so an empty response
                            // does not wipe rows already shown.
                            if (curPage == 1) {
                                mDatas.clear();
                            }
                            unfindLl.setVisibility(View.INVISIBLE);
                            loadBar.setVisibility(View.INVISIBLE);
                            xrefreshview.setVisibility(View.VISIBLE);

                            mDatas.addAll(datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null or empty list hides the list and shows the not-found view,
                            // whatever the page number.
                            showUnFindView();
                        }
                    } else {
                        // For a null code or one of these three codes the handler returns at once,
                        // with no message and no view change; any other failure shows the
                        // not-found view, stops both refresh animations and shows the server's
                        // message.
                        if (ret.getCode() == null || "600".equals(ret.getCode())
                                ||"100".equals(ret.getCode())
                                ||"S3".equals(ret.getCode())){
                            return;
                        }
                        showUnFindView();
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore(false);
                        ToastUtil.show(context, ret.getMsg());
                    }
                }

                @Override
                public void onFailed() {
                    if (isDestroyed) return;
                    // A failed load-more steps curPage back so the next pull asks for the same
                    // page again; a failed first page shows the not-found view instead.
                    if (curPage > 1) {
                        curPage -= 1;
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
     * Reached only offline on page 1; a usable cache entry replaces mDatas, while a missing entry
     * or an empty list shows the not-found view.
     */
    private void getAskListLocal() {
        // The cache is keyed per user id, course and tab. "defaultValue" is the marker for no cached
        // entry, and this class only reads the entry.
        String fromSpData = (String) mSpUtils.get("ASKLISTT_SP_KEY" + App.user.getUserid() + "_" + videoId + "_" + answerType, "defaultValue");
        if (!fromSpData.equals("defaultValue")) {
            // The cached text is parsed into the same AsklistTRet type the network returns, so
            // both paths read getAskinfolist in the same way.
            AsklistTRet asklistBean = mGson.fromJson(fromSpData, AsklistTRet.class);
            List<AskinfolistBean> askList = asklistBean.getAskinfolist();
            if (askList != null && askList.size() > 0) {
                mDatas.clear();
                loadBar.setVisibility(View.INVISIBLE);
                xrefreshview.setVisibility(View.VISIBLE);
                mDatas.addAll(askList);
                adapter.notifyDataSetChanged();
                xrefreshview.stopRefresh();
            }else {
                showUnFindView();
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore(false);
            }
        }else{
            showUnFindView();
            xrefreshview.stopRefresh();
            xrefreshview.stopLoadMore(false);
        }
    }

    /**
     * Each of the two view-state helpers leaves exactly one of the not-found view, the spinner and
     * the list visible.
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

    /**
     * Sends operateflag for the row's question id, then tells the lists through AskEvents. For
     * example, IGNORE on row 3 posts an ACTIVE delete for position 3 and an IGNORE add for
     * position 0, so both the active and the ignored tabs reload.
     */
    private void askOperate(final int position, final String operateflag) {
        // The bean is taken before the request, so the position refers to mDatas at click time,
        // and the same bean is sent in the events.
        final AskinfolistBean bean = mDatas.get(position);
        ((BaseActivity)context).showProgressDialog("正在提交信息...");
        Logic.get().askoperateT(bean.getAksid()+"", operateflag, new Logic.OnAskoperateTResult() {
            @Override
            public void onResDataResult(Result ret) {
                ((BaseActivity)context).hideProgressDialog();
                if (Result.checkResult(context, ret, true)) {
                    // For FORBID and CANCELFORBID the row's forbid flag is set to YES or NO
                    // locally before the modify event is posted.
                    if ("FORBID".equals(operateflag) || "CANCELFORBID".equals(operateflag)) {
                        if ("FORBID".equals(operateflag)) {
                            bean.setAskuserisforbid("YES");
                        }else {
                            bean.setAskuserisforbid("NO");
                        }
                        EventBus.getDefault().post(new AskEvent(position, ANSWERTYPE_ACTIVE, OPERATETYPE_MODIFY, bean));
                    }else if ("IGNORE".equals(operateflag)){
                        EventBus.getDefault().post(new AskEvent(position, ANSWERTYPE_ACTIVE, OPERATETYPE_DELETE, bean));
                        EventBus.getDefault().post(new AskEvent(0, ANSWERTYPE_IGNORE, OPERATETYPE_ADD, bean));
                    }else if ("CANCELIGNORE".equals(operateflag)) {
                        EventBus.getDefault().post(new AskEvent(position, ANSWERTYPE_ACTIVE, OPERATETYPE_UPDATE, bean));
                        EventBus.getDefault().post(new AskEvent(position, ANSWERTYPE_IGNORE, OPERATETYPE_DELETE, bean));
                    }
                }else {
                    if (ret.getCode() == null || "600".equals(ret.getCode())
                            ||"100".equals(ret.getCode())
                            ||"S3".equals(ret.getCode())){
                        return;
                    }
                    ToastUtil.show(context, ret.getMsg());
                }
            }

            @Override
            public void onFailed() {
                ((BaseActivity)context).hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    /**
     * 置顶/取消置顶
     */
    private void askTopFlagSet(int position) {
        // Toggles the top flag: a current value of "1" sends "0", and an empty, null or any other
        // value sends "1".
        AskinfolistBean bean = mDatas.get(position);
        String operateflag = "1";
        if ((!TextUtils.isEmpty(bean.getAsktopflag())) && bean.getAsktopflag().equals("1")) {
            operateflag = "0";
        }
        ((BaseActivity)context).showProgressDialog("正在提交信息...");

        Logic.get().answerTopflagset(bean.getAksid()+"", operateflag, new Logic.OnAnswerTopflagsetResult() {
            @Override
            public void onResDataResult(Result ret) {
                ((BaseActivity)context).hideProgressDialog();
                if (Result.checkResult(context, ret, true)) {
                    // Only the answered tab is told to reload, since the top flag is set from that
                    // tab.
                    EventBus.getDefault().post(new AskEvent(0, ANSWERTYPE_ANSWERED, OPERATETYPE_UPDATE, null));
                } else {
                    if (ret.getCode() == null || "600".equals(ret.getCode())
                            ||"100".equals(ret.getCode())
                            ||"S3".equals(ret.getCode())){
                        return;
                    }
                    ToastUtil.show(context, ret.getMsg());
                }
            }

            @Override
            public void onFailed() {
                ((BaseActivity)context).hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    /**
     * Initialised with the fragment object, so it already exists when initData passes it to the
     * adapter.
     */
    private TAskAdapter.OnItemClickListener onItemClickListener = new TAskAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Rows in the ignored tab do not open the detail screen; the other tabs pass the
            // position, the tab and the row's bean.
            if (!ANSWERTYPE_IGNORE.equals(answerType)) {
                Intent intent = new Intent(context, TAnswerDetailActivity.class);
                intent.putExtra("ask_index", position);
                intent.putExtra("answer_type", answerType);
                // The bean goes into the Intent as Serializable; the cast throws
                // ClassCastException if AskinfolistBean does not implement Serializable.
                intent.putExtra("ask_info", (Serializable)mDatas.get(position));
                context.startActivity(intent);
            }
        }

        @Override
        public void onAnswerClick(int position) {
            answerPosition = position;
            // The answer menu is built once, on first use, and then reused for later rows;
            // answerPosition tells it which row to act on.
            if (askDialogHelper == null) {
                initAskDialog();
            }
            askDialogHelper.show();
        }

        @Override
        public void onIgnoreClick(int position) {
            askOperate(position, "IGNORE");
        }

        @Override
        public void onForbidClick(final int position) { //是否要禁言
            ForbiddenDialog dialog = new ForbiddenDialog(context, R.style.MyDialogStyle, new ForbiddenDialog.OnDialogClickListener() {
                @Override
                public void onOkClick() {
                    askOperate(position, "FORBID");
                }
            });
            dialog.show();
            dialog.setInsText("该学生将在本节课被禁言！");
        }

        @Override
        public void onCancelForbidClick(final int position) { //是否要解禁言
            ForbiddenDialog dialog = new ForbiddenDialog(context, R.style.MyDialogStyle, new ForbiddenDialog.OnDialogClickListener() {
                @Override
                public void onOkClick() {
                    askOperate(position, "CANCELFORBID");
                }
            });
            dialog.show();
            dialog.setInsText("是否要取消禁言？");
        }

        @Override
        public void onAnswerAgainClick(int position) {
            answerPosition = position;
            if (askDialogHelper == null) {
                initAskDialog();
            }
            askDialogHelper.show();
        }

        @Override
        public void onTopFlagSet(int position) {
           askTopFlagSet(position);
        }

        @Override
        public void onCancelIgnoreClick(int position) {
            askOperate(position, "CANCELIGNORE");
        }

    };

    /**
     * Handles the three buttons of the answer menu; every button closes the menu.
     */
    private View.OnClickListener onAskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_text_btn:
                    //文字解答
                    Intent intent = new Intent(context, TAddAnswerActivity.class);
                    intent.putExtra("ask_index", answerPosition);
                    intent.putExtra("answer_type", answerType);
                    intent.putExtra("ask_info", (Serializable)mDatas.get(answerPosition));
                    context.startActivity(intent);
                    askDialogHelper.dismiss();
                    break;
                case R.id.voice_btn:
                    //语音检测权限
                    askDialogHelper.dismiss();

                    AndPermission.with(context)
                            .requestCode(REQUEST_CODE_PERMISSION_MICROPHONE)
                            .permission(Permission.MICROPHONE, Permission.STORAGE)
                            .callback(permissionListener)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                    AndPermission.rationaleDialog(context, rationale).show();
                                }
                            })
                            .start();
                    break;
                case R.id.menu_input_cancel:
                    askDialogHelper.dismiss();
                    break;
            }
        }
    };

    /**
     * The first code is sent with the permission request and checked in permissionListener; the
     * second is given to the settings dialog, and onActivityResult only logs what comes back.
     */
    private static final int REQUEST_CODE_PERMISSION_MICROPHONE = 0;
    private static final int REQUEST_CODE_SETTING_MICROPHONE = 1;

    /**
     * On a grant, the voice dialog opens for the stored answerPosition. On a denial, the settings
     * dialog appears only if AndPermission reports a permission as always denied; any other denial
     * does nothing.
     */
    private PermissionListener permissionListener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_MICROPHONE: {
                    showVoiceDialog(answerPosition);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_MICROPHONE){
                if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                    // 用默认的提示语。
                    AndPermission.defaultSettingDialog((Activity) context, REQUEST_CODE_SETTING_MICROPHONE).show();
                }
            }

        }
    };

    /**
     * Inflated with no parent, so the MATCH_PARENT by WRAP_CONTENT sizing is given to
     * setContentView instead.
     */
    private void initAskDialog() {
        View customView = LayoutInflater.from(context).inflate(R.layout.menu_input_func, null);
        customView.findViewById(R.id.image_text_btn).setOnClickListener(onAskClickListener);
        customView.findViewById(R.id.voice_btn).setOnClickListener(onAskClickListener);
        customView.findViewById(R.id.menu_input_cancel).setOnClickListener(onAskClickListener);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        askDialogHelper = new CustomDialogHelper((Activity) context, R.style.MyDialogStyle);
        askDialogHelper.setContentView(customView, params);
    }

    /**
     * When a voice answer succeeds, the active tab also posts a delete for the answered row, and
     * the answered tab is always told to reload.
     */
    AskAnswerVoiceDialog.OnVoiceDialogDismissListener onVoiceDialogDismissListener = new AskAnswerVoiceDialog.OnVoiceDialogDismissListener() {
        @Override
        public void onDismiss() {
        }

        @Override
        public void onSuccess(int position) {
            //回答成功，向外广播：语音提交成功
            if (ANSWERTYPE_ACTIVE.equals(answerType)){
                EventBus.getDefault().post(new AskEvent(position, ANSWERTYPE_ACTIVE, OPERATETYPE_DELETE, mDatas.get(position)));
            }
            EventBus.getDefault().post(new AskEvent(0, ANSWERTYPE_ANSWERED, OPERATETYPE_UPDATE, null));
        }
    };
    /**
     * A new voice dialog is made each time; it receives the question id and the position, which it
     * hands back through onSuccess.
     */
    private void showVoiceDialog(int position) {
        AskinfolistBean bean = mDatas.get(position);
        voiceDialog = new AskAnswerVoiceDialog(
                context, R.style.MyDialogStyle, onVoiceDialogDismissListener, bean.getAksid()+"", "", position);
        voiceDialog.show();
    }

    @Subscribe
    public void disposeEvent(AskEvent askEvent) {
        Logger.d(TAG, "disposeEvent-AskEvent", "askEvent="+askEvent);
        if (askEvent.getAnswerType().equals(answerType)) {
            if (isSupportVisible()) {
                xrefreshview.setLoadComplete(false);
                this.curPage = 1;
                getAskList();
            } else {
                isChanged = true;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       Log.d(TAG, "requestCode="+requestCode
               +"; resultCode="+resultCode);
    }

}
