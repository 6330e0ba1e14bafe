/*
 * Click handler bound to one row position that forwards an edit tap to the adapter's
 * processListener, doing nothing when none is set.
 */
package com.nortatec.app.modules.newcrm.chance.adapter;

import android.view.View;

/**
 * 编辑按钮点击事件监听器
 * 
 */
class EditClickListener implements View.OnClickListener {
	final int position;
	final ChanceStateSetAdapter adapter;
	
	EditClickListener(ChanceStateSetAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public void onClick(View v) {
		if(adapter.processListener != null){
			adapter.processListener.onEditClick(position);
		}
	}
}
