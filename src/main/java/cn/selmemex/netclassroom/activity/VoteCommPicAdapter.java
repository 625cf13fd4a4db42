/*
 * Adapts a list of uploaded image entries into grid cells, each showing one picture loaded through
 * Glide from the entry's OSS file URL. When needDel is true every cell also shows a delete icon,
 * and its click reports the cell position to the supplied ViewClickListener. The caller then
 * updates the list. The adapter keeps the caller's list reference rather than a copy, so changes
 * to that list show up on the next refresh. Cell size depends on the whole list: 114 when delete
 * is off and there are exactly four entries, otherwise 75, both passed through ScreenUtil.getPx.
 */
package cn.selmemex.netclassroom.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.UploadFileInfo;
import cn.selmemex.netclassroom.utils.AsyncImageLoader;
import cn.selmemex.netclassroom.utils.ImageCallback;
import cn.selmemex.netclassroom.utils.ScreenUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.List;

public class VoteCommPicAdapter extends BaseAdapter {

    private static final String TAG = VoteCommPicAdapter.class.getSimpleName();

    /**
     * Needs to be an activity because getWidth asks its window manager for the display metrics.
     */
    private BaseActivity mContext;
    private List<UploadFileInfo> mDataList;
    private int picWidth;
    /**
     * Switches both the delete icon and the choice of cell size in getView.
     */
    private boolean needDel = false;
    private ViewClickListener viewClickListener;
    private AsyncImageLoader mAsyncImageLoader;

    public VoteCommPicAdapter(BaseActivity context, List<UploadFileInfo> datas, boolean needDel,
                              ViewClickListener viewClickListener) {
        this.mContext = context;
        this.mDataList = datas;
        this.needDel = needDel;
        this.viewClickListener = viewClickListener;
        mAsyncImageLoader = AsyncImageLoader.getInstance();
        // Must run after mContext is assigned, since getWidth reads the display through mContext.
        // The result is the screen width in pixels minus the converted 50 value, and here it is
        // only logged.
        picWidth = getWidth() - ScreenUtil.dip2px(ScreenUtil.getPx(context, 50));
        Log.d(TAG, "picWidth=" + picWidth);

    }

    /**
     * Receives the clicked delete view and the position of the cell in mDataList.
     */
    public interface ViewClickListener {
        void onDelListener(View view, int checkPos);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not reached for it.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each holder caches the three child views once per inflated cell, so recycled cells
            // skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.vote_comm_pic_gv_item, null);
            holder.logoRl = (RelativeLayout) convertView.findViewById(R.id.vote_comm_pic_gv_item_logo_bg_rl);
            holder.logoIv = (ImageView) convertView.findViewById(R.id.vote_comm_pic_gv_item_logo_iv);
            holder.delIv = (ImageView) convertView.findViewById(R.id.vote_comm_pic_gv_item_del_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The layout params are reset on every call because a recycled cell may carry sizes from
        // another list state.
        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) holder.logoIv.getLayoutParams();
        RelativeLayout.LayoutParams cpBg = (RelativeLayout.LayoutParams) holder.logoRl.getLayoutParams();
        // For example, four pictures with delete off give 114-sized cells, while five pictures, or
        // four with delete on, give 75-sized cells.
        if (!needDel && mDataList.size() == 4) {
            cp.width = ScreenUtil.getPx(mContext, 114);
            cp.height = ScreenUtil.getPx(mContext, 114);
            cpBg.width = ScreenUtil.getPx(mContext, 114);
            cpBg.height = ScreenUtil.getPx(mContext, 114);
        } else {
            cp.width = ScreenUtil.getPx(mContext, 75);
            cp.height = ScreenUtil.getPx(mContext, 75);
            cpBg.width = ScreenUtil.getPx(mContext, 75);
            cpBg.height = ScreenUtil.getPx(mContext, 75);
        }
        // The changed params are set back so the views lay out again with the new size.
        holder.logoRl.setLayoutParams(cpBg);
        holder.logoIv.setLayoutParams(cp);

        String ossfileurl = mDataList.get(position).getOssfileurl();
        setImageViewGlide(holder.logoIv, ossfileurl);
        Log.d(TAG, "getView->needDel=" + needDel);

        if (needDel) {
            holder.delIv.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind, so a recycled cell always reports its
            // current position, not the one it was first made for.
            holder.delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onDelListener(v, position);
                    }
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the cell.
            holder.delIv.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout logoRl;
        ImageView logoIv;
        ImageView delIv;
    }

    private void setImageViewGlide(final ImageView imageView, String url) {
        // Glide ties the request to the activity. The subclassed target lets extra steps run once
        // the image is ready.
        Glide.with(mContext).load(url).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable drawable,
                                        GlideAnimation anim) {
                // The super call puts the drawable into the view. Only after that is any running
                // animation cleared and the scale type switched to CENTER_CROP.
                super.onResourceReady(drawable, anim);
                imageView.clearAnimation();
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
    }

    private void setImageView(final ImageView imageView, String url) {
        try {
            // A null or blank URL loads nothing. It only clears the animation and sets
            // CENTER_CROP.
            if (url != null && !"".equals(url.trim())) {
                Bitmap bmB = mAsyncImageLoader.loadDrawable(-1,
                        url, new ImageCallback() {
                            @Override
                            public void imageLoaded(Bitmap imageDrawable,
                                                    String imageUrl) {
                                Log.d(TAG, "imageUrl=" + imageUrl + ", tag=" + imageView.getTag());
                                // The bitmap is applied only when the view's tag equals the loaded
                                // URL, so a result that comes in for a view since given another
                                // URL is dropped.
                                if (imageUrl != null && !"".equals(imageView.getTag())
                                        && imageView.getTag().equals(imageUrl)) {
                                    imageView.clearAnimation();
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageView.setImageBitmap(imageDrawable);
                                }
                            }
                        });
                // When loadDrawable hands back a bitmap at once it is shown right away. Otherwise
                // only the callback sets the image.
                if (bmB != null) {
                    imageView.clearAnimation();
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bmB);
                }
            } else {
                imageView.clearAnimation();
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getWidth() {
        // 得到设备屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * Gives one full turn around the view's centre every 1000 ms at a steady speed, repeating
     * without end.
     */
    private RotateAnimation getBufferAnim() {
        RotateAnimation ra = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setRepeatCount(Animation.INFINITE);
        ra.setDuration(1000);
        ra.setInterpolator(new LinearInterpolator());
        return ra;
    }
}
