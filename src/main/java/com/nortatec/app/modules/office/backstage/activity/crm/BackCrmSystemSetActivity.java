package com.nortatec.app.modules.office.backstage.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackSelectIndustryActivity;

/**
 * CRM系统设置: the company's customer types, one list a kind: industries (HANGYE), customer
 * levels (CUSTOMLEVEL) and the channels customers come from (CUSTOMERCHANNEL).
 */
public class BackCrmSystemSetActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_crm_system_set);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.ll_industry).setOnClickListener(this);
		findViewById(R.id.ll_customer_level).setOnClickListener(this);
		findViewById(R.id.ll_customer_channel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row maps to the sontype that BackSelectIndustryActivity lists. Any other view,
		// title_left included, gives null and closes the screen.
		String sonType = v.getId() == R.id.ll_industry ? "HANGYE"
				: v.getId() == R.id.ll_customer_level ? "CUSTOMLEVEL"
				: v.getId() == R.id.ll_customer_channel ? "CUSTOMERCHANNEL" : null;
		if (sonType == null) {
			finish();
			return;
		}
		Intent intent = new Intent(this, BackSelectIndustryActivity.class);
		intent.putExtra("sontype", sonType);
		startActivity(intent);
	}
}
