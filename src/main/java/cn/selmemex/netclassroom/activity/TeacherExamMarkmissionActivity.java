/*
 * Lets a teacher mark one student's answer to one exam question, either as a regular marking task
 * or as a review of an appeal. initData picks the mode from the intent, then fetches the mission
 * info (or the appeal detail) and the student's answer record. From that record it sets up the
 * score panel and the blank answers, and downloads the answer image (or the earlier marked image)
 * with Glide into a DoodleView, where the teacher draws or stamps marks. On commit, a canvas with
 * items is first saved to a JPEG by the doodle listener and uploaded in a background task, and the
 * returned URL is sent with the score; otherwise the score is sent directly. After a successful
 * save it opens the same screen for the next paper, passing subjectmissioninfo and the progress
 * count along, and finishes itself.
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
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.AnswerandmarkinginfoBean;
import cn.selmemex.netclassroom.entity.AppealMarkingdetailRet;
import cn.selmemex.netclassroom.entity.ExamSubjectmissioninfoRet;
import cn.selmemex.netclassroom.entity.ExamSubjectstuanswerinfoRet;
import cn.selmemex.netclassroom.entity.Result;
import cn.selmemex.netclassroom.entity.SaveMarkingInfoRet;
import cn.selmemex.netclassroom.entity.UploadFileRet;
import cn.selmemex.netclassroom.event.RefreshWebEvent;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.ui.dialog.ExamRemarkDialog;
import cn.selmemex.netclassroom.ui.dialog.UploadFileDialog;
import cn.selmemex.netclassroom.ui.popupwindow.ExamBlankPopupWindow;
import cn.selmemex.netclassroom.ui.popupwindow.ExamMarkSubjectPopupWindow;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.ImageUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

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

/**
 * context, showProgressDialog, hideProgressDialog and showPopHtmlDialog's helpers are used
 * unqualified here; context is not declared in this class, so it comes from BaseActivity or its
 * ancestors.
 */
public class TeacherExamMarkmissionActivity extends BaseActivity{
    public static final String TAG = "TeacherExamMarkmissionActivity";

    /**
     * Bundle key under which mDoodleParams is written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    public static final String KEY_PARAMS = "key_doodle_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";

    /**
     * Result code set by the doodle listener's onError just before the activity finishes, so a
     * caller can tell a failed save from a normal close.
     */
    public static final int RESULT_ERROR = -111;

    /**
     * Pen size factors used in onReady: each is multiplied by the doodle's unit size to seed
     * mPenSizeMap. For example, with a unit size of 2 the BITMAP stamp size becomes 2 × 30 = 60
     * and the TEXT size 2 × 18 = 36.
     */
    public static final int DEFAULT_MOSAIC_SIZE = 20;
    public static final int DEFAULT_COPY_SIZE = DEFAULT_MOSAIC_SIZE;
    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final int DEFAULT_BITMAP_SIZE = 30;

    @BindView(R.id.back_iv)
    ImageView backIv;

    @BindView(R.id.doodle_container)
    FrameLayout doodleContainer;

    @BindView(R.id.no_answer_tv)
    TextView noAnswerTv;

    @BindView(R.id.subject_label_info_tv)
    TextView subjectLabelInfoTv;

    @BindView(R.id.subject_uname_tv)
    TextView subjectUnameTv;

    @BindView(R.id.marking_progress_tv)
    TextView markingProgressTv;

    @BindView(R.id.final_score_ins_tv)
    TextView finalScoreInsTv;

    @BindView(R.id.final_score_tv)
    TextView finalScoreTv;

    @BindView(R.id.score_wrong_btn)
    Button scoreWrongBtn;

    @BindView(R.id.score_right_btn)
    Button scoreRightBtn;

    @BindView(R.id.score_empty_btn)
    Button scoreEmptyBtn;

    @BindView(R.id.score_commit_btn)
    Button scoreCommitBtn;

    @BindView(R.id.num_board_ll)
    LinearLayout numBoardLl;

    @BindView(R.id.scoring_board_content_rl)
    RelativeLayout scoringBoardContentRl;

    @BindView(R.id.scoring_board_iv)
    ImageView scoringBoardIv;

    @BindView(R.id.blanks_rl)
    RelativeLayout blanksRl;

    @BindView(R.id.blank1_tv)
    TextView blank1Tv;

    @BindView(R.id.blank2_tv)
    TextView blank2Tv;

    @BindView(R.id.blank3_tv)
    TextView blank3Tv;

    /**
     * Rebuilt by initDoodleParams on every image load; its mSavePath is both where onSaved writes
     * the JPEG and where UploadFileTask reads it, so the save must finish before the upload
     * starts.
     */
    private DoodleParams mDoodleParams;
    /**
     * mDoodle and mDoodleView are assigned the same DoodleViewWrapper in initDoodle and stay null
     * until an image has loaded, which is why the commit and tool handlers check for null first.
     */
    private IDoodle mDoodle;
    private DoodleView mDoodleView;
    /**
     * Absolute path of the file Glide downloaded; initDoodleParams and initDoodle both read it.
     */
    private String mImagePath;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private ValueAnimator mRotateAnimator;
    /**
     * Remembers a brush size for each pen. onReady seeds it, and DoodleViewWrapper.setPen stores
     * the outgoing pen's size and restores the incoming one's.
     */
    private Map<IDoodlePen, Float> mPenSizeMap = new HashMap<>();
    private UploadFileDialog mUploadFileDialog;

    /**
     * Regular mode needs markingmissionteacherid; appeal mode is chosen whenever
     * userexamcomplainid is non-empty. A non-empty userexamid means a specific, already-marked
     * paper is being revisited and navigation walks teacherhadmarkingueidlist. An empty one means
     * the next unmarked task.
     */
    private String markingmissionteacherid;
    private String userexamid;
    private String userexamcomplainid;
    private String webUrl;
    private ExamSubjectmissioninfoRet.MissioninfoBean subjectmissioninfo;
    /**
     * In new-task mode this is the 1-based position of the current paper. getSubjectmissioninfo
     * sets it to the size of the marked list plus one, and handleCommitted hands markedSize + 1 to
     * the next screen.
     */
    private int markedSize = 0;//已批阅的数量

    /**
     * Tool icons kept mutually exclusive by setSingleSelected. The rotate button is not in this
     * array, so it is never highlighted.
     */
    private int[] mFuncIds = new int[]{R.id.pen_right_iv,R.id.pen_half_right_iv,
            R.id.pen_wrong_iv,R.id.pen_o_iv,R.id.pen_move_iv,R.id.pen_hand_iv,
            R.id.pen_eraser_iv};
    /**
     * Last stamp tool chosen (right, half right, wrong or circle). createDoodleBitmap picks the
     * stamp image from it. It stays -1 until a stamp tool is clicked.
     */
    private int curFuncId = -1;

    /**
     * Per-blank answers of the student as HTML strings, filled by setBlankList and shown by
     * showBlankPart and the all-blanks popup.
     */
    private List<String> blankList = new ArrayList<>();

    private ExamBlankPopupWindow examBlankPopupWindow;
    private ExamMarkSubjectPopupWindow examMarkSubjectPopupWindow;
    private ExamRemarkDialog examRemarkDialog;
    /**
     * Read by the remark dialog's OK handler to decide whether the original answer image has to be
     * reloaded.
     */
    private boolean isShowMarkingImg = false;//是否显示批阅过的试卷
    private boolean hasLoadImg = false;//是否有答题图片可加载

    /**
     * The student's answer and any existing marking. It is set from either the answer-info
     * response or the appeal response, and isMarking, isAnswer, isMarkedByOhters and the commit
     * logic all read it.
     */
    private AnswerandmarkinginfoBean answerandmarkinginfoBean;


    /**
     * Keeps the doodle parameters across activity recreation. The value is null if no image had
     * loaded yet.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PARAMS, mDoodleParams);
    }

    /**
     * Reads back the parameters stored under KEY_PARAMS.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mDoodleParams = savedInstanceState.getParcelable(KEY_PARAMS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_teacher_exam_markmission);
        // Replaces the main thread's StrictMode policy with one that permits everything, so disk
        // or network work on the UI thread is not reported. It is guarded by an API-level check.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The watcher is attached before any score text is set, so every later setText on
        // finalScoreTv also updates whether the commit button is enabled.
        finalScoreTv.addTextChangedListener(textWatcher);
        markingmissionteacherid = getIntent().getStringExtra("markingmissionteacher_id");
        userexamid = getIntent().getStringExtra("userexam_id");
        userexamcomplainid = getIntent().getStringExtra("user_exam_complain_id");
        webUrl = getIntent().getStringExtra("web_url");
        subjectmissioninfo = (ExamSubjectmissioninfoRet.MissioninfoBean) getIntent().getSerializableExtra("subject_missioninfo");
        markedSize = getIntent().getIntExtra("marked_size", 0);
        // With neither a mission id nor an appeal id there is nothing to load, so the screen
        // closes at once.
        if(TextUtils.isEmpty(markingmissionteacherid)
                && TextUtils.isEmpty(userexamcomplainid)){
            ToastUtil.show(this, "参数传入错误，请退出重试！");
            finish();
            return;
        }
        // Appeal mode wins whenever its id is present. Otherwise, mission info passed in by a
        // previous screen is reused and only the answer record is fetched.
        if(!TextUtils.isEmpty(userexamcomplainid)){
            appealMarkingdetail();
        }else{
            if(subjectmissioninfo == null){
                getSubjectmissioninfo();
            }else{
                subjectLabelInfoTv.setText(subjectmissioninfo.getMarkingsubjectinfo().getSubjectlabelinfo());
                if(!TextUtils.isEmpty(userexamid)){
                    // Revisit progress is the index in the marked list plus one over the list
                    // size. For example, userexamid at index 2 of 5 shows (3/5).
                    // getCurUserExamIndex returns 0 for an unknown id, which shows as 1.
                    markingProgressTv.setText("（" + (getCurUserExamIndex() + 1) + "/" + subjectmissioninfo.getTeacherhadmarkingueidlist().size() + "）");
                }else{
                    // New-task progress uses the count received from the previous screen, which
                    // was its own markedSize + 1.
                    markingProgressTv.setText("（" + markedSize + "/" + subjectmissioninfo.getTotalmissionnum() + "）");
                }
                setScoreView();
                getSubjectstuanswerinfo();
            }
        }
    }

    /**获取批阅任务*/
    private void getSubjectmissioninfo() {
        // Shows a progress dialog, then fills the mission info, the progress text and the score
        // panel before chaining into getSubjectstuanswerinfo, which needs subjectmissioninfo.
        showProgressDialog("正在获取批阅任务...");
        Logic.get().examSubjectmissioninfo(markingmissionteacherid, new Logic.OnExamSubjectmissioninfoResult() {
            @Override
            public void onResDataResult(ExamSubjectmissioninfoRet result) {
                hideProgressDialog();
                if(result != null){
                    if(Result.checkResult(context, result, true)){
                        // A successful response without mission info only shows a toast and leaves
                        // the screen open with nothing loaded.
                        if(result.getMissioninfo() == null){
                            ToastUtil.show(context, "没有批阅任务!");
                            return;
                        }
                        subjectmissioninfo = result.getMissioninfo();
                        subjectLabelInfoTv.setText(subjectmissioninfo.getMarkingsubjectinfo().getSubjectlabelinfo());
                        // Position of the next new paper: if the teacher has already marked 4 of
                        // 10, markedSize becomes 4 and then 5 in new-task mode, shown as (5/10).
                        // In revisit mode it stays at the list size.
                        if(subjectmissioninfo.getTeacherhadmarkingueidlist() != null){
                            markedSize = subjectmissioninfo.getTeacherhadmarkingueidlist().size();
                        }
                        if(TextUtils.isEmpty(userexamid)) {
                            markedSize++;
                        }
                        if(!TextUtils.isEmpty(userexamid)){
                            markingProgressTv.setText("（" + (getCurUserExamIndex() + 1) + "/" + subjectmissioninfo.getTeacherhadmarkingueidlist().size() + "）");
                        }else{
                            markingProgressTv.setText("（" + markedSize + "/" + subjectmissioninfo.getTotalmissionnum() + "）");
                        }
                        setScoreView();
                        getSubjectstuanswerinfo();
                    }else{
                        // Failure handling repeated in every server callback here: codes "600",
                        // "100" and "S3" get no toast and no finish from this code. Any other
                        // non-null code shows the server message, and during loading it also
                        // closes the screen.
                        if(result.getCode()!= null && (!"600".equals(result.getCode()))
                                && (!"100".equals(result.getCode())) && (!"S3".equals(result.getCode()))){
                            ToastUtil.show(context, result.getMsg());
                            finish();
                        }
                    }
                }else{
                    // A null result counts as a network error and closes the screen, while
                    // onFailed only shows the toast and leaves the screen open.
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
     * Needs subjectmissioninfo, because the exam id and question id come from it. A null
     * userexamid is replaced by an empty string before the request, so new-task mode sends an
     * empty id.
     */
    private void getSubjectstuanswerinfo(){
        showProgressDialog("正在获取答题信息...");
        if(userexamid == null){
            userexamid = "";
        }
        Logic.get().examSubjectstuanswerinfo(subjectmissioninfo.getMarkingsubjectinfo().getExamid(), subjectmissioninfo.getMarkingsubjectinfo().getCaptionsubjectid(),
                userexamid, new Logic.OnExamSubjectstuanswerinfoResult() {
            @Override
            public void onResDataResult(ExamSubjectstuanswerinfoRet result) {
                hideProgressDialog();
                if(result != null){
                    if(Result.checkResult(context, result, true)){
                        // initScoreView runs before the visibility decisions. It may put a
                        // previous score into finalScoreTv, which through the watcher also enables
                        // the commit button.
                        answerandmarkinginfoBean = result.getAnswerandmarkinginfo();
                        initScoreView();
                        setUnameView();
                        if(!isAnswer()) {//未做答
                            doodleContainer.setVisibility(View.GONE);
                            noAnswerTv.setVisibility(View.VISIBLE);
                            noAnswerTv.setText("该学生本题未做");
                        }else{//已做答
                            doodleContainer.setVisibility(View.VISIBLE);
                            noAnswerTv.setVisibility(View.GONE);
                            // Papers marked by another teacher are read-only. For them the commit
                            // button only moves on, because handleCommit goes straight to
                            // handleCommitted.
                            if(isMarkedByOhters()){//别人批阅过
                                scoreCommitBtn.setText("确定");
                            }else{
                                scoreCommitBtn.setText("提交");
                            }
                            setBlankList();
                            showBlankPart();
                            // Passing false lets loadDoodleImg prefer the earlier marked image
                            // over the raw answer image.
                            loadDoodleImg(false);
                        }
                    }else{
                        if(result.getCode()!= null && (!"600".equals(result.getCode()))
                                && (!"100".equals(result.getCode())) && (!"S3".equals(result.getCode()))){
                            ToastUtil.show(context, result.getMsg());
                            finish();
                        }
                    }
                }else{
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
     * Appeal mode has no separate answer request: the appeal response supplies both the mission
     * info, converted by toMissionInfo, and the answer record.
     */
    private void appealMarkingdetail(){
        showProgressDialog("正在获取申诉信息...");
        Logic.get().appealMarkingdetail(userexamcomplainid, new Logic.OnAppealMarkingdetailResult() {
            @Override
            public void onResDataResult(AppealMarkingdetailRet result) {
                hideProgressDialog();
                if(result != null){
                    if(Result.checkResult(context, result, true)){
                        subjectmissioninfo = AppealMarkingdetailRet.toMissionInfo(result);
                        answerandmarkinginfoBean = result.getStuuserexamcomplaininfo().getAnswerandmarkinginfo();
                        subjectLabelInfoTv.setText(subjectmissioninfo.getMarkingsubjectinfo().getSubjectlabelinfo());
                        initScoreView();
                        if(!isAnswer()) {//未做答
                            doodleContainer.setVisibility(View.GONE);
                            noAnswerTv.setVisibility(View.VISIBLE);
                            noAnswerTv.setText("该学生本题未做");
                        }else{//已做答
                            doodleContainer.setVisibility(View.VISIBLE);
                            noAnswerTv.setVisibility(View.GONE);
                            if(isMarkedByOhters()){//别人批阅过
                                scoreCommitBtn.setText("确定");
                            }else{
                                scoreCommitBtn.setText("提交");
                            }
                            setScoreView();
                            setBlankList();
                            showBlankPart();
                            loadDoodleImg(false);
                        }
                    }else{
                        if(result.getCode()!= null && (!"600".equals(result.getCode()))
                                && (!"100".equals(result.getCode())) && (!"S3".equals(result.getCode()))){
                            ToastUtil.show(context, result.getMsg());
                            finish();
                        }
                    }
                }else{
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
     * Uploads the saved doodle JPEG off the UI thread. The constructor runs on the calling thread
     * and shows one shared, non-dismissable upload dialog. onPostExecute, back on the UI thread,
     * dismisses it and passes the returned file URL to the appeal save or the marking save,
     * depending on the mode.
     */
    private class UploadFileTask extends AsyncTask<Void, Void, UploadFileRet> {
        private String imgPath;
        private String rightorwrong;
        private String score;

        protected UploadFileTask(Context context, String imgPath, String rightorwrong, String score) {
            this.imgPath = imgPath;
            this.rightorwrong = rightorwrong;
            this.score = score;
            if (mUploadFileDialog == null) {
                mUploadFileDialog = new UploadFileDialog(context, R.style.CustomDialog);
            }
            mUploadFileDialog.setCanceledOnTouchOutside(false);
            mUploadFileDialog.show();
        }

        @Override
        protected UploadFileRet doInBackground(Void... params) {
            // The upload reads the file at imgPath, which is mDoodleParams.mSavePath written by
            // the doodle listener's onSaved.
            return Logic.get().uploadFile(context, new File(imgPath), 0, "YES");
        }

        @Override
        protected void onPostExecute(UploadFileRet result) {
            super.onPostExecute(result);
            if (mUploadFileDialog != null && mUploadFileDialog.isShowing()) {
                mUploadFileDialog.dismiss();
            }
                // Which save is used is decided from userexamcomplainid again here, so the mode
                // must not change while an upload is running.
                if(Result.checkResult(context, result, true)){
                if(!TextUtils.isEmpty(userexamcomplainid)){
                    commitAppealSaveinfo(result.getOssfileurl(), rightorwrong, score);
                }else{
                    commitMarkinginfo(result.getOssfileurl(), rightorwrong, score);
                }
            } else if (result != null) {
                ToastUtil.show(TeacherExamMarkmissionActivity.this, result.getMsg());
            }
        }
    }

    /**批阅保存*/
    private void savemarkinginfo(String rightorwrong, String score, boolean needLoadImg){
        // needLoadImg true means the canvas has items and its JPEG must be uploaded first. False
        // sends an empty image URL and only the right/wrong result or the score.
        if(needLoadImg){
            UploadFileTask task = new UploadFileTask(this, mDoodleParams.mSavePath, rightorwrong, score);
            task.execute();
        }else{
            if(!TextUtils.isEmpty(userexamcomplainid)){
                commitAppealSaveinfo("", rightorwrong, score);
            }else{
                commitMarkinginfo("", rightorwrong, score);
            }
        }
    }

    private void commitMarkinginfo(String imageUrl, String rightorwrong, String score){
        showProgressDialog("正在保存批阅信息...");
        // The user-exam id and the detail id come from the loaded answer record and are turned
        // into strings by concatenation. Exactly one of rightorwrong and score is non-empty,
        // depending on the scoring type.
        Logic.get().savemarkinginfo(markingmissionteacherid, answerandmarkinginfoBean.getUserexamid()+"",
                answerandmarkinginfoBean.getUserexamdetailid()+"", imageUrl,
                rightorwrong, score, new Logic.OnSavemarkinginfoResult() {
            @Override
            public void onResDataResult(SaveMarkingInfoRet result) {
                hideProgressDialog();
                if(result != null){
                    // On success the screen moves on first: handleCommitted starts the next screen
                    // and finishes this one. Then a RefreshWebEvent carrying webUrl is posted on
                    // the default EventBus so subscribers can reload.
                    if(Result.checkResult(context, result, true)){
                        handleCommitted();
                        EventBus.getDefault().post(new RefreshWebEvent(webUrl));
                    }else if(!TextUtils.isEmpty(result.getFlag()) && "2".equals(result.getFlag())){//有未完成的任务，继续任务
                        handleCommitted();
                        EventBus.getDefault().post(new RefreshWebEvent(webUrl));
                        ToastUtil.show(context, result.getMsg());
                    }else if(!TextUtils.isEmpty(result.getFlag()) && "3".equals(result.getFlag())){//没有未完成的任务
                        ToastUtil.show(TeacherExamMarkmissionActivity.this, "您的任务已全部完成");
                        EventBus.getDefault().post(new RefreshWebEvent(webUrl));
                        finish();
                    }else{
                        if(result.getCode()!= null && (!"600".equals(result.getCode()))
                                && (!"100".equals(result.getCode())) && (!"S3".equals(result.getCode()))){
                            ToastUtil.show(context, result.getMsg());
                        }
                    }
                }else{
                    // Unlike the loading calls, a failed save leaves the screen open so the
                    // teacher can try again.
                    ToastUtil.show(context, R.string.net_connect_error);
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    /**申诉保存*/
    private void commitAppealSaveinfo(String imageUrl, String rightorwrong, String score){
        // An appeal covers a single paper, so a successful save shows a toast, posts the refresh
        // event and closes without moving to another paper.
        showProgressDialog("正在保存批阅信息...");
        Logic.get().appealSaveinfo(userexamcomplainid, imageUrl,
                rightorwrong, score, new Logic.OnAppealSaveinfoResult() {
            @Override
            public void onResDataResult(SaveMarkingInfoRet result) {
                hideProgressDialog();
                if(result != null){
                    if(Result.checkResult(context, result, true)){
                        ToastUtil.show(TeacherExamMarkmissionActivity.this, "提交成功");
                        EventBus.getDefault().post(new RefreshWebEvent(webUrl));
                        finish();
                    }else{
                        if(result.getCode()!= null && (!"600".equals(result.getCode()))
                                && (!"100".equals(result.getCode())) && (!"S3".equals(result.getCode()))){
                            ToastUtil.show(context, result.getMsg());
                        }
                    } }else{ ToastUtil.show(context, R.string.net_connect_error);
                }
            }

            @Override
            public void onFailed() {
                hideProgressDialog();
                ToastUtil.show(context, R.string.net_connect_error);
            }
        });
    }

    private void handleCommitted(){
        // Chooses and opens the next paper, then finishes this screen in every branch. Revisit
        // mode opens the next id in teacherhadmarkingueidlist unless this is the last one.
        // New-task mode, with markedSize 5 of 10, opens the next screen with 6. At 10 of 10 it
        // only shows the all-done toast. subjectmissioninfo is passed along so the next screen
        // skips the mission request.
        Logger.d(TAG, "handleCommitted","markedSize=" + markedSize + ", totalNum=" + subjectmissioninfo.getTotalmissionnum());
        //提交后跳转下一个任务
        if(!TextUtils.isEmpty(userexamid)) {
            if(getCurUserExamIndex() < (subjectmissioninfo.getTeacherhadmarkingueidlist().size() - 1)){
                CustomUtil.skip2TeacherExamMarkmissionActivity(this, markingmissionteacherid,
                        subjectmissioninfo.getTeacherhadmarkingueidlist().get(getCurUserExamIndex() + 1) + "",
                        webUrl, subjectmissioninfo, markedSize, "");
            }else{
                ToastUtil.show(this, "当前是您已批阅的最后一份");
            }
        }else{
            if(markedSize < subjectmissioninfo.getTotalmissionnum()){
                CustomUtil.skip2TeacherExamMarkmissionActivity(this, markingmissionteacherid, "", webUrl, subjectmissioninfo, markedSize + 1, "");
            }else{
                ToastUtil.show(this, "您的任务已全部完成");
            }
        }
        finish();
    }

    private void showBlankPart(){
        // A short-answer question shows only the first entry, on one line. Other types show up to
        // three entries, and unused slots are INVISIBLE rather than GONE so the layout keeps its
        // spacing. Entries past the third are reached only through the all-blanks popup.
        if(blankList != null && blankList.size() > 0){
            if(subjectmissioninfo != null && subjectmissioninfo.getMarkingsubjectinfo() != null
                    && !TextUtils.isEmpty(subjectmissioninfo.getMarkingsubjectinfo().getSubjecttype())
                    && "SHORTANSWER".equals(subjectmissioninfo.getMarkingsubjectinfo().getSubjecttype())){//简答题空格显示是一行一个
                blanksRl.setVisibility(View.VISIBLE);
                blank1Tv.setText(Html.fromHtml(blankList.get(0)));
                blank2Tv.setVisibility(View.GONE);
                blank3Tv.setVisibility(View.GONE);
            }else{
                blanksRl.setVisibility(View.VISIBLE);
                blank1Tv.setText(Html.fromHtml(blankList.get(0)));
                blank2Tv.setVisibility(View.INVISIBLE);
                blank3Tv.setVisibility(View.INVISIBLE);
                if(blankList.size() > 1){
                    blank2Tv.setVisibility(View.VISIBLE);
                    blank2Tv.setText(Html.fromHtml(blankList.get(1)));
                }
                if(blankList.size() > 2){
                    blank3Tv.setVisibility(View.VISIBLE);
                    blank3Tv.setText(Html.fromHtml(blankList.get(2)));
                }
            }
        }else{
            blanksRl.setVisibility(View.GONE);
        }
    }

    /**
     * needAnswerUrl true forces the raw answer image; the remark dialog uses this to drop an
     * earlier marking. With false, a marked paper that has a marking image loads that image
     * instead, and isShowMarkingImg records which image was chosen.
     */
    private void loadDoodleImg(boolean needAnswerUrl){
        String imageUrl = getAnswerImg();
        isShowMarkingImg = false;
        if(!needAnswerUrl){
            if(isMarking() && !TextUtils.isEmpty(answerandmarkinginfoBean.getMarkinginfo().getMarkingimgurl())) {//已批阅且有批阅图片
                imageUrl = answerandmarkinginfoBean.getMarkinginfo().getMarkingimgurl();
                isShowMarkingImg = true;
            }
        }
        Logger.d(TAG, "loadDoodleImg", "imageUrl=" + imageUrl);
        // An empty URL, as returned by getAnswerImg when no image was uploaded, shows the no-image
        // message instead of a canvas.
        if(TextUtils.isEmpty(imageUrl)){
            hasLoadImg = false;
            doodleContainer.setVisibility(View.GONE);
            noAnswerTv.setVisibility(View.VISIBLE);
            noAnswerTv.setText("该学生没有上传图片");
            return;
        }else{
            doodleContainer.setVisibility(View.VISIBLE);
            noAnswerTv.setVisibility(View.GONE);
        }
        hasLoadImg = true;
        showProgressDialog("正在加载答题信息...");
        // downloadOnly gives a local File, not a bitmap. Once it arrives, the parameters are
        // rebuilt and a new doodle view replaces any existing one. A failed download closes the
        // screen.
        Glide.with(TeacherExamMarkmissionActivity.this)
                .load(imageUrl)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        hideProgressDialog();
                        mImagePath = resource.getAbsolutePath();
                        Logger.d(TAG, "onResourceReady", "mImagePath=" + mImagePath);
                        initDoodleParams();
                        initDoodle();
                    }
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        ToastUtil.show(TeacherExamMarkmissionActivity.this, "加载答题信息出错，请稍后重试");
                        hideProgressDialog();
                        finish();
                    }
                });
    }

    private void setScoreView(){
        // The two buttons and the result label change meaning with the scoring type: right/wrong
        // questions hide the number keypad, while points questions use the buttons as full marks
        // and zero.
        if(isScoreTypeRightorwrong()){
            scoreRightBtn.setText("对");
            scoreWrongBtn.setText("错");
            numBoardLl.setVisibility(View.GONE);
            finalScoreInsTv.setText("结果");
        }else{
            scoreRightBtn.setText("满分");
            scoreWrongBtn.setText("零分");
            numBoardLl.setVisibility(View.VISIBLE);
            finalScoreInsTv.setText("得分");
        }
    }

    /**
     * True only when subjectscoretype is exactly "rightorwrong". With no mission info it returns
     * false, so points mode is the default.
     */
    private boolean isScoreTypeRightorwrong(){
        if(subjectmissioninfo != null){
            String subjectscoretype = subjectmissioninfo.getMarkingsubjectinfo().getSubjectscoretype();
            if(!TextUtils.isEmpty(subjectscoretype) && "rightorwrong".equals(subjectscoretype)){
                return true;
            }
        }
        return false;
    }

    /**
     * A paper counts as marked only when the ismarking flag is exactly "YES".
     */
    private boolean isMarking(){
        if(answerandmarkinginfoBean != null && !TextUtils.isEmpty(answerandmarkinginfoBean.getIsmarking())
                && "YES".equals(answerandmarkinginfoBean.getIsmarking())){
            return true;
        }
        return false;
    }

    /**被其他老师批阅了，就变成只能看，不能改再提交*/
    private boolean isMarkedByOhters(){
        // The marker id is compared as a string with the current user's id, so a marker id of 42
        // and a user id of "42" count as the same teacher and the paper stays editable.
        if(isMarking() && answerandmarkinginfoBean.getMarkinginfo() != null
                && !App.user.getUserid().equals(answerandmarkinginfoBean.getMarkinginfo().getMarkinguserid() + "")){
            return true;
        }
        return false;
    }

    /**
     * A paper counts as answered only when the isanswer flag is exactly "YES".
     */
    private boolean isAnswer(){
        if(answerandmarkinginfoBean != null && !TextUtils.isEmpty(answerandmarkinginfoBean.getIsanswer())
                && "YES".equals(answerandmarkinginfoBean.getIsanswer())){
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string rather than null when there is no answer image, which loadDoodleImg
     * treats as nothing uploaded.
     */
    private String getAnswerImg(){
        if(answerandmarkinginfoBean != null && answerandmarkinginfoBean.getAnswerInfo() != null
                && !TextUtils.isEmpty(answerandmarkinginfoBean.getAnswerInfo().getUseranswerimgurl())){
            return answerandmarkinginfoBean.getAnswerInfo().getUseranswerimgurl();
        }
        return "";
    }

    private void setUnameView(){
        if(answerandmarkinginfoBean != null && !TextUtils.isEmpty(answerandmarkinginfoBean.getUname())){
            subjectUnameTv.setText(answerandmarkinginfoBean.getUname());
        }
    }

    private void setBlankList(){
        // The list is cleared before it is filled, so reloading the same screen does not pile up
        // blanks from an earlier response.
        if(blankList == null){
            blankList = new ArrayList<>();
        }
        blankList.clear();
        if(answerandmarkinginfoBean != null && answerandmarkinginfoBean.getAnswerInfo() != null){
            List<String> useranswerlist = answerandmarkinginfoBean.getAnswerInfo().getUseranswerlist();
            if(useranswerlist != null){
                blankList.addAll(useranswerlist);
            }
        }
    }

    private void initScoreView(){
        // A marked paper shows its stored result: "错" for isright NO, otherwise "对". In points
        // mode it shows the stored score with a trailing ".0" dropped. An unmarked paper starts
        // with the commit button off; the text watcher turns it on once a score is entered.
        if(isMarking()){//已批阅
            scoreCommitBtn.setEnabled(true);
            AnswerandmarkinginfoBean.MarkinginfoBean markinginfoBean = answerandmarkinginfoBean.getMarkinginfo();
            if(isScoreTypeRightorwrong()){
                if(markinginfoBean != null && "NO".equals(markinginfoBean.getIsright())){//“错”，淡红色
                    finalScoreTv.setText("错");
                    finalScoreTv.setTextColor(Color.parseColor("#ff6873"));
                }else{//“对”就是绿色
                    finalScoreTv.setText("对");
                    finalScoreTv.setTextColor(Color.parseColor("#32bc69"));
                }
            }else{
                finalScoreTv.setText(getFormatScore(markinginfoBean.getScore()));
                finalScoreTv.setTextColor(Color.parseColor("#ff6873"));
            }
        }else{
            scoreCommitBtn.setEnabled(false);
        }

        // The hint appears while no score is entered. Points mode shows the full score, for
        // example "满分10分" for a full score of "10.0". Right/wrong mode shows "待批阅". The 16 is in
        // dip because the span's second argument is true.
        String scoreTxt = "满分" + getFormatScore(subjectmissioninfo.getMarkingsubjectinfo().getSubjectfullscore()) + "分";
        if(isScoreTypeRightorwrong()){
            scoreTxt = "待批阅";
        }
        SpannableString sp = new SpannableString(scoreTxt);
        sp.setSpan(new AbsoluteSizeSpan(16, true), 0,sp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalScoreTv.setHint(new SpannedString(sp));
    }

    private void handleCommit(){
        // Decides whether a save request is needed and whether an image must be uploaded. It is
        // reached directly from the commit button when the canvas is empty, or from onSaved after
        // the JPEG has been written, so the file exists whenever the upload branch is taken.
        if(isMarkedByOhters()){
            handleCommitted();
        }else{
            String finalScore = finalScoreTv.getText().toString();
            if(TextUtils.isEmpty(finalScore)){
                ToastUtil.show(this, "请批阅后提交！");
            }else{
                // rightorwrong is "YES" only for a right/wrong question whose shown result is "对".
                // Every other case sends "NO" in that mode, while points mode sends an empty
                // rightorwrong and the score instead.
                String rightorwrong = "NO";
                if(isScoreTypeRightorwrong() && "对".equals(finalScore)){//对错
                    rightorwrong = "YES";
                }

                if(isMarking()){//已经批阅
                    if(mDoodle != null && mDoodle.getAllItem() != null && mDoodle.getAllItem().size() != 0){//有图形
                        if(isScoreTypeRightorwrong()){
                            savemarkinginfo(rightorwrong, "", true);
                        }else{
                            savemarkinginfo("", finalScore, true);
                        }
                    }else{//无图形痕迹
                        if(isScoreTypeRightorwrong()){
                            // With no new drawing and an unchanged result, nothing is sent and the
                            // screen simply moves on to the next paper.
                            if(answerandmarkinginfoBean.getMarkinginfo().getIsright().equals(rightorwrong)){//选了和之前一样的rightorwrong
                                handleCommitted();
                            }else{//选了和之前不同的rightorwrong
                                savemarkinginfo(rightorwrong, "", false);
                            }
                        }else{
                            // Scores are compared as strings, with the stored value against the
                            // text on screen.
                            if(answerandmarkinginfoBean.getMarkinginfo().getScore().equals(finalScore)){//选了和之前一样的score
                                handleCommitted();
                            }else{//选了和之前不同的score
                                savemarkinginfo("", finalScore, false);
                            }
                        }
                    }
                }else{
                    if(mDoodle != null && mDoodle.getAllItem() != null && mDoodle.getAllItem().size() != 0){//有图形
                        if(isScoreTypeRightorwrong()){
                            savemarkinginfo(rightorwrong, "", true);
                        }else{
                            savemarkinginfo("", finalScore, true);
                        }
                    }else{//无图形痕迹
                        if(isScoreTypeRightorwrong()){
                            savemarkinginfo(rightorwrong, "", false);
                        }else{
                            savemarkinginfo("", finalScore, false);
                        }
                    }
                }
            }
        }
    }

    private void handEmpty(){
        // Clearing the text brings the hint back and, through the watcher, disables the commit
        // button.
        finalScoreTv.setText("");
    }

    private void handleRight(){
        if(isScoreTypeRightorwrong()){//是“对”“错”
            finalScoreTv.setText("对");
            finalScoreTv.setTextColor(Color.parseColor("#32bc69"));
        }else{//是满分和零分
            if(subjectmissioninfo != null && subjectmissioninfo.getMarkingsubjectinfo() != null
                    && !TextUtils.isEmpty(subjectmissioninfo.getMarkingsubjectinfo().getSubjectfullscore())){
                // Full marks go through getFormatScore, so a full score of "10.0" shows as "10".
                finalScoreTv.setText(getFormatScore(subjectmissioninfo.getMarkingsubjectinfo().getSubjectfullscore()));
            }
        }
    }

    private void handleWrong(){
        if(isScoreTypeRightorwrong()){
            finalScoreTv.setText("错");
            finalScoreTv.setTextColor(Color.parseColor("#ff6873"));
        }else{
            if(subjectmissioninfo != null && subjectmissioninfo.getMarkingsubjectinfo() != null
                    && !TextUtils.isEmpty(subjectmissioninfo.getMarkingsubjectinfo().getSubjectfullscore())){
                // Zero is set only when a full score is known, which matches the guard in
                // handleRight.
                finalScoreTv.setText("0");
            }
        }
    }

    private void handleNumClick(float i){
        // Builds the score as if typed on a keypad. A digit replaces a leading "0" or is appended
        // to the integer part, and any fraction is dropped: "1" then 2 gives "12.0", and "3.5"
        // then 2 gives "32.0". The half key adds 0.5: "3" gives 3.5, and "3.5" gives 4.0. The
        // result is capped at the full score, so with a full score of 10, "1" then 5 becomes 10,
        // and it is shown via getFormatScore. Because i is a float, i + "" reads "5.0", not "5".
        if(subjectmissioninfo != null && subjectmissioninfo.getMarkingsubjectinfo() != null
                && !TextUtils.isEmpty(subjectmissioninfo.getMarkingsubjectinfo().getSubjectfullscore())){
            String finalScore = finalScoreTv.getText().toString();
            float currentScoreInt;
            if(i == 0.5f){//选择了小数
                if(!TextUtils.isEmpty(finalScore)){
                    currentScoreInt = Float.valueOf(finalScore) + i;
                }else{
                    currentScoreInt = 0.5f;
                }
            }else{
                if(!TextUtils.isEmpty(finalScore)){
                    String[] split = finalScore.split("\\.");
                    if(split != null && split.length == 2) {
                        if("0".equals(split[0])){//零分后面新添加
                            finalScore = i + "";
                        }else{//非零分后面新添加
                            finalScore = split[0] + i;
                        }
                    }else if(split != null && split.length == 1){
                        if("0".equals(split[0])){//零分后面新添加
                            finalScore = i + "";
                        }else{
                            finalScore = split[0] + i;
                        }
                    }
                }else{
                    finalScore = i + "";
                }
                currentScoreInt = Float.valueOf(finalScore);
            }
            float totalScoreInt = Float.valueOf(subjectmissioninfo.getMarkingsubjectinfo().getSubjectfullscore());
            if (currentScoreInt > totalScoreInt) {
                currentScoreInt = totalScoreInt;
            }
            finalScoreTv.setText(getFormatScore(currentScoreInt + ""));
        }
    }

    /**
     * ButterKnife routes every listed id here. Score keys and tool icons refuse to change a paper
     * marked by another teacher, and drawing tools also need an answered paper whose image load
     * has started.
     */
    @OnClick({R.id.back_iv, R.id.rebatch_tv,R.id.score_wrong_btn, R.id.score_right_btn, R.id.all_blank_show_tv,
            R.id.num1_btn, R.id.num2_btn, R.id.num3_btn, R.id.num4_btn, R.id.num5_btn, R.id.num6_btn,
            R.id.num7_btn, R.id.num8_btn, R.id.num9_btn, R.id.num0_btn,
            R.id.num_half_btn, R.id.score_empty_btn, R.id.score_commit_btn,
            R.id.scoring_board_iv, R.id.scoring_board_tv, R.id.original_subject_tv,
            R.id.pen_hand_iv,R.id.pen_eraser_iv,R.id.pen_rotate_iv,R.id.pen_move_iv,
            R.id.pen_right_iv,R.id.pen_wrong_iv,R.id.pen_half_right_iv,R.id.pen_o_iv})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            // Re-marking opens the remark dialog, whose OK clears the drawn items and may reload
            // the raw answer image.
            case R.id.rebatch_tv:
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                showExamRemarkDialog();
                break;
            case R.id.all_blank_show_tv:
                showExamBlankDialog();
                break;
            // Each digit key feeds its own value to handleNumClick; the half key feeds 0.5.
            case R.id.num1_btn:
                handleNumClick(1);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num2_btn:
                handleNumClick(2);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num3_btn:
                handleNumClick(3);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num4_btn:
                handleNumClick(4);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num5_btn:
                handleNumClick(5);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num6_btn:
                handleNumClick(6);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num7_btn:
                handleNumClick(7);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num8_btn:
                handleNumClick(8);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num9_btn:
                handleNumClick(9);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num0_btn:
                handleNumClick(0);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.num_half_btn:
                handleNumClick(0.5f);
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                break;
            case R.id.score_wrong_btn:
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                handleWrong();
                break;
            case R.id.score_right_btn:
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                handleRight();
                break;
            case R.id.score_empty_btn:
                if(isMarkedByOhters()){
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                handEmpty();
                break;
            case R.id.score_commit_btn:
                // With drawn items the canvas is saved first. The listener's onSaved writes the
                // JPEG and then calls handleCommit, so the upload always finds the file.
                if(mDoodle == null || mDoodle.getAllItem() == null || mDoodle.getAllItem().size() == 0) {//没有图痕
                    handleCommit();
                }else{
                    mDoodle.save();
                }
                break;
            case R.id.scoring_board_iv:
            case R.id.scoring_board_tv:
                // Toggles the scoring board and flips the arrow icon to match.
                if(scoringBoardContentRl.getVisibility() == View.VISIBLE){
                    scoringBoardContentRl.setVisibility(View.GONE);
                    scoringBoardIv.setImageResource(R.mipmap.arrow_down_white);
                }else{
                    scoringBoardContentRl.setVisibility(View.VISIBLE);
                    scoringBoardIv.setImageResource(R.mipmap.arrow_up_white);
                }
                break;
            case R.id.original_subject_tv:
                // Opens the question text in a popup, from its HTML URL with a token added.
                showPopHtmlDialog(subjectmissioninfo.getMarkingsubjectinfo().getSubjectdetailhtmlurl());
                break;
            case R.id.pen_hand_iv:
                if(!isAnswer() || !hasLoadImg){//没答题或者还没加载完答题图片
                    return;
                }
                if(isMarkedByOhters()){//已批阅无法操作
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                setSingleSelected(view.getId());
                // Leaving edit mode before choosing BRUSH makes touches draw again instead of
                // selecting existing items.
                mDoodleView.setEditMode(false);
                mDoodle.setPen(DoodlePen.BRUSH);
                break;
            case R.id.pen_eraser_iv:
                if(!isAnswer() || !hasLoadImg){//没答题或者还没加载完答题图片
                    return;
                }
                if(isMarkedByOhters()){//已批阅无法操作
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                setSingleSelected(view.getId());
                mDoodleView.setEditMode(false);
                mDoodle.setPen(DoodlePen.ERASER);
                break;
            case R.id.pen_rotate_iv:
                if(!isAnswer() || !hasLoadImg){//没答题或者还没加载完答题图片
                    return;
                }
                // The animator is created once and reused. Each click turns the canvas by 90
                // degrees over 250 ms from its current angle, for example 90 to 180. Clicks while
                // it runs are ignored. Rotation is not blocked for papers marked by others.
                if (mRotateAnimator == null) {
                    mRotateAnimator = new ValueAnimator();
                    mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int i = (int) animation.getAnimatedValue();
                            mDoodle.setDoodleRotation(i);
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
            case R.id.pen_move_iv:
                if(!isAnswer() || !hasLoadImg){//没答题或者还没加载完答题图片
                    return;
                }
                if(isMarkedByOhters()){//已批阅无法操作
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                setSingleSelected(view.getId());
                // Edit mode is turned on so touches act on existing items rather than drawing.
                mDoodleView.setEditMode(true);
                break;
            case R.id.pen_right_iv:
                if(!isAnswer() || !hasLoadImg){//没答题或者还没加载完答题图片
                    return;
                }
                if(isMarkedByOhters()){//已批阅无法操作
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                setSingleSelected(view.getId());
                // curFuncId records which stamp this is, so that createDoodleBitmap knows which
                // image to place on the next tap with the BITMAP pen. The other three stamp tools
                // do the same.
                curFuncId = view.getId();
                mDoodleView.setEditMode(false);
                mDoodle.setPen(DoodlePen.BITMAP);
                break;
            case R.id.pen_wrong_iv:
                if(!isAnswer() || !hasLoadImg){//没答题或者还没加载完答题图片
                    return;
                }
                if(isMarkedByOhters()){//已批阅无法操作
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                setSingleSelected(view.getId());
                curFuncId = view.getId();
                mDoodleView.setEditMode(false);
                mDoodle.setPen(DoodlePen.BITMAP);
                break;
            case R.id.pen_half_right_iv:
                if(!isAnswer() || !hasLoadImg){//没答题或者还没加载完答题图片
                    return;
                }
                if(isMarkedByOhters()){//已批阅无法操作
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                setSingleSelected(view.getId());
                curFuncId = view.getId();
                mDoodleView.setEditMode(false);
                mDoodle.setPen(DoodlePen.BITMAP);
                break;
            case R.id.pen_o_iv:
                if(!isAnswer() || !hasLoadImg){//没答题或者还没加载完答题图片
                    return;
                }
                if(isMarkedByOhters()){//已批阅无法操作
                    ToastUtil.show(this, R.string.marked_by_others);
                    return;
                }
                setSingleSelected(view.getId());
                curFuncId = view.getId();
                mDoodleView.setEditMode(false);
                mDoodle.setPen(DoodlePen.BITMAP);
                break;
        }
    }

    /**功能图标可多选，所以要做成只能选一个的功能*/
    private void setSingleSelected(int selectedId){
        // Looks each id up with findViewById on every call and selects only the matching one, so
        // the chosen tool is the only highlighted icon.
        for (int id:mFuncIds) {
            if(id == selectedId){
                findViewById(id).setSelected(true);
            }else{
                findViewById(id).setSelected(false);
            }
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The commit button is enabled exactly when the score text is non-empty. This also
            // overrides the enable state set in initScoreView whenever the text changes later.
            if(TextUtils.isEmpty(s) || s.length() == 0){
                scoreCommitBtn.setEnabled(false);
            }else{
                scoreCommitBtn.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**获取批阅过的成绩显示，如果最后是0就不显示（写10就显示10）*/
    private String getFormatScore(String score){
        // Drops a ".0" fraction only: "10.0" becomes "10", "7.5" stays "7.5", "7.50" stays
        // unchanged because its fraction is "50", and null or empty input is returned as is.
        String formatStr = score;
        if(!TextUtils.isEmpty(score)){
            String[] split = score.split("\\.");
            if(split != null && split.length == 2){
                if("0".equals(split[1])){
                    formatStr = split[0];
                }
            }
        }
        return formatStr;
    }

    private int getCurUserExamIndex(){
        // Linear search comparing each entry's string form with userexamid. An id that is missing,
        // or an empty list, gives 0, so navigation and progress then start from the first entry.
        if(subjectmissioninfo != null && !TextUtils.isEmpty(userexamid)){
            List teacherhadmarkingueidlist = subjectmissioninfo.getTeacherhadmarkingueidlist();
            if(teacherhadmarkingueidlist != null && teacherhadmarkingueidlist.size() > 0){
                int size = teacherhadmarkingueidlist.size();
                for(int i=0; i<size; i++){
                    if(userexamid.equals(teacherhadmarkingueidlist.get(i)+"")){
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    private void showExamRemarkDialog(){
        // The dialog is built once and reused, always with the same click listener.
        if(examRemarkDialog == null){
            examRemarkDialog = new ExamRemarkDialog(this, R.style.MyDialogStyle, examDialogClickListener);
        }
        examRemarkDialog.show();
    }

    private void showPopHtmlDialog(String htmlUrl){
        // A token from CustomUtil is appended and the result passed through getFinalUrl. A null
        // URL skips both steps and reaches the popup as null.
        String urlWithToken = htmlUrl;
        if(htmlUrl != null){
            String token = CustomUtil.getTokenForUrl(htmlUrl);
            urlWithToken = htmlUrl + token;
            urlWithToken = CustomUtil.getFinalUrl(urlWithToken);
        }
        examMarkSubjectPopupWindow = new ExamMarkSubjectPopupWindow(this,
                urlWithToken, subjectmissioninfo.getMarkingsubjectinfo().getSubjectlabelinfo(), new ExamMarkSubjectPopupWindow.OnExamMarkSubjectPopListener() {
            @Override
            public void onDismiss() {

            }
        });
        examMarkSubjectPopupWindow.show();
    }

    private void showExamBlankDialog(){
        // The popup gets blankList itself under the title "全部", so it shows whatever setBlankList
        // last filled in.
        examBlankPopupWindow = new ExamBlankPopupWindow(this, blankList, "全部", new ExamBlankPopupWindow.OnExamBlankPopListener() {
            @Override
            public void onDismiss() {

            }
        });
        examBlankPopupWindow.show();
    }


    ////////////////////////////////////////////Doodle相关/////////////////////////////////////////////////////
    ExamRemarkDialog.OnDialogClickListener examDialogClickListener = new ExamRemarkDialog.OnDialogClickListener() {
        @Override
        public void onOkClick() {
            // clear removes every drawn item. If the canvas shows an earlier marking image, the
            // raw answer image is loaded again with a new doodle view so the old marks disappear.
            // Otherwise the raw answer is already on screen.
            if(mDoodle != null){
                mDoodle.clear();
                if(isShowMarkingImg){//如果批阅有过图片，就重新加载
                    loadDoodleImg(true);
                }
            }
        }
    };

    private void initDoodleParams(){
        // Parameters are rebuilt for every loaded image. The save path is the current time in
        // milliseconds, plus the downloaded file's name up to its first dot, plus ".jpg", under
        // ImageUtil's compressed path: a download named "answer.png" becomes "<millis>answer.jpg".
        // A paint unit size of 3 means brush width = unit size × 3 in onReady.
        mDoodleParams = new DoodleParams();
        mDoodleParams.mIsFullScreen = false;
        mDoodleParams.mImagePath = mImagePath;
        String[] folderAndFileName = ImageUtil.getDirAndFileName(mImagePath);
        String fileNames = folderAndFileName[1];
        String[] split = fileNames.split("\\.");
        if(split != null && split.length >= 1){
            mDoodleParams.mSavePath = ImageUtil.getCompressedPath(System.currentTimeMillis() + split[0] + ".jpg");
        }else{
            mDoodleParams.mSavePath = ImageUtil.getCompressedPath(System.currentTimeMillis() + ".jpg");
        }
        mDoodleParams.mPaintUnitSize = 3.0f;
        mDoodleParams.mPaintColor = Color.parseColor("#fe415b");
        mDoodleParams.mSupportScaleItem = false;
        mDoodleParams.mIsDrawableOutside = false;
    }

    private void initDoodle() {
        // A bitmap that cannot be decoded closes the screen. Removing existing children lets a
        // reload (from the remark dialog) replace the old canvas instead of stacking a second one.
        Bitmap bitmap = ImageUtils.createBitmapFromPath(mImagePath, this);
        Logger.d(TAG, "initDoodle", "bitmap=" + bitmap);
        if (bitmap == null) {
            LogUtil.e("TAG", "bitmap is null!");
            finish();
            return;
        }
        if(doodleContainer != null && doodleContainer.getChildCount() > 0){
            doodleContainer.removeAllViews();
        }
        // The wrapper's setPen, setSize, setColor, undo, clear and setEditMode overrides read
        // mTouchGestureListener, which is assigned right after this construction.
        mDoodle = mDoodleView = new DoodleViewWrapper(this, bitmap, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, final Runnable callback) {
                //如果想异步保存，可以在这里将图片保存到文件的操作放到线程中，使用callback回调
                String savePath = mDoodleParams.mSavePath;
                boolean isDir = mDoodleParams.mSavePathIsDir;
                File file;
                File dir;
                // mSavePath is always set by initDoodleParams and mSavePathIsDir is not set in
                // this class, so the file branch is the one normally taken. The other branches
                // choose a timestamped file in DCIM/Doodle or in a given directory.
                if (TextUtils.isEmpty(savePath)) {
                    dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
                    dir = new File(dir, "Doodle");
                    file = new File(dir, System.currentTimeMillis() + ".jpg");
                } else if (isDir) {
                    dir = new File(savePath);
                    file = new File(dir, System.currentTimeMillis() + ".jpg");
                } else {
                    file = new File(savePath);
                    dir = file.getParentFile();
                }
                dir.mkdirs();

                FileOutputStream outputStream = null;
                try {
                    // The bitmap is written as JPEG at quality 95, and then the commit flow
                    // continues. Any exception goes to onError, which sets RESULT_ERROR and closes
                    // the screen. The stream is closed in the finally block whether or not writing
                    // succeeded.
                    outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                    handleCommit();
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(-2, e.getMessage());
                } finally {
                    Util.closeQuietly(outputStream);
                }
            }

            public void onError(int i, String msg) {
                setResult(RESULT_ERROR);
                finish();
            }

            @Override
            public void onReady(IDoodle doodle) {
                // Brush width comes from the unit size: a unit size of 2 with mPaintUnitSize 3
                // gives 6. Only if that is not positive does it fall back to the pixel size from
                // the parameters, and then to the doodle's current size.
                float paintSize = 0;
                if (mDoodleParams.mPaintUnitSize > 0) {
                    paintSize = mDoodle.getUnitSize() * mDoodleParams.mPaintUnitSize;
                }
                if (paintSize <= 0) {
                    if (mDoodleParams.mPaintPixelSize > 0) {
                        paintSize = mDoodleParams.mPaintPixelSize;
                    } else {
                        paintSize = mDoodle.getSize();
                    }
                }
                // The hand tool is highlighted to match the BRUSH pen chosen next, so the icons
                // agree with the starting state.
                setSingleSelected(R.id.pen_hand_iv);
                mDoodle.setSize(paintSize);
                mDoodle.setPen(DoodlePen.BRUSH);
                mDoodle.setShape(DoodleShape.HAND_WRITE);
                mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                mTouchGestureListener.setSupportScaleItem(mDoodleParams.mSupportScaleItem);

                // Seeds per-pen sizes from the values just applied: with a size of 6 and a unit
                // size of 2, brush 3.6, eraser 15, mosaic and copy 40, text 36, bitmap 60.
                mPenSizeMap.put(DoodlePen.BRUSH, mDoodle.getSize() * 0.6f);
                mPenSizeMap.put(DoodlePen.MOSAIC, mDoodle.getUnitSize() * DEFAULT_MOSAIC_SIZE);
                mPenSizeMap.put(DoodlePen.COPY, mDoodle.getUnitSize() * DEFAULT_COPY_SIZE);
                mPenSizeMap.put(DoodlePen.ERASER, mDoodle.getSize() * 2.5f);
                mPenSizeMap.put(DoodlePen.TEXT, mDoodle.getUnitSize() * DEFAULT_TEXT_SIZE);
                mPenSizeMap.put(DoodlePen.BITMAP, mDoodle.getUnitSize() * DEFAULT_BITMAP_SIZE);
            }

        }, null);

        // When an item is first selected, the pen, color and size in use are remembered and the
        // item's own values are loaded, so size and color changes reach it through the wrapper's
        // overrides. When the selection ends and nothing else is selected, the remembered values
        // are restored and reset to null.
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {

            IDoodlePen mLastPen = null;
            IDoodleColor mLastColor = null;
            Float mSize = null;

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                if (selected) {//选中了可选项
                    if (mLastPen == null) {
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
                    // Restoring waits until no item at all is selected, so moving the selection
                    // from one item to another keeps the values saved before the first one.
                    if (mTouchGestureListener.getSelectedItem() == null) {//没有选中任何的可选项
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

            /**当前选中的item属性被改变了*/
            IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {
                @Override
                public void onPropertyChanged(int property) {
                    // Fetches the selected item and returns if there is none; no property change
                    // is acted on here.
                    IDoodleSelectableItem selectableItem = mTouchGestureListener.getSelectedItem();
                    if (selectableItem == null) {
                        return;
                    }
                }
            };

            /**创建可选项*/
            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                // A tap that creates an item produces text (through an input dialog) only with the
                // TEXT pen and a stamp image only with the BITMAP pen. Other pens create nothing.
                if (mDoodle.getPen() == DoodlePen.TEXT) {
                    createDoodleText(null, x, y);
                } else if (mDoodle.getPen() == DoodlePen.BITMAP) {
                    createDoodleBitmap(null, x, y);
                }
            }
        }) {
            @Override
            public void setSupportScaleItem(boolean support) {
                super.setSupportScaleItem(support);
            }
        };
        // Touches on the view are turned into gestures by this detector and delivered to the
        // selection-aware listener above.
        IDoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);

        // The remaining options are applied after the touch setup. Min and max scale come from the
        // DoodleParams defaults, since initDoodleParams does not set them.
        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);

        doodleContainer.addView(mDoodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);


    }

    /**
     * A DoodleView whose overrides keep the selected item and the per-pen sizes in step with the
     * toolbar. Its mBtnShapeIds field initializer runs after super returns and before the
     * constructor bodies, so the map exists when they fill it.
     */
    private class DoodleViewWrapper extends DoodleView {

        Boolean mLastIsDrawableOutside;

        public DoodleViewWrapper(Context context, Bitmap bitmap, IDoodleListener doodleListener) {
            super(context, bitmap, doodleListener);

            // Maps each shape to a button id. Both constructors fill the same entries.
            mBtnShapeIds.put(DoodleShape.HAND_WRITE, R.id.btn_hand_write);
            mBtnShapeIds.put(DoodleShape.ARROW, R.id.btn_arrow);
            mBtnShapeIds.put(DoodleShape.LINE, R.id.btn_line);
            mBtnShapeIds.put(DoodleShape.HOLLOW_CIRCLE, R.id.btn_holl_circle);
            mBtnShapeIds.put(DoodleShape.FILL_CIRCLE, R.id.btn_fill_circle);
            mBtnShapeIds.put(DoodleShape.HOLLOW_RECT, R.id.btn_holl_rect);
            mBtnShapeIds.put(DoodleShape.FILL_RECT, R.id.btn_fill_rect);
        }

        public DoodleViewWrapper(Context context, Bitmap bitmap, IDoodleListener doodleListener, IDoodleTouchDetector touchDetector) {
            super(context, bitmap, doodleListener, touchDetector);

            mBtnShapeIds.put(DoodleShape.HAND_WRITE, R.id.btn_hand_write);
            mBtnShapeIds.put(DoodleShape.ARROW, R.id.btn_arrow);
            mBtnShapeIds.put(DoodleShape.LINE, R.id.btn_line);
            mBtnShapeIds.put(DoodleShape.HOLLOW_CIRCLE, R.id.btn_holl_circle);
            mBtnShapeIds.put(DoodleShape.FILL_CIRCLE, R.id.btn_fill_circle);
            mBtnShapeIds.put(DoodleShape.HOLLOW_RECT, R.id.btn_holl_rect);
            mBtnShapeIds.put(DoodleShape.FILL_RECT, R.id.btn_fill_rect);
        }

        @Override
        public void setPen(IDoodlePen pen) {
            // The outgoing pen is read before super.setPen so its size can be stored against it.
            IDoodlePen lastPen = getPen();
            super.setPen(pen);
            // Sizes are swapped only while no item is selected. For example, a brush at 3.6
            // switched to the eraser stores brush = 3.6 and applies the eraser's 15, and switching
            // back restores 3.6. With an item selected, the size belongs to that item and is left
            // alone.
            if(TeacherExamMarkmissionActivity.this.mTouchGestureListener.getSelectedItem()==null) {
                //当没有选中任何item的时候，才会进行判断
                //保存原笔刷的大小
                mPenSizeMap.put(lastPen, getSize());
                //切换当前笔刷
                Float size = mPenSizeMap.get(pen);
                if (size != null) {
                    // mDoodle is this same object, so this goes through the override below and
                    // also resizes any selected item.
                    mDoodle.setSize(size);
                }
                if (pen == DoodlePen.BRUSH || pen == DoodlePen.MOSAIC || pen == DoodlePen.COPY || pen == DoodlePen.ERASER || pen == DoodlePen.TEXT || pen == DoodlePen.BITMAP) {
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
            // Keeps a selected item the same size as the doodle's current size.
            if (TeacherExamMarkmissionActivity.this.mTouchGestureListener.getSelectedItem() != null) {
                TeacherExamMarkmissionActivity.this.mTouchGestureListener.getSelectedItem().setSize(getSize());
            }
        }

        @Override
        public void setColor(IDoodleColor color) {
            // The pen is read before the color changes. Only a DoodleColor is copied to a selected
            // item, only when that pen may change color, and as a copy so the item does not share
            // the instance.
            IDoodlePen pen = getPen();
            super.setColor(color);
            DoodleColor c = color instanceof DoodleColor ? (DoodleColor) color : null;
            if (c != null) {
                if (canChangeColor(pen) && TeacherExamMarkmissionActivity.this.mTouchGestureListener.getSelectedItem() != null) {
                    TeacherExamMarkmissionActivity.this.mTouchGestureListener.getSelectedItem().setColor(getColor().copy());
                }
            }
        }

        @Override
        public void enableZoomer(boolean enable) {
            super.enableZoomer(enable);
        }

        @Override
        public boolean undo() {
            // The selection is dropped before undoing, so no stale item remains selected.
            TeacherExamMarkmissionActivity.this.mTouchGestureListener.setSelectedItem(null);
            boolean result = super.undo();
            return result;
        }

        @Override
        public void clear() {
            // The selection is dropped after clearing, since the selected item no longer exists.
            super.clear();
            TeacherExamMarkmissionActivity.this.mTouchGestureListener.setSelectedItem(null);
        }

        Map<IDoodleShape, Integer> mBtnShapeIds = new HashMap<>();

        @Override
        public void setEditMode(boolean editMode) {
            // Repeating the current mode returns at once, so tool clicks that leave edit mode
            // while it is already off do not re-center the view or reset the selection.
            if (editMode == isEditMode()) {
                return;
            }
            super.setEditMode(editMode);
            if (editMode) {//编辑模式开启时，记录当前状态
                mLastIsDrawableOutside = TeacherExamMarkmissionActivity.this.mDoodle.isDrawableOutside();
                TeacherExamMarkmissionActivity.this.mDoodle.setIsDrawableOutside(mLastIsDrawableOutside);
            }else{//编辑模式关闭时，恢复图形状态
                // Leaving edit mode restores the drawable-outside setting and re-centers the view.
                // When nothing is selected, it re-applies the current pen through setPen so the
                // pen's remembered size is used again. Then it clears the selection.
                if (mLastIsDrawableOutside != null) {
                    TeacherExamMarkmissionActivity.this.mDoodle.setIsDrawableOutside(mLastIsDrawableOutside);
                }
                TeacherExamMarkmissionActivity.this.mTouchGestureListener.center();
                if(TeacherExamMarkmissionActivity.this.mTouchGestureListener.getSelectedItem() == null) {
                    setPen(getPen());
                }
                TeacherExamMarkmissionActivity.this.mTouchGestureListener.setSelectedItem(null);//清除选择
            }
        }
    }


    private boolean canChangeColor(IDoodlePen pen) {
        // Eraser, bitmap, copy and mosaic pens return false, so color changes are not copied to
        // items of those kinds.
        return pen != DoodlePen.ERASER && pen != DoodlePen.BITMAP && pen != DoodlePen.COPY && pen != DoodlePen.MOSAIC;
    }


    /**
     * 设置文字
     */
    private void createDoodleText(final DoodleText doodleText, final float x, final float y) {
        // No input dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        DialogController.showInputTextDialog(TeacherExamMarkmissionActivity.this, (doodleText == null ? null : doodleText.getText()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text arrives as the clicked view's tag and is trimmed; empty text
                // creates nothing. A new item takes the current size and a copy of the current
                // color at the tap point and becomes selected.
                String text = ("" + v.getTag()).trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (doodleText == null) {//新建
                    DoodleText item = new DoodleText(mDoodle, text, mDoodle.getSize(), mDoodle.getColor().copy(), x, y);
                    mDoodle.addItem(item);
                    mTouchGestureListener.setSelectedItem(item);
                } else {//修改
                    doodleText.setText(text);
                }
                mDoodle.refresh();
            }
        }, null);
    }

    private void createDoodleBitmap(final DoodleBitmap doodleBitmap, final float x, final float y) {
        Bitmap bitmap;
        int resId = -1;
        // The stamp image follows the last stamp tool clicked; right, wrong, half right and circle
        // each have their own mipmap.
        switch(curFuncId){
            case R.id.pen_right_iv:
                resId = R.mipmap.bitmap_right;
                break;
            case R.id.pen_wrong_iv:
                resId = R.mipmap.bitmap_wrong;
                break;
            case R.id.pen_half_right_iv:
                resId = R.mipmap.bitmap_half_right;
                break;
            case R.id.pen_o_iv:
                resId = R.mipmap.bitmap_o;
                break;
        }
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // A new stamp uses the doodle's current size, which setPen set from the BITMAP entry in
        // mPenSizeMap, and becomes selected.
        if (doodleBitmap == null) {//新建
            DoodleBitmap item = new DoodleBitmap(mDoodle, bitmap, mDoodle.getSize(), x, y);
            mDoodle.addItem(item);
            mTouchGestureListener.setSelectedItem(item);
        } else {//修改
            doodleBitmap.setBitmap(bitmap);
        }
        mDoodle.refresh();
        // Re-running the stamp tool's click handler sets the BITMAP pen again and calls
        // setEditMode(false). If the selection has put the view into edit mode, the wrapper leaves
        // it and clears the selection, so the next tap places another stamp.
        findViewById(curFuncId).performClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves edit mode and consumes the key. Only a press made outside edit mode
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDoodleView != null && mDoodleView.isEditMode()) {
                mDoodleView.setEditMode(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
