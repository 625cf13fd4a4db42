/*
 * Lists subjective questions as rows that show a question number and a scoring icon, built on
 * BaseRecyclerAdapter. onCreateViewHolder inflates item_mark_subject with bound views.
 * onBindViewHolder reads the SubjectiveQuestionListBean at the position and picks the icon and
 * background from its StusubquesionlistBean. getAdapterItemCount gives the list size, or 0 for a
 * null list, and a tap reports the row's bind-time position to the OnRecyclerItemClickListener.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.StusubquesionlistBean;
import cn.selmemex.netclassroom.entity.SubjectiveQuestionListBean;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class MarkSubjectAdapter extends BaseRecyclerAdapter<MarkSubjectAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<SubjectiveQuestionListBean> mList;
    private Context mContext;
    private OnRecyclerItemClickListener onItemClick;
    public MarkSubjectAdapter(List<SubjectiveQuestionListBean> mList, Context mContext, OnRecyclerItemClickListener onItemClick){
        this.mList = mList;
        this.mContext = mContext;
        this.onItemClick = onItemClick;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public MarkSubjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater.inflate(R.layout.item_mark_subject, parent, false);
        ViewHolder holder = new ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(MarkSubjectAdapter.ViewHolder holder, final int position, boolean isItem) {
        SubjectiveQuestionListBean bean = mList.get(position);
        // A null bean leaves the row's text and icon as they were before this bind; a null student
        // entry clears the icon and its background.
        if(bean!=null){
            // Appending an empty string turns the sequence into text, so setText gets a
            // CharSequence and not an int, which its int overload would treat as a resource id.
            holder.questSeqTv.setText(bean.getSeq()+"");
            StusubquesionlistBean stusubquesionlistBean = bean.getStusubquesionlistBean();
            if(stusubquesionlistBean!=null){
                // A flag of 1 gets the right-answer background and one of two icons; any other
                // flag value, 0 included, gets the wrong-answer background and icon.
                if(stusubquesionlistBean.getFlag()==1){
                    holder.scoreValueIv.setBackgroundResource(R.drawable.score_right_bg_shape);
                    // Marked answers show score_right_commit and unmarked ones show score_right.
                    if(stusubquesionlistBean.isIsmarked()){
                        holder.scoreValueIv.setImageResource(R.mipmap.score_right_commit);
                    }else{
                        holder.scoreValueIv.setImageResource(R.mipmap.score_right);
                    }
                }else{
                    holder.scoreValueIv.setBackgroundResource(R.drawable.score_wrong_bg_shape);
                    holder.scoreValueIv.setImageResource(R.mipmap.score_wrong);
                }
            }else{
                // Resource id 0 removes the background and a null drawable removes the image, so a
                // recycled row does not keep the previous question's icon.
                holder.scoreValueIv.setBackgroundResource(0);
                holder.scoreValueIv.setImageDrawable(null);
            }
        }
        // The listener is set even when the bean is null, so every row stays clickable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick!=null){
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public MarkSubjectAdapter.ViewHolder getViewHolder(View view) {
        // Holders from here are not bound by ButterKnife, so questSeqTv and scoreValueIv stay
        // null.
        return new ViewHolder(view, false);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All rows use the same view type.
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.quest_seq_tv)
        TextView questSeqTv;
        @BindView(R.id.score_value_iv)
        ImageView scoreValueIv;
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if(isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
