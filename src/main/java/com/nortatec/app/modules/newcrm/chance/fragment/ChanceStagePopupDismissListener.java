/*
 * Restores the stage selector's icon to the gray dismiss drawable whenever its popup is dismissed,
 * whichever way the dismissal came about.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class ChanceStagePopupDismissListener implements PopupWindow.OnDismissListener {
	final CrmChanceToPuisneFragment fragment;

	ChanceStagePopupDismissListener(final CrmChanceToPuisneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.stageIcon.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
	}
}
