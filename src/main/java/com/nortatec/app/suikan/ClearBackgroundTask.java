/*
 * Runnable that removes the background drawable from the shooting screen's focus view whenever it
 * is run.
 */
package com.nortatec.app.suikan;

class ClearBackgroundTask implements Runnable {
    final ShootActivity activity;

    ClearBackgroundTask(ShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.focusView.setBackgroundDrawable(null);
    }
}
