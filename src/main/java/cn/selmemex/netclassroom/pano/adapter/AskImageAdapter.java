/*
 * Shows image URLs as fixed-height, center-cropped tiles loaded with Glide, and on a tap gives the
 * tapped position and the whole URL list to the registered OnClickListener. The constructor's list
 * is kept by reference, so item count and loaded URLs follow later changes to it once the adapter
 * is notified. How many tiles share a row is left to the caller's layout manager.
 */
package cn.selmemex.netclassroom.pano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 提问中的图片（一行多列），点击一张时把序号和全部图片地址交给监听（打开大图）
 */
public class AskImageAdapter extends RecyclerView.Adapter<AskImageAdapter.ViewHolder> {
    private Context context;
    private List<String> dataList;
    private OnClickListener onClickListener;

    public AskImageAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Tile height is 80 dp in pixels, e.g. 80 × 2.0 density gives 160 px; the width fills
        // whatever cell the layout manager assigns.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        // These margins are raw pixels, not scaled by density.
        params.setMargins(4, 4, 4, 4);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load(dataList.get(position)).into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setOnClickListener is called are ignored.
                if (onClickListener != null) {
                    // The full list goes out with the index, so the receiver can open the tapped
                    // image and page through the rest.
                    onClickListener.imgUrl(position, dataList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(ImageView itemView) {
            super(itemView);
            img = itemView;
        }
    }

    public interface OnClickListener {
        void imgUrl(int ID, List<String> willUrl);
    }
}
