/*
 * Returns the tapped sales stage to the calling screen: it marks the row, puts the ChanceStage
 * under "dic" in a RESULT_OK Intent and finishes.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.ChanceStage;

class ChanceStateSelectItemListener implements AdapterView.OnItemClickListener {
	final CrmChanceStateSelectAcitivty activity;

	ChanceStateSelectItemListener(CrmChanceStateSelectAcitivty activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		ChanceStage stage = activity.adapter.getItem(position);
		activity.adapter.setSelectItem(position);
		// Redraws the rows so the new selection shows while the screen closes.
		activity.adapter.notifyDataSetInvalidated();
		Intent intent = new Intent();
		intent.putExtra("dic", stage);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
