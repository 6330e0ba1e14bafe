/*
 * Passes a tap on a task row to the ProjectTaskAdapter's finish listener, with the position the
 * row had when it was bound; taps do nothing while no listener is set.
 */
package com.nortatec.app.modules.office.project.adapter;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ProjectTaskAdapter adapter;
	final int position;
	
	FinishClickListener(ProjectTaskAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.finishClickListener != null) {
			adapter.finishClickListener.onFinishClick(position);
		}
	}
}
