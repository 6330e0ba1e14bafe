package com.beltanex.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SIP core's work on the main thread, where its listeners are called.
 */
final class TaskDispatcher {
    /**
     * Bound to the main looper, so tasks run there in the order they are posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void post(Runnable task) {
        mainHandler.post(task);
    }
}
