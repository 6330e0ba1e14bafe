/*
 * Static logging helper that sends every message through one private method to the Android Log
 * system. In the default mode the message is built from an optional bracketed tag prefix, the
 * thread name, the calling class and method, the calling file and line, and the message itself,
 * followed by the throwable's stack trace. It is then written at the requested priority. When
 * androidLogOnly is set, all decoration is skipped and only info, warning and error calls are
 * written. The behaviour flags are static and nothing in this class reassigns them, so output
 * always follows their initial values.
 */
package com.nortatec.app.feiyun.b;

import android.util.Log;

/**
 * Helper class for log.<br>
 * <ul>
 * <li>Default definition a tag: "{@code demo}";</li>
 * <li>Messages are written through the Android Log system.</li>
 * </ul>
 * 
 */
public final class Logger {

    /**
     * Tag used whenever a caller passes a null tag, which includes every overload that takes no
     * tag.
     */
    private static String defaultTag = "demo";

    /** {@code true} to log only info, warning and error messages, without any prefix. */
    private static boolean androidLogOnly = false;

    /** add global tag prefix. */
    private static boolean withTagPrefix = false;

    /** display prefix. */
    private static String globalTag = "ting";

    /** {@code true} if the stack trace of a throwable is appended to the message. */
    private static boolean printStackTrace = true;

    /** {@code true} if display thread name */
    private static boolean showThreadName = false;

    /** {@code true} if display calling class and calling method */
    private static boolean showClassMethod = true;

    /** {@code true} if display calling file and line of code */
    private static boolean showFileLine = false;

    /**
     * Central writer shared by every public overload. Each overload calls it directly, so the
     * caller's frame sits at the same stack depth every time, and the index-4 lookup below relies
     * on that. With the current flags, a call d("hi") made from MainActivity.onCreate writes
     * "[MainActivity::onCreate] hi" under tag demo. With withTagPrefix also on, it would write
     * "[ting] [MainActivity::onCreate] hi".
     */
    private static void log(final int priority, String tag, String msg, String tagPrefix, Throwable throwable) {
        if (tag == null) {
            tag = defaultTag;
        }

        if (androidLogOnly) {
            // Verbose and debug priorities match no case here and fall through to the return, so
            // they are dropped in this mode. The throwable is appended whether or not
            // printStackTrace is set.
            switch (priority) {
                case Log.WARN:
                case Log.ERROR:
                case Log.INFO:
                    if (throwable != null) {
                        msg += ('\n' + Log.getStackTraceString(throwable));
                    }

                    if (priority == Log.WARN) {
                        Log.w(tag, msg);
                    } else if (priority == Log.ERROR) {
                        Log.e(tag, msg);
                    } else if (priority == Log.INFO) {
                        Log.i(tag, msg);
                    }

                    break;
            }
            return;
        }

        StringBuilder logMsg = new StringBuilder();

        if (withTagPrefix) {
            logMsg.append("[");
            logMsg.append(tagPrefix == null ? globalTag : tagPrefix);
            logMsg.append("] ");
        }

        // The thread and its stack trace are fetched only when at least one of these decorations
        // is on, so no stack trace is captured when all three are off.
        if (showThreadName || showClassMethod || showFileLine) {
            Thread currentThread = Thread.currentThread();

            if (showThreadName) {
                logMsg.append("<").append(currentThread.getName()).append("> ");
            }

            if (showClassMethod) {
                // index 4 is the caller of the public logging method
                StackTraceElement ste = currentThread.getStackTrace()[4];
                // Only the simple class name is kept, so com.example.MainActivity becomes
                // MainActivity. A name with no dot stays whole, because lastIndexOf returns -1 and
                // substring then starts at 0.
                String className = ste.getClassName();
                logMsg.append("[")
                        .append(className == null ? null : className.substring(className.lastIndexOf('.') + 1))
                        .append("::").append(ste.getMethodName()).append("] ");
            }

            if (showFileLine) {
                // A second, separate capture taken from the same method at the same depth, so
                // index 4 names the same caller frame as above.
                StackTraceElement ste = currentThread.getStackTrace()[4];
                logMsg.append("[").append(ste.getFileName()).append(':').append(ste.getLineNumber()).append("] ");
            }
        }

        // A null msg is appended as the text "null" instead of failing.
        logMsg.append(msg);
        if (throwable != null && printStackTrace) {
            logMsg.append('\n').append(Log.getStackTraceString(throwable));
        }

        // Any priority other than these five writes nothing.
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, logMsg.toString());
                break;
            case Log.DEBUG:
                Log.d(tag, logMsg.toString());
                break;
            case Log.WARN:
                Log.w(tag, logMsg.toString());
                break;
            case Log.ERROR:
                Log.e(tag, logMsg.toString());
                break;
            case Log.INFO:
                Log.i(tag, logMsg.toString());
                break;
        }
    }

    // //////
    // Debug
    // //////////////////////////

    public static void d(final String msg) {
        log(Log.DEBUG, null, msg, null, null);
    }

    public static void d(final String tag, final String msg) {
        log(Log.DEBUG, tag, msg, null, null);
    }

    public static void d(final String tag, String msg, String tagPrefix, Throwable throwable) {
        log(Log.DEBUG, tag, msg, tagPrefix, throwable);
    }

    // //////
    // Error
    // //////////////////////////

    public static void e(final String msg) {
        log(Log.ERROR, null, msg, null, null);
    }

    public static void e(final String tag, final String msg) {
        log(Log.ERROR, tag, msg, null, null);
    }

    public static void e(String tag, String msg, String tagPrefix, Throwable throwable) {
        log(Log.ERROR, tag, msg, tagPrefix, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        log(Log.ERROR, tag, msg, null, throwable);
    }

    public static void e(String msg, Throwable throwable) {
        log(Log.ERROR, null, msg, null, throwable);
    }

    // ///////
    // Infomation
    // ///////////////////////////

    public static void i(final String msg) {
        log(Log.INFO, null, msg, null, null);
    }

    public static void i(final String tag, final String msg) {
        log(Log.INFO, tag, msg, null, null);
    }

    public static void i(String tag, String msg, String tagPrefix, Throwable throwable) {
        log(Log.INFO, tag, msg, tagPrefix, throwable);
    }

    // //////
    // Verbose
    // //////////////////////////

    public static void v(final String msg) {
        log(Log.VERBOSE, null, msg, null, null);
    }

    public static void v(final String tag, final String msg) {
        log(Log.VERBOSE, tag, msg, null, null);
    }

    public static void v(final String tag, String msg, String tagPrefix, Throwable throwable) {
        log(Log.VERBOSE, tag, msg, tagPrefix, throwable);
    }

    // /////////
    // Warning
    // //////////////////

    public static void w(final String msg) {
        log(Log.WARN, null, msg, null, null);
    }

    public static void w(final String tag, final String msg) {
        log(Log.WARN, tag, msg, null, null);
    }

    public static void w(final String tag, String msg, String tagPrefix, Throwable throwable) {
        log(Log.WARN, tag, msg, tagPrefix, throwable);
    }

    public static void w(final String tag, String msg, Throwable throwable) {
        log(Log.WARN, tag, msg, null, throwable);
    }

    public static void w(String msg, Throwable throwable) {
        log(Log.WARN, null, msg, null, throwable);
    }

}
