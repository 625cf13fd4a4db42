/*
 * Drives paging with one Runnable posted on the view's own message queue. startAutoScroll clears
 * any pending post and schedules the task, and each run reschedules itself before turning the
 * page. stopAutoScroll and detaching from the window remove the pending post, which ends the
 * cycle.
 */
package cn.selmemex.netclassroom.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Milliseconds between turns. A new value applies from the next reschedule, because a post
     * already queued keeps its delay.
     */
    private long interval = 3000;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Posted before the page turns, so that a stopAutoScroll from the page listener holds.
            postDelayed(this, interval);
            // With no adapter or only one page nothing turns, but the task keeps rescheduling.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // With 3 pages at index 2, next is 3, which is not below 3, so the pager wraps to
                // page 0 with animation.
                setCurrentItem(next < getAdapter().getCount() ? next : 0, true);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from queuing two tasks, which would turn pages
        // twice per interval.
        stopAutoScroll();
        postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
