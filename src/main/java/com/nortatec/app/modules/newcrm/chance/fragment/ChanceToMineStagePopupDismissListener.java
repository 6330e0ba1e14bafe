/*
 * Each time the stage popup closes, sets the fragment's stateIcon back to the gray dismissed-state
 * arrow so the indicator matches the closed popup.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class ChanceToMineStagePopupDismissListener implements PopupWindow.OnDismissListener {
	final CrmChanceToMineFragment fragment;

	ChanceToMineStagePopupDismissListener(CrmChanceToMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		this.fragment.stateIcon
				.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
	}
}
