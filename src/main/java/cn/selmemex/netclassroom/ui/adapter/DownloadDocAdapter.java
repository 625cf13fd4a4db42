/*
 * Lists downloaded documents in a RecyclerView through the refresh library's BaseRecyclerAdapter,
 * with one item_download_doc row per DownloadInfoBean. Each bind fills in the name, the time and
 * the size. The size shows only when the local file under the current user's download folder
 * matches the length stored in preferences. At most one row is expanded at a time:
 * selectedPosition marks it, and a row click toggles it and redraws every row. The expanded row
 * offers open, share and delete actions, each reporting its position to OnItemClickListener.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.DownloadInfoBean;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.DiskUtils;
import cn.selmemex.netclassroom.utils.PreferencesUtil;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.io.File;
import java.util.List;

public class DownloadDocAdapter extends BaseRecyclerAdapter<DownloadDocAdapter.ViewHolder> {
    private Context mContext;
    private List<DownloadInfoBean> mList;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is expanded; any other value is a list index.
     */
    private int selectedPosition = -1;

    public DownloadDocAdapter(List<DownloadInfoBean> mList,
                              Context mContext,
                              OnItemClickListener onItemClickListener,
                              int selectedPosition) {
        this.mList = mList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.selectedPosition = selectedPosition;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Passing true makes ButterKnife bind the holder's fields; inflating against parent
        // without attaching keeps the row's layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_download_doc, parent, false), true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        // Only the first row hides its top spacer, so rows are separated but there is no gap above
        // the list.
        if (position == 0) {
            holder.itemSpaceV.setVisibility(View.GONE);
        } else {
            holder.itemSpaceV.setVisibility(View.VISIBLE);
        }
        DownloadInfoBean downloadInfoBean = mList.get(position);

        // Homework downloads are titled with resourcedesc2 and the download name joined by a dash,
        // e.g. "Unit 3-answers.pdf"; every other type shows the name alone.
        if (!TextUtils.isEmpty(downloadInfoBean.getResourcetype()) &&
                "HOMEWORK".equals(downloadInfoBean.getResourcetype())) {
            holder.docNameTv.setText(downloadInfoBean.getResourcedesc2() + "-" + downloadInfoBean.getDownloadname());
        } else {
            holder.docNameTv.setText(downloadInfoBean.getDownloadname());
        }

        holder.docDownloadTimeTv.setText(downloadInfoBean.getDownloaddatetime());

        // Binding creates the user's download folder if it is absent; the path is DOWNLOAD_PATH, a
        // slash and the logged-in user's id, so App.user must already be set.
        File userDir = new File(DiskUtils.DOWNLOAD_PATH
                + "/" + App.user.getUserid());
        if (!userDir.exists()) {
            userDir.mkdirs();
        }
        String fileName = CustomUtil.getFileNameHasExtension(downloadInfoBean.getResourceurl());
        File file = new File(DiskUtils.DOWNLOAD_PATH + "/"
                + App.user.getUserid(), fileName);
        // Expected byte length recorded under the file name; -1 is treated as having no recorded
        // length.
        long length = PreferencesUtil.getLong(mContext, fileName);

        // A size shows only when a length was recorded and the file exists as a regular file of
        // exactly that length; a partial or missing download shows zero. A positive size on the
        // bean is preferred over the file's own length.
        if ((length != -1) && (file.length() == length) && file.exists() && file.isFile()) {
            if (downloadInfoBean.getResourcesize() > 0) {
                holder.docDownloadSizeTv.setText(Formatter.formatFileSize(mContext, downloadInfoBean.getResourcesize()));
            } else {
                holder.docDownloadSizeTv.setText(Formatter.formatFileSize(mContext, file.length()));
            }
        } else {
            holder.docDownloadSizeTv.setText(Formatter.formatFileSize(mContext, 0));
        }

        // After notifyDataSetChanged every row is bound again, and this check collapses all rows
        // except the selected one.
        if (selectedPosition == position) {
            holder.docLineV.setVisibility(View.VISIBLE);
            holder.docOperateLl.setVisibility(View.VISIBLE);
        } else {
            holder.docLineV.setVisibility(View.GONE);
            holder.docOperateLl.setVisibility(View.GONE);
        }

        // position is the value at bind time: clicking the expanded row collapses it to -1, and
        // clicking another row moves the expansion there. The full refresh then rebinds every row
        // so the old one closes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                notifyDataSetChanged();

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        holder.docOpenRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onOpenClick(position);
                }
            }
        });

        holder.docShareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onShareClick(position);
                }
            }
        });

        holder.docDeleteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteClick(position);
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
        // Holders created here skip ButterKnife binding, so their view fields stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View itemSpaceV;
        TextView docNameTv;
        TextView docDownloadTimeTv;
        TextView docDownloadSizeTv;
        View docLineV;
        LinearLayout docOpenRl;
        LinearLayout docShareRl;
        LinearLayout docDeleteRl;
        LinearLayout docOperateLl;

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Only changes the field; the rows show the new selection the next time they are bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onOpenClick(int position);

        void onShareClick(int position);

        void onDeleteClick(int position);
    }
}
