/*
 * RecyclerView adapter for a list of playback speeds in which the last entry is drawn as a close
 * item and any entry marked selected gets the highlight color and the selected mark. A tap on any
 * row, the close row included, passes its position to the OnRecyclerItemClickListener. The adapter
 * never changes isSelected itself, so what it shows as selected comes only from the beans.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.VideoSpeedBean;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class VideoSpeedAdapter extends BaseRecyclerAdapter<VideoSpeedAdapter.ViewHolder> {

    private List<VideoSpeedBean> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private OnRecyclerItemClickListener onItemClickListener;

    public VideoSpeedAdapter(List<VideoSpeedBean> list, Context context, OnRecyclerItemClickListener listener) {
        mList = list;
        mContext = context;
        onItemClickListener = listener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new ViewHolder(inflater.inflate(R.layout.item_video_speed, parent, false), true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        VideoSpeedBean bean = mList.get(position);
        // The last position shows the close text in place of a name: with 5 entries positions 0 to
        // 3 show speed names and position 4 shows close.
        if (position==mList.size()-1){
            holder.speedCloseTv.setVisibility(View.VISIBLE);
            holder.speedNameTv.setVisibility(View.GONE);
        }else{
            holder.speedCloseTv.setVisibility(View.GONE);
            holder.speedNameTv.setVisibility(View.VISIBLE);
            holder.speedNameTv.setText(bean.getSpeedName());
        }
        // Both branches set color and mark because holders are reused; on the close row the name
        // is hidden, so only the mark shows selection.
        if (bean.isSelected()){
            holder.speedNameTv.setTextColor(Color.parseColor("#22a888"));
            holder.speedSelectedLogo.setVisibility(View.VISIBLE);
        }else{
            holder.speedNameTv.setTextColor(Color.parseColor("#3b3b3b"));
            holder.speedSelectedLogo.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Passes false, so ButterKnife.bind is skipped and the view fields stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView speedNameTv;
        TextView speedCloseTv;
        ImageView speedSelectedLogo;

        public ViewHolder(final View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
