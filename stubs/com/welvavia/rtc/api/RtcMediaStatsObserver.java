/* Stand-in for the RTC/whiteboard SDK (not served by any registry): media statistics listener.
 * The stand-in has no media, so it is never called. */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.stats.RtcAudioRecvStats;
import com.welvavia.rtc.api.model.stats.RtcAudioSendStats;
import com.welvavia.rtc.api.model.stats.RtcSystemStats;
import com.welvavia.rtc.api.model.stats.RtcVideoBweStats;
import com.welvavia.rtc.api.model.stats.RtcVideoRecvStats;
import com.welvavia.rtc.api.model.stats.RtcVideoSendStats;

public interface RtcMediaStatsObserver {
    void onAudioRecvStats(RtcAudioRecvStats stats);

    void onAudioSendStats(RtcAudioSendStats stats);

    void onVideoRecvStats(RtcVideoRecvStats stats);

    void onVideoSendStats(RtcVideoSendStats stats);

    void onScreenRecvStats(RtcVideoRecvStats stats);

    void onScreenSendStats(RtcVideoSendStats stats);

    void onVideoBweStats(RtcVideoBweStats stats);

    void onSystemStats(RtcSystemStats stats);
}
