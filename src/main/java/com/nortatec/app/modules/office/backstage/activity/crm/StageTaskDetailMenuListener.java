/*
 * Routes taps in the detail screen's menu list. Position 0 opens CreateStageTaskActivity for
 * request code 0 with the current stageTask, and position 1 calls deleteStageTask.
 */
package com.nortatec.app.modules.office.backstage.activity.crm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StageTaskDetailMenuListener implements AdapterView.OnItemClickListener {
	final StageTaskDetailActivity activity;
	
    StageTaskDetailMenuListener(StageTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override  
    public void onItemClick(AdapterView<?> parent, View view, int index,  
            long id) {
    	switch (index) {
		case 0:
			Intent intent = new Intent(activity.activityContext, CreateStageTaskActivity.class);
			intent.putExtra("stageTask", activity.stageTask);
			activity.startActivityForResult(intent, 0);
			break;
		case 1:
			activity.deleteStageTask();
			break;
		default:
			break;
		}
    	// initialize runs after every tap, including positions other than 0 and 1.
    	activity.initialize();
    }
}
