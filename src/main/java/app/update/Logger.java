package app.update;

import android.util.Log;

/**
 * The update checker's log.
 */
final class Logger {

    /**
     * Passes the throwable on so its stack trace is printed with the message.
     */
    static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
