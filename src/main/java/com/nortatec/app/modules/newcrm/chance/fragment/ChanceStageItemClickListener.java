/*
 * Applies a pick from the stage popup: it records and highlights the position, shows the stage
 * name, closes the popup and reloads the chance list filtered by the chosen stage.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.ChanceStage;

class ChanceStageItemClickListener implements AdapterView.OnItemClickListener {
	final CrmChanceToPuisneFragment fragment;

	ChanceStageItemClickListener(final CrmChanceToPuisneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedStage = position;
		fragment.stateAdapter.setSelectItem(fragment.selectedStage);
		ChanceStage stage = fragment.stateAdapter.getItem(position);
		fragment.stageText.setText(stage.getChancestate());
		fragment.stateAdapter.notifyDataSetInvalidated();
		fragment.dimissPopupWindow();
		
		// Position 0 sends an empty salestage instead of its own sysid; every other row sends the
		// sysid of the ChanceStage at that position.
		if (position == 0) {
			fragment.saleStage = "";
		} else {
			fragment.saleStage = stage.getSysid();
		}
		fragment.params.put("salestage", fragment.saleStage);
		fragment.loadChanceList();
	}
}
