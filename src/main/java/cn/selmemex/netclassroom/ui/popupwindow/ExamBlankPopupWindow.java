/*
 * Shows a list of exam blank strings in a side panel pinned to the right edge of the host
 * activity, as tall as the screen and 334 dp wide. The constructor sets up the window, inflates
 * the layout, binds the strings to a vertical RecyclerView through ExamBlankAdapter and sets the
 * title. After that, show() must be called with an Activity context to display it. Tapping the
 * close icon dismisses the window and then notifies the OnExamBlankPopListener.
 */
package cn.selmemex.netclassroom.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;
import cn.selmemex.netclassroom.ui.adapter.ExamBlankAdapter;
import cn.selmemex.netclassroom.utils.ScreenUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ExamBlankPopupWindow extends PopupWindow {
    private static final String TAG = "ExamBlankPopupWindow";
    private Context context;
    private List<String> blankList = new ArrayList<>();

    private RecyclerView blankRv;

    private TextView mTitleTv;

    private ImageView mCloseIv;

    private ExamBlankAdapter adapter;

    private OnRecyclerItemClickListener onBlankItemClickListener;

    private String dialogTitle;

    public ExamBlankPopupWindow(Context context, List<String> blankList,String title,OnExamBlankPopListener listener) {
        this.context = context;

        // Focusable plus outside-touchable lets a tap outside the panel or the back key dismiss
        // the window. Those dismissals do not reach OnExamBlankPopListener; only the close icon
        // calls it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        Logger.d(TAG, "onCreate", "metric.widthPixels=" + metric.widthPixels + ", metric.heightPixels=" + metric.heightPixels);
        setWidth(ScreenUtil.dip2px(334));
        setHeight(metric.heightPixels);
        // A non-null background is what lets PopupWindow react to outside touches on older Android
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exam_blank, null);

        setContentView(view);

        if (this.blankList == null){
            this.blankList = new ArrayList<>();
        }
        // Copies the caller's entries into the field, replacing any earlier ones; a null list
        // would throw a NullPointerException here from addAll.
        this.blankList.clear();
        this.blankList.addAll(blankList);

        this.mOnExamBlankPopListener = listener;

        this.dialogTitle = title;
        blankRv = (RecyclerView) view.findViewById(R.id.exam_blank_rv);
        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        mCloseIv = (ImageView) view.findViewById(R.id.close_iv);
        mTitleTv.setText(title);
        adapter = new ExamBlankAdapter(blankList, context, onBlankItemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        blankRv.setHasFixedSize(true);
        blankRv.setLayoutManager(manager);
        blankRv.setAdapter(adapter);

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamBlankPopupWindow.this.dismiss();
                // Dismiss runs first, so the listener is told only after the window has already
                // closed.
                if (ExamBlankPopupWindow.this.mOnExamBlankPopListener!= null){
                    ExamBlankPopupWindow.this.mOnExamBlankPopListener.onDismiss();
                }
            }
        });
    }


    /**
     * 设置菜单显示的位置
     */
    public void show() {
        // The cast means the constructor's context must be an Activity, otherwise show() throws
        // ClassCastException.
        View rootView = ((Activity) context).getWindow().getDecorView();
        // Gravity.RIGHT with zero offsets, together with the full-height sizing, places the panel
        // flush against the right edge of the screen.
        showAtLocation(rootView, Gravity.RIGHT, 0, 0);
    }

    /**
     * 获取屏幕密度
     */
    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    private OnExamBlankPopListener mOnExamBlankPopListener;

    /**
     * Callback fired only by the close icon, not by any other way of dismissing the window.
     */
    public interface OnExamBlankPopListener {
        void onDismiss();
    }

}
