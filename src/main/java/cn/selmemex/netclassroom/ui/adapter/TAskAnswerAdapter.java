/*
 * Adapter for a ListView of answers in which every row shows the answer text, an optional picture
 * grid and an optional voice list, plus delete and modify buttons when the adapter was built with
 * needAnswerOperate set. Rows are recycled through a ViewHolder kept in the view tag, and each
 * bind rebuilds the nested grid and list adapters from the current AnswerinfolistBean. Tapping a
 * picture opens GalleryActivity with every picture of that answer, tapping a voice entry plays its
 * URL, and button taps go by row position to the OnItemClickListener given at construction.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.activity.GalleryActivity;
import cn.selmemex.netclassroom.activity.VoteCommPicAdapter;
import cn.selmemex.netclassroom.entity.AnswerinfolistBean;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.entity.VoiceinfolistBean;
import cn.selmemex.netclassroom.ui.view.SubGridView;
import cn.selmemex.netclassroom.ui.view.SubListView;
import cn.selmemex.netclassroom.utils.PlayVoiceUtil;

import java.util.ArrayList;
import java.util.List;

public class TAskAnswerAdapter extends BaseAdapter {
    private static final String TAG = "TAskAnswerAdapter";

    /**
     * Assigned by reference, so changes the caller makes to this list appear on the next getView
     * after notifyDataSetChanged.
     */
    private List<AnswerinfolistBean> dataList;
    private BaseActivity mContext;
    /**
     * Fixed at construction, so every row gets the same choice of showing the operate bar and
     * wiring its buttons.
     */
    private boolean needAnswerOperate=false;
    private OnItemClickListener onItemClickListener;

    public TAskAnswerAdapter(BaseActivity context, List<AnswerinfolistBean> dataList
            , boolean needAnswerOperate, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.dataList = dataList;
        this.needAnswerOperate = needAnswerOperate;
        this.onItemClickListener = onItemClickListener;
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
        // The row index doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //判断是否为空，以减少不必要的重绘
        if (convertView == null) {
            // Views found below are cached in a ViewHolder stored as the tag, so the findViewById
            // lookups run once per inflated row rather than on every bind.
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.t_item_ask_answer, null);
            holder = new ViewHolder();
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.picGv = (SubGridView) convertView.findViewById(R.id.pic_gv);
            holder.voiceLv = (SubListView) convertView.findViewById(R.id.voice_lv);
            holder.operateRl = (RelativeLayout) convertView.findViewById(R.id.ask_answer_rl);
            holder.answerDelBtn=(Button)convertView.findViewById(R.id.answer_delete_btn);
            holder.answerModifyBtn=(Button)convertView.findViewById(R.id.answer_modify_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listeners capture this bind's position, so a recycled row reports the row it was
        // last bound to; with needAnswerOperate false the bar is hidden and no listener is set.
        if (needAnswerOperate){
            holder.operateRl.setVisibility(View.VISIBLE);
            holder.answerDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onDelClick(position);
                    }
                }
            });

            holder.answerModifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onModifyClick(position);
                    }
                }
            });
        }else{
            holder.operateRl.setVisibility(View.GONE);
        }

        final AnswerinfolistBean info = dataList.get(position);
        if (info != null) {
            holder.contentTv.setText(info.getAnswercontent());

            if (info.getAnswerpicurllist() != null && info.getAnswerpicurllist().size() > 0) {
                holder.picGv.setVisibility(View.VISIBLE);
                // Four pictures get a 2 by 2 grid; any other count uses three columns, so 5
                // pictures fill a row of 3 and a row of 2.
                if (info.getAnswerpicurllist().size()==4)
                    holder.picGv.setNumColumns(2);
                else
                    holder.picGv.setNumColumns(3);

                // Each URL is wrapped in a fresh UploadFileInfo, the type VoteCommPicAdapter and
                // UploadFileInfo.toImageItem take; the list is rebuilt on every bind.
                final List<UploadFileInfo> picList = new ArrayList<>();
                int size = info.getAnswerpicurllist().size();
                for (int i = 0; i < size; i++) {
                    UploadFileInfo picInfo = new UploadFileInfo();
                    picInfo.setOssfileurl(info.getAnswerpicurllist().get(i));
                    picList.add(picInfo);
                }

                VoteCommPicAdapter adapter = new VoteCommPicAdapter(mContext, picList,false,null);
                holder.picGv.setAdapter(adapter);
                holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the tapped cell inside the grid, shadowing the row
                        // position; every picture is converted, so the gallery gets the whole set
                        // and the tapped index under "ID".
                        ArrayList selecteds = new ArrayList<>();
                        if (picList != null && picList.size() > 0) {
                            for (UploadFileInfo info : picList) {
                                selecteds.add(UploadFileInfo.toImageItem(info));
                            }
                        }
                        // A tap whose index equals the number of pictures only logs and opens
                        // nothing.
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

            if (info.getAnswervoiceinfolist() != null && info.getAnswervoiceinfolist().size() > 0) {
                holder.voiceLv.setVisibility(View.VISIBLE);
                // A new TAskVoiceAdapter is set on each bind, built straight from the answer's
                // voice list.
                TAskVoiceAdapter adapter=new TAskVoiceAdapter(mContext,info.getAnswervoiceinfolist());
                holder.voiceLv.setAdapter(adapter);
                holder.voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Looks up the voice by the tapped index in the same list the adapter
                        // shows and creates a new PlayVoiceUtil for each tap.
                        new PlayVoiceUtil(mContext,info.getAnswervoiceinfolist().get(position).getVoiceurl()).playVoice();
                    }
                });
            }else{
                holder.voiceLv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Callbacks receive the answer's row position in dataList.
     */
    public interface OnItemClickListener{
        void onModifyClick(int position);
        void onDelClick(int position);
    }
    /**
     * Holds the views found once when a row is inflated; getView reads it back from the view tag
     * on reuse.
     */
    private static class ViewHolder {
        TextView contentTv;
        SubGridView picGv;
        SubListView voiceLv;
        RelativeLayout operateRl;
        Button answerDelBtn;
        Button answerModifyBtn;
    }
}
