/*
 * Sends form-encoded POST requests on one background worker thread and hands each result back
 * through a Handler. post records the callback and body in two maps keyed by URL and starts the
 * worker if it has not run yet. The worker repeatedly copies and empties both maps under the lock
 * on m_JsonRequestList, fetches each URL with getResponse, posts the callback, then sleeps. stop
 * ends the loop and makes later posts return early. The synchronous post and get only log a
 * warning and return null.
 */
package cn.selmemex.netclassroom.utils.http;

import android.os.Handler;
import android.util.Log;

import cn.selmemex.netclassroom.utils.log.CLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpUtilImpl extends HttpUtil
{
    private static final String TAG = "HttpUtilImpl";
    private static final int BUFFER_SIZE = 1024;

    /**
     * Created in the constructor but not started there; the first post starts it, and stop sets
     * this to null.
     */
    private Thread m_JsonThread = null;
    private volatile boolean m_isJsonThreadEnabled = true;
    /**
     * Both maps are keyed by URL and guarded by this map's lock. Two posts to the same URL before
     * the worker drains the queue keep only the last callback and body.
     */
    private HashMap<String, OnJsonResponse> m_JsonRequestList = new HashMap<>();
    private HashMap<String, Map<String, String>> m_JsonBodyList = new HashMap<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * callbacks run on that thread, and that thread must have a Looper.
     */
    private Handler m_Handler = new Handler();

    protected HttpUtilImpl() {
        m_JsonThread = new Thread()
        {
            @Override
            public void run() {
                while (m_isJsonThreadEnabled)
                {
                    // The queued requests are taken out while this lock is held and fetched after
                    // it is released, so post does not wait for the batch.
                    HashMap<String, OnJsonResponse> pendingList;
                    HashMap<String, Map<String, String>> pendingBodies;
                    synchronized (m_JsonRequestList)
                    {
                        pendingList = new HashMap<>(m_JsonRequestList);
                        pendingBodies = new HashMap<>(m_JsonBodyList);
                        m_JsonRequestList.clear();
                        m_JsonBodyList.clear();
                    }
                    Iterator<String> iterator = pendingList.keySet().iterator();
                    while (iterator.hasNext()) {
                        final String urlStr = iterator.next();
                        final String jsonStr = getResponse(urlStr, pendingBodies.get(urlStr));
                        final OnJsonResponse onJsonResponse = pendingList.get(urlStr);

                        onJsonRequestResult(onJsonResponse, urlStr, jsonStr);

                        // Removes the entry only from the local copy; the shared queue was already
                        // cleared under the lock.
                        iterator.remove();
                    }

                    try {
                        // Waits 500 ms between drains, so a request queued just after a drain
                        // waits up to about 500 ms plus the time of the current batch.
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        };
    }

    @Override
    public void post(final String urlPath, final Map<String, String> body, final OnJsonResponse onJsonResponse) {
        // After stop, requests are dropped with only a warning and the callback is never called.
        if (m_JsonThread == null)
        {
            CLog.w(TAG, "Stopped");
            return;
        }
        synchronized (m_JsonRequestList)
        {
            m_JsonRequestList.put(urlPath, onJsonResponse);
            m_JsonBodyList.put(urlPath, body);
        }

        // A thread that has never been started is started here; a running thread is left alone to
        // pick up the queued request on its next drain.
        synchronized (m_JsonThread){
            if (m_JsonThread.getState()==Thread.State.TERMINATED)
            {
                m_JsonThread = new Thread();
                m_JsonThread.start();
            }
            else if (!m_JsonThread.isAlive())
            {
                m_JsonThread.start();
            }
        }
    }

    @Override
    public String post(String url, Map<String, String> body) {
        CLog.w(TAG, "Not Implenmented!!!");
        return null;
    }

    @Override
    public void get(String urlPath, Map<String, String> params, OnJsonResponse onJsonResponse) {
        CLog.w(TAG, "Not Implenmented!!!");
    }

    @Override
    public String get(String url, Map<String, String> params) {
        CLog.w(TAG, "Not Implenmented!!!");
        return null;
    }

    @Override
    public void stop() {
        // Clearing the flag lets the loop exit after its current batch and sleep; the null makes
        // later post calls return at once.
        m_JsonThread = null;
        m_isJsonThreadEnabled = false;
    }

    @Override
    public void post(String urlPath, String bodyJson, OnJsonResponse onJsonResponse) {

    }

    @Override
    public void post2(String urlPath, Map<String, Object> body, OnJsonResponse onJsonResponse) {

    }

    @Override
    public void test() {

    }

    /**
     * Posts the body form-encoded. A failed request (no answer, a timeout or an error status)
     * returns null, which the callback receives with HTTP_FAIL.
     */
    private String getResponse(String httpUrl, Map<String, String> body)
    {
        StringBuffer sb = new StringBuffer();
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream bis = null;
        try {
            URL url = new URL(httpUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            //设置读取超时
            httpURLConnection.setReadTimeout(5000);
            // With doOutput set and no method given, HttpURLConnection sends the request as POST
            // once the output stream is used.
            httpURLConnection.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            if (body != null) {
                // A null body sends an empty form; a null key or value makes URLEncoder throw,
                // which the catch below turns into a null result.
                for (Map.Entry<String, String> entry : body.entrySet()) {
                    // Joins the pairs with '&' in the map's iteration order, e.g. {a="x y", b="1"}
                    // becomes a=x+y&b=1, since URLEncoder encodes a space as '+'.
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            OutputStream out = httpURLConnection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            bis = new BufferedInputStream(httpURLConnection.getInputStream());
            InputStreamReader reader = new InputStreamReader(bis, "UTF-8");
            char[] chars = new char[BUFFER_SIZE];

            // Reads up to 1024 chars at a time until read returns -1, appending only the count
            // actually read.
            for (int readchars=0; (readchars=reader.read(chars, 0,BUFFER_SIZE))!=-1;)
            {
                sb.append(chars, 0, readchars);

                Log.v(TAG,"sb.length:" + sb.length() + ",sb.capacity:" + sb.capacity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        Log.v(TAG, "Response received length:" + sb.toString().length());
        return sb.toString();
    }
    private void onJsonRequestResult(final OnJsonResponse onJsonResponse, final String urlStr, final String jsonStr)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // A null result from getResponse is reported as HTTP_FAIL with null JSON; any
                // other result is reported as HTTP_SUCCESS.
                onJsonResponse.onJsonReceived(urlStr, jsonStr == null ? HTTP_FAIL : HTTP_SUCCESS, jsonStr);
            }
        });
    }
}
