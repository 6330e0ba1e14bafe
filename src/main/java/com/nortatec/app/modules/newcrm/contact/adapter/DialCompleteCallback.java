/*
 * Sends the call record once the phone dialog reports a finished dial, using the adapter params
 * that the click already filled with the user and list ids. It adds the contact id and the counts,
 * with call_num raised by one, and sends them with SendRequestHandler.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import com.ab.util.AbLogUtil;
import com.nortatec.app.utils.DialogUtils;

class DialCompleteCallback implements DialogUtils.FycallRecordCallBack{
	final CustomerCallClickListener holder;
	
	DialCompleteCallback(CustomerCallClickListener holder){
		this.holder=holder;
	}
	
	@Override
	public void onDialComplete() {
		holder.adapter.params.put("contactid", holder.contact.getSysid());
		// As on the direct-dial path, a call_num that does not parse leaves that key out.
		try {
			int callNum = Integer.parseInt(holder.contact.getCall_num());
			callNum = callNum + 1;
			holder.adapter.params.put("call_num", callNum + "");
		} catch (Exception e) {
		}
		holder.adapter.params.put("msg_num", holder.contact.getMsg_num());
		holder.adapter.params.put("mail_num", holder.contact.getMail_num());
		AbLogUtil.i(holder.adapter.context, "params = " + holder.adapter.params.getParamString());
		holder.adapter.app.httpConfig.qkyJudgeSucceed(holder.adapter.params, holder.adapter.new SendRequestHandler(holder.adapter.context));
	}
}
