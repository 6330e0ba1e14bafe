/*
 * Switches the executor-setting screen between edit and submit mode, deciding by isSubmitting. The
 * two flags are always set as opposites. lastFlag becomes "0" in edit mode and "1" in submit mode,
 * and the two icons show which option is chosen.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.view.View;
import android.widget.ImageView;

import com.nortatec.R;

/**
 * 销售目标领导设置listener
 *编辑与提交状态互相切换
 *
 */
class ModeReverseToggleListener implements View.OnClickListener{

	final ExecutorSetActivity activity;
	final ImageView longPress;
	final ImageView singleClick;
	
	ModeReverseToggleListener(final ExecutorSetActivity activity, ImageView longPress, ImageView singleClick){
		this.activity = activity;
		this.longPress = longPress;
		this.singleClick = singleClick;
	}

	@Override
	public void onClick(View v) {
		// ModeToggleListener makes the same switch but decides by isEditable; both reach the same
		// states as long as the two flags stay opposite.
		if(activity.isSubmitting){
			activity.isSubmitting = false;
			activity.isEditable = true;
			activity.lastFlag = "0";
			longPress.setImageResource(R.drawable.icon_selected_label);
			singleClick.setImageResource(R.drawable.icon_unselected_label);
		}
		else{
			activity.isSubmitting = true;
			activity.isEditable = false;
			activity.lastFlag = "1";
			longPress.setImageResource(R.drawable.icon_unselected_label);
			singleClick.setImageResource(R.drawable.icon_selected_label);
		}		
	}
}
