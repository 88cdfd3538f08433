/*
 * Keeps one shared instance that writes log files under {external storage}/QuaviLia/log, creating
 * that directory when the instance is built. The three write overloads store plain text, a
 * formatted exception dump or raw bytes. Each opens its file without append, so every call
 * replaces that file's previous contents. I/O failures are printed as stack traces and never reach
 * the caller.
 */
package cn.com.quavilia.connection;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志管理类（工具类）
 * 存储的路径：{外部存储}/QuaviLia/log/
 */
@SuppressWarnings("unused")
public class LogUtil {

    /*************************************** 变量 START ****************************************/
    
    /** 根目录名称 */
    private static final String ROOT_FILE_NAME = "QuaviLia";
    
    /** 文件名称 */
    private final String FILE_NAME = "log";
    
    /** 单列对象 */
    private static LogUtil logUtil;

    /** 锁定对象(线程互斥，确保单列有效) */
    private static final Object LOCK = new Object();

    /** 线程池 */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);
    
    /*************************************** 变量 END **************************************/
    
    /*************************************** 构造函数 START *********************************/

    /**
     * 私有的无参构造方法
     */
    private LogUtil() {
    
        // The mkdirs result is not checked; if the directory cannot be made, each later write
        // fails when opening its stream and only prints the error.
        File file = new File(Environment.getExternalStorageDirectory(), File.separator + ROOT_FILE_NAME + File.separator + FILE_NAME);
        if (!file.exists()) {
            
            file.mkdirs();
        }
    }
    
    /*************************************** 构造函数 END ***********************************/
    
    /*************************************** 共有方法 START ********************************/
    
    /**
     * 公共的静态获取本类实例的方法
     */
    public static LogUtil getInstance() {
        
        // The unlocked check skips the lock once the instance exists; the second check under LOCK
        // keeps two racing threads from both constructing one.
        if (logUtil == null) {
            
            synchronized (LOCK) {
                
                if (logUtil == null) {
                    
                    logUtil = new LogUtil();
                }
            }
        }
        
        return logUtil;
    }

    /**
     * Writes {external storage}/QuaviLia/log/<logFileName>.txt in UTF-8: the name line, then the
     * content, each ending in CRLF. A null name or content writes nothing. Runs on the caller's
     * thread.
     */
    public void write(final String logFileName, final String logContent) {

        File file = new File(Environment.getExternalStorageDirectory(), File.separator + ROOT_FILE_NAME + File.separator + FILE_NAME + File.separator + logFileName + ".txt");
        if (logFileName == null || logContent == null) return;
        FileOutputStream fos = null;

        try {

            // Opening without append truncates the file, so writing the same name twice keeps only
            // the second content.
            fos = new FileOutputStream(file);
            fos.write(logFileName.getBytes(StandardCharsets.UTF_8));
            fos.write("\r\n".getBytes(StandardCharsets.UTF_8));
            fos.write(logContent.getBytes(StandardCharsets.UTF_8));
            fos.write("\r\n".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            
            if (fos != null) {
            
                try {
                
                    fos.close();
                } catch (IOException e1) {
                
                    e1.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Builds the exception dump (class, message, cause, localized message and numbered stack
     * frames) and writes it to <logFileName>.txt, replacing any earlier file. e must be non-null,
     * since it is read before any check. A null logFileName is checked only after the dump is
     * built, and then nothing is written.
     */
    public void write(String logFileName, Exception e) {
        
        StringBuilder exContent = new StringBuilder();
        exContent.append("【CLASS】").append("\r\n").append(e.getClass()).append("\r\n");
        exContent.append("").append("\r\n");
        exContent.append("【MESSAGE】").append("\r\n").append(e.getMessage()).append("\r\n");
        exContent.append("").append("\r\n");
        // A null cause or message is appended as the text "null" by StringBuilder.
        exContent.append("【CAUSE】").append("\r\n").append(e.getCause()).append("\r\n");
        exContent.append("【LocalMessage】").append("\r\n").append(e.getLocalizedMessage()).append("\r\n");
        
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        exContent.append("StackTraceElement:").append("\r\n");
        for (int i = 0; i < stackTraceElements.length; i++) {
            
            // Frames are numbered from 1, so stackTraceElements[0] is written as 【1】.
            exContent.append("【").append(i + 1).append("】:").append("\r\n");
            exContent.append(stackTraceElements[i].toString()).append("\r\n");
        }
        
        /** 拼接异常日志的文件名称 */
        File file = new File(Environment.getExternalStorageDirectory(), File.separator + ROOT_FILE_NAME + File.separator + FILE_NAME + File.separator + logFileName + ".txt");
        
        /** 判断文件名称是否为null */
        if (logFileName == null) return;
        
        /** 实例化流对象 */
        FileOutputStream fos = null;
        
        try {
            
            fos = new FileOutputStream(file);
            fos.write(logFileName.getBytes(StandardCharsets.UTF_8));
            fos.write("\r\n".getBytes(StandardCharsets.UTF_8));
            fos.write(exContent.toString().getBytes(StandardCharsets.UTF_8));
            fos.write("\r\n".getBytes(StandardCharsets.UTF_8));
        } catch (Exception exception) {
            
            exception.printStackTrace();
        } finally {
            
            if (fos != null) {
                
                try {
                    
                    fos.close();
                } catch (IOException ie) {
                    
                    ie.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Unlike the text overloads, the name is used as given, with no ".txt" added. A null name or
     * null bytes writes a fixed error message instead of the data. With a null name, the path ends
     * in the literal file name "null".
     */
    public void write(String logFileName, byte[] bytes) {
        
        File file = new File(Environment.getExternalStorageDirectory(), File.separator + ROOT_FILE_NAME + File.separator + FILE_NAME + File.separator + logFileName);
        if (logFileName == null || bytes == null) {
            
            bytes = "错误：二进制数组data为空！".getBytes(StandardCharsets.UTF_8);
        }
        
        /** 实例化流对象 */
        FileOutputStream fos = null;
        
        try {
            
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (Exception e) {
            
            e.printStackTrace();
        } finally {
            
            if (fos != null) {
                
                try {
                    
                    fos.close();
                } catch (IOException ie) {
                    
                    ie.printStackTrace();
                }
            }
        }
    }
    
    /*************************************** 共有方法 END **********************************/
}
