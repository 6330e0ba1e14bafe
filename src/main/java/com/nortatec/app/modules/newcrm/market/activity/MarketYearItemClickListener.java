/*
 * Handles a tap in the year list. It records the position, redraws the adapter so only that row
 * shows the check mark, then returns the tapped item's year value as the "time" extra with
 * RESULT_OK and closes the screen.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MarketYearItemClickListener implements AdapterView.OnItemClickListener{

	final MarketSelectYearActivity activity;
	
	MarketYearItemClickListener(MarketSelectYearActivity activity){
		this.activity = activity; 
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.yearAdapter.setSelectItem(activity.selectedIndex);
		activity.yearAdapter.notifyDataSetChanged();
		
		// The item is read by the same position that was highlighted, so the returned year always
		// matches the marked row.
		activity.selectedItem = activity.yearAdapter.getItem(position);
		
		Intent intent = new Intent();
		intent.putExtra("time",activity.selectedItem.getYearvalue());
		activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();
	}
}
