package cn.selmemex.netclassroom.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class AskAnswerVoiceDialog_ViewBinding implements Unbinder {
    private AskAnswerVoiceDialog target;

    private View voiceLogoIvView;
    private View cancelView;
    private View okView;

    public AskAnswerVoiceDialog_ViewBinding(AskAnswerVoiceDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public AskAnswerVoiceDialog_ViewBinding(final AskAnswerVoiceDialog target, View source) {
        this.target = target;

        View view;
        target.voiceTitleTv = Utils.findRequiredViewAsType(source, R.id.voice_title_tv, "field 'voiceTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.voice_logo_iv, "field 'voiceLogoIv' and method 'onClick'");
        target.voiceLogoIv = Utils.castView(view, R.id.voice_logo_iv, "field 'voiceLogoIv'", ImageView.class);
        voiceLogoIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AskAnswerVoiceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.voiceTitleTv = null;
        target.voiceLogoIv = null;
        target.cancel = null;
        target.ok = null;

        voiceLogoIvView.setOnClickListener(null);
        voiceLogoIvView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
