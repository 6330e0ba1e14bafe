package com.beltanex.sdk;

class FYCall$7 implements Runnable {
    final FYCall call;
    final FYCallListener listener;
    final FYError error;

    FYCall$7(FYCall call, FYCallListener fYCallListener, FYError fYError) {
        this.call = call;
        this.listener = fYCallListener;
        this.error = fYError;
    }

    /**
     * Delivers a call failure to one listener; a null listener is only logged, and nothing is
     * thrown.
     */
    public void run() {
        if (this.listener != null) {
            this.listener.onCallFailed(this.error);
        } else {
            FYLogger.log("invoke onCallFailed, FYCallListener is null.");
        }
    }
}
