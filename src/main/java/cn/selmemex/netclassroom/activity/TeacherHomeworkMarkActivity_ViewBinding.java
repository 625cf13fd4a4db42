/*
 * Wires the views of TeacherHomeworkMarkActivity's layout into the activity's fields and routes
 * clicks on twelve views to its single onViewClicked method, which receives the clicked view. The
 * two-argument constructor does every lookup against the given root, and the one-argument form
 * uses the activity window's decor view as that root. Views that only need a click handler are
 * kept in this object's own fields, so unbind can detach every listener and drop every reference,
 * and a second unbind fails.
 */
package cn.selmemex.netclassroom.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class TeacherHomeworkMarkActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null here to detect a second call.
     */
    private TeacherHomeworkMarkActivity target;

    /**
     * Each of these holds a view that has a click listener, whether or not the activity also keeps
     * it as a field, so unbind can clear that listener later.
     */
    private View preStuLlView;
    private View nextStuLlView;
    private View penHandIvView;
    private View backIvView;
    private View nextPicLlView;
    private View markCommitLlView;
    private View prePicLlView;
    private View markCommitRlView;
    private View penClearIvView;
    private View penUndoIvView;
    private View penRotateIvView;
    private View stuSelectTvView;

    public TeacherHomeworkMarkActivity_ViewBinding(TeacherHomeworkMarkActivity target) {
        // Lookups search the whole window, so the activity's layout must already be set or the
        // required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public TeacherHomeworkMarkActivity_ViewBinding(final TeacherHomeworkMarkActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted string only names the field in that error message.
        target.stuNameTv = Utils.findRequiredViewAsType(source, R.id.stu_name_tv, "field 'stuNameTv'", TextView.class);
        target.stuIndexTv = Utils.findRequiredViewAsType(source, R.id.stu_index_tv, "field 'stuIndexTv'", TextView.class);
        // A view that is both a field and a click target is found once, cast for the activity's
        // field, and the same instance is stored here for unbind.
        view = Utils.findRequiredView(source, R.id.pre_stu_ll, "field 'preStuLl' and method 'onViewClicked'");
        target.preStuLl = Utils.castView(view, R.id.pre_stu_ll, "field 'preStuLl'", LinearLayout.class);
        preStuLlView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All twelve listeners forward to the same handler, which can tell the sources
                // apart only by the view passed in.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_stu_ll, "field 'nextStuLl' and method 'onViewClicked'");
        target.nextStuLl = Utils.castView(view, R.id.next_stu_ll, "field 'nextStuLl'", LinearLayout.class);
        nextStuLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen_hand_iv, "field 'penHandIv' and method 'onViewClicked'");
        target.penHandIv = Utils.castView(view, R.id.pen_hand_iv, "field 'penHandIv'", ImageView.class);
        penHandIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These five views are bound for the activity's use but get no click listener, so unbind
        // only nulls them.
        target.doodleContainer = Utils.findRequiredViewAsType(source, R.id.doodle_container, "field 'doodleContainer'", FrameLayout.class);
        target.scoreRv = Utils.findRequiredViewAsType(source, R.id.score_rv, "field 'scoreRv'", RecyclerView.class);
        target.picChangeRl = Utils.findRequiredViewAsType(source, R.id.pic_change_rl, "field 'picChangeRl'", RelativeLayout.class);
        target.picIndexTv = Utils.findRequiredViewAsType(source, R.id.pic_index_tv, "field 'picIndexTv'", TextView.class);
        target.noAnswerTv = Utils.findRequiredViewAsType(source, R.id.no_answer_tv, "field 'noAnswerTv'", TextView.class);
        // For the views from here on nothing is assigned on the activity; the local field is the
        // only reference kept to them.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_pic_ll, "method 'onViewClicked'");
        nextPicLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mark_commit_ll, "method 'onViewClicked'");
        markCommitLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pre_pic_ll, "method 'onViewClicked'");
        prePicLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mark_commit_rl, "method 'onViewClicked'");
        markCommitRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen_clear_iv, "method 'onViewClicked'");
        penClearIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen_undo_iv, "method 'onViewClicked'");
        penUndoIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen_rotate_iv, "method 'onViewClicked'");
        penRotateIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stu_select_tv, "method 'onViewClicked'");
        stuSelectTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TeacherHomeworkMarkActivity target = this.target;
        // A second unbind fails here instead of calling setOnClickListener on views already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the work, so a later call sees the cleared state even if a
        // step below throws.
        this.target = null;

        // Dropping the activity's view references lets the views be released even while the
        // activity object is still referenced.
        target.stuNameTv = null;
        target.stuIndexTv = null;
        target.preStuLl = null;
        target.nextStuLl = null;
        target.penHandIv = null;
        target.doodleContainer = null;
        target.scoreRv = null;
        target.picChangeRl = null;
        target.picIndexTv = null;
        target.noAnswerTv = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners hold the activity and would otherwise keep it reachable through the view.
        preStuLlView.setOnClickListener(null);
        preStuLlView = null;
        nextStuLlView.setOnClickListener(null);
        nextStuLlView = null;
        penHandIvView.setOnClickListener(null);
        penHandIvView = null;
        backIvView.setOnClickListener(null);
        backIvView = null;
        nextPicLlView.setOnClickListener(null);
        nextPicLlView = null;
        markCommitLlView.setOnClickListener(null);
        markCommitLlView = null;
        prePicLlView.setOnClickListener(null);
        prePicLlView = null;
        markCommitRlView.setOnClickListener(null);
        markCommitRlView = null;
        penClearIvView.setOnClickListener(null);
        penClearIvView = null;
        penUndoIvView.setOnClickListener(null);
        penUndoIvView = null;
        penRotateIvView.setOnClickListener(null);
        penRotateIvView = null;
        stuSelectTvView.setOnClickListener(null);
        stuSelectTvView = null;
    }
}
