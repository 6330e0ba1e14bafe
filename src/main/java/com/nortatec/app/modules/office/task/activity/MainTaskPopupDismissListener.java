/*
 * Popup dismiss handler that resets titleLabel to the dismissed-state drawable when the popup
 * closes.
 */
package com.nortatec.app.modules.office.task.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

class MainTaskPopupDismissListener implements PopupWindow.OnDismissListener {
	final MainTaskActivity activity;
	MainTaskPopupDismissListener(MainTaskActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.titleLabel.setImageResource(R.drawable.icon_popwindow_dismiss_label);
		
	}

}
