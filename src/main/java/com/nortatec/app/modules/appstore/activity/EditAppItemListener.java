/*
 * Reacts to gestures on EditAppActivity's list. A long press starts a drag through the activity's
 * touchHelper and vibrates for 70 ms. Delete removes the row from apps, notifies the adapter of
 * that one position and saves apps to ProjectDataCache under "appmodeledit". Plain clicks do
 * nothing.
 */
package com.nortatec.app.modules.appstore.activity;

import android.support.v7.widget.RecyclerView;

import com.nortatec.app.modules.appstore.adapter.AppAdapter;
import com.nortatec.app.modules.office.project.utils.DeviceVibrator;
import com.nortatec.app.modules.office.project.utils.ProjectDataCache;

class EditAppItemListener implements AppAdapter.OnModelClickListener {
	
	final EditAppActivity activity;
	
	EditAppItemListener(EditAppActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void OnItemClick(RecyclerView.ViewHolder holder) {
	}

	@Override
	public void OnItemLongClick(RecyclerView.ViewHolder holder) {
        activity.touchHelper.startDrag(holder);
        DeviceVibrator.Vibrate(activity, 70L);
	}

	@Override
	public void OnDeleteClick(RecyclerView.ViewHolder holder) {
		int position = holder.getAdapterPosition();
		// NO_POSITION means the holder is not bound to a row, so there is nothing to remove.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
        activity.apps.remove(position);

        activity.adapter.notifyItemRemoved(position);
        
        ProjectDataCache.get(activity.context).put("appmodeledit",activity.apps);
	}
}
