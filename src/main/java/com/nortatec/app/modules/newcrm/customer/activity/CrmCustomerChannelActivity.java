/*
 * Shows a fixed list of customer channel names taken from string resources. A single tap returns
 * the chosen name to the caller as the "selectstr" extra with RESULT_OK and closes the screen.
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
  * 类描述：   CRM客户渠道选择
  */
public class CrmCustomerChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.list) // 客户渠道列表
	private ListView listView;

	private Context context;
	private NoticeListAdapter adapter;
	/**
	 * This value is never changed in this class, so no row starts out selected.
	 */
	private int tempItem = -1;
	
	/**
	 * The order in which entries are added sets each list position, and "other" is always the last
	 * of the eight.
	 */
	private ArrayList<String> channelNames;
	
/**
 * define methods
 **/
	private void initialize(){
		
		channelNames = new ArrayList<String>();
		channelNames.add(getResources().getString(R.string.crm_customer_seminar));
		channelNames.add(getResources().getString(R.string.crm_customer_public));
		channelNames.add(getResources().getString(R.string.crm_customer_recommend));
		channelNames.add(getResources().getString(R.string.crm_customer_cooperator));
		channelNames.add(getResources().getString(R.string.crm_customer_introduce));
		channelNames.add(getResources().getString(R.string.crm_customer_ad));
		channelNames.add(getResources().getString(R.string.crm_customer_search));
		channelNames.add(getResources().getString(R.string.apply_other));
	}
/**
 * 事件类
 **/
	@OnClick(R.id.back)
	private void clickBack(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_customer_state);
		ViewUtils.inject(this );
		context = CrmCustomerChannelActivity.this;
		
		initialize();
		
		adapter = new NoticeListAdapter(context, channelNames);
		if (tempItem!=-1) {
			adapter.setSelectItem(tempItem);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Holds the picked name, and it is null until a row has been tapped.
	 */
	private String selectstr;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// tempItem stays -1 and positions start at 0, so a tap always takes the else branch and
		// selects that row.
		if (position == tempItem) {
			adapter.setSelectItem(-1);
		}else{
			adapter.setSelectItem(position);
			selectstr =(String)adapter.getItem(position);
		}
		adapter.notifyDataSetInvalidated();
		
		// A result is sent back on every tap, and the activity then finishes without waiting for a
		// confirmation.
		Intent intent = new Intent();
		intent.putExtra("selectstr", selectstr);
		setResult(RESULT_OK, intent);
		finish();
	}
}
