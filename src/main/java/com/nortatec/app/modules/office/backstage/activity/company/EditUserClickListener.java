/*
 * Starts BackCreateUserActivity with the chosen member attached as the "member" extra. It then
 * dismisses the dialog the action was picked from.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.contacts.Member;

class EditUserClickListener implements View.OnClickListener{

	final BackCompanyMessageActivity activity;
	final Member member;
	final Dialog dialog;
	EditUserClickListener(BackCompanyMessageActivity activity,Member member,Dialog dialog){
		this.activity = activity;
		this.member = member;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// 编辑账号，跳转到添加管理员界面
		Intent mIntent = new Intent(activity.context,BackCreateUserActivity.class);
		mIntent.putExtra("member", member);
		activity.startActivity(mIntent);
		// Dismissing after startActivity closes the dialog as the next screen opens.
		dialog.dismiss();
	}

}
