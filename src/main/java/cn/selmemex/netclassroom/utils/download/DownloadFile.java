/*
 * Downloads one URL to a local file in blocking fashion while another thread reads progress and
 * may stop the download. The volatile fields carry state between threads. downloadFile writes the
 * total and running byte counts and checks stopped between buffer reads. stop, getFileSize and
 * getDownloadSize only touch those fields.
 */
package cn.selmemex.netclassroom.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个地址下载到本地文件（在调用线程中同步执行），可在别的线程查询进度或停止
 */
public class DownloadFile {
    private String url;
    private String localPath;
    /**
     * Written only by the downloading thread; volatile makes each update visible to readers on
     * other threads.
     */
    private volatile long fileSize;
    private volatile long downloadSize;
    private volatile boolean stopped;

    public DownloadFile(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;
    }

    /**
     * 下载完整返回 true；出错或被 stop 时删除不完整的文件并返回 false
     */
    public boolean downloadFile() {
        File file = new File(localPath);
        // Parent directories are created first so that FileOutputStream can open the path.
        file.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Only status 200 proceeds; any other code returns before the output file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length.
            fileSize = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                // stopped is checked before each read, so a stop takes effect after at most one
                // more 8 KB chunk is written.
                while (!stopped && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloadSize += len;
                }
            }
            // With a known length, the byte count must match exactly, e.g. a length of 10000 with
            // 9000 bytes received falls through to deletion; an unknown length (0 or -1) accepts
            // whatever arrived.
            if (!stopped && (fileSize <= 0 || downloadSize == fileSize)) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached after a stop, a short read, a failed connection or an IOException, so a partial
        // file is not left on disk.
        file.delete();
        return false;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * 文件总字节数，未知时为 0 或 -1
     */
    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }
}
