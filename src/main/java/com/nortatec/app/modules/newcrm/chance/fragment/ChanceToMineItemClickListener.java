/*
 * Opens the chance detail screen for a tapped row of CrmChanceToMineFragment's list. The row
 * position selects the CrmChance from the fragment's chanceAdapter, and that chance is passed to
 * CrmChanceDetailActivity in the intent.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceDetailActivity;

class ChanceToMineItemClickListener implements AdapterView.OnItemClickListener {
	final CrmChanceToMineFragment fragment;

	ChanceToMineItemClickListener(CrmChanceToMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final CrmChance crmChance = this.fragment.chanceAdapter
				.getItem(position);
		Intent intent = new Intent(this.fragment.context,
				CrmChanceDetailActivity.class);
		// CrmChanceDetailActivity has to read the same "chance" key to get the object back.
		intent.putExtra("chance", crmChance);
		this.fragment.startActivity(intent);
	}
}
