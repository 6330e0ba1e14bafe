/*
 * Handles a tap on a status entry. When a market id, the tapped Dictionary and a user identity are
 * all present, it sends a status change with the entry's dic_value and the user's sysid, answered
 * by the activity's ModifyStateResponseHandler. Whether or not a request went out, it marks the
 * row selected, returns the entry as the dic extra with RESULT_OK and closes the activity.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Dictionary;
import com.nortatec.app.utils.DbUtil;

class MarketStateItemClickListener implements AdapterView.OnItemClickListener {
	
	final EditMarketStateActivity activity;
	
	MarketStateItemClickListener(EditMarketStateActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Dictionary dic = activity.adapter.getItem(position);
		if (!TextUtils.isEmpty(activity.marketId) && dic != null) {
			activity.requestParams.put("activityid", activity.marketId);
			activity.requestParams.put("status", dic.getDic_value());
			// The identity is read from the database only when the application has none cached,
			// and the result is cached there for later callers.
			if(activity.qkyApplication.identityList == null){
				activity.qkyApplication.identityList = DbUtil.getIdentityList(activity.context);
			}
			if (activity.qkyApplication.identityList != null && activity.qkyApplication.identityList.getIdentity() != null) {
				activity.requestParams.put("listuserid", activity.qkyApplication.identityList.getIdentity().getSysid());
				activity.qkyApplication.httpConfig.qkyChangeMarketState(activity.requestParams, activity.new ModifyStateResponseHandler(activity.context));
			}
		}
		// 点击一项后刷新adapter
		activity.adapter.setSelectItem(position);
		activity.adapter.notifyDataSetInvalidated();
		
		Intent intent = new Intent();
		intent.putExtra("dic", dic);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
