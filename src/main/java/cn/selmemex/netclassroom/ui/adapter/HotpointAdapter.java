/*
 * Shows each hot point as a TextView of up to two lines, with its time formatted by TimeUtil
 * followed by its description, and reports the tapped position to the listener passed to the
 * constructor. The list is kept by reference, and a null list yields no items.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmemex.netclassroom.entity.HotpointListBean;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;
import cn.selmemex.netclassroom.utils.log.TimeUtil;

import java.util.List;

/**
 * 播放页横排的热点：每项显示时间和描述，点击时报告位置
 */
public class HotpointAdapter extends RecyclerView.Adapter<HotpointAdapter.ViewHolder> {
    private List<HotpointListBean> mList;
    private Context mContext;
    private OnRecyclerItemClickListener onItemClickListener;

    public HotpointAdapter(List<HotpointListBean> mList, Context mContext, OnRecyclerItemClickListener onItemClickListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // 8 dp of padding in pixels, e.g. 16 px at density 2.0.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setMaxLines(2);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A hot point at 90 seconds becomes 90000 milliseconds for TimeUtil.stringForTime below.
        // Joining the Spanned from Html.fromHtml with + turns it into plain text, so tags and
        // entities are resolved but styling is dropped.
        HotpointListBean bean = mList.get(position);
        // 热点时间以秒为单位
        holder.textView.setText(TimeUtil.stringForTime(bean.getHotPointTime() * 1000) + " "
                + Html.fromHtml(bean.getDescription()));
        // Set on every bind because holders are reused, so the click reports the new position, not
        // the one from an earlier bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing a null listener to the constructor turns taps off.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
