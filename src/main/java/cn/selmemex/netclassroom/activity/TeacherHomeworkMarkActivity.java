/*
 * Lets a teacher mark the subjective answers of one homework, one student submission at a time.
 * The load runs as a chain: homework info fills the question grid, the submitter list picks a
 * student, and that student's submission sets the question flags and loads an answer image into a
 * doodle view for drawing, rotating and undoing. Saving the doodle writes a local JPEG and records
 * its path on the image entry, and curOperate decides what runs next. A commit uploads each
 * locally marked image to OSS with temporary credentials, then posts the URLs, picture ids and
 * per-question flags; operateAfterCommit decides whether to close, jump to a chosen student or
 * advance.
 */
package cn.selmemex.netclassroom.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.LogUtil;
import cn.forward.androids.utils.Util;
import cn.hzw.doodle.DoodleBitmap;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;
import cn.hzw.doodle.dialog.DialogController;
import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.GethomeworkinfoRet;
import cn.selmemex.netclassroom.entity.GetststokeninfoRet;
import cn.selmemex.netclassroom.entity.GetsubstulistRet;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.StusubdoclistBean;
import cn.selmemex.netclassroom.entity.StusubquesionlistBean;
import cn.selmemex.netclassroom.entity.SubjectiveQuestionListBean;
import cn.selmemex.netclassroom.entity.SubmitstulistBean;
import cn.selmemex.netclassroom.entity.SubstudentinfoRet;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.entity.UploadFileMultiRet;
import cn.selmemex.netclassroom.event.RefreshWebEvent;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.adapter.MarkSubjectAdapter;
import cn.selmemex.netclassroom.ui.dialog.ExamBackDialog;
import cn.selmemex.netclassroom.ui.dialog.HomeworkRemarkDialog;
import cn.selmemex.netclassroom.ui.dialog.HomeworkRemarkForUpdateDialog;
import cn.selmemex.netclassroom.ui.dialog.UploadFileDialog;
import cn.selmemex.netclassroom.ui.popupwindow.HomeworkStuPopupWindow;
import cn.selmemex.netclassroom.utils.ImageUtil;
import cn.selmemex.netclassroom.utils.ScreenUtil;
import cn.selmemex.netclassroom.utils.StatusBarUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TeacherHomeworkMarkActivity extends BaseActivity {
    /**
     * What-code for the message that handler turns into commitMarkinginfo once the last OSS upload
     * has succeeded.
     */
    private static final int MSG_SAVING_MARK = 0;
    public static final String TAG = "TeacherHomeworkMarkActivity";

    /**
     * Bundle key under which mDoodleParams is written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    public static final String KEY_PARAMS = "key_doodle_params";
    /**
     * Result code that the doodle listener's onError sets just before it finishes the activity, so
     * the caller receives -111 after a failed save.
     */
    public static final int RESULT_ERROR = -111;
    // 各画笔默认大小(乘以单位大小)
    public static final int DEFAULT_BITMAP_SIZE = 30;
    /**
     * Like DEFAULT_BITMAP_SIZE, DEFAULT_COPY_SIZE and DEFAULT_TEXT_SIZE, this is multiplied by the
     * doodle's unit size in onReady to seed mPenSizeMap; a unit size of 2 gives the mosaic pen a
     * size of 40.
     */
    public static final int DEFAULT_MOSAIC_SIZE = 20;
    public static final int DEFAULT_COPY_SIZE = 20;
    public static final int DEFAULT_TEXT_SIZE = 18;

    @BindView(R.id.stu_name_tv) TextView stuNameTv;
    @BindView(R.id.stu_index_tv) TextView stuIndexTv;
    @BindView(R.id.pre_stu_ll) LinearLayout preStuLl;
    @BindView(R.id.next_stu_ll) LinearLayout nextStuLl;
    @BindView(R.id.pen_hand_iv) ImageView penHandIv;
    @BindView(R.id.doodle_container) FrameLayout doodleContainer;
    @BindView(R.id.score_rv) RecyclerView scoreRv;
    @BindView(R.id.pic_change_rl) RelativeLayout picChangeRl;
    @BindView(R.id.pic_index_tv) TextView picIndexTv;
    @BindView(R.id.no_answer_tv)
    TextView noAnswerTv;

    private DoodleParams mDoodleParams;
    private IDoodle mDoodle;
    private DoodleView mDoodleView;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private Map<IDoodlePen, Float> mPenSizeMap = new HashMap<>(); // 各个画笔的大小
    /**
     * Buttons that take part in single selection in setSingleSelected; only the hand pen is
     * listed, so selecting it simply marks that one button.
     */
    private int[] mFuncIds = {
            R.id.pen_hand_iv
    };
    /**
     * Compared against the sticker button ids in createDoodleBitmap to choose which bitmap
     * resource is decoded, and clicked again once the sticker is placed.
     */
    private int curFuncId = -1; // 当前选中的是哪个按钮
    /**
     * Built lazily on the first rotate tap and reused afterwards, so its update listener is
     * attached only once.
     */
    private ValueAnimator mRotateAnimator;

    private String usergroupid;
    private String classname;
    /**
     * Optional intent extra; on the first load of the submitter list, the entry whose userid
     * matches it becomes the first student shown.
     */
    private String stuuserid;
    private String homeworkid;
    /**
     * Passed inside RefreshWebEvent after every successful commit.
     */
    private String webUrl;
    /**
     * The bean objects in this response are the same ones copied into subjectiveQuestionList
     * (addAll copies references), so flags changed through the grid are what commitMarkinginfo
     * reads back from here.
     */
    private GethomeworkinfoRet gethomeworkinfoRet;
    /**
     * Current student's submission; its image list drives picture navigation, the doodle source
     * and the set of files uploaded on commit.
     */
    private SubstudentinfoRet substudentinfoRet;
    private HomeworkStuPopupWindow homeworkStuPopupWindow;
    /**
     * Backs markSubjectAdapter; it is cleared and refilled on every homework info load, and each
     * bean carries the current student's answer row after fixQuestionStuSubInfo.
     */
    private List<SubjectiveQuestionListBean> subjectiveQuestionList=new ArrayList();
    private MarkSubjectAdapter markSubjectAdapter;

    /**
     * Students who submitted, in server order; curStuIndex and nextStuIndex index into it.
     */
    private List<SubmitstulistBean> submitstulist=new ArrayList<>();
    private int curStuIndex = 0; // 当前批阅的是第几个学生
    /**
     * Target of a pending student switch; callers set it first, and changeMarkStu (or the
     * CHANGE_STU branch in onSaved) copies it into curStuIndex.
     */
    private int nextStuIndex = 0;
    /**
     * Stays -1 while the current student has no answer image, which makes the three image getters
     * return an empty string.
     */
    private int curPicIndex = -1; // 当前答题图片
    /**
     * Target of a pending image switch; applied immediately when the doodle is empty, or in
     * onSaved after the drawing has been written.
     */
    private int nextPicIndex = 0;
    /**
     * File the doodle bitmap is decoded from: either the local marked JPEG or the file Glide
     * downloaded; initDoodleParams also derives the save file name from it.
     */
    private String mImagePath; // 图片路径
    /**
     * True when the image on screen is an earlier marked version (a local JPEG or the teacher's
     * server copy); clearing then reloads the student's original answer instead of just wiping
     * strokes.
     */
    private boolean isShowMarkingImg = false; // 是否正在显示批阅中的本地图片
    /**
     * Gates drawing, undo, rotate, picture navigation and flag toggling; set from the submission's
     * image list and updated again when an image actually loads or fails.
     */
    private boolean hasLoadImg = false; // 有无图片
    public enum OperateAfterDoodle {CHANGE_SAME_STU_PIC, COMMIT, CHANGE_STU} // 图片保存成功后执行的操作
    /**
     * Read in onSaved after the JPEG is written to choose between loading another image,
     * committing or switching student.
     */
    private OperateAfterDoodle curOperate = OperateAfterDoodle.CHANGE_SAME_STU_PIC;
    public enum OperateAfterCommit {NONE, FINISH, CHANGE_CERTAIN_STU} // 提交成功后执行的操作
    /**
     * Read after a successful commit and in the back dialog's cancel handler; reset to NONE once
     * acted on.
     */
    private OperateAfterCommit operateAfterCommit = OperateAfterCommit.NONE;

    /**
     * Toggles the tapped question's flag: 1 becomes 0, and any other value becomes 1. The tap is
     * ignored while no answer image is loaded or the question has no answer row, and only that
     * grid cell is redrawn.
     */
    private OnRecyclerItemClickListener onMarkItemClick = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position) {
            SubjectiveQuestionListBean bean = subjectiveQuestionList.get(position);
            if (bean != null && hasLoadImg) {
                StusubquesionlistBean stusubquesionlistBean = bean.getStusubquesionlistBean();
                if (stusubquesionlistBean != null){
                    stusubquesionlistBean.setFlag(stusubquesionlistBean.getFlag()==1?0:1);
                    markSubjectAdapter.notifyItemChanged(position);
                }

            }
        }
    };

    /**
     * The dialogs below are created on first use and reused, so each is built with its listener
     * only once.
     */
    private UploadFileDialog mUploadFileDialog;
    private HomeworkRemarkDialog homeworkRemarkDialog;
    private HomeworkRemarkForUpdateDialog homeworkRemarkForUpdateDialog;
    private ExamBackDialog examBackDialog;

    /**
     * Only the doodle parameters are kept across recreation; student and image indexes are rebuilt
     * by the load chain that onCreate starts again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PARAMS, mDoodleParams);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mDoodleParams = savedInstanceState.getParcelable(KEY_PARAMS);
    }

    /**
     * Styles the status bar white with light-mode icons, installs a thread policy built with
     * permitAll so disk and network calls are allowed on the main thread (the SDK check holds on
     * every level above 9), binds the views and starts the load chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_teacher_homework_mark);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);
        }
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Reads the intent extras, attaches the question grid with three columns and a scroll bar that
     * never fades (the zero fade duration needs API 16), then requests the homework info that
     * starts the chain.
     */
    private void initData() {
        homeworkid=getIntent().getStringExtra("homeworkid");
        usergroupid=getIntent().getStringExtra("usergroupid");
        classname=getIntent().getStringExtra("classname");
        stuuserid=getIntent().getStringExtra("stu_user_id");
        webUrl=getIntent().getStringExtra("web_url");
        markSubjectAdapter=new MarkSubjectAdapter(subjectiveQuestionList,this,onMarkItemClick);
        GridLayoutManager manager=new GridLayoutManager(this,3);
        scoreRv.setLayoutManager(manager);
        scoreRv.setAdapter(markSubjectAdapter);
        scoreRv.setScrollbarFadingEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            scoreRv.setScrollBarFadeDuration(0);
        }
        gethomeworkinfo();
    }

    /**
     * 获取单个作业信息
     */
    private void gethomeworkinfo() {
        // First step of the load chain. With questions present it sizes the grid and requests the
        // submitter list as a first load; no questions, a null response or an unhandled error code
        // closes the screen, while onFailed only shows a toast and leaves it open.
        Logic.get().gethomeworkinfo(homeworkid, new Logic.OnGethomeworkinfoResult() {
            @Override
            public void onResDataResult(GethomeworkinfoRet data) {
                hideProgressDialog();
                if (data != null) {
                    if (Result.checkResult(context, data, true)) {
                        gethomeworkinfoRet = data;
                        subjectiveQuestionList.clear();
                        if (data.getSubjectiveQuestionList() != null) {
                            subjectiveQuestionList.addAll(data.getSubjectiveQuestionList());
                        }
                        //没有问题的处理
                        if (subjectiveQuestionList == null || subjectiveQuestionList.size() <= 0) {
                            ToastUtil.show(context, "暂无需要批阅的题目");
                            finish();
                            return;
                        }else {
                            int len = subjectiveQuestionList.size();
                            ViewGroup.LayoutParams layoutParams = scoreRv.getLayoutParams();
                            // Row count is the ceiling of len / 3, capped at three rows of 57dp; 7
                            // questions give 3 rows (171dp), and 10 questions give 4 rows, so the
                            // height stays at 171dp and the grid scrolls.
                            int line  = len / 3;
                            if (len % 3 > 0) {
                                line++;
                            }
                            if (line > 3) {
                                layoutParams.height = ScreenUtil.dip2px(57*3);
                            } else {
                                layoutParams.height = ScreenUtil.dip2px(57*line);
                            }
                            scoreRv.setLayoutParams(layoutParams);
                            // Reset so the first submitter is shown unless a matching stu_user_id
                            // moves it in getsubstulist.
                            nextStuIndex = 0;
                            // 获取任务的学生
                            getsubstulist(false,true);
                        }
                    } else {
                        // For a failed check, a toast is shown and the screen closes only when the
                        // code is non-null and not 600, 100 or S3; for those codes, or a null
                        // code, nothing more happens here.
                        if (data.getCode() != null && !"600".equals(data.getCode()) && !"100".equals(data.getCode()) && !"S3".equals(data.getCode())) {
                            ToastUtil.show(context, data.getMsg());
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
        });
    }

    /**
     * 获取作业的学生提交列表
     */
    private void getsubstulist(final boolean needshowpop,final boolean isfrist) {
        // With needshowpop the refreshed list opens the student picker; otherwise the student at
        // nextStuIndex is shown, after it has been moved to the stu_user_id match on the first
        // load. The update dialog calls this with both flags false to reload the list and show
        // nextStuIndex again. An empty list closes the screen.
        Logic.get().getsubstulist(classname,homeworkid,new Logic.OnGetsubstulistResult() {

            @Override
            public void onResDataResult(GetsubstulistRet data) {

                hideProgressDialog();
                if (data != null) {
                    if (Result.checkResult(context, data, true)) {
                        submitstulist.clear();
                        submitstulist.addAll(data.getSubmitstulist());
                        if (submitstulist != null && submitstulist.size() > 0) {

                            if (needshowpop) {

                                showStuSelPop();
                            } else {
                                if (isfrist){
                                    if (!TextUtils.isEmpty(stuuserid)){
                                        // Linear search where the first matching userid wins;
                                        // without a match nextStuIndex keeps its earlier value,
                                        // which is 0 on the first load.
                                        for (int i = 0; i <submitstulist.size() ; i++) {
                                            if (submitstulist.get(i).getUserid()==Integer.valueOf(stuuserid)){
                                                nextStuIndex=i;
                                                break;
                                            }
                                        }
                                    }
                                }

                                changeMarkStu();
                            }
                        } else {

                            ToastUtil.show(context, "暂无提交练习的学生");
                            finish();
                        }
                    } else {
                        if (data.getCode() != null && !"600".equals(data.getCode()) && !"100".equals(data.getCode()) && !"S3".equals(data.getCode())) {

                            ToastUtil.show(context, data.getMsg());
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
        });
    }

    /**
     * 获取单个学生提交作业信息
     */
    private void substudentinfo(String studsubmitid) {
        // Loads one submission, decides whether it has any answer image, rebuilds the per-question
        // flags, and then either loads image 0 or shows the no-answer text with the pen disabled.
        Logic.get().substudentinfo(homeworkid,classname,studsubmitid,new Logic.OnSubstudentinfoResult() {


            @Override
            public void onResDataResult(SubstudentinfoRet data) {
                hideProgressDialog();
                if (data != null) {
                    if (Result.checkResult(context, data, true)) {
                        substudentinfoRet=data;
                        List<StusubdoclistBean> stusubdoclist = substudentinfoRet.getStusubdoclist();
                        // The picture switcher is shown only when the submission has more than one
                        // image entry.
                        if (substudentinfoRet!=null&&substudentinfoRet.getStusubdoclist()!=null&&stusubdoclist.size()>1){
                            picChangeRl.setVisibility(View.VISIBLE);
                        }else {
                            picChangeRl.setVisibility(View.GONE);
                        }
                        // Must run before fixQuestionStuSubInfo, because the default flags that
                        // method creates depend on whether an image exists.
                        hasLoadImg=hasImgToLoad();
                        fixQuestionStuSubInfo();
                        if(hasLoadImg){
                            curPicIndex=0;
                            findViewById(R.id.pen_hand_iv).setEnabled(true);
                            findViewById(R.id.pen_hand_iv).setEnabled(true);
                            doodleContainer.setVisibility(View.VISIBLE);
                            noAnswerTv.setVisibility(View.GONE);
                            // Passing false lets a local marked JPEG or the teacher's server copy
                            // win over the raw answer image.
                            loadDoodleImg(false);
                        }else {
                            // With -1 every image getter returns an empty string, so nothing can
                            // be saved against an image entry.
                            curPicIndex=-1;
                            findViewById(R.id.pen_hand_iv).setSelected(false);
                            findViewById(R.id.pen_hand_iv).setEnabled(false);
                            doodleContainer.setVisibility(View.GONE);
                            noAnswerTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (data.getCode() != null && !"600".equals(data.getCode()) && !"100".equals(data.getCode()) && !"S3".equals(data.getCode())) {
                            ToastUtil.show(context, data.getMsg());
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
        });
    }



    @OnClick({R.id.back_iv, R.id.pre_stu_ll, R.id.next_stu_ll, R.id.next_pic_ll,R.id.mark_commit_ll, R.id.pre_pic_ll, R.id.mark_commit_rl, R.id.pen_hand_iv, R.id.pen_clear_iv,
             R.id.pen_undo_iv, R.id.pen_rotate_iv,R.id.stu_select_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                // Marks FINISH and asks whether to commit: confirming commits and closes after
                // success, cancelling closes without committing.
                operateAfterCommit = OperateAfterCommit.FINISH;
                showExamBackDialog();
                break;
            case R.id.pen_hand_iv:
                if (!hasLoadImg)return;
                // Toggles between drawing and edit mode: a selected pen button returns the view to
                // pan and zoom, while selecting it leaves edit mode and switches to the brush.
                if (view.isSelected()) {
                    mDoodleView.setEditMode(true);
                    view.setSelected(false);
                } else {
                    setSingleSelected(view.getId());
                    mDoodleView.setEditMode(false);
                    mDoodle.setPen(DoodlePen.BRUSH);
                }
                break;
            case R.id.pen_undo_iv: // 撤销
                if (!hasLoadImg)return;
                // Goes through DoodleViewWrapper.undo, which drops the current selection before
                // undoing.
                mDoodle.undo();
                break;
            case R.id.pen_rotate_iv: // 旋转
                if (!hasLoadImg)return;
                // Each tap animates the rotation by +90 degrees over 250ms, for example from 90 to
                // 180; taps that arrive while the animation is running are ignored so the angle
                // doesn't drift.
                if (mRotateAnimator == null) {
                    mRotateAnimator = new ValueAnimator();
                    mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int rotate = (int) animation.getAnimatedValue();
                            mDoodle.setDoodleRotation(rotate);
                        }
                    });
                    mRotateAnimator.setDuration(250);
                }
                if (mRotateAnimator.isRunning()) {
                    return;
                }
                mRotateAnimator.setIntValues(mDoodle.getDoodleRotation(), mDoodle.getDoodleRotation() + 90);
                mRotateAnimator.start();
                break;
            case R.id.pen_clear_iv:// 清空画板
                // Clearing first asks for confirmation; the actual clear runs in
                // hwDialogClickListener.
                showExamRemarkDialog();
                break;
            case R.id.stu_select_tv://学生列表
                if (submitstulist == null || submitstulist.size() == 0) {
                    ToastUtil.show(TeacherHomeworkMarkActivity.this, "未获取到学生列表");
                    return;
                }
                // The list is reloaded from the server before the picker opens, so the popup shows
                // current data.
                getsubstulist(true,false);
                break;
            case R.id.pre_pic_ll:
                if (!hasLoadImg){
                    ToastUtil.show(TeacherHomeworkMarkActivity.this, "该学生未上传答题图片！");
                    return;
                }
                if (substudentinfoRet!=null&&substudentinfoRet.getStusubdoclist()!=null){
                    List<StusubdoclistBean> stusubdoclist = substudentinfoRet.getStusubdoclist();
                    // Steps back only from an index above 0; at index 2 of 3 the target becomes 1,
                    // and the switch goes through changeSameStuImg so drawn strokes are saved
                    // first.
                    if (curPicIndex>0&&stusubdoclist.size()>1){
                        nextPicIndex=curPicIndex-1;
                        changeSameStuImg();
                    }else {
                        ToastUtil.show(TeacherHomeworkMarkActivity.this, "当前已是第一张图片！");
                    }
                }
                break;
            case R.id.next_pic_ll:
                if (!hasLoadImg){
                    ToastUtil.show(TeacherHomeworkMarkActivity.this, "该学生未上传答题图片！");
                    return;
                }
                if (substudentinfoRet!=null&&substudentinfoRet.getStusubdoclist()!=null){
                    List<StusubdoclistBean> stusubdoclist = substudentinfoRet.getStusubdoclist();
                    // Steps forward only below the last index; with 3 images, index 2 is already
                    // the last, so only the toast appears.
                    if (curPicIndex<stusubdoclist.size()-1&&stusubdoclist.size()>1){
                        nextPicIndex=curPicIndex+1;
                        changeSameStuImg();
                    }else {
                        ToastUtil.show(TeacherHomeworkMarkActivity.this, "当前已是最后一张图片！");
                    }
                }
                break;
            case R.id.pre_stu_ll:
                // Moves to the previous submission directly through changeMarkStu; the current
                // doodle is not saved first. The next-student case mirrors this at the other end
                // of the list.
                if (curStuIndex <= 0) return;
                if (submitstulist.size() > 1){
                    nextStuIndex = (curStuIndex - 1);
                    changeMarkStu();
                }
                break;
            case R.id.next_stu_ll:
                if (curStuIndex >= submitstulist.size() - 1) return;
                if (submitstulist.size() > 1) {
                    nextStuIndex = (curStuIndex + 1);
                    changeMarkStu();
                }
                break;
            case R.id.mark_commit_ll:
            case R.id.mark_commit_rl: // 提交批阅
                // With a doodle present, it is saved first so onSaved records the local JPEG path
                // and then calls handleCommit; without one, only the flags are committed.
                if (mDoodle != null) {
                    curOperate = OperateAfterDoodle.COMMIT;
                    mDoodle.save();
                }else {
                    handleCommit();
                }
                break;
        }
    }

    /**
     * 只选中指定的功能按钮，其余取消选中
     */
    private void setSingleSelected(int selectedId) {
        for (int funcId : mFuncIds) {
            Logger.d(TAG, "setSingleSelected", "selectedId=" + selectedId + ", funcId=" + funcId);
            if (funcId == selectedId) {
                findViewById(funcId).setSelected(true);
            } else {
                findViewById(funcId).setSelected(false);
            }
        }
    }

    /**
     * Routes the back key through the back button, so leaving always passes through the commit
     * question.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById(R.id.back_iv).performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picking a different student sets nextStuIndex, marks CHANGE_CERTAIN_STU and asks whether to
     * commit first; picking the current student just closes the popup.
     */
    private HomeworkStuPopupWindow.OnHomeworkStuPopListener homeworkStuPopListener = new
            HomeworkStuPopupWindow.OnHomeworkStuPopListener() {
                @Override
                public void onItemClick(int position) {
                    homeworkStuPopupWindow.dismiss();
                    if (curStuIndex != position) {
                        nextStuIndex = position;
                        operateAfterCommit = OperateAfterCommit.CHANGE_CERTAIN_STU;
                        showExamBackDialog();
                    }
                }

                @Override
                public void onDismiss() {
                }
            };

    /**
     * Builds a new popup each time from the current list and index; expectaddscore is true only
     * when the homework's needscore is 1.
     */
    private void showStuSelPop() {
        boolean expectaddscore=gethomeworkinfoRet!=null&&gethomeworkinfoRet.getNeedscore()==1;
        homeworkStuPopupWindow = new HomeworkStuPopupWindow(this, submitstulist, curStuIndex,expectaddscore, homeworkStuPopListener);
        homeworkStuPopupWindow.show();
    }

    /**
     * On confirm, removes every drawn item; if a marked version was on screen, it reloads the
     * original answer image with isfrist true, which skips both local and teacher copies.
     */
    HomeworkRemarkDialog.OnDialogClickListener hwDialogClickListener = new HomeworkRemarkDialog.OnDialogClickListener() {
        @Override
        public void onOkClick() {
            if (mDoodle != null) {
                mDoodle.clear();
                if (isShowMarkingImg) {
                    loadDoodleImg(true);
                }
            }
        }
    };
    private void showExamRemarkDialog() {
        if (homeworkRemarkDialog == null) {
            homeworkRemarkDialog = new HomeworkRemarkDialog(this, R.style.MyDialogStyle, hwDialogClickListener);
        }
        homeworkRemarkDialog.show();
    }
    /**
     * Shown when a commit returns code 0; confirming reloads the submitter list and shows the
     * student at nextStuIndex again.
     */
    HomeworkRemarkForUpdateDialog.OnDialogClickListener remarkForUpdateListener = new
            HomeworkRemarkForUpdateDialog.OnDialogClickListener() {
                @Override
                public void onOkClick() {
                    getsubstulist(false,false);
                }
            };
    private void showRemarkForUpdateDialog() {
        if (homeworkRemarkForUpdateDialog == null) {
            homeworkRemarkForUpdateDialog = new HomeworkRemarkForUpdateDialog(this, R.style.MyDialogStyle,
                    remarkForUpdateListener);
        }
        homeworkRemarkForUpdateDialog.show();
    }


    /**
     * Confirming takes the same commit path as the commit button, and operateAfterCommit decides
     * what follows a successful save. Cancelling switches to the chosen student without committing
     * (CHANGE_CERTAIN_STU) or closes the screen (FINISH).
     */
    private ExamBackDialog.OnDialogClickListener examBackListener = new ExamBackDialog.OnDialogClickListener() {
        @Override
        public void onOkClick() {
            if (mDoodle != null) {
                curOperate = OperateAfterDoodle.COMMIT;
                mDoodle.save();
            } else {
                handleCommit();
            }
        }

        @Override
        public void onCancelClick() {
            if (operateAfterCommit == OperateAfterCommit.CHANGE_CERTAIN_STU) {
                operateAfterCommit = OperateAfterCommit.NONE;
                changeMarkStu();
            } else if (operateAfterCommit == OperateAfterCommit.FINISH) {
                finish();
            }
        }
    };
    private void showExamBackDialog() {
        if (examBackDialog == null) {
            examBackDialog = new ExamBackDialog(this, R.style.MyDialogStyle, examBackListener);
        }
        examBackDialog.show();
    }

    /**
     * 切换到另一个批阅的学生
     */
    private void changeMarkStu() {
        // Copies the pending index, writes the name and a 1-based position such as "(1/5)" for
        // index 0 of 5, greys the previous button at the first student and the next button at the
        // last, then fetches that submission.
        curStuIndex = nextStuIndex;
        SubmitstulistBean submitstulistBean = submitstulist.get(curStuIndex);
        stuNameTv.setText(submitstulistBean.getUname());
        stuIndexTv.setText("(" + (curStuIndex + 1) + "/" + submitstulist.size() + ")");
        if (curStuIndex <= 0) {
            preStuLl.setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else {
            preStuLl.setBackgroundColor(Color.TRANSPARENT);
        }
        if (curStuIndex >= submitstulist.size() - 1) {
            nextStuLl.setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else {
            nextStuLl.setBackgroundColor(Color.TRANSPARENT);
        }
        substudentinfo(submitstulistBean.getStusubmitid()+"");
    }

    /**
     *
     * 处理学生分数信息
     */
    private void fixQuestionStuSubInfo(){
        // Attaches each student answer row to the question whose id equals its questionid; if
        // several rows share an id, the last one wins. A question left without a row gets a
        // default. With an answer image the default is score "100" and flag 1. Without one it is
        // "100" with flag 0 when the student has any rows, and "0" with flag 0 when there are
        // none. Each question's row is cleared first, so nothing carries over from an earlier
        // student. Nothing happens, not even a refresh, when the question list is empty or
        // substudentinfoRet is null.
        if (subjectiveQuestionList!=null&&subjectiveQuestionList.size()>0&&substudentinfoRet!=null){
            // Without this reset, a question the new student has no row for would keep the
            // previous student's row and flag.
            for (SubjectiveQuestionListBean sjqBean:subjectiveQuestionList) sjqBean.setStusubquesionlistBean(null);
            List<StusubquesionlistBean> stusubquesionlist = substudentinfoRet.getStusubquesionlist();
            if (stusubquesionlist!=null&&stusubquesionlist.size()>0){
                for (SubjectiveQuestionListBean sjqBean:subjectiveQuestionList) {
                    for (StusubquesionlistBean stusbBean : stusubquesionlist) {
                        if (sjqBean.getId() == stusbBean.getQuestionid()) {
                            sjqBean.setStusubquesionlistBean(stusbBean);
                        }
                    }
                }
                for (SubjectiveQuestionListBean sjqBean:subjectiveQuestionList) {
                    if (sjqBean.getStusubquesionlistBean() == null) {
                        if (hasLoadImg){
                            sjqBean.setStusubquesionlistBean(new StusubquesionlistBean(sjqBean.getId(),"100",1));
                        }else {
                            sjqBean.setStusubquesionlistBean(new StusubquesionlistBean(sjqBean.getId(),"100",0));
                        }
                    }
                }
            }else {
                for (SubjectiveQuestionListBean sjqBean:subjectiveQuestionList) {
                    if (sjqBean.getStusubquesionlistBean() == null) {
                        if (hasLoadImg){
                            sjqBean.setStusubquesionlistBean(new StusubquesionlistBean(sjqBean.getId(),"100",1));
                        }else {
                            sjqBean.setStusubquesionlistBean(new StusubquesionlistBean(sjqBean.getId(),"0",0));
                        }
                    }
                }
            }
            // The whole grid is refreshed because every cell's flag may have changed.
            markSubjectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true as soon as any image entry has a non-empty answer URL. For entries [empty, "x"]
     * it returns true, but image 0 has no URL, so loadDoodleImg then falls back to the no-answer
     * view.
     */
    private boolean hasImgToLoad(){
        if (substudentinfoRet!=null&&substudentinfoRet.getStusubdoclist()!=null&&substudentinfoRet.getStusubdoclist().size()>0){
            for (StusubdoclistBean bean : substudentinfoRet.getStusubdoclist()) {
                if (!TextUtils.isEmpty(bean.getStudoc())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 加载图片
     */
    private void loadDoodleImg(boolean isfrist) {
        // Updates the picture label, for example "第2/3张" for index 1 of 3, and clears existing
        // strokes before the new image is chosen.
        List<StusubdoclistBean> stusubdoclist = substudentinfoRet.getStusubdoclist();
        if (stusubdoclist.size() <= 1) {
            picChangeRl.setVisibility(View.GONE);
        } else {
            picChangeRl.setVisibility(View.VISIBLE);
            picIndexTv.setText("第" + (curPicIndex + 1) + "/" + stusubdoclist.size() + "张");
        }
        if (mDoodle != null) {
            mDoodle.clear();
        }
        String imageUrl = getAnswerImg(); // 答题卡图片
        isShowMarkingImg = false;
        boolean isLocalImg = false;
        // Unless isfrist forces the original, the source order is: local marked JPEG, then the
        // teacher's server copy, then the student's answer; only the local file skips the
        // download.
        if (!isfrist) {// 判断本地是否有之前保存过的批阅图片
            if (!TextUtils.isEmpty(getMarkLocalImg())) {
                imageUrl = getMarkLocalImg();
                isShowMarkingImg = true;
                isLocalImg = true;
            } else if (!TextUtils.isEmpty(getTchMarkImg())) {
                imageUrl = getTchMarkImg(); // 批阅图片
                isShowMarkingImg = true;
            }
        }
        Logger.d(TAG, "loadDoodleImg", "imageUrl=" + imageUrl);
        // An empty choice switches the screen to the no-answer state and disables the pen, so
        // hasLoadImg reflects the image actually shown.
        if (TextUtils.isEmpty(imageUrl)) {
            hasLoadImg = false;
            findViewById(R.id.pen_hand_iv).setSelected(false);
            findViewById(R.id.pen_hand_iv).setEnabled(false);
            doodleContainer.setVisibility(View.GONE);
            noAnswerTv.setVisibility(View.VISIBLE);
            return;
        }else{
            findViewById(R.id.pen_hand_iv).setEnabled(true);
            doodleContainer.setVisibility(View.VISIBLE);
            noAnswerTv.setVisibility(View.GONE);
            hasLoadImg = true;
        }
        // Local files are used directly; remote images are first downloaded by Glide to a file,
        // with a progress dialog, because the doodle view is built from a file path.
        if (isLocalImg) {
            mImagePath = imageUrl;
            Logger.d(TAG, "loadDoodleImg", "mImagePath=" + mImagePath);
            initDoodleParams();
            initDoodle();
        } else {
            showProgressDialog("正在加载答题信息...");
            Glide.with(this).load(imageUrl).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed download leaves the screen in the no-answer state, so drawing and
                    // picture navigation are blocked for this image.
                    hideProgressDialog();
                    hasLoadImg = false;
                    findViewById(R.id.pen_hand_iv).setSelected(false);
                    findViewById(R.id.pen_hand_iv).setEnabled(false);
                    doodleContainer.setVisibility(View.GONE);
                    noAnswerTv.setVisibility(View.VISIBLE);
                    findViewById(R.id.pen_hand_iv).setEnabled(false);
                }

                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    hideProgressDialog();
                    // Glide's cached file becomes the doodle source; initDoodleParams derives the
                    // save name from this file name.
                    mImagePath = resource.getAbsolutePath();
                    Logger.d(TAG, "onResourceReady", "mImagePath=" + mImagePath);
                    initDoodleParams();
                    initDoodle();
                }
            });
        }
    }

    /**
     * Like getTchMarkImg and getMarkLocalImg below, this returns an empty string when there is no
     * submission or image list, when curPicIndex is outside the list (including -1), or when that
     * field is empty.
     */
    private String getAnswerImg(){
        if (substudentinfoRet!=null&&substudentinfoRet.getStusubdoclist()!=null){
            List<StusubdoclistBean> stusubdoclist = substudentinfoRet.getStusubdoclist();
            if (curPicIndex>=0&&curPicIndex<stusubdoclist.size()){
                StusubdoclistBean stusubdoclistBean = stusubdoclist.get(curPicIndex);
                if (stusubdoclistBean!=null&&!TextUtils.isEmpty(stusubdoclistBean.getStudoc())){
                    return stusubdoclistBean.getStudoc();
                }
            }
        }
        return "";
    }

    private String getTchMarkImg(){
        if (substudentinfoRet!=null&&substudentinfoRet.getStusubdoclist()!=null){
            List<StusubdoclistBean> stusubdoclist = substudentinfoRet.getStusubdoclist();
            if (curPicIndex>=0&&curPicIndex<stusubdoclist.size()){
                StusubdoclistBean stusubdoclistBean = stusubdoclist.get(curPicIndex);
                if (stusubdoclistBean!=null&&!TextUtils.isEmpty(stusubdoclistBean.getTchdoc())){
                    return stusubdoclistBean.getTchdoc();
                }
            }
        }
        return "";
    }

    private String getMarkLocalImg(){
        if (substudentinfoRet!=null&&substudentinfoRet.getStusubdoclist()!=null){
            List<StusubdoclistBean> stusubdoclist = substudentinfoRet.getStusubdoclist();
            if (curPicIndex>=0&&curPicIndex<stusubdoclist.size()){
                StusubdoclistBean stusubdoclistBean = stusubdoclist.get(curPicIndex);
                if (stusubdoclistBean!=null&&!TextUtils.isEmpty(stusubdoclistBean.getMarkLocalDoc())){
                    return stusubdoclistBean.getMarkLocalDoc();
                }
            }
        }
        return "";
    }

    /**
     * 切换同一个学生的答题图片
     */
    private void changeSameStuImg() {
        if (mDoodle!=null&&mDoodle.getAllItem()!=null&&mDoodle.getAllItem().size()!=0){
            curOperate = OperateAfterDoodle.CHANGE_SAME_STU_PIC;
            mDoodle.save();
        }else {
            curPicIndex=nextPicIndex;
            loadDoodleImg(false);
        }
    }

    /**
     * 初始化doodle参数
     */
    private void initDoodleParams() {
        // Fresh parameters are built for every image, so each save gets its own file name.
        mDoodleParams = new DoodleParams();
        mDoodleParams.mIsFullScreen = false;//图片编辑框是否为全屏
        mDoodleParams.mImagePath = mImagePath;//原始图片的路径
        // The save name is the current time followed by the source name up to its first dot; a
        // source "a.b.png" at time T gives T + "a.jpg" under getCompressedPath. The else branch
        // runs only for a name made entirely of dots, for which split returns an empty array.
        String[] strings = ImageUtil.getDirAndFileName(mImagePath);
        String fileName=strings[1];
        String[] split = fileName.split("\\.");
        if(split!=null&&split.length>=1){
            mDoodleParams.mSavePath = ImageUtil.getCompressedPath(System.currentTimeMillis()+split[0]+".jpg");//图片的保存路径
        }else {
            mDoodleParams.mSavePath = ImageUtil.getCompressedPath(System.currentTimeMillis()+".jpg");//图片的保存路径
        }
        // A unit size of 1.0 makes onReady use exactly the doodle's unit size as the pen size.
        mDoodleParams.mPaintUnitSize = 1.0f; // 涂鸦的笔在图片中默认的大小比
        mDoodleParams.mPaintColor = Color.parseColor("#fe415b");// 默认画笔颜色
        mDoodleParams.mSupportScaleItem = false;
        mDoodleParams.mIsDrawableOutside =false;
    }

    /**
     * 初始化doodle
     */
    private void initDoodle() {
        // A bitmap that cannot be decoded closes the whole screen rather than showing an empty
        // board.
        Bitmap bitmap = ImageUtils.createBitmapFromPath(mImagePath, this);
        Logger.d(TAG, "initDoodle", "bitmap=" + bitmap);
        if (bitmap == null) {
            LogUtil.e("TAG", "bitmap is null!");
            finish();
            return;
        }
        // The container holds only one doodle view, so the old one is removed; mDoodle and
        // mDoodleView then point at the same new wrapper.
        if (doodleContainer != null && doodleContainer.getChildCount() > 0) {
            doodleContainer.removeAllViews();
        }

        mDoodle = mDoodleView = new DoodleViewWrapper(this, bitmap, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, final Bitmap bitmap, final Runnable callback) {
                // Save target: an empty path gives DCIM/Doodle/<time>.jpg on external storage, a
                // directory path gives <dir>/<time>.jpg, and otherwise the exact file is used; the
                // parent directories are created first.
                String savePath = mDoodleParams.mSavePath;
                boolean savePathIsDir = mDoodleParams.mSavePathIsDir;
                File file = null;
                File dirFile = null;
                if (TextUtils.isEmpty(savePath)) {
                    dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM");
                    dirFile = new File(dirFile, "Doodle");
                    file = new File(dirFile, System.currentTimeMillis() + ".jpg");
                } else if (savePathIsDir) {
                    dirFile = new File(savePath);
                    file = new File(dirFile, System.currentTimeMillis() + ".jpg");
                } else {
                    file = new File(savePath);
                    dirFile = file.getParentFile();
                }
                dirFile.mkdirs();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Written as JPEG at quality 95 before the path is recorded, so handleCommit
                    // only finds entries whose write did not throw.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    if (substudentinfoRet!=null&&substudentinfoRet.getStusubdoclist()!=null){
                        List<StusubdoclistBean> stusubdoclist = substudentinfoRet.getStusubdoclist();
                        if (curPicIndex>=0&&curPicIndex<stusubdoclist.size()){
                            StusubdoclistBean stusubdoclistBean = stusubdoclist.get(curPicIndex);
                            // Recording the path makes loadDoodleImg prefer this file next time
                            // and makes handleCommit upload it.
                            stusubdoclistBean.setMarkLocalDoc(savePath);
                        }
                    }
                    // Dispatches the work that was waiting on the save; the student switch repeats
                    // changeMarkStu inline.
                    if (curOperate == OperateAfterDoodle.CHANGE_SAME_STU_PIC) {
                        curPicIndex=nextPicIndex;
                        loadDoodleImg(false);
                    } else if (curOperate == OperateAfterDoodle.COMMIT) {
                        handleCommit();
                    } else if (curOperate == OperateAfterDoodle.CHANGE_STU) {
                        curStuIndex = nextStuIndex;
                        SubmitstulistBean submitstulistBean = submitstulist.get(curStuIndex);
                        stuNameTv.setText(submitstulistBean.getUname());
                        stuIndexTv.setText("(" + (curStuIndex + 1) + "/" + submitstulist.size() + ")");
                        if (curStuIndex <= 0) {
                            preStuLl.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        } else {
                            preStuLl.setBackgroundColor(Color.TRANSPARENT);
                        }
                        if (curStuIndex >= submitstulist.size() - 1) {
                            nextStuLl.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        } else {
                            nextStuLl.setBackgroundColor(Color.TRANSPARENT);
                        }
                        substudentinfo(submitstulistBean.getStusubmitid()+"");
                    }
                } catch (Exception e) {
                    ToastUtil.show(TeacherHomeworkMarkActivity.this, "批阅图片保存失败，请稍后重试");
                    e.printStackTrace();
                    onError(-2, e.getMessage());
                } finally {
                    Util.closeQuietly(fos);
                }
            }

            @Override
            public void onReady(IDoodle doodle) {
                // Size = unit-size factor × doodle unit size; when that is not positive, the pixel
                // size or the current size is used instead. With unit size 4, the brush gets 2.4
                // and the eraser 10.
                float size = 0;
                if (mDoodleParams.mPaintUnitSize > 0) {
                    size = mDoodleParams.mPaintUnitSize * mDoodle.getUnitSize();
                }
                if (size <= 0) {
                    if (mDoodleParams.mPaintPixelSize > 0) {
                        size = mDoodleParams.mPaintPixelSize;
                    } else {
                        size = mDoodle.getSize();
                    }
                }

                // 画笔大小
                mDoodle.setSize(size);
                // 是否可以拖动、缩放、旋转
                mDoodleView.setEditMode(!findViewById(R.id.pen_hand_iv).isSelected());
                // 默认画笔
                mDoodle.setShape(DoodleShape.HAND_WRITE);
                // 默认颜色
                mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));

                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                // mTouchGestureListener is assigned further down in initDoodle, after this
                // listener object has been built.
                mTouchGestureListener.setSupportScaleItem(mDoodleParams.mSupportScaleItem);
                // 初始化各画笔大小
                mPenSizeMap.put(DoodlePen.BRUSH, mDoodle.getSize() * 0.6f);
                mPenSizeMap.put(DoodlePen.MOSAIC, mDoodle.getUnitSize() * DEFAULT_MOSAIC_SIZE);
                mPenSizeMap.put(DoodlePen.COPY, mDoodle.getUnitSize() * DEFAULT_COPY_SIZE);
                mPenSizeMap.put(DoodlePen.ERASER, mDoodle.getSize() * 2.5f);
                mPenSizeMap.put(DoodlePen.TEXT, mDoodle.getUnitSize() * DEFAULT_TEXT_SIZE);
                mPenSizeMap.put(DoodlePen.BITMAP, mDoodle.getUnitSize() * DEFAULT_BITMAP_SIZE);
            }

            public void onError(int errorCode, String msg) {
                setResult(RESULT_ERROR);
                finish();
            }
        }, null);

        // 文字/贴图 双击和单击事件
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.
                ISelectionListener() {
            IDoodlePen mLastPen = null;
            IDoodleColor mLastColor = null;
            Float mSize = null;
            IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {
                @Override
                public void onPropertyChanged(int property) {
                }
            };

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                if (selected) {
                    if (mLastPen == null) {// 第一次的时候，记录之前的画笔设置
                        mLastPen = mDoodle.getPen();
                    }
                    if (mLastColor == null) {
                        mLastColor = mDoodle.getColor();
                    }
                    if (mSize == null) {
                        mSize = mDoodle.getSize();
                    }
                    mDoodleView.setEditMode(true);
                    mDoodle.setPen(selectableItem.getPen());
                    mDoodle.setColor(selectableItem.getColor());
                    mDoodle.setSize(selectableItem.getSize());

                    selectableItem.addItemListener(mIDoodleItemListener);
                } else {
                    selectableItem.removeItemListener(mIDoodleItemListener);
                    if (mTouchGestureListener.getSelectedItem() == null) {// 没有任何选中的item
                        // 恢复之前的画笔设置
                        if (mLastPen != null) {
                            mDoodle.setPen(mLastPen);
                            mLastPen = null;
                        }
                        if (mLastColor != null) {
                            mDoodle.setColor(mLastColor);
                            mLastColor = null;
                        }
                        if (mSize != null) {
                            mDoodle.setSize(mSize);
                            mSize = null;
                        }
                    }
                }
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                if (mDoodle.getPen() == DoodlePen.TEXT) {
                    createDoodleText(null, x, y);
                } else if (mDoodle.getPen() == DoodlePen.BITMAP) {
                    createDoodleBitmap(null, x, y);
                }
            }
        }) {
            @Override
            public void setSupportScaleItem(boolean supportScaleItem) {
                super.setSupportScaleItem(supportScaleItem);
            }
        };

        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);

        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);

        doodleContainer.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);
    }

    /**
     * Keeps each pen's own size in mPenSizeMap and mirrors size and color changes onto the
     * selected item.
     */
    private class DoodleViewWrapper extends DoodleView {
        private Map<IDoodleShape, Integer> mBtnShapeIds = new HashMap<>();
        Boolean mLastIsDrawableOutside;

        public DoodleViewWrapper(Context context, Bitmap bitmap, IDoodleListener listener) {
            super(context, bitmap, listener);
            mBtnShapeIds.put(DoodleShape.HAND_WRITE, R.id.btn_hand_write);
            mBtnShapeIds.put(DoodleShape.ARROW, R.id.btn_arrow);
            mBtnShapeIds.put(DoodleShape.LINE, R.id.btn_line);
            mBtnShapeIds.put(DoodleShape.HOLLOW_CIRCLE, R.id.btn_holl_circle);
            mBtnShapeIds.put(DoodleShape.FILL_CIRCLE, R.id.btn_fill_circle);
            mBtnShapeIds.put(DoodleShape.HOLLOW_RECT, R.id.btn_holl_rect);
            mBtnShapeIds.put(DoodleShape.FILL_RECT, R.id.btn_fill_rect);

            mLastIsDrawableOutside = null;
        }

        public DoodleViewWrapper(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
            super(context, bitmap, listener, defaultDetector);
            mBtnShapeIds.put(DoodleShape.HAND_WRITE, R.id.btn_hand_write);
            mBtnShapeIds.put(DoodleShape.ARROW, R.id.btn_arrow);
            mBtnShapeIds.put(DoodleShape.LINE, R.id.btn_line);
            mBtnShapeIds.put(DoodleShape.HOLLOW_CIRCLE, R.id.btn_holl_circle);
            mBtnShapeIds.put(DoodleShape.FILL_CIRCLE, R.id.btn_fill_circle);
            mBtnShapeIds.put(DoodleShape.HOLLOW_RECT, R.id.btn_holl_rect);
            mBtnShapeIds.put(DoodleShape.FILL_RECT, R.id.btn_fill_rect);

            mLastIsDrawableOutside = null;
        }

        @Override
        public void setPen(IDoodlePen pen) {
            // With nothing selected, the outgoing pen's size is stored and the incoming pen's
            // stored size applied; going from brush (2.4) to eraser restores 10 and leaves 2.4
            // stored for the brush.
            IDoodlePen oldPen = getPen();
            super.setPen(pen);

            if (mTouchGestureListener.getSelectedItem() == null) {
                mPenSizeMap.put(oldPen, getSize());

                Float size = mPenSizeMap.get(pen);
                if (size != null) {
                    // Passes through this class's setSize, so a selected item would also follow.
                    mDoodle.setSize(size);

                }
            }
        }

        @Override
        public void setShape(IDoodleShape shape) {
            super.setShape(shape);
        }

        @Override
        public void setSize(float paintSize) {
            super.setSize(paintSize);

            // Keeps the selected item's size in step with the pen size.
            if (mTouchGestureListener.getSelectedItem() != null) {
                mTouchGestureListener.getSelectedItem().setSize(getSize());
            }
        }

        @Override
        public void setColor(IDoodleColor color) {
            IDoodlePen pen = getPen();
            super.setColor(color);
            DoodleColor c = null;
            if (color instanceof DoodleColor) {
                c = (DoodleColor) color;
            }
            if (c != null) {
                // The color reaches the selected item only for a DoodleColor on a pen that can
                // change color, and the item gets a copy instead of sharing the pen's instance.
                if (canChangeColor(pen)) {
                    if (mTouchGestureListener.getSelectedItem() != null) {
                        mTouchGestureListener.getSelectedItem().setColor(getColor().copy());
                    }
                }
            }
        }

        @Override
        public void enableZoomer(boolean enable) {
            super.enableZoomer(enable);
        }

        @Override
        public boolean undo() {
            // The selection is dropped before undoing so no removed item stays selected; clear
            // drops it after clearing.
            mTouchGestureListener.setSelectedItem(null);
            return super.undo();
        }

        @Override
        public void clear() {
            super.clear();
            mTouchGestureListener.setSelectedItem(null);
        }

        @Override
        public void setEditMode(boolean editMode) {
            // Ignored when the mode doesn't change. Entering edit mode stores the drawable-outside
            // setting. Leaving restores it, centres the view, reapplies the pen's stored size when
            // nothing is selected, and drops any selection.
            if (editMode == isEditMode()) {
                return;
            }
            super.setEditMode(editMode);

            if (editMode) {
                mLastIsDrawableOutside = mDoodle.isDrawableOutside();
                mDoodle.setIsDrawableOutside(mLastIsDrawableOutside);
            } else {
                if (mLastIsDrawableOutside != null) {
                    mDoodle.setIsDrawableOutside(mLastIsDrawableOutside);
                }
                mTouchGestureListener.center();

                if (mTouchGestureListener.getSelectedItem() == null) {
                    setPen(getPen());
                }

                mTouchGestureListener.setSelectedItem(null);
            }
        }
    }

    /**
     * Color changes are ignored for the eraser, sticker, copy and mosaic pens.
     */
    private boolean canChangeColor(IDoodlePen pen) {
        return pen != DoodlePen.ERASER && pen != DoodlePen.BITMAP && pen != DoodlePen.COPY && pen != DoodlePen.MOSAIC;
    }

    /**
     * 创建文字
     */
    private void createDoodleText(final DoodleText doodleText, final float x, final float y) {
        // Does nothing while finishing. The dialog returns its text through the clicked view's
        // tag, and blank input is ignored; a new text takes the current size and a copy of the
        // color and becomes selected, while an existing one just gets new text.
        if (isFinishing()) {
            return;
        }
        DialogController.showInputTextDialog(this, doodleText == null ? null : doodleText.getText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = (v.getTag() + "").trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                if (doodleText == null) {// 添加文字
                    DoodleText t = new DoodleText(mDoodle, text, mDoodle.getSize(), mDoodle.getColor().copy(), x, y);
                    mDoodle.addItem(t);
                    mTouchGestureListener.setSelectedItem(t);

                } else {// 修改文字
                    doodleText.setText(text);
                }

                mDoodle.refresh();
            }
        }, null);
    }

    /**
     * 创建贴图
     */
    private void createDoodleBitmap(final DoodleBitmap doodleBitmap, final float x, final float y) {
        int bitmapId = -1;
        // Maps the selected tool button to a sticker resource; the decoded bitmap is placed at the
        // tap point with the current pen size.
        switch (curFuncId) {
            case R.id.pen_wrong_iv :
                bitmapId=R.mipmap.bitmap_wrong;
                break;
            case R.id.pen_right_iv :
                bitmapId=R.mipmap.bitmap_right;
                break;
            case R.id.pen_half_right_iv :
                bitmapId=R.mipmap.bitmap_half_right;
            break;
            case R.id.pen_o_iv :
                bitmapId=R.mipmap.bitmap_o;
                break;

        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
        if (doodleBitmap == null) {// 添加贴图
            DoodleBitmap db = new DoodleBitmap(mDoodle, bitmap, mDoodle.getSize(), x, y);
            mDoodle.addItem(db);
            mTouchGestureListener.setSelectedItem(db);
        } else {// 修改贴图
            doodleBitmap.setBitmap(bitmap);
        }

        mDoodle.refresh();
        // Clicks the tool button again once the sticker is placed.
        findViewById(curFuncId).performClick();
    }

    /**
     * 把批阅后的图片做提交考试成绩前的处理
     */
    private void handleCommit() {
        // Collects every image entry with a local marked file, keeping paths and picture ids in
        // parallel lists in the same order; with none, the flags are committed without images,
        // otherwise the files are uploaded first.
        List<String> imgPaths = new ArrayList<>();
        List<String> picIdList = new ArrayList<>();
        if (substudentinfoRet != null && substudentinfoRet.getStusubdoclist() != null && substudentinfoRet.getStusubdoclist().size() > 0) {
            for (StusubdoclistBean bean : substudentinfoRet.getStusubdoclist()) {
                if (!TextUtils.isEmpty(bean.getMarkLocalDoc())) {
                    imgPaths.add(bean.getMarkLocalDoc());
                    picIdList.add(bean.getId() + "");
                }
            }
        }
        if (imgPaths.size() == 0) {
            commitMarkinginfo(null,null);
        } else {
            getOssConfig(imgPaths,picIdList);
        }
    }

    /**
     * 提交批阅信息
     */
    private void commitMarkinginfo(List<String> imgUrls,List<String> picIdList) {
        // The score list holds each question's flag as a string, in homework order; flags 1, 0, 1
        // give ["1","0","1"]. Each question must already carry an answer row, which
        // fixQuestionStuSubInfo supplies.
        showProgressDialog("正在保存批阅信息...");
        List<SubjectiveQuestionListBean> subjectiveQuestionListBeen = gethomeworkinfoRet.getSubjectiveQuestionList();
        List<String>scorelist=new ArrayList<>();
        if (subjectiveQuestionListBeen!=null&&subjectiveQuestionListBeen.size()>0){
            for (SubjectiveQuestionListBean bean : subjectiveQuestionListBeen) {
                scorelist.add(bean.getStusubquesionlistBean().getFlag()+"");
            }
        }
        Logic.get().savemarkinginfoHomework(substudentinfoRet.getStusubmitid() + "",imgUrls,gethomeworkinfoRet.getHomeworkid()+"",substudentinfoRet.getSubmittime(),picIdList,scorelist,new Logic.OnSavemarkinginfoHomeworkResult() {
            @Override
            public void onResDataResult(Result data) {
                hideProgressDialog();
                if(data != null) {

                    if(Result.checkResult(context,data,true)) {
                        // After success, a chosen student or a close request wins; otherwise the
                        // last student closes the screen with a toast, and any other student
                        // advances via the next-student button.
                        EventBus.getDefault().post(new RefreshWebEvent(webUrl));
                        if (operateAfterCommit == OperateAfterCommit.FINISH) {
                            operateAfterCommit = OperateAfterCommit.NONE;
                            finish();
                        } else if (operateAfterCommit == OperateAfterCommit.CHANGE_CERTAIN_STU) {
                            operateAfterCommit = OperateAfterCommit.NONE;
                            changeMarkStu();
                        } else if (curStuIndex >= submitstulist.size() - 1) {
                            ToastUtil.show(TeacherHomeworkMarkActivity.this, "您的任务已全部完成");
                            finish();
                        } else {
                            findViewById(R.id.next_stu_ll).performClick();
                        }
                    } else {
                        // Code 0 offers to reload the student list instead of showing an error;
                        // other failures only toast, and the screen stays open.
                        if (data.getCode() != null && "0".equals(data.getCode())) {

                            showRemarkForUpdateDialog();
                            return;
                        }
                        if(data.getCode() != null && !"600".equals(data.getCode()) && !"100".equals(data.getCode()) && !"S3".equals(data.getCode())) {

                            ToastUtil.show(context,data.getMsg());
                            return;
                        }
                    }
                } else {
                    ToastUtil.show(context,R.string.net_connect_error);
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context,R.string.net_connect_error);
            }
        });
    }



    /**
     * 获取 OSS 配置信息
     */
    private void getOssConfig(final List<String> imgPaths, final List<String> picIdList) {
        // Shows an upload dialog that can't be dismissed by touching outside, fetches temporary
        // STS credentials, and builds an OSS client with 15s timeouts, up to 8 concurrent requests
        // and 2 retries.
        if (mUploadFileDialog == null) {
            mUploadFileDialog = new UploadFileDialog(context, R.style.CustomDialog);
        }
        mUploadFileDialog.setCanceledOnTouchOutside(false);
        mUploadFileDialog.show();
        Logic.get().getststokeninfo("", "", new Logic.OnGetststokeninfoResult() {

            @Override
            public void onResDataResult(GetststokeninfoRet data) {

                if (data != null) {
                    if (Result.checkResult(context, data, true)) {
                        GetststokeninfoRet.ststokeninfoBean ststokeninfo = data.getStstokeninfo();
                        if (ststokeninfo != null) {
                            OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(ststokeninfo
                                    .getSts_keyid(), ststokeninfo.getSts_keysecret(), ststokeninfo.getSts_token());
                            ClientConfiguration clientConfiguration = new ClientConfiguration();
                            clientConfiguration.setConnectionTimeout(15 * 1000); // 设置全局网络连接超时时间
                            clientConfiguration.setSocketTimeout(15 * 1000); // 设置全局socket超时时间
                            clientConfiguration.setMaxConcurrentRequest(8); // 设置最大并发请求数
                            clientConfiguration.setMaxErrorRetry(2); // 设置失败请求重试次数
                            OSSClient oss = new OSSClient(getApplicationContext(), ststokeninfo.getEndpoint(), provider, clientConfiguration);
                            // The upload counter and URL list are shared with postToOss and must
                            // be reset before each run, or URLs from an earlier commit would be
                            // sent again.
                            curUploadIndex = 0;
                            imgUrls.clear();
                            // Each object key is the server-given folder path plus the local file
                            // name.
                            postToOss(ststokeninfo.getBucket(), data.getFilepath(), oss, imgPaths,picIdList);
                        } else {
                            dismissUploadDialog();
                            ToastUtil.show(context, "获取sts信息错误，请稍后重试");
                        }
                    } else {
                        if (data.getCode() != null && !"600".equals(data.getCode()) && !"100".equals(data.getCode()) && !"S3".equals(data.getCode())) {
                            dismissUploadDialog();
                            ToastUtil.show(context, data.getMsg());
                        } else {
                            dismissUploadDialog();
                        }
                    }
                } else {
                    dismissUploadDialog();
                    ToastUtil.show(context, R.string.net_connect_error);
                }
            }

            @Override
            public void onFailed() {
                dismissUploadDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }


    private void dismissUploadDialog() {
        if (mUploadFileDialog != null && mUploadFileDialog.isShowing()) {
            mUploadFileDialog.dismiss();
        }
    }

    /**
     * curUploadIndex and imgUrls carry the upload chain's progress between recursive postToOss
     * calls.
     */
    private int curUploadIndex = 0;
    private List<String> imgUrls = new ArrayList<>();

    /**
     * 逐个上传文件到OSS
     */
    private void postToOss(final String bucket, final String ossfilepath, final OSSClient oss, final List<String> imgPaths, final List<String> picIdList) {
        // 判断是继续上传还是上传完成
        if (curUploadIndex >= imgPaths.size()) {
            dismissUploadDialog();
            // 提交处理结果
            commitMarkinginfo(imgUrls,picIdList);
            return;
        }
        String imgPath = imgPaths.get(curUploadIndex);
        String fileName = FileUtil.getFileName(imgPath);
        final String fileOssPath = ossfilepath + fileName;
        PutObjectRequest put = new PutObjectRequest(bucket,
                fileOssPath, imgPath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long
                    totalSize) {
                Log.d("PutObject", "当前大小: " + currentSize + " 总大小: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest,
                PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d(TAG, "onSuccess", "serverCallbackReturnJson=" + result
                        .getServerCallbackReturnBody());

                // 请求成功
                String url = oss.presignPublicObjectURL(bucket, fileOssPath);
                Logger.d(TAG, "onSuccess", "url=" + url);
                Logger.d(TAG, "onSuccess", "thread=" + Thread.currentThread());
                imgUrls.add(url);
                if (curUploadIndex < imgPaths.size() - 1) {
                    curUploadIndex++;
                    postToOss(bucket, ossfilepath, oss, imgPaths,picIdList);
                } else {
                    dismissUploadDialog();
                    // 提交成绩
                    Message msg=new Message();
                    msg.what=MSG_SAVING_MARK;
                    msg.obj=picIdList;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException
                    clientExcepion, ServiceException serviceException) {
                // One failed file stops the chain; nothing is committed, and the teacher has to
                // commit again.
                dismissUploadDialog();
                ToastUtil.show(TeacherHomeworkMarkActivity.this, "文件上传失败，请稍后重试");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }

        });
    }


    /**
     * Created without a looper argument, so messages are handled on the thread that constructed
     * the activity.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==MSG_SAVING_MARK){
                commitMarkinginfo(imgUrls,(List<String>)msg.obj);
            }
        }
    };

    /**
     * Alternative upload path that sends all files in one batch through the app's own server; the
     * constructor shows the upload dialog.
     */
    private class UploadFileTask extends AsyncTask<Void, Void, UploadFileMultiRet> {
        private List<String> imgPaths;
        private List<String> picIdList;

        protected UploadFileTask(Context context, final List<String> imgPaths, final List<String> picIdList) {
            super();
            this.imgPaths = imgPaths;
            this.picIdList = picIdList;
            if (mUploadFileDialog == null) {
                mUploadFileDialog = new UploadFileDialog(context, R.style.CustomDialog);
            }
            mUploadFileDialog.setCanceledOnTouchOutside(false);
            mUploadFileDialog.show();
        }

        @Override
        protected UploadFileMultiRet doInBackground(Void... params) {
            List<File> files = new ArrayList<>();
            for (String imgPath : imgPaths) {
                files.add(new File(imgPath));
            }
            // Runs off the main thread; the paths are wrapped as Files in list order.
            return Logic.get().uploadBatchPicture(context, files, 0, "YES");
        }

        @Override
        protected void onPostExecute(UploadFileMultiRet data) {
            super.onPostExecute(data);
            if (mUploadFileDialog != null && mUploadFileDialog.isShowing()) {
                mUploadFileDialog.dismiss();
            }
            if (Result.checkResult(context, data, true)) {
                // Server URLs are collected in response order and committed together with the
                // picture ids.
                List<String> imgUrls = new ArrayList<>();
                if (data.getUploadfileinfolist() != null && data.getUploadfileinfolist().size() > 0) {
                    for (UploadFileInfo info : data.getUploadfileinfolist()) {
                        imgUrls.add(info.getOssfileurl());
                    }
                }
                commitMarkinginfo(imgUrls,picIdList);
            } else if (data != null) {
                // 失败提示
                ToastUtil.show(TeacherHomeworkMarkActivity.this, data.getMsg());
            }
        }
    }
}
