/*
 * Hides the soft keyboard of the activity that hosts ChanceGeneralRecordFragment whenever a touch
 * reaches the view this listener is attached to.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.nortatec.app.frame.util.KeyboardUtils;

class ChanceGeneralRecordTouchListener implements View.OnTouchListener {
    final ChanceGeneralRecordFragment fragment;

    ChanceGeneralRecordTouchListener(ChanceGeneralRecordFragment chanceGeneralRecordFragment) {
        fragment = chanceGeneralRecordFragment;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideSoftKeybord(this.fragment.getActivity());
        // False means the touch is not consumed, so the view's own scrolling and click handling
        // still run.
        return false;
    }
}
