/*
 * Downloads HTTP resources into local files on a pool of four worker threads and reports start,
 * progress and end through callbacks posted to a Handler. download registers each url under a
 * random positive id in m_IdMap, which the worker threads poll while reading. pauseDownload
 * negates that id and resumeDownload restores it, so that map is how callers steer running loops.
 * Bytes go to a "<name>.temp" file while a "<name>.dl" sidecar holds the count written so far. A
 * later request for the same name sends that count as a Range offset, and on completion the temp
 * file is renamed and the sidecar deleted.
 */
package cn.selmemex.netclassroom.utils.http;

import android.os.Handler;
import android.util.Log;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.utils.file.FileUtil;
import cn.selmemex.netclassroom.utils.log.CLog;
import cn.selmemex.netclassroom.utils.log.TimeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDownloader extends Downloader {
    private static final String TAG = "HttpDownloader";

    private HashMap<String, FileRequestParam> m_FileRequestList = new HashMap();//已有下载任务
    /**
     * Keys are urls and values are task ids: the id is positive while running and negated while
     * paused. A url that is missing, or mapped to another id, tells its old worker to stop.
     */
    private UrlMap m_IdMap = new UrlMap();

    /**
     * Cached sidecar file and its open handle, shared by every task and touched only in the two
     * synchronized sidecar methods.
     */
    private File mSizeFile = null;
    private RandomAccessFile mSizeFileIO = null;

    private ExecutorService m_ExecutorService = null;
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * downloader, so every callback posted below runs on that thread, not on a pool thread.
     */
    private Handler m_Handler = new Handler();

    HttpDownloader()
    {
        m_ExecutorService = Executors.newFixedThreadPool(4);
    }//4个线程下载

    private class UrlMap extends HashMap<String, Integer> {
        /**
         * Linear scan returning the first live entry whose value equals id, so setValue on it
         * changes the map itself. Pass -id to find a paused task; null means no match.
         */
        Map.Entry<String, Integer> findKeyWithValue(int id) {
            for (Map.Entry<String, Integer> i: m_IdMap.entrySet()) {
                if (i.getValue() == id)
                    return i;
            }
            return null;
        }
    }

    //如果同时还有其它下载请求，那么需要排队
    @Override
    public int download(final String url, final String file_StorePath, final OnFileResponse onFileResponse)
    {
        // A known url whose target file exists is answered at once with progress 1 of 1 and result
        // 1, returning its current id without starting a task. Otherwise the stale entry is
        // dropped, and a worker still holding the old id stops.
        if (m_IdMap.containsKey(url)) {
            if (FileUtil.isAbsoluteFileExist(file_StorePath)) {
                onFileDownloadProgressChanged(onFileResponse, url, 1, 1);
                onFileDownloadResult(onFileResponse, url, 1, new File(file_StorePath));
                return m_IdMap.get(url);
            }
            m_IdMap.remove(url);
        }
        // The id is mapped before the task is queued, so a pause issued before the worker starts
        // already applies.
        final Integer id = generateId(999999);
        m_IdMap.put(url, id);
        m_ExecutorService.submit(new Runnable() {
            @Override
            public void run(){
                FileRequestParam param = new FileRequestParam(file_StorePath, onFileResponse);
                // A store path not reported as a directory is split into directory and save-as
                // name. Otherwise downloadFile falls back to a name from the url when the save-as
                // name is empty.
                if (!FileUtil.isDirectory(file_StorePath)) {
                    param.setSaveAsFileName(FileUtil.getFileName(file_StorePath));
                    param.dir = FileUtil.getDirectoryPath(file_StorePath, true);
                }
                try {
                    doDownload(url, param, id);
                } catch (Exception e) {
                    m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFileResponse.onError(R.string.error_need_permission_storage, null);
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
        // Returned before the download begins; this id is the handle for pauseDownload and
        // resumeDownload.
        return id;
    }

    @Override
    public boolean pauseDownload(int downloadId){
        // Negating the value in place keeps the url key, so the worker stops reading but waits
        // instead of ending. An unknown or already paused id returns false.
        synchronized (m_IdMap) {
            Map.Entry<String, Integer> i = m_IdMap.findKeyWithValue(downloadId);
            if (i == null)
                return false;
            i.setValue(-downloadId);
            return true;
        }
    }

    @Override
    public boolean resumeDownload(int downloadId) {
        // Zero and negative ids are rejected, since a negative argument would look up a running
        // id.
        if(downloadId<=0)
            return false;
        synchronized (m_IdMap) {
            Map.Entry<String, Integer> i = m_IdMap.findKeyWithValue(-downloadId);
            if (i == null)
                return false;
            i.setValue(downloadId);
            return true;
        }
    }

    private Integer generateId(int s) {
        // Retries until the value is nonzero and not held by a running task; with s = 999999 this
        // gives 1 to 999998.
        Random rnd = new Random(TimeUtil.getCurrentTime());
        Integer random;
        do {
            random = Math.abs(rnd.nextInt(s));
        } while (m_IdMap.containsValue(random) || random == 0);
        return random;
    }

    // HTTP方式的文件下载
    private void doDownload(final String requestUrl, final FileRequestParam fileRequest,final Integer id){

        Log.d(TAG, "################## start downloading");
        // Posts keep their order on the Handler, so the caller sees start, then progress, then
        // end.
        m_Handler.post(new Runnable() {

            @Override
            public void run() {
                fileRequest.onFileResponse.onFileDownloadStart(requestUrl);
            }

        });

        // 开始文件下载
        int result = downloadFile(requestUrl, fileRequest, id);
        // downloadFile runs synchronously on this pool thread. Its code is -1 on failure, 0 when
        // finished or interrupted and 1 when the file already existed, and it is passed on with
        // fileRequest.file.
        onFileDownloadResult(fileRequest.onFileResponse, requestUrl, result, fileRequest.file);

        Log.d(TAG, "^^^^^^^^^^^^^^^^^^ end downloading");
    }

    // 下载文件到本地
    private int downloadFile(final String urlStr, FileRequestParam fileRequest,Integer id){

        byte[] buffer = new byte[BUFFER_SIZE];
        if(null == fileRequest) return -1;

        // 获取文件名和文件扩展名
        String saveAsFileName = fileRequest.getSaveAsFileName();
        if(null == saveAsFileName || saveAsFileName.length()==0){
            saveAsFileName = getFileNameFromUrl(urlStr);
        }

        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            CLog.e(TAG, "MalformedURLException:" + e.toString() );
            e.printStackTrace();
        }

        // -1 means there is no sidecar, so no Range is sent. Zero or more is the count already in
        // the .temp file.
        long lastDlFileSize = getLastDownloadedFileSize(fileRequest.dir, saveAsFileName);
        HttpURLConnection urlConn = null;
        long allRemainderFileSize;
        try {
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setAllowUserInteraction(true);
            urlConn.setRequestProperty("Accept-Encoding", "identity");
            if (lastDlFileSize >= 0) {
                // support break-point download
                urlConn.setRequestProperty("User-Agent", "HttpDownloader");
                urlConn.setRequestProperty("Range", "bytes=" + lastDlFileSize + "-");
            } else lastDlFileSize = 0;
            urlConn.connect();
            // A server that ignores the range sends the whole file, which is then written from the start.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) lastDlFileSize = 0;
            // Gives the whole file size. For example, a sidecar of 4096 and a 206 reply of 6144
            // bytes give 10240. Without Content-Length the total stays provisional until the
            // stream ends, and a failed connection leaves -1.
            allRemainderFileSize = lastDlFileSize + urlConn.getContentLength();
        } catch (IOException e) {
            CLog.e(TAG, "IOException:" + e.toString() );
            e.printStackTrace();
            allRemainderFileSize = -1;
        }

        // Checked after connecting; it returns 1 without reading the body.
        if(!mDownloadOptions.isDownloadEvenIfExisted() && FileUtil.isAbsoluteFileExist(fileRequest.dir, saveAsFileName)){
            fileRequest.file = new File(fileRequest.dir,saveAsFileName);
            return 1;
        }
        File file = null;
        RandomAccessFile dlFileIO = null;
        BufferedInputStream bufIn = null;
        try {
            long dlFileSize;
            // A fresh start makes a new .temp file, pre-sized to the total when that exceeds the
            // configured lower limit. A resume reopens the existing .temp file.
            if (lastDlFileSize == 0) {
                dlFileSize = 0;
                // create empty file
                if (allRemainderFileSize > mDownloadOptions.getDownloadPreCreateLowerLimit())
                    file = FileUtil.sdcard.createFile(fileRequest.dir, saveAsFileName + ".temp", allRemainderFileSize);
                else
                    file = FileUtil.createAbsoluteFile(fileRequest.dir, saveAsFileName + ".temp");
            } 
            else {
                dlFileSize = lastDlFileSize;
                file = new File(fileRequest.dir, saveAsFileName + ".temp");
            }
            // The first report shows what is already on disk, such as 4096 of 10240 on a resume.
            onFileDownloadProgressChanged(fileRequest.onFileResponse, urlStr, dlFileSize, allRemainderFileSize);
            bufIn = new BufferedInputStream(urlConn.getInputStream());
            dlFileIO = new RandomAccessFile(file, "rw");
            // Seeking to the offset lets a 206 body follow the bytes kept from before. After a 200
            // reply the offset is 0 and writing starts at the beginning.
            dlFileIO.seek(lastDlFileSize);
            //开始循环以流的形式写入文件
            do {
                // read until the download is paused or the stream ends
                do {
                    // Reading stops as soon as the id is gone from the map or has been negated by
                    // pauseDownload. The outer loop then ends a task whose id is gone, and sleeps and
                    // checks again for a paused one, so a paused task keeps its thread and connection.
                    synchronized (m_IdMap) {
                        if (!m_IdMap.containsValue(id))
                            break;
                    }
                    int numRead = bufIn.read(buffer, 0, BUFFER_SIZE);
                    if (numRead == -1) {
                        // The stream has ended: with no Content-Length what was read is the whole
                        // file, otherwise a short body fails and the .temp file is kept to resume.
                        if (urlConn.getContentLength() < 0) {
                            allRemainderFileSize = dlFileSize;
                        } else if (dlFileSize != allRemainderFileSize) {
                            throw new IOException("stream ended at " + dlFileSize + " of " + allRemainderFileSize);
                        }
                        break;
                    }
                    dlFileIO.write(buffer, 0, numRead);
                    dlFileSize += numRead;
                    // The sidecar is updated only after the chunk is written, so the saved offset
                    // never runs ahead of the .temp file.
                    writeLastDownloadedFileSize(fileRequest.dir, saveAsFileName, dlFileSize);
                    onFileDownloadProgressChanged(fileRequest.onFileResponse, urlStr, dlFileSize, allRemainderFileSize);
                } while (true);

                // A new download of the url took over: this task ends and leaves the files to it.
                synchronized (m_IdMap) {
                    if (!m_IdMap.containsValue(id) && !m_IdMap.containsValue(-id))
                        throw new IOException("superseded");
                }

                // Reached after the stream ends or after a pause break. Only a matching count
                // means done; a paused task falls through to the sleep.
                if (dlFileSize == allRemainderFileSize) {
                    synchronized (m_IdMap) {
                        // Removing the url means a later download of it gets a new id and meets
                        // the existing-file check in downloadFile.
                        Map.Entry<String, Integer> i = m_IdMap.findKeyWithValue(id);
                        m_IdMap.remove(i.getKey());
                    }
                    if (dlFileSize == allRemainderFileSize) {
                        File f = new File(fileRequest.dir, saveAsFileName);
                        // The sidecar is deleted after the rename, so a later request for this
                        // name sends no Range.
                        file.renameTo(f);
                        fileRequest.file = f;
                        removeLastDownloadedFileSize(fileRequest.dir, saveAsFileName);
                    }
                    break;
                }

                // not finished yet: wait before reading again
                Thread.sleep(500);
            } while (true);
        } catch (IOException e) {
            // A failed connection, short body or superseded task returns -1 here, with the .temp
            // file and sidecar left on disk.
            CLog.e(TAG, "IOException:" + e.toString());
            e.printStackTrace();
            return -1;
        }
        catch (InterruptedException e) {
            // An interrupted sleep falls through to the closing steps and returns 0, without the
            // rename.
            CLog.e(TAG, "InterruptedException:" + e.toString());
            e.printStackTrace();
        }
        try {
            dlFileIO.close();
            bufIn.close();
            urlConn.disconnect();
        } catch (IOException e) {
            CLog.e(TAG, "IOException:" + e.toString());
            e.printStackTrace();
        }

        return 0;
    }


    private void onFileDownloadResult(final OnFileResponse fr, final String urlStr,
                                      final int r, final File f)
    {
        // r is the code from downloadFile, or 1 from the shortcut in download.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // 好了，文件下载完成
                fr.onFileDownloadEnd(urlStr, r, f);
            }
        });
    }

    private void onFileDownloadProgressChanged(final OnFileResponse fr , final String url,
                                               final long wr, final long fs)
    {
        // wr is the number of bytes written and fs the expected total. fs can be negative or
        // provisional when the server gives no length.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                fr.onProgressChanged(url, wr, fs);
            }
        });
    }

    private long getLastDownloadedFileSize(String dir, String filename) {
        // Reads the long at the start of the sidecar and gives 0 if reading fails, so downloadFile
        // then sends a Range from byte 0.
        if (FileUtil.isAbsoluteFileExist(dir, filename+".dl")) {
            File file = new File(dir, filename + ".dl");
            RandomAccessFile raf = null;
            long ret = 0;
            try {
                raf = new RandomAccessFile(file, "r");
                raf.seek(0);
                ret = raf.readLong();
            } catch (FileNotFoundException e) {
                CLog.e(TAG, "FileNotFoundException:" + e.toString() );
                e.printStackTrace();
            } catch (IOException e) {
                CLog.e(TAG, "IOException:" + e.toString() );
                e.printStackTrace();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    CLog.e(TAG, "IOException:" + e.toString() );
                    e.printStackTrace();
                }
            }
            return ret;
        }
        return -1;
    }

    /**
     * The sidecar file and its handle are opened once and reused until
     * removeLastDownloadedFileSize clears them, or another download writes its own sidecar.
     */
    private synchronized boolean writeLastDownloadedFileSize(String dir, String filename, long lastFileSize) {
        // Only one sidecar stays open. A write for another name closes the cached handle and
        // switches to its own, so parallel tasks reopen the file on each alternation.
        if (mSizeFile != null && !mSizeFile.equals(new File(dir, filename + ".dl"))) {
            try {
                if (mSizeFileIO != null)
                    mSizeFileIO.close();
            } catch (IOException e) {
                CLog.e(TAG, "IOException:" + e.toString() );
                e.printStackTrace();
            }
            mSizeFile = null;
            mSizeFileIO = null;
        }
        if (mSizeFile == null) {
            if (FileUtil.isAbsoluteFileExist(dir, filename + ".dl")) {
                mSizeFile = new File(dir, filename + ".dl");
            }
            else {
                mSizeFile = FileUtil.createAbsoluteFile(dir, filename + ".dl");
            }
        }
        if (mSizeFileIO == null) {
            try {
                mSizeFileIO = new RandomAccessFile(mSizeFile, "rw");
            } catch (FileNotFoundException e) {
                CLog.e(TAG, "FileNotFoundException:" + e.toString() );
                e.printStackTrace();
            }
        }
        try {
            // the size is always read from the start of the file
            mSizeFileIO.seek(0);
            // writeLong stores eight big-endian bytes, the layout readLong expects in
            // getLastDownloadedFileSize.
            mSizeFileIO.writeLong(lastFileSize);
        } catch (IOException e) {
            CLog.e(TAG, "IOException:" + e.toString() );
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private synchronized boolean removeLastDownloadedFileSize(String dir, String filename) {
        // Clears the cache even when it belongs to another download, whose next write reopens its
        // own sidecar. Returns whether FileUtil removed the file.
        mSizeFile = null;
        try {
            if (mSizeFileIO != null)
                mSizeFileIO.close();
        } catch (IOException e) {
            CLog.e(TAG, "IOException:" + e.toString() );
            e.printStackTrace();
        }
        mSizeFileIO = null;
        return FileUtil.removeAbsoluteFile(dir, filename+".dl");
    }

    /**
     * Bytes per read, which is also the step at which progress and the sidecar offset advance.
     */
    private static final int BUFFER_SIZE = 1024;

}
