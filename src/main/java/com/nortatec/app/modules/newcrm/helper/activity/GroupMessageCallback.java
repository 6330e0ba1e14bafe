/*
 * Network callback for the message-log request sent from GroupMessageActivity; it overrides
 * nothing, so NetworkErrorListener's default handling applies.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.content.Context;

import com.nortatec.app.global.http.NetworkErrorListener;

class GroupMessageCallback extends NetworkErrorListener {

    final GroupMessageActivity activity;

    GroupMessageCallback(GroupMessageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

}
