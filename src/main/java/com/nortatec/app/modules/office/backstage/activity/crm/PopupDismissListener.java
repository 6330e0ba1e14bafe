/*
 * Restores the title arrow to its collapsed icon whenever the title popup in
 * StateTaskSettingActivity closes, whether by item tap or by an outside touch.
 */
package com.nortatec.app.modules.office.backstage.activity.crm;

import android.widget.PopupWindow;

import com.nortatec.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final StateTaskSettingActivity activity;
	
	PopupDismissListener(StateTaskSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		// 还原图标朝向
		activity.titleArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label);
	}

}
