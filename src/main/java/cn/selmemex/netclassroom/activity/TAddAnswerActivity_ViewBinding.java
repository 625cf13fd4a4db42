/*
 * Binds the views of a TAddAnswerActivity layout to that activity's fields, and sends clicks on
 * the back icon, picture icon and send button to its onClick method. The constructor looks up each
 * id under one root view, casts it to the field's type and assigns it to the target. It keeps the
 * three clickable views so that unbind can detach their listeners. Bind once after the layout is
 * in place, and unbind once; a second unbind throws.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.ContainsEmojiEditText;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.ui.view.SubListView;

public class TAddAnswerActivity_ViewBinding implements Unbinder {
    private TAddAnswerActivity target;

    /**
     * These three views are kept only so that unbind can remove the click listeners it installs
     * here.
     */
    private View viewbf0;
    private View viewd4d;
    private View viewc72;

    public TAddAnswerActivity_ViewBinding(TAddAnswerActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public TAddAnswerActivity_ViewBinding(final TAddAnswerActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'titleBackIv' and method 'onClick'");
        target.titleBackIv = Utils.castView(view, R.id.title_back_iv, "field 'titleBackIv'", ImageView.class);
        viewbf0 = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives while an earlier one
        // is still pending, so a rapid double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.askInputEt = Utils.findRequiredViewAsType(source, R.id.ask_input_et, "field 'askInputEt'", ContainsEmojiEditText.class);
        target.askPicGv = Utils.findRequiredViewAsType(source, R.id.ask_pic_gv, "field 'askPicGv'", SubGridView.class);
        view = Utils.findRequiredView(source, R.id.ask_picture_iv, "field 'askPictureIv' and method 'onClick'");
        target.askPictureIv = Utils.castView(view, R.id.ask_picture_iv, "field 'askPictureIv'", ImageView.class);
        viewd4d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
        target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", Button.class);
        viewc72 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoAskRootviewLl = Utils.findRequiredViewAsType(source, R.id.video_ask_rootview_ll, "field 'videoAskRootviewLl'", LinearLayout.class);
        // The id content_tv is bound to the field askInfoTv; the id and the field name do not
        // match.
        target.askInfoTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'askInfoTv'", TextView.class);
        target.askUserTv = Utils.findRequiredViewAsType(source, R.id.ask_user_tv, "field 'askUserTv'", TextView.class);
        target.askContentLl = Utils.findRequiredViewAsType(source, R.id.ask_content_ll, "field 'askContentLl'", LinearLayout.class);
        // No cast is made here, so askContentV is used as a plain View.
        target.askContentV = Utils.findRequiredView(source, R.id.ask_content_v, "field 'askContentV'");
        target.picGv = Utils.findRequiredViewAsType(source, R.id.pic_gv, "field 'picGv'", SubGridView.class);
        target.voiceLv = Utils.findRequiredViewAsType(source, R.id.voice_lv, "field 'voiceLv'", SubListView.class);
    }

    @Override
    public void unbind() {
        TAddAnswerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call hits the guard above
        // and throws.
        this.target = null;

        target.titleBackIv = null;
        target.titleTv = null;
        target.askInputEt = null;
        target.askPicGv = null;
        target.askPictureIv = null;
        target.sendBtn = null;
        target.videoAskRootviewLl = null;
        target.askInfoTv = null;
        target.askUserTv = null;
        target.askContentLl = null;
        target.askContentV = null;
        target.picGv = null;
        target.voiceLv = null;

        // Each listener holds the target activity, so it is detached before the view reference is
        // dropped.
        viewbf0.setOnClickListener(null);
        viewbf0 = null;
        viewd4d.setOnClickListener(null);
        viewd4d = null;
        viewc72.setOnClickListener(null);
        viewc72 = null;
    }
}
