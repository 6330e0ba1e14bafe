/*
 * Opens the detail screen for a tapped row in CeoFindDemandFragment's list. The demand is read
 * from the fragment's adapter at the clicked position and passed as the "demand" extra.
 */
package com.nortatec.app.modules.ceo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.ceo.CEODemand;
import com.nortatec.app.modules.ceo.activity.CEODemandDetailActivity;

class FindDemandItemClickListener implements AdapterView.OnItemClickListener {
	final CeoFindDemandFragment fragment;
	
	FindDemandItemClickListener(CeoFindDemandFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CEODemand demand = fragment.adapter.getItem(position);
		Intent intent = new Intent(fragment.context, CEODemandDetailActivity.class);
		intent.putExtra("demand", demand);
		// Started through the fragment, not its context.
		fragment.startActivity(intent);
	}
}
