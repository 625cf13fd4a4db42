/* Stand-in for the NetEase live player (not served by any registry): a player state with its
 * cause code (0 for a call of the app). */
package com.netease.neliveplayer.playerkit.sdk.model;

public class StateInfo {
    private final String mState;
    private final int mCauseCode;

    public StateInfo(String state, int causeCode) {
        mState = state;
        mCauseCode = causeCode;
    }

    public int getCauseCode() {
        return mCauseCode;
    }

    @Override
    public String toString() {
        return "StateInfo{state=" + mState + ", causeCode=" + mCauseCode + "}";
    }
}
