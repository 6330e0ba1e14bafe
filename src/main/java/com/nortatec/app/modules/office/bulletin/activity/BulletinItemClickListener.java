/*
 * Opens BulletinDetailActivity for a tapped list row and passes the row's text in the content
 * extra. It reads the adapter and context fields of BulletinActivity, which onCreate sets before
 * attaching it.
 */
package com.nortatec.app.modules.office.bulletin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.bulletin.Bulletin;

class BulletinItemClickListener implements AdapterView.OnItemClickListener {
	final BulletinActivity activity;

	BulletinItemClickListener(BulletinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bulletin bulletin = activity.adapter.getItem(position);
		// Rows without content open nothing.
		if (bulletin != null && bulletin.getContent() != null) {
			Intent intent = new Intent(activity.context, BulletinDetailActivity.class);
			intent.putExtra("content", bulletin.getContent());
			activity.context.startActivity(intent);
		}
	}
}
