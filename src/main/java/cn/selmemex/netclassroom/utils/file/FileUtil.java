/*
 * File helpers: Java serialization of objects by name into the app's private files directory, path
 * and existence checks, size formatting, and creation and removal of files. The nested SdCard
 * creates a file preallocated to a given length.
 */
package cn.selmemex.netclassroom.utils.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

/**
 * 文件工具：对象存取（应用私有目录 getFilesDir() 下，按名称）和文件操作
 */
public class FileUtil {
    /**
     * Shared instance with no state, used as FileUtil.sdcard.createFile(...).
     */
    public static final SdCard sdcard = new SdCard();

    /**
     * 保存对象到 getFilesDir()/name
     */
    public static boolean saveObjectToFile(Context context, String name, Object obj) {
        // openFileOutput replaces any existing file. obj and everything it references must be
        // Serializable; otherwise writeObject throws NotSerializableException, an IOException, and
        // false is returned.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(obj);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取 getFilesDir()/name 中的对象，没有或读不出时返回 null
     */
    public static Object getObjFromFile(Context context, String name) {
        // Checking existence first lets a missing file return null without a
        // FileNotFoundException.
        if (!new File(context.getFilesDir(), name).exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static long getFileSize(File file) {
        // File.length gives 0 for a missing file, and its value for a directory does not cover the
        // directory's contents.
        return file.length();
    }

    /**
     * 如 1536 -> "1.50KB"
     */
    public static String formatSize(long size) {
        // Each range divides by its own power of 1024, e.g. 1572864 gives "1.50MB"; DecimalFormat
        // rounds half-even and uses the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /**
     * 路径最后一个"/"之后的文件名（含扩展名）
     */
    public static String getFileName(String path) {
        // Without any '/', lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    /**
     * 文件所在目录的路径；create 为 true 时目录不存在则创建
     */
    public static String getDirectoryPath(String path, boolean create) {
        File dir = new File(path).getParentFile();
        if (create) {
            dir.mkdirs();
        }
        // Returns the parent's absolute path, whether or not the directory exists.
        return dir.getAbsolutePath();
    }

    public static boolean isAbsoluteFileExist(String path) {
        return new File(path).exists();
    }

    public static boolean isAbsoluteFileExist(String dir, String name) {
        return new File(dir, name).exists();
    }

    /**
     * 在 dir 下新建空文件（目录不存在则创建），失败返回 null
     */
    public static File createAbsoluteFile(String dir, String name) {
        File file = new File(dir, name);
        try {
            // createNewFile returns false when the file already exists, and that existing file is
            // still returned.
            new File(dir).mkdirs();
            file.createNewFile();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean removeAbsoluteFile(String dir, String name) {
        return new File(dir, name).delete();
    }

    public static class SdCard {
        /**
         * 在 dir 下新建文件并预先占好 size 字节
         */
        public File createFile(String dir, String name, long size) throws IOException {
            new File(dir).mkdirs();
            File file = new File(dir, name);
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // setLength extends the file to size bytes, or truncates a longer one, so data can
                // then be written at any offset inside it.
                raf.setLength(size);
            }
            return file;
        }
    }
}
