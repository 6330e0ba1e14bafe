/*
 * Lets the user pick a customer state from a fixed list of five localized names and returns the
 * choice to the calling activity. onCreate builds the names, binds them to a NoticeListAdapter and
 * listens for row taps. A tap marks the row, puts the chosen name in the result Intent under
 * "selectstr" with RESULT_OK and finishes at once.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.NoticeListAdapter;

import java.util.ArrayList;

/**
 * 选择状态界面
 * 
 * */
public class CrmCustomerStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.list)
	private ListView listView;

	private NoticeListAdapter adapter;

	private Context context;

	/**
	 * -1 means no row is selected and is the value that onCreate and onItemClick test against.
	 */
	private int selectedPosition = -1;

	private ArrayList<String> stateNames;

	private String selectedState;

	@OnClick(R.id.head_left_text)
	private void clickBack(View v) {
		finish();
	}

	/**
	 * Insertion order here is the row order, and the result carries the name, not its index.
	 */
	private void initialize() {
		stateNames = new ArrayList<String>();
		stateNames.add(getResources().getString(R.string.crm_no_member));
		stateNames.add(getResources().getString(R.string.crm_no_visite));
		stateNames.add(getResources().getString(R.string.crm_maybe_customer));
		stateNames.add(getResources().getString(R.string.crm_sign_in_contract));
		stateNames.add(getResources().getString(R.string.crm_no_returned_money));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_customer_state);
		// Injection must follow setContentView so the list is found in the inflated layout and the
		// @OnClick back handler is bound.
		ViewUtils.inject(this);
		context = this;
		initialize();
		adapter = new NoticeListAdapter(context, stateNames);
		if (selectedPosition != -1) {
			adapter.setSelectItem(selectedPosition);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == selectedPosition)
			adapter.setSelectItem(-1);
		else {
			adapter.setSelectItem(position);
			// The name is read back from the adapter, so the result holds the localized text of
			// the tapped row.
			selectedState = (String) adapter.getItem(position);
		}
		adapter.notifyDataSetInvalidated();
		Intent data = new Intent();
		data.putExtra("selectstr", selectedState);
		setResult(RESULT_OK, data);
		finish();
	}

}
