/*
 * Fills a RecyclerView with a class schedule in which each entry is either a date header row or a
 * lesson row, and both kinds share one layout. onBindViewHolder uses the entry's livevideoplanid
 * to pick which section shows, builds a one-line summary of course, time, teacher and material
 * state, and attaches click handlers that pass the row position to the caller's
 * OnItemClickListener. The isComplete flag is fixed at construction and only switches the lesson
 * logo to its gray form.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.application.App;
import cn.selmemex.netclassroom.entity.LpinfolistBean;
import cn.selmemex.netclassroom.utils.DateUtil;
import cn.selmemex.netclassroom.utils.ToastUtil;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyClassListAdapter extends BaseRecyclerAdapter<MyClassListAdapter.ViewHolder> {
    /**
     * Entries shown in order. The adapter keeps the caller's list reference, so the caller must
     * notify the adapter after changing it.
     */
    private List<LpinfolistBean> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private boolean isComplete = false;

    /**
     * Receives row positions from taps on the row, the green material button and the audio
     * material button.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDownloadClick(int position);

        void onAudioClick(int position);
    }

    public MyClassListAdapter(List<LpinfolistBean> mList, Context mContext,
                              OnItemClickListener onItemClickListener,boolean isComplete) {
        this.mList = mList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.isComplete = isComplete;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Views handed in by the base adapter are wrapped with isItem false, so no fields are bound
     * and all of them stay null.
     */
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row inflates the same layout. It holds both the header and the lesson sections,
        // and visibility decides which one shows.
        return new ViewHolder(inflater.inflate(R.layout.item_class_list, parent, false), true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        LpinfolistBean lpinfolist = mList.get(position);

        // An id of -1 marks a date header entry. Only the header section shows, and the full
        // date-time text is reparsed and shown as two-digit month and day with the Chinese month
        // and day characters.
        if (lpinfolist.getLivevideoplanid() == -1) {
            holder.classContentLl.setVisibility(View.GONE);
            holder.classHeaderLl.setVisibility(View.VISIBLE);
            Date date = DateUtil.StrToDate(lpinfolist.getGroupDate(),
                    "yyyy-MM-dd HH:mm:ss");
            String time = DateUtil.dateToString(date,
                    new SimpleDateFormat("MM月dd日"));
            holder.headerDateTv.setText(time);
        } else {
            holder.classContentLl.setVisibility(View.VISIBLE);
            holder.classHeaderLl.setVisibility(View.GONE);

            holder.indexTv.setText(lpinfolist.getIndex() + "");

            // When isComplete is true, every lesson row gets the gray logo.
            if(isComplete){
                holder.videoLogoIv.setImageResource(R.mipmap.video_logo_gray);
            }else{
                holder.videoLogoIv.setImageResource(R.mipmap.video_logo);
            }


            // Material flag 1 shows the green download button, and flag 2 shows the gray one,
            // which only explains that materials are not open yet. Any other value hides the whole
            // material area.
            if (lpinfolist.getDocflag() == 1) {
                holder.videoDocRl.setVisibility(View.VISIBLE);
                holder.docDownloadGreenBtn.setVisibility(View.VISIBLE);
                holder.docDownloadGrayBtn.setVisibility(View.GONE);
            } else if (lpinfolist.getDocflag() == 2) {
                holder.videoDocRl.setVisibility(View.VISIBLE);
                holder.docDownloadGreenBtn.setVisibility(View.GONE);
                holder.docDownloadGrayBtn.setVisibility(View.VISIBLE);
            } else {
                holder.videoDocRl.setVisibility(View.GONE);
            }


            // The audio material area shows only for listening flag 1.
            if (lpinfolist.getListeningflag() == 1) {
                holder.audioDocRl.setVisibility(View.VISIBLE);
            } else {
                holder.audioDocRl.setVisibility(View.GONE);
            }


            holder.videoTitleTv.setText(lpinfolist.getLpname());
            Date startDate = DateUtil.StrToDate(lpinfolist.getStartdate(),
                    "yyyy-MM-dd HH:mm:ss");
            String startTime = DateUtil.dateToString(startDate,
                    new SimpleDateFormat("HH:mm"));
            // The summary starts as the course name and start time, for example "Math | 08:00",
            // and grows in the steps below.
            String timeAndCourse = lpinfolist.getDcoursename() + " | "
                    + startTime;

            // The teacher name depends on the display type: NAME uses the main teacher name and
            // ALIAS the alias. Any other or empty type leaves it blank, and a blank name is
            // skipped below.
            String teacherName = "";
            if (!TextUtils.isEmpty(lpinfolist.getTeachernameshowtype()) && "NAME".equals(lpinfolist.getTeachernameshowtype())) {
                teacherName = lpinfolist.getMainteachername();
            } else if (!TextUtils.isEmpty(lpinfolist.getTeachernameshowtype()) && "ALIAS".equals(lpinfolist.getTeachernameshowtype())) {
                teacherName = lpinfolist.getAliasname();
            }

            // A user whose role id is TEACHER sees the end time, the teacher and the lvname value,
            // e.g. "Math | 08:00-08:45 | T | 无资料 | L" when the flag is 0. Other users get no end
            // time or lvname, and the no-materials note (无资料) appears only for flag 0.
            if (!TextUtils.isEmpty(App.user.getDroleid()) && "TEACHER".equals(App.user.getDroleid())) {
                Date endDate = DateUtil.StrToDate(lpinfolist.getEnddate(),
                        "yyyy-MM-dd HH:mm:ss");
                String endTime = DateUtil.dateToString(endDate,
                        new SimpleDateFormat("HH:mm"));
                timeAndCourse = timeAndCourse + "-" + endTime;
                if (!TextUtils.isEmpty(teacherName)) {
                    timeAndCourse = timeAndCourse + " | " + teacherName;
                }

                if (lpinfolist.getDocflag() == 0) {
                    timeAndCourse = timeAndCourse + " | 无资料" + " | "
                            + lpinfolist.getLvname();
                } else {
                    timeAndCourse = timeAndCourse + " | " + lpinfolist.getLvname();
                }

            } else {

                if (!TextUtils.isEmpty(teacherName)) {
                    timeAndCourse = timeAndCourse + " | " + teacherName;
                }

                if (lpinfolist.getDocflag() == 0) {
                    timeAndCourse = timeAndCourse + " | 无资料";
                }

            }

            holder.videoTimeTv.setText(timeAndCourse);
        }

        // Listeners are set on every bind because holders are recycled. Each one captures the
        // position this row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        // Passes the bound position to onDownloadClick.
        holder.docDownloadGreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDownloadClick(position);
            }
        });

        // Shows a toast saying the materials are not open yet and can be downloaded after the
        // lesson ends. The listener is not called.
        holder.docDownloadGrayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(mContext, "未到资料开放时间，请在本节课结束后下载！");
            }
        });

        // The audio button passes the position to onAudioClick when a listener exists.
        holder.audioDocDownloadGreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAudioClick(position);
                }
            }
        });

    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All rows share view type 0. The header or lesson form is chosen at bind time instead.
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, so no bind is requested.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_date_tv)
        TextView headerDateTv;
        @BindView(R.id.class_header_ll)
        LinearLayout classHeaderLl;
        @BindView(R.id.index_tv)
        TextView indexTv;
        @BindView(R.id.video_logo_iv)
        ImageView videoLogoIv;
        @BindView(R.id.video_title_tv)
        TextView videoTitleTv;
        @BindView(R.id.video_time_tv)
        TextView videoTimeTv;
        @BindView(R.id.class_content_ll)
        LinearLayout classContentLl;
        @BindView(R.id.video_doc_rl)
        RelativeLayout videoDocRl;
        @BindView(R.id.doc_download_gray_btn)
        Button docDownloadGrayBtn;
        @BindView(R.id.doc_download_green_btn)
        Button docDownloadGreenBtn;
        @BindView(R.id.audio_doc_download_green_btn)
        Button audioDocDownloadGreenBtn;
        @BindView(R.id.audio_doc_rl)
        RelativeLayout audioDocRl;

        /**
         * Only holders created with isItem true are bound, so views from getViewHolder keep null
         * fields.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem)
                ButterKnife.bind(this, itemView);
        }
    }
}
