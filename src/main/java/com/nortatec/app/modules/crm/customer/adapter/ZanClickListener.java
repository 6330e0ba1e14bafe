/*
 * Sends a like or unlike request for a record through the application's httpConfig, using the
 * adapter's shared params and a ZanResponseHandler for the reply.
 */
package com.nortatec.app.modules.crm.customer.adapter;

import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.utils.DbUtil;

/**
 * 点赞或取消点赞
 */
class ZanClickListener implements View.OnClickListener {
	final CustomRecordAdapter adapter;
	final CrmRecord record;

	ZanClickListener(CustomRecordAdapter adapter,CrmRecord crmRecord) {
		this.adapter = adapter;
		this.record = crmRecord;
	}

	@Override
	public void onClick(View arg0) {
		if (record != null) {
			// The identity list is loaded from DbUtil once and cached on the application for later
			// clicks; listuserid is only put when an identity exists.
			if (adapter.app.identityList == null) {
				adapter.app.identityList = DbUtil.getIdentityList(adapter.context);
			}
			if (adapter.app.identityList != null && adapter.app.identityList.getIdentity() != null) {
				adapter.requestParams.put("listuserid", adapter.app.identityList.getIdentity().getSysid());
			}
			adapter.requestParams.put("recordid",record.getSysid());
			// A zan of "1" means already liked, so the cancel call is sent; any other value sends
			// a like.
			if ("1".equals(record.getZan())) {
				adapter.app.httpConfig.qkyCrmRecordCancelZan(adapter.requestParams,
						adapter.new ZanResponseHandler(record));
			} else {
				adapter.app.httpConfig.qkyCrmRecordZan(adapter.requestParams,
						adapter.new ZanResponseHandler(record));
			}
		}
	}
}
