/*
 * Same flow as the adapter-based listener, but for the list bound to allAdapter: the tapped
 * CrmChanceSub's user is sent to CrmMarketChanceActivity under the "member" extra.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmChanceSub;
import com.nortatec.app.modules.newcrm.chance.activity.CrmMarketChanceActivity;

class SubordinateChanceSubItemClickListener implements AdapterView.OnItemClickListener {
	final CrmstatisticsSubordinateFragment fragment;

	SubordinateChanceSubItemClickListener(final CrmstatisticsSubordinateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position must index allAdapter; attaching this listener to a list backed by another
		// adapter would read the wrong row.
		CrmChanceSub sub = fragment.allAdapter.getItem(position);
		Member member = sub.getUser();
		Intent intent = new Intent(fragment.context, CrmMarketChanceActivity.class);
		intent.putExtra("member", member);
		fragment.startActivity(intent);
	}
}
