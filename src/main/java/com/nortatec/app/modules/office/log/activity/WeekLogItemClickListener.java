/*
 * Toggles selection of a tapped week-log row. It flips the WeekLog's select flag and keeps the
 * activity's selectedLogs collection in step with that flag. It then asks the shared adapter to
 * redraw, so WeekLogAdapter swaps the row's select icon.
 */
package com.nortatec.app.modules.office.log.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.log.WeekLog;

/**
 * 
 * <p>
 * Description: 周报列表Item选择点击事件
 * </p>
 * 
 */
class WeekLogItemClickListener implements AdapterView.OnItemClickListener{
	
	final SelectWeekLogActivity activity;

	WeekLogItemClickListener(SelectWeekLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the activity's adapter by position, so the adapter and the
		// listener must see the same list.
		WeekLog w = activity.logAdapter.getItem(position);
		// Only markstatus "-2" is ignored; any other value, including null, can be toggled.
		if(!"-2".equals(w.getMarkstatus())){//只有已写日志最选择
			if(w.isSelect()){
				activity.selectedLogs.remove(w);
				w.setSelect(false);//取消选中状态
			}else{
				w.setSelect(true);
				activity.selectedLogs.add(w);
			}
			// Needed so getView runs again and shows the new select state.
			activity.logAdapter.notifyDataSetChanged();
		}
	}
}
