/* Stand-in for the RTC/whiteboard SDK (not served by any registry): on a connectivity broadcast,
 * tells the observer the network type when it differs from the last one. */
package video.pano.rtc.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private NetworkUtils.NetworkType mLastType;
    private NetworkChangeObserver mObserver;

    public NetworkChangeReceiver(Context context) {
        mLastType = NetworkUtils.getConnectivityStatus(context);
    }

    public void setNetworkChangeObserver(NetworkChangeObserver observer) {
        mObserver = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.NetworkType type = NetworkUtils.getConnectivityStatus(context);
        if (type != mLastType) {
            mLastType = type;
            mObserver.onNetworkChanged(type);
        }
    }
}
