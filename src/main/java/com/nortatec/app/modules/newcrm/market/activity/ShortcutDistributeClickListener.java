/*
 * One-tap distribution. It joins subordinateIds into a comma-separated string, stores it as
 * currentUserId, and fills the request parameters with those ids, the year, lastFlag as "type" and
 * "comefrom" "1". It then sends the request with an AverageDistributeCallback and closes the
 * dialog.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

/**销售目标领导设置一键分派listener
 *
 */
class ShortcutDistributeClickListener implements View.OnClickListener{

	final ExecutorSetActivity activity;
	final Dialog dialog;
	
	ShortcutDistributeClickListener(final ExecutorSetActivity activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<activity.subordinateIds.size(); i++){
			sb.append(",").append(activity.subordinateIds.get(i));
		}
		// Every id is appended after a comma, so dropping the first character gives "a,b,c" for
		// ids a, b and c; an empty list yields an empty string.
		if(sb.length()>0){
			sb.deleteCharAt(0);
		}
		activity.currentUserId = sb.toString();
		activity.abRequestParams.put("divisionids", activity.currentUserId);
		activity.abRequestParams.put("forecastyear", activity.year);
		activity.abRequestParams.put("type", activity.lastFlag);
		activity.abRequestParams.put("comefrom", "1");
		Log.i("一键均分   ", activity.abRequestParams.getParamString());
		//请求一键分派接口
		activity.qkyApplication.httpConfig.qkyShortcutDistribute(activity.abRequestParams, activity.new AverageDistributeCallback(activity.context));
		dialog.dismiss();
	}

}
