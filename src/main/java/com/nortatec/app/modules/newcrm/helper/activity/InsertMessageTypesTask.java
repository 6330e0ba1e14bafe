/*
 * Replaces the cached template categories in the database with the list just loaded, off the main
 * thread. It deletes each stored row, inserts messageTypes, logs every row whose insert id is -1,
 * and then closes the database.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import com.ab.util.AbLogUtil;

class InsertMessageTypesTask implements Runnable {

    final MessageTypeCallback callback;

    InsertMessageTypesTask(MessageTypeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AbLogUtil.i(callback.activity.context, "insert start");
        callback.activity.clearMessageTypes();
        long[] ids = callback.activity.database.insertList(callback.activity.messageTypes);
        for (int i = 0; i < ids.length; i ++) {
            if (ids[i] == -1) {
                AbLogUtil.i("MessageTypeActivity", "insert messageType + " + i + " fail");
            }
        }
        AbLogUtil.i(callback.activity.context, "insert end");
        callback.activity.database.closeDatabase();
    }
}
