/*
 * Shows notices in a BaseAdapter list and reuses row views through a holder stored in each row's
 * tag. getView numbers each notice counting down from the list size, formats its publish time and
 * hides empty text. When a notice has picture URLs, it fills a nested grid whose taps open
 * GalleryActivity on the tapped picture. The list is shared with the caller, and add and addAll
 * append to it directly.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.GalleryActivity;
import cn.selmemex.netclassroom.activity.VoteCommPicAdapter;
import cn.selmemex.netclassroom.entity.NewestnoticeBean;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.ui.view.MarqueeTextView;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private static final String TAG = NoticeAdapter.class.getSimpleName();
    private BaseActivity mContext;
    /**
     * Shared list. add and addAll change it in place without notifying, so notifyDataSetChanged
     * must follow for the rows to redraw.
     */
    private List<NewestnoticeBean> dataList;


    public NoticeAdapter(BaseActivity context, List<NewestnoticeBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }


    public interface OnNoticeItemClickListener {
        void onItemClick(int position);
    }
    private OnNoticeItemClickListener onNoticeItemClickListener;


    public void setOnNoticeItemClickListener(OnNoticeItemClickListener onNoticeItemClickListener) {
        this.onNoticeItemClickListener = onNoticeItemClickListener;
    }

    public void add(NewestnoticeBean dataInfo) {
        dataList.add(dataInfo);
    }

    public void addAll(List<NewestnoticeBean> dataList) {
        this.dataList.addAll(dataList);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id moves to another notice when entries are inserted
        // ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup view) {
        final ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once. A recycled row gets the
        // same holder back from its tag.
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_video_notice, null);
            viewHolder = new ViewHolder();
            viewHolder.contentRl = (RelativeLayout) convertView.findViewById(R.id.content_rl);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.notice_title_tv);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.notice_time_tv);
            viewHolder.contentTv = (MarqueeTextView) convertView.findViewById(R.id.notice_content_tv);
            viewHolder. picGv = (SubGridView)convertView.findViewById(R.id.pic_gv);

            convertView.setTag(viewHolder);
            viewHolder.contentRl.setTag(position);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewestnoticeBean newestnoticeBean = dataList.get(position);
        if (newestnoticeBean != null) {
            // Titles count down. With 5 notices, position 0 reads 公告5 and position 4 reads 公告1, so
            // the first entry gets the highest number.
            viewHolder.titleTv.setText("公告" + (dataList.size() - position));
            // The publish time, given as yyyy-MM-dd HH:mm:ss, is reparsed and shown as
            // year.month.day hours:minutes.
            Date startDate = DateUtil.StrToDate(newestnoticeBean.getPublishdate(), "yyyy-MM-dd HH:mm:ss");
            String timeStr = DateUtil.dateToString(startDate, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
            viewHolder.timeTv.setText(timeStr);

            // Visibility is set in both branches because rows are reused, and a row that hid empty
            // content must show the next notice's text.
            if(TextUtils.isEmpty(newestnoticeBean.getContent())){
                viewHolder.contentTv.setVisibility(View.GONE);
            }else{
                viewHolder.contentTv.setVisibility(View.VISIBLE);
                viewHolder.contentTv.setText(newestnoticeBean.getContent());
            }

            if (newestnoticeBean.getPicurllist()!= null && newestnoticeBean.getPicurllist().size() > 0) {
                viewHolder.picGv.setVisibility(View.VISIBLE);
                // Four pictures use two columns for a 2 by 2 grid. Any other count uses three
                // columns.
                if(newestnoticeBean.getPicurllist().size()==4){
                    viewHolder.picGv.setNumColumns(2);
                }else{
                    viewHolder.picGv.setNumColumns(3);
                }
                // Each URL is wrapped as an UploadFileInfo for the shared picture adapter. A new
                // adapter and a new click listener replace the old ones on every bind.
                final List<UploadFileInfo> picList = new ArrayList<>();
                for (int j = 0, size = newestnoticeBean.getPicurllist().size(); j < size; j++) {
                    UploadFileInfo uploadFileInfo = new UploadFileInfo();
                    uploadFileInfo.setOssfileurl(newestnoticeBean.getPicurllist().get(j));
                    picList.add(uploadFileInfo);
                }
                VoteCommPicAdapter voteCommPicAdapter = new VoteCommPicAdapter(mContext, picList, false, null);
                viewHolder.picGv.setAdapter(voteCommPicAdapter);

                // Inside this listener, position shadows the row position and holds the tapped
                // picture's index.
                viewHolder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The images are converted on each tap rather than at bind time.
                        ArrayList<Object> dataList = new ArrayList<Object>();// 初始化要查看的图片列表
                        if (picList != null && picList.size() > 0) {
                            for (UploadFileInfo item : picList) {
                                dataList.add(UploadFileInfo.toImageItem(item));
                            }
                        }

                        // A tap whose index equals the picture count only logs. Any other index
                        // opens the gallery with the whole list under selected_pic, the string 1
                        // under position and the tapped index under ID.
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
                // Hiding the grid keeps a recycled row from showing the previous notice's
                // pictures.
                viewHolder.picGv.setVisibility(View.GONE);
            }
        }

        Log.d(TAG, "position=" + position);
        return convertView;
    }

    /**
     * Caches each row's child views so getView avoids repeated lookups.
     */
    private static class ViewHolder {
        RelativeLayout contentRl;
        TextView titleTv;
        TextView timeTv;
        MarqueeTextView contentTv;
        SubGridView picGv;
    }
}
