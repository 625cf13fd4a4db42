/*
 * Binds TModuleActivity's video_notice_lv ListView and title TextView from its layout. There are
 * no click bindings, so unbind only nulls the two fields, and it throws if called again.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class TModuleActivity_ViewBinding implements Unbinder {
    private TModuleActivity target;

    public TModuleActivity_ViewBinding(TModuleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TModuleActivity_ViewBinding(TModuleActivity target, View source) {
        this.target = target;

        // Throws when video_notice_lv is missing or not a ListView, so the layout must keep that
        // id and class.
        target.videoNoticeLv = Utils.findRequiredViewAsType(source, R.id.video_notice_lv, "field 'videoNoticeLv'", ListView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TModuleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoNoticeLv = null;
        target.titleTv = null;
    }
}
