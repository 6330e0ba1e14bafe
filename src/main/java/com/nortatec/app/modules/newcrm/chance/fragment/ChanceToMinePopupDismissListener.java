/*
 * Each time the popup it is registered on closes, for any reason, resets the fragment's wayIcon to
 * the gray dismissed-state arrow.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class ChanceToMinePopupDismissListener implements PopupWindow.OnDismissListener {
	final CrmChanceToMineFragment fragment;

	ChanceToMinePopupDismissListener(CrmChanceToMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		this.fragment.wayIcon
				.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
	}
}
