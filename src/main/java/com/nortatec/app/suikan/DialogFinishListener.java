/*
 * Dialog button listener that closes the shooting screen when OK is pressed; cancel does nothing,
 * and the entity and position are never read.
 */
package com.nortatec.app.suikan;

import com.nortatec.app.utils.DialogUtils;

class DialogFinishListener implements DialogUtils.OnBtnClickListener<String> {
    final ShootActivity activity;

    DialogFinishListener(ShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick(String entity, int position) {

    }

    @Override
    public void onOkClick(String entity, int position) {
        activity.finish();
    }
}
