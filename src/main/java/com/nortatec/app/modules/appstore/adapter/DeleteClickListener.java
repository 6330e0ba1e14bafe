/*
 * Handles a tap on a cell's delete label. A system app ("1") only shows a toast. Any other app is
 * passed to the adapter's OnModelClickListener, if one is set.
 */
package com.nortatec.app.modules.appstore.adapter;

import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.application.MyApp;

/**
 * 删除按钮点击监听
 * 
 */
class DeleteClickListener implements View.OnClickListener {
	final AppAdapter adapter;
	final MyApp app;
	final AppAdapter.AppViewHolder holder;

	DeleteClickListener(AppAdapter adapter, MyApp app,AppAdapter.AppViewHolder holder){
		this.adapter = adapter;
		this.app = app;
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {
		if("1".equals(app.getSystemapp())) {	// 系统应用
			AbToastUtil.showToast(adapter.context, R.string.system_app_delete);
		} else {
			// With no listener set, the tap does nothing.
			if(adapter.listener!=null){
				adapter.listener.OnDeleteClick(holder);
			}
		}
		
	}
}
