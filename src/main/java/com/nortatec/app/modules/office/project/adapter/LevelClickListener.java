/*
 * Passes a tap on a project's importance label to the ProjectMangerAdapter's level listener, with
 * the bound row position; taps do nothing while no listener is set.
 */
package com.nortatec.app.modules.office.project.adapter;

import android.view.View;

class LevelClickListener implements View.OnClickListener {
	final ProjectMangerAdapter adapter;
	final int position;
	
	LevelClickListener(ProjectMangerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.levelChangeListener != null) {
			adapter.levelChangeListener.onLevelClick(position);
		}
	}
}
