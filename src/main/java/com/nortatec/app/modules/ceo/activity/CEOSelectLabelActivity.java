package com.nortatec.app.modules.ceo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CEOLabel;
import com.nortatec.app.modules.ceo.adapter.CEOLabelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择供应商标签：所属行业的可选标签（可搜索、分页），最多选 3 个，确定后作为页面结果（selectlabel）交回。
 */
public class CEOSelectLabelActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	Context context;
	private String industry;
	String searchKeyword = "";
	boolean searching = false;
	private int pageNum = 1;

	@ViewInject(R.id.mPullRefreshView)
	AbPullToRefreshView refreshView;
	@ViewInject(R.id.list)
	private ListView canChooseList;
	@ViewInject(R.id.selected_labels)
	private GridView selectedGrid;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;
	@ViewInject(R.id.query)
	private TextView queryText;
	@ViewInject(R.id.search_clear)
	ImageView clearSearchButton;
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchLayout;
	@ViewInject(R.id.search_customer_image)
	private ImageView searchIcon;

	final List<CEOLabel> selectedLabels = new ArrayList<CEOLabel>();
	private final List<CEOLabel> labels = new ArrayList<CEOLabel>();
	CEOLabelAdapter canChooseAdapter;
	CEOLabelAdapter selectedAdapter;

	/** 启用搜索 */
	final void initialize() {
		searchLayout.setEnabled(true);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	/** 禁用搜索 */
	final void disableSearch() {
		searchLayout.setEnabled(false);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon);
	}

	@OnClick(R.id.title_bar_left)
	private void clickBack(View v) {
		finish();
	}

	/** 确定：交回所选标签 */
	@OnClick(R.id.title_bar_right)
	private void clickConfirm(View v) {
		Intent intent = new Intent();
		intent.putExtra("selectlabel", new ArrayList<CEOLabel>(selectedLabels));
		setResult(RESULT_OK, intent);
		finish();
	}

	@OnClick(R.id.search_clear)
	private void clickClear(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		queryText.setText("");
	}

	@OnClick(R.id.ll_search_customer_image)
	private void clickSearch(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		String key = queryText.getText().toString();
		if (!TextUtils.isEmpty(key)) {
			searchKeyword = key;
			searching = true;
			refreshView.headerRefreshing();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ceo_select_label);
		ViewUtils.inject(this);
		context = this;
		industry = getIntent().getStringExtra("industry");
		canChooseAdapter = new CEOLabelAdapter(context, R.layout.item_select_label, labels);
		canChooseList.setAdapter(canChooseAdapter);
		canChooseList.setOnItemClickListener(new SelectLabelItemClickListener(this));
		selectedAdapter = new CEOLabelAdapter(context, R.layout.item_select_label, selectedLabels);
		selectedGrid.setAdapter(selectedAdapter);
		selectedGrid.setOnItemClickListener(new RemoveLabelItemClickListener(this));
		queryText.addTextChangedListener(new SelectLabelSearchWatcher(this));
		disableSearch();
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.headerRefreshing();
	}

	private void load() {
		AbRequestParams params = new AbRequestParams();
		params.put("industry", industry == null ? "" : industry);
		params.put("keyword", searchKeyword);
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", "20");
		qkyApplication.httpConfig.qkyGetCeoLabelList(params, new LabelListHandler(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		load();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		pageNum++;
		load();
	}

	/** 标签列表的返回；已选的标签在新页里仍显示为选中 */
	private class LabelListHandler extends NetworkErrorListener {
		LabelListHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			pageNum = Math.max(1, pageNum - 1);
		}

		@Override
		public void onFinish() {
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject object = JSON.parseObject(content);
			if (object == null) {
				return;
			}
			if (!"1".equals(object.getString("code"))) {
				AbToastUtil.showToast(context, object.getString("msg"));
				pageNum = Math.max(1, pageNum - 1);
				return;
			}
			if (pageNum == 1) {
				labels.clear();
			}
			JSONArray array = object.getJSONArray("list");
			List<CEOLabel> page = array == null ? new ArrayList<CEOLabel>() : JSON.parseArray(array.toString(), CEOLabel.class);
			if (page.isEmpty() && pageNum > 1) {
				pageNum--;
			}
			for (CEOLabel label : page) {
				for (CEOLabel chosen : selectedLabels) {
					if (chosen.getLabel().equals(label.getLabel())) {
						label.setSelect(true);
					}
				}
			}
			labels.addAll(page);
			canChooseAdapter.notifyDataSetChanged();
			noDataView.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CEOSelectLabelActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CEOSelectLabelActivity");
		MobclickAgent.onResume(this);
	}
}
