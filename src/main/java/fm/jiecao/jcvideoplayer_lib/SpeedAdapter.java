/*
 * RecyclerView adapter that lists playback speeds and highlights the row equal to the selected
 * value with a colour and a visible image, while the other rows are dimmed. Clicking a row passes
 * that row's speed to onClickLister. The list and selected value are fixed at construction.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.ViewHolderView> {


    private Context context;
    private List<Float> dataList;
    public OnClickLister onClickLister;
    /**
     * The selected speed; it must be non-null because binding calls equals on it.
     */
    private Float data;

    public SpeedAdapter(Context context, List<Float> dataList,Float data) {
        this.context = context;
        this.dataList = dataList;
        this.data=data;

    }


    @Override
    public SpeedAdapter.ViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pop, parent, false);
        return new ViewHolderView(view);
    }

    @Override
    public void onBindViewHolder(SpeedAdapter.ViewHolderView holder, final int position) {


        // Float.equals compares exact values, so only a list entry with the same float value as
        // data is highlighted.
        if(data.equals(dataList.get(position))) {
            holder.speed_tv.setTextColor(Color.parseColor("#22a888"));
            holder.img.setVisibility(View.VISIBLE);
        }else {
            holder.speed_tv.setTextColor(Color.parseColor("#3b3b3b"));
            holder.img.setVisibility(View.GONE);
        }
        // For example, 1.25f shows as "1.25X" and 1.0f as "1.0X".
        holder.speed_tv.setText(String.valueOf(dataList.get(position))+"X");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any click; the Float at the bound position is
                // unboxed to float for the callback.
                onClickLister.onClick(dataList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnClickLister(OnClickLister onClickLister) {
        this.onClickLister = onClickLister;
    }


    static class ViewHolderView extends RecyclerView.ViewHolder {
        private TextView speed_tv;
        private ImageView img;

        public ViewHolderView(View itemView) {
            super(itemView);

            speed_tv = (TextView) itemView.findViewById(R.id.speed_tv);
            img = (ImageView) itemView.findViewById(R.id.img);



        }
    }

    public interface OnClickLister{

        void onClick(float s);
    }



}
