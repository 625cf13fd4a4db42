/*
 * Binds the address-entry screen's views into AddAddressActivity's fields and routes clicks on the
 * area-address text, the back icon and the save button to the activity's single onClick, which
 * gets the clicked view. Every required lookup throws, with the quoted description in its message,
 * if the id is missing or the view has another type. unbind runs once, after the views are no
 * longer used, and clears what the constructor set.
 */
package cn.selmemex.netclassroom.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selmemex.netclassroom.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
    private AddAddressActivity target;

    /**
     * Kept only so unbind can detach the listeners; the back icon and save button have no field on
     * the activity, so these are the only references to them.
     */
    private View receiverAreaAddressTvView;
    private View backIvView;
    private View saveBtnView;

    public AddAddressActivity_ViewBinding(AddAddressActivity target) {
        // The decor view is the root of the whole window, so any view in the activity's content
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        this.target = target;

        View view;
        target.receiverNameEt = Utils.findRequiredViewAsType(source, R.id.receiver_name_et, "field 'receiverNameEt'", EditText.class);
        // This view is both a field and a click source, so it is looked up once and then cast, not
        // fetched through findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.receiver_area_address_tv, "field 'receiverAreaAddressTv' and method 'onClick'");
        target.receiverAreaAddressTv = Utils.castView(view, R.id.receiver_area_address_tv, "field 'receiverAreaAddressTv'", TextView.class);
        receiverAreaAddressTvView = view;
        // DebouncingOnClickListener ignores a click, on any debounced view, that comes before the
        // task it posts after an accepted click has run, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.receiverAddressEt = Utils.findRequiredViewAsType(source, R.id.receiver_address_et, "field 'receiverAddressEt'", EditText.class);
        target.receiverMobileEt = Utils.findRequiredViewAsType(source, R.id.receiver_mobile_et, "field 'receiverMobileEt'", EditText.class);
        target.receiverPostalcodeEt = Utils.findRequiredViewAsType(source, R.id.receiver_postalcode_et, "field 'receiverPostalcodeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddAddressActivity target = this.target;
        // A second unbind throws here, before the field-clearing below runs again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.receiverNameEt = null;
        target.receiverAreaAddressTv = null;
        target.receiverAddressEt = null;
        target.receiverMobileEt = null;
        target.receiverPostalcodeEt = null;

        // The anonymous listeners capture the activity, so removing them stops these views from
        // holding it after unbind.
        receiverAreaAddressTvView.setOnClickListener(null);
        receiverAreaAddressTvView = null;
        backIvView.setOnClickListener(null);
        backIvView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
    }
}
