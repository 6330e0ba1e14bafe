/*
 * Shows a bar chart of each employee's gray rate for today, this week or this month, using data
 * fetched from the server. onCreate starts the first request, and AllStateListCallback parses the
 * reply into displayList. It then posts a GrayRateRefreshTask to the handler, and renderChart
 * turns displayList into bars. The three range buttons and getParameter each set or keep
 * rangeType, then request again. The chart and the injected views exist only after onCreateView
 * and onViewCreated have run, while the request may already be in flight before then.
 */
package com.nortatec.app.modules.office.monitor.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.monitor.EmployeeGather;
import com.nortatec.app.modules.charts.highlight.Highlight;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;
import com.nortatec.app.modules.charts.listener.OnChartValueSelectedListener;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GrayRateFigureFragment extends BaseFragment implements OnChartValueSelectedListener {
	private Context context;
	private QKYApplication app;
	
	private BarChart barChart;
	/**
	 * serverList holds the last parsed reply and is null until a reply with a list arrives.
	 * cachedList and displayList are created in onCreate and refilled from it on each successful
	 * reply.
	 */
	private List<EmployeeGather> serverList;
	private List<EmployeeGather> cachedList;
	private List<EmployeeGather> displayList;
	/**
	 * Created lazily by the first onStart and reused for every later request, so only one loading
	 * dialog exists.
	 */
	public Dialog progressDialog;
	/**
	 * One params object is reused for every request, and loadData puts each key again on every
	 * call.
	 */
	public AbRequestParams requestParams;
	
	@ViewInject(R.id.ll_today)
	private LinearLayout todayLayout;
	@ViewInject(R.id.iv_today)
	private ImageView todayIcon;
	@ViewInject(R.id.tv_today)
	private TextView todayText;
	
	@ViewInject(R.id.ll_toweek)
	private LinearLayout weekLayout;
	@ViewInject(R.id.iv_toweek)
	private ImageView weekIcon;
	@ViewInject(R.id.tv_toweek)
	private TextView weekText;
	
	@ViewInject(R.id.ll_tomonth)
	private LinearLayout monthLayout;
	@ViewInject(R.id.iv_tomonth)
	private ImageView monthIcon;
	@ViewInject(R.id.tv_tomonth)
	private TextView monthText;
	
	//更新日期
	@ViewInject(R.id.tv_updatetime_year)
	private TextView updateDateText;
	//更新时间
	@ViewInject(R.id.tv_updatetime_hour)
	private TextView updateTimeText;
	/**
	 * Range sent as "type": "0" today, "1" this week, "2" this month, set by the click handlers.
	 */
	private String rangeType = "0";
	
	private Handler handler = new Handler();
	
	/**
	 * The pattern always yields 11 characters: month-day at positions 0 to 4, a space at 5, and
	 * hour:minute at 6 to 10. The two substrings split them into the date and time labels.
	 */
	@SuppressLint("SimpleDateFormat")
	private void updateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String timeStr = sdf.format(new Date(System.currentTimeMillis()));
		updateDateText.setText(timeStr.substring(0, 5));
		updateTimeText.setText(timeStr.substring(6, 11));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is non-null here because onCreate runs while the fragment is attached.
		context = GrayRateFigureFragment.this.getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		displayList = new ArrayList<EmployeeGather>();
		cachedList = new ArrayList<EmployeeGather>();
		// The request starts before any view exists, so the callback can arrive before or after
		// onCreateView.
		loadData();
	}
	
	/**
	 * Used as the page name for MobclickAgent in onResume and onPause.
	 */
	@Override
    public String getFragmentName() {
		return "SummeryFigureFragment";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_summery_figure, container, false);
		barChart = (BarChart) view.findViewById(R.id.chart1);
		//加载默认时不显示
		barChart.setVisibility(View.GONE);
		barChart.setOnChartValueSelectedListener(this);
		
		barChart.setDescription("");
		// if more than 60 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);
        
        barChart.setDrawBarShadow(false);
        
        if(barChart.getData() != null) 
        	barChart.getData().setHighlightEnabled(false);
        barChart.setHighlightPerDragEnabled(false);
        barChart.setDrawHighlightArrow(false);
        
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        
        // Both scale axes are disabled, so the only horizontal zoom is the one renderChart applies
        // from the bar count.
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(false);
        
        barChart.getLegend().setEnabled(false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds the @ViewInject fields and @OnClick handlers. It must run before updateTime, which
		// writes to the injected text views.
		ViewUtils.inject(this, view);
		updateTime();
	}
	
	/**
	 * Public refresh entry: requests again with the current rangeType and stamps the current time.
	 */
	public void getParameter() {
		loadData();
		updateTime();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getFragmentName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getFragmentName());
	}

	/**
	 * Logged-in identity comes from the application, or from the database on first use. userid and
	 * listid are added only when that data has the matching part.
	 */
	private void loadData() {
		if (app.identityList == null){
			// 查询数据库，是否已经登录过，成功即已登录
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		requestParams.put("type", rangeType);
		requestParams.put("sort", "grayrate");
		// Results arrive through AllStateListCallback, not as a return value.
		app.httpConfig.qkyAllStateList(requestParams, new AllStateListCallback(context));
	}
	
	/**
	 * Handles the request lifecycle. onStart shows the shared dialog, onFinish dismisses it, and
	 * onSuccess or onFailure update the lists and the chart.
	 */
	class AllStateListCallback extends NetworkErrorListener {
		final GrayRateFigureFragment fragment = GrayRateFigureFragment.this;
		public AllStateListCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			if (null == progressDialog) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is logged and swallowed, so onFinish never throws.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				AbLogUtil.e("SummeryFigureFragment", "dissmiss dialog error");
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			barChart.setVisibility(View.GONE);
			AbLogUtil.i(context, "获取汇总列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onSuccess(int state, String content) {
			LogUtils.i("SummeryFigureFragment", "requestParams = " + requestParams.getParamString());
			// The old server list is emptied before parsing. If the new reply has no "list",
			// serverList stays empty and the chart ends up hidden.
			if (null != serverList) {
				serverList.clear();
			}
			JSONObject data = null;
			JSONArray companyList = null;
			data = JSON.parseObject(content);
			if (null != data) {
				// Code "0" is a server-side refusal: its "msg" is toasted and the chart hidden.
				// Any code other than "0" or "1" leaves the chart and lists unchanged.
				if ("0".equals(data.getString("code"))) {
					AbToastUtil.showToast(context, data.getString("msg"));
					barChart.setVisibility(View.GONE);
				} else if ("1".equals(data.getString("code"))) {
					companyList = data.getJSONArray("list");
					if (companyList != null) {
						serverList = JSON.parseArray(companyList.toString(), EmployeeGather.class);
					}
					// The reply is copied into cachedList and then into displayList, so a reply
					// without entries empties both lists.
					cachedList.clear();
					if (null != serverList && serverList.size() > 0) {
						cachedList.addAll(serverList);
					}
					// The chart is rebuilt from displayList through a GrayRateRefreshTask posted
					// to the handler, which runs after onSuccess returns.
					displayList.clear();
					displayList.addAll(cachedList);
					//加载条形图
					handler.post(new GrayRateRefreshTask(this));
				}
			}
		}
	}
	
	/**
	 * Builds one label and one bar per non-null entry, using the entry's list position as the
	 * bar's x index.
	 */
	final void renderChart() {
		if (displayList == null || displayList.size() == 0) {
			barChart.setVisibility(View.GONE);
		} else {
			barChart.setVisibility(View.VISIBLE);
			int size = displayList.size();
			EmployeeGather egEntity;
	        ArrayList<String> xVals = new ArrayList<String>();
	        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
	        for (int index = 0; index < size; index++) {
				egEntity = displayList.get(index);
				if (egEntity != null) {
					xVals.add(egEntity.getUser_name());
					float val = 0;
					try {
						// A gray rate that is null or not a number is drawn as a zero-height bar
						// instead of failing the render.
						val = Float.parseFloat(displayList.get(index).getGrayrate());
					} catch (Exception e) {
					}
					yVals.add(new BarEntry(val, index));
				}
			}
	        BarDataSet set1 = new BarDataSet(yVals, "");
	        set1.setColors(createChartColors());
	        
	        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
	        dataSets.add(set1);
	        
	        BarData data = new BarData(xVals, dataSets);
	        barChart.setData(data);
	        // Resets any earlier zoom so the zoom below is not added on top of the previous one.
	        barChart.fitScreen();
	        
	        // Integer division keeps the scale at 1 for fewer than 6 bars. For 9 bars, 9/6 is 1,
	        // so scaleX = 9/6.0 = 1.5, which shows about six bars per screen width.
	        float scaleX = (size/6 > 0 ? (size/6.0f): 1);
	        barChart.zoom(scaleX, 1, 1, 1);
	        
			barChart.animateY(1000);
		}
	}
	
	/**
	 * Returns a one-element array holding only the first of the five colors, the gray one.
	 */
	private int[] createChartColors() {
	    final int[] MATERIAL_COLORS = {
	            Color.rgb(128, 128, 128), Color.rgb(0, 0, 255), Color.rgb(255, 0, 0), Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)
	    };
	    
	    int[] colors = new int[1];
	    for (int i = 0; i < 1; i++) {
	            colors[i] = MATERIAL_COLORS[i];
	    }
	    return colors;
	}
	
	/**
	 * Each range handler sets rangeType, marks its own button green and the other two gray, and
	 * then requests again.
	 */
	@OnClick(R.id.ll_today)
	@SuppressLint("ResourceAsColor")
	private void clickToday(View view) {
		//点击今日改变样式
		rangeType = "0";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		todayIcon.setImageResource(R.drawable.icon_today_label_green);
		todayText.setTextColor(getResources().getColor(R.color.company_text));
		
		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		weekIcon.setImageResource(R.drawable.icon_toweek_label);
		weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		
		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label);
		monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		loadData();
	}
	
	@OnClick(R.id.ll_toweek)
	@SuppressLint("ResourceAsColor")
	private void clickToweek(View view) {
		//点击本周改变样式
		rangeType = "1";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		
		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		weekIcon.setImageResource(R.drawable.icon_toweek_label_green);
		weekText.setTextColor(getResources().getColor(R.color.company_text));
		
		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label);
		monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		loadData();
	}
	
	@OnClick(R.id.ll_tomonth)
	@SuppressLint("ResourceAsColor")
	private void clickTomonth(View view) {
		//点击本月改变样式
		rangeType = "2";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		
		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		weekIcon.setImageResource(R.drawable.icon_toweek_label);
		weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		
		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label_green);
		monthText.setTextColor(getResources().getColor(R.color.company_text));
		loadData();
	}
}
