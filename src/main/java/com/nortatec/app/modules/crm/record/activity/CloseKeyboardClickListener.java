/*
 * Hides the soft keyboard for the comment activity and then finishes that activity, so the
 * keyboard is put away before the screen closes.
 */
package com.nortatec.app.modules.crm.record.activity;

import android.view.View;

import com.nortatec.app.frame.util.KeyboardUtils;

/**
 * 关闭键盘
 */
class CloseKeyboardClickListener
        implements View.OnClickListener
{
    final CrmRecordCommentAcitivity activity;

    CloseKeyboardClickListener(CrmRecordCommentAcitivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        KeyboardUtils.hideSoftKeybord(activity.self);
        activity.finish();
    }
}
