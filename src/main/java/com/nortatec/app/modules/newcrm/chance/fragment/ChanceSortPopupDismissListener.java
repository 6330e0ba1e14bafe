/*
 * Restores the sort selector's icon to the gray dismiss drawable whenever the popup it listens to
 * is dismissed, by any route.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class ChanceSortPopupDismissListener implements PopupWindow.OnDismissListener {
	final CrmChanceToPuisneFragment fragment;

	ChanceSortPopupDismissListener(final CrmChanceToPuisneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.wayIcon.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
	}
}
