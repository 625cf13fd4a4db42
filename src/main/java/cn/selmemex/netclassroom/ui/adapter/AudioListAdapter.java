/*
 * Shows a list of audio entries, each row with an icon, a name and a formatted duration, and marks
 * the selected entry with its own color and icon. Rows are inflated from item_audio_list and bound
 * through ButterKnife. A row click reports its position to the OnRecyclerItemClickListener given
 * in the constructor.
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
import cn.selmemex.netclassroom.entity.TeacherListeningRet;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.kk.taurus.playerbase.utils.TimeUtil;

import java.util.List;

/**
 * 音频列表适配器
 */

public class AudioListAdapter extends BaseRecyclerAdapter<AudioListAdapter.ViewHolder> {

    private List<TeacherListeningRet.LivevideoPlanListEningBean> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private OnRecyclerItemClickListener onItemClickListener;

    public AudioListAdapter(List<TeacherListeningRet.LivevideoPlanListEningBean> mList, Context mContext, OnRecyclerItemClickListener onItemClickListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater.inflate(R.layout.item_audio_list, parent, false);
        // Passing true makes the holder run ButterKnife binding; holders from getViewHolder pass
        // false and keep null view fields.
        return new ViewHolder(view, true);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        TeacherListeningRet.LivevideoPlanListEningBean bean = mList.get(position);
        // Every visibility is set on each bind, so a recycled holder never keeps a state left from
        // another row.
        holder.speedCloseTv.setVisibility(View.GONE);
        holder.audioLogoIv.setVisibility(View.VISIBLE);
        holder.audioDurationTv.setVisibility(View.VISIBLE);
        int timeSeconds = bean.getDuration();
        // getDuration is in seconds while TimeUtil is given milliseconds; for example, 90 s is
        // passed as 90000 both for choosing the format and as the value.
        holder.audioDurationTv.setText(TimeUtil.getTime(TimeUtil.getFormat(timeSeconds * 1000), timeSeconds * 1000));
        holder.audioNameTv.setVisibility(View.VISIBLE);
        holder.audioNameTv.setText(bean.getLivevideoplanlisteningname());

        // Selected rows get the green text and the audio_selected icon; the others are set back to
        // dark gray and audio_unselect, which recycled rows need.
        if (bean.isSelected()) {
            holder.audioNameTv.setTextColor(Color.parseColor("#22a888"));
            holder.audioLogoIv.setImageResource(R.mipmap.audio_selected);
        } else {
            holder.audioNameTv.setTextColor(Color.parseColor("#3b3b3b"));
            holder.audioLogoIv.setImageResource(R.mipmap.audio_unselect);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is the value captured at bind time, not read when the click
                    // happens.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView audioLogoIv;
        TextView audioNameTv;
        TextView audioDurationTv;
        TextView speedCloseTv;

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if(isItem) {
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
