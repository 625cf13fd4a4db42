/*
 * Shows schedule groups as sections. Each UsersScheduleGroup gives a header with its date and one
 * row per LpinfolistBean in its lpinfolist, and no section has a footer. The section base class
 * asks for the counts, then creates and binds headers and items, passing a section index and a
 * position inside that section. Rows show an index starting at 1, a video icon that is grey when
 * isComplete is set, the title with the course name drawn through ImageSpanWithText, and a
 * start-end time. A tap sends the section and position to OnItemClickListener.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.LpinfolistBean;
import cn.selmemex.netclassroom.entity.UsersScheduleGroup;
import cn.selmemex.netclassroom.ui.view.ImageSpanWithText;
import cn.selmemex.netclassroom.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyClassAdapter extends SectionedRecyclerViewAdapter<MyClassAdapter.HeaderHolder
        ,MyClassAdapter.MyClassHolder, RecyclerView.ViewHolder>{
    private LayoutInflater inflater;
    private List<UsersScheduleGroup> list;
    private Context mContext;
    /**
     * Set once in the constructor; when true, every row shows the grey icon variant.
     */
    private boolean isComplete = false;
    private OnItemClickListener onItemClickListener;
    public MyClassAdapter(List<UsersScheduleGroup> list, Context mContext, OnItemClickListener onItemClickListener, boolean isComplete){
        this.list = list;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.isComplete = isComplete;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    protected int getSectionCount() {
        // A null or empty list gives no sections; otherwise there is one section per group.
        return list==null||list.isEmpty()?0:list.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        List<LpinfolistBean> lpinfolist = list.get(section).getLpinfolist();
        // A group whose lpinfolist is null or empty shows a header with no rows under it.
        return lpinfolist==null||lpinfolist.isEmpty()?0:lpinfolist.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_myclass_header, parent, false);
        HeaderHolder headerHolder = new HeaderHolder(view, true);
        return headerHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // hasFooterInSection turns footers off, and this method returns no holder.
        return null;
    }

    @Override
    protected MyClassHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_myclass_content, parent, false);
        MyClassHolder classHolder = new MyClassHolder(view, true);
        return classHolder;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final HeaderHolder holder, final int section) {
        holder.headerDateTv.setText(list.get(section).getDate());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(MyClassHolder holder, final int section, final int position) {
        LpinfolistBean bean = list.get(section).getLpinfolist().get(position);
        // position counts from 0 inside the section, so each section's first row shows 1; the
        // string form keeps setText from reading the int as a resource id.
        holder.indexTv.setText((position+1)+"");
        if(isComplete){
            holder.videoLogoIv.setImageResource(R.mipmap.video_logo_gray);
        }else{
            holder.videoLogoIv.setImageResource(R.mipmap.video_logo);
        }
        // The course name is appended last so that the span can cover exactly that suffix.
        String videoTitle = bean.getLvname() + bean.getDcoursename();
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.gray_no_solid);
        SpannableString spannableString = new SpannableString(videoTitle);
        //设置Drawable
        ImageSpanWithText imageSpan=new ImageSpanWithText(drawable,holder.videoTitleTv,10,
                Color.argb(255, 173, 169, 164));
        // With lvname "Math" and dcoursename "Ch1", videoTitle is "MathCh1", 7 chars, so the span
        // runs from 7-3=4 to 7; the EXCLUSIVE_EXCLUSIVE flag keeps text inserted at either edge
        // out of the span.
        spannableString.setSpan(imageSpan,videoTitle.length()-bean.getDcoursename().length(),
                videoTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.videoTitleTv.setText(spannableString);
        // The start and end strings are passed to DateUtil with the full yyyy-MM-dd HH:mm:ss
        // pattern and re-formatted as HH:mm, so times of 08:30:00 and 09:15:00 show as
        // 08:30-09:15.
        String startDate = DateUtil.dateToString(
                DateUtil.StrToDate(bean.getStartdate(), "yyyy-MM-dd HH:mm:ss")
                ,new SimpleDateFormat("HH:mm"));
        String endDate = DateUtil.dateToString(
                DateUtil.StrToDate(bean.getEnddate(), "yyyy-MM-dd HH:mm:ss")
                ,new SimpleDateFormat("HH:mm"));
        holder.videoTimeTv.setText(startDate+"-"+endDate);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // Both indices are the values captured when this row was bound.
                    onItemClickListener.onItemClick(section,position);
                }
            }
        });
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.header_date_tv)
        TextView headerDateTv;
        /**
         * Views are bound only when isItem is true; onCreateSectionHeaderViewHolder passes true.
         */
        public HeaderHolder(View itemView, boolean isItem) {
            super(itemView);
            if(isItem){
                ButterKnife.bind(this, itemView);
            }
        }
    }
    public static class MyClassHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.index_tv)
        TextView indexTv;
        @BindView(R.id.video_logo_iv)
        ImageView videoLogoIv;
        @BindView(R.id.video_title_tv)
        TextView videoTitleTv;
        @BindView(R.id.video_time_tv)
        TextView videoTimeTv;
        /**
         * As with HeaderHolder, ButterKnife binds the views only when isItem is true, and
         * onCreateItemViewHolder passes true.
         */
        public MyClassHolder(View itemView, boolean isItem) {
            super(itemView);
            if(isItem){
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Receives the section index and the row's position inside that section, not a flat adapter
     * position.
     */
    public interface OnItemClickListener{
        void onItemClick(int section, int position);
    }
}
