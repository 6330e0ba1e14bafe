/*
 * Routes a tap on a message in CEOMineInformationActivity by its notice_type. First the sender's
 * sysid is put into the shared requestParams as rmemberid, for AgreeClickListener or
 * DisagreeClickListener to send. Then type "1" (friend request) opens the agree/disagree dialog
 * via showDialog, type "2" (friend accepted) opens CEOMemberDetailActivity for the sender, and any
 * other type does nothing.
 */
package com.nortatec.app.modules.ceo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.ceo.CeoMineInformation;

/**
 * 我的消息列表项点击事件监听
 */
class MineInformationItemClickListener implements AdapterView.OnItemClickListener
{
	final CEOMineInformationActivity mineInformationActivity;
	
	MineInformationItemClickListener(CEOMineInformationActivity mineInformationActivity)
	{
		this.mineInformationActivity = mineInformationActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CeoMineInformation ceoMineInformation = mineInformationActivity.adapter
				.getItem(position);
		
		if (ceoMineInformation != null && ceoMineInformation.getSender() != null)
		{
			mineInformationActivity.requestParams.put("rmemberid", ceoMineInformation.getSender().getSysid());
		}
		// Calling equals on the literal keeps a null notice_type from throwing; such an item
		// matches neither branch and is ignored.
		if ("1".equals(ceoMineInformation.getNotice_type())) // 如果是1，请求好友
		{
			mineInformationActivity.showDialog();
		}
		else if ("2".equals(ceoMineInformation.getNotice_type())) // 如果是2，好友通过消息
		{
			Intent intent = new Intent(mineInformationActivity.context, CEOMemberDetailActivity.class);
			// Missing sender data only drops the extras; the detail screen is still started.
			if (ceoMineInformation != null && ceoMineInformation.getSender() != null)
			{
				intent.putExtra("memberid", ceoMineInformation.getSender().getSysid());
				intent.putExtra("username", ceoMineInformation.getSender().getName());
			}
			mineInformationActivity.startActivity(intent);
		}
	}
}
