/*
 * Shows a pie chart of customer counts grouped by industry (type 0) or by region (type 1), with a
 * paged customer table below it. Both requests share abRequestParams, which is built once in
 * onCreate. The chart request goes first. When it succeeds with code "1", it starts the first
 * customer-list request. Each footer load raises pagenum and fetches the next page, which is
 * appended to the table. The progress dialog opened by the chart request stays up through this
 * chain and is dismissed when the customer request finishes, or earlier if the chart request fails
 * or returns code "0".
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.IndustryData;
import com.nortatec.app.model.statistics.StatisticsCustomer;
import com.nortatec.app.modules.charts.animation.Easing;
import com.nortatec.app.modules.charts.formatter.PercentFormatter;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.charts.components.Legend;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.PieData;
import com.nortatec.app.modules.charts.data.PieDataSet;
import com.nortatec.app.modules.crm.statistics.adapter.IndustryDataAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 行业报表详情
 */
public class IndustryDataActivity extends BaseActivity implements MyPullToRefreshView.OnFooterLoadListener {

	private Context context;
	/**
	 * Created lazily in IndustryDataCallback.onStart and reused after that. Either callback may
	 * dismiss it.
	 */
	public Dialog progressDialog;
	private AbTitleBar titleBar;
	@ViewInject(R.id.piechart)
	private PieChart pieChart;
	@ViewInject(R.id.list)
	private NoScrollListView listView;
	private IndustryDataAdapter adapter;
	/**
	 * The list bound to the adapter. Element 0 is a header row built from string resources, and
	 * every loaded page is appended after it.
	 */
	private List<StatisticsCustomer> customers;

	/**
	 * Holds one parsed page at a time; it is cleared at the start of each response.
	 */
	private List<StatisticsCustomer> loadedCustomers;
	private MyPullToRefreshView pullToRefreshView;
	/** 当前页面页数 */
	private int pageNum = 1;

	/**0 行业 1 区域*/
	private int type = 0;
	/**
	 * The data currently shown in the chart. Each successful non-empty chart response replaces its
	 * contents.
	 */
	private List<IndustryData> industryDataList;
	private List<IndustryData> loadedIndustryData;
	
	/*保留一位小数 */
	private float roundToOneDecimal(float num) {
		// new BigDecimal(float) uses the float's exact binary value, then rounds half-up to one
		// decimal. For example, 33.333332 becomes 33.3, and 12.25 (exact in binary) becomes 12.3.
		// The result is turned back into the nearest float.
		BigDecimal bd = new BigDecimal(num);
		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	/**
	 * Requests the customer page named by whatever pagenum abRequestParams currently holds. It is
	 * called after the chart data arrives and on each footer load.
	 */
	private void initialize() {
		/* 客户列表 */
		qkyApplication.httpConfig.qkyStatisticsCustomerList(abRequestParams, new CustomerListCallback(context));
	}

	/**
	 * Must run before the adapter is created in onCreate, because the adapter is bound to this
	 * same customers list.
	 */
	private void initLists() {
		industryDataList = new ArrayList<IndustryData>();

		customers = new ArrayList<StatisticsCustomer>();
		StatisticsCustomer cus = new StatisticsCustomer();
		cus.setCustomername(resources.getString(R.string.table_customer_name));
		cus.setStatus(resources.getString(R.string.table_customer_state));
		cus.setIndustry(resources.getString(R.string.table_customer_industry));
		cus.setProvince(resources.getString(R.string.table_customer_place));
		customers.add(cus);

		loadedCustomers = new ArrayList<StatisticsCustomer>();

	}

	private void buildRequestParams() {
		// Falls back to the identity list stored in the database when the application's copy is
		// null. userid and listid are added only when the matching parts exist.
		if (qkyApplication.identityList == null)
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null)
			abRequestParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null)
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		/*行业0 区域1*/
		abRequestParams.put("type", type+"");
		// Starts at 1. onFooterLoad and the customer onFailure rewrite this key so it stays in
		// step with pageNum.
		abRequestParams.put("pagenum", pageNum + "");
		abRequestParams.put("sort", "createtime");
	}

	private class CustomerListCallback extends NetworkErrorListener {

		public CustomerListCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Clearing first means that a code "1" response without a "list" array leaves this
			// list empty, so nothing is appended.
			if (loadedCustomers != null)
				loadedCustomers.clear();
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());

			JSONObject jmessage = JSON.parseObject(content);
			if (jmessage != null) {
				// Code "0" shows the server message as a toast. Code "1" parses the page. Any
				// other code, or a body that is not JSON, is ignored.
				if ("0".equals(jmessage.getString("code"))) {
					AbToastUtil.showToast(context, jmessage.getString("msg"));

				} else if ("1".equals(jmessage.getString("code"))) {
					AbLogUtil.i(context, "\u83b7\u53d6\u5ba2\u6236\u5217\u8868\u6210\u529f");
					JSONArray jarry = JSON.parseObject(content).getJSONArray("list");
					if (jarry != null) {
						loadedCustomers = JSON.parseArray(jarry.toString(), StatisticsCustomer.class);
					}
					if (loadedCustomers != null) {
						if (loadedCustomers.size() == 0) {

						}

						if (loadedCustomers.size() > 0) {
							// Pages are appended and never cleared, so the table keeps growing
							// below the header row.
							customers.addAll(loadedCustomers);
							adapter.notifyDataSetChanged();
						}
					}

				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			// Steps pageNum back so the next footer load asks for the same page again. Page 1 is
			// never decremented.
			if (pageNum > 1) {
				pageNum--;
				abRequestParams.put("pagenum", pageNum + "");
			}
		}

		@Override
		public void onFinish() {
			// Ends the footer-loading state, then dismisses the dialog left open by the chart
			// request.
			pullToRefreshView.onFooterLoadFinish();
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void setupChart() {

		// Percent mode, an empty description, a hole of radius 50 with a transparent ring of 53,
		// touch rotation off, slice labels off, and a 1500 ms Y animation. The legend sits to the
		// right of the chart.
		pieChart.setUsePercentValues(true);
		pieChart.setDescription("");

		pieChart.setNoDataText("");
		pieChart.setNoDataTextDescription(context.getResources().getString(R.string.chart_no_data));

		pieChart.setDragDecelerationFrictionCoef(0.95f);

		pieChart.setDrawHoleEnabled(true);
		pieChart.setTransparentCircleColor(Color.WHITE);
		pieChart.setHoleRadius(50);
		pieChart.setTransparentCircleRadius(53);

		pieChart.setDrawCenterText(false);

		pieChart.setRotationAngle(270);
		// disable rotation of the chart by touch
		pieChart.setRotationEnabled(false);

		// no slice labels
		pieChart.setDrawSliceText(false);

		pieChart.setCenterText("");

		pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

		Legend l = pieChart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		l.setTextSize(13f);
		l.setTextColor(context.getResources().getColor(R.color.text_color_company_gray));

	}

	private void setupTitleBar() {
		titleBar = getTitleBar();
		if(type==0){
			titleBar.setTitleText(R.string.indust_fenbu);
		}else{
			titleBar.setTitleText(R.string.province_fenbu);
		}
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));

		titleBar.setLogo(R.drawable.button_selector_back);

		ImageView rightImage = new ImageView(context);
		rightImage.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightImage);
	}

	private class IndustryDataCallback extends NetworkErrorListener {

		public IndustryDataCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// Shows the dialog on every chart request, creating it on first use.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			// The earlier list was already cleared after its last chart update, so this only
			// matters if that update was skipped.
			if (loadedIndustryData != null)
				loadedIndustryData.clear();
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());

			JSONObject jmessage = JSON.parseObject(content);
			if (jmessage != null) {
				// No follow-up request is made on this path, so the dialog is dismissed here.
				if ("0".equals(jmessage.getString("code"))) {
					AbToastUtil.showToast(context, jmessage.getString("msg"));

					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if ("1".equals(jmessage.getString("code"))) {
					AbLogUtil.i(context, "获取列表成功");
					JSONArray jarry = JSON.parseObject(content).getJSONArray("list");
					if (jarry != null) {
						loadedIndustryData = JSON.parseArray(jarry.toString(), IndustryData.class);
					}
					if (loadedIndustryData != null) {
						if (loadedIndustryData.size() == 0) {

						}

						// An empty list leaves the previous chart data and drawing in place.
						if (loadedIndustryData.size() > 0) {

							industryDataList.clear();
							industryDataList.addAll(loadedIndustryData);
							updateChart();
							loadedIndustryData.clear();
						}
					}

					// The customer list is requested for any code "1" response, even one with no
					// chart data. Its onFinish closes the dialog.
					initialize();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);

			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {

		}

	}

	/**
	 * Builds one entry per item, using its count as the value and its position as the index, and
	 * sums them into total. Each label is a percentage share plus the item's industry or province
	 * name, depending on type.
	 */
	private void updateChart() {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		float total = 0;
		int listSize = industryDataList.size();
		for (int i = 0; i < listSize; i++) {
			Entry en = new Entry(industryDataList.get(i).getNum(), i);
			yVals1.add(en);
			total = total + en.getVal();
		}
		ArrayList<String> xVals = new ArrayList<String>();

		PercentFormatter pf = new PercentFormatter();
		float othlen = 0;
		if(type==0){
			for (int i = 0; i < listSize; i++) {
				if (total != 0) {
					// Every share but the last is rounded to one decimal and added to othlen, and
					// the last takes the remainder so the labels sum to 100. For counts 1, 1, 1:
					// total is 3, the first two get 33.3 each, othlen is 66.6, and the last gets
					// about 33.4 (float subtraction may leave a tiny error).
					if (i == listSize - 1) {
						// 最后一项取剩余百分比, 保证合计为 100
						xVals.add(pf.getFormattedValue(100 - othlen) + " " + industryDataList.get(i).getIndustry());
					} else {
						float yFloate = yVals1.get(i).getVal() / total * 100;
						float y = roundToOneDecimal(yFloate);
						xVals.add(pf.getFormattedValue(y) + " " + industryDataList.get(i).getIndustry());
						othlen += y;
					}
				} else {

					// When total is 0, no shares are computed (that would divide by zero), so
					// labels carry the name only.
					xVals.add(industryDataList.get(i).getIndustry());
				}
			}
		}else{
			// Same share logic as the industry branch, labelled with province names.
			for (int i = 0; i < listSize; i++) {
				if (total != 0) {
					if (i == listSize - 1) {
						xVals.add(pf.getFormattedValue(100 - othlen) + " " + industryDataList.get(i).getProvince());
					} else {
						float yFloate = yVals1.get(i).getVal() / total * 100;
						float y = roundToOneDecimal(yFloate);
						xVals.add(pf.getFormattedValue(y) + " " + industryDataList.get(i).getProvince());
						othlen += y;
					}
				} else {

					xVals.add(industryDataList.get(i).getProvince());
				}
			}
		}

		// create pie data set
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		// Six slice colours from resources.
		ArrayList<Integer> colors = new ArrayList<>();
		colors.add(getResources().getColor(R.color.pie_chart_color1));
		colors.add(getResources().getColor(R.color.pie_chart_color2));
		colors.add(getResources().getColor(R.color.pie_chart_color3));
		colors.add(getResources().getColor(R.color.pie_chart_color4));
		colors.add(getResources().getColor(R.color.pie_chart_color5));
		colors.add(getResources().getColor(R.color.pie_chart_color6));

		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());

		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		// Slice values are not drawn, so the percent text appears only in the labels built above.
		data.setDrawValues(false);

		pieChart.setData(data);

		// undo all highlights
		pieChart.highlightValues(null);

		// Redraws after the new data is set and any highlights are cleared.
		pieChart.invalidate();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_industry_data);
		ViewUtils.inject(this);

		/*0 行业 1 区域*/
		Intent it = getIntent();
		if(it!=null){
			// An Intent without the extra gives 0, the industry view. The value also picks the
			// title, the label field, the adapter mode and the request's type parameter.
			type = it.getIntExtra("type", 0);
		}
		context = this;
		pullToRefreshView = (MyPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullToRefreshView.setOnFooterLoadListener(this);
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Pull-down refresh is off, so paging through the footer is the only reload path.
		pullToRefreshView.setPullRefreshEnable(false);
		setupTitleBar();
		setupChart();
		initLists();
		// Parameters must exist before both requests below, since every later request reuses and
		// edits them.
		buildRequestParams();
		adapter = new IndustryDataAdapter(context, R.layout.item_three_text, customers);
		adapter.setType(type);
		listView.setAdapter(adapter);

		// Only the chart data is requested here. The customer list follows from that request's
		// successful code "1" response.
		qkyApplication.httpConfig.qkyGetCustomerbyIndustryList(abRequestParams, new IndustryDataCallback(context));
	}

	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// Advances to the next page and writes it into the shared parameters before requesting.
		// The customer onFailure steps it back if the request fails.
		pageNum++;
		abRequestParams.put("pagenum", pageNum + "");
		initialize();
	}

}
