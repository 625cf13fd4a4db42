/*
 * Bridges group-membership requests to native code: each request method passes the stored native
 * handle and its arguments to the matching native method and turns the returned int into a
 * QResult. setCallback registers this object itself, not the caller's callback, with the native
 * side. The public on* methods convert int results to QResult and forward each event to the stored
 * Java callback, dropping it when none is set.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.RtcGroupManager;

public class RtcGroupMgrImpl implements RtcGroupManager {

    /**
     * Fixed at construction and passed as the first argument to every native call.
     */
    private final long mNativeHandle;
    /**
     * Stays null until setCallback, and every on* method drops its event while it is null.
     */
    private RtcGroupManager.Callback mCallback;

    RtcGroupMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    @Override
    public QResult setCallback(RtcGroupManager.Callback callback) {
        // Stored before native registration, so an event delivered right after registering already
        // finds the callback.
        mCallback = callback;
        // Passes this rather than the callback, so native events arrive through the on* methods
        // below, which turn raw ints into QResult.
        return QResult.valueOf(setCallback(mNativeHandle, this));
    }

    @Override
    public QResult joinGroup(String groupId) {
        return QResult.valueOf(joinGroup(mNativeHandle, groupId));
    }

    @Override
    public QResult subscribeGroup(String groupId) {
        return QResult.valueOf(subscribeGroup(mNativeHandle, groupId));
    }

    @Override
    public QResult unsubscribeGroup(String groupId) {
        return QResult.valueOf(unsubscribeGroup(mNativeHandle, groupId));
    }

    @Override
    public QResult leaveGroup(String groupId) { return QResult.valueOf(leaveGroup(mNativeHandle, groupId)); }

    @Override
    public QResult inviteGroupUsers(String groupId, long[] users) {
        // The users array is handed to native code as is; an empty or null array is not checked
        // here.
        return QResult.valueOf(inviteGroupUsers(mNativeHandle, groupId, users));
    }

    @Override
    public QResult dismissGroup(String groupId) {
        return QResult.valueOf(dismissGroup(mNativeHandle, groupId));
    }

    // callback

    public void onGroupJoinConfirm(String groupId, int result) {
        // A null callback means the event is silently ignored.
        if (mCallback != null) {
            mCallback.onGroupJoinConfirm(groupId, QResult.valueOf(result));
        }
    }

    public void onGroupLeaveIndication(String groupId, int result) {
        if (mCallback != null) {
            mCallback.onGroupLeaveIndication(groupId, QResult.valueOf(result));
        }
    }

    public void onGroupInviteIndication(String groupId, long uid) {
        if (mCallback != null) {
            mCallback.onGroupInviteIndication(groupId, uid);
        }
    }

    public void onGroupDismissConfirm(String groupId, int result) {
        if (mCallback != null) {
            mCallback.onGroupDismissConfirm(groupId, QResult.valueOf(result));
        }
    }

    public void onGroupUserJoinIndication(String groupId, long uid) {
        if (mCallback != null) {
            mCallback.onGroupUserJoinIndication(groupId, uid);
        }
    }

    /**
     * The only event that carries both a user id and a result code.
     */
    public void onGroupUserLeaveIndication(String groupId, long uid, int result) {
        if (mCallback != null) {
            mCallback.onGroupUserLeaveIndication(groupId, uid, QResult.valueOf(result));
        }
    }

    /**
     * Each native method returns a raw status int, which the public wrappers turn into a QResult
     * with QResult.valueOf.
     */
    public native int setCallback(long handle, Object callback);

    public native int joinGroup(long handle, String groupId);

    public native int subscribeGroup(long handle, String groupId);

    public native int unsubscribeGroup(long handle, String groupId);

    public native int leaveGroup(long handle, String groupId);

    public native int inviteGroupUsers(long handle, String groupId, long[] uid);

    public native int dismissGroup(long handle, String groupId);
}
