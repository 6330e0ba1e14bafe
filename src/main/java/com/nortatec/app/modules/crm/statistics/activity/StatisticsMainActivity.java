/*
 * Loads one month of CRM statistics with a single request and shows them as a header of summary
 * figures, a sales line chart, two bar charts with five-row ranking lists, and two pie charts.
 * onCreate styles the charts, builds the request parameters, creates the display lists and fires
 * the request. StatisticsResponseHandler.onSuccess parses the JSON into per-response lists, copies
 * them into display lists that are created once, and calls refreshData to redraw everything. The
 * refresh button repeats the same request, and card clicks open detail screens.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.statistics.AgreementMoney;
import com.nortatec.app.model.statistics.IndustryData;
import com.nortatec.app.model.statistics.Statistics;
import com.nortatec.app.model.statistics.StatisticsCustomer;
import com.nortatec.app.modules.charts.animation.Easing;
import com.nortatec.app.modules.charts.formatter.PercentFormatter;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.charts.LineChart;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.charts.components.Legend;
import com.nortatec.app.modules.charts.components.LimitLine;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.LineData;
import com.nortatec.app.modules.charts.data.LineDataSet;
import com.nortatec.app.modules.charts.data.PieData;
import com.nortatec.app.modules.charts.data.PieDataSet;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;
import com.nortatec.app.modules.charts.interfaces.datasets.ILineDataSet;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据分析activity
 *
 */
public class StatisticsMainActivity extends BaseActivity {

	/**
	 * Set to this in onCreate; the response handler, dialogs and intents all use it.
	 */
	Context context;

	@ViewInject(R.id.tv_company_total_num)
	private TextView tvCustomerTotalNum;//客户总数
	@ViewInject(R.id.tv_not_back_money)
	private TextView tvNotBackMoney;//未回款金额
	@ViewInject(R.id.tv_new_company_num)
	private TextView tvNewCompanyNum;//新增客户数
	@ViewInject(R.id.tv_chance_num)
	private TextView tvChanceNum;//新增商机数
	@ViewInject(R.id.tv_follow_up_rate)
	private TextView tvFollowUpRate;//本月跟进率
	@ViewInject(R.id.tv_chance_money)
	private TextView tvChanceMoney;//当前商机金额
	@ViewInject(R.id.tv_agreement_money)
	private TextView tvAgreementMoney;//当前签约金额
	@ViewInject(R.id.tv_back_money)
	private TextView tvBackMoney;//当前回款金额

	@ViewInject(R.id.piechart_industry)
	private PieChart pieChartIndustry;//行业分布
	@ViewInject(R.id.piechart_place)
	private PieChart pieChartPlace;//地区分布
	@ViewInject(R.id.linechart_sale)
	private LineChart lineChartSale;//销售趋势
	@ViewInject(R.id.big_customer_barchart)
	private BarChart bigCustomerBarChart;//大客户排名
	@ViewInject(R.id.ranking_barchart)
	private BarChart rankingBarChart;//排名情况

	@ViewInject(R.id.lastMonthMoney)
	private TextView lastMonthMoneyView;//上月金额
	@ViewInject(R.id.thisMonthMoney)
	private TextView thisMonthMoneyView;//本月金额
	@ViewInject(R.id.tv_customer1)
	private TextView tvCustomer1;//大客户排名
	@ViewInject(R.id.tv_customer2)
	private TextView tvCustomer2;//大客户排名
	@ViewInject(R.id.tv_customer3)
	private TextView tvCustomer3;//大客户排名
	@ViewInject(R.id.tv_customer4)
	private TextView tvCustomer4;//大客户排名
	@ViewInject(R.id.tv_customer5)
	private TextView tvCustomer5;//大客户排名

	@ViewInject(R.id.user1)
	private TextView user1Text;//排名情况
	@ViewInject(R.id.user2)
	private TextView user2Text;//排名情况
	@ViewInject(R.id.user3)
	private TextView user3Text;//排名情况
	@ViewInject(R.id.user4)
	private TextView user4Text;//排名情况
	@ViewInject(R.id.user5)
	private TextView user5Text;//排名情况

	/**
	 * Null until the first successful response; initHeadData shows nothing while it is null.
	 */
	private Statistics statistics;//统计数据

	/**
	 * Per-response lists: onSuccess clears them and then replaces them with new JSON.parseArray
	 * results. Each stays null until its key first appears in a response.
	 */
	private List<StatisticsCustomer> bigCustomers;//大客户排名
	private List<AgreementMoney> agreementMoneys;//销售趋势
	private List<Member> members;//排名情况（业务员）
	private List<IndustryData> industryDataList;//行业分布
	private List<IndustryData> provinceDataList;//地区分布

	/**
	 * Display lists: created once in initialize and refilled in place, so the chart update methods
	 * and refreshData always read the same objects.
	 */
	private List<StatisticsCustomer> topCustomers;//大客户签约金额
	private List<AgreementMoney> monthlyAgreementMoneys;//每日签约金额
	private List<Member> rankedMembers;//业务员签约金额
	private List<IndustryData> industryData;//行业分布
	private List<IndustryData> provinceData;//地区分布

	/**
	 * Row views in rank order; refreshData indexes positions 0 to 4, so each list must hold
	 * exactly five views.
	 */
	private List<TextView> topCustomerViews;//控件列表
	private List<TextView> memberViews;//控件列表

	/**
	 * Replaced by each successful response and may become null if a key is absent; refreshData
	 * then shows ¥ 0.
	 */
	private String previousMonthMoney = "0";//上月
	private String thisMonthMoney = "0";//本月
	private Resources resources;
	/**
	 * Created on the first request start and reused by later requests.
	 */
	public Dialog progressDialog = null;

	/**
	 * Must run after ViewUtils.inject, or the row lists would hold null views. It must also run
	 * before a response arrives, because onSuccess clears and fills the lists created here.
	 */
	private void initialize(){
		monthlyAgreementMoneys = new ArrayList<AgreementMoney>();
		topCustomers = new ArrayList<StatisticsCustomer>();
		industryData = new ArrayList<IndustryData>();
		rankedMembers = new ArrayList<Member>();
		provinceData = new ArrayList<IndustryData>();
		topCustomerViews = new ArrayList<TextView>();
		topCustomerViews.add(tvCustomer1);
		topCustomerViews.add(tvCustomer2);
		topCustomerViews.add(tvCustomer3);
		topCustomerViews.add(tvCustomer4);
		topCustomerViews.add(tvCustomer5);
		memberViews = new ArrayList<TextView>();
		memberViews.add(user1Text);
		memberViews.add(user2Text);
		memberViews.add(user3Text);
		memberViews.add(user4Text);
		memberViews.add(user5Text);
	}

	/**
	 * Styling only, with no data yet; needs resources to be set first because the no-data text and
	 * colours come from it.
	 */
	private void initCharts(){
		configureSaleChart();
		configureBigCustomerChart();
		configureRankingChart();
		configureIndustryChart();
		configurePlaceChart();
	}


	/*说明：初始化排名情况图表*/
	private void configureRankingChart(){
		// Keeps the description and no-data texts empty and puts the resource message in the
		// no-data description.
		rankingBarChart.setDescription("");
		rankingBarChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
		rankingBarChart.setNoDataText("");

		rankingBarChart.setMaxVisibleValueCount(60);
		rankingBarChart.setPinchZoom(false);

		rankingBarChart.setDrawBarShadow(false);

		// A chart has no data before its first setData, hence the guard; the highlight flag is set
		// again on each new BarData in updateRankingChart.
		if(rankingBarChart.getData()!=null){
			rankingBarChart.getData().setHighlightEnabled(false);
		}
		rankingBarChart.setHighlightPerDragEnabled(false);
		rankingBarChart.setDrawHighlightArrow(false);
		rankingBarChart.setDrawGridBackground(false);

		XAxis xAxis = rankingBarChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);

		YAxis axisLeft = rankingBarChart.getAxisLeft();
		axisLeft.setDrawGridLines(false);
		// Bars grow from zero, so small totals are not visually exaggerated by an auto-fitted
		// minimum.
		axisLeft.setAxisMinValue(0f);

		rankingBarChart.getAxisRight().setEnabled(false);

		rankingBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

		// With both scale directions off and the legend hidden, the chart is a fixed display; taps
		// reach the gesture listener set in onCreate.
		rankingBarChart.setScaleYEnabled(false);
		rankingBarChart.setScaleXEnabled(false);

		Legend legend = rankingBarChart.getLegend();
		legend.setEnabled(false);

	}

	/*说明：更新排名情况图表*/
	private void updateRankingChart(){
		// Builds one bar per salesperson in list order: x label is the user name and y is the
		// agreement money as a float. A null or unparsable amount throws inside the try and leaves
		// 0; for example "1250.5" gives a bar of 1250.5, while "abc" gives a bar of 0.
		if(rankedMembers!=null){
			int count = rankedMembers.size();
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

			for (int i = 0; i < count; i++)
			{
				xVals.add(rankedMembers.get(i).getUser_name());
				float value = 0.0f;
				try{
					value = Float.parseFloat(rankedMembers.get(i).getAgreementmoney());
				}catch(Exception e){
				}
				// The x index i ties each bar to the label added at the same position.
				yVals.add(new BarEntry(value, i));
			}

			BarDataSet set = new BarDataSet(yVals, "DataSet");
			// Leaves 35 percent of each bar slot as gap between bars.
			set.setBarSpacePercent(35f);
			set.setColor(resources.getColor(R.color.bg_gb_blue));

			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set);

			BarData data = new BarData(xVals, dataSets);
			data.setDrawValues(false);
			data.setValueTextSize(10f);

			// The highlight flag belongs to the data object, so it is disabled again on the
			// BarData just set.
			rankingBarChart.setData(data);
			rankingBarChart.animateY(1000);
			if(rankingBarChart.getData()!=null){
				rankingBarChart.getData().setHighlightEnabled(false);
			}
			rankingBarChart.invalidate();

		}

	}

	/*说明：初始化地区分布图表*/
	private void configurePlaceChart(){
		// Slices are sized as shares of the total of all entries; values are not drawn on the
		// slices (see the update methods).
		pieChartPlace.setUsePercentValues(true);
		pieChartPlace.setDescription("");
		pieChartPlace.setNoDataText("");
		pieChartPlace.setNoDataTextDescription(resources.getString(R.string.chart_no_data));

		pieChartPlace.setDragDecelerationFrictionCoef(0.95f);

		pieChartPlace.setDrawHoleEnabled(true);

		pieChartPlace.setTransparentCircleColor(Color.WHITE);

		// A hole of 50 with a transparent circle of 53 leaves a thin translucent ring around the
		// hole.
		pieChartPlace.setHoleRadius(50f);
		pieChartPlace.setTransparentCircleRadius(53f);

		pieChartPlace.setDrawCenterText(true);
		pieChartPlace.setDrawSliceText(false);

		// A fixed 270-degree start with rotation off keeps slice positions the same on every
		// redraw.
		pieChartPlace.setRotationAngle(270);
		pieChartPlace.setRotationEnabled(false);
		pieChartPlace.setCenterText("");

		Legend l = pieChartPlace.getLegend();
		// Slice text is off, so the legend on the right is where the category names appear.
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		l.setTextSize(13f);
		l.setTextColor(resources.getColor(R.color.text_color_company_gray));

	}

	/*说明：更新地区分布图表*/
	private void updatePlaceChart(){
		// One slice per province: label from getProvince, size from getNum, index i matching the
		// label position. An empty list yields a data set with no entries.
		if(provinceData!=null){
			int count = provinceData.size();
			ArrayList<Entry> yVals1 = new ArrayList<Entry>();
			ArrayList<String> xVals = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				xVals.add(provinceData.get(i).getProvince());
				yVals1.add(new Entry(provinceData.get(i).getNum(), i));
			}

			PieDataSet dataSet = new PieDataSet(yVals1, "");
			dataSet.setSliceSpace(3f);
			dataSet.setSelectionShift(5f);

			// Six resource colours are handed to the data set for the slices.
			ArrayList<Integer> colors = new ArrayList<Integer>();
			colors.add(resources.getColor(R.color.pie_chart_color1));
			colors.add(resources.getColor(R.color.pie_chart_color2));
			colors.add(resources.getColor(R.color.pie_chart_color3));
			colors.add(resources.getColor(R.color.pie_chart_color4));
			colors.add(resources.getColor(R.color.pie_chart_color5));
			colors.add(resources.getColor(R.color.pie_chart_color6));
			dataSet.setColors(colors);

			PieData data = new PieData(xVals, dataSet);
			data.setValueFormatter(new PercentFormatter());
			data.setDrawValues(false);
			data.setValueTextSize(11f);
			data.setValueTextColor(resources.getColor(R.color.text_color_home_black));
			pieChartPlace.setData(data);

			pieChartPlace.animateY(1500, Easing.EasingOption.EaseInOutQuad);
			// Clears any slice left highlighted from the previous data.
			pieChartPlace.highlightValues(null);
			pieChartPlace.invalidate();
		}
	}

	/*说明：初始化行业分布图表*/
	private void configureIndustryChart(){
		// Same styling as the place chart so that the two pies match.
		pieChartIndustry.setUsePercentValues(true);
		pieChartIndustry.setDescription("");
		pieChartIndustry.setNoDataText("");
		pieChartIndustry.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
		pieChartIndustry.setDragDecelerationFrictionCoef(0.95f);

		pieChartIndustry.setDrawHoleEnabled(true);

		pieChartIndustry.setTransparentCircleColor(Color.WHITE);
		pieChartIndustry.setHoleRadius(50f);
		pieChartIndustry.setTransparentCircleRadius(53f);
		pieChartIndustry.setDrawCenterText(true);
		pieChartIndustry.setDrawSliceText(false);
		pieChartIndustry.setRotationAngle(270);
		pieChartIndustry.setRotationEnabled(false);
		pieChartIndustry.setCenterText("");

		Legend l = pieChartIndustry.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		l.setTextSize(13f);
		l.setTextColor(resources.getColor(R.color.text_color_company_gray));

	}

	/*说明：更新行业分布图表*/
	private void updateIndustryChart(){
		// Same construction as updatePlaceChart but keyed by industry name; for example, entries
		// with nums 6 and 2 show as 75 and 25 percent shares.
		if(industryData!=null){
			int count = industryData.size();
			ArrayList<Entry> yVals1 = new ArrayList<Entry>();
			ArrayList<String> xVals = new ArrayList<String>();

			for (int i = 0; i < count; i++) {
				xVals.add(industryData.get(i).getIndustry());
				yVals1.add(new Entry(industryData.get(i).getNum(), i));
			}

			PieDataSet dataSet = new PieDataSet(yVals1, "");
			dataSet.setSliceSpace(3f);
			dataSet.setSelectionShift(5f);
			ArrayList<Integer> colors = new ArrayList<Integer>();
			colors.add(resources.getColor(R.color.pie_chart_color1));
			colors.add(resources.getColor(R.color.pie_chart_color2));
			colors.add(resources.getColor(R.color.pie_chart_color3));
			colors.add(resources.getColor(R.color.pie_chart_color4));
			colors.add(resources.getColor(R.color.pie_chart_color5));
			colors.add(resources.getColor(R.color.pie_chart_color6));
			dataSet.setColors(colors);
			PieData data = new PieData(xVals, dataSet);
			data.setValueFormatter(new PercentFormatter());
			data.setDrawValues(false);
			data.setValueTextSize(11f);
			data.setValueTextColor(resources.getColor(R.color.text_color_home_black));
			pieChartIndustry.setData(data);

			pieChartIndustry.animateY(1500, Easing.EasingOption.EaseInOutQuad);
			pieChartIndustry.highlightValues(null);
			pieChartIndustry.invalidate();
		}
	}

	/*说明：初始化大客户排名图表*/
	private void configureBigCustomerChart(){
		// Same styling as the ranking chart: no legend, no scaling, y axis from zero and highlight
		// off.
		bigCustomerBarChart.setDescription("");
		bigCustomerBarChart.setNoDataText("");
		bigCustomerBarChart.setNoDataTextDescription(resources.getString(R.string.chart_no_data));

		bigCustomerBarChart.setMaxVisibleValueCount(60);
		bigCustomerBarChart.setPinchZoom(false);

		bigCustomerBarChart.setDrawBarShadow(false);

		if(bigCustomerBarChart.getData()!=null){
			bigCustomerBarChart.getData().setHighlightEnabled(false);
		}
		bigCustomerBarChart.setHighlightPerDragEnabled(false);
		bigCustomerBarChart.setDrawHighlightArrow(false);
		bigCustomerBarChart.setDrawGridBackground(false);

		XAxis xAxis = bigCustomerBarChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);

		YAxis axisLeft = bigCustomerBarChart.getAxisLeft();
		axisLeft.setDrawGridLines(false);
		axisLeft.setAxisMinValue(0f);

		bigCustomerBarChart.getAxisRight().setEnabled(false);
		bigCustomerBarChart.setScaleYEnabled(false);
		bigCustomerBarChart.setScaleXEnabled(false);

		Legend legend = bigCustomerBarChart.getLegend();
		legend.setEnabled(false);

	}


	/*说明：更新大客户排名图表*/
	private void updateBigCustomerChart(){
		// Labels come from position, not from the customer: the first three entries give TOP1,
		// TOP2 and TOP3, so the server's list order is the ranking shown.
		if(topCustomers!=null){
			int count = topCustomers.size();

			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

			for (int i = 0; i < count; i++)
			{
				xVals.add("TOP"+(i+1));
				float value = 0.0f;
				try{
					// A null or unparsable amount leaves the bar at 0 instead of stopping the
					// chart build.
					value = Float.parseFloat(topCustomers.get(i).getAgreementmoney());
				}catch(Exception e){
				}
				yVals.add(new BarEntry(value, i));
			}

			BarDataSet set = new BarDataSet(yVals, "DataSet");
			set.setBarSpacePercent(35f);
			set.setColor(resources.getColor(R.color.bg_gb_blue));

			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set);

			BarData data = new BarData(xVals, dataSets);
			data.setDrawValues(false);
			data.setValueTextSize(10f);

			bigCustomerBarChart.setData(data);
			bigCustomerBarChart.animateY(1000);
			// As in the ranking chart, the highlight flag is set on the new data object.
			if(bigCustomerBarChart.getData()!=null){
				bigCustomerBarChart.getData().setHighlightEnabled(false);
			}

			bigCustomerBarChart.invalidate();
		}
	}

	/*说明：初始化销售趋势图表*/
	private void configureSaleChart(){
		// Highlighting is disabled only if data already exists; updateSaleChart repeats it after
		// each setData.
		lineChartSale.setDrawGridBackground(false);
		lineChartSale.setDescription("");
		lineChartSale.setNoDataTextDescription(resources.getString(R.string.chart_no_data));
		lineChartSale.setNoDataText("");
		if(lineChartSale.getData()!=null){
			lineChartSale.getData().setHighlightEnabled(false);
		}
		// Touch stays enabled so that the gesture listener attached in onCreate receives events,
		// while both scaling directions and pinch zoom are off.
		lineChartSale.setTouchEnabled(true);
		lineChartSale.setDragEnabled(true);
		lineChartSale.setScaleXEnabled(false);
		lineChartSale.setScaleYEnabled(false);
		lineChartSale.setPinchZoom(false);

		LimitLine ll1 = new LimitLine(130f, "Upper Limit");
		ll1.setLineWidth(4f);
		ll1.enableDashedLine(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.setTextSize(10f);

		LimitLine ll2 = new LimitLine(-30f, "Lower Limit");
		ll2.setLineWidth(4f);
		ll2.enableDashedLine(10f, 10f, 0f);
		ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll2.setTextSize(10f);

		YAxis leftAxis = lineChartSale.getAxisLeft();
		leftAxis.setTextColor(resources.getColor(R.color.text_color_company_gray));
		leftAxis.removeAllLimitLines();
		leftAxis.setDrawGridLines(false);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setDrawLimitLinesBehindData(true);
		// The y axis starts at zero so that days with no signing sit on the baseline.
		leftAxis.setAxisMinValue(0f);

		lineChartSale.getAxisRight().setEnabled(false);

		XAxis xAxis = lineChartSale.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(resources.getColor(R.color.crm_trend_text_blue));
		xAxis.setDrawGridLines(false);

		Legend legend = lineChartSale.getLegend();
		legend.setEnabled(false);
	}

	/*说明：更新销售趋势图表*/
	private void updateSaleChart(){
		// One point per entry: the x label is the last two characters of createdate and y is the
		// agreement money. A null date, or one shorter than two characters such as "7"
		// (substring(-1)), throws inside the try and leaves an empty label; an unparsable amount
		// leaves 0.
		if(monthlyAgreementMoneys!=null){
			int count = monthlyAgreementMoneys.size();
			ArrayList<String> xVals = new ArrayList<String>();

			ArrayList<Entry> yVals = new ArrayList<Entry>();

			for (int i = 0; i < count; i++)
			{
				String date = monthlyAgreementMoneys.get(i).getCreatedate();
				String xValue = "";
				try{
					xValue = date.substring(date.length()-2);

				}catch(Exception e){

				}
				xVals.add(xValue);
				float value = 0.0f;
				try{
					value = Float.parseFloat(monthlyAgreementMoneys.get(i).getAgreementmoney());
				}catch(Exception e){
				}
				// Index i keeps each point aligned with its label.
				yVals.add(new Entry(value, i));
			}

			LineDataSet set1;
			set1 = new LineDataSet(yVals, "");
			set1.setColor(resources.getColor(R.color.crm_trend_text_blue));
			set1.setCircleColor(resources.getColor(R.color.crm_trend_point_blue));
			set1.setLineWidth(1f);
			set1.setCircleSize(2f);
			set1.setDrawCircleHole(false);
			set1.setValueTextSize(9f);
			set1.setFillAlpha(65);
			set1.setFillColor(Color.BLACK);
			set1.setDrawValues(false);

			ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
			lineDataSets.add(set1); // add the datasets

			LineData data = new LineData(xVals, lineDataSets);
			lineChartSale.setData(data);
			// The 2500 ms horizontal animation draws the line from left to right.
			lineChartSale.animateX(2500, Easing.EasingOption.EaseInOutQuart);
			if(lineChartSale.getData()!=null){
				lineChartSale.getData().setHighlightEnabled(false);
			}

			lineChartSale.invalidate();
		}
	}

	/*说明：拼接参数*/
	private void buildRequestParams(){
		// Identity data is read from the local database only when the application object does not
		// already hold it.
		if(qkyApplication.identityList==null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		// userid and listid are added only when their parts exist, so the request can go out
		// without them.
		if(qkyApplication.identityList!=null && qkyApplication.identityList.getIdentity()!=null){
			abRequestParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());
		}
		if(qkyApplication.identityList!=null && qkyApplication.identityList.getSocial()!=null){
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		// The date range covers the current month as computed here; because this runs only in
		// onCreate, later refreshes reuse the same range.
		abRequestParams.put("startdate", DateUtils.getFirstDayOfMonth());
		abRequestParams.put("enddate", DateUtils.getLastDayOfMonth());
	}

	private void requestStatistics() {
		Log.i("StatsTag", "statistics params = " + abRequestParams.getParamString());
		// A new handler is created per request; its callbacks drive the dialog and the screen
		// update.
		qkyApplication.httpConfig.qkyGetStatisticsIndex(abRequestParams, new StatisticsResponseHandler(context));
	}

	/**
	 * Network callbacks for the statistics request: onStart shows the progress dialog, onFinish
	 * hides it, and onSuccess parses the response and refreshes the screen.
	 */
	private class StatisticsResponseHandler extends NetworkErrorListener {


		public StatisticsResponseHandler(Context context){
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			// The superclass handles the generic network-error reaction; this override only adds
			// log lines.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onFinish() {
			// dismiss can throw if the activity window is already gone; the exception is only
			// printed, so the finish callback cannot crash the screen.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		@Override
		public void onStart() {
			// Creates the dialog once and afterwards only reshows it when hidden, so repeated
			// refreshes never stack dialogs.
			if(progressDialog==null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.loading));
				progressDialog.show();
			}
			else{
				if(progressDialog.isShowing()==false){
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			// Empties the previous parsed lists first. If a later response lacks a key, that list
			// stays empty and non-null, so the matching display list is cleared below and its
			// chart is emptied. On the first response a missing key leaves the list null and the
			// display list unchanged.
			if(agreementMoneys!=null){
				agreementMoneys.clear();
			}
			if(bigCustomers!=null){
				bigCustomers.clear();
			}
			if(industryDataList!=null){
				industryDataList.clear();
			}
			if(members!=null){
				members.clear();
			}
			if(provinceDataList!=null){
				provinceDataList.clear();
			}

			AbLogUtil.i(context,"mAbRequestParams = " + abRequestParams.getParamString());
			// If parsing yields null, nothing on screen changes apart from the dialog handling.
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				// Code "0" shows the server message as a toast, code "1" updates the screen, and
				// any other code is ignored.
				if ("0".equals(code)) {// 获取失败
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(code)) {// 获取成功
					AbLogUtil.i(context, "获取列表成功");
					// The header is filled as soon as the summary object is parsed, before the
					// lists are read.
					statistics = JSON.parseObject(jsonObject.getString("multipleStatistics").toString(), Statistics.class);
					initHeadData();
					// These values may be null when the keys are missing; refreshData falls back
					// to ¥ 0 for null or empty values.
					previousMonthMoney = jsonObject.getString("PreviousMonthAgreementMoney");
					thisMonthMoney = jsonObject.getString("thisMonthAgreementMoney");
					// Each list key is read from a fresh parse of the raw content.
					JSONArray bigCustomerArray = JSON.parseObject(content).getJSONArray("bigCustomerList");
					JSONArray agreementMoneyArray = JSON.parseObject(content).getJSONArray("agreementMoneyList");
					JSONArray memberArray = JSON.parseObject(content).getJSONArray("listuserList");
					JSONArray industryArray = JSON.parseObject(content).getJSONArray("customerListGroupByIndustry");
					JSONArray provinceArray = JSON.parseObject(content).getJSONArray("customerListGroupByProvince");

					if(bigCustomerArray!=null){
						bigCustomers = JSON.parseArray(bigCustomerArray.toString(), StatisticsCustomer.class);
					}
					if(agreementMoneyArray!=null){
						agreementMoneys = JSON.parseArray(agreementMoneyArray.toString(), AgreementMoney.class);
					}
					if(memberArray!=null){
						members = JSON.parseArray(memberArray.toString(), Member.class);
					}
					if(industryArray!=null){
						industryDataList = JSON.parseArray(industryArray.toString(), IndustryData.class);
					}
					if(provinceArray!=null){
						provinceDataList = JSON.parseArray(provinceArray.toString(), IndustryData.class);
					}

					// Copies into the long-lived display lists rather than reassigning them,
					// because the charts and row loops read only the display fields.
					if(bigCustomers!=null){
						topCustomers.clear();
						topCustomers.addAll(bigCustomers);
					}
					if(agreementMoneys!=null){
						monthlyAgreementMoneys.clear();
						monthlyAgreementMoneys.addAll(agreementMoneys);
					}
					if(industryDataList!=null){
						industryData.clear();
						industryData.addAll(industryDataList);
					}
					if(members !=null){
						rankedMembers.clear();
						rankedMembers.addAll(members);
					}
					if(provinceDataList !=null){
						provinceData.clear();
						provinceData.addAll(provinceDataList);
					}
					// Redraws all charts and ranking rows from the display lists just filled.
					refreshData();
				}
			}
		}
	}


	/**
	 * Sets the two month totals, then redraws in this order: sales line, top-customer bars and
	 * rows, salesperson bars and rows, then both pies. Also called from onSuccess on each
	 * successful response.
	 */
	public void refreshData(){
		if(!TextUtils.isEmpty(previousMonthMoney)){
			lastMonthMoneyView.setText(resources.getString(R.string.last_month)+"："+"¥ "+QkyCommonUtils.formatMoney(previousMonthMoney));
		}else{
			lastMonthMoneyView.setText(resources.getString(R.string.last_month)+"："+"¥ 0");
		}
		if(!TextUtils.isEmpty(thisMonthMoney)){
			thisMonthMoneyView.setText(resources.getString(R.string.this_month)+"："+"¥ "+QkyCommonUtils.formatMoney(thisMonthMoney));
		}else{
			thisMonthMoneyView.setText(resources.getString(R.string.this_month)+"："+"¥ 0");
		}
		updateSaleChart();
		updateBigCustomerChart();
		if(topCustomers!=null){
			// itemCount ends up as min(size, 5): with 3 customers, rows 1 to 3 are filled and rows
			// 4 and 5 show "4.--" and "5.--".
			int itemCount = 5;
			if(topCustomers.size()>5){
				itemCount = 5;
			}
			else{
				itemCount = topCustomers.size();
			}

			for(int i=0;i<5;i++){
				// Each of the five customer rows is made visible, whether filled or a placeholder.
				topCustomerViews.get(i).setVisibility(View.VISIBLE);
				if(i < itemCount){
					String money = topCustomers.get(i).getAgreementmoney();
					double moneyValue = 0;
					try{
						moneyValue = Double.parseDouble(money);
					}catch(Exception e){

					}
					// A zero or unparsable amount shows the placeholder even when a customer
					// exists; for example, amount "abc" at index 1 shows "2.--".
					if(moneyValue==0){
						topCustomerViews.get(i).setText((i+1)+".--");
					}else{
						String formatedMoeny = QkyCommonUtils.formatMoney(money);
						// A filled row reads as rank, name, ¥ and the formatted amount, for
						// example "1." followed by the customer name and " ¥ 12,000" if
						// formatMoney groups digits that way.
						topCustomerViews.get(i).setText((i+1)+"."+topCustomers.get(i).getCustomername()+" ¥ "+formatedMoeny);
					}

				}
				else{
					topCustomerViews.get(i).setText((i+1)+".--");
				}

			}

		}
		updateRankingChart();
		if(rankedMembers!=null){
			// Same min(size, 5) rule as the customer rows, applied to salespeople.
			int itemCount = 5;
			if(rankedMembers.size()>5){
				itemCount = 5;
			}
			else{
				itemCount = rankedMembers.size();
			}

			for(int i=0;i<5;i++){

				if(i < itemCount){
					Member member = rankedMembers.get(i);
					// Only filled rows are set visible here; placeholder rows keep their current
					// visibility.
					memberViews.get(i).setVisibility(View.VISIBLE);
					String money = member.getAgreementmoney();
					double moneyValue = 0;
					try{
						moneyValue = Double.parseDouble(money);
					}catch(Exception e){

					}
					// A zero or unparsable amount shows the "n.--" placeholder, as in the customer
					// rows.
					if(moneyValue==0){
						memberViews.get(i).setText((i+1)+".--");
					}
					else{
						String formatedMoeny = QkyCommonUtils.formatMoney(money);
						memberViews.get(i).setText((i+1)+"."+rankedMembers.get(i).getUser_name()+" ¥ "+formatedMoeny);
					}

				}
				else{
					memberViews.get(i).setText((i+1)+".--");
				}

			}

		}
		// The pies are redrawn last from the industry and province display lists.
		updateIndustryChart();
		updatePlaceChart();
	}

	/*说明：更新界面数据*/
	public void initHeadData(){
		if(statistics!=null){
			if(statistics.getCustomerTotalNum()!=null){
				tvCustomerTotalNum.setText(statistics.getCustomerTotalNum());
			}
			else {
				tvCustomerTotalNum.setText("");
			}
			// The unpaid total is parsed to a double. A positive value is formatted from the
			// number, while zero, a negative value or unparsable text all show formatMoney("0");
			// for example "-5" displays as zero.
			String notPayTotalMoney = statistics.getNotPayTotalMoney();
			if(notPayTotalMoney!=null){
				double notPayTotalMoneyValue = 0;
				try{
					notPayTotalMoneyValue = Double.parseDouble(notPayTotalMoney);
				}catch(Exception e){

				}
				if(notPayTotalMoneyValue>0)
				{
					String formateMoney = QkyCommonUtils.formatMoney(notPayTotalMoneyValue);
					tvNotBackMoney.setText(formateMoney);
				}
				else{
					String formateMoney = QkyCommonUtils.formatMoney("0");
					tvNotBackMoney.setText(formateMoney);
				}

			}
			else {
				tvNotBackMoney.setText("");
			}
			if(statistics.getNewCustomerNum()!=null){
				tvNewCompanyNum.setText(statistics.getNewCustomerNum());
			}
			else {
				tvNewCompanyNum.setText("");
			}
			if(statistics.getNewChanceNum()!=null){
				tvChanceNum.setText(statistics.getNewChanceNum());
			}
			else {
				tvChanceNum.setText("");
			}
			if(statistics.getRecordsRate()!=null){
				// The rate is shown as received with a percent sign appended: "35" becomes "35%".
				tvFollowUpRate.setText(statistics.getRecordsRate()+"%");
			}
			else {
				tvFollowUpRate.setText("");
			}

			// The opportunity, signed and paid totals are formatted straight from their strings,
			// with no positivity check.
			if(statistics.getChanceTotalMoney()!=null){
				String formatedValue = QkyCommonUtils.formatMoney(statistics.getChanceTotalMoney());
				tvChanceMoney.setText(formatedValue);
			}
			else{
				tvChanceMoney.setText("");
			}
			if(statistics.getAgreementTotalMoney()!=null){
				String formatedValue = QkyCommonUtils.formatMoney(statistics.getAgreementTotalMoney());
				tvAgreementMoney.setText(formatedValue);
			}
			else{
				tvAgreementMoney.setText("");
			}
			if(statistics.getPayTotayMoney()!=null){
				String formatedValue = QkyCommonUtils.formatMoney(statistics.getPayTotayMoney());
				tvBackMoney.setText(formatedValue);
			}
			else{
				tvBackMoney.setText("");
			}

		}
	}





	/**
	 * Closes the screen.
	 */
	@OnClick(R.id.btn_back) public void clickBack(View v){
		finish();
	}

	/**
	 * Sends the request again with the parameters built in onCreate, including the same month
	 * range.
	 */
	@OnClick(R.id.btn_refresh) public void clickRefresh(View v){
		requestStatistics();
	}

	/**
	 * Industry detail uses type 0 and the place card uses type 1 of the same detail activity,
	 * matching the Zero and One chart listeners set in onCreate.
	 */
	@OnClick(R.id.card_industry) public void clickIndustry(View v){
		Intent intent = new Intent(context,IndustryDataActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}
	@OnClick(R.id.card_place) public void clickPlace(View v){
		Intent intent = new Intent(context,IndustryDataActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	/**
	 * The sales, big-customer and sales-ranking cards each open their own detail screen with no
	 * extras.
	 */
	@OnClick(R.id.card_sale) public void clickSale(View v){
		Intent intent = new Intent(context,SaleTrendActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.card_big_customer) public void clickBigCustomer(View v){
		Intent intent = new Intent(context,BigCustomerActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.card_sale_rank) public void clickSaleRank(View v){
		Intent intent = new Intent(context,SaleRankingActivity.class);
		startActivity(intent);
	}


	/**
	 * Order matters: inject the views before anything touches them, set resources before styling
	 * the charts, and create the display lists before any response can arrive. The request is
	 * asynchronous, so attaching the gesture listeners after it is sent is still in time.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_main);
		ViewUtils.inject(this);
		context = this;
		resources = getResources();
		initCharts();
		buildRequestParams();
		initialize();
		requestStatistics();
		// Each chart gets its own listener, which receives this activity.
		rankingBarChart.setOnChartGestureListener(new MainChartGestureListener(this));
		pieChartIndustry.setOnChartGestureListener(new IndustryDataZeroChartListener(this));
		pieChartPlace.setOnChartGestureListener(new IndustryDataOneChartListener(this));
		bigCustomerBarChart.setOnChartGestureListener(new BigCustomerChartListener(this));
		lineChartSale.setOnChartGestureListener(new SaleTrendChartListener(this));
	}

}
