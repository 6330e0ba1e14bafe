package com.nortatec.app.modules.office.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;

import java.util.Timer;

/**
 * 任务描述更改: returns the edited description under "taskdesc"; an empty description is allowed.
 */
public class TaskDescAlterActivity extends BaseActivity {

	@ViewInject(R.id.et_taskdesc_alter)
	EditText descInput;

	@OnClick(R.id.btn_title_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.btn_title_right)
	private void clickOK(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		Intent intent = new Intent();
		// Trimmed, so input of only spaces comes back as an empty description, which is accepted.
		intent.putExtra("taskdesc", descInput.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdesc_alter);
		ViewUtils.inject(this);
		String desc = getIntent().getStringExtra("taskdesc");
		descInput.setText(desc);
		// Puts the cursor after the existing text; with no extra the text is empty and the cursor
		// goes to 0.
		descInput.setSelection(descInput.getText().length());
		// The keyboard task runs 300 ms after the layout is set, on the Timer's thread.
		new Timer().schedule(new TaskDescAlterKeyboardTask(this), 300);
	}
}
