package com.nortatec.app.modules.crm.customer.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.company.activity.CompanyMapActivity;

/**
 * Opens the map for a record's position, and does nothing when there is neither a coordinate nor
 * an address.
 */
class MapClickListener implements View.OnClickListener {
	final CustomRecordAdapter adapter;
	final CrmRecord record;

	MapClickListener(CustomRecordAdapter adapter, CrmRecord crmRecord) {
		this.adapter = adapter;
		this.record = crmRecord;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(adapter.context, CompanyMapActivity.class);
		double dbLongitude = 0;
		double dbLatitude = 0;
		String mAddress = "";
		// The address is read first, so a bad or missing number still leaves it; both numbers then
		// go back to 0 and the map looks the address up. A null record leaves it empty.
		try {
			mAddress = record.getLocation();// 得到地址
			dbLongitude = Double.parseDouble(record.getLongitude());
			dbLatitude = Double.parseDouble(record.getLatitude());
		} catch (Exception e) {
			dbLatitude = 0;
			dbLongitude = 0;
		}
		// A position of exactly 0,0 counts as missing, so such a record opens only if it has an
		// address.
		if (dbLatitude != 0 || dbLongitude != 0 || !TextUtils.isEmpty(mAddress)) {
			intent.putExtra("lat", dbLatitude);
			intent.putExtra("lon", dbLongitude);
			intent.putExtra("mAddress", mAddress);
			adapter.activity.startActivity(intent);
		}
	}
}
