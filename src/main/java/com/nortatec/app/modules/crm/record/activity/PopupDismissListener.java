/*
 * When the filter popup closes, sets the title arrow back to its dismissed icon so that the arrow
 * matches the popup's state.
 */
package com.nortatec.app.modules.crm.record.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

/**
 * 筛选框关闭事件
 */
class PopupDismissListener
        implements PopupWindow.OnDismissListener
{
    final CrmRecordMainActivity activity;

    PopupDismissListener(CrmRecordMainActivity activity)
    {
        this.activity = activity;
    }

    public void onDismiss()
    {
        activity.titleArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label);
    }
}
