package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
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
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.calendar.adapter.CalendarAdapter;
import com.nortatec.app.modules.calendar.adapter.RemarkAdapter;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.scrollview.ObservableScrollView;
import com.nortatec.core.scrollview.ObservableScrollViewCallbacks;
import com.nortatec.core.scrollview.ScrollState;
import com.nortatec.core.widget.view.NoScrollListView;
import com.nortatec.core.widget.view.QCalendar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历首页：月视图与周视图，所选日期的日程，以及未完成的备忘。
 * 月视图滚出屏幕后，顶部显示周视图，两者的选中日期保持一致。
 */
public class CalendarMainActivity extends BaseActivity implements ObservableScrollViewCallbacks {

	Context context;
	/** 选中的日期，yyyy-MM-dd */
	String selectedDate;
	/** 打开页面时的时间，yyyy-MM-dd HH:mm:ss */
	String currentTime;

	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.scrollView)
	ObservableScrollView scrollView;
	@ViewInject(R.id.month_calendar)
	KCalendar monthCalendar;
	@ViewInject(R.id.week_calendar)
	QCalendar weekCalendar;
	@ViewInject(R.id.calendar_list)
	private NoScrollListView calendarList;
	@ViewInject(R.id.remark_list)
	private NoScrollListView remarkList;
	@ViewInject(R.id.tv_no_calendar)
	private TextView noCalendarView;
	@ViewInject(R.id.tv_no_remark)
	private TextView noRemarkView;

	CalendarAdapter calendarAdapter;
	RemarkAdapter remarkAdapter;
	private final List<CalendarRemark> calendars = new ArrayList<CalendarRemark>();
	private final List<CalendarRemark> remarks = new ArrayList<CalendarRemark>();
	private MessageReceiver messageReceiver;

	@OnClick(R.id.title_left_back)
	private void clickBack(View v) {
		finish();
	}

	/** 全部日程 */
	@OnClick(R.id.tv_all_calendar)
	private void clickAllCalendar(View v) {
		startActivity(new Intent(context, CalendarListActivity.class));
	}

	/** 全部备忘 */
	@OnClick(R.id.tv_all_remark)
	private void clickAllRemark(View v) {
		startActivity(new Intent(context, CalendarRemarkListActivity.class));
	}

	/** 群组日程 */
	@OnClick(R.id.tv_group_calendar)
	private void clickGroup(View v) {
		startActivity(new Intent(context, CalendarGroupListActivity.class));
	}

	/** 回到今天 */
	@OnClick(R.id.tv_today)
	private void clickToday(View v) {
		selectedDate = currentTime.substring(0, 10);
		showMonthSelected();
		showWeekSelected();
		loadCalendarData();
	}

	/** 新建：记日程、记备忘、取消 */
	@OnClick(R.id.title_right)
	private void clickCreate(View v) {
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_three_button_textview, null);
		Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = getWindowManager().getDefaultDisplay().getHeight();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView createCalendar = (TextView) dialogView.findViewById(R.id.text_one);
		TextView createRemark = (TextView) dialogView.findViewById(R.id.text_two);
		TextView cancel = (TextView) dialogView.findViewById(R.id.text_three);
		createCalendar.setText(R.string.calendar_create);
		createRemark.setText(R.string.calendar_create_remark);
		cancel.setText(R.string.cancel);
		createCalendar.setOnClickListener(new CalendarMainCreateWithDateListener(this, dialog));
		createRemark.setOnClickListener(new CalendarMainCreateRemarkClickListener(this, dialog));
		cancel.setOnClickListener(new CalendarMainCancelClickListener(this, dialog));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_main);
		context = this;
		ViewUtils.inject(this);

		currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		selectedDate = currentTime.substring(0, 10);

		calendarAdapter = new CalendarAdapter(context, R.layout.item_calendar_list, calendars);
		calendarList.setAdapter(calendarAdapter);
		calendarList.setOnItemClickListener(new CalendarMainItemOpenListener(this));
		remarkAdapter = new RemarkAdapter(context, R.layout.item_remark_list, remarks);
		remarkList.setAdapter(remarkAdapter);
		remarkList.setOnItemClickListener(new CalendarMainRemarkClickListener(this));

		monthCalendar.setOnCalendarClickListener(new CalendarMainMonthClickListener(this));
		monthCalendar.setOnCalendarDateChangedListener(new CalendarMainMonthChangeListener(this));
		weekCalendar.setOnCalendarClickListener(new CalendarMainQCalendarClickListener(this));
		weekCalendar.setOnCalendarDateChangedListener(new CalendarMainQCalendarChangeListener(this));
		// 周视图浮在月视图上，点到它的空白处不穿透
		weekCalendar.setOnClickListener(new CalendarMainNoopClickListener(this));

		scrollView.setScrollViewCallbacks(this);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new CalendarMainLayoutListener(this));

		titleView.setText(monthCalendar.getCalendarYear() + "-" + monthCalendar.getCalendarMonth());
		setCalendarDate(selectedDate);
		monthCalendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
		weekCalendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);

		registerMessageReceiver();
		loadCalendarData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
	}

	/** 年月日拼成 yyyy-MM-dd */
	String formatDate(int year, int month, int day) {
		return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
	}

	/** 标题显示所选日期所在的年月 */
	void setCalendarDate(String date) {
		titleView.setText(Integer.parseInt(date.substring(0, 4)) + "-" + Integer.parseInt(date.substring(5, 7)));
	}

	/** 周视图翻到所选日期所在的一周并标出它 */
	void showWeekSelected() {
		weekCalendar.showCalendar(year(selectedDate), month(selectedDate), day(selectedDate));
		weekCalendar.removeAllBgColor();
		weekCalendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
	}

	/** 月视图翻到所选日期所在的月并标出它 */
	void showMonthSelected() {
		if (monthCalendar.getCalendarYear() != year(selectedDate) || monthCalendar.getCalendarMonth() != month(selectedDate)) {
			monthCalendar.showCalendar(year(selectedDate), month(selectedDate));
		}
		monthCalendar.removeAllBgColor();
		monthCalendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
	}

	private static int year(String date) {
		return Integer.parseInt(date.substring(0, 4));
	}

	private static int month(String date) {
		return Integer.parseInt(date.substring(5, 7));
	}

	private static int day(String date) {
		return Integer.parseInt(date.substring(8, 10));
	}

	private AbRequestParams identityParams() {
		AbRequestParams params = new AbRequestParams();
		IdentityList identityList = qkyApplication.identityList;
		if (identityList == null) {
			identityList = DbUtil.getIdentityList(context);
		}
		if (identityList != null) {
			if (identityList.getIdentity() != null) {
				params.put("listuserid", identityList.getIdentity().getSysid());
			}
			if (identityList.getSocial() != null) {
				params.put("listid", identityList.getSocial().getListid());
			}
		}
		params.put("pageNum", "1");
		params.put("pageSize", "100");
		return params;
	}

	/** 加载所选日期的日程和未完成的备忘 */
	void loadCalendarData() {
		AbRequestParams params = identityParams();
		params.put("type", "0");
		params.put("isfinish", "0");
		params.put("date", selectedDate);
		qkyApplication.httpConfig.qkyGetCalendarList(params, new CalendarDataHandler(context, false));
		params = identityParams();
		params.put("isfinish", "1");
		qkyApplication.httpConfig.qkyGetRemarkList(params, new CalendarDataHandler(context, true));
	}

	/**
	 * 滚过月视图之后，顶部显示周视图
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		int weekHeight = weekCalendar.getHeight();
		boolean showWeek = monthCalendar.getHeight() > 0 && scrollY > monthCalendar.getHeight() - weekHeight;
		weekCalendar.setVisibility(showWeek ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

	/** 日程列表、备忘列表的返回 */
	private class CalendarDataHandler extends NetworkErrorListener {
		private final boolean remark;

		CalendarDataHandler(Context context, boolean remark) {
			super(context);
			this.remark = remark;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject object = JSON.parseObject(content);
			if (object == null) {
				return;
			}
			if (!"1".equals(object.getString("code"))) {
				AbToastUtil.showToast(context, object.getString("msg"));
				return;
			}
			List<CalendarRemark> target = remark ? remarks : calendars;
			target.clear();
			JSONArray array = object.getJSONArray("list");
			if (array != null) {
				target.addAll(JSON.parseArray(array.toString(), CalendarRemark.class));
			}
			if (remark) {
				remarkAdapter.notifyDataSetChanged();
				noRemarkView.setVisibility(target.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				calendarAdapter.notifyDataSetChanged();
				noCalendarView.setVisibility(target.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CalendarMainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CalendarMainActivity");
		MobclickAgent.onResume(this);
	}

	/** 日程、备忘有改动时重新加载 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nortatec.CALENDAR_EDIT_TASK");
		filter.addAction("com.nortatec.CALENDAR_MESSAGE_LIST");
		filter.addAction("com.nortatec.CALENDAR_REMARK_MESSAGE_LIST");
		filter.addAction("com.nortatec.ReturnPlanList_EDIT_PLAN");
		registerReceiver(messageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadCalendarData();
		}
	}
}
