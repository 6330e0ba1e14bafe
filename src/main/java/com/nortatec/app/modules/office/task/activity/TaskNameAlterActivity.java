/*
 * Edits a task name. The current name arrives in the "taskname" extra; confirming returns the
 * trimmed text in the same extra with RESULT_OK, and an empty name is refused with a toast. A
 * Timer runs TaskNameAlterKeyboardTask 300 ms after creation.
 */
package com.nortatec.app.modules.office.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;

import java.util.Timer;

/**
 * 任务名称更改
 */
public class TaskNameAlterActivity extends BaseActivity {
	// 任务名称
	@ViewInject(R.id.et_taskname_alter)
	EditText nameEditText;
	private String taskName;   //任务名称
	private Context context;
	@OnClick(R.id.btn_title_back)
	private void clickBack(View v) {
		finish();
	}
	
	@OnClick(R.id.btn_title_right)
	private void clickOK(View v) {
	// 隐藏软键盘
	KeyboardUtils.hideSoftKeybord(TaskNameAlterActivity.this);
	// The text is trimmed before the check, so whitespace-only input such as "   " counts as empty
	// and shows the toast.
	taskName = nameEditText.getText().toString().trim();
    if(TextUtils.isEmpty(taskName)){   //判断名称是否为空 
    	AbToastUtil.showToast(context, R.string.task_name_is_notnull);  // 任务名称不能为空
      }else{
		Intent intent = new Intent();
		intent.putExtra("taskname", taskName);
		setResult(RESULT_OK, intent);
		finish();
       }
 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskname_alter);
		context = this;
		// Injection must come before nameEditText is used below.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		if(intent!=null){
			taskName = intent.getStringExtra("taskname");
			nameEditText.setText(taskName);
			// Moves the cursor to the end of the prefilled name.
			nameEditText.setSelection(nameEditText.getText().length());  // 光标显示到内容末尾
		}
		// Timer runs the task on its own background thread, not the main thread, 300 ms after
		// onCreate.
		Timer timer = new Timer();
		timer.schedule(new TaskNameAlterKeyboardTask(this), 300);
	}
}
