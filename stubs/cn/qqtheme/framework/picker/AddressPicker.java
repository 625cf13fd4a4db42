/* Stand-in for the address picker library (not served by any registry): a dialog at the bottom
 * of the screen with four wheels (province, city, county, street) over the list the app hands it;
 * it reports wheel moves and, on 确定, the picked places. Only the members the app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.entity.Street;

public class AddressPicker {
    private final Activity activity;
    private final List<Province> provinces;
    private final NumberPicker[] wheels = new NumberPicker[4];
    private String[] selectedNames = {};
    private CharSequence title;
    private TextView titleView;
    private int textColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private OnWheelListener onWheelListener;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /** The wheels start at these names; a name not found starts its wheel at the first place. */
    public void setSelectedItem(String province, String city, String county, String street) {
        selectedNames = new String[]{province, city, county, street};
    }

    public void setTitleText(CharSequence text) {
        title = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /** The wheels show their text in textColorFocus. */
    public void setTextColor(int textColorFocus, int textColorNormal) {
        // textColorNormal is ignored in this stub, unlike the library's picker, whose wheels draw
        // the items off the centre line in that second colour.
        textColor = textColorFocus;
    }

    /** Colour of the line between the title bar and the wheels. */
    public void setDividerColor(int color) {
        // In the library this colour goes to the divider lines of the wheels, and the line under
        // the title bar has a setter of its own; this stub puts it on the line under the title bar
        // instead.
        dividerColor = color;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = text("取消");
        titleView = text(title);
        TextView ok = text("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);
        View divider = new View(activity);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < 4; i++) {
            final int level = i;
            wheels[i] = new NumberPicker(activity);
            wheels[i].setTextColor(textColor);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                fill(level + 1);
                onWheeled(level);
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        fill(0);
        selectedNames = new String[0];

        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (onAddressPickListener != null) {
                onAddressPickListener.onAddressPicked((Province) item(0), (City) item(1), (County) item(2), (Street) item(3));
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView text(CharSequence s) {
        TextView view = new TextView(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(s);
        return view;
    }

    /** Fills the wheel of this level and those below it from the place chosen one level up. */
    private void fill(int level) {
        for (int i = level; i < 4; i++) {
            List<?> items = i == 0 ? provinces : item(i - 1).getChildren();
            String[] names = new String[items.size()];
            int selected = 0;
            for (int k = 0; k < names.length; k++) {
                names[k] = ((Area<?>) items.get(k)).getName();
                if (i < selectedNames.length && names[k].equals(selectedNames[i])) {
                    selected = k;
                }
            }
            wheels[i].setDisplayedValues(null);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(names.length - 1);
            wheels[i].setDisplayedValues(names);
            wheels[i].setValue(selected);
        }
    }

    private Area<?> item(int level) {
        List<?> items = level == 0 ? provinces : item(level - 1).getChildren();
        return (Area<?>) items.get(wheels[level].getValue());
    }

    private void onWheeled(int level) {
        if (onWheelListener == null) {
            return;
        }
        int index = wheels[level].getValue();
        if (level == 0) {
            onWheelListener.onProvinceWheeled(index, (Province) item(0));
        } else if (level == 1) {
            onWheelListener.onCityWheeled(index, (City) item(1));
        } else if (level == 2) {
            onWheelListener.onCountyWheeled(index, (County) item(2));
        } else {
            onWheelListener.onStreetWheeled(index, (Street) item(3));
        }
        onWheelListener.onWheeled(wheels[0].getValue(), (Province) item(0), wheels[1].getValue(), (City) item(1),
                wheels[2].getValue(), (County) item(2), wheels[3].getValue(), (Street) item(3));
    }

    public interface OnWheelListener {
        void onProvinceWheeled(int index, Province item);

        void onCityWheeled(int index, City item);

        void onCountyWheeled(int index, County item);

        void onStreetWheeled(int index, Street item);

        void onWheeled(int provinceIndex, Province province, int cityIndex, City city, int countyIndex, County county, int streetIndex, Street street);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county, Street street);
    }
}
