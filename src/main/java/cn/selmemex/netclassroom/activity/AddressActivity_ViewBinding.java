/*
 * Connects the read-only address screen: five TextViews are found and stored in AddressActivity's
 * receiver fields, and the back icon and edit button forward their clicks to the activity's
 * onClick. unbind reverses this once and throws on a second call.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class AddressActivity_ViewBinding implements Unbinder {
    private AddressActivity target;

    /**
     * Neither view is a field on the activity; they are kept here only so unbind can take their
     * listeners off.
     */
    private View backIvView;
    private View editBtnView;

    public AddressActivity_ViewBinding(AddressActivity target) {
        // Binding against the decor view searches the activity's entire window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public AddressActivity_ViewBinding(final AddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a
        // layout that drops one of these ids fails at bind time rather than later.
        target.receiverNameTv = Utils.findRequiredViewAsType(source, R.id.receiver_name_tv, "field 'receiverNameTv'", TextView.class);
        target.receiverAreaAddressTv = Utils.findRequiredViewAsType(source, R.id.receiver_area_address_tv, "field 'receiverAreaAddressTv'", TextView.class);
        target.receiverAddressTv = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'receiverAddressTv'", TextView.class);
        target.receiverMobileTv = Utils.findRequiredViewAsType(source, R.id.receiver_mobile_tv, "field 'receiverMobileTv'", TextView.class);
        target.receiverPostalcodeTv = Utils.findRequiredViewAsType(source, R.id.receiver_postalcode_tv, "field 'receiverPostalcodeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_btn, "method 'onClick'");
        editBtnView = view;
        // Both listeners call the same onClick and pass the clicked view, so onClick has to tell
        // the two sources apart from that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above rejects any later unbind.
        this.target = null;

        target.receiverNameTv = null;
        target.receiverAreaAddressTv = null;
        target.receiverAddressTv = null;
        target.receiverMobileTv = null;
        target.receiverPostalcodeTv = null;

        backIvView.setOnClickListener(null);
        backIvView = null;
        editBtnView.setOnClickListener(null);
        editBtnView = null;
    }
}
