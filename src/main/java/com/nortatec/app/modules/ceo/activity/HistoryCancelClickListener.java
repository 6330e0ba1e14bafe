/*
 * Closes the history-list dialog on cancel; no request is sent and requestParams keeps whatever
 * rmemberid and type it already holds.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 历史消息列表取消按钮点击事件监听
 */
class HistoryCancelClickListener implements View.OnClickListener
{
	final CeoHistoryInformationActivoty historyInformationActivity;
	final Dialog dialog;
	
	HistoryCancelClickListener(CeoHistoryInformationActivoty historyInformationActivity, Dialog dialog)
	{
		this.historyInformationActivity = historyInformationActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
