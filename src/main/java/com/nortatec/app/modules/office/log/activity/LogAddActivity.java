package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.log.LogDate;
import com.nortatec.app.model.log.LogList;
import com.nortatec.app.model.log.WeekLog;
import com.nortatec.app.utils.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 写日志: a daily (type 0), weekly (1) or monthly (2) log for one period, with its summary, plan
 * and thoughts, shown to the company or kept private, and sent to the writer's leader to score.
 * Leaving with text asks whether to keep it as a draft.
 */
public class LogAddActivity extends BaseActivity {

	private static final int REQUEST_OPEN = 1;
	private static final int REQUEST_WEEKLOG = 2;

	Context context;
	/** 0 日报, 1 周报, 2 月报 */
	private int type;
	private String logtitle = "";
	private String starttime = "";
	private String endtime = "";
	private String markUserId;
	private int openState = 0;
	/** Whether the text goes as the date's draft (markstatus "-1") rather than as the log. */
	private boolean draft;

	@ViewInject(R.id.log_add_title)
	private TextView titleView;
	@ViewInject(R.id.iv_log_add_title_label)
	ImageView titleLabelImage;
	@ViewInject(R.id.tv_log_date)
	private TextView dateView;
	@ViewInject(R.id.et_log_summary)
	private EditText summaryEdit;
	@ViewInject(R.id.et_log_plan)
	private EditText planEdit;
	@ViewInject(R.id.et_log_perceptions)
	private EditText perceptionsEdit;
	@ViewInject(R.id.tv_log_markuser)
	private TextView markUserView;
	@ViewInject(R.id.tv_log_open)
	private TextView openView;
	@ViewInject(R.id.tv_log_import_daily)
	private TextView importDailyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_add);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		LogDate logDate = (LogDate) intent.getSerializableExtra("logdate");
		LogList logList = (LogList) intent.getSerializableExtra("loglist");
		if (logDate != null) {
			logtitle = logDate.getLogtitle();
			starttime = logDate.getStarttime();
			endtime = logDate.getEndtime();
			summaryEdit.setText(logDate.getSummarys());
			planEdit.setText(logDate.getPlans());
			perceptionsEdit.setText(logDate.getPerceptions());
		} else if (logList != null) {
			logtitle = logList.getLogtitle();
			starttime = logList.getStarttime();
			endtime = logList.getEndtime();
			summaryEdit.setText(logList.getSummary());
			planEdit.setText(logList.getPlan());
			perceptionsEdit.setText(logList.getPerceptions());
			markUserId = logList.getMarkuserid();
		}
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			if (qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
			if (TextUtils.isEmpty(markUserId) && leader() != null) {
				markUserId = leader().getSysid();
			}
		}
		Member leader = leader();
		markUserView.setText(leader == null ? getString(R.string.log_no_leader) : leader.getUser_name());
		showType();
	}

	private Member leader() {
		if (qkyApplication.identityList == null || qkyApplication.identityList.getIdentity() == null) {
			return null;
		}
		return qkyApplication.identityList.getIdentity().getLeader();
	}

	private void showType() {
		titleView.setText(type == 1 ? R.string.log_send_weekly : type == 2 ? R.string.log_send_monthly
				: R.string.log_send_daily);
		dateView.setText(TextUtils.isEmpty(logtitle) ? "" : logtitle);
		importDailyView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
		openView.setText(openState == -1 ? R.string.log_not_public : R.string.log_public);
	}

	/** Sends the text as its date's draft, to finish later, and leaves. */
	void saveDraft() {
		draft = true;
		send();
	}

	/** The draft was written for an earlier leader: it goes to the current one. */
	void updateLeader() {
		markUserId = leader() == null ? "" : leader().getSysid();
		send();
	}

	@OnClick(R.id.btn_title_back)
	public void clickBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (TextUtils.isEmpty(summaryEdit.getText()) && TextUtils.isEmpty(planEdit.getText())
				&& TextUtils.isEmpty(perceptionsEdit.getText())) {
			finish();
			return;
		}
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_log_draft, null);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		layout.findViewById(R.id.tv_draft_save).setOnClickListener(new AddDialogFinishListener(this, dialog));
		layout.findViewById(R.id.tv_draft_discard).setOnClickListener(new AddDialogDismissFinishListener(this, dialog));
		layout.findViewById(R.id.tv_draft_cancel).setOnClickListener(new AddDialogCancelListener(this, dialog));
	}

	@OnClick(R.id.ll_log_add_title)
	public void clickTitle(View view) {
		titleLabelImage.setImageResource(R.drawable.icon_popwindo_show_label);
		View contentView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView listView = (ListView) contentView.findViewById(R.id.list);
		List<String> types = new ArrayList<String>();
		types.add(getString(R.string.log_send_daily));
		types.add(getString(R.string.log_send_weekly));
		types.add(getString(R.string.log_send_monthly));
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_title_popwindow, R.id.groupItem, types));
		final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				popup.dismiss();
				Intent intent = new Intent(context, LogDateSelectActivity.class);
				intent.putExtra("logtype", "" + (position + 1));
				intent.putExtra("type", position);
				startActivity(intent);
				finish();
			}
		});
		popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent));
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new AddPopupDismissListener(this));
		popup.showAsDropDown(view);
	}

	@OnClick(R.id.tv_log_open)
	public void clickOpen(View view) {
		Intent intent = new Intent(context, SelectOpenActivity.class);
		intent.putExtra("isopen", openState);
		startActivityForResult(intent, REQUEST_OPEN);
	}

	/** 周报、月报: the daily logs of the period are picked and their summaries copied in. */
	@OnClick(R.id.tv_log_import_daily)
	public void clickImportDaily(View view) {
		Intent intent = new Intent(context, SelectWeekLogActivity.class);
		intent.putExtra("starttime", starttime);
		intent.putExtra("endtime", endtime);
		startActivityForResult(intent, REQUEST_WEEKLOG);
	}

	@OnClick(R.id.btn_title_right)
	public void clickSend(View view) {
		KeyboardUtils.hideSoftKeybord(this);
		draft = false;
		if (TextUtils.isEmpty(summaryEdit.getText().toString().trim())) {
			AbToastUtil.showToast(context, R.string.log_summary_empty);
			return;
		}
		Member leader = leader();
		if (leader != null && !TextUtils.isEmpty(markUserId) && !markUserId.equals(leader.getSysid())) {
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
			((TextView) layout.findViewById(R.id.tv_message_detail)).setText(R.string.log_leader_changed);
			Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
			dialog.show();
			dialog.getWindow().setContentView(layout);
			layout.findViewById(R.id.tv_submit_ok).setOnClickListener(new AddDialogConfirmListener(this, dialog));
			layout.findViewById(R.id.tv_submit_cancel).setOnClickListener(new AddDialogCancelListener(this, dialog));
			return;
		}
		send();
	}

	private void send() {
		abRequestParams.put("logtype", "" + (type + 1));
		abRequestParams.put("logtitle", logtitle);
		abRequestParams.put("starttime", starttime == null ? "" : starttime);
		abRequestParams.put("endtime", endtime == null ? "" : endtime);
		abRequestParams.put("summary", summaryEdit.getText().toString().trim());
		abRequestParams.put("plan", planEdit.getText().toString().trim());
		abRequestParams.put("perceptions", perceptionsEdit.getText().toString().trim());
		abRequestParams.put("markuserid", markUserId == null ? "" : markUserId);
		abRequestParams.put("visible", "" + openState);
		abRequestParams.put("comefrom", "1");
		abRequestParams.put("markstatus", draft ? "-1" : "0");
		qkyApplication.httpConfig.qkyAddLog(abRequestParams, new AddLogCallback(context));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_OPEN) {
			openState = data.getIntExtra("isopen", 0);
			showType();
		} else if (requestCode == REQUEST_WEEKLOG) {
			List<WeekLog> logs = (List<WeekLog>) data.getSerializableExtra("selectweeklog");
			StringBuilder summary = new StringBuilder(summaryEdit.getText());
			if (logs != null) {
				for (WeekLog log : logs) {
					summary.append(summary.length() == 0 ? "" : "\n").append(log.getLogtitle()).append(": ")
							.append(log.getSummarys());
				}
			}
			summaryEdit.setText(summary);
		}
	}

	/** 发送日志的回调 */
	private class AddLogCallback extends NetworkErrorListener {
		AddLogCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				if (!draft) {
					AbToastUtil.showToast(context, R.string.log_send_success);
					sendBroadcast(new Intent("com.nortatec.CREATE_DYNAMIC"));
				}
				setResult(RESULT_OK);
				finish();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
