/*
 * Static logger that echoes messages to logcat when enabled and appends records to a log file
 * named from the current account id. init() must come first, because write() reads the stored
 * context for the files directory and the network type. Each record is one line of pipe-separated
 * fields — timestamp, level, app id, account id, SDK version, OS release, device model, a network
 * field, tag and message — and the whole line is Base64-encoded before it is written.
 */
package com.beltanex.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.beltanex.sdk.util.Base64Encoder;
import com.beltanex.sdk.util.Digests;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;

public final class FYLogger {
    public static String tag = "fylib";
    private static Context context;
    /**
     * Gates only the logcat output; write() runs whatever its value is.
     */
    private static boolean enabled;

    public static void init(Context context, boolean enabled) {
        FYLogger.context = context;
        FYLogger.enabled = enabled;
    }

    public static boolean writeToFile = true;

    public static void info(String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String msg) {
        write(FYLogger.ERROR, "other", msg, null);
    }

    /**
     * Echoes to logcat and also writes an Info record tagged "UserEvent" whose text reads
     * "[userId] message".
     */
    public static void event(String userId, String logMessage) {
        info(logMessage);
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(userId).append("] ").append(logMessage);
        write(FYLogger.INFO, "UserEvent", sb.toString(), null);
    }


    public static void error(String message, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(message).append("\n").append(stackTrace(throwable));
        write(FYLogger.ERROR, "other", message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        write(FYLogger.ERROR, tag, message, throwable);
    }

    private static String stackTrace(Throwable exception) {
        if (exception != null)
            return Log.getStackTraceString(exception);
        return "throwable is null";
    }

    /**
     * Level codes used by write(): 1 is labelled Error, 2 is labelled Info, and any other value is
     * labelled Tag.
     */
    static final int INFO = 2;
    static final int ERROR = 1;

    public static void log(int level, String tag, String message) {
        write(level, tag, message, null);
    }

    /**
     * Builds one record and appends it to the log file. Any exception is caught, so logging never
     * throws into the caller.
     */
    private static void write(int traceMode, String tag, String msg, Throwable throwable) {
        PrintWriter printWriter = null;
        FileOutputStream fileOutputStream = null;
        try {
            String logFolder = "";
            String path = "";
            // Uses the external storage root when it is available and the app's internal files
            // directory otherwise; logFolder is empty, so the file sits directly in that root.
            if (Digests.isExternalStorageAvailable())
                path = Environment.getExternalStorageDirectory().getPath() + File.separator + logFolder;
            else
                path = context.getFilesDir() + File.separator + logFolder;
            File file = new File(path);
            // If the path exists but is not a directory, it is deleted and a directory is created
            // in its place.
            if (!file.exists() || !file.isDirectory()) {
                file.delete();
                file.mkdir();
            }

            // Before an account id is set, string concatenation turns the null id into "null", so
            // the name starts with "null_".
            File file2 = new File(file.getAbsolutePath() + File.separator + FYClient.instance().getAccountId() + "_" + Digests.formatDate("") + ".log");

            // the log file is emptied once it exceeds 2 MB
            if (file2.exists()) {
                long fileLen = file2.length();
                // The limit is 2,097,152 bytes. It is checked before appending, so a file can pass
                // the limit by one record before the next write empties it.
                if (fileLen > 1024L * 1024L * 2) {
                    FileWriter fileWriter = new FileWriter(file2);
                    fileWriter.write("");
                    fileWriter.close();
                }
            } else {
                file2.createNewFile();
            }
            // Opened in append mode, so records accumulate until the size check truncates the
            // file.
            fileOutputStream = new FileOutputStream(file2, true);
            printWriter = new PrintWriter(fileOutputStream);
            StringBuilder sb = new StringBuilder();
            if (msg != null)
                sb.append(msg);
            if (throwable != null) {
                sb.append("\n");
                sb.append(stackTrace(throwable));
            }
            // path now holds the message text; a null msg with no throwable gives an empty string.
            path = sb.toString();
            if (path == null)
                path = "null";

            sb = new StringBuilder();
            sb.append(Digests.formatDate("yyyy-MM-dd HH:mm:ss"));
            sb.append("|");
            switch (traceMode) {
                case 1:
                    sb.append("Error");
                    break;
                case 2:
                    sb.append("Info");
                    break;
                default:
                    sb.append("Tag");
                    break;
            }

            sb.append("|").append(FYClient.instance().getAppId())
                    .append("|").append(FYClient.instance().getAccountId())
                    .append("|").append(FYClient.getVersion())
                    .append("|Android|").append(Build.VERSION.RELEASE)
                    .append("|").append(Build.MODEL)
                    .append("|");
            switch (Digests.getNetworkType(context)) {
                case -1:
                    sb.append("");
                    break;
                case 0:
                    sb.append("");
                    break;
                case 1:
                    sb.append("");
                    break;
                case 2:
                    sb.append("");
                    break;
                case 3:
                    sb.append("");
                    break;
                case 4:
                    sb.append("");
                    break;
                default:
                    sb.append("");
                    break;
            }
            sb.append("|").append(tag).append("|").append(path);
            // Encodes the bytes of the whole line in the platform default charset, producing one
            // encoded record per line.
            printWriter.println(Base64Encoder.encode(sb.toString().getBytes()));
            printWriter.flush();
            fileOutputStream.flush();
            printWriter.close();
            fileOutputStream.close();
        } catch (Exception e) {
            String log = "writeLog error:" + e.getMessage();
        } finally {
            // The streams were already closed on success; closing them again here covers the path
            // where an exception cut the try block short.
            if (printWriter != null) {
                try {
                    printWriter.close();
                } catch (Exception e) {
                    return;
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    public static void log(String message) {
        info(message);
    }

    /**
     * Unlike log(String), this variant writes a file record as well as echoing to logcat.
     */
    public static void log(String tag, String message) {
        info(message);
        write(FYLogger.INFO, tag, message, null);
    }

    public static void sync() {
    }

    public static void debug() {
    }

    public static void trace() {
    }

    public static void d() {
    }

    public static void info() {
    }

    public static void onError() {
    }

    public static void warnNoHandler() {
        info("No handler to post the call event to.");
    }

    public static void reset() {
    }

    public static void flush() {
    }

    public static void dispose() {
    }
}
