/*
 * Opens the detail screen for a tapped demand in CeoMineCeoCommunityFragment. The item comes from
 * demandAdapter, which is backed by demandList, so positions match what the last refresh showed.
 */
package com.nortatec.app.modules.ceo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.ceo.CEODemand;
import com.nortatec.app.modules.ceo.activity.CEODemandDetailActivity;

class MineDemandItemClickListener implements AdapterView.OnItemClickListener {
	final CeoMineCeoCommunityFragment fragment;
	
	MineDemandItemClickListener(CeoMineCeoCommunityFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CEODemand demand = fragment.demandAdapter.getItem(position);
		Intent intent = new Intent(fragment.context, CEODemandDetailActivity.class);
		intent.putExtra("demand", demand);
		fragment.startActivity(intent);
	}
}
