package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.selmemex.netclassroom.entity.VoiceinfolistBean;

import java.util.List;

/**
 * 提问或回答中的语音列表，每行一条（"语音1"、"语音2"…），点击播放由列表的 OnItemClickListener 处理
 */
public class TAskVoiceAdapter extends BaseAdapter {
    private Context mContext;
    private List<VoiceinfolistBean> mList;

    public TAskVoiceAdapter(Context context, List<VoiceinfolistBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText("▶ 语音" + (position + 1));
        return textView;
    }
}
