/*
 * Binds thirteen views of the answer detail screen into TAnswerDetailActivity fields and sends
 * clicks on answer_btn, ask_forbid_btn, ask_ignore_btn and title_back_iv to the activity's
 * onClick(View). The fields include a CircleImageView, a SubGridView, a SubListView and a
 * ListView. The constructor throws on the first id that is missing or bound to the wrong view
 * class. unbind may run once: it nulls all thirteen fields and then detaches the four listeners.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.CircleImageView;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.ui.view.SubListView;

public class TAnswerDetailActivity_ViewBinding implements Unbinder {
    private TAnswerDetailActivity target;

    /**
     * One reference per click binding, kept only for unbind. title_back_iv has no activity field,
     * so this is the binding's only handle on it.
     */
    private View titleBackIvView;
    private View answerBtnView;
    private View askForbidBtnView;
    private View askIgnoreBtnView;

    public TAnswerDetailActivity_ViewBinding(TAnswerDetailActivity target) {
        // Binds against the window's decor view, which holds the content only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException, naming the field or method, when the id is absent.
     * Fields assigned before a failing lookup stay set.
     */
    public TAnswerDetailActivity_ViewBinding(final TAnswerDetailActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", CircleImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
        target.picGv = Utils.findRequiredViewAsType(source, R.id.pic_gv, "field 'picGv'", SubGridView.class);
        target.voiceLv = Utils.findRequiredViewAsType(source, R.id.voice_lv, "field 'voiceLv'", SubListView.class);
        target.forbidLogoIv = Utils.findRequiredViewAsType(source, R.id.forbid_logo_iv, "field 'forbidLogoIv'", ImageView.class);
        // ask_answer_ll is checked as a RelativeLayout, so the layout must declare it as that
        // class or a subclass.
        target.askAnswerLl = Utils.findRequiredViewAsType(source, R.id.ask_answer_ll, "field 'askAnswerLl'", RelativeLayout.class);
        target.answerLv = Utils.findRequiredViewAsType(source, R.id.answer_lv, "field 'answerLv'", ListView.class);
        // The three action buttons are both Button fields and click sources. Each view is looked
        // up once, then cast, so the field and the listener share one instance.
        view = Utils.findRequiredView(source, R.id.answer_btn, "field 'answerBtn' and method 'onClick'");
        target.answerBtn = Utils.castView(view, R.id.answer_btn, "field 'answerBtn'", Button.class);
        answerBtnView = view;
        // All four listeners call the same onClick(View), which has to tell the buttons apart by
        // the clicked view's id; the debounce also stops a double tap from running an action
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ask_forbid_btn, "field 'askForbidBtn' and method 'onClick'");
        target.askForbidBtn = Utils.castView(view, R.id.ask_forbid_btn, "field 'askForbidBtn'", Button.class);
        askForbidBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ask_ignore_btn, "field 'askIgnoreBtn' and method 'onClick'");
        target.askIgnoreBtn = Utils.castView(view, R.id.ask_ignore_btn, "field 'askIgnoreBtn'", Button.class);
        askIgnoreBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound for the click only; the activity gets no field for the back view.
        view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
        titleBackIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the activity reachable for the clearing below after the field is
        // nulled, and that nulling makes a second call throw.
        TAnswerDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these releases the activity's references to the views, so nothing bound here
        // should be used after unbind.
        target.titleTv = null;
        target.avatarIv = null;
        target.nameTv = null;
        target.timeTv = null;
        target.contentTv = null;
        target.picGv = null;
        target.voiceLv = null;
        target.forbidLogoIv = null;
        target.askAnswerLl = null;
        target.answerLv = null;
        target.answerBtn = null;
        target.askForbidBtn = null;
        target.askIgnoreBtn = null;

        // Removing the listeners drops the anonymous classes that capture the target; the view
        // references go too.
        answerBtnView.setOnClickListener(null);
        answerBtnView = null;
        askForbidBtnView.setOnClickListener(null);
        askForbidBtnView = null;
        askIgnoreBtnView.setOnClickListener(null);
        askIgnoreBtnView = null;
        titleBackIvView.setOnClickListener(null);
        titleBackIvView = null;
    }
}
