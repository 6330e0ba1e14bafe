package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that only dismisses the given dialog; the activity reference is not used here.
 */
class DismissDialogClickListener2 implements View.OnClickListener {
    final MeetingRoomCreateActivity activity;
    final Dialog dialog;

    DismissDialogClickListener2(MeetingRoomCreateActivity activity, Dialog paramDialog) {
        this.activity = activity;
        this.dialog = paramDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
