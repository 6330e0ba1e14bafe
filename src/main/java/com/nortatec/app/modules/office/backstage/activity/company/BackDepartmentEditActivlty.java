package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.department.BackDepartment;

/**
 * 编辑部门: renames the department from the "depart" extra or moves it under another department
 * (picked with BackSelectDepartActivity); the company screens are told to reload.
 */
public class BackDepartmentEditActivlty extends BaseActivity implements View.OnClickListener {

	private Context context;
	private BackDepartment department;
	private EditText nameEdit;
	private TextView parentText;
	private String parentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_department_edit);
		context = this;
		department = (BackDepartment) getIntent().getSerializableExtra("depart");
		// There is nothing to edit without the department.
		if (department == null) {
			finish();
			return;
		}
		nameEdit = (EditText) findViewById(R.id.et_department_name);
		parentText = (TextView) findViewById(R.id.tv_parent_department);
		nameEdit.setText(department.getDepartment_name());
		parentText.setText(department.getParent_department_name());
		// Starts as the current parent and changes only when a pick comes back.
		parentId = department.getParent_id();
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setOnClickListener(this);
		parentText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tv_parent_department:
			Intent intent = new Intent(context, BackSelectDepartActivity.class);
			intent.putExtra("departid", department.getSysid());
			// Request code 1 is the one onActivityResult accepts.
			startActivityForResult(intent, 1);
			break;
		case R.id.title_right:
			String name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				AbToastUtil.showToast(context, R.string.input_the_department_name);
				return;
			}
			abRequestParams.put("listid", department.getListid());
			abRequestParams.put("departid", department.getSysid());
			abRequestParams.put("departmentname", name);
			// A department with no parent is sent with parentid "0".
			abRequestParams.put("parentid", parentId == null ? "0" : parentId);
			abRequestParams.put("comefrom", "1");
			qkyApplication.httpConfig.qkySaveDepartmentByBack(abRequestParams, new SaveCallback(context));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			// The picked parent comes back under the same "depart" key the edited department came
			// in with. Cancelling keeps the old parent.
			BackDepartment parent = (BackDepartment) data.getSerializableExtra("depart");
			if (parent != null) {
				parentId = parent.getSysid();
				parentText.setText(parent.getDepartment_name());
			}
		}
	}

	private class SaveCallback extends NetworkErrorListener {
		SaveCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				// The company screens are told to reload. Unlike the company edit, no result is
				// set for the caller.
				sendBroadcast(new Intent("com.nortatec.BACK_COMPANY_MESSAGE_LIST"));
				finish();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
