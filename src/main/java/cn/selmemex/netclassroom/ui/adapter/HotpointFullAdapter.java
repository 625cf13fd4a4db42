/*
 * Shows a list of HotpointListBean items as rows with an HTML description and a formatted time,
 * built on the refresh library's BaseRecyclerAdapter. The constructor keeps the list and the click
 * listener. onCreateViewHolder inflates item_hotpoint_full with bound views, and onBindViewHolder
 * fills them from mList by position. getAdapterItemCount reports the list size, and a tap on a row
 * passes that row's bind-time position to the OnRecyclerItemClickListener.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.HotpointListBean;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;
import cn.selmemex.netclassroom.utils.log.TimeUtil;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class HotpointFullAdapter extends BaseRecyclerAdapter<HotpointFullAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<HotpointListBean> mList;
    private Context mContext;
    private OnRecyclerItemClickListener onItemClickListener;
    public HotpointFullAdapter(List<HotpointListBean> mList, Context mContext, OnRecyclerItemClickListener onItemClickListener){
        this.mList = mList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public HotpointFullAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with attachToRoot false uses the parent's layout params but leaves adding the
        // row to the RecyclerView.
        View view = inflater.inflate(R.layout.item_hotpoint_full, parent, false);
        ViewHolder holder = new ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(HotpointFullAdapter.ViewHolder holder, final int position, boolean isItem) {
        HotpointListBean bean = mList.get(position);
        // Html.fromHtml turns the markup in the description into styled text.
        holder.hotpointContentTv.setText(Html.fromHtml(bean.getDescription()));
        // The time is multiplied by 1000 before formatting, so a value of 90 reaches
        // TimeUtil.stringForTime as 90000.
        holder.hotpointTimeTv.setText(TimeUtil.stringForTime(bean.getHotPointTime()*1000));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, so no rows are shown.
        return mList==null?0:mList.size();
    }

    @Override
    public HotpointFullAdapter.ViewHolder getViewHolder(View view) {
        // Holders made here skip ButterKnife binding, so their text fields stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row shares view type 0.
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.hotpoint_content_tv)
        TextView hotpointContentTv;
        @BindView(R.id.hotpoint_time_tv)
        TextView hotpointTimeTv;
        /**
         * Views are bound only when isItem is true; onCreateViewHolder passes true and
         * getViewHolder passes false.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if(isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
