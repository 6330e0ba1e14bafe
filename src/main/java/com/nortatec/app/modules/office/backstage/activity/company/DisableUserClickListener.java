/*
 * Handles the disable choice for a member. When a member is present, it sets "curuserid" to the
 * member's sysid and "type" to "1" in the activity's request params. It then calls
 * qkyGetRenewUser, and a StatusChangeHandler tagged "disable" handles the reply.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.contacts.Member;

class DisableUserClickListener implements View.OnClickListener {

	final BackCompanyMessageActivity activity;
	final Member member;
	final Dialog dialog;
	DisableUserClickListener(BackCompanyMessageActivity activity,Member member,Dialog dialog){
		this.activity = activity;
		this.member = member;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if (member != null) {
			activity.abRequestParams.put("curuserid", member.getSysid());
			activity.abRequestParams.put("type", "1");
			activity.qkyApplication.httpConfig.qkyGetRenewUser(activity.abRequestParams,
					activity.new StatusChangeHandler(activity.context,"disable"));
		}
		// The dialog closes whether or not a request was sent.
		dialog.dismiss();
		
	}

}
