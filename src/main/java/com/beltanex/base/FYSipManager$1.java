package com.beltanex.base;

import java.util.TimerTask;

final class FYSipManager$1 extends TimerTask {
    final FYSipManager manager;

    FYSipManager$1(FYSipManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * The timer thread only posts, so iterate() runs through TaskDispatcher.
     */
    public final void run() {
        TaskDispatcher.post(new FYSipManager$1$1(this));
    }
}
