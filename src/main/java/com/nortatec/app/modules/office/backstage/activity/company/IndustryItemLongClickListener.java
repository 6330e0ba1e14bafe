/*
 * Long-press handler for the industry list that passes the pressed custom type to the activity's
 * showTypeOptions. Returning true consumes the long press, so no regular item click follows it.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.back.CustomType;

class IndustryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	BackSelectIndustryActivity activity;
	
	public IndustryItemLongClickListener(BackSelectIndustryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		CustomType customType = activity.adapter.getItem(position);
		activity.showTypeOptions(customType);
		return true;
	}
}
