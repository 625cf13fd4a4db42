/*
 * Callback contract that reports a clicked list item by its position alone.
 */
package cn.selmemex.netclassroom.interfac;

public interface OnRecyclerItemClickListener {
    void onItemClick(int position);
}
