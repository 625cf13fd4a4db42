/* Stand-in for the RTC/whiteboard SDK (not served by any registry): the group manager interface
 * that the committed RtcGroupMgrImpl implements. Only the members it uses. */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.QResult;

public interface RtcGroupManager {

    interface Callback {
        void onGroupJoinConfirm(String groupId, QResult result);

        void onGroupLeaveIndication(String groupId, QResult result);

        void onGroupInviteIndication(String groupId, long uid);

        void onGroupDismissConfirm(String groupId, QResult result);

        void onGroupUserJoinIndication(String groupId, long uid);

        void onGroupUserLeaveIndication(String groupId, long uid, QResult result);
    }

    QResult setCallback(Callback callback);

    QResult joinGroup(String groupId);

    QResult subscribeGroup(String groupId);

    QResult unsubscribeGroup(String groupId);

    QResult leaveGroup(String groupId);

    QResult inviteGroupUsers(String groupId, long[] users);

    QResult dismissGroup(String groupId);
}
