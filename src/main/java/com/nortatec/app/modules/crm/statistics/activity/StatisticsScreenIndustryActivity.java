/*
 * Follows the district screen's pattern for industries: initialize() fills a fixed list of 11
 * names with "全部" first, and onCreate shows it in a ListView. It reuses the district layout and
 * DistrictAdapter.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.crm.statistics.adapter.DistrictAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatisticsScreenIndustryActivity extends BaseActivity {

	private Context context;
	
	@ViewInject(R.id.listviev)
	private ListView industryList;
	
	private List<String> industryNames;
	
	private DistrictAdapter industryAdapter;

	private void initialize(){
		industryNames = new ArrayList<String>();
		industryNames.add("全部");
		industryNames.add("服装");
		industryNames.add("机电");
		industryNames.add("食品");
		industryNames.add("加工");
		industryNames.add("互联网");
		industryNames.add("金融");
		industryNames.add("能源");
		industryNames.add("餐饮");
		industryNames.add("服务");
		industryNames.add("林业");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_screen_district);
		ViewUtils.inject(this);
		context = this;
		
		// Must come before the adapter is built, so the adapter gets the filled list rather than
		// null.
		initialize();
		
		industryAdapter = new DistrictAdapter(context, industryNames);
		industryList.setAdapter(industryAdapter);
	}

}
