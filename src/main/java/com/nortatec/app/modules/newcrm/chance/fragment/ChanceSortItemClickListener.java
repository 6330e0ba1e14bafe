/*
 * Applies a pick from the sort popup: it records the position, marks it in wayAdapter, shows its
 * label, closes the popup and reloads the chance list with the chosen sort field.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.view.View;
import android.widget.AdapterView;

class ChanceSortItemClickListener implements AdapterView.OnItemClickListener {
	final CrmChanceToPuisneFragment fragment;

	ChanceSortItemClickListener(final CrmChanceToPuisneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedWay = position;
		fragment.wayAdapter.setSelectItem(fragment.selectedWay);
		String action = fragment.wayAdapter.getItem(position);
		fragment.wayText.setText(action);
		fragment.wayAdapter.notifyDataSetInvalidated();
		fragment.dimissPopupWindow();
		
		// Only positions 0 and 1 map to a field; any other position keeps the previous sortField.
		if (position == 0) {
			fragment.sortField = "createtime";
		} else if (1 == position) {
			fragment.sortField = "salemoney";
		}
		fragment.params.put("sort", fragment.sortField);
		fragment.loadChanceList();
	}
}
