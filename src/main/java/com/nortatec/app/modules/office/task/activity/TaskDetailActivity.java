package com.nortatec.app.modules.office.task.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.model.task.TaskFeedback;
import com.nortatec.app.modules.office.task.adapter.TaskFeedbackAdapter;
import com.nortatec.app.utils.DbUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 任务详情: the task's name, description, people, deadline, importance and progress, its
 * attachments and sub-tasks, and the feedback written on it.
 */
public class TaskDetailActivity extends BaseActivity {

	private static final int REQUEST_NAME = 1;
	private static final int REQUEST_DESC = 2;
	private static final int REQUEST_ATTACHMENT = 3;

	Context context;
	Activity activity;
	Task task;
	private Event event;
	private String taskId;
	String level;
	String progress;
	String currentProgress;

	@ViewInject(R.id.sv_task_detail)
	ScrollView scrollView;
	@ViewInject(R.id.tv_task_name)
	private TextView nameView;
	@ViewInject(R.id.tv_task_desc)
	private TextView descView;
	@ViewInject(R.id.tv_task_response)
	private TextView responseView;
	@ViewInject(R.id.tv_task_partner)
	private TextView partnerView;
	@ViewInject(R.id.tv_task_endtime)
	private TextView endtimeView;
	@ViewInject(R.id.tv_task_level)
	private TextView levelView;
	@ViewInject(R.id.tv_task_progress)
	private TextView progressView;
	@ViewInject(R.id.tv_task_attachment)
	private TextView attachmentView;
	@ViewInject(R.id.lv_task_feedback)
	private ListView feedbackListView;
	@ViewInject(R.id.et_task_comment)
	EditText commentInput;

	private final List<TaskFeedback> feedbacks = new ArrayList<TaskFeedback>();
	private TaskFeedbackAdapter feedbackAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);
		ViewUtils.inject(this);
		context = this;
		activity = this;
		Intent intent = getIntent();
		task = (Task) intent.getSerializableExtra("temptask");
		taskId = task != null ? task.getSysid() : intent.getStringExtra("typeid");
		event = (Event) intent.getSerializableExtra("event");
		if (TextUtils.isEmpty(taskId) && event != null) {
			taskId = event.getTypeid();
		}
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		feedbackAdapter = new TaskFeedbackAdapter(context, R.layout.item_task_feedback, feedbacks);
		feedbackListView.setAdapter(feedbackAdapter);
		if (task != null) {
			showTask();
		}
		if (intent.getBooleanExtra("isComment", false)) {
			new Timer().schedule(new TaskDetailKeyboardTask(this), 300);
		}
		loadTask();
	}

	private void loadTask() {
		abRequestParams.put("sysid", taskId);
		qkyApplication.httpConfig.qkyGetTaskDetail(abRequestParams, new TaskDetailLoadCallback(this));
	}

	private void showTask() {
		nameView.setText(task.getDuty_title());
		descView.setText(task.getDutydesc());
		Member response = task.getResponseuser();
		responseView.setText(response == null ? "" : response.getUser_name());
		StringBuilder partners = new StringBuilder();
		if (task.getDutypartner() != null) {
			for (Member member : task.getDutypartner()) {
				partners.append(partners.length() == 0 ? "" : "、").append(member.getUser_name());
			}
		}
		partnerView.setText(partners);
		endtimeView.setText(task.getEndtime());
		level = task.getLevel();
		progress = TextUtils.isEmpty(task.getProgress()) ? "0" : task.getProgress();
		if ("3".equals(level)) {
			setEmergentLevelStyle();
		} else if ("2".equals(level)) {
			setImportanceLevelStyle();
		} else {
			setGeneralLevelStyle();
		}
		progressView.setText(progress + " %");
		attachmentView.setText(getString(R.string.task_attachment_num,
				task.getPictures() == null ? 0 : task.getPictures().size()));
	}

	void setEmergentLevelStyle() {
		levelView.setText(R.string.task_detial_level_emergent);
		levelView.setBackgroundResource(R.drawable.bg_corner_task_timeover);
	}

	void setImportanceLevelStyle() {
		levelView.setText(R.string.task_detial_level_importance);
		levelView.setBackgroundResource(R.drawable.bg_corner_task_import);
	}

	void setGeneralLevelStyle() {
		levelView.setText(R.string.task_detial_level_general);
		levelView.setBackgroundResource(R.drawable.bg_corner_task_general);
	}

	/** Sends the task with the changed name, description, importance or progress. */
	void updateTask() {
		abRequestParams.put("sysid", task.getSysid());
		abRequestParams.put("duty_title", task.getDuty_title());
		abRequestParams.put("dutydesc", task.getDutydesc() == null ? "" : task.getDutydesc());
		abRequestParams.put("endtime", task.getEndtime() == null ? "" : task.getEndtime());
		abRequestParams.put("level", level);
		abRequestParams.put("progress", progress);
		if (task.getResponseuser() != null) {
			abRequestParams.put("responsibility_ids", task.getResponseuser().getSysid());
		}
		qkyApplication.httpConfig.qkyUpdateTask(abRequestParams, new TaskUpdateCallback(context));
	}

	@OnClick(R.id.btn_title_back)
	private void clickBack(View view) {
		finish();
	}

	@OnClick(R.id.tv_task_name)
	private void clickName(View view) {
		if (task == null) {
			return;
		}
		Intent intent = new Intent(context, TaskNameAlterActivity.class);
		intent.putExtra("taskname", task.getDuty_title());
		startActivityForResult(intent, REQUEST_NAME);
	}

	@OnClick(R.id.tv_task_desc)
	private void clickDesc(View view) {
		if (task == null) {
			return;
		}
		Intent intent = new Intent(context, TaskDescAlterActivity.class);
		intent.putExtra("taskdesc", task.getDutydesc());
		startActivityForResult(intent, REQUEST_DESC);
	}

	@OnClick(R.id.tv_task_level)
	private void clickLevel(View view) {
		if (task == null) {
			return;
		}
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_task_level, null);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		layout.findViewById(R.id.tv_level_emergent).setOnClickListener(new TaskDetailImportanceHighListener(this, dialog));
		layout.findViewById(R.id.tv_level_importance).setOnClickListener(new TaskDetailImportanceMediumListener(this, dialog));
		layout.findViewById(R.id.tv_level_general).setOnClickListener(new TaskDetailImportanceLowListener(this, dialog));
		layout.findViewById(R.id.tv_level_cancel).setOnClickListener(new TaskDetailLevelCancelListener(this, dialog));
	}

	@OnClick(R.id.tv_task_progress)
	private void clickProgress(View view) {
		if (task == null) {
			return;
		}
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_task_progress, null);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView valueView = (TextView) layout.findViewById(R.id.tv_progress_value);
		SeekBar seekBar = (SeekBar) layout.findViewById(R.id.sb_progress);
		seekBar.setMax(10);
		currentProgress = progress;
		seekBar.setOnSeekBarChangeListener(new TaskDetailProgressListener(this, valueView));
		try {
			seekBar.setProgress(Integer.parseInt(progress) / 10);
		} catch (NumberFormatException e) {
		}
		valueView.setText(currentProgress + " %");
		layout.findViewById(R.id.tv_progress_ok).setOnClickListener(new TaskDetailProgressConfirmListener(this, dialog));
		layout.findViewById(R.id.tv_progress_cancel).setOnClickListener(new TaskDetailProgressCancelListener(this, dialog));
	}

	@OnClick(R.id.tv_task_attachment)
	private void clickAttachment(View view) {
		if (task == null) {
			return;
		}
		Intent intent = new Intent(context, TaskLookAttamentActivity.class);
		intent.putExtra("typeid", task.getSysid());
		intent.putExtra("type", "1");
		intent.putExtra("attachment", (Serializable) (task.getPictures() == null
				? new ArrayList<Object>() : new ArrayList<Object>(task.getPictures())));
		startActivityForResult(intent, REQUEST_ATTACHMENT);
	}

	@OnClick(R.id.tv_task_subtask)
	private void clickSubTask(View view) {
		Intent intent = new Intent(context, SubTaskListActivity.class);
		intent.putExtra("task", task);
		startActivity(intent);
	}

	@OnClick(R.id.tv_task_comment_send)
	private void clickSend(View view) {
		String content = commentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			AbToastUtil.showToast(context, R.string.error_comment_null);
			return;
		}
		KeyboardUtils.hideSoftKeybord(this);
		abRequestParams.put("dutyid", taskId);
		abRequestParams.put("content", content);
		abRequestParams.put("comefrom", "1");
		qkyApplication.httpConfig.qkyTaskComment(abRequestParams, new FeedbackCallback(context));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || task == null) {
			return;
		}
		if (requestCode == REQUEST_NAME && data != null) {
			task.setDuty_title(data.getStringExtra("taskname"));
			updateTask();
		} else if (requestCode == REQUEST_DESC && data != null) {
			task.setDutydesc(data.getStringExtra("taskdesc"));
			updateTask();
		} else if (requestCode == REQUEST_ATTACHMENT) {
			loadTask();
		}
	}

	/** 任务详情的回调: the task and its feedback. */
	class TaskDetailLoadCallback extends NetworkErrorListener {
		final TaskDetailActivity activity;

		TaskDetailLoadCallback(TaskDetailActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json == null || !"1".equals(json.getString("code"))) {
				if (json != null) {
					AbToastUtil.showToast(context, json.getString("msg"));
				}
				return;
			}
			task = JSON.parseObject(json.getString("data"), Task.class);
			showTask();
			JSONArray list = json.getJSONArray("list");
			feedbacks.clear();
			if (list != null) {
				feedbacks.addAll(JSON.parseArray(list.toString(), TaskFeedback.class));
			}
			feedbackAdapter.notifyDataSetChanged();
			if (commentInput.hasFocus()) {
				scrollView.post(new ScrollToRunnable(this, feedbackListView.getTop()));
			}
		}
	}

	/** 修改任务的回调 */
	private class TaskUpdateCallback extends NetworkErrorListener {
		TaskUpdateCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				task.setLevel(level);
				task.setProgress(progress);
				showTask();
				int status = "100".equals(progress) ? 2 : 1;
				Intent intent = new Intent("com.nortatec.EDIT_DYNAMIC");
				intent.putExtra("intent_update_progress", true);
				intent.putExtra("status", status);
				if (event != null) {
					intent.putExtra("eventid", event.getSysid());
				}
				sendBroadcast(intent);
				loadTask();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}

	/** 反馈的回调 */
	private class FeedbackCallback extends NetworkErrorListener {
		FeedbackCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				commentInput.getText().clear();
				loadTask();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
