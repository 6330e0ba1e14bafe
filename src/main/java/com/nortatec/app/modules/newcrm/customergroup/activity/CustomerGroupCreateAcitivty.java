/*
 * Collects a name for a new customer group and hands it to CustomerMultiSelectActivity, then
 * passes that screen's result back to whoever started this one. onCreate injects the annotated
 * views, links the edit field to its clear icon and label, and builds the title bar. clickNextStep
 * checks the trimmed name and launches the selector with request code 0. onActivityResult returns
 * any "customergroup" extra with RESULT_OK and closes this screen.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.newcrm.CustomerGroup;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

public class CustomerGroupCreateAcitivty extends BaseActivity {
	@ViewInject(R.id.tv_theme)
	private TextView themeLabel;
	@ViewInject(R.id.et_theme)
	private EditText themeEdit;
	@ViewInject(R.id.iv_theme_clear)
	private ImageView clearIcon;

	private Context context;
	private AbTitleBar titleBar;
	private CustomerGroup group;
	private String groupName;

	/**
	 * Styles the title bar, which comes from BaseActivity. It runs after context is assigned in
	 * onCreate, because the right-hand ImageView is built from context.
	 */
	private void initialize() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.create_group);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);

		// The right-hand view only shows an image; no click handler is attached here.
		ImageView rightView = new ImageView(context);
		rightView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightView);
	}

	@OnClick(R.id.iv_theme_clear)
	private void clickClearTheme(View v) {
		themeEdit.getText().clear();
	}

	@OnClick(R.id.tv_next_step)
	private void clickNextStep(View v) {
		// The name is trimmed before the check, so input made only of spaces counts as empty and
		// shows the group_name_null toast.
		groupName = themeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			Toast.makeText(context, R.string.group_name_null, Toast.LENGTH_SHORT).show();
			return;
		} else {
			Intent intent = new Intent(context, CustomerMultiSelectActivity.class);
			intent.putExtra("groupname", groupName);
			// Request code 0 is the only case handled in onActivityResult, so a different code
			// here would leave the selector's result ignored.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					// group keeps its previous value when the reply carries no extras, so a later
					// result can resend an earlier group.
					group = (CustomerGroup) data.getExtras().get("customergroup");
				}

				// The result is returned as RESULT_OK even when no group came back; in that case
				// the caller just gets an intent without "customergroup".
				Intent intent = new Intent();
				if (group != null) {
					intent.putExtra("customergroup", group);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_customer_group_create);
		ViewUtils.inject(this);
		context = this;
		// Called after ViewUtils.inject, because the three injected views are null until injection
		// runs.
		QkyCommonUtils.setTextChangeLinster(themeEdit, clearIcon, themeLabel);
		initialize();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomerGroupCreateAcitivty");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomerGroupCreateAcitivty");
		MobclickAgent.onResume(this);
	}
}
