/*
 * Shows a fixed list of region names in a ListView through DistrictAdapter. initialize() builds
 * the list with "全部" first, and onCreate passes it to a new adapter bound to the injected list
 * view.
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

public class StatisticsScreenDistrictActivity extends BaseActivity {

	private Context context;
	
	@ViewInject(R.id.listviev)
	private ListView districtList;
	
	private List<String> districtNames;
	
	private DistrictAdapter districtAdapter;

	/**
	 * Builds a new list of 18 entries in display order on each call. It has to run before onCreate
	 * constructs the adapter, which would otherwise receive null.
	 */
	private void initialize(){
		districtNames = new ArrayList<String>();
		districtNames.add("全部");
		districtNames.add("北京");
		districtNames.add("河南");
		districtNames.add("河北");
		districtNames.add("湖南");
		districtNames.add("湖北");
		districtNames.add("山西");
		districtNames.add("陕西");
		districtNames.add("山东");
		districtNames.add("福建");
		districtNames.add("浙江");
		districtNames.add("辽宁");
		districtNames.add("吉林");
		districtNames.add("黑龙江");
		districtNames.add("重庆");
		districtNames.add("香港");
		districtNames.add("澳门");
		districtNames.add("青岛");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_screen_district);
		// Injection fills districtList from R.id.listviev, so it must happen before setAdapter is
		// called on it.
		ViewUtils.inject(this);
		context = this;
		
		initialize();
		
		districtAdapter = new DistrictAdapter(context, districtNames);
		districtList.setAdapter(districtAdapter);
	}

}
