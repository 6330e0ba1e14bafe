package com.nortatec.app.modules.office.backstage.activity.crm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.model.newcrm.StageTask;
import com.nortatec.app.utils.DbUtil;

/**
 * 新建或编辑阶段任务: a task that a sales chance in the stage ("stage") should get done within a
 * number of days; with "stageTask" it edits that task. The answer (CreateStageTaskCallback) hands
 * the updated stage back.
 */
public class CreateStageTaskActivity extends BaseActivity implements View.OnClickListener {

	static final String className = "CreateStageTaskActivity";
	Context context;
	Context toastContext;
	Dialog progressDialog;
	ChanceStage chanceStage;
	private StageTask stageTask;
	private EditText nameEdit;
	private EditText daysEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Opens with the fields empty for a new task, or filled from stageTask to edit it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_stage_task);
		context = this;
		toastContext = getApplicationContext();
		chanceStage = (ChanceStage) getIntent().getSerializableExtra("stage");
		stageTask = (StageTask) getIntent().getSerializableExtra("stageTask");
		nameEdit = (EditText) findViewById(R.id.et_task_name);
		daysEdit = (EditText) findViewById(R.id.et_task_days);
		if (stageTask != null) {
			((TextView) findViewById(R.id.title)).setText(R.string.edit);
			nameEdit.setText(stageTask.getDutyname());
			daysEdit.setText(stageTask.getFinishindays());
		}
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.title_right) {
			finish();
			return;
		}
		// Only the name is required. The days are sent as typed, trimmed, and may be empty.
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			AbToastUtil.showToast(context, R.string.stage_task_name_null);
			return;
		}
		// The identity list is read from the database when the application hasn't loaded it; any
		// missing part leaves its parameter out.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		abRequestParams.put("dutyname", name);
		abRequestParams.put("finishindays", daysEdit.getText().toString().trim());
		// An edited task keeps its own stage id. A new one takes the stage's id, or "" when no
		// stage was passed.
		abRequestParams.put("chancestateid", stageTask != null ? stageTask.getChancestateid()
				: chanceStage == null ? "" : chanceStage.getSysid());
		if (stageTask != null) {
			// A sysid marks the request as an edit of that task; without it the same call saves a
			// new one.
			abRequestParams.put("sysid", stageTask.getSysid());
		}
		qkyApplication.httpConfig.qkySaveStageTask(abRequestParams, new CreateStageTaskCallback(this, context));
	}
}
