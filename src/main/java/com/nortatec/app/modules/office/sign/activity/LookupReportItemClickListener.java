/*
 * Opens LookupReportLocationDetail for a tapped row of the lookup list, passing the adapter item
 * at that position as the "item" extra, so LookupReportLocationList must be a type an Intent extra
 * can hold.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.sign.LookupReportLocationList;

class LookupReportItemClickListener implements AdapterView.OnItemClickListener {
	
	final LookupReportLocationActivity activity;
	
	LookupReportItemClickListener(LookupReportLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LookupReportLocationList list = activity.adapter
				.getItem(position);
		Intent intent = new Intent(activity.context, LookupReportLocationDetail.class);
		intent.putExtra("item", list);
		activity.startActivity(intent);
	}
}
