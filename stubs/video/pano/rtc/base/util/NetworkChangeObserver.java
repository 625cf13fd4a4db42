/* Stand-in for the RTC/whiteboard SDK (not served by any registry): told of a new network type. */
package video.pano.rtc.base.util;

public interface NetworkChangeObserver {
    void onNetworkChanged(NetworkUtils.NetworkType networkType);
}
