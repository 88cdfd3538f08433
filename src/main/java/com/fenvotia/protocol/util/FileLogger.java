/*
 * Sends messages to the Android log, and the two error methods also add a line to a per-day text
 * file under LOG_DIR. Each error call writes one file entry holding the time, the fixed tag
 * "Log.e", the caller's tag and the message. The file write runs on the calling thread and opens
 * and closes the file each time.
 */
package com.fenvotia.protocol.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * File-backed logging helper
 *
 */
public class FileLogger {

    private static final boolean ENABLE_ERROR_LOG = true;

    private static final boolean ENABLE_VERBOSE = false;

    private static final boolean ENABLE_INFO = false;

    private static final boolean ENABLE_DEBUG = false;

    private static final boolean ENABLE_FILE_LOG = true;

    /**
     * Evaluated once when the class loads, from the external storage path at that moment.
     */
    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Acme/ETManager/";

    public static void logDebug(String tag, String content) {
        Log.d(tag, content);
    }

    private static void writeToFile(String tag, String content, String msg) {
        // Each calendar day gets its own file, such as log_20240131.txt, inside the log folder
        // under LOG_DIR.
        String filename = "log_" + TimeUtils.getCurrentTime(new SimpleDateFormat("yyyyMMdd")) + ".txt";
        String logContent = TimeUtils.getCurrentTime(new SimpleDateFormat("HH:mm:ss:SSSS"))+"  "+tag+"  "+content+"-->"+msg;

        File log = new File(LOG_DIR + "log/" + filename);
        File dir = log.getParentFile();
        // Creates the folder and any missing parents before the first write.
        if( !dir.exists() || !dir.isDirectory() ){
            dir.mkdirs();
        }

        try {
            // Opens in append mode, so entries from one day build up in a single file.
            FileWriter fw = new FileWriter(log, true);

            BufferedWriter buffWriter = new BufferedWriter(fw);
            try {
                // The line break is written before each entry, so the file starts with an empty
                // line.
                buffWriter.newLine();
                buffWriter.write(logContent);
            } finally {
                buffWriter.close();
                fw.close();
            }

        } catch (IOException e) {
            // Write failures are printed and swallowed, so logging never throws to the caller.
            e.printStackTrace();
        }
    }

    /**
     * The throwable goes only to Logcat; the file line records just the tag and message.
     */
    public static void logError(String format, String content, Throwable throwable) {
        Log.e(format, content, throwable);

        writeToFile("Log.e", format, content);
    }

    public static void logVerbose(String format, String content) {
        Log.v(format, content);
    }

    public static void logInfo(String format, String content) {
        Log.i(format, content);
    }

    public static void logErrorMessage(String tag, String msg) {
        Log.e(tag, msg);

        writeToFile("Log.e", tag, msg);

    }

}
