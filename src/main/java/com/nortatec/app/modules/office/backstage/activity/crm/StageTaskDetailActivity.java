package com.nortatec.app.modules.office.backstage.activity.crm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.newcrm.StageTask;
import com.nortatec.app.utils.DbUtil;

/**
 * 阶段任务详情: the stage task from the "task" extra; the title menu edits it
 * (CreateStageTaskActivity) or deletes it, and either way the stage's screen gets the updated
 * stage.
 */
public class StageTaskDetailActivity extends BaseActivity implements View.OnClickListener {

	static final String className = "StageTaskDetailActivity";
	Context activityContext;
	Context context;
	Dialog progressDialog;
	StageTask stageTask;
	private PopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage_task_detail);
		activityContext = this;
		context = this;
		stageTask = (StageTask) getIntent().getSerializableExtra("task");
		// Without a task there is nothing to show or delete, so the screen closes at once and sets
		// up nothing else.
		if (stageTask == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.tv_task_name)).setText(stageTask.getDutyname());
		((TextView) findViewById(R.id.tv_task_days)).setText(stageTask.getFinishindays());
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.title_right) {
			finish();
			return;
		}
		// Each tap builds a new menu window, 300 pixels wide. initialize() closes the current one
		// and drops it.
		ListView menu = new ListView(activityContext);
		menu.setAdapter(new ArrayAdapter<String>(activityContext, android.R.layout.simple_list_item_1,
				new String[] {getString(R.string.edit), getString(R.string.delete)}));
		menu.setOnItemClickListener(new StageTaskDetailMenuListener(this));
		menuWindow = new PopupWindow(menu, 300, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuWindow.showAsDropDown(v);
	}

	/** Closes the title menu. */
	void initialize() {
		// When no menu is showing, only the field is cleared.
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		menuWindow = null;
	}

	/**
	 * Deletes the task by its sysid alone. The answer goes to StageTaskDetailCallback, which hands
	 * the updated stage back.
	 */
	void deleteStageTask() {
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(activityContext);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		abRequestParams.put("sysid", stageTask.getSysid());
		qkyApplication.httpConfig.qkyDeleteStageTask(abRequestParams, new StageTaskDetailCallback(this, activityContext));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An edited task's stage goes on back to the stage's screen.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
