/*
 * Opens a full view for one record when its image is clicked. A non-empty image URL starts
 * ImageViewActivity with the URL under the "imageUrl" extra. Otherwise the coordinates are parsed,
 * and unless both are 0, CompanyMapActivity receives lat, lon and the location text. Activities
 * are started through the adapter's activity.
 */
package com.nortatec.app.modules.newcrm.record;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.common.activity.ImageViewActivity;
import com.nortatec.app.modules.company.activity.CompanyMapActivity;

class ImageOrMapClickListener implements View.OnClickListener {
	
	final CrmRecordAdapter adapter;
	final CrmRecord record;
	
	ImageOrMapClickListener(CrmRecordAdapter adapter, CrmRecord record) {
		this.adapter = adapter;
		this.record = record;
	}
	
	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(record.getImageurl())) {
			Intent intent = new Intent(adapter.context, ImageViewActivity.class);
			if (record != null) {
				intent.putExtra("imageUrl", record.getImageurl());
			}
			adapter.activity.startActivity(intent);
		} else {
			double longitude = 0, latitude = 0;
			String mAddress = "";
			try {
				longitude = Double.parseDouble(record.getLongitude());
				latitude = Double.parseDouble(record.getLatitude());
				mAddress = record.getLocation();
			} catch(Exception e) {
				latitude = 0;
				longitude = 0;
			}
			if (latitude != 0 || longitude != 0) {
				Intent intent = new Intent(adapter.context, CompanyMapActivity.class);
				intent.putExtra("lat", latitude);
				intent.putExtra("lon", longitude);
				intent.putExtra("mAddress", mAddress);
				adapter.activity.startActivity(intent);
			}
		}
	}
}
