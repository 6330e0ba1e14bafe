package com.beltanex.base;

final class FYSipManager$1$1 implements Runnable {
    final FYSipManager$1 timerTask;

    FYSipManager$1$1(FYSipManager$1 timerTask) {
        super();
        this.timerTask = timerTask;
    }

    /**
     * Skips this tick while core is null rather than throwing.
     */
    public final void run() {
        if(this.timerTask.manager.core != null) {
            this.timerTask.manager.core.iterate();
        }
    }
}
