/*
 * Wraps android.util.Log: debug and verbose are gated by ENABLE_DEBUG, info always logs, and
 * logError and logException also append a line to a per-day text file through writeLog. Files go
 * under LOG_DIR plus "log/", and LOG_DIR is fixed from external storage when the class loads.
 */
package protocol.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

@SuppressWarnings("ALL")
public class FileLogger {
    private static final boolean ENABLE_DEBUG = true;
    private static final boolean ENABLE_INFO = false;
    private static final boolean ENABLE_ERROR = false;
    private static final boolean ENABLE_WARN = false;
    private static final boolean ENABLE_FILE = true;

    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Acme/ETManager/";


    public static void debug(String tag, String message) {
        if (!ENABLE_DEBUG) return;
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void verbose(String s, String s1) {
        if (!ENABLE_DEBUG) return;
        Log.v(s, s1);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
        writeLog("Log.e", tag, message);
    }

    public static void logException(String tag, String message, Throwable e) {
        // The stack trace reaches logcat only, and the file line holds just the message.
        Log.e(tag, message, e);
        writeLog("Log.e", tag, message);
    }

    private static void writeLog(String level, String tag, String message) {
        if (!ENABLE_FILE) return;
        // The yyyyMMdd pattern names one file per day, and each entry holds a time stamp, the
        // level, the tag and an arrow before the message.
        String logName = LOG_DIR + "log/log_" + DateUtils.formatNow(new SimpleDateFormat("yyyyMMdd")) + ".txt";
        File file = new File(logName);
        String writeMessage = DateUtils.formatNow(new SimpleDateFormat("HH:mm:ss:SSSS")) + "  " + level + "  " + tag + "-->" + message;
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;

        File parent = file.getParentFile();
        if(!parent.exists() || !parent.isDirectory()) parent.mkdirs();
        try {
            fileWriter = new FileWriter(file, true); //true:append content to the end of file
            bufferedWriter = new BufferedWriter(fileWriter);
            // The line break goes before the message, so entries are separated and a new file
            // begins with an empty line.
            bufferedWriter.newLine();
            bufferedWriter.write(writeMessage);
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter also closes the FileWriter it wraps, so the FileWriter is
            // closed directly only when wrapping never happened; errors from these closes are
            // dropped.
            try {
                if (bufferedWriter != null) bufferedWriter.close();
                else if (fileWriter != null) fileWriter.close();
            } catch (IOException ignored) {
            }
        }
    }
}
