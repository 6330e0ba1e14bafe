/*
 * Removes a tapped label from CEOSelectLabelActivity's selectedLabels and clears its select flag,
 * then refreshes both adapters so the chosen list and the choosable list show the same state.
 */
package com.nortatec.app.modules.ceo.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.ceo.CEOLabel;

/**
 * 已选标签项点击事件监听
 */
class RemoveLabelItemClickListener implements AdapterView.OnItemClickListener
{	
	final CEOSelectLabelActivity selectLabelActivity;
	
	RemoveLabelItemClickListener(CEOSelectLabelActivity selectLabelActivity)
	{
		this.selectLabelActivity = selectLabelActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CEOLabel label = selectLabelActivity.selectedAdapter.getItem(position);
		selectLabelActivity.selectedLabels.remove(label);
		label.setSelect(false);
		selectLabelActivity.selectedAdapter.notifyDataSetChanged();
		// The choosable adapter is refreshed as well, because this label object's select flag has
		// just changed.
		selectLabelActivity.canChooseAdapter.notifyDataSetChanged();
	}
}
