/*
 * Fills PersonalInfoActivity's profile fields, a CircleImageView for the avatar and six TextViews,
 * from its layout, and sends clicks on the avatar row and the back icon to the activity's onClick.
 * Neither clickable view is a field on the activity; both are kept here so unbind can detach their
 * listeners after nulling the seven fields.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.ui.view.CircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    private PersonalInfoActivity target;

    /**
     * Used only by unbind to detach the click listeners.
     */
    private View avatarRlView;
    private View backIvView;

    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
        // With the decor view as root, every id in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws unless avatar_iv is a CircleImageView, so changing its class in the
        // layout breaks binding.
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", CircleImageView.class);
        target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.schoolTv = Utils.findRequiredViewAsType(source, R.id.school_tv, "field 'schoolTv'", TextView.class);
        target.gradeTv = Utils.findRequiredViewAsType(source, R.id.grade_tv, "field 'gradeTv'", TextView.class);
        target.classTv = Utils.findRequiredViewAsType(source, R.id.class_tv, "field 'classTv'", TextView.class);
        target.mobileTv = Utils.findRequiredViewAsType(source, R.id.mobile_tv, "field 'mobileTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.avatar_rl, "method 'onClick'");
        avatarRlView = view;
        // Debounced like the back icon: a repeat click before the first has been processed is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalInfoActivity target = this.target;
        // Throws if an earlier unbind already cleared the bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarIv = null;
        target.accountTv = null;
        target.nameTv = null;
        target.schoolTv = null;
        target.gradeTv = null;
        target.classTv = null;
        target.mobileTv = null;

        // The listeners capture target, so detaching them stops the views from holding the
        // activity after unbind.
        avatarRlView.setOnClickListener(null);
        avatarRlView = null;
        backIvView.setOnClickListener(null);
        backIvView = null;
    }
}
