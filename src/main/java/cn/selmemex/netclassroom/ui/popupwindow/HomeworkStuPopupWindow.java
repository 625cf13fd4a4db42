/*
 * Shows a popup along the bottom of the screen that lists submitted students in a vertical
 * RecyclerView driven by HomeworkStuPopAdapter. The constructor copies the caller's list and hands
 * the copy, the selected index, the needScore flag and the listener to the adapter. The close icon
 * dismisses the popup and then calls onDismiss. Call show() after construction to anchor the popup
 * to the Activity's bottom edge.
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

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.SubmitstulistBean;
import cn.selmemex.netclassroom.ui.adapter.HomeworkStuPopAdapter;
import cn.selmemex.netclassroom.utils.ScreenUtil;
import cn.selmemex.netclassroom.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeworkStuPopupWindow extends PopupWindow {

    private RecyclerView blankRv;
    private ImageView mCloseIv;

    private HomeworkStuPopAdapter adapter;
    private boolean needScore; //是否需要输入总分
    private List<SubmitstulistBean> dataList;
    private int selectIndex; //用于保存选中的ITEM
    private Context context;
    private static final String TAG = "HomeworkStuPopupWindow";

    /**
     * The adapter receives this listener, and the close icon calls onDismiss after dismiss().
     */
    public interface OnHomeworkStuPopListener {
        void onItemClick(int selectIndex);
        void onDismiss();
    }

    private OnHomeworkStuPopListener mOnHomeworkStuPopListener;

    public HomeworkStuPopupWindow(Context context, List<SubmitstulistBean> dataList, int selectedIndex,
                                  boolean needScore, OnHomeworkStuPopListener onHomeworkStuPopListener) {
        this.dataList = new ArrayList<>();
        this.context = context;
        // 设置可触
        setFocusable(true);
        setTouchable(true);
        // 设置popwindow 外部可触摸
        setOutsideTouchable(true);
        // 获取屏幕尺寸
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        Logger.d(TAG, "onCreate", "metric.widthPixels=" + metric.widthPixels + ", metric.heightPixels=" + metric.heightPixels);


        // 设置弹窗的宽高
        setWidth(metric.widthPixels);
        setHeight(ScreenUtil.dip2px(460));
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(context).inflate(R.layout.pop_homework_stu, null);
        setContentView(view);
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }

        // Copies the caller's items into this popup's own list, so later changes to the caller's
        // list do not change what the adapter shows; a null list throws here.
        this.dataList.clear();
        this.dataList.addAll(dataList);

        mOnHomeworkStuPopListener = onHomeworkStuPopListener;
        this.selectIndex = selectedIndex;
        this.needScore = needScore;

        blankRv = (RecyclerView) view.findViewById(R.id.homework_stu_rv);
        mCloseIv = (ImageView) view.findViewById(R.id.close_iv);


        // The adapter gets the copied list together with the initial selection and the score flag.
        adapter = new HomeworkStuPopAdapter(this.dataList, this.selectIndex, this.needScore, context, mOnHomeworkStuPopListener);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // setHasFixedSize tells the RecyclerView that adapter content changes do not alter its own
        // size, so it can skip relayout of the list container.
        blankRv.setHasFixedSize(true);
        blankRv.setLayoutManager(manager);
        blankRv.setAdapter(adapter);

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnHomeworkStuPopListener != null) {
                    mOnHomeworkStuPopListener.onDismiss();
                }
            }
        });
    }


    public void show() {
        // The context must be an Activity for this cast; the popup is placed at Gravity.BOTTOM of
        // the decor view with no offset.
        showAtLocation(((Activity) context)
                        .getWindow()
                        .getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }
}
