/*
 * Base for file downloaders. Subclasses start a download of a URL into a directory, return an int
 * that pauseDownload and resumeDownload later take as a request ID, and report through
 * OnFileResponse callbacks. Each instance owns a DownloadOptions: the constructor creates one with
 * defaults, and the setter can replace it. The suffix constants and the URL-to-file-name helper
 * are shared with subclasses.
 */
package cn.selmemex.netclassroom.utils.http;

import java.io.File;

public abstract class Downloader
{
    private static final String TAG = "Downloader";
    protected static final String DOWNLOADED_EXT = ".dl";     //下载完成后的后缀名
    protected static final String DOWNLOADING_EXT = ".temp";    //下载中或暂停中的后缀名

    protected DownloadOptions mDownloadOptions;

    public Downloader()
    {
        mDownloadOptions = new DownloadOptions();
    }

    public abstract int download(String url, String dir, OnFileResponse callback);
    public abstract boolean pauseDownload(int requestID);
    public abstract boolean resumeDownload(int requestID);

    public DownloadOptions getDownloadOptions() {
        return mDownloadOptions;
    }

    public void setDownloadOptions(DownloadOptions downloadOptions) {
        this.mDownloadOptions = downloadOptions;
    }

    public static String getFileNameFromUrl(String url)
    {
        // Keeps what follows the last slash, so a/b/c.mp4 gives c.mp4 and f.zip?x=1 keeps its
        // query. With no slash, lastIndexOf gives -1, so the start index is 0 and the whole string
        // is returned.
        return url.substring(url.lastIndexOf('/')+1);
    }

    /**
     * Non-static inner class, so it can only be built from a Downloader instance; it bundles the
     * directory, a File and the callback for one request.
     */
    protected class FileRequestParam
    {
        public String dir;
        public File file;
        public OnFileResponse onFileResponse;
        /**
         * Stays null until setSaveAsFileName is called.
         */
        private String m_SaveAsFileName = null;
        public FileRequestParam(String dir, OnFileResponse callback)
        {
            this.dir = dir;
            this.onFileResponse = callback;
        }
        public void setSaveAsFileName(String name) {
            m_SaveAsFileName = name;
        }
        public String getSaveAsFileName() {
            return m_SaveAsFileName;
        }
    }

    public static final int DOWNLOAD_FAIL = -1;
    public static final int DOWNLOAD_SUCESS = 0;
    public static final int DOWNLOAD_EXIST = 1;

    public interface OnFileResponse{
        public void onFileDownloadStart(String urlStr);
        public void onFileDownloadEnd(String urlStr, int responseCode, File file);
        public void onProgressChanged(String urlStr, long completeQuantity, long totalQuantity);
        public void onError(int errorCode, String erroInfo);
    }
}
