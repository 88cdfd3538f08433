/*
 * Static helpers for files and storage under the external storage directory: directory constants,
 * directory creation, listing, deletion, whole-file reads and writes of bytes and text, appends,
 * Base64 encoding, capacity queries and a daily log. Most read and write helpers print the stack
 * trace and return null, false or an empty string instead of throwing; encodeBase64File instead
 * lets IO errors propagate. ReadStringFromFile builds on ReadBytesFromFile, and writeStringToFile
 * builds on writeBytesToFile. The derived path constants are built from ROOT_PATH when the class
 * is initialized, so reassigning ROOT_PATH later does not change them.
 */
package com.obnetro.zbljar.Util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;

import com.obnetro.zbljar.DataStruct.MemoryInfo;
import com.obnetro.zbljar.server.ZBLJar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {

    public static String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** SD卡上的存储总目录 */
    public static String APP_DATA_ROOT_PATH = ROOT_PATH + "/ZBL/CR/";

    /**
     * Like the other directory constants, this ends with a slash, so callers append a file name
     * directly, as rename does with APP_DB_FILE_NAME.
     */
    public static String APP_PARA_ROOT_PATH = ROOT_PATH + "/ZBL/Config/";
    public static String APP_DB_ROOT_PATH = ROOT_PATH + "/ZBL/CR/DB/";
    public static String APP_FILE_MAKE_PATH = ROOT_PATH + "/ZBL/CR/MAKE/";

    public static String APP_DB_FILE_NAME = "DZS.db";

    /**
     * 1024 × 1024 bytes.
     */
    private static int MB = 1048576;

    /**
     * 普通文件实体路径 文件夹内单个文件
     */
    public static String strFilePath = "";

    /**
     * 普通文件实体路径 文件夹内单个文件
     *
     * @param strFilePath
     */
    public static void setStrFilePath(String strFilePath) {
        // Process-wide static state shared by every caller; the last value set is the one
        // getStrFilePath returns.
        FileUtil.strFilePath = strFilePath;
    }

    /**
     * 普通文件实体路径 文件夹内单个文件
     */
    public static String getStrFilePath() {
        return strFilePath;
    }


    /** 获取补录数据文件夹路径，不存在时创建
     * @return 文件夹的路径
     */
    public static String getMakeupFilePath() {

        String BasePath;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BasePath = Environment.getExternalStorageDirectory().getAbsolutePath()  + "/AddData";
        } else {
            BasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AddData" ;
        }

        File destDir = new File(BasePath);
        // mkdirs also creates any missing parent folders, and the path is returned whether or not
        // creation succeeded.
        if (!destDir.exists() || !destDir.isDirectory()) {
            destDir.mkdirs();
        }
        return BasePath ;
    }


    /**
     * 获取内置SD卡路径
     */
    public static String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获取外置SD卡路径
     *
     * @return 应该就一条记录或空
     */
    public static List<String> getExtSDCardPath() {
        List<String> lResult = new ArrayList<String>();
        Process proc = null;
        try {
            Runtime rt = Runtime.getRuntime();
            // Runs the mount command and scans its output line by line for entries containing
            // "extSdCard".
            proc = rt.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("extSdCard")) {
                    // Splits on single spaces and takes the second field as the mount point, so
                    // for "dev /mnt/extSdCard vfat rw" the path is "/mnt/extSdCard"; doubled
                    // spaces would put an empty field at that index. Only paths that are
                    // directories are kept.
                    String[] arr = line.split(" ");
                    String path = arr[1];
                    File file = new File(path);
                    if (file.isDirectory()) {
                        lResult.add(path);
                    }
                }
            }
            isr.close();
        } catch (Exception e) {
            // On any failure, the paths collected so far are returned, so the result may be empty
            // but is never null.
            e.printStackTrace();
        } finally {
            if (proc != null) {
                // Ends the child process whether the scan finished or failed.
                proc.destroy();
            }
        }
        return lResult;
    }

    /**
     * @param path
     * @return 对参数文件进行base64编码
     */
    public static String encodeBase64File(String path) throws Exception {

        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        // The whole file is read into a buffer sized from its length before encoding.
        byte[] buffer = new byte[(int) file.length()];
        try {
            inputFile.read(buffer);
        } finally {
            inputFile.close();
        }
        // Base64.DEFAULT wraps the output into lines of 76 characters with newlines, so the result
        // contains line breaks for any but small files.
        String data = Base64.encodeToString(buffer, Base64.DEFAULT);
        return data;

    }

    /**
     * @return 外部存储的容量信息
     */
    public static MemoryInfo getExternalStorageInfo() {
        MemoryInfo iRet = new MemoryInfo();
        // Sizes are reported only when the external storage is mounted; otherwise the -1 values
        // below act as markers alongside an invalid flag.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();

            iRet.setValid(true);
            // Sizes are block size times block count, computed in long, for example 4096 ×
            // 1,000,000 = 4,096,000,000 bytes, which would overflow an int.
            iRet.setMemoryCapacity(blockSize * blockCount);
            iRet.setAvailableSpace(blockSize * availCount);

        } else {
            iRet.setValid(false);
            iRet.setMemoryCapacity((long) -1);
            iRet.setAvailableSpace((long) -1);
        }
        return iRet;
    }


    /**
     * @param strFullPath 目录全路径
     * @return 判断目录是否存在，若不存在，则新建该目录
     */
    public static boolean isDirExist(String strFullPath) {
        File destDir = new File(strFullPath);
        // Only a missing path is created, and then false is returned, so false means "did not
        // exist before", not failure. mkdir creates no parent folders, and a path that exists as a
        // plain file returns true.
        if (!destDir.exists() && !destDir.isDirectory()) { //判断目录是否存在，若不存在，则新建该目录
            destDir.mkdir();  //新建文件夹
            return false;
        }
        return true;
    }

    /**
     * @param strFilePathName 文件全路径
     * @return 判断文件是否存在
     */
    public static boolean isFileExist(String strFilePathName) {
        File file = new File(strFilePathName);
        return file.exists();
    }

    /**
     * @param strPath 将一个路径下的所有文件以及文件夹全部删除并且删除该文件夹
     */
    public static boolean deleteFolder(String strPath) {
        File file = new File(strPath);
        // For a plain file, true is returned only if the delete succeeds.
        if (file.isFile()) {
            if (file.delete()) {  //删除文件
                return true;
            }
        } else {
            String[] list = file.list();
            // A path that does not exist is not a file and lists as null, so it counts as already
            // deleted and returns true.
            if (list == null)
                return true;

            for (String s : list) {//循环删除数组内文件
                File f = new File(file.getAbsolutePath() + "/" + s);
                // Delete succeeds for files and empty folders, and anything else is emptied
                // recursively. The recursive result is not checked, so the final delete of this
                // folder decides the return value.
                if (!f.delete()) {//若无法删除，则按文件夹递归删除
                    deleteFolder(f.getAbsolutePath());//递归
                }
            }

            if (file.delete()) { //删除此目录
                return true;
            }
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param strFilePath 文件全名（路径＋名字）
     */
    public static void deleteFile(String strFilePath) {
        // An empty path is skipped; a null path throws NullPointerException at equals.
        if (!strFilePath.equals("")) {
            File file = new File(strFilePath);
            if (file.exists())
                file.delete();
        }
    }

    /**
     * @param strFilePath 用于获取真实的文件名字（有后缀）
     * @return 文件名
     */
    public static String getFileName(String strFilePath) {
        // Returns the last path segment: "/a/b/c.txt" gives "c.txt".
        File file = new File(strFilePath);
        return file.getName();
    }


    /**
     * @param strFilePath
     * @return 文件路径
     */
    public static String getFileParent(String strFilePath) {
        File file = new File(strFilePath);
        // Returns everything before the last separator, or null when there is none: "c.txt" gives
        // null.
        return file.getParent();
    }

    /**
     * @param pathName 文件夹
     * @return 返回文件名 此不包含 子目录
     */
    public static List<File> getFilesInFolder(String pathName) {
        // Null for a null or missing path, or one that cannot be listed. Subdirectories are left
        // out of the list.
        if (pathName == null) {
            return null;
        }
        File f = new File(pathName);
        if (!f.exists()) {
            return null;
        }
        File[] files = f.listFiles();
        if (files == null) {
            return null;
        }
        List<File> listTemp = new ArrayList<File>(files.length);
        for (File file : files) {
            if (file.isFile()) {
                listTemp.add(file);
            }
        }
        return listTemp;
    }


    // 将byte写到指定文件
    public static Boolean writeBytesToFile(String strFileName, byte[] bytes) {
        Boolean bResut = false;
        File F = new File(strFileName);

        //若目标文件夹不存在，则重新创建
        File desFolder = F.getParentFile();
        // The parent folders are created first, because FileOutputStream does not create missing
        // directories.
        if (!desFolder.exists() || !desFolder.isDirectory()) {
            desFolder.mkdirs();
        }

        try {
            // createNewFile does nothing if the file exists, and FileOutputStream then truncates
            // it, so the previous contents are replaced.
            F.createNewFile();
            FileOutputStream stream = new FileOutputStream(F);
            try {
                stream.write(bytes);
            } finally {
                stream.close();
            }
            // Set only after the write and close both complete without an IOException.
            bResut = true;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bResut;
    }

    /**
     * 将文本信息写入文件
     *
     * @param strFileName 文件名
     * @param strInfo     字符串
     */
    public static Boolean writeStringToFile(String strFileName, String strInfo) {
        Boolean bResut = false;
        try {
            bResut = writeBytesToFile(strFileName, strInfo.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bResut;
    }

    //向指定文件追加指定string
    public static boolean appendStringToFile(String strFileName, String strValues) {
        boolean appended = false;
        try {
            File desFile = new File(strFileName);
            //若目标文件夹不存在，则重新创建
            File desFolder = desFile.getParentFile();
            // The empty branch means folders are created only when the parent is missing or is not
            // a directory.
            if (desFolder.exists() && desFolder.isDirectory()) {
            } else {
                desFolder.mkdirs();
            }

            try {
                //文件不存在再重新创建
                if (!desFile.exists())
                    desFile.createNewFile();
                RandomAccessFile randomFile = new RandomAccessFile(strFileName, "rw"); // 创建一个随机文件操作类,“rw”表示操作方式为读写
                try {
                    // Seeking to the current length puts the new bytes after the existing ones: a
                    // 10-byte file gets seek(10), and writing 3 bytes makes it 13 bytes long.
                    long vFileSize = randomFile.length(); // 获取文件长度
                    randomFile.seek(vFileSize); // 将写文件指针移到文件尾。       
                    // The text is encoded as UTF-8 before it is written.
                    randomFile.write(strValues.getBytes("utf-8")); // 以字节的方式写入
                } finally {
                    randomFile.close();
                }
                // Reached only when the file was opened, written and closed without an
                // IOException.
                appended = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appended;
    }

    /**
     * 从文件中读取并返回字节数组
     *
     * @param strFullName 文件的完整路径
     * @return 字节数组
     */
    public static byte[] ReadBytesFromFile(String strFullName) {
        byte[] bytRest = null;
        File fFile = new File(strFullName);
        // Returns null for a missing path or a directory.
        if (fFile.exists()) {
            if (fFile.isDirectory()) return bytRest;
        } else {
            return bytRest;
        }
        FileInputStream is;
        try {
            is = new FileInputStream(strFullName);
            try {
                int len = is.available();
                bytRest = new byte[len];
                is.read(bytRest);
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            // After an error, the result is null if opening failed, or the already allocated array
            // if reading failed.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytRest;
    }

    /**
     * 日志记录
     */
    public static void savelog(String strLog) {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // One log file per day, named as eight digits for year, month and day followed by ".log".
        String strFileName = simpleDateFormat.format(now) + ".log";
        try {
            // Opened in append mode, so entries from the same day build up in one file. No newline
            // or separator is added, and the text is encoded in the platform default charset.
            FileOutputStream stream = new FileOutputStream(ZBLJar.aep.getSavePath() + strFileName, true);
            stream.write(strLog.getBytes());
            stream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 返回文件类型字符串
     *
     * @param strFilePath
     * @return 返回后缀
     */
    public static String GetFileType(String strFilePath) {
        String strResut = "";
        // The last dot anywhere in the path is used, so "/dir.v2/file" gives "v2/file", "name."
        // gives "", and a path with no dot gives "".
        int iIndex = strFilePath.lastIndexOf('.');
        if (iIndex >= 0) { //文件有后缀
            strResut = strFilePath.substring(iIndex + 1, strFilePath.length());
        }
        return strResut;
    }

    /**
     * 从文件中读取文本字符串
     *
     * @param strFilePath 文件的完整路径
     * @param strCode     编码规则
     * @return 文本字符串
     */
    public static String ReadStringFromFile(String strFilePath, String strCode) {
        String strResut = "";
        try {
            // For a missing file ReadBytesFromFile returns null, and the result stays empty.
            byte[] bytes = ReadBytesFromFile(strFilePath);
            if (bytes != null)
                strResut = new String(bytes, strCode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strResut;
    }

    /**
     * 取得文件所在目录
     *
     * @param strFilePath 文件的完整路径
     * @return 文件的所在目录
     */
    public static String GetFilePath(String strFilePath) {
        strFilePath = strFilePath.trim();
        // Keeps everything up to and including the last '/': "/a/b/c.txt" gives "/a/b/", and a
        // path with no slash gives "" because lastIndexOf returns -1 and the end index becomes 0.
        return strFilePath.substring(0, strFilePath.lastIndexOf("/") + 1);
    }

    /**
     * 返回文件类型字符串
     *
     * @param strFilePath 文件路径
     * @return 文件的类型
     */
    public static String getFileType(String strFilePath) {
        // Computes the same result as GetFileType.
        String strResult = "";
        int iIndex = strFilePath.lastIndexOf('.');
        if (iIndex >= 0) { //文件有后缀
            strResult = strFilePath.substring(iIndex + 1, strFilePath.length());
        }
        return strResult;
    }

    /**
     * 更改数据库名称
     */
    public static void rename() {
        File file = new File(APP_DB_ROOT_PATH + APP_DB_FILE_NAME);
        // The new name carries the current time to the second, so two calls within the same second
        // target the same file name.
        File desFile = new File(APP_DB_ROOT_PATH + "DZS_"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".db");
        file.renameTo(desFile);
    }

}
