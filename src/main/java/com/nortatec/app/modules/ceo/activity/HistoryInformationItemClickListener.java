/*
 * Opens CEOMemberDetailActivity for the sender of a tapped history message, passing the sender's
 * sysid as memberid and name as username. It also stores that sysid as rmemberid in the activity's
 * requestParams, where the history agree and disagree listeners read it. If the item or its sender
 * is null, neither the extras nor the parameter are set, yet the detail screen still opens.
 */
package com.nortatec.app.modules.ceo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.ceo.CeoMineInformation;

/**
 * 历史消息列表项点击事件监听
 */
class HistoryInformationItemClickListener implements AdapterView.OnItemClickListener
{
	final CeoHistoryInformationActivoty historyInformationActivity;
	
	HistoryInformationItemClickListener(CeoHistoryInformationActivoty historyInformationActivity)
	{
		this.historyInformationActivity = historyInformationActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CeoMineInformation ceoMineInformation = historyInformationActivity.adapter
				.getItem(position);
		
		// With no sender, rmemberid keeps the value stored by the previous tap.
		if (ceoMineInformation != null && ceoMineInformation.getSender() != null)
		{
			historyInformationActivity.requestParams.put("rmemberid", ceoMineInformation.getSender().getSysid());
		}
		Intent intent = new Intent(historyInformationActivity.context, CEOMemberDetailActivity.class);
		if (ceoMineInformation != null && ceoMineInformation.getSender() != null)
		{
			intent.putExtra("memberid", ceoMineInformation.getSender().getSysid());
			intent.putExtra("username", ceoMineInformation.getSender().getName());
		}
		historyInformationActivity.startActivity(intent);
	}
}
