package com.beltanex.sdk;

class FYCall$6 implements Runnable {
    final FYCall call;
    final FYCallListener listener;
    final FYError error;

    FYCall$6(FYCall call, FYCallListener fYCallListener, FYError fYError) {
        this.call = call;
        this.listener = fYCallListener;
        this.error = fYError;
    }

    /**
     * Delivers a callback-call failure; a null listener is skipped without logging.
     */
    public void run() {
        if (this.listener != null) {
            this.listener.onCallbackFailed(this.error);
        }
    }
}
