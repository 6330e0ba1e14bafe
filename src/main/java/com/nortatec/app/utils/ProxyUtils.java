/*
 * Derives the current user's permission flags and community settings from the application's cached
 * identity list. Each of the four methods first loads that list from the local database when the
 * application field is null, and stores it back so later calls reuse it. GetProxy returns seven
 * flags in a fixed order. GetRoleProxy maps a crm sub-permission code to an integer. The remaining
 * two methods read single fields of the community record.
 */
package com.nortatec.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;

import java.util.ArrayList;

public class ProxyUtils implements ProxyConstant {
	public static ArrayList<Boolean> GetProxy(Context context) {
		// Every flag starts false except iscrm, so a missing identity list or identity yields a
		// list that is all false apart from index 4.
		boolean isboss = false, ismonitor = false, ismanager = false, isceo = false, iscrm = true, isRoleNine = false, hasFyAccount = false;
		ArrayList<Boolean> ProxyList = new ArrayList<Boolean>();
		QKYApplication app = (QKYApplication) context.getApplicationContext();
		IdentityList identityList = app.identityList;
		// Lazy load: the database result is written to the shared application field. It may still
		// be null, and the guarded block below is then skipped.
		if (identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
			identityList = app.identityList;
		}
		if (identityList != null) {
			Identity identity = identityList.getIdentity();
			Community community = identityList.getSocial();
			if (identity != null) {
				ismanager = "1".equals(identity.getManagerPrivilege()) ? true : false;
				isboss = "1".equals(identity.getBossPrivilege()) ? true : false;
				ismonitor = "1".equals(identity.getMonitorPrivilege()) ? true : false;
				long memberID = 0;
				try {
					// A missing or non-numeric id falls back to 0 and counts as not ceo; "12"
					// gives 12, so isceo is true.
					memberID = Long.parseLong(identity.getCeo_memberid());
				} catch (Exception e) {
					memberID = 0;
				}
				isceo = memberID > 0 ? true : false;
				// Inverted sense: false only when the community exists and its iscrm value is "1",
				// otherwise true.
				iscrm = community != null && "1".equals(community.getIscrm()) ? false : true;
				isRoleNine = "9".equals(identity.getUser_role()) ? true : false;
				hasFyAccount = !TextUtils.isEmpty(identity.getFyaccountid()) ? true : false;
			}
			// Applied after the identity block, so it overrides those values even when identity is
			// null; hasFyAccount keeps whatever was computed.
			if (identityList.getSocial() != null && "633".equals(identityList.getSocial().getListid())) {
				isboss = true;
				ismonitor = true;
				ismanager = true;
				isceo = true;
				// this community type keeps the default crm and role flags
				iscrm = true;
				isRoleNine = false;
			}
		}
		// Callers read by position: 0 boss, 1 monitor, 2 manager, 3 ceo, 4 crm, 5 role nine, 6 fy
		// account.
		ProxyList.add(isboss);
		ProxyList.add(ismonitor);
		ProxyList.add(ismanager);
		ProxyList.add(isceo);
		ProxyList.add(iscrm);
		ProxyList.add(isRoleNine);
		ProxyList.add(hasFyAccount);
		return ProxyList;
	}

	/**
	 * 根据 crm 子权限得到角色代理类型：1、2、0，无身份信息时为 3
	 * */
	public static int GetRoleProxy() {
		int roleProxy = 3;
		QKYApplication app = QKYApplication.getInstance();
		IdentityList identityList = app.identityList;
		if (identityList == null) {
			app.identityList = DbUtil.getIdentityList(app.getApplicationContext());
			identityList = app.identityList;
		}
		if (identityList != null) {
			Identity identity = identityList.getIdentity();
			if (identity != null) {
				String puisneaouth = identity.getCrm_puisne_aouth();
				if ("9".equals(puisneaouth)) {
					roleProxy = 1;
				} else if ("1".equals(puisneaouth) || "2".equals(puisneaouth)) {
					// Codes "1" and "2" give the same 3 as having no identity.
					roleProxy = 3;
				} else if ("3".equals(puisneaouth) || "4".equals(puisneaouth) || "10".equals(puisneaouth)) {
					roleProxy = 2;
				} else {
					// Any other code, including null, gives 0.
					roleProxy = 0;
				}
			}
		}
		return roleProxy;
	}

	public static boolean isCommunityDisable(Context context) {
		boolean IsDisable = false;
		QKYApplication app = (QKYApplication) context.getApplicationContext();
		IdentityList identityList = app.identityList;
		if (identityList == null) {
			app.identityList = DbUtil.getIdentityList(context.getApplicationContext());
			identityList = app.identityList;
		}
		if (identityList != null) {
			Community community = identityList.getSocial();
			if (community != null) {
				int delflag = 0;
				try {
					// For example "2" parses to 2, which marks the community disabled; null or
					// non-numeric text counts as 0, meaning enabled.
					delflag = Integer.parseInt(community.getDelflag());
				} catch (Exception e) {
					delflag = 0;
				}
				if (delflag > 0) {
					IsDisable = true;
				}
			}

		}
		return IsDisable;
	}

	public static boolean showRange(Context context) {
		boolean isShow = false;
		QKYApplication app = (QKYApplication) context.getApplicationContext();
		IdentityList identityList = app.identityList;
		if (identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
			identityList = app.identityList;
		}
		if (identityList != null) {
			Community community = identityList.getSocial();
			if (community != null && "1".equals(community.getNoticerange())) {
				isShow = true;
			}
		}
		return isShow;
	}
}
