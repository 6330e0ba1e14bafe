/*
 * Shows eight fixed annual-turnover ranges, lets the user tick at most two, and returns the ticked
 * items to the caller. It reuses the industry screen's layout and list id. onCreate reads earlier
 * choices under turnOverListKey, and initialize flags the options with matching names and collects
 * them in selectedItems. Row taps flip flags within the two-item limit. The confirm button returns
 * selectedItems with RESULT_OK, even when the list is empty.
 */
package com.nortatec.app.modules.company.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.company.adapter.WhetherSelectAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * “年营业额”二级列表页
 */
public class BySearchCompanyTurnOverActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * The industry list id is used because onCreate inflates activity_search_company_industry.
	 */
	@ViewInject(R.id.company_select_byindustry)
	private ListView listView;
	
	private Context context;
	public static String turnOverListKey = "selectturnoverlist";
	private ArrayList<WhetherSelect> turnOverOptions;
	private WhetherSelectAdapter adapter;
	private ArrayList<WhetherSelect> preselectedItems;//上个页面传过来的已被选中项目
	private ArrayList<WhetherSelect> selectedItems;//已被选中项目
	private AbTitleBar titleBar;
	
	private WhetherSelect createItem(String name, boolean isSelect) {
		WhetherSelect select = new WhetherSelect();
		select.setSelect(isSelect);
		select.setName(name);
		return select;
	}
	
	private void initialize() {
		turnOverOptions = new ArrayList<WhetherSelect>();
		turnOverOptions.add(createItem("低于10万", false));
		turnOverOptions.add(createItem("10万-50万", false));
		turnOverOptions.add(createItem("50万-100万", false));
		turnOverOptions.add(createItem("100万-500万", false));
		turnOverOptions.add(createItem("500万-1000万", false));
		turnOverOptions.add(createItem("1000万-5000万", false));
		turnOverOptions.add(createItem("5000万-1亿", false));
		turnOverOptions.add(createItem("超过一亿", false));
		
		// Preselected items are matched to options by exact name; names that match no option are
		// ignored, so a "低于10万" from the caller flags index 0.
		if(preselectedItems != null) 
		{
			for (int i = 0; i < preselectedItems.size(); i++) 
			{
				for (int j = 0; j < turnOverOptions.size(); j++) 
				{
					if (preselectedItems.get(i).getName().equals(
							turnOverOptions.get(j).getName())) 
					{
						turnOverOptions.get(j).setSelect(true);
						selectedItems.add(turnOverOptions.get(j));
					}
				}
			}
		}
	}
	
	private void initTitleBar()
	{
		titleBar = this.getTitleBar();
		titleBar.setTitleText(R.string.directory_client_select_turnover);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(image);
	}
	
	@OnClick(R.id.common_confirm_bt)
	private void clickConfirm(View view) {
		// No empty check here: with nothing ticked, the caller receives an empty list with
		// RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra(turnOverListKey, selectedItems);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_search_company_industry);
		ViewUtils.inject(this);
		context = this;
		// Must be created before initialize, which adds the preselected matches to it.
		selectedItems = new ArrayList<WhetherSelect>();
		Intent intent = getIntent();
		try
		{
			// If the intent carries no extras, the NullPointerException is caught and
			// preselectedItems stays null, so nothing starts ticked.
			preselectedItems =  (ArrayList<WhetherSelect>) intent.getExtras().get(turnOverListKey);
		}catch (Exception e)
		{
			
		}
		
		initialize();
		initTitleBar();
		
		adapter = new WhetherSelectAdapter(context, turnOverOptions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		WhetherSelect select = adapter.getItem(position);
		// Tapping a ticked row unticks it and removes that same object from selectedItems.
		if (select.isSelect()) {
			selectedItems.remove(select);
			select.setSelect(false);
		} else 
		{
			// A new tick is added only while fewer than two are chosen; otherwise the limit toast
			// shows and the row stays unticked.
			if (selectedItems.size() < 2) {
			select.setSelect(true);
			selectedItems.add(select);
			}
			else
			{
				Toast.makeText(context, R.string.over_two_limit_msg, Toast.LENGTH_SHORT).show();
			}
		}
		// Redraws the rows so the changed flags show.
		adapter.notifyDataSetInvalidated();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session and page timing, paired with onResume.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("BySearchCompanyContactActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("BySearchCompanyContactActivity");
	}
}
