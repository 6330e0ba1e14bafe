package com.nortatec.app.modules.ceo.activity;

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
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.company.adapter.CompanyIndustryAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选择所属行业（单选）。type 为 supplier、demand 时用广播交回所选行业，否则作为页面结果交回。
 */
public class CEOSelectIndustryActivity extends BaseActivity {

	/** 传入已选行业、交回所选行业的键 */
	public static String selectIndustryExtra = "selectindustry";

	/**
	 * These are shown in this order after the optional "all" item. The passed selection is matched
	 * against these names.
	 */
	private static final String[] INDUSTRIES = { "照明工业", "电子元器件", "传媒广建", "安全防护", "包装纸页", "办公文教", "数码电脑",
			"电工电气", "纺织皮革", "五金工具", "冶金矿产", "旅游酒店", "咨询策划" };

	Context context;
	/** supplier、demand 或空 */
	String type;
	CompanyIndustryAdapter industryAdapter;

	@ViewInject(R.id.company_select_byindustry)
	private ListView listView;

	@OnClick(R.id.title_bar_left)
	private void clickBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ceo_select_industry);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		WhetherSelect selected = (WhetherSelect) intent.getSerializableExtra(selectIndustryExtra);
		// Any non-null type adds "all", not only supplier or demand.
		ArrayList<WhetherSelect> industries = new ArrayList<WhetherSelect>();
		// 需要“全部”时，它排在第一项
		if (intent.getBooleanExtra("needall", false) || type != null) {
			industries.add(item(getString(R.string.all)));
		}
		for (String name : INDUSTRIES) {
			industries.add(item(name));
		}
		// Items are matched by name, so at most one item is marked while the names stay distinct.
		// A null selection leaves all of them unmarked.
		for (WhetherSelect industry : industries) {
			industry.setSelect(selected != null && industry.getName().equals(selected.getName()));
		}
		industryAdapter = new CompanyIndustryAdapter(context, industries);
		listView.setAdapter(industryAdapter);
		listView.setOnItemClickListener(new SelectIndustryItemClickListener(this));
	}

	private static WhetherSelect item(String name) {
		WhetherSelect industry = new WhetherSelect();
		industry.setName(name);
		return industry;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CEOSelectIndustryActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CEOSelectIndustryActivity");
		MobclickAgent.onResume(this);
	}
}
