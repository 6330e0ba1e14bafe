/*
 * Opens CrmChanceDetailActivity for the tapped row and passes the CrmChance that the fragment's
 * chanceAdapter holds at that position as the "chance" extra. The intent is built with the
 * fragment's context and started by the fragment.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceDetailActivity;

class ChanceToPuisneItemClickListener implements AdapterView.OnItemClickListener {
	final CrmChanceToPuisneFragment fragment;

	ChanceToPuisneItemClickListener(final CrmChanceToPuisneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CrmChance chance = fragment.chanceAdapter.getItem(position);
		Intent intent = new Intent(fragment.context, CrmChanceDetailActivity.class);
		intent.putExtra("chance", chance);
		fragment.startActivity(intent);
	}
}
