/*
 * When run, shows the record fragment's popup window next to an anchor view. It must run after the
 * anchor is laid out, because it reads the anchor's on-screen location and measured height.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.view.WindowManager;

import com.nortatec.R;
import com.nortatec.core.utils.DensityUtils;

class PopupPositioner implements Runnable {
	final CrmCustomerDetailRecordFragment fragment;
	final View anchorView;
	final int yOffset;

	PopupPositioner(CrmCustomerDetailRecordFragment fragment, View anchorView, int yOffset) {
		this.fragment = fragment;
		this.anchorView = anchorView;
		this.yOffset = yOffset;
	}

	@Override
	public void run() {
		int arrayOfInt[] = new int[2];
		anchorView.getLocationOnScreen(arrayOfInt);
		// The default display's full height is the base for the y position below.
		int height = ((WindowManager) fragment.context.getSystemService("window")).getDefaultDisplay().getHeight();
		int measuredHeight = anchorView.getMeasuredHeight();
		fragment.popupWindow.setAnimationStyle(R.style.AnimationPopup);
		// Gravity.TOP | Gravity.LEFT, placed just above the anchor's bottom edge of the screen
		fragment.popupWindow.showAtLocation(anchorView, 0x33, arrayOfInt[0] - DensityUtils.dip2px(fragment.context, 2.0F), -measuredHeight + (height - DensityUtils.dip2px(fragment.context, 10.0F)) - yOffset);
		fragment.popupWindow.update();
	}
}
