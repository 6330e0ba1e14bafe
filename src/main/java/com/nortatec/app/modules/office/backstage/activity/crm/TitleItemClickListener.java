/*
 * Applies a stage chosen in the title popup: it updates the title text and highlight, stores the
 * position as selectedIndex and currentStage, starts a list refresh and closes the popup.
 */
package com.nortatec.app.modules.office.backstage.activity.crm;

import android.view.View;
import android.widget.AdapterView;

class TitleItemClickListener implements AdapterView.OnItemClickListener {
	final StateTaskSettingActivity activity;
	
	TitleItemClickListener(StateTaskSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.titleView.setText((CharSequence)activity.titleAdapter.getItem(position));
		activity.titleAdapter.setSelectItem(position);
		activity.titleAdapter.notifyDataSetInvalidated();
		activity.selectedIndex = position;
		// The popup rows come from titleNames, which is built in the same order as stages, so the
		// position maps straight to a stage.
		activity.currentStage = activity.stages.get(activity.selectedIndex);
		activity.startRefresh();
		activity.dismissTitlePopup();
	}
}
