/*
 * Each level method has an empty body. printToFile appends one line, the message plus CRLF, to a
 * fixed file under the app's data directory. It creates the parent directory and the file when
 * they are missing, and it opens and closes a writer on every call.
 */
package cn.selmemex.netclassroom.utils.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class LogFile
{
    private static final String TAG = "LogFile";

    public static void v(String tag, String text)
    {
    }

    public static void i(String tag, String text)
    {
    }

    public static void d(String tag, String text)
    {
    }

    public static void w(String tag, String text)
    {
    }

    public static void e(String tag, String text)
    {
    }


    /**
     * 输出日志到文件中
     */
    public static void printToFile(String msg)
    {
        // A fixed absolute path, so the file does not depend on any Context.
        final String path = "/data/data/cn.selmemex.netclassroom";
        final String logFileName = "logFile";

        File logFile = new File(path, logFileName);
        if (!logFile.getParentFile().exists()) {
            if (!logFile.getParentFile().mkdirs()) {
                // Logger.d forwards to LogFile.d, which does nothing, so this report cannot come
                // back into printToFile.
                Logger.d(TAG, "printToFile", "创建日志父路径异常！");
                return;
            }
        }

        // If createNewFile fails, the error is only logged, and the append below still tries to
        // open the file.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Logger.d(TAG, "printToFile","IO异常：" + e.toString());
            }
        }

        String saveStr = msg + "\r\n";
        /** 添加打印日志 */
        try {
            FileOutputStream fos = new FileOutputStream(logFile, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(saveStr);
            // Closing the BufferedWriter flushes the line to the file. Any exception during the
            // write is swallowed, so a failed append gives no sign to the caller.
            bw.close();
        } catch (Exception e) {
        }
    }
}
