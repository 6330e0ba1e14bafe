/*
 * Switches the executor-setting screen between edit and submit mode by inverting isEditable and
 * setting isSubmitting to its opposite. lastFlag is "0" in edit mode and "1" in submit mode, and
 * ShortcutDistributeClickListener sends it as the "type" parameter. The longPress icon is marked
 * in edit mode, singleClick in submit mode.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.view.View;
import android.widget.ImageView;

import com.nortatec.R;

/**
 * 销售目标领导设置listener
 *编辑与提交状态切换
 *
 */
class ModeToggleListener implements View.OnClickListener{

	final ExecutorSetActivity activity;
	final ImageView longPress;
	final ImageView singleClick;
	
	ModeToggleListener(final ExecutorSetActivity activity, ImageView longPress, ImageView singleClick){
		this.activity = activity;
		this.longPress = longPress;
		this.singleClick = singleClick;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.isEditable){
			activity.isEditable = false;
			activity.isSubmitting = true;
			activity.lastFlag = "1";
			longPress.setImageResource(R.drawable.icon_unselected_label);
			singleClick.setImageResource(R.drawable.icon_selected_label);
		}
		else{
			activity.isEditable = true;
			activity.isSubmitting = false;
			activity.lastFlag = "0";
			longPress.setImageResource(R.drawable.icon_selected_label);
			singleClick.setImageResource(R.drawable.icon_unselected_label);
		}
		
	}
}
