package com.nortatec.app.modules.office.apply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.nortatec.app.model.approval.ApproRecord;
import com.nortatec.app.model.approval.Approval;
import com.nortatec.app.modules.office.apply.adapter.ApplyAdapter;
import com.nortatec.app.modules.office.approval.activity.ApprovalFowardActivity;
import com.nortatec.app.utils.DbUtil;

/**
 * 审批详情: the application named by the "applyid" extra, who made it, what for and when, and
 * the answers so far. While it waits for the user's answer, the user agrees, refuses (with what
 * they write) or hands it on to another approver.
 */
public class ApplyApprovalDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_apply_user) private TextView userText;
	@ViewInject(R.id.approval_apply_tpye) private TextView typeText;
	@ViewInject(R.id.approval_apply_content) private TextView contentText;
	@ViewInject(R.id.approval_apply_time) private TextView timeText;
	@ViewInject(R.id.approval_result) private TextView stateText;
	@ViewInject(R.id.ll_approval_records) private LinearLayout recordsLayout;
	@ViewInject(R.id.ll_approval_answer) private LinearLayout answerLayout;
	@ViewInject(R.id.et_approval_content) private EditText answerEdit;

	Context context;
	Approval approval;
	private String applyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_approval_detail);
		ViewUtils.inject(this);
		context = this;
		applyId = getIntent().getStringExtra("applyid");
		// Without an applyid there is nothing to load, so the screen closes before any request is
		// built.
		if (TextUtils.isEmpty(applyId)) {
			finish();
			return;
		}
		// The identity list is read back from the database when the application object holds none.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		// ids and listid are sent only when known. Together with applyid they stay in the shared
		// params for every later request.
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		abRequestParams.put("applyid", applyId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so a forward made meanwhile shows.
		abRequestParams.remove("approval_result");
		// answer() puts both answer fields into the same shared params. Left in, the detail
		// request would carry the last answer.
		abRequestParams.remove("approval_content");
		qkyApplication.httpConfig.qkyGetApplyDetail(abRequestParams, new DetailCallback(context));
	}

	private void show() {
		String who = approval.getUser() == null ? "" : approval.getUser().getUser_name();
		userText.setText(who == null ? "" : who);
		typeText.setText(ApplyAdapter.typeName(approval.getType()));
		contentText.setText(approval.getApply_content() == null ? "" : approval.getApply_content());
		// With no start date the whole time line stays blank and the end is not shown. Otherwise
		// it reads label, start date and time, ">>", then end date and time.
		String start = approval.getStartdate() == null ? "" : approval.getStartdate() + " " + approval.getStarttime();
		String end = approval.getEnddate() == null ? "" : approval.getEnddate() + " " + approval.getEndtime();
		timeText.setText(start.isEmpty() ? "" : getString(R.string.apply_apply_time_label) + start + " >> " + end);
		stateText.setText(ApplyAdapter.stateName(approval.getState()));
		// show runs after every reload, so old record lines are cleared first or they would pile
		// up.
		recordsLayout.removeAllViews();
		if (approval.getApprovallist() != null) {
			for (ApproRecord record : approval.getApprovallist()) {
				TextView line = new TextView(context);
				String name = record.getApprovaluser() == null ? "" : record.getApprovaluser().getUser_name();
				line.setText(name + " " + (record.getStatusstr() == null ? "" : record.getStatusstr()) + " "
						+ (record.getApproval_content() == null ? "" : record.getApproval_content()));
				recordsLayout.addView(line);
			}
		}
		// Only the approver it waits for may answer, and only while it waits.
		boolean mine = approval.getApprovaluser() != null && qkyApplication.identityList != null
				&& qkyApplication.identityList.getIdentity() != null
				&& qkyApplication.identityList.getIdentity().getSysid().equals(approval.getApprovaluser().getSysid());
		// State "0" is the waiting state; in any other state the answer controls stay hidden.
		answerLayout.setVisibility(mine && "0".equals(approval.getState()) ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.btn_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.tv_approval_agree)
	private void clickAgree(View v) {
		answer("1");
	}

	@OnClick(R.id.tv_approval_refuse)
	private void clickRefuse(View v) {
		answer("2");
	}

	@OnClick(R.id.tv_approval_forward)
	private void clickForward(View v) {
		Intent intent = new Intent(context, ApprovalFowardActivity.class);
		intent.putExtra("applyid", applyId);
		// This uses plain startActivity. The reload in onResume is what makes the forward show.
		startActivity(intent);
	}

	/** 1 agrees, 2 refuses. */
	private void answer(String result) {
		abRequestParams.put("approval_result", result);
		// The written text is trimmed and may be empty; agree and refuse both send it.
		abRequestParams.put("approval_content", answerEdit.getText().toString().trim());
		qkyApplication.httpConfig.qkyApprovalApply(abRequestParams, new AnswerCallback(context));
	}

	private class DetailCallback extends NetworkErrorListener {
		DetailCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				// approval is replaced only on code "1", and show runs only when the data parses.
				approval = JSON.parseObject(json.getString("data"), Approval.class);
				if (approval != null) {
					show();
				}
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}

	private class AnswerCallback extends NetworkErrorListener {
		AnswerCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				// Listeners are told of the change, and the caller gets RESULT_OK before the
				// screen closes.
				sendBroadcast(new Intent("com.nortatec.CREATE_DYNAMIC"));
				setResult(RESULT_OK);
				finish();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
