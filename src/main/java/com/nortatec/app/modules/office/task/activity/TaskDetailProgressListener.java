/*
 * Seek bar listener for the progress dialog that turns each position into a percentage string,
 * stores it as the activity's currentProgress and shows it in the given label; touch start and
 * stop do nothing.
 */
package com.nortatec.app.modules.office.task.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.ab.util.AbLogUtil;

class TaskDetailProgressListener implements SeekBar.OnSeekBarChangeListener {

	TaskDetailProgressListener(TaskDetailActivity ac,TextView view){
		this.activity = ac;
		
		this.view = view;
	}
    final TaskDetailActivity activity;
    final TextView view;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AbLogUtil.i(activity.activity, "progress = " + progress);
        // Each step is ten percent: position 7 gives "70" and the label "70 %". The value becomes
        // the task's progress only through the confirm listener.
        activity.currentProgress = (progress * 10) + "";
        view.setText(activity.currentProgress + " %");
    }

}
