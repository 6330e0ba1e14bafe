/*
 * Hides the soft keyboard and collapses the fragment's processContainer on every touch. It returns
 * false so the touch still reaches the view's own handling, such as scrolling or clicks.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.nortatec.app.frame.util.KeyboardUtils;

/**
 * 触摸时隐藏软键盘并隐藏流程布局
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
    final CrmCustomerDetailRecordFragment fragment;

    HideKeyboardTouchListener(CrmCustomerDetailRecordFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideSoftKeybord(fragment.getActivity());
        fragment.processContainer.setVisibility(View.GONE);
        return false;
    }
}
