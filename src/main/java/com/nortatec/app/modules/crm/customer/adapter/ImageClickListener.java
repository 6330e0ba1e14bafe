/*
 * Opens ImageViewActivity for a record's photo, passing its image URL as the imageUrl extra; the
 * activity is started through the adapter's hosting BaseActivity.
 */
package com.nortatec.app.modules.crm.customer.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.common.activity.ImageViewActivity;

/**
 * 进入ImageViewActivity查看图片
 *
 */
class ImageClickListener implements View.OnClickListener {
	final CustomRecordAdapter adapter;
	final CrmRecord record;

	ImageClickListener(CustomRecordAdapter adapter,CrmRecord crmRecord) {
		this.adapter = adapter;
		this.record = crmRecord;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(adapter.context, ImageViewActivity.class);
		// A null record still opens the viewer, just without the extra.
		if (record != null) {
			intent.putExtra("imageUrl", record.getImageurl());
		}
		adapter.activity.startActivity(intent);
	}
}
