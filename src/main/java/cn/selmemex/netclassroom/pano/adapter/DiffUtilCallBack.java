/*
 * Tells DiffUtil how two snapshots of RtcEntity lists differ. Rows match by user id, and a matched
 * row counts as unchanged only when its name and its screen-open flag are both equal.
 */
package cn.selmemex.netclassroom.pano.adapter;

import android.support.v7.util.DiffUtil;

import cn.selmemex.netclassroom.pano.entity.RtcEntity;

import java.util.List;

public class DiffUtilCallBack extends DiffUtil.Callback{

    private List<RtcEntity> oldData;//未更新数据集合
    private List<RtcEntity> newData;//更新后数据集合

    public DiffUtilCallBack(List<RtcEntity> oldData, List<RtcEntity> newData) {
        this.oldData=oldData;
        this.newData=newData;
    }

    /**
     *获取未更新数据集合元素大小
     */
    @Override
    public int getOldListSize() {
        // A null list is treated as empty, so a null old list makes every new row an insertion.
        return oldData==null?0:oldData.size();
    }

    /**
     *获取更新后数据集合元素大小
     */
    @Override
    public int getNewListSize() {
        return newData==null?0:newData.size();
    }

    /**
     *是否是同一个item
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        RtcEntity oldData2=oldData.get(oldItemPosition);
        RtcEntity newData3=newData.get(newItemPosition);

        return oldData2.getUserId().equals(newData3.getUserId());
    }

    /**
     *是否是同一item的相同数据
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        RtcEntity oldData2=oldData.get(oldItemPosition);
        RtcEntity newData3=newData.get(newItemPosition);

        if (!oldData2.getName().equals(newData3.getName())){
            return false;//如果有内容不同，就返回false
        }
        // The left side negates the old flag, so the test is true exactly when the old and new
        // flags differ; for example, old true and new false gives false == false, which returns
        // false.
        if ((!oldData2.isScreenOpen())==newData3.isScreenOpen()){
            return false;//如果有内容不同，就返回false
        }
        return true;//默认两个data内容是相同的
    }
}
