/*
 * Applies the stage filter picked in CrmChanceToMineFragment's stage popup. It marks the chosen
 * row, puts the stage name in stageText, closes the popup, writes "salestage" into requestParams
 * and reloads the chance list.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.ChanceStage;

class ChanceToMineStageClickListener implements AdapterView.OnItemClickListener {
	final CrmChanceToMineFragment fragment;

	ChanceToMineStageClickListener(CrmChanceToMineFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.fragment.selectedStageIndex = position;
		this.fragment.stateAdapter.setSelectItem(this.fragment.selectedStageIndex);
		ChanceStage chanceStage = this.fragment.stateAdapter.getItem(position);
		this.fragment.stageText.setText(chanceStage.getChancestate());
		this.fragment.stateAdapter.notifyDataSetInvalidated();
		this.fragment.dimissPopupWindow();
		// Row 0 clears the filter by sending an empty salestage; any other row, e.g. row 2, sends
		// that ChanceStage's sysid.
		if (position == 0) {// 不限阶段
			this.fragment.saleStage = "";
		} else {
			this.fragment.saleStage = chanceStage.getSysid();
		}
		this.fragment.requestParams.put("salestage", this.fragment.saleStage);
		this.fragment.reloadChanceList();
	}
}
