/*
 * Forwards a tap on a friend row's exchange button to the adapter's OnExchangeClickListener, with
 * the position and member captured when the row was bound. If no callback is set, the tap does
 * nothing.
 */
package com.nortatec.app.modules.ceo.adapter;

import android.view.View;

import com.nortatec.app.model.ceo.CEOMember;

class ExchangeClickListener implements View.OnClickListener {
	
	final CEOFriendAdapter adapter;
	final int position;
	final CEOMember member;
	
	ExchangeClickListener(CEOFriendAdapter adapter, int position, CEOMember member) {
		this.adapter = adapter;
		this.position = position;
		this.member = member;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.exchangeListener != null) {
			adapter.exchangeListener.onExchangeClick(position, member);
		}
	}
}
