/*
 * Opens the company map screen at an event's coordinates and location text, skipping the launch
 * when there is nothing to show.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.company.activity.CompanyMapActivity;

class MapClickListener implements View.OnClickListener {
	final Event event;
	final NewEventAdapter adapter;

	MapClickListener(NewEventAdapter adapter,Event event) {
		this.adapter = adapter;
		this.event = event;
	}
	
	@Override
	public void onClick(View v) {
		//调转到地图
		Intent intent = new Intent(adapter.context, CompanyMapActivity.class);
		double lon = 0, lat = 0;
		String mAddress = "";
		// A missing or non-numeric coordinate, for example longitude "abc", throws before mAddress
		// is read, so both coordinates become 0, the address stays empty and no screen opens.
		try {
			lon = Double.parseDouble(event.getLongitude());
			lat = Double.parseDouble(event.getLatitude());
			mAddress = event.getLocation();
		} catch (Exception e) {
			lat = 0;
			lon = 0;
		}
		if (lat != 0 || lon != 0 || !TextUtils.isEmpty(mAddress)) {
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			intent.putExtra("mAddress", mAddress);
			adapter.context.startActivity(intent);
		}
	}
}
