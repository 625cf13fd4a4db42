/*
 * Shows a list of questions in a RecyclerView, one row per AskEntity with the asker's name, a
 * formatted time, optional text and an optional strip of images. When the list is empty,
 * getItemCount reports one row and getItemViewType returns the empty type, so a single placeholder
 * row is inflated instead. Each image strip gets its own AskImageAdapter. Tapping an image turns
 * that strip's URLs into gallery items and opens GalleryActivity at the tapped index.
 */
package cn.selmemex.netclassroom.pano.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.GalleryActivity;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.pano.entity.AskEntity;
import cn.selmemex.netclassroom.utils.CustomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 提问适配器
 */
public class AskAdapter extends RecyclerView.Adapter {
    //数据源
    private List<AskEntity> dataList;
    private Context context;
    private final int VIEW_EMPTY = 0;
    private final int VIEW_TYPE = 1;
    /**
     * Reassigned on every bind of a row that has images, so it refers only to the strip bound most
     * recently; each strip's RecyclerView keeps its own adapter instance.
     */
    private AskImageAdapter adapter;

    public AskAdapter(Context context, List<AskEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_EMPTY:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_ask, parent, false));
            case VIEW_TYPE:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ask_msg, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows carry no data, so only the message type is bound. With an empty list
        // the bind is skipped and dataList.get is never reached.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE) {
            ViewHolder noDateViewHolder = (ViewHolder) holder;
            noDateViewHolder.name_tv.setText(dataList.get(position).getAskUname());
            noDateViewHolder.time_tv.setText(CustomUtil.getDataTime(dataList.get(position).getCreateAt()));
            // Empty text hides the message view. The else branch makes it visible again because
            // RecyclerView reuses holders of the same type between rows.
            if (dataList.get(position).getContent().isEmpty()) {
                noDateViewHolder.msg_tv.setVisibility(View.GONE);
            } else {
                noDateViewHolder.msg_tv.setVisibility(View.VISIBLE);
                noDateViewHolder.msg_tv.setText(dataList.get(position).getContent());
            }
            //判断图片数据源
            if (!TextUtils.isEmpty(dataList.get(position).getMediaUrls())) {
                noDateViewHolder.recyclerView.setVisibility(View.VISIBLE);
                //创建一个List来保存图片
                List<String> imgUrlList = new ArrayList<String>();
                // The media field holds several addresses joined by the separator; for example
                // "a.jpg@##@b.jpg" yields two URLs.
                imgUrlList = Arrays.asList(dataList.get(position).getMediaUrls().split("@##@"));
                adapter = new AskImageAdapter(this.context, imgUrlList);
                // The column count equals the number of images, so all images sit in one row; two
                // URLs give a two-column grid.
                noDateViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(this.context, imgUrlList.size()));
                noDateViewHolder.recyclerView.setAdapter(adapter);
                adapter.setOnClickListener(new AskImageAdapter.OnClickListener() {
                    @Override
                    public void imgUrl(int ID, List<String> willUrl) {

                        // Wraps each URL in an UploadFileInfo with only its OSS URL set, so
                        // UploadFileInfo.toImageItem can convert it into the items passed to the
                        // gallery.
                        List<UploadFileInfo> diss_uploadlist = new ArrayList<>();
                        int size = willUrl.size();
                        for (int i = 0; i < size; i++) {
                            UploadFileInfo ifno = new UploadFileInfo();
                            ifno.setOssfileurl(willUrl.get(i));
                            diss_uploadlist.add(ifno);
                        }
                        ArrayList<Object> imageItems = new ArrayList<Object>();
                        if (diss_uploadlist.size() > 0) {
                            for (UploadFileInfo uploadFileInfo : diss_uploadlist) {
                                imageItems.add(UploadFileInfo.toImageItem(uploadFileInfo));
                            }
                        }
                        Intent intent = new Intent(context, GalleryActivity.class);
                        Bundle bundle = new Bundle();
                        // The gallery receives the full image list under "selected_pic", the
                        // string "1" under "position", and the tapped image's index from
                        // AskImageAdapter under "ID".
                        bundle.putSerializable("selected_pic", imageItems);
                        bundle.putString("position", "1");
                        bundle.putInt("ID", ID);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Hidden for rows without media so that a reused holder does not keep a previous
                // row's images.
                noDateViewHolder.recyclerView.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder type from getItemViewType has a
        // slot to fill.
        if (dataList.size() == 0) {
            return 1;
        } else {
            return dataList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.isEmpty()) {
            //没有数据的时候，显示空布局
            return VIEW_EMPTY;
        } else {
            return VIEW_TYPE;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        TextView time_tv;
        TextView msg_tv;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            name_tv = itemView.findViewById(R.id.name_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            recyclerView = itemView.findViewById(R.id.recycler);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
