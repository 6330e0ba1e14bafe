/*
 * Handles the cancel button of a photo-choice dialog: a tap only dismisses the dialog given at
 * construction, and the activity reference goes unused.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.view.View;

class PhotoChoiceCancelClickListener implements View.OnClickListener {
    final MeetingRoomCreateActivity activity;
    final Dialog dialog;

    PhotoChoiceCancelClickListener(MeetingRoomCreateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
