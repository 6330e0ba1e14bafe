/*
 * Sends an "agree" reply from CeoHistoryInformationActivoty. It sets type to "1" in that
 * activity's requestParams, posts them through qkySelectAgreeOrNot with a
 * CeoHistorySuccessHandler, and closes the dialog.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 历史消息列表同意按钮点击事件监听
 */
class HistoryAgreeClickListener implements View.OnClickListener
{
	final CeoHistoryInformationActivoty historyInformationActivity;
	final Dialog dialog;
	
	HistoryAgreeClickListener(CeoHistoryInformationActivoty historyInformationActivity, Dialog dialog)
	{
		this.historyInformationActivity = historyInformationActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		// The map is shared, so the rmemberid set by the last item tap is sent along with this
		// type.
		historyInformationActivity.requestParams.put("type", "1");
		historyInformationActivity.app.httpConfig.qkySelectAgreeOrNot(historyInformationActivity.requestParams,
				historyInformationActivity.new CeoHistorySuccessHandler(historyInformationActivity.context));
		dialog.dismiss();
	}
}
