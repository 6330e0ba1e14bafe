package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Intent;
import android.widget.GridView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;

import java.util.ArrayList;

/**
 * 代理人: the colleagues who act for the administrators; the plus cell picks more, removing one
 * takes them off. The whole list is sent on each change.
 */
public class BackProxyMemberListActivity extends BackMemberGridActivity {

	/**
	 * The screen for the colleagues who act for the administrators; every change sends the whole
	 * list.
	 */
	ArrayList<SuperMember> superMembers = new ArrayList<SuperMember>();
	boolean isAdding;

	@Override
	int titleId() {
		return R.string.proxy_members;
	}

	@Override
	boolean canAdd() {
		return true;
	}

	@Override
	void load() {
		((GridView) findViewById(R.id.gridview)).setOnItemClickListener(new ProxyMemberItemClickListener(this));
		qkyApplication.httpConfig.qkyBackGetProxyMembers(abRequestParams, new MembersCallback(activityContext));
	}

	/**
	 * Comma-joined sysids of the shown members, skipping members without a user and the one whose
	 * sysid equals without. With null nothing is skipped. For example, members a, b and c without
	 * "b" give "a,c".
	 */
	private String currentIds(String without) {
		StringBuilder ids = new StringBuilder();
		for (ChatMember m : members) {
			if (m.getUser() != null && !m.getUser().getSysid().equals(without)) {
				ids.append(ids.length() == 0 ? "" : ",").append(m.getUser().getSysid());
			}
		}
		return ids.toString();
	}

	@Override
	void remove(Member member) {
		// The server takes the full list, so a removal is sent as every other id.
		abRequestParams.put("proxyids", currentIds(member.getSysid()));
		qkyApplication.httpConfig.qkyBackSetProxyMembers(abRequestParams, new ChangeCallback(activityContext));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reset on every result, cancelled or not.
		isAdding = false;
		if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			ArrayList<SuperMember> chosen = (ArrayList<SuperMember>) data.getExtras().get(SelectAboutSomeOneActivity.selectListKey);
			// The picked members are appended after the current ones. For example, current "a,b"
			// plus a picked c gives "a,b,c".
			StringBuilder ids = new StringBuilder(currentIds(null));
			for (SuperMember m : chosen == null ? new ArrayList<SuperMember>() : chosen) {
				if (m.getMember() != null) {
					ids.append(ids.length() == 0 ? "" : ",").append(m.getMember().getSysid());
				}
			}
			abRequestParams.put("proxyids", ids.toString());
			qkyApplication.httpConfig.qkyBackSetProxyMembers(abRequestParams, new ChangeCallback(activityContext));
		}
	}
}
