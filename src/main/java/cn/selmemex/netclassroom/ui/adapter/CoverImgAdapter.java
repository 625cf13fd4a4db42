/*
 * Feeds a pager with splash pages: each CovingInfo supplies either a local drawable id or a remote
 * image URL, and the image is stretched to fill its page. With a single page and canGoNextActiviy
 * set, a countdown box is shown. A Timer thread posts one message per second to handler, which
 * lowers mCurTime on the handler's thread, updates the text and reports zero through
 * ViewClickListener. With several pages, only the last page can show an enter button.
 * setInfiniteLoop makes getCount report Integer.MAX_VALUE, and getPosition wraps each pager index
 * back into the list with a modulo of size.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.CovingInfo;
import cn.selmemex.netclassroom.utils.ImageLoader;
import cn.selmemex.netclassroom.utils.ListUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页adapter
 *
 */
public class CoverImgAdapter extends RecyclingPagerAdapter {
    private static final String TAG = CoverImgAdapter.class.getSimpleName();
    private Context context;
    private List<CovingInfo> dataList;
    /**
     * Item count taken once in the constructor; getPosition divides by it, so later changes to
     * dataList do not change it.
     */
    private int size;
    private boolean isInfiniteLoop;
    private boolean isLocal;
    private ViewClickListener mViewClickListener;
    /**
     * Countdown value shared by every page and every timer; it only goes down, so once it reaches
     * 0 a later updateTime call cancels its timer on the first run.
     */
    private int mCurTime = 3;
    /**
     * When false, the single-page countdown and the last-page enter button stay hidden;
     * setCanGoNextActiviy takes effect the next time getView binds a page.
     */
    private boolean canGoNextActiviy = false;

    public CoverImgAdapter(Context context, List<CovingInfo> dataList, boolean isLocal, ViewClickListener listener, boolean canGoNextActiviy) {
        this.context = context;
        this.dataList = dataList;
        this.isLocal = isLocal;
        this.mViewClickListener = listener;
        this.canGoNextActiviy = canGoNextActiviy;
        this.size = ListUtils.getSize(dataList);
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        Log.d(TAG, "test getCount->isInfiniteLoop=" + isInfiniteLoop);
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(dataList);
    }

    public void setCanGoNextActiviy(boolean canGoNextActiviy) {
        this.canGoNextActiviy = canGoNextActiviy;
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // Example with size 3: pager position 7 maps to 7 % 3 = 1, the second item.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        final ViewHolder holder;
        // A null view means there is nothing to reuse, so a page is inflated and its children are
        // cached in a ViewHolder tag; a reused view takes its holder back from the tag instead of
        // searching again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cover_img_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.splash_image);
            holder.timeLl = (LinearLayout) view.findViewById(R.id.splash_time_ll);
            holder.timeTv = (TextView) view.findViewById(R.id.splash_time_tv);
            holder.enterBtn = (Button) view.findViewById(R.id.splash_enter_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String imgurl = dataList.get(getPosition(position)).getImgurl();
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // For local data imgurl holds a drawable resource id as decimal text; Integer.valueOf
        // throws NumberFormatException if it is not numeric.
        if (isLocal) {
            holder.imageView.setImageResource(Integer.valueOf(imgurl));
        } else {
            ImageLoader.showImageView(context, imgurl, holder.imageView, -1);
        }
        Log.d(TAG, "test getView->canGoNextActiviy=" + canGoNextActiviy);
        // A single page acts as a timed splash with a close box; several pages act as a guide that
        // ends with an enter button.
        if (dataList.size() == 1) {
            if (canGoNextActiviy){
                holder.timeLl.setVisibility(View.VISIBLE);
                holder.timeTv.setText(mCurTime + "");
                // Each bind of the single page starts its own Timer, and all of them count down
                // the same mCurTime.
                updateTime(holder.timeTv);
            }else {
                holder.timeLl.setVisibility(View.GONE);
            }
            holder.enterBtn.setVisibility(View.GONE);
            holder.timeLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mViewClickListener != null) {
                        mViewClickListener.onCloseListener();
                    }
                }
            });
        } else {
            holder.timeLl.setVisibility(View.GONE);
            // Only the page at index size - 1 gets the enter listener; the other pages hide the
            // button explicitly because a reused view may still show it.
            if (position == dataList.size() - 1) {
                if (canGoNextActiviy){
                    holder.enterBtn.setVisibility(View.VISIBLE);
                }else {
                    holder.enterBtn.setVisibility(View.GONE);
                }
                holder.enterBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mViewClickListener != null) {
                            mViewClickListener.onEnterListener();
                        }
                    }
                });
            } else {
                holder.enterBtn.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
        LinearLayout timeLl;
        TextView timeTv;
        Button enterBtn;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public CoverImgAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private int getWidth() {
        DisplayMetrics dm2 = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm2);
        return dm2.widthPixels;
    }

    /**
     * The task first runs after 1000 ms and then every 1000 ms on the Timer's own thread, so it
     * never touches the TextView and instead hands it to handler in a message with what = 1. The
     * timer cancels itself on the first run that finds mCurTime at or below 0.
     */
    public void updateTime(final TextView timeTv) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mCurTime <= 0) {
                    timer.cancel();
                    return;
                }
                Message message = new Message();
                message.what = 1;
                message.obj = timeTv;
                handler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that created the
     * adapter, which is where the TextView can be changed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Starting from 3, the ticks show 2, then 1, and the third tick calls
                    // onTimeEndListener. Only the tick that brings the count to exactly 0 calls it.
                    mCurTime--;
                    if (mCurTime > 0) {
                        ((TextView) msg.obj).setText(mCurTime + "");
                    } else if (mCurTime == 0) {
                        if (mViewClickListener != null) {
                            mViewClickListener.onTimeEndListener();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Callbacks for the enter button on the last of several pages, a click on the countdown box,
     * and the countdown reaching zero.
     */
    public interface ViewClickListener {

        void onEnterListener();

        void onCloseListener();

        void onTimeEndListener();
    }
}
