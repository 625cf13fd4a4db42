/*
 * Lists discussion messages in a RecyclerView with three row types: a forbidden row, an empty
 * placeholder and a message row. The switch_chat string is checked first and can force the
 * forbidden type. Otherwise an empty list picks the placeholder, and each DismissEntity is bound
 * to its sender name, time and content.
 */
package cn.selmemex.netclassroom.pano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.pano.entity.DismissEntity;

import java.util.List;

/**
 * @Description: 讨论用活动适配器
 */
public class DismissAdapter extends RecyclerView.Adapter {
    private Context context;
    private static final int DATA_VIEW = 2;
    private static final int NO_DATA_VIEW = 1;
    private static final int VIEW_PROHIBIT_VIEW = 0;
    private List<DismissEntity> dataList;
    /**
     * Any value containing the character "0" turns every row into the forbidden type; for example
     * "1" allows messages, while "0" or "10" does not.
     */
    private String switch_chat;

    public DismissAdapter(Context context, List<DismissEntity> dataList, String switch_chat) {
        this.context = context;
        this.dataList = dataList;
        this.switch_chat = switch_chat;
    }

    /**
     * Only stores the new value, without notifying the adapter. getItemViewType reads the field at
     * layout time, so rows change only after the caller triggers a refresh.
     */
    public void setType(String switch_chat) {
        this.switch_chat = switch_chat;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_PROHIBIT_VIEW:
                return new ForbidViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_forbit, parent, false));
            case NO_DATA_VIEW:
                return new NoDateViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_no_data_discuss, parent, false));
            case DATA_VIEW:
                return new DateViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_living_msg, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Forbidden and placeholder rows are not bound here; only message rows take values from
        // dataList.
        if (viewType == DATA_VIEW) {
            DateViewHolder noDateViewHolder = (DateViewHolder) holder;
            noDateViewHolder.name_tv.setText(dataList.get(position).getSendUname());
            noDateViewHolder.time_tv.setText(dataList.get(position).getTime());
            noDateViewHolder.msg_tv.setText(dataList.get(position).getData().getContent());
        }

    }


    @Override
    public int getItemCount() {
        // An empty list still reports one row, so one placeholder or forbidden row is shown. A
        // non-empty list with switch_chat containing "0" shows one forbidden row per message.
        if (dataList.size() == 0) {
            return 1;
        } else {
            return dataList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The permission check runs before the empty check, so the forbidden state wins even when
        // there are no messages.
        if (switch_chat.contains("0")) {
            //没有权限或者 禁止讨论
            return VIEW_PROHIBIT_VIEW;
        } else if (dataList.isEmpty()) {
            //没有数据的时候，显示空布局
            return NO_DATA_VIEW;
        } else {
            return DATA_VIEW;
        }

    }

    //禁言
    public static class ForbidViewHolder extends RecyclerView.ViewHolder {
        TextView forbit_tv;

        public ForbidViewHolder(View itemView) {
            super(itemView);
            forbit_tv = itemView.findViewById(R.id.forbid_tv);
        }
    }

    //空数据
    public static class NoDateViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public NoDateViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    //数据
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        TextView time_tv;
        TextView msg_tv;

        public DateViewHolder(View itemView) {
            super(itemView);

            name_tv = itemView.findViewById(R.id.name_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            msg_tv = itemView.findViewById(R.id.msg_tv);
        }
    }
}
