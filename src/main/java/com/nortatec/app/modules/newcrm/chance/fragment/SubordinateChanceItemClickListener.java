/*
 * Opens CrmMarketChanceActivity for a tapped row of the subordinate list. It reads the
 * CrmChanceSub from the fragment's adapter at that position and passes its user Member as the
 * "member" extra.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmChanceSub;
import com.nortatec.app.modules.newcrm.chance.activity.CrmMarketChanceActivity;

class SubordinateChanceItemClickListener implements AdapterView.OnItemClickListener {
	final CrmstatisticsSubordinateFragment fragment;

	SubordinateChanceItemClickListener(final CrmstatisticsSubordinateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from adapter, not allAdapter; the allAdapter list has its own listener.
		CrmChanceSub sub = fragment.adapter.getItem(position);
		Member member = sub.getUser();
		Intent intent = new Intent(fragment.context, CrmMarketChanceActivity.class);
		intent.putExtra("member", member);
		fragment.startActivity(intent);
	}
}
