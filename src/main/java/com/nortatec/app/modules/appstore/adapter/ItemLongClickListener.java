/*
 * Passes a long press on an app cell to the adapter's OnModelClickListener with the cell's holder.
 */
package com.nortatec.app.modules.appstore.adapter;

import android.view.View;

/**
 * item长按
 * 
 */
class ItemLongClickListener implements View.OnLongClickListener {
	final AppAdapter adapter;
	final AppAdapter.AppViewHolder holder;

	ItemLongClickListener(AppAdapter adapter,AppAdapter.AppViewHolder holder){
		this.adapter = adapter;
		this.holder=holder;
	}

	@Override
	public boolean onLongClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.OnItemLongClick(holder);
		}
		// Returning true consumes the long press even when no listener is set, so no ordinary
		// click follows it.
		return true;
	}
}
