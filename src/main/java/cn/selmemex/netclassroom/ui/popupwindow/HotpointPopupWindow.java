/*
 * Builds a focusable popup with a titled hotpoint list and a close button, and shows it against
 * the right edge of the activity window. The constructor sets up the layout, adapter and
 * listeners, and callers then call show. Item taps go straight to the listener passed in, not
 * through this class. show casts the stored context to Activity to reach its window's decor view.
 */
package cn.selmemex.netclassroom.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.HotpointListBean;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;
import cn.selmemex.netclassroom.ui.adapter.HotpointFullAdapter;
import cn.selmemex.netclassroom.utils.ScreenUtil;

import java.util.List;

/**
 * 全屏播放时从右侧弹出的热点列表，点击一项由监听处理（跳转并关闭）
 */
public class HotpointPopupWindow extends PopupWindow {
    /**
     * Kept for show, which needs it to be an Activity.
     */
    private Context context;

    /**
     * title 为空时用布局中的标题
     */
    public HotpointPopupWindow(Context context, List<HotpointListBean> hotpointList, String title,
                               OnRecyclerItemClickListener onItemClickListener) {
        this.context = context;
        // Focusable so the back key reaches the popup and can dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Fixed at 334 dp, converted to pixels by ScreenUtil, and as tall as the display in
        // pixels.
        setWidth(ScreenUtil.dip2px(334));
        setHeight(context.getResources().getDisplayMetrics().heightPixels);
        // 有背景才能点外面或按返回键关闭
        setBackgroundDrawable(new ColorDrawable(0));
        // Inflated without a parent, since the popup window supplies its own container.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_hotpoint, null);
        setContentView(view);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.title_tv)).setText(title);
        }
        RecyclerView hotpointRv = (RecyclerView) view.findViewById(R.id.hotpoint_rv);
        hotpointRv.setLayoutManager(new LinearLayoutManager(context));
        // The listener is handed to the adapter as is, so tap handling lives entirely with the
        // caller.
        hotpointRv.setAdapter(new HotpointFullAdapter(hotpointList, context, onItemClickListener));
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 靠屏幕右边显示
     */
    public void show() {
        // Gravity.RIGHT with zero offsets pins the popup to the right edge, and its full display
        // height fills it from top to bottom.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }
}
