/*
 * Gathers file helpers around one process-wide instance that holds a data directory and an Android
 * Context. saveDataFile writes bytes under getDataDir() and parses them back through FileJson, and
 * loadDataFile parses an existing file the same way; on a successful parse, each attaches the File
 * to the resulting DataJson. getDataDir falls back to a folder of the stored Context, so
 * setContext must run on the instance before any call that needs the directory, unless setDataDir
 * has given a non-empty path. The static helpers read, write, list and delete paths and report
 * failure by null, false or an empty string instead of throwing.
 */
package com.fenvotia.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.fenvotia.model.DataJson;
import com.fenvotia.parser.FileJson;
import com.obnetro.zbljar.DataStruct.MemoryInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FileManager {

    /**
     * Directory returned by getDataDir when it is non-null and non-empty; set only through
     * setDataDir.
     */
    private String dataDir;
    /**
     * Context kept on the singleton; getDataDir reads it whenever dataDir is unset.
     */
    private Context context;

    private FileManager() {}

    /**
     * The holder class is loaded, and INSTANCE built, on the first getInstance call; class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final FileManager INSTANCE = new FileManager();
    }

    public static FileManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Parses the file under its own name and attaches the File to the result so callers can find
     * the source later. Null when FileJson has no reader for the extension.
     */
    public DataJson loadDataFile(File file) {
        FileJson json = new FileJson();
        DataJson pjson = json.parse(file.getName(), file);
        if (pjson != null) pjson.setFile(file);
        return pjson;
    }

    /**
     * filePath is taken relative to the data directory. Returns null if the file cannot be created
     * or written, or FileJson has no reader for its extension.
     */
    public DataJson saveDataFile(String filePath, byte[] json) {
        String Extension = "";
        // A name ending in .temp is renamed to the same stem with .R82 before anything is written,
        // e.g. run/a.temp becomes run/a.R82.
        if (filePath.endsWith(".temp")) {
            Extension = filePath.substring(0, filePath.lastIndexOf("."));
            Extension += ".R82";
            filePath = Extension;
        }

        // Resolved under getDataDir(), which needs either a Context or a non-empty dataDir.
        File file = new File(this.getDataDir(), filePath);
        File dir = file.getParentFile();
        // Creates missing parent folders, so a filePath with subfolders works on the first save.
        if (!dir.exists() || !dir.isDirectory()) dir.mkdirs();
        try {
            file.createNewFile();
            // FileOutputStream truncates earlier content, so an existing file is replaced rather
            // than appended to.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(json);
            }

            FileJson fileJson = new FileJson();
            // Unlike loadDataFile, the parser receives the relative path, which may contain
            // folders, rather than the bare file name.
            DataJson pjson = fileJson.parse(filePath, file);
            if (pjson != null) pjson.setFile(file);
            return pjson;
        }
        catch (IOException e) {e.printStackTrace();}
        // Reached only when creating or writing the file threw.
        return null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns true when anything already exists at the path; otherwise it calls mkdir, which makes
     * only the last folder, and returns false whatever that call did.
     */
    public static boolean ensureDirectory(String _fullPath) {
        File dir = new File(_fullPath);
        if (!dir.exists() && !dir.isDirectory()) dir.mkdir();
        else return true;
        return false;
    }

    public static boolean fileExists(String _fullPath) {
        File file = new File(_fullPath);
        if (!file.exists()) return false;
        return true;
    }

    /**
     * Encodes the text as UTF-8 and delegates to saveBytes; false when encoding or writing fails.
     */
    public static Boolean saveText(String path, String text) {
        Boolean bool = false;
        try {bool = saveBytes(path, text.getBytes("utf-8"));}
        catch (UnsupportedEncodingException e) {e.printStackTrace();}
        return bool;
    }

    /**
     * Creates parent folders, replaces any existing content, and returns true only after the bytes
     * are written and the stream is closed.
     */
    public static Boolean saveBytes(String path, byte[] bytes) {
        Boolean bool = false;
        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists() || !dir.isDirectory()) dir.mkdirs();
        try {
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
            }
            bool = true;
        }
        catch (IOException e) {e.printStackTrace();}
        return bool;
    }

    public static byte[] readBytes(String _fullPath) {
        File file = new File(_fullPath);
        byte[] buf = null;
        // A missing path or a directory yields null before any stream is opened.
        if (!file.exists() || file.isDirectory()) return null;
        try {
            try (FileInputStream fis = new FileInputStream(_fullPath)) {
                // The buffer is sized from available() and filled by a single read call.
                buf = new byte[fis.available()];
                fis.read(buf);
            }
        }
        catch (FileNotFoundException e) {e.printStackTrace(); return null;}
        catch (IOException e) {e.printStackTrace(); return null;}
        return buf;
    }

    /**
     * Returns an empty string, not null, when the file is missing, is a directory or cannot be
     * read, or when the encoding name is unsupported.
     */
    public static String readText(String fullPath, String encode) {
        String result = "";
        try {
            byte[] bytes = readBytes(fullPath);
            if (bytes == null) return result;
            result = new String(bytes, encode);
        }
        catch (UnsupportedEncodingException e) {e.printStackTrace();}
        return result;
    }

    /**
     * Returns null for a null path, a missing path or one that listFiles cannot list, such as a
     * plain file; otherwise only entries for which isFile is true, and an empty list for an empty
     * folder.
     */
    public static List<File> listRegularFiles(String filterPath) {
        if (filterPath == null) return null;
        File dirFile = new File(filterPath);
        if (!dirFile.exists()) return null;
        File[] allFiles = dirFile.listFiles();
        if (allFiles == null) return null;
        List<File> allRegularFiles = new ArrayList<>(allFiles.length);
        for (File file : allFiles) {
            if (file.isFile()) allRegularFiles.add(file);
        }
        return allRegularFiles;
    }

    /**
     * Reports external storage size in bytes; when storage is not mounted, valid is false and
     * capacity and available space are both -1.
     */
    public static MemoryInfo getStorageInfo() {
        MemoryInfo memoryInfo = new MemoryInfo();
        long availableSize;
        // 判断外部存储状态
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // blockSize is a long, so the int block counts widen to long in the products below;
            // e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000.
            long blockSize = stat.getBlockSize();
            int totalBlocks = stat.getBlockCount();
            int availableBlocks = stat.getAvailableBlocks();

            memoryInfo.setValid(true);
            memoryInfo.setMemoryCapacity(totalBlocks * blockSize);
            availableSize = availableBlocks * blockSize;
        }
        else {
            memoryInfo.setValid(false);
            availableSize = -1;
            memoryInfo.setMemoryCapacity(-1);
        }
        memoryInfo.setAvailableSpace(availableSize);
        return memoryInfo;
    }

    /**
     * Deletes a file or a folder tree and returns whether the target itself was deleted; a path
     * that does not exist lists as null and counts as deleted.
     */
    public static boolean deleteRecursively(String _fullPath) {
        File target = new File(_fullPath);
        // 先处理文件
        if (target.isFile()) {
            if (target.delete()) return true;
        }
        else {
            // 然后处理树目录
            String[] children = target.list();
            if (children == null) return true;
            int j = children.length;
            for (int i = 0; i < j; i++) {
                String str = children[i];
                // Each child is first tried with a plain delete; only on failure does the
                // recursive call run, and its result is ignored, so the final delete of the target
                // reports any leftover.
                File localSon = new File(target.getAbsolutePath() + "/" + str);
                if (!localSon.delete()) { // 目录删除失败的，说明目录不为空
                    deleteRecursively(localSon.getAbsolutePath()); // 递归删除目录
                }
            }
            // Succeeds only if every child was removed, since delete() fails on a non-empty
            // folder.
            if (target.delete()) return true;
        }
        return false;
    }

    /**
     * Ignores an empty path and a path with nothing on it, and discards the result of delete().
     */
    public static void deleteFile(String _fullPath) {
        if (_fullPath.equals("")) return;
        File curFile = new File(_fullPath);
        if (curFile.exists() == true) curFile.delete();
    }

    public static String getFileName(String _fullPath) {
        File curFile = new File(_fullPath);
        return curFile.getName();
    }

    /**
     * Returns null when the path has no parent part, e.g. a bare name like a.txt.
     */
    public static String getParentPath(String _fullPath) {
        File curFile = new File(_fullPath);
        return curFile.getParent();
    }

    /**
     * Keeps everything up to and including the last slash after trimming, e.g. /x/y/z.dat gives
     * /x/y/, and a name with no slash gives an empty string.
     */
    public static String getDirectoryOf(String path) {
        String trimmed = path.trim();
        int index = trimmed.lastIndexOf("/") + 1;
        return trimmed.substring(0, index);
    }

    /**
     * Returns the text after the last dot, e.g. a.tar.gz gives gz; no dot, or a trailing dot,
     * gives an empty string.
     */
    public static String getFileSuffix(String fileName) {
        String suffix = "";
        int split = fileName.lastIndexOf('.');
        if (split >= 0) suffix = fileName.substring(split + 1, fileName.length());
        return suffix;
    }

    /**
     * Gives the same result as getFileSuffix for every input.
     */
    public static String getExtension(String fileName) {
        String suffix = "";
        int split = fileName.lastIndexOf('.');
        if (split >= 0) suffix = fileName.substring(split + 1, fileName.length());
        return suffix;
    }

    /**
     * A null or empty dataDir falls back to the Documents folder under the app's external files
     * directory with /data/ appended; that path is rebuilt on every call and never stored.
     */
    public String getDataDir() {
        if (null == dataDir || TextUtils.isEmpty(dataDir)) {
            return getInstance().context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/data/";
        }
        return dataDir;
    }

    public void setDataDir(String s) {this.dataDir = s;}

}
