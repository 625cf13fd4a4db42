/*
 * Shows a list of strings as HTML-formatted text, one item_exam_blank row each, through the
 * refresh library's BaseRecyclerAdapter. Clicks on a row are reported by position to an
 * OnRecyclerItemClickListener.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.interfac.OnRecyclerItemClickListener;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class ExamBlankAdapter extends BaseRecyclerAdapter<ExamBlankAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;
    private OnRecyclerItemClickListener onItemClickListener;

    public ExamBlankAdapter(List<String> mList,
                                Context mContext,
                                OnRecyclerItemClickListener onItemClickListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new ViewHolder(inflater.inflate(R.layout.item_exam_blank, parent, false), true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        String content = mList.get(position);
        //解析HTML内容
        holder.blankContentTv.setText(Html.fromHtml(content));

        // The listener gets the position captured at bind time; with a null listener, clicks do
        // nothing.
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
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders created here are not bound by ButterKnife, so their blankContentTv stays null.
        return new ViewHolder(view, false);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView blankContentTv;

        /**
         * isItem decides whether ButterKnife fills the fields from itemView; only holders from
         * onCreateViewHolder pass true.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
