package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.office.backstage.adapter.ManagersAdapter;
import com.nortatec.app.utils.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理: the company's administrators, and the way to the colleagues who act for them
 * (BackProxyMemberListActivity).
 */
public class BackPermissionsManageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shows the company's administrators from the qkyBackGetManagers reply, with a row that opens
	 * the proxy members.
	 */
	private Context context;
	private final List<Member> managers = new ArrayList<Member>();
	private ManagersAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_permissions);
		context = this;
		adapter = new ManagersAdapter(context, R.layout.item_back_manager_list, managers);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.ll_proxy_members).setOnClickListener(this);
		// When the application has not loaded the identity list yet, it is read from the database;
		// without a social entry the request goes without a listid.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		qkyApplication.httpConfig.qkyBackGetManagers(abRequestParams, new ManagersCallback(context));
	}

	@Override
	public void onClick(View v) {
		// Any other click, title_left included, closes the screen.
		if (v.getId() == R.id.ll_proxy_members) {
			startActivity(new Intent(context, BackProxyMemberListActivity.class));
		} else {
			finish();
		}
	}

	private class ManagersCallback extends NetworkErrorListener {
		ManagersCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			// Only code "1" counts as success; any other code shows the server's msg, and a reply
			// that doesn't parse as JSON shows nothing.
			if (json != null && "1".equals(json.getString("code"))) {
				List<Member> list = JSON.parseArray(json.getString("list"), Member.class);
				// The list is replaced, not merged, so a reply without "list" leaves it empty
				// rather than showing old managers.
				managers.clear();
				if (list != null) {
					managers.addAll(list);
				}
				adapter.notifyDataSetChanged();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
