/*
 * Creates a new project or edits an existing one. When the launching intent carries a serialized
 * "project", the form is filled from it and saving sends the edit request with its sysid;
 * otherwise the current user is preset as the only manager and saving sends the add request. The
 * time, manager and participant fields are filled by picker activities whose results arrive in
 * onActivityResult, which rebuilds the id strings and display names held in fields. clickOk
 * validates those fields and copies them into the shared request params. SaveProjectCallback shows
 * a progress dialog, and on success returns the saved project, broadcasts a list refresh and
 * closes.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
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
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建项目界面
 */
public class ProjectCreateActivity extends BaseActivity {
	private static final String TAG = ProjectCreateActivity.class.getSimpleName();
	@ViewInject(R.id.tv_name)
	private TextView nameLabel;
	@ViewInject(R.id.ed_name)
	private EditText nameEdit;
	@ViewInject(R.id.tv_description)
	private TextView descriptionLabel;
	@ViewInject(R.id.ed_description)
	private EditText descriptionEdit;
	@ViewInject(R.id.tv_project_manager)
	private TextView managerLabel;
	@ViewInject(R.id.et_project_manager)
	private TextView managerText;
	@ViewInject(R.id.tv_participant)
	private TextView participantLabel;
	@ViewInject(R.id.et_participant)
	private TextView participantText;
	@ViewInject(R.id.tv_starttime)
	private TextView startTimeLabel;
	@ViewInject(R.id.et_starttime)
	private TextView startTimeText;
	@ViewInject(R.id.tv_endtime)
	private TextView endTimeLabel;
	@ViewInject(R.id.et_endtime)
	private TextView endTimeText;
	@ViewInject(R.id.title)
	private TextView titleText;

	/**
	 * The time fields hold the raw values from the project or the picker, not the formatted text
	 * shown. The id fields hold member sysids joined by "," with no trailing separator, e.g.
	 * "5,7". responsibilityIds must be non-empty before clickOk will send anything.
	 */
	private String startTime, endTime, responsibilityIds, participantIds;
	private Context context;
	private Dialog progressDialog;
	/**
	 * Non-null only in edit mode, and it decides which request clickOk sends.
	 */
	private Project project;
	/** 项目负责人ArrayList */
	private ArrayList<SuperMember> responsibilityMembers;
	/** 项目参与人ArrayList */
	private ArrayList<SuperMember> participantMembers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_create);
		ViewUtils.inject(this);
		QkyCommonUtils.setTextChangeLinster(nameEdit, nameLabel);
		QkyCommonUtils.setTextChangeLinster(descriptionEdit, descriptionLabel);
		// Both lists are created before initialize() clears and refills them, and they are later
		// passed to the pickers as the starting selection.
		responsibilityMembers = new ArrayList<SuperMember>();
		participantMembers = new ArrayList<SuperMember>();
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			project = (Project) intent.getSerializableExtra("project");
		}
		if (project != null) {
			titleText.setText(R.string.project_edit);
			initialize();
		} else {
			// For a new project the logged-in user becomes the default manager. This is stored
			// both as the id string and as a one-entry member list, so the manager picker starts
			// with that user selected.
			managerText.setText(QkyCommonUtils.getUserName(context));
			managerLabel.setVisibility(View.VISIBLE);
			responsibilityIds = QkyCommonUtils.getUserListId(context);
			Member member = new Member();
			member.setSysid(responsibilityIds);
			member.setUser_name(QkyCommonUtils.getUserName(context));
			SuperMember superMember = new SuperMember();
			superMember.setMember(member);
			responsibilityMembers.add(superMember);
		}
		// Fills the common request params that clickOk later extends with the form fields.
		QkyCommonUtils.initCommonParams(context, abRequestParams);
	}

	/**
	 * Each optional field and its label are shown only when the project's value is non-empty.
	 * Member lists are wrapped as SuperMember and joined into ids and names: partners A (sysid 5)
	 * and B (sysid 7) give participantIds "5,7" and the text "A, B". A null list leaves the
	 * previous state, and an empty list gives "" ids and keeps the label hidden.
	 */
	private void initialize() {
		String project_title = project.getProject_title();
		if (!TextUtils.isEmpty(project_title)) {
			nameEdit.setText(project_title);
			nameLabel.setVisibility(View.VISIBLE);
		}

		startTime = project.getStarttime();
		if (!TextUtils.isEmpty(startTime)) {
			// startTime keeps the raw value for saving and for the picker default; only the
			// displayed text is formatted.
			startTimeText.setText(NortatecDateUtil.newFormatDate(context, startTime));
			startTimeLabel.setVisibility(View.VISIBLE);
		}

		endTime = project.getEndtime();
		if (!TextUtils.isEmpty(endTime)) {
			endTimeText.setText(NortatecDateUtil.newFormatDate(context, endTime));
			endTimeLabel.setVisibility(View.VISIBLE);
		}

		String descriptiontext = project.getProjectdesc();
		if (!TextUtils.isEmpty(descriptiontext)) {
			descriptionEdit.setText(descriptiontext);
			descriptionLabel.setVisibility(View.VISIBLE);
		}

		List<Member> partners = project.getPartnerslist();
		if (partners != null) {
			participantMembers.clear();
			int size = partners.size();
			participantIds = "";
			String participantName = "";
			for (int i = 0; i < size; i++) {
				Member member = partners.get(i);
				SuperMember superMember = new SuperMember();
				superMember.setMember(member);
				participantMembers.add(superMember);
				// Every member but the last gets a separator, so nothing trails the final entry.
				if (i != size - 1) {
					participantIds = participantIds + member.getSysid() + ",";
					participantName = participantName + member.getUser_name() + ", ";
				} else {
					participantName = participantName + member.getUser_name();
					participantIds = participantIds + member.getSysid();
				}
			}
			if (!TextUtils.isEmpty(participantName)) {
				participantText.setText(participantName);
				participantLabel.setVisibility(View.VISIBLE);
			}
		}

		// If this list is null, responsibilityIds stays null and clickOk refuses to save until a
		// manager is picked.
		List<Member> responsibilitys = project.getResponsibilitylist();
		if (responsibilitys != null) {
			responsibilityMembers.clear();
			int size = responsibilitys.size();
			responsibilityIds = "";
			String responsibilityName = "";
			for (int i = 0; i < size; i++) {
				Member member = responsibilitys.get(i);
				SuperMember superMember = new SuperMember();
				superMember.setMember(member);
				responsibilityMembers.add(superMember);
				if (i != size - 1) {
					responsibilityIds = responsibilityIds + member.getSysid() + ",";
					responsibilityName = responsibilityName + member.getUser_name() + ", ";
				} else {
					responsibilityName = responsibilityName + member.getUser_name();
					responsibilityIds = responsibilityIds + member.getSysid();
				}
			}
			if (!TextUtils.isEmpty(responsibilityName)) {
				managerText.setText(responsibilityName);
				managerLabel.setVisibility(View.VISIBLE);
			}
		}
	}

	@OnClick(R.id.ll_back)
	public void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.ok)
	public void clickOk(View v) {
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			AbToastUtil.showToast(context, R.string.project_name_null);
			return;
		}
		if (TextUtils.isEmpty(responsibilityIds)) {
			AbToastUtil.showToast(context, R.string.project_manager_null);
			return;
		}
		String description = descriptionEdit.getText().toString().trim();
		abRequestParams.put("project_title", name);
		abRequestParams.put("projectdesc", description);

		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			long millis = NortatecDateUtil.getOffectMillis(startTime, endTime);
			// A result of zero or less means the end is not after the start, so equal times are
			// refused too.
			if (millis <= 0) { // 结束时间不晚于开始时间
				AbToastUtil.showToast(context, R.string.apply_time_error);
				return;
			}
		}
		abRequestParams.put("starttime", startTime);
		abRequestParams.put("endtime", endTime);
		abRequestParams.put("responsibility_ids", responsibilityIds);
		abRequestParams.put("partners", participantIds);

		// Edit mode adds the existing project's sysid, so the server updates that project instead
		// of creating one.
		if (project != null) {
			abRequestParams.put("sysid", project.getSysid());
			qkyApplication.httpConfig.qkyEditProject(abRequestParams, new SaveProjectCallback(context));
		} else {
			qkyApplication.httpConfig.qkyAddProject(abRequestParams, new SaveProjectCallback(context));
		}
		AbLogUtil.i(TAG, "params = " + abRequestParams.getParamString());
	}

	/**
	 * Handles the save response for both the add and the edit request; the base
	 * NetworkErrorListener is built with the activity's context.
	 */
	private class SaveProjectCallback extends NetworkErrorListener {

		public SaveProjectCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			String code = json.getString("code");
			// Only the string code "1" counts as saved. Any other code shows the server's "msg"
			// and keeps the form open for another try.
			if ("1".equals(code)) {
				Project savedProject = JSON.parseObject(json.getString("project"), Project.class);
				// The result intent is set only when a project was parsed from the response; the
				// refresh broadcast and finish happen either way.
				if (savedProject != null) {
					project = savedProject;
					Intent intent = new Intent();
					intent.putExtra("project", project);
					ProjectCreateActivity.this.setResult(RESULT_OK, intent);
				}
				Intent intent = new Intent("com.qikyun.REFRESH_PROJECT_LIST");
				ProjectCreateActivity.this.sendBroadcast(intent);
				ProjectCreateActivity.this.finish();
			} else {
				AbToastUtil.showToast(ProjectCreateActivity.this.context, json.getString("msg"));
			}
			AbLogUtil.i(ProjectCreateActivity.this.context, json.toString());
		}

		@Override
		public void onStart() {
			// No dialog is shown once the activity is flagged as destroyed. The dialog is created
			// on the first request and reused later, and is shown only if it is not already
			// showing.
			if (!destroyed) {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(ProjectCreateActivity.this.context, R.string.sending);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

	}

	@OnClick(R.id.et_starttime)
	public void onStartTimeClick(View v) {
		// Request codes are 1 for start time, 0 for end time, 2 for participants and 3 for
		// managers; onActivityResult dispatches on them. The current raw time is passed as the
		// picker's default.
		Intent intent = new Intent(ProjectCreateActivity.this, DateAndTimePickerActivity.class);
		intent.putExtra("defaulttime", startTime);
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.et_endtime)
	public void onEndTimeClick(View v) {
		Intent intent = new Intent(ProjectCreateActivity.this, DateAndTimePickerActivity.class);
		intent.putExtra("defaulttime", endTime);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.et_project_manager)
	public void onManagerClick(View v) {
		Intent intent = new Intent(this, SelectAboutSomeOneActivity.class);
		// The current managers go to the picker as its starting selection, and the list it returns
		// replaces them.
		intent.putExtra(SelectAboutSomeOneActivity.selectListKey, responsibilityMembers);
		startActivityForResult(intent, 3);
	}

	@OnClick(R.id.et_participant)
	public void onParticipantClick(View v) {
		Intent intent = new Intent(this, SelectAboutSomeOneActivity.class);
		intent.putExtra(SelectAboutSomeOneActivity.selectListKey, participantMembers);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				if (resultCode == Activity.RESULT_OK && data != null) {
					endTime = data.getStringExtra("time");
					if (endTime != null) {
						endTimeText.setText(NortatecDateUtil.newFormatDate(context, endTime));
					} else {
						endTimeText.setText("");
					}
					endTimeLabel.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						startTime = data.getStringExtra("time");
						if (startTime != null) {
							startTimeText.setText(NortatecDateUtil.newFormatDate(context, startTime));
						} else {
							startTimeText.setText("");
						}
					}
					// Unlike the end-time case, the label is shown even when no data came back.
					startTimeLabel.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null && data.getExtras() != null) {
						try {
							// If the extras are missing or the cast throws, the previous list is
							// kept and its ids are recomputed below. A missing key yields null,
							// which leaves the ids and names empty.
							participantMembers = (ArrayList<SuperMember>) data.getExtras().get(SelectAboutSomeOneActivity.selectListKey);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					participantIds = "";
					String participantName = "";
					if (participantMembers != null) {
						int size = participantMembers.size();
						for (int i = 0; i < size; i++) {
							Member member = participantMembers.get(i).getMember();
							if (i != size - 1) {
								participantIds = participantIds + member.getSysid() + ",";
								participantName = participantName + member.getUser_name() + ", ";
							} else {
								participantIds = participantIds + member.getSysid();
								participantName = participantName + member.getUser_name();
							}
						}
					}
					if (!TextUtils.isEmpty(participantName)) {
						participantText.setText(participantName);
					} else {
						participantText.setText("");
					}
					participantLabel.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null && data.getExtras() != null) {
						try {
							// The same rules as the participant case apply; the rebuilt ids are
							// what clickOk checks before saving.
							responsibilityMembers = (ArrayList<SuperMember>) data.getExtras().get(SelectAboutSomeOneActivity.selectListKey);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					responsibilityIds = "";
					String responsibilityName = "";
					if (responsibilityMembers != null) {
						int size = responsibilityMembers.size();
						for (int i = 0; i < size; i++) {
							Member member = responsibilityMembers.get(i).getMember();
							if (i != size - 1) {
								responsibilityIds = responsibilityIds + member.getSysid() + ",";
								responsibilityName = responsibilityName + member.getUser_name() + ", ";
							} else {
								responsibilityIds = responsibilityIds + member.getSysid();
								responsibilityName = responsibilityName + member.getUser_name();
							}
						}
					}
					if (!TextUtils.isEmpty(responsibilityName)) {
						managerText.setText(responsibilityName);
					} else {
						managerText.setText("");
					}
					managerLabel.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
