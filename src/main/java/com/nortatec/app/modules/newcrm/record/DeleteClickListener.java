/*
 * Forwards a click on a row's delete area to the adapter's deleteListener with the position
 * captured at bind time, and does nothing while no listener is set.
 */
package com.nortatec.app.modules.newcrm.record;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	
	final CrmRecordAdapter adapter;
	final int position;
	
	DeleteClickListener(CrmRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.deleteListener != null) {
    		adapter.deleteListener.onDeleteClick(position);
    	}
	}
}
