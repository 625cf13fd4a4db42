package cn.selmemex.netclassroom.event;

/**
 * A document was downloaded, so the download list reloads.
 */
public class DownloadDocEvent {
}
