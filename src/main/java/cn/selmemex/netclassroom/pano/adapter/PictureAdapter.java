/*
 * Shows picked photos as a grid of thumbnails. A list entry equal to the literal
 * "R.mipmap.living_upload" stands for the upload button rather than a URL. Thumbnails are loaded
 * with Glide and get a close button. Taps are routed to the OnClickListener: imgUrl for the image
 * and deleteUrl for the close button, each with the row position and its list entry.
 */
package cn.selmemex.netclassroom.pano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.selmemex.netclassroom.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.ViewHolder> {
    private Context context;

    // 存储照片信息集合
    private List<String> dataList;
    /**
     * Called from the click handlers set in onBindViewHolder, so it has to be set before any row
     * is tapped.
     */
    public OnClickListener onClickListener;

    public PictureAdapter(Context context, List<String> dataList, OnClickListener onClickListener) {
        this.context = context;
        this.dataList = dataList;
        this.onClickListener = onClickListener;

    }

    @Override
    public PictureAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic, parent, false);
        PictureAdapter.ViewHolder holder = new PictureAdapter.ViewHolder(view);
        return holder;
    }


    public void setOnClickListener(OnClickListener onClickListener) {

        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(final PictureAdapter.ViewHolder holder, final int position) {

        // Visibility is reset first because a holder whose image was hidden as the upload slot may
        // be reused for a photo.
        holder.img.setVisibility(View.VISIBLE);
        //超过3项时隐藏上传按钮
        if (dataList.size() > 3) {

            // With more than three entries, for example three photos plus the upload marker, the
            // upload slot's image is hidden entirely. With three or fewer entries the button stays
            // visible.
            if (dataList.get(position).equals("R.mipmap.living_upload")) {
                Glide.with(context).load( R.mipmap.living_upload).into(holder.img);
                holder.img.setVisibility(View.GONE);
                holder.close_img.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(dataList.get(position)).into(holder.img);
                holder.close_img.setVisibility(View.VISIBLE);

            }

        } else {

            if (dataList.get(position).equals("R.mipmap.living_upload")) {
                Glide.with(context).load( R.mipmap.living_upload).into(holder.img);
                holder.close_img.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(dataList.get(position)).into(holder.img);
                holder.close_img.setVisibility(View.VISIBLE);
            }

        }


        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击弹出虚拟键盘,此处隐藏掉
                InputMethodManager imm = (InputMethodManager) holder.img.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(holder.img.getWindowToken(), 0);
                }
                // The position is the one captured when this row was bound, so the list must be
                // rebound after removals for later taps to report the matching index.
                onClickListener.imgUrl(position, dataList.get(position));

            }
        });
        holder.close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickListener.deleteUrl(position, dataList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView close_img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            close_img = itemView.findViewById(R.id.close_img);
        }
    }

    /**
     * Both callbacks receive the row position and the list entry. For the upload slot, imgUrl
     * receives the marker string rather than a URL.
     */
    public interface OnClickListener {
        void imgUrl(int ID, String willUrl);
        void deleteUrl(int ID, String willUrl);
    }
}
