/*
 * Click listener that does nothing; setting it still makes a view clickable and lets it absorb
 * taps without any action.
 */
package com.nortatec.app.modules.calendar.activity;

import android.view.View;

class CalendarMainNoopClickListener implements View.OnClickListener {

	final CalendarMainActivity activity;

	CalendarMainNoopClickListener(CalendarMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {}
}
