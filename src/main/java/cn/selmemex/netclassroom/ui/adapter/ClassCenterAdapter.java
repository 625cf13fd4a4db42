/*
 * Shows a list of LivevideoinfolistBean entries, each row with an image loaded by Glide, a name, a
 * lesson count and, in some cases, a start date. Rows are inflated from item_class_center and
 * bound with ButterKnife. Clicks report the row position to an OnItemClickListener that the
 * constructor or setOnItemClickListener supplies.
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
import cn.selmemex.netclassroom.entity.LivevideoinfolistBean;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

public class ClassCenterAdapter extends BaseRecyclerAdapter<ClassCenterAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private List<LivevideoinfolistBean> mList;
    private OnItemClickListener onItemClickListener;

    public ClassCenterAdapter(List<LivevideoinfolistBean> mList, Context mContext, OnItemClickListener onItemClickListener) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mList = mList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater.inflate(R.layout.item_class_center, parent, false);
        // Passing true binds the view fields; getViewHolder passes false, which leaves them null.
        return new ViewHolder(view, true);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {

        LivevideoinfolistBean bean = mList.get(position);
        // Glide loads the image URL into the logo view asynchronously.
        Glide.with(mContext).load(bean.getImgurl()).into(holder.scheduleLogoIv);
        holder.scheduleNameTv.setText(bean.getName());
        // The count is followed by the character 节; for example, 12 gives "12节".
        holder.scheduleNumTv.setText(bean.getLivevideoplancount() + "节");
        // The date view is set only when a close date exists and the type is not "SCHAPPEND". It
        // then shows the start date; otherwise it is cleared.
        holder.scheduleEnddateTv.setText("");
        // The text is cleared just before this, so a recycled row never shows an old date when the
        // conditions fail; for example, a close date with type "SCHAPPEND" leaves it blank.
        if (!TextUtils.isEmpty(bean.getClosedate())) {
            if (TextUtils.isEmpty(bean.getLivevideotype()) || !"SCHAPPEND".equals(bean.getLivevideotype())) {
                holder.scheduleEnddateTv.setText(bean.getStartdate());
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Reports the position captured when the row was bound.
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

    /**
     * Rows already bound read this field at click time, so they use the new listener too.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public int position;
        ImageView scheduleLogoIv;
        TextView scheduleNameTv;
        TextView scheduleNumTv;
        TextView scheduleEnddateTv;

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
