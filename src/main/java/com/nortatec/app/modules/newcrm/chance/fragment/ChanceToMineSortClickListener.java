/*
 * Applies the sort order picked in CrmChanceToMineFragment's sort popup. It marks and labels the
 * chosen row, closes the popup, stores the matching sort field in requestParams under "sort", and
 * reloads the chance list.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.view.View;
import android.widget.AdapterView;

class ChanceToMineSortClickListener implements AdapterView.OnItemClickListener {
	final CrmChanceToMineFragment fragment;

	ChanceToMineSortClickListener(CrmChanceToMineFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.fragment.selectedWayIndex = position;
		this.fragment.waySelectAdapter.setSelectItem(this.fragment.selectedWayIndex);
		String signName = this.fragment.waySelectAdapter.getItem(position);
		this.fragment.wayText.setText(signName);
		// notifyDataSetInvalidated redraws the rows so the new selection mark shows next time the
		// popup opens.
		this.fragment.waySelectAdapter.notifyDataSetInvalidated();
		this.fragment.dimissPopupWindow();
		// Row 0 sorts by "createtime" and row 1 by "salemoney"; any other row leaves sortField
		// unchanged, and that value is sent again.
		if (position == 0) {// 按创建时间排序
			this.fragment.sortField = "createtime";
		} else if (1 == position) {// 按金额排序
			this.fragment.sortField = "salemoney";
		}
		this.fragment.requestParams.put("sort", this.fragment.sortField);
		this.fragment.reloadChanceList();
	}
}
