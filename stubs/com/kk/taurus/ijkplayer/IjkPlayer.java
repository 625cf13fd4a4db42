/* Stand-in for playerbase's ijkplayer decoder (not served by any registry): the app only names
   this class in its decoder plan; BaseVideoView's plain player decodes nothing. */
package com.kk.taurus.ijkplayer;

public class IjkPlayer {
}
