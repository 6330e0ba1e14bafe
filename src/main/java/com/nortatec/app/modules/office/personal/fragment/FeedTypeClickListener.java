/*
 * Handles a choice in the filter popup. It updates the header label and the popup highlight, and
 * records the chosen index on the fragment so clickSelect can restore it next time. It then maps
 * the index to a feed_type request value, reloads from page one and closes the popup. feed_type
 * must be set before refreshData sends requestParams.
 */
package com.nortatec.app.modules.office.personal.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/***
 * FEED动态类型（筛选）
 */
class FeedTypeClickListener implements OnItemClickListener {
	final PersonalWorkFragment fragment;

	FeedTypeClickListener(PersonalWorkFragment personalWorkFragment) {
		this.fragment = personalWorkFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.dataNum.setText((CharSequence) fragment.popAdapter.getItem(position));
		fragment.popAdapter.setSelectItem(position);
		fragment.popAdapter.notifyDataSetInvalidated();

		// clickSelect reads selectedFilter to preselect this row when it rebuilds the popup.
		fragment.selectedFilter = position;

		// 全部为空，post动态，postlog日志，postduty任务，postapply审批，postcrm客户。
		switch (position) {
		case 0:
			fragment.requestParams.put("feed_type", "");
			break;
		case 1:
			fragment.requestParams.put("feed_type", "post");
			break;
		case 2:
			fragment.requestParams.put("feed_type", "postlog");
			break;
		case 3:
			fragment.requestParams.put("feed_type", "postduty");
			break;
		case 4:
			fragment.requestParams.put("feed_type", "postapply");
			break;
		case 5:
			fragment.requestParams.put("feed_type", "postcrm");
			break;
		default:
			fragment.requestParams.put("feed_type", "");
			break;
		}

		// refreshData resets paging to page 1, so the new filter is not applied to a later page.
		fragment.refreshData();
		fragment.dismissPopup();

	}
}
