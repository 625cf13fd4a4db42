/*
 * Lays out one video tile per RtcEntity, two tiles across the screen, and draws each stream
 * through the owning PanoLivingActivity. A full bind sets the name and either attaches a render
 * (type 1 local, type 2 remote by user id) or shows the camera-off look. Partial binds carry an
 * RtcType payload naming one change ("background", "audio", "other_video" or "us_video") with an
 * int value, so the tile updates without a full rebind. Tiles are non-recyclable and each position
 * has its own view type.
 */
package cn.selmemex.netclassroom.pano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.RtcType;
import cn.selmemex.netclassroom.pano.PanoLivingActivity;
import cn.selmemex.netclassroom.pano.entity.RtcEntity;

import com.bumptech.glide.Glide;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcView;

import java.util.List;

public class RtcViewAdapter extends RecyclerView.Adapter<RtcViewAdapter.ViewHolder> {
    /**
     * Typed as the activity rather than a plain Context because binding calls its
     * updateLocalVideoRender and setRemoteVideoRender methods.
     */
    private PanoLivingActivity context;

    private List<RtcEntity> dataList;
    private RtcEngine mRtcEngine;
    private Constants.VideoProfileType maxProfile;


    public RtcViewAdapter(PanoLivingActivity context, List<RtcEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public List<RtcEntity> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list reference without notifying the adapter, so rows keep their old content
     * until the caller dispatches an update.
     */
    public void setDataList(List<RtcEntity> dataList) {
        this.dataList = dataList;
    }

    //传入RTCEngine
    public void setmRtcEngine(RtcEngine mRtcEngine) {
        this.mRtcEngine = mRtcEngine;
    }


    //传入本地视频属性
    public void setMaxProfile(Constants.VideoProfileType maxProfile) {
        this.maxProfile = maxProfile;
    }


    @Override
    public RtcViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rtc_video, parent, false);
        RtcViewAdapter.ViewHolder holder = new RtcViewAdapter.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final RtcViewAdapter.ViewHolder holder, int position, List<Object> payloads) {

        // Keeping the holder out of the recycle pool stops a bound RtcView from being handed to
        // another participant's row.
        holder.setIsRecyclable(false);
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        //得到屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();

        //每项占屏幕宽度减去30dp后的一半
        ViewGroup.LayoutParams params = holder.rel.getLayoutParams();
        // For example, on a 1080 px wide screen at density 3, 30dp is 90 px, so each tile is (1080
        // - 90) / 2 = 495 px wide.
        int width2 = (width - dp2px(30F)) / 2;
        params.width = width2;
        holder.rel.setLayoutParams(params);


        // The width is applied before this check, so both full and partial binds size the tile.
        if (payloads.isEmpty()) {
            //如果notifyItemChanged(俩参数)中没有传第二个参数就调用这个方法
            onBindViewHolder(holder, position);
            return;
        }

        // Only the first payload is read, so when several changes are merged into one bind, the
        // later ones are not applied.
        RtcType msg = (RtcType) payloads.get(0);

        if (msg.getType().equals("background")) {

            //更新背景图
            int data = msg.getData();//直接处理message，实现需要的操作
            // The value is also stored on the entity through setSpeakOpen. A value of 2 shows the
            // speaking icon, and any other value shows the open-microphone icon.
            dataList.get(position).setSpeakOpen(data);
            if (data == 2) {
                holder.tea_img.setImageResource(R.mipmap.btn_audio_say);
            } else {
                Glide.with(this.context).load(R.mipmap.btn_audio_small_open).into(holder.tea_img);
            }

        } else if (msg.getType().equals("audio")) {
            //更新音频
            int data = msg.getData();//直接处理message，实现需要的操作
            // A value of 1 means the microphone is open; any other value shows the closed icon.
            if (data == 1) {
                Glide.with(this.context).load(R.mipmap.btn_audio_small_open).into(holder.tea_img);
            } else {
                Glide.with(this.context).load(R.mipmap.btn_audio_small_close).into(holder.tea_img);
            }

        } else if (msg.getType().equals("other_video")) {
            //更新其他人视频
            holder.rtcView.setBackgroundResource(R.drawable.rtc_background_no);
            // The open-video look is applied first and then reverted for any value other than 1,
            // so the camera-off placeholder shows whenever the stream is off.
            holder.rtc_tea_linear.setVisibility(View.GONE);
            int data = msg.getData();//直接处理message，实现需要的操作
            if (data == 1) {
                // Attaches the remote participant's stream, looked up by this row's user id, to
                // the tile's RtcView.
                this.context.setRemoteVideoRender(dataList.get(position).getUserId(), holder.rtcView);

            } else {
                holder.rtcView.setBackgroundResource(R.drawable.rtc_background_no_close);
                holder.rtc_tea_linear.setVisibility(View.VISIBLE);

            }

        } else if (msg.getType().equals("us_video")) {
            //更新自己视频
            holder.rtcView.setBackgroundResource(R.drawable.rtc_background_no);
            holder.rtc_tea_linear.setVisibility(View.GONE);
            int data = msg.getData();//直接处理message，实现需要的操作
            if (data == 1) {


                this.context.updateLocalVideoRender(holder.rtcView);
            } else {

                holder.rtcView.setBackgroundResource(R.drawable.rtc_background_no_close);
                holder.rtc_tea_linear.setVisibility(View.VISIBLE);

            }

        }
    }

    @Override
    public void onBindViewHolder(final RtcViewAdapter.ViewHolder holder, final int position) {
        holder.setIsRecyclable(false);
        holder.tea_name_tv.setText(dataList.get(position).getName());
        if (dataList.get(position).isScreenOpen()) {
            holder.tea_name_tv.setVisibility(View.VISIBLE);
            holder.rtcView.setBackgroundResource(R.drawable.rtc_background_no);
            holder.rtc_tea_linear.setVisibility(View.GONE);
            // Types other than 1 and 2 get the open background but no render attached.
            if (dataList.get(position).getType() == 1) {


                //本地自己
                this.context.updateLocalVideoRender(holder.rtcView);


            } else if (dataList.get(position).getType() == 2) {
                this.context.setRemoteVideoRender(dataList.get(position).getUserId(), holder.rtcView);

            }
        } else {
            // The name stays visible in both branches; only the background and the placeholder
            // overlay change with the screen flag.
            holder.tea_name_tv.setVisibility(View.VISIBLE);
            holder.rtcView.setBackgroundResource(R.drawable.rtc_background_no_close);
            holder.rtc_tea_linear.setVisibility(View.VISIBLE);

        }


    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Converts dp to pixels with the activity's display metrics; for example, 30 at density 2
     * gives 60.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RtcView rtcView;
        private TextView tea_name_tv;
        private LinearLayout rtc_tea_linear;
        private ImageView tea_img;
        private RelativeLayout rel;


        public ViewHolder(View itemView) {
            super(itemView);
            rtcView = itemView.findViewById(R.id.rtc_view);
            rtc_tea_linear = itemView.findViewById(R.id.rtc_tea_linear);
            tea_name_tv = itemView.findViewById(R.id.tea_name_tv);
            tea_img = itemView.findViewById(R.id.tea_img);
            rel = itemView.findViewById(R.id.rel);
        }
    }


    /**
     * Returning the position as the type gives every row its own view pool, so a holder is never
     * bound to a different position.
     */
    @Override
    public int getItemViewType(int position) {
        //每个位置单独一种类型，避免视图复用
        return position;


    }


}
