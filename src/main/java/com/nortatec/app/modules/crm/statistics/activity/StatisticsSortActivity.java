/*
 * Lets the user choose the statistics sort type and returns it as "sorttype": "1" from the money
 * row and "2" from the time row. onCreate reads the current type from the "type" extra, and
 * initialize() marks the matching row's icon; back finishes without a result.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

public class StatisticsSortActivity extends BaseActivity {

	@ViewInject(R.id.image_money)
	private ImageView moneyImage;

	@ViewInject(R.id.image_time)
	private ImageView timeImage;

	/**
	 * The default "1" is replaced in onCreate by the "type" extra. getStringExtra returns null
	 * when that extra is absent, which leaves no row marked.
	 */
	private String sortType = "1";

	/**
	 * Sets the selected icon on at most one row; the other row keeps its layout image.
	 */
	private void initialize() {
		if ("1".equals(sortType)) {
			moneyImage.setImageResource(R.drawable.icon_company_select);
		} else if ("2".equals(sortType)) {
			timeImage.setImageResource(R.drawable.icon_company_select);
		}
	}

	@OnClick(R.id.com_back_layout)
	private void clickBack(View view) {
		// No setResult is called, so the caller gets RESULT_CANCELED and its request-code-2
		// handler ignores the reply.
		finish();
	}

	@OnClick(R.id.money_sort)
	private void clickMoney(View view) {
		Intent intent = new Intent();
		// Case 2 of StatisticsScreenConditionActivity reads this key and relabels its sort text.
		intent.putExtra("sorttype", "1");
		setResult(RESULT_OK, intent);
		finish();
	}

	@OnClick(R.id.time_sort)
	private void clickTime(View view) {
		Intent intent = new Intent();
		intent.putExtra("sorttype", "2");
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stasistics_sort);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		if (intent != null) {
			sortType = intent.getStringExtra("type");
		}
		
		initialize();
	}

}
