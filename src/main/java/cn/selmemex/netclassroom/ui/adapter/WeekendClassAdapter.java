/*
 * Feeds a list of training-subject entries into a RecyclerView through the refresh library's
 * BaseRecyclerAdapter. Each row inflates one item layout and shows the cover image through Glide,
 * the name, and the start and last-update dates rewritten from dashes to dots. A tap reports the
 * row position to an OnItemClickListener. The list is kept by reference as passed in, so the row
 * count and contents follow the caller's list at bind time.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.TrainsubjectListRet;
import cn.selmemex.netclassroom.utils.DateUtil;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeekendClassAdapter extends BaseRecyclerAdapter<WeekendClassAdapter.ViewHolder> {
    private List<TrainsubjectListRet.TrainsubjectinfolistBean> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    /**
     * The listener may be null, and clicks are then ignored. The inflater is built once from the
     * context and reused for every row.
     */
    public WeekendClassAdapter(List<TrainsubjectListRet.TrainsubjectinfolistBean> mList, Context mContext, OnItemClickListener onItemClickListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = inflater.inflate(R.layout.item_class_center, parent, false);
        // Passing isItem as true makes the holder run its Butter Knife binding, so every view
        // field is filled.
        return new ViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        TrainsubjectListRet.TrainsubjectinfolistBean trainsubjectinfolistBean = mList.get(position);
        Glide.with(mContext).load(trainsubjectinfolistBean.getCoverimgurl()).into(holder.scheduleLogoIv);
        holder.scheduleNameTv.setText(trainsubjectinfolistBean.getName());
        // The label is set on every bind. The value next to it is cleared when the field is
        // empty.
        holder.scheduleNumInsTv.setText("开始日期：");
        // The text is parsed with the pattern yyyy-MM-dd and written back with yyyy.MM.dd.
        // TextUtils.isEmpty catches null and empty values, so DateUtil is skipped for them.
        if (!TextUtils.isEmpty(trainsubjectinfolistBean.getStartDate())) {
            Date date = DateUtil.StrToDate(trainsubjectinfolistBean.getStartDate(), "yyyy-MM-dd");
            String format_yyyy_MM_dd = DateUtil.dateToString(date, new SimpleDateFormat("yyyy.MM.dd"));
            holder.scheduleNumTv.setText(format_yyyy_MM_dd);
        } else {
            // Rows are recycled, so the value has to be cleared explicitly. Otherwise a row with
            // no date would keep the date of the entry it showed before.
            holder.scheduleNumTv.setText("");
        }
        holder.scheduleEnddateInsTv.setText("最近更新：");
        if (!TextUtils.isEmpty(trainsubjectinfolistBean.getLastUpdateDate())) {
            Date date = DateUtil.StrToDate(trainsubjectinfolistBean.getLastUpdateDate(), "yyyy-MM-dd");
            String format_yyyy_MM_dd = DateUtil.dateToString(date, new SimpleDateFormat("yyyy.MM.dd"));
            holder.scheduleEnddateTv.setText(format_yyyy_MM_dd);
        } else {
            holder.scheduleEnddateTv.setText("");
        }
        // A new listener is set on every bind and captures this bind's position. The adapter field
        // is read at click time, so a listener supplied later through setOnItemClickListener still
        // gets clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Views handed over by the base adapter are wrapped without binding, so their view fields
        // stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public int getAdapterItemViewType(int i) {
        // Every row has the same type, which matches the single layout inflated above.
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView scheduleLogoIv;
        TextView scheduleNameTv;
        TextView scheduleNumInsTv;
        TextView scheduleNumTv;
        TextView scheduleEnddateInsTv;
        TextView scheduleEnddateTv;
        public int position;

        public ViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
