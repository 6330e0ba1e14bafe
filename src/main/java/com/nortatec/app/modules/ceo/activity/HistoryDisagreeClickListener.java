/*
 * Sends a "disagree" reply from CeoHistoryInformationActivoty. It sets type to "0" in the shared
 * requestParams, posts them through qkySelectAgreeOrNot with a CeoHistorySuccessHandler, and
 * closes the dialog.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 历史消息列表不同意按钮点击事件监听
 */
class HistoryDisagreeClickListener implements View.OnClickListener
{
	final CeoHistoryInformationActivoty historyInformationActivity;
	final Dialog dialog;
	
	HistoryDisagreeClickListener(CeoHistoryInformationActivoty historyInformationActivity, Dialog dialog)
	{
		this.historyInformationActivity = historyInformationActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		// This overwrites any type left in the map by an earlier agree tap.
		historyInformationActivity.requestParams.put("type", "0");
		historyInformationActivity.app.httpConfig.qkySelectAgreeOrNot(historyInformationActivity.requestParams,
				historyInformationActivity.new CeoHistorySuccessHandler(historyInformationActivity.context));
		dialog.dismiss();
	}
}
