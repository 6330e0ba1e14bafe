/*
 * Forwards a tap on a grid cell's delete button to the adapter's listener with the cell position,
 * doing nothing when no listener is set.
 */
package com.nortatec.core.photo.multiselect.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	final int position;

	DeleteClickListener(ImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.itemClickListener!=null) {
			adapter.itemClickListener.onDeleteSelectPic(position);
		}
	}
}
