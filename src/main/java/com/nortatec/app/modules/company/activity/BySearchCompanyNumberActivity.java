/*
 * Lists eight fixed company-size ranges, highlights the one the caller passed in, and returns the
 * user's single choice as soon as a row is tapped. The choice is kept as a row index in
 * selectedIndex, a label in selectedNumber, and the adapter's selected item. There is no confirm
 * step: each tap sets the result under numberListKey with RESULT_OK and closes the page.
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

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.company.adapter.CompanyNumberAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * “公司规模”二级列表页
 */
public class BySearchCompanyNumberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.company_select_bynumber)
	private ListView listView;

	private ArrayList<String> numberOptions;// 选项列表
	private String selectedNumber;// 上个页面传过来的已被选中项目
	private CompanyNumberAdapter adapter;
	private Context context;
	public static String numberListKey = "selectnumberlist";
	private AbTitleBar titleBar;
	/**
	 * -1 means no row is chosen; initialize sets the index of the label equal to the passed
	 * string, so "51 - 100 人" gives 2.
	 */
	private int selectedIndex = -1;// 选中某项的下标

	private void initialize() {
		numberOptions = new ArrayList<String>();
		numberOptions.add("5 - 10 人");
		numberOptions.add("11 - 50 人");
		numberOptions.add("51 - 100 人");
		numberOptions.add("101 - 200 人");
		numberOptions.add("201 - 300 人");
		numberOptions.add("301 - 500 人");
		numberOptions.add("501 - 1000 人");
		numberOptions.add("1000 人以上");

		// Needs an exact string match, spaces included; an unknown or empty string leaves
		// selectedIndex at -1.
		if (selectedNumber != null) {
			for (int i = 0; i < numberOptions.size(); i++) {
				if (selectedNumber.equals(numberOptions.get(i))) {
					selectedIndex = i;
				}
			}
		}
	}

	private void initTitleBar() {
		titleBar = this.getTitleBar();
		titleBar.setTitleText(R.string.directory_client_select_number);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(image);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_search_company_number);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		try {
			// A missing extra, or missing extras, leaves selectedNumber null, because the
			// exception from a null Bundle is caught.
			selectedNumber = (String) intent.getExtras().get(numberListKey);
		} catch (Exception e) {

		}

		initialize();
		initTitleBar();

		adapter = new CompanyNumberAdapter(context, numberOptions);
		// The adapter is told about a row only when a match was found.
		if(selectedIndex != -1){
			adapter.setSelectItem(selectedIndex);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 
	 * @param position
	 *            item下标
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Tapping the row that was already chosen clears it, so the caller receives an empty
		// string rather than null; for example, arriving with index 2 and tapping row 2 returns
		// "".
		if (position == selectedIndex) {
			adapter.setSelectItem(-1);
			selectedNumber = "";
		} else {
			adapter.setSelectItem(position);
			// Otherwise the tapped row's label becomes the result, for example position 0 returns
			// "5 - 10 人".
			selectedNumber = (String) adapter.getItem(position);
		}

		adapter.notifyDataSetInvalidated();
		// The result is sent on every tap and the page closes, so selectedIndex is never updated
		// here.
		Intent intent = new Intent();
		intent.putExtra(numberListKey, selectedNumber);
		setResult(Activity.RESULT_OK, intent);
		this.finish();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("BySearchCompanyNumberActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("BySearchCompanyNumberActivity");
	}
}
