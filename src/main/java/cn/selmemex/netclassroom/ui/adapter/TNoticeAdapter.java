/*
 * RecyclerView adapter on BaseRecyclerAdapter for the notice list: it numbers each notice from the
 * end of the list, shows its date, its text only when present, and its pictures in a grid. Tapping
 * a picture opens GalleryActivity with all pictures of that notice; tapping the row, the modify
 * button or the delete button passes the bound position to the OnItemClickListener. Holders made
 * by onCreateViewHolder get their views through ButterKnife, while those from getViewHolder do
 * not.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.GalleryActivity;
import cn.selmemex.netclassroom.activity.VoteCommPicAdapter;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.ui.view.SubGridView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TNoticeAdapter extends BaseRecyclerAdapter<TNoticeAdapter.ViewHolder> {

    private List<NewestnoticeBean> mList;
    private BaseActivity mContext;
    /**
     * Built once from the context in the constructor and reused by every onCreateViewHolder.
     */
    private LayoutInflater inflater;

    private OnItemClickListener onItemClickListener;

    public TNoticeAdapter(List<NewestnoticeBean> list, BaseActivity context, OnItemClickListener onItemClickListener) {
        mList = list;
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against parent without attaching it, so the row keeps its layout params; true
        // makes the holder bind its views.
        return new ViewHolder(inflater.inflate(R.layout.t_item_notice, parent, false), true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        NewestnoticeBean bean = mList.get(position);
        if (bean != null) {
            // Numbers count down from the list size: with 5 notices position 0 reads 公告5 and
            // position 4 reads 公告1.
            holder.noticeTitleTv.setText("公告" + (mList.size() - position));
            holder.noticeTimeTv.setText(bean.getPublishdate());
            // Empty or null content hides the text view, and the else branch shows it again
            // because holders are reused.
            if (TextUtils.isEmpty(bean.getContent())) {
                holder.noticeContentTv.setVisibility(View.GONE);
            } else {
                holder.noticeContentTv.setVisibility(View.VISIBLE);
                holder.noticeContentTv.setText(bean.getContent());
            }

            if (bean.getPicurllist() != null && bean.getPicurllist().size() > 0) {
                holder.picGv.setVisibility(View.VISIBLE);
                // Four pictures get a 2 by 2 grid; any other count uses three columns.
                if (bean.getPicurllist().size()==4)
                    holder.picGv.setNumColumns(2);
                else
                    holder.picGv.setNumColumns(3);
                // Each URL is wrapped in a new UploadFileInfo, the type VoteCommPicAdapter and
                // toImageItem take; the list is rebuilt on every bind.
                final List<UploadFileInfo> picList = new ArrayList<>();
                int size = bean.getPicurllist().size();
                for (int i = 0; i < size; i++) {
                    UploadFileInfo info = new UploadFileInfo();
                    info.setOssfileurl(bean.getPicurllist().get(i));
                    picList.add(info);
                }

                VoteCommPicAdapter adapter = new VoteCommPicAdapter(mContext, picList,false,null);
                holder.picGv.setAdapter(adapter);

                holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position here is the tapped picture's index, shadowing the notice
                        // position; all pictures are converted so the gallery opens the full set
                        // at that index.
                        ArrayList selecteds = new ArrayList<>();
                        if (picList != null && picList.size() > 0) {
                            for (UploadFileInfo info : picList) {
                                selecteds.add(UploadFileInfo.toImageItem(info));
                            }
                        }
                        // An index equal to the picture count only logs.
                        if (position == selecteds.size()) {
                            Log.i("ddddddd", "----------");
                        } else {
                            Intent intent = new Intent(mContext, GalleryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("selected_pic", selecteds);
                            bundle.putString("position", "1");
                            bundle.putInt("ID", position);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }else{
                holder.picGv.setVisibility(View.GONE);
            }
        }
        // These three listeners are set on every bound row, null bean or not, and capture this
        // bind's position; a notice that moves without being rebound reports its old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        holder.noticeModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onModifyClick(position);
                }
            }
        });

        holder.noticeDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onDeleteClick(position);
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
        // Passes false, so ButterKnife.bind is skipped and the view fields stay null;
        // onBindViewHolder dereferences them and so needs holders from onCreateViewHolder.
        return new ViewHolder(view, false);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView noticeTitleTv;
        TextView noticeTimeTv;
        TextView noticeContentTv;
        Button noticeDeleteBtn;
        Button noticeModifyBtn;
        SubGridView picGv;

        public ViewHolder(final View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Replaces the constructor's listener; the click handlers read the field at tap time, so rows
     * already bound use the new one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Each callback gets the notice's position in mList.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onModifyClick(int position);
        void onDeleteClick(int position);
    }
}
