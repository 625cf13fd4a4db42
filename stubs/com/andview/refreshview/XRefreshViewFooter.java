/* Stand-in for XRefreshView's footer (not served by any registry): a line under the list that
 * XRefreshView shows while more is loading and once everything is loaded. */
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class XRefreshViewFooter extends TextView {

    public XRefreshViewFooter(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    void setState(boolean visible, boolean complete) {
        setVisibility(visible ? VISIBLE : GONE);
        setText(complete ? "没有更多数据了" : "正在加载...");
    }
}
