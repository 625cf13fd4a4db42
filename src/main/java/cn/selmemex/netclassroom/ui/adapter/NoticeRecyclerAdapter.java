/*
 * Shows notices in a RecyclerView with one item layout, and ButterKnife binds each holder's
 * fields. onBindViewHolder numbers notices counting down from the list size, shows only the hour
 * and minute of the publish time, and fills a picture grid whose taps open GalleryActivity. A tap
 * on the whole row passes its position to the OnItemClickListener, which the setter can replace
 * later.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.GalleryActivity;
import cn.selmemex.netclassroom.activity.VoteCommPicAdapter;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.ui.view.MarqueeTextView;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.utils.DateUtil;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeRecyclerAdapter extends BaseRecyclerAdapter<NoticeRecyclerAdapter.ViewHolder> {
    private List<NewestnoticeBean> mList;
    private BaseActivity mContext;
    private LayoutInflater inflater;
    /**
     * May be null, in which case row taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public NoticeRecyclerAdapter(List<NewestnoticeBean> mList, BaseActivity mContext,
                              OnItemClickListener onItemClickListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Views supplied by the base adapter get a holder with isItem false, which leaves every field
     * null.
     */
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // All rows use the notice layout, and the view type is always 0.
        return new ViewHolder(inflater.inflate(R.layout.item_video_notice, parent, false), true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        NewestnoticeBean newestnotice = mList.get(position);
        if (newestnotice != null) {

            // With 3 notices, positions 0, 1 and 2 read 公告3, 公告2 and 公告1.
            holder.noticeTitleTv.setText("公告" + (mList.size() - position));
            Date startDate = DateUtil.StrToDate(newestnotice.getPublishdate(), "yyyy-MM-dd HH:mm:ss");
            // Only hours and minutes are kept, so a publish time ending 09:05:30 shows 09:05.
            String timeStr = DateUtil.dateToString(startDate, new SimpleDateFormat("HH:mm"));
            holder.noticeTimeTv.setText(timeStr);
            // Content is set even when it is empty, and this method never changes the view's
            // visibility.
            holder.noticeContentTv.setText(newestnotice.getContent());

            if (newestnotice.getPicurllist()!= null && newestnotice.getPicurllist().size() > 0) {
                holder.picGv.setVisibility(View.VISIBLE);
                // Four pictures are laid out two per row. Other counts use three per row.
                if(newestnotice.getPicurllist().size()==4){
                    holder.picGv.setNumColumns(2);
                }else{
                    holder.picGv.setNumColumns(3);
                }
                // The URLs become UploadFileInfo items for the picture adapter. A fresh adapter
                // and listener replace the old ones on every bind.
                final List<UploadFileInfo> picList = new ArrayList<>();
                for (int j = 0, size = newestnotice.getPicurllist().size(); j < size; j++) {
                    UploadFileInfo uploadFileInfo = new UploadFileInfo();
                    uploadFileInfo.setOssfileurl(newestnotice.getPicurllist().get(j));
                    picList.add(uploadFileInfo);
                }
                VoteCommPicAdapter voteCommPicAdapter = new VoteCommPicAdapter(mContext, picList, false, null);
                holder.picGv.setAdapter(voteCommPicAdapter);

                // Inside this listener, position is the tapped picture's index, not the notice's
                // position.
                holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ArrayList<Object> dataList = new ArrayList<Object>();// 初始化要查看的图片列表
                        if (picList != null && picList.size() > 0) {
                            for (UploadFileInfo item : picList) {
                                dataList.add(UploadFileInfo.toImageItem(item));
                            }
                        }

                        // An index equal to the picture count only logs. Otherwise the gallery
                        // starts with the converted list, the string 1 and the tapped index under
                        // the keys selected_pic, position and ID.
                        if (position == dataList.size()) {
                            Log.i("ddddddd", "----------");
                        } else {
                            // 大图片浏览
                            Intent intent = new Intent(mContext, GalleryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("selected_pic", dataList);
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

        // Set again on every bind, so a recycled holder reports the position it was last bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list means no rows.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notice_title_tv)
        TextView noticeTitleTv;
        @BindView(R.id.notice_time_tv)
        TextView noticeTimeTv;
        @BindView(R.id.notice_content_tv)
        MarqueeTextView noticeContentTv;
        @BindView(R.id.pic_gv)
        SubGridView picGv;

        /**
         * Fields are bound only for holders from onCreateViewHolder, which passes true.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem)
                ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Replaces the listener given to the constructor. Rows read the field when tapped, so the
     * change also applies to rows already shown.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
