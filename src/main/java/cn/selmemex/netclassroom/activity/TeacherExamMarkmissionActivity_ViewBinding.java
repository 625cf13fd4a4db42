/*
 * Binds the marking screen's views into TeacherExamMarkmissionActivity and connects 29 clickable
 * views to the activity's single onClick(View): back, score buttons, scoring board, digit keys,
 * pen tools and a few others. Six of the views are both fields and click sources and thirteen are
 * fields only. The other twenty-three are click sources only, which the activity sees only as the
 * onClick argument. The constructor throws on the first id that is missing or bound to the wrong
 * class. unbind may run once: it nulls the nineteen fields, then detaches all twenty-nine
 * listeners and drops their views.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class TeacherExamMarkmissionActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled at the start of unbind, so a second unbind call throws.
     */
    private TeacherExamMarkmissionActivity target;

    /**
     * One reference per click binding, 29 in all, kept only so unbind can detach each listener.
     * For the twenty-three views without an activity field, this binding holds the only reference.
     */
    private View backIvView;
    private View scoreWrongBtnView;
    private View scoreRightBtnView;
    private View scoreEmptyBtnView;
    private View scoreCommitBtnView;
    /**
     * scoring_board_iv is both a field and a click source; scoring_board_tv further down is only a
     * click source.
     */
    private View scoringBoardIvView;
    private View rebatchTvView;
    private View allBlankShowTvView;
    private View num1BtnView;
    private View num2BtnView;
    private View num3BtnView;
    private View num4BtnView;
    private View num5BtnView;
    private View num6BtnView;
    private View num7BtnView;
    private View num8BtnView;
    private View num9BtnView;
    private View num0BtnView;
    /**
     * num_half_btn is bound like the digit keys and reaches the same onClick.
     */
    private View numHalfBtnView;
    private View scoringBoardTvView;
    private View originalSubjectTvView;
    /**
     * The eight pen_* references cover views that have no activity fields at all.
     */
    private View penHandIvView;
    private View penEraserIvView;
    private View penRotateIvView;
    private View penMoveIvView;
    private View penRightIvView;
    private View penWrongIvView;
    private View penHalfRightIvView;
    private View penOIvView;

    public TeacherExamMarkmissionActivity_ViewBinding(TeacherExamMarkmissionActivity target) {
        // Binds against the decor view, so setContentView must come first, or the first required
        // lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup throws IllegalStateException, naming the field or method, when its id is
     * absent. A layout change that drops any of these 29 clickable or 13 field-only ids therefore
     * fails at binding time. Fields assigned before the failure stay set.
     */
    public TeacherExamMarkmissionActivity_ViewBinding(final TeacherExamMarkmissionActivity target, View source) {
        this.target = target;

        View view;
        // back_iv is looked up once as a View, checked as an ImageView for the field, and then
        // given the listener, so the field and the click source are one instance.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        backIvView = view;
        // Each listener forwards the clicked view. The shared debounce ignores any further click
        // on a debounced view until its posted re-enable runs, so a fast double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here through final_score_tv the views are assigned as fields only; no click
        // handling is bound to them here.
        target.doodleContainer = Utils.findRequiredViewAsType(source, R.id.doodle_container, "field 'doodleContainer'", FrameLayout.class);
        target.noAnswerTv = Utils.findRequiredViewAsType(source, R.id.no_answer_tv, "field 'noAnswerTv'", TextView.class);
        target.subjectLabelInfoTv = Utils.findRequiredViewAsType(source, R.id.subject_label_info_tv, "field 'subjectLabelInfoTv'", TextView.class);
        target.subjectUnameTv = Utils.findRequiredViewAsType(source, R.id.subject_uname_tv, "field 'subjectUnameTv'", TextView.class);
        target.markingProgressTv = Utils.findRequiredViewAsType(source, R.id.marking_progress_tv, "field 'markingProgressTv'", TextView.class);
        target.finalScoreInsTv = Utils.findRequiredViewAsType(source, R.id.final_score_ins_tv, "field 'finalScoreInsTv'", TextView.class);
        target.finalScoreTv = Utils.findRequiredViewAsType(source, R.id.final_score_tv, "field 'finalScoreTv'", TextView.class);
        // The four score_* buttons are each kept as a Button field and also clicked through
        // onClick. onClick receives the clicked view and must tell them apart by its id.
        view = Utils.findRequiredView(source, R.id.score_wrong_btn, "field 'scoreWrongBtn' and method 'onClick'");
        target.scoreWrongBtn = Utils.castView(view, R.id.score_wrong_btn, "field 'scoreWrongBtn'", Button.class);
        scoreWrongBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern as score_wrong_btn, and castView throws unless score_right_btn is a Button.
        view = Utils.findRequiredView(source, R.id.score_right_btn, "field 'scoreRightBtn' and method 'onClick'");
        target.scoreRightBtn = Utils.castView(view, R.id.score_right_btn, "field 'scoreRightBtn'", Button.class);
        scoreRightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // score_empty_btn follows the same field-plus-click pattern.
        view = Utils.findRequiredView(source, R.id.score_empty_btn, "field 'scoreEmptyBtn' and method 'onClick'");
        target.scoreEmptyBtn = Utils.castView(view, R.id.score_empty_btn, "field 'scoreEmptyBtn'", Button.class);
        scoreEmptyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // score_commit_btn is bound like the other score buttons. The debounce matters most here,
        // because without it a double tap would reach onClick twice.
        view = Utils.findRequiredView(source, R.id.score_commit_btn, "field 'scoreCommitBtn' and method 'onClick'");
        target.scoreCommitBtn = Utils.castView(view, R.id.score_commit_btn, "field 'scoreCommitBtn'", Button.class);
        scoreCommitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // num_board_ll and scoring_board_content_rl are fields only, checked as LinearLayout and
        // RelativeLayout.
        target.numBoardLl = Utils.findRequiredViewAsType(source, R.id.num_board_ll, "field 'numBoardLl'", LinearLayout.class);
        target.scoringBoardContentRl = Utils.findRequiredViewAsType(source, R.id.scoring_board_content_rl, "field 'scoringBoardContentRl'", RelativeLayout.class);
        // scoring_board_iv must be an ImageView. It is kept as a field and also forwards its
        // clicks.
        view = Utils.findRequiredView(source, R.id.scoring_board_iv, "field 'scoringBoardIv' and method 'onClick'");
        target.scoringBoardIv = Utils.castView(view, R.id.scoring_board_iv, "field 'scoringBoardIv'", ImageView.class);
        scoringBoardIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // blanks_rl and the three blank TextViews are fields only, so the activity fills them but
        // receives no clicks from them through this binding.
        target.blanksRl = Utils.findRequiredViewAsType(source, R.id.blanks_rl, "field 'blanksRl'", RelativeLayout.class);
        target.blank1Tv = Utils.findRequiredViewAsType(source, R.id.blank1_tv, "field 'blank1Tv'", TextView.class);
        target.blank2Tv = Utils.findRequiredViewAsType(source, R.id.blank2_tv, "field 'blank2Tv'", TextView.class);
        target.blank3Tv = Utils.findRequiredViewAsType(source, R.id.blank3_tv, "field 'blank3Tv'", TextView.class);
        // rebatch_tv is bound for its click only; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.rebatch_tv, "method 'onClick'");
        rebatchTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // all_blank_show_tv is likewise click-only.
        view = Utils.findRequiredView(source, R.id.all_blank_show_tv, "method 'onClick'");
        allBlankShowTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The digit keys are bound one by one and none has a field. All of them call the same
        // onClick(View), so the activity has to derive the digit from the clicked view's id.
        view = Utils.findRequiredView(source, R.id.num1_btn, "method 'onClick'");
        num1BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num2_btn, "method 'onClick'");
        num2BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num3_btn, "method 'onClick'");
        num3BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The num4 to num9 bindings repeat the num1 pattern with their own view and listener
        // instance.
        view = Utils.findRequiredView(source, R.id.num4_btn, "method 'onClick'");
        num4BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num5_btn, "method 'onClick'");
        num5BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num6_btn, "method 'onClick'");
        num6BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num7_btn, "method 'onClick'");
        num7BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num8_btn, "method 'onClick'");
        num8BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.num9_btn, "method 'onClick'");
        num9BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // num0 is bound after num9. Because the debounce is shared, two keys tapped before the
        // re-enable runs register only the first.
        view = Utils.findRequiredView(source, R.id.num0_btn, "method 'onClick'");
        num0BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // num_half_btn completes the keypad and has no field either.
        view = Utils.findRequiredView(source, R.id.num_half_btn, "method 'onClick'");
        numHalfBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // scoring_board_tv is click-only, unlike scoring_board_iv; clicks on either arrive at the
        // same onClick.
        view = Utils.findRequiredView(source, R.id.scoring_board_tv, "method 'onClick'");
        scoringBoardTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // original_subject_tv is click-only.
        view = Utils.findRequiredView(source, R.id.original_subject_tv, "method 'onClick'");
        originalSubjectTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Eight pen_* tools follow, from pen_hand_iv to pen_o_iv. Each is click-only, so the
        // activity can tell which tool was chosen only from the clicked view's id.
        view = Utils.findRequiredView(source, R.id.pen_hand_iv, "method 'onClick'");
        penHandIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // pen_eraser_iv has the same click-only binding.
        view = Utils.findRequiredView(source, R.id.pen_eraser_iv, "method 'onClick'");
        penEraserIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen_rotate_iv, "method 'onClick'");
        penRotateIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen_move_iv, "method 'onClick'");
        penMoveIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // pen_right_iv, pen_wrong_iv and pen_half_right_iv each get their own listener instance.
        view = Utils.findRequiredView(source, R.id.pen_right_iv, "method 'onClick'");
        penRightIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen_wrong_iv, "method 'onClick'");
        penWrongIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen_half_right_iv, "method 'onClick'");
        penHalfRightIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // pen_o_iv is the last binding. If any earlier lookup throws, this listener is never
        // attached.
        view = Utils.findRequiredView(source, R.id.pen_o_iv, "method 'onClick'");
        penOIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Releases everything the constructor bound: fields first, then listeners. Calling it again
     * throws.
     */
    @Override
    public void unbind() {
        TeacherExamMarkmissionActivity target = this.target;
        // The local copy keeps the activity reachable for the clearing below; the field is nulled
        // so that a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These nineteen assignments clear every field the constructor set, including the six that
        // are also click sources.
        target.backIv = null;
        target.doodleContainer = null;
        target.noAnswerTv = null;
        target.subjectLabelInfoTv = null;
        target.subjectUnameTv = null;
        target.markingProgressTv = null;
        target.finalScoreInsTv = null;
        target.finalScoreTv = null;
        target.scoreWrongBtn = null;
        target.scoreRightBtn = null;
        target.scoreEmptyBtn = null;
        target.scoreCommitBtn = null;
        target.numBoardLl = null;
        target.scoringBoardContentRl = null;
        target.scoringBoardIv = null;
        target.blanksRl = null;
        target.blank1Tv = null;
        target.blank2Tv = null;
        target.blank3Tv = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners capture the target. Clearing the activity's fields alone would leave the views
        // pointing back to it.
        backIvView.setOnClickListener(null);
        backIvView = null;
        scoreWrongBtnView.setOnClickListener(null);
        scoreWrongBtnView = null;
        scoreRightBtnView.setOnClickListener(null);
        scoreRightBtnView = null;
        scoreEmptyBtnView.setOnClickListener(null);
        scoreEmptyBtnView = null;
        scoreCommitBtnView.setOnClickListener(null);
        scoreCommitBtnView = null;
        scoringBoardIvView.setOnClickListener(null);
        scoringBoardIvView = null;
        rebatchTvView.setOnClickListener(null);
        rebatchTvView = null;
        allBlankShowTvView.setOnClickListener(null);
        allBlankShowTvView = null;
        // The digit, half, scoring board, original subject and pen views are released here. This
        // binding held their only references.
        num1BtnView.setOnClickListener(null);
        num1BtnView = null;
        num2BtnView.setOnClickListener(null);
        num2BtnView = null;
        num3BtnView.setOnClickListener(null);
        num3BtnView = null;
        num4BtnView.setOnClickListener(null);
        num4BtnView = null;
        num5BtnView.setOnClickListener(null);
        num5BtnView = null;
        num6BtnView.setOnClickListener(null);
        num6BtnView = null;
        num7BtnView.setOnClickListener(null);
        num7BtnView = null;
        num8BtnView.setOnClickListener(null);
        num8BtnView = null;
        num9BtnView.setOnClickListener(null);
        num9BtnView = null;
        num0BtnView.setOnClickListener(null);
        num0BtnView = null;
        numHalfBtnView.setOnClickListener(null);
        numHalfBtnView = null;
        scoringBoardTvView.setOnClickListener(null);
        scoringBoardTvView = null;
        originalSubjectTvView.setOnClickListener(null);
        originalSubjectTvView = null;
        penHandIvView.setOnClickListener(null);
        penHandIvView = null;
        penEraserIvView.setOnClickListener(null);
        penEraserIvView = null;
        penRotateIvView.setOnClickListener(null);
        penRotateIvView = null;
        penMoveIvView.setOnClickListener(null);
        penMoveIvView = null;
        penRightIvView.setOnClickListener(null);
        penRightIvView = null;
        penWrongIvView.setOnClickListener(null);
        penWrongIvView = null;
        penHalfRightIvView.setOnClickListener(null);
        penHalfRightIvView = null;
        penOIvView.setOnClickListener(null);
        penOIvView = null;
    }
}
