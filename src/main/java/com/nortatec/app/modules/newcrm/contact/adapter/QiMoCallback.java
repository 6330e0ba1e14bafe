/*
 * Handles qiMoCall from the phone dialog: it fills the shared adapter params with the common
 * fields, the number, the contact id and, when present, the account id as customerid, and sends
 * them through qky7moorCall with CallRecordHandler reporting the reply.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import android.text.TextUtils;

import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;

class QiMoCallback implements DialogUtils.QiMoCallListener{
	final CustomerCallClickListener holder;
	
	
	
	QiMoCallback(CustomerCallClickListener holder){
		this.holder=holder;
	}
	
	@Override
	public void qiMoCall(String mobileStr) {
		QkyCommonUtils.initCommonParams(holder.adapter.context, holder.adapter.params);
		holder.adapter.params.put("mobile", mobileStr);
		holder.adapter.params.put("contactid", holder.contact.getSysid());
		if (!TextUtils.isEmpty(holder.contact.getAccountid())) {
			holder.adapter.params.put("customerid", holder.contact.getAccountid()); 
		}
		holder.adapter.app.httpConfig.qky7moorCall(holder.adapter.params, new CallRecordHandler(this, holder.adapter.context));
	}

}
