package com.nortatec.app.modules.office.approval.activity;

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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;

/**
 * 审批转发: hands an application waiting for the user's answer on to another approver, with a
 * note. The application comes as a feed "event" (its typeid) or as "applyid".
 */
public class ApprovalFowardActivity extends BaseActivity {

	@ViewInject(R.id.tv_forward_member) private TextView memberText;
	@ViewInject(R.id.et_forward_content) private EditText contentEdit;

	private Context context;
	private String applyId;
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_forward);
		ViewUtils.inject(this);
		context = this;
		Event event = (Event) getIntent().getSerializableExtra("event");
		// An "event" extra wins; "applyid" is read only when there is no event.
		applyId = event != null ? event.getTypeid() : getIntent().getStringExtra("applyid");
		// Without an application id there is nothing to forward, so the screen closes.
		if (TextUtils.isEmpty(applyId)) {
			finish();
		}
	}

	@OnClick(R.id.btn_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.tv_forward_member)
	private void clickMember(View v) {
		// Request code 0 is the one onActivityResult accepts.
		startActivityForResult(new Intent(context, MemberActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a pick that came back OK with extras counts. Backing out of the member list keeps
		// the earlier choice.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			member = (Member) data.getExtras().get("member");
			if (member != null) {
				memberText.setText(member.getUser_name());
			}
		}
	}

	@OnClick(R.id.tv_forward_submit)
	private void clickSubmit(View v) {
		// An approver must be picked before sending; the note may be empty.
		if (member == null) {
			AbToastUtil.showToast(context, R.string.apply_approval_null);
			return;
		}
		// The identity is read from the local database only when the application holds none yet.
		// ids and listid are sent only when known.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		abRequestParams.put("applyid", applyId);
		abRequestParams.put("approvaluser", member.getSysid());
		abRequestParams.put("approval_content", contentEdit.getText().toString().trim());
		qkyApplication.httpConfig.qkyForwardApproval(abRequestParams, new ForwardCallback(context));
	}

	private class ForwardCallback extends NetworkErrorListener {
		ForwardCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			// Code "1" is success, and RESULT_OK tells the caller the application moved on. Any
			// other code shows the server's msg. An answer that does not parse is dropped without
			// a word.
			if (json != null && "1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				setResult(RESULT_OK);
				finish();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
