/*
 * Last link of a chain that closes the screen: once the discussion conversation has been removed
 * locally, the hosting activity is finished with RESULT_OK. Errors are ignored.
 */
package com.nortatec.app.modules.chat.fragment;

import android.app.Activity;

import io.rong.imlib.RongIMClient;

class DiscussionRemoveCallback extends RongIMClient.ResultCallback<Boolean> {
    final DiscussionRemoveOperationCallback parent;

    DiscussionRemoveCallback(DiscussionRemoveOperationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        Activity activity = parent.fragment.getActivity();
        // The fragment may be detached by the time this reply arrives; then there is no activity
        // to finish.
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
