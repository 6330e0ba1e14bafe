/*
 * Shows a fixed list of thirteen industry options, lets the user tick at most two, and returns the
 * ticked items to the calling screen. onCreate reads the caller's earlier choices from the intent
 * under industryListKey. initialize then builds the options, flags those whose names match, and
 * adds them to selectedItems. Row taps flip an option's flag and keep selectedItems in step with
 * it. The confirm button sends selectedItems back with RESULT_OK, or shows a toast if nothing is
 * chosen.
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
import com.nortatec.app.modules.company.adapter.CompanyIndustryAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * “客户行业”二级列表页
 */
public class BySearchCompanyIndustryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.company_select_byindustry)
	private ListView listView;
	
	private Context context;
	/**
	 * Same key for reading the incoming extra and writing the result, so the caller can pass back
	 * what it received last time.
	 */
	public static String industryListKey = "selectindustrylist";
	private ArrayList<WhetherSelect> industryOptions;
	private CompanyIndustryAdapter adapter;
	private ArrayList<WhetherSelect> preselectedItems;//上个页面传过来的已被选中项目列表
	private ArrayList<WhetherSelect> selectedItems;//已被选中项目列表
	private AbTitleBar titleBar;
	
	private WhetherSelect createItem(String name, boolean isSelect) {
		WhetherSelect select = new WhetherSelect();
		select.setSelect(isSelect);
		select.setName(name);
		return select;
	}
	
	private void initialize() {
		industryOptions = new ArrayList<WhetherSelect>();
		industryOptions.add(createItem("照明工业", false));
		industryOptions.add(createItem("电子元器件", false));
		industryOptions.add(createItem("传媒广建", false));
		industryOptions.add(createItem("安全防护", false));
		industryOptions.add(createItem("包装纸页", false));
		industryOptions.add(createItem("办公文教", false));
		industryOptions.add(createItem("数码电脑", false));
		industryOptions.add(createItem("电工电气", false));
		industryOptions.add(createItem("纺织皮革", false));
		industryOptions.add(createItem("五金工具", false));
		industryOptions.add(createItem("冶金矿产", false));
		industryOptions.add(createItem("旅游酒店", false));
		industryOptions.add(createItem("咨询策划", false));
		
		// Matching is by exact name only, and preselected names with no matching option are
		// dropped; for example a preselected "五金工具" flags the option at index 9.
		if(preselectedItems != null) 
		{
			for (int i = 0; i < preselectedItems.size(); i++) 
			{
				for (int j = 0; j < industryOptions.size(); j++) 
				{
					if (preselectedItems.get(i).getName().equals(
							industryOptions.get(j).getName())) 
					{
						industryOptions.get(j).setSelect(true);
						selectedItems.add(industryOptions.get(j));
					}
				}
			}
		}
	}
	
	private void initTitleBar()
	{
		titleBar = this.getTitleBar();
		titleBar.setTitleText(R.string.directory_client_select_industry);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(image);
	}
	
	@OnClick(R.id.common_confirm_bt)
	private void clickConfirm(View view) {
		// An empty selection cannot be confirmed: the toast appears and the page stays open.
		if(selectedItems.size() == 0){//客户行业未选择值，提示
			Toast.makeText(context, R.string.industry_null_msg, Toast.LENGTH_SHORT).show();
		}else if(industryOptions != null && industryOptions.size() > 0){
			Intent intent = new Intent();
			// ArrayList is Serializable, so this uses the Serializable overload and each
			// WhetherSelect element must serialize too.
			intent.putExtra(industryListKey, selectedItems);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_search_company_industry);
		ViewUtils.inject(this);
		context = this;
		// Must exist before initialize runs, because initialize adds the preselected matches to
		// it.
		selectedItems = new ArrayList<WhetherSelect>();
		Intent intent = getIntent();
		try
		{
			// When the intent has no extras, getExtras() returns null and the NullPointerException
			// is caught, so preselectedItems stays null and nothing starts selected.
			preselectedItems =  (ArrayList<WhetherSelect>) intent.getExtras().get(industryListKey);
		}catch (Exception e)
		{
			
		}
		
		// Order matters: initialize needs preselectedItems, initTitleBar uses context set above,
		// and the adapter needs the filled options list.
		initialize();
		initTitleBar();
		
		adapter = new CompanyIndustryAdapter(context, industryOptions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		WhetherSelect select = adapter.getItem(position);
		// Tapping a ticked row unticks it and removes that same object from selectedItems, so the
		// flag and the list stay in step.
		if (select.isSelect()) {
			selectedItems.remove(select);
			select.setSelect(false);
		} else 
		{
			// A new tick is added only while fewer than two are chosen; with two already ticked, a
			// third tap shows the limit toast and changes nothing.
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
		// Analytics session and page timing, paired with the calls in onResume.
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
