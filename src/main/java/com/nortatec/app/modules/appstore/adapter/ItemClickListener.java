/*
 * Passes a tap on an app cell, with the cell's holder, to the adapter's OnModelClickListener. It
 * reads the listener at tap time, so a listener set after binding still receives the tap.
 */
package com.nortatec.app.modules.appstore.adapter;

import android.view.View;

/**
 * item点击
 * 
 */
class ItemClickListener implements View.OnClickListener {
	final AppAdapter adapter;
	final AppAdapter.AppViewHolder holder;

	ItemClickListener(AppAdapter adapter,AppAdapter.AppViewHolder holder){
		this.adapter = adapter;
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.OnItemClick(holder);
		}
	}
}
