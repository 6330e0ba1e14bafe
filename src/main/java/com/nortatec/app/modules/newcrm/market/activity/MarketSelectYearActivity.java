/*
 * Lists the years from 2013 to three years past the current year, marks the current year, and
 * highlights the year passed in by the caller. The int extra "year" becomes a list index by
 * subtracting 2013, so 2015 highlights row 2. Item clicks go to MarketYearItemClickListener, which
 * receives this activity.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.newcrm.TimeSelect;
import com.nortatec.app.modules.newcrm.market.adapter.TimeSelectAdapter;
import com.nortatec.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * 选定年的界面
*/
public class MarketSelectYearActivity extends BaseActivity {

	private Context context;
	@ViewInject(R.id.list)
	private ListView yearListView;
	TimeSelectAdapter yearAdapter;
	private List<TimeSelect> yearItems;
	TimeSelect selectedItem;
	int selectedIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_select_year);
		context = this;
		ViewUtils.inject(this);
		Intent intent = getIntent();
		if (null != intent) {
			selectedIndex = intent.getIntExtra("year", -1);
			selectedIndex -= 2013;
		}
		initialize();
		yearAdapter = new TimeSelectAdapter(context, R.layout.item_time_select, yearItems);
		yearAdapter.setSelectItem(selectedIndex);
		yearListView.setAdapter(yearAdapter);
		yearListView.setOnItemClickListener(new MarketYearItemClickListener(MarketSelectYearActivity.this));
	}
	
	private void initialize() {
		yearItems = new ArrayList<TimeSelect>();
		int nowYear = DateUtils.getYear();
		// Rows run from 2013 up to the current year plus 3, so a row's index equals its year minus
		// 2013, the same offset onCreate uses.
		for (int i=2013;i<=nowYear + 3;i++) {
			TimeSelect select = new TimeSelect();
			select.setYearvalue(i + "");
			
			// Only the current year's label gets the this-year suffix; yearvalue always holds the
			// bare number.
			if (i == nowYear) {
				select.setShow(i + " (" + getResources().getString(R.string.this_year) + ")");
			} else {
				select.setShow(i + "");
			}
			yearItems.add(select);
		}
	}
		
	@OnClick(R.id.ll_back)
	private void clickBack(View v) {
		finish();
	}
	
}
