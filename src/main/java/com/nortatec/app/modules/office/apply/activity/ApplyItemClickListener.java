package com.nortatec.app.modules.office.apply.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.apply.Apply;

/**
 * Opens the tapped application; a deletion there comes back under request code 0, which takes
 * the row (selectedApply) out of the list.
 */
class ApplyItemClickListener implements AdapterView.OnItemClickListener {
	final ApplyListActivity activity;

	ApplyItemClickListener(ApplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read through parent.getItemAtPosition, which takes header rows into account. The item is
		// kept on the activity for the result under request code 0.
		activity.selectedApply = (Apply) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity.context, ApplyDetailActivity.class);
		intent.putExtra("apply", activity.selectedApply);
		activity.startActivityForResult(intent, 0);
	}
}
