/*
 * Network callback for GroupEmailActivity that overrides nothing, so responses get only
 * NetworkErrorListener's default handling.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.content.Context;

import com.nortatec.app.global.http.NetworkErrorListener;

class GroupEmailCallback extends NetworkErrorListener {

    final GroupEmailActivity activity;

    GroupEmailCallback(GroupEmailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
