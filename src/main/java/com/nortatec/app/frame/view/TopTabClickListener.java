/*
 * Click handler tied to one top tab index: it selects that tab and slides the indicator through
 * setTabsDisplay, then notifies the widget's indicator listener if one is set.
 */
package com.nortatec.app.frame.view;

import android.content.Context;
import android.view.View;

class TopTabClickListener implements View.OnClickListener {
	final TopTabWidget widget;
	final Context context;
	final int index;

	TopTabClickListener(TopTabWidget widget, Context context, int index) {
		this.widget = widget;
		this.context = context;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		widget.setTabsDisplay(context, index);
		if (widget.indicatorListener != null) {
			widget.indicatorListener.onIndicatorSelected(index);
		}
	}
}
