/*
 * Hides the soft keyboard of ChanceAllRecordFragment's host activity on every touch of the
 * attached view, so tapping the record list dismisses any open input.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.nortatec.app.frame.util.KeyboardUtils;

class ChanceAllRecordTouchListener implements View.OnTouchListener {
    final ChanceAllRecordFragment fragment;

    ChanceAllRecordTouchListener(ChanceAllRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideSoftKeybord(this.fragment.getActivity());
        // Returning false leaves the touch unconsumed, so scrolling and item clicks still work
        // after the keyboard is hidden.
        return false;
    }
}
