/*
 * Click handler that opens AppPayActivity for the shown app, passing the AppDetail as the "app"
 * extra and starting it from the detail activity.
 */
package com.nortatec.app.modules.appstore.activity;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.alipay.AppPayActivity;
import com.nortatec.app.model.application.AppDetail;

class PayClickListener implements View.OnClickListener {
		
	final ApplicationDetailActivity.DetailAdapter holder;
	final AppDetail detail;
	
	PayClickListener(ApplicationDetailActivity.DetailAdapter holder,AppDetail detail){
		this.holder = holder;
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		final Intent i = new Intent(holder.activity.context,AppPayActivity.class);
		i.putExtra("app", detail);
		holder.activity.startActivity(i);
	}

}
