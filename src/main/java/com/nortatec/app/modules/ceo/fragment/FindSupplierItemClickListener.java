/*
 * Opens the member detail screen for a tapped row in CeoFindSupplierFragment's list, passing the
 * adapter's item at that position as the "ceomember" extra.
 */
package com.nortatec.app.modules.ceo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.modules.ceo.activity.CEOMemberDetailActivity;

class FindSupplierItemClickListener implements AdapterView.OnItemClickListener {
	final CeoFindSupplierFragment fragment;
	
	FindSupplierItemClickListener(CeoFindSupplierFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CEOMember ceoMember = fragment.adapter.getItem(position);
		Intent intent = new Intent(fragment.context, CEOMemberDetailActivity.class);
		intent.putExtra("ceomember", ceoMember);
		// Launched through the fragment's context, not the fragment itself.
		fragment.context.startActivity(intent);
	}
}
