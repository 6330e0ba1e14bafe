/*
 * Opens BulletinDetailActivity when a row's content text is tapped and passes the bulletin's
 * content in the content extra. The bulletin is captured when the row is bound; if the bulletin or
 * its content is null, the tap does nothing.
 */
package com.nortatec.app.modules.office.bulletin.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.bulletin.Bulletin;
import com.nortatec.app.modules.office.bulletin.activity.BulletinDetailActivity;

class BulletinContentClickListener implements View.OnClickListener {
	final BulletinAdapter adapter;
	final Bulletin bulletin;

	BulletinContentClickListener(BulletinAdapter adapter, Bulletin bulletin) {
		this.adapter = adapter;
		this.bulletin = bulletin;
	}

	@Override
	public void onClick(View v) {
		if (bulletin != null && bulletin.getContent() != null) {
			Intent intent = new Intent(adapter.context, BulletinDetailActivity.class);
			intent.putExtra("content", bulletin.getContent());
			adapter.context.startActivity(intent);
		}
	}
}
