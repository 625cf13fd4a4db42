/* Stand-in for the playerbase library (not served by any registry): the covers laid over a
   BaseVideoView and their shared GroupValue. */
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.List;

public class ReceiverGroup {
    private final GroupValue mGroupValue;
    private final List<BaseCover> mCovers = new ArrayList<>();

    /** A null groupValue gives the group a new one. */
    public ReceiverGroup(GroupValue groupValue) {
        mGroupValue = groupValue == null ? new GroupValue() : groupValue;
    }

    /** Covers are stacked in the order they are added, the last on top. */
    public void addReceiver(BaseCover cover) {
        cover.bindGroup(this);
        mGroupValue.addOnGroupValueUpdateListener(cover);
        mCovers.add(cover);
    }

    public List<BaseCover> getCovers() {
        return mCovers;
    }

    public GroupValue getGroupValue() {
        return mGroupValue;
    }
}
