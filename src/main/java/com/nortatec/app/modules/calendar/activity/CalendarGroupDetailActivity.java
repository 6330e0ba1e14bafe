package com.nortatec.app.modules.calendar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarGroup;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.calendar.adapter.CalendarAdapter;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.office.monitor.popwindow.KCalendar;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.scrollview.ObservableScrollView;
import com.nortatec.core.scrollview.ObservableScrollViewCallbacks;
import com.nortatec.core.scrollview.ScrollState;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.widget.view.NoScrollListView;
import com.nortatec.core.widget.view.QCalendar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 群组日程：月视图与周视图，所选日期里群组成员的日程；右上菜单修改群组、删除群组。
 */
public class CalendarGroupDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks {

	Context context;
	CalendarGroup calendarGroup;
	String selectedDate;

	@ViewInject(R.id.title_layout)
	private LinearLayout titleLayout;
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.tv_group_name)
	private TextView groupNameView;
	@ViewInject(R.id.scrollView)
	ObservableScrollView scrollView;
	@ViewInject(R.id.month_calendar)
	KCalendar calendar;
	@ViewInject(R.id.week_calendar)
	QCalendar qCalendar;
	@ViewInject(R.id.calendar_list)
	private NoScrollListView listView;
	@ViewInject(R.id.tv_no_calendar)
	private TextView noDataView;

	CalendarAdapter calendarAdapter;
	private final List<CalendarRemark> remarks = new ArrayList<CalendarRemark>();
	private PopupWindow menuPopup;

	@OnClick(R.id.title_left_back)
	private void clickBack(View v) {
		finish();
	}

	/** 群组的全部日程 */
	@OnClick(R.id.tv_all_calendar)
	private void clickAll(View v) {
		Intent intent = new Intent(context, CalendarGroupAllListActivity.class);
		intent.putExtra("calendar", calendarGroup);
		startActivity(intent);
	}

	@OnClick(R.id.title_right)
	private void clickMenu(View v) {
		List<String> items = new ArrayList<String>();
		items.add(getString(R.string.calendar_group_edit));
		items.add(getString(R.string.calendar_group_delete));
		View popView = View.inflate(context, R.layout.popwindow_title_right, null);
		ListView popList = (ListView) popView.findViewById(R.id.list);
		popList.setAdapter(new RightPopwindowAdapter(context, R.layout.item_title_popwindow, items));
		popList.setOnItemClickListener(new GroupDetailMenuItemClickListener(this));
		AbViewUtil.measureView(popView);
		int width = popView.getMeasuredWidth() + DensityUtils.dip2px(context, 40);
		menuPopup = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent));
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.showAsDropDown(titleLayout, titleLayout.getMeasuredWidth() - width - 10, -DensityUtils.dip2px(context, 12));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_group_detail);
		context = this;
		ViewUtils.inject(this);
		calendarGroup = (CalendarGroup) getIntent().getSerializableExtra("groupid");
		if (calendarGroup == null) {
			finish();
			return;
		}
		groupNameView.setText(calendarGroup.getGroupname());
		abRequestParams.put("groupid", calendarGroup.getSysid());

		calendarAdapter = new CalendarAdapter(context, R.layout.item_calendar_list, remarks);
		calendarAdapter.setGroup(true);
		listView.setAdapter(calendarAdapter);
		listView.setOnItemClickListener(new GroupDetailItemClickListener(this));

		calendar.setOnCalendarClickListener(new GroupDetailKCalendarClickListener(this));
		calendar.setOnCalendarDateChangedListener(new GroupDetailKCalendarDateListener(this));
		qCalendar.setOnCalendarClickListener(new GroupDetailQCalendarClickListener(this));
		qCalendar.setOnCalendarDateChangedListener(new GroupDetailCalendarListener(this));
		qCalendar.setOnClickListener(new GroupDetailNoOpClickListener(this));
		scrollView.setScrollViewCallbacks(this);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GroupDetailScrollLayoutListener(this));

		selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		setCalendarTime(selectedDate);
		calendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
		qCalendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
		loadData();
	}

	String formatDate(int year, int month, int day) {
		return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
	}

	/** 标题显示所选日期所在的年月 */
	void setCalendarTime(String date) {
		titleView.setText(Integer.parseInt(date.substring(0, 4)) + "-" + Integer.parseInt(date.substring(5, 7)));
	}

	/** 月视图跟上所选日期 */
	void refreshKCalendar() {
		int year = Integer.parseInt(selectedDate.substring(0, 4));
		int month = Integer.parseInt(selectedDate.substring(5, 7));
		if (calendar.getCalendarYear() != year || calendar.getCalendarMonth() != month) {
			calendar.showCalendar(year, month);
		}
		calendar.removeAllBgColor();
		calendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
	}

	/** 周视图跟上所选日期 */
	void refreshQCalendar() {
		qCalendar.showCalendar(Integer.parseInt(selectedDate.substring(0, 4)), Integer.parseInt(selectedDate.substring(5, 7)),
				Integer.parseInt(selectedDate.substring(8, 10)));
		qCalendar.removeAllBgColor();
		qCalendar.setCalendarDayBgColor(selectedDate, R.drawable.calendar_date_focused);
	}

	/** 加载群组成员在所选日期的日程 */
	void loadData() {
		AbRequestParams params = new AbRequestParams();
		IdentityList identityList = qkyApplication.identityList;
		if (identityList != null && identityList.getIdentity() != null) {
			params.put("listuserid", identityList.getIdentity().getSysid());
		}
		if (identityList != null && identityList.getSocial() != null) {
			params.put("listid", identityList.getSocial().getListid());
		}
		params.put("groupid", calendarGroup.getSysid());
		params.put("date", selectedDate);
		params.put("isfinish", "0");
		params.put("type", "0");
		params.put("pageNum", "1");
		params.put("pageSize", "100");
		qkyApplication.httpConfig.qkyGetGroupAllCalendarList(params, new DayListCallback(context));
	}

	/** 关闭右上菜单 */
	void initialize() {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
			menuPopup = null;
		}
	}

	/** 删除群组的确认 */
	void showDeleteDialog() {
		LinearLayout alertContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView message = (TextView) alertContent.findViewById(R.id.tv_message_detail);
		TextView ok = (TextView) alertContent.findViewById(R.id.tv_submit_ok);
		TextView cancel = (TextView) alertContent.findViewById(R.id.tv_submit_cancel);
		message.setText(R.string.calendar_group_delete_msg);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(alertContent);
		ok.setOnClickListener(new GroupDeleteClickListener(this, dialog));
		cancel.setOnClickListener(new GroupDetailDialogDismissListener(this, dialog));
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		boolean showWeek = calendar.getHeight() > 0 && scrollY > calendar.getHeight() - qCalendar.getHeight();
		qCalendar.setVisibility(showWeek ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			CalendarGroup edited = (CalendarGroup) data.getSerializableExtra("calendargroup");
			if (edited != null) {
				calendarGroup = edited;
			}
			groupNameView.setText(data.getStringExtra("calendargroupname"));
			loadData();
		}
	}

	/** 当天日程的返回 */
	private class DayListCallback extends NetworkErrorListener {
		DayListCallback(Context context) {
			super(context);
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
			remarks.clear();
			JSONArray array = object.getJSONArray("list");
			if (array != null) {
				remarks.addAll(JSON.parseArray(array.toString(), CalendarRemark.class));
			}
			calendarAdapter.notifyDataSetChanged();
			noDataView.setVisibility(remarks.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/** 删除群组的返回：成功后通知群组列表刷新并关闭页面 */
	class DeleteGroupCallback extends NetworkErrorListener {
		private Dialog progressDialog;

		DeleteGroupCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			progressDialog = QkyCommonUtils.createProgressDialog(context, getString(R.string.sending));
			progressDialog.show();
		}

		@Override
		public void onFinish() {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject object = JSON.parseObject(content);
			if (object != null && "1".equals(object.getString("code"))) {
				AbToastUtil.showToast(context, R.string.delete_success);
				sendBroadcast(new Intent("com.nortatec.CALENDAR_GROUP_MESSAGE_LIST"));
				finish();
			} else if (object != null) {
				AbToastUtil.showToast(context, object.getString("msg"));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CalendarGroupDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CalendarGroupDetailActivity");
		MobclickAgent.onResume(this);
	}
}
