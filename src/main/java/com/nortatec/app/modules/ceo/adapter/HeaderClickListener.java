/*
 * Forwards a tap on a friend row's header to the adapter's OnHeaderClickListener, with the
 * position and member captured at bind time. If no callback is set, the tap does nothing.
 */
package com.nortatec.app.modules.ceo.adapter;

import android.view.View;

import com.nortatec.app.model.ceo.CEOMember;

class HeaderClickListener implements View.OnClickListener {

	final CEOFriendAdapter adapter;
	final int position;
	final CEOMember member;
	
	HeaderClickListener(CEOFriendAdapter adapter, int position, CEOMember member) {
		this.adapter = adapter;
		this.position = position;
		this.member = member;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.headerListener != null) {
			adapter.headerListener.onHeaderClick(position, member);
		}
	}
}
