package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.department.BackDepartment;
import com.nortatec.app.modules.office.backstage.adapter.BackDepartmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部门: the departments under "depart" (the company's top ones without it), one of which is
 * ticked and sent back as "depart"; a department with sub-departments opens them on a tap. The
 * department being edited ("departid") cannot be picked.
 */
public class BackSelectDepartActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Lists the departments of one level so one can be picked.
	 */
	Context activityContext;
	BackDepartmentAdapter departAdapter;
	String parentDepartId;
	private final List<BackDepartment> departments = new ArrayList<BackDepartment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_select_depart);
		activityContext = this;
		// The department being edited; it is left out of the list at this level.
		parentDepartId = getIntent().getStringExtra("departid");
		BackDepartment parent = (BackDepartment) getIntent().getSerializableExtra("depart");
		((TextView) findViewById(R.id.title)).setText(parent == null ? getString(R.string.depart) : parent.getDepartment_name());
		departAdapter = new BackDepartmentAdapter(activityContext, R.layout.item_back_department, departments);
		departAdapter.setAppear(true);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(departAdapter);
		list.setOnItemClickListener(new SelectDepartItemClickListener(this));
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setOnClickListener(this);
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		// "0" asks for the company's top-level departments.
		abRequestParams.put("departid", parent == null ? "0" : parent.getSysid());
		qkyApplication.httpConfig.qkyGetBackDepartmentlist(abRequestParams, new DepartListCallback(activityContext));
	}

	@Override
	public void onClick(View v) {
		// Confirming returns the ticked department as "depart". Every other click, title_left
		// included, closes without a result.
		if (v.getId() == R.id.title_right) {
			int selected = departAdapter.getSelectItem();
			// A value below zero means nothing is ticked, so the screen only shows a toast and
			// stays open.
			if (selected < 0) {
				AbToastUtil.showToast(activityContext, R.string.apply_select_department_null);
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("depart", departAdapter.getItem(selected)));
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A department picked deeper down goes straight back.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private class DepartListCallback extends NetworkErrorListener {
		DepartListCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				List<BackDepartment> list = JSON.parseArray(json.getString("departs"), BackDepartment.class);
				// Cleared before filling, so a reply with no "departs" leaves the list empty.
				departments.clear();
				if (list != null) {
					for (BackDepartment d : list) {
						// With no departid every department is kept.
						if (parentDepartId == null || !parentDepartId.equals(d.getSysid())) {
							departments.add(d);
						}
					}
				}
				departAdapter.notifyDataSetChanged();
			} else if (json != null) {
				AbToastUtil.showToast(activityContext, json.getString("msg"));
			}
		}
	}
}
