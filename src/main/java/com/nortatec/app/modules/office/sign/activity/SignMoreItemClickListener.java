/*
 * Opens SignDayAcyivity for a tapped row, casting the adapter item at that position to SigninData
 * and passing it as the "list" extra; the activity is started through the activity's context
 * field.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.sign.SigninData;

class SignMoreItemClickListener implements AdapterView.OnItemClickListener {
	
	final SignMoreActivity activity;
	
	SignMoreItemClickListener(SignMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SigninData list = (SigninData) activity.adapter.getItem(position);
		Intent intent = new Intent(activity.context, SignDayAcyivity.class);
		intent.putExtra("list", list);
		activity.context.startActivity(intent);
	}
}
