/*
 * Click handler tied to one bottom tab index: it first refreshes the widget's tab display for that
 * index, then reports the index to the widget's listener when one is set.
 */
package com.nortatec.app.frame.view;

import android.content.Context;
import android.view.View;

class BottomTabClickListener implements View.OnClickListener {
	final BottomTabWidget widget;
	final Context context;
	final int index;

	BottomTabClickListener(BottomTabWidget widget, Context context, int index) {
		this.widget = widget;
		this.context = context;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		widget.setTabsDisplay(context, index);
		if (widget.listener != null) {
			widget.listener.onTabSelected(index);
		}
	}
}
