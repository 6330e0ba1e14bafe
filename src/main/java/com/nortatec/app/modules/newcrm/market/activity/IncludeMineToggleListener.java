/*
 * Toggles whether the current user counts in the executor-setting distribution. Each click flips
 * the activity's isDistributable flag, swaps the check icon and label text, and keeps the
 * activity's subordinateIds list in step with that flag.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;

/**
 * 销售目标——负责人设置listener
 *包含自己listener,用于切换状态
 *
 */
class IncludeMineToggleListener implements View.OnClickListener{

	final ExecutorSetActivity activity;
	final ImageView checkIcon;
	final TextView label;
	
	IncludeMineToggleListener(final ExecutorSetActivity activity, ImageView checkIcon, TextView label){
		this.activity = activity;
		this.checkIcon = checkIcon;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		if(activity.isDistributable){
			activity.isDistributable = false;
			checkIcon.setImageResource(R.drawable.icon_unselected_label);
			label.setText(R.string.include_mine_message_no);
			// Turning off removes only the entry at index 0, which after a rebuild below is the
			// sysid of the first memberMarks element.
			activity.subordinateIds.remove(0);
		}
		else{
			activity.isDistributable = true;
			checkIcon.setImageResource(R.drawable.icon_selected_label);
			label.setText(R.string.include_mine_message);
			// Turning on rebuilds the id list from scratch in memberMarks order, so repeated
			// toggles do not pile up duplicate ids; with null or empty memberMarks the list is
			// left unchanged.
			if(activity.memberMarks!=null && activity.memberMarks.size()>0){
				if(activity.subordinateIds!=null && activity.subordinateIds.size()>0){
					activity.subordinateIds.clear();
				}
				//重新收集成员id
				for(int i=0; i<activity.memberMarks.size();i++){
					activity.subordinateIds.add(activity.memberMarks.get(i).getSysid());
				}
			}
		}		
	}
	
}
