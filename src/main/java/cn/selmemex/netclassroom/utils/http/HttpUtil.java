/*
 * Declares the HTTP operations callers use: POST with a JSON string or a map body, GET, stop and
 * test. It also keeps one shared instance whose implementation is chosen by whichever factory
 * method runs first. The download methods are concrete: they forward to a Downloader that the
 * first download call creates. Results come back through OnJsonResponse with the URL, a response
 * code and the JSON text.
 */
package cn.selmemex.netclassroom.utils.http;

import java.util.Map;

public abstract class HttpUtil
{
    private static final String TAG = "HttpUtil";

    public static final int HTTP_FAIL = -1;
    public static final int HTTP_SUCCESS = 0;

    //支持不同的实现方式
    private static HttpUtil s_HttpUtil;
    //获取默认的实现方式
    public static HttpUtil getInstance()
    {
        // All three factory methods fill the same static slot, so the first call decides the
        // implementation. For example, getInstance() followed by newHttpUtilImpl() returns the
        // OkHttpUtil both times.
        if (s_HttpUtil==null)
            s_HttpUtil = new OkHttpUtil();
        return s_HttpUtil;
    }
    public static HttpUtil newHttpUtilImpl()
    {
        if (s_HttpUtil==null)
            s_HttpUtil = new HttpUtilImpl();
        return s_HttpUtil;
    }
    public static HttpUtil newOkHttpUtil()
    {
        if (s_HttpUtil==null)
            s_HttpUtil = new OkHttpUtil();
        return s_HttpUtil;
    }

    public abstract void post(String url, String body, OnJsonResponse callback);
    public abstract void post(String urlPath, Map<String, String> body, OnJsonResponse callback);
    public abstract String post(String url, Map<String, String> body);

    public abstract void post2(String urlPath, Map<String, Object> body, OnJsonResponse onJsonResponse);

    public abstract void get(String urlPath, Map<String, String> params, OnJsonResponse callback);
    public abstract String get(String url, Map<String, String> params);

    public abstract void stop();

    public abstract void test();

    private Downloader mDownloader = null;

    public int download(String fileUrl, String fileStorePath, Downloader.OnFileResponse callback)
    {
        // The downloader is created lazily here and kept for later pause, resume and option calls.
        if (mDownloader==null)
            mDownloader = new HttpDownloader();

        return mDownloader.download(fileUrl,fileStorePath,callback);
    }

    public boolean pauseDownload(int requestID)
    {
        // Before any download, there is no request to act on, so pause and resume report false.
        if (mDownloader==null)
            return false;

        return mDownloader.pauseDownload(requestID);
    }

    public boolean resumeDownload(int requestID)
    {
        if (mDownloader==null)
            return false;

        return mDownloader.resumeDownload(requestID);
    }

    public DownloadOptions getDownloadOptions() {
        // Until download has created the downloader, the getter returns null and the setter below
        // does nothing, so options set before the first download are dropped.
        if (mDownloader==null)
            return null;

        return mDownloader.getDownloadOptions();
    }

    public void setDownloadOptions(DownloadOptions downloadOptions)
    {
        if (mDownloader==null)
            return;

        mDownloader.setDownloadOptions(downloadOptions);
    }

    public interface OnJsonResponse{
        int onJsonReceived(String url, int responseCode, String json);
    }
}
