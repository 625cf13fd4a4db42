/*
 * Shows the list of modules for one course plan and opens the screen that matches a tapped module.
 * initData reads the intent extras and binds the adapter to moduleList, then getVideoInfo requests
 * the plan from one of two endpoints, chosen by moduleType. The matching callback stores the reply
 * in videoInfo or videoplayinfoBean, sets the title and replaces the contents of moduleList. The
 * click listener picks a target by module code and uses moduleType, the stored plan info and
 * App.user to fill in the launch parameters.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.CheckPlayInfoRet;
import cn.selmemex.netclassroom.entity.LiveVideoPlanInfoRet;
import cn.selmemex.netclassroom.entity.LivevideoplaninfoBean;
import cn.selmemex.netclassroom.entity.MissionVideoinfoRet;
import cn.selmemex.netclassroom.entity.ModulelistBean;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.TModuleAdapter;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TModuleActivity extends BaseActivity {
    private static final String TAG = "TModuleActivity";
    @BindView(R.id.video_notice_lv)
    ListView videoNoticeLv;
    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Course id from the "course_id" extra; it is used for the plan request and passed on to every
     * screen this one opens.
     */
    private String videoId;
    private LivevideoplaninfoBean videoInfo;
    private MissionVideoinfoRet.TrainsubjectmissionvideoplayinfoBean videoplayinfoBean;
    private TModuleAdapter adapter;
    private List<ModulelistBean> moduleList = new ArrayList<>();
    /**
     * Passed unchanged to the regular video screen and to the replay check.
     */
    private boolean isComplete = false;
    /**
     * Starts as the "need_full" extra, but on a video tap with moduleType 1 it is always
     * recomputed, so the extra matters only for type 0.
     */
    private boolean needFull = false;
    /**
     * 1 selects the xiaoben endpoint and callback; any other value, including the default 0,
     * selects the live plan endpoint.
     */
    private int moduleType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_module);
        ButterKnife.bind(this);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.statusBarColor);
        StatusBarUtil.StatusBarLightMode(this);

        initData();
    }

    private void initData() {
        isComplete = getIntent().getBooleanExtra("is_complete", false);
        videoId = getIntent().getStringExtra("course_id");
        needFull = getIntent().getBooleanExtra("need_full", false);//是否强制全屏
        moduleType = getIntent().getIntExtra("type_tmodule", 0);

        adapter = new TModuleAdapter(this, moduleList);
        videoNoticeLv.setAdapter(adapter);
        videoNoticeLv.setOnItemClickListener(onItemClickListener);

        getVideoInfo();
    }

    private void getVideoInfo() {
        showProgressDialog("正在获取播放信息...");
        // Only one of the two callbacks runs per screen, so only one of videoInfo and
        // videoplayinfoBean is ever set.
        if(moduleType == 1){
            Logic.get().xiaobenvideoplaninfo(videoId, onXiaobenvideoplaninfoResult);
        }else {
            Logic.get().liveVideoPlanInfo(videoId, onLiveVideoPlanInfoResult);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // moduleList is also the adapter's list and the ListView has no headers added, so the
            // clicked position indexes it directly.
            ModulelistBean modulelistBean = moduleList.get(i);
            if (modulelistBean != null) {
                if ("LPM_TEACHER_USERASK".equals(modulelistBean.getModulecode())) {
                    Intent intent = new Intent(context, TAnswerActivity.class);
                    intent.putExtra("course_id", videoId);
                    intent.putExtra("is_weekend", false);
                    // For type 1 the answer screen gets an extra flag; type 0 sends no
                    // "is_xiaoben" extra at all.
                    if(moduleType == 1){
                        intent.putExtra("is_xiaoben", true);
                    }
                    context.startActivity(intent);
                } else if ("LPM_TEACHER_NOTICE".equals(modulelistBean.getModulecode())) {
                    Intent intent = new Intent(context, TNoticeActivity.class);
                    intent.putExtra("course_id", videoId);
                    context.startActivity(intent);
                } else if ("LPM_TEACHER_VIDEO".equals(modulelistBean.getModulecode())) {
                    if(moduleType == 1) {
                        // Full screen is off only when all three hold: the plan info has arrived,
                        // the user's role id is "TEACHER", and the documents flag is "1". Any
                        // other case, including a tap before the reply arrives while
                        // videoplayinfoBean is still null, forces full screen.
                        if (videoplayinfoBean != null && !TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid()) && !TextUtils.isEmpty(videoplayinfoBean.getDocumentsFlag()) && "1".equals(videoplayinfoBean.getDocumentsFlag())) {
                            needFull = false;
                        } else {
                            needFull = true;
                        }
                        // Unlike the other branches this passes the activity itself, together with
                        // the fixed values true and 2.
                        CustomUtil.skip2WeekendVideoActivity(TModuleActivity.this, videoId, true, needFull, 2);
                    }else {
                        CustomUtil.skip2VideoActivity(context, videoId, isComplete, true);
                    }
                } else if ("CODE_LPM_TEACHER_HOMEWORK".equals(modulelistBean.getModulecode())) {
                    CustomUtil.skip2WebActivity(context, modulelistBean.getModuleurl());
                } else if ("LPM_TEACHER_NETEASELIVEPLAY".equals(modulelistBean.getModulecode())) {
                    // videoInfo is assigned only by the live plan callback, so it holds data only
                    // when moduleType is not 1.
                    CustomUtil.skip2IjkVideoActivity(TModuleActivity.this, videoId, videoInfo);
                }
            }
        }
    };

    Logic.OnLiveVideoPlanInfoResult onLiveVideoPlanInfoResult = new Logic.OnLiveVideoPlanInfoResult() {
        @Override
        public void onResDataResult(LiveVideoPlanInfoRet result) {
            hideProgressDialog();
            // A null result is handled as a network error and closes the screen, whereas onFailed
            // only shows a toast and keeps the screen open.
            if (result != null) {
                if (Result.checkResult(context, result, true)) {
                    if (result.getLivevideoplaninfo() != null) {
                        videoInfo = result.getLivevideoplaninfo();
                        titleTv.setText(videoInfo.getName());
                        // A null or empty module list leaves the earlier list in place (empty at
                        // first) instead of clearing it.
                        if (videoInfo.getModulelist() != null && videoInfo.getModulelist().size() > 0) {
                            moduleList.clear();
                            moduleList.addAll(videoInfo.getModulelist());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(context, "没有播放信息!");
                    }
                } else {
                    // When the check fails, the screen shows the message and closes only if the
                    // code is non-null and is not "600", "100" or "S3". For those codes, or for a
                    // null code, nothing more happens here.
                    if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                        ToastUtil.show(context, result.getMsg());
                        finish();
                    }
                }
            } else {
                ToastUtil.show(context, R.string.net_connect_error);
                finish();
            }
        }

        @Override
        public void onFailed() {
            hideProgressDialog();
            ToastUtil.show(context, R.string.net_connect_error);
        }
    };

    /**
     * Same handling as the live plan callback, but it stores the reply in videoplayinfoBean, which
     * the video branch of the click listener later reads.
     */
    Logic.OnXiaobenvideoplaninfoResult onXiaobenvideoplaninfoResult = new Logic.OnXiaobenvideoplaninfoResult() {
        @Override
        public void onResDataResult(MissionVideoinfoRet result) {
            hideProgressDialog();
            if (result != null) {
                if (Result.checkResult(context, result, true)) {
                    if (result.getVideoplaninfo() != null) {
                        videoplayinfoBean = result.getVideoplaninfo();
                        titleTv.setText(videoplayinfoBean.getName());
                        if (videoplayinfoBean.getModulelist() != null && videoplayinfoBean.getModulelist().size() > 0) {
                            moduleList.clear();
                            moduleList.addAll(videoplayinfoBean.getModulelist());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(context, "没有播放信息!");
                    }
                } else {
                    if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                        ToastUtil.show(context, result.getMsg());
                        finish();
                    }
                }
            } else {
                ToastUtil.show(context, R.string.net_connect_error);
                finish();
            }
        }

        @Override
        public void onFailed() {
            hideProgressDialog();
            ToastUtil.show(context, R.string.net_connect_error);
        }
    };

    /**
     * Asks the server whether the plan may be played. The video opens only when playflag is
     * "INCLASS" or "CURRCANREPLAY"; otherwise the server's flag description is shown.
     */
    private void checkPlayInfo(final String livevideoplanid) {
        // Concatenating with "" turns the id into a String, and a null id becomes the text "null".
        Logic.get().checkPlayInfo("" + livevideoplanid, new Logic.OnCheckPlayInfoResult() {
            @Override
            public void onResDataResult(CheckPlayInfoRet result) {
                if (Result.checkResult(context, result, true)) {
                    if (!TextUtils.isEmpty(result.getCheckinfo().getPlayflag()) && ("INCLASS".equals(result.getCheckinfo().getPlayflag()) || "CURRCANREPLAY".equals(result.getCheckinfo().getPlayflag()))) {
                        CustomUtil.skip2VideoActivity(context, livevideoplanid, isComplete);
                    } else {
                        ToastUtil.show(context, result.getCheckinfo().getPlayflagdesc());
                    }
                } else {
                    if (result.getCode() != null && !"600".equals(result.getCode()) && !"100".equals(result.getCode()) && !"S3".equals(result.getCode())) {
                        ToastUtil.show(context, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    public void onClick() {
        onBackPressed();
    }
}
