/*
 * Lists students who submitted homework, one row per SubmitstulistBean, with clicks going to
 * HomeworkStuPopupWindow's listener by position. Each row shows the student's name. Once the work
 * is marked, it also shows either the total score or a correct-answer percentage, depending on
 * needScore. The row at selectIndex gets a pale highlight.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.SubmitstulistBean;
import cn.selmemex.netclassroom.ui.popupwindow.HomeworkStuPopupWindow;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class HomeworkStuPopAdapter extends BaseRecyclerAdapter<HomeworkStuPopAdapter.ViewHolder> {
    private Context mContext;
    private List<SubmitstulistBean> mList;
    private LayoutInflater inflater;
    private HomeworkStuPopupWindow.OnHomeworkStuPopListener onHomeworkStuPopListener;
    /**
     * Index of the highlighted row, fixed when the adapter is built.
     */
    private int selectIndex;
    /**
     * true shows the total score of marked work; false shows the share of correct answers.
     */
    private boolean needScore;

    public HomeworkStuPopAdapter(List<SubmitstulistBean> mList,
                                 int selectIndex,
                                 boolean needScore,
                                 Context mContext,
                                 HomeworkStuPopupWindow.OnHomeworkStuPopListener onHomeworkStuPopListener) {
        this.mList = mList;
        this.selectIndex = selectIndex;
        this.mContext = mContext;
        this.onHomeworkStuPopListener = onHomeworkStuPopListener;
        this.needScore = needScore;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new ViewHolder(inflater.inflate(R.layout.item_homework_stu_pop, parent, false), true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        SubmitstulistBean bean = mList.get(position);
        if (bean != null) {
            holder.stuNameTv.setText(bean.getUname());

            // Unmarked work shows a blank label and value; both are set explicitly because rows
            // are reused.
            if (!bean.isIsmarked()) {
                holder.scoreInsTv.setText("");
                holder.scoreTv.setText("");
            } else {
                if (needScore) {
                    holder.scoreInsTv.setText("总分：");
                    holder.scoreTv.setText(bean.getScore() + "");
                } else {
                    // A zero question count would divide by zero, so the percentage is left blank.
                    // Multiplying before the integer division keeps precision: 7 correct out of 9
                    // gives 700 / 9 = 77, shown as 77%.
                    if(bean.getAllquestionCount()>0) {
                        holder.scoreInsTv.setText("正确率：");
                        holder.scoreTv.setText(bean.getCorrectCount() * 100 / bean.getAllquestionCount() + "%");
                    } else {
                        holder.scoreInsTv.setText("");
                        holder.scoreTv.setText("");
                    }
                }
            }
        }
        // Both branches set a color so a reused row never keeps an earlier highlight.
        if (selectIndex == position) {
            holder.itemParentRl.setBackgroundColor(Color.parseColor("#e5fbf7"));
        } else {
            holder.itemParentRl.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHomeworkStuPopListener != null) {
                    onHomeworkStuPopListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView stuNameTv;
        TextView scoreInsTv;
        TextView scoreTv;
        RelativeLayout itemParentRl;

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
