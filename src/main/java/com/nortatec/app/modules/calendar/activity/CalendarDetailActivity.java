package com.nortatec.app.modules.calendar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.office.task.activity.TaskLookAttamentActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程详情：主题、时间、提醒、重复、地点、客户、备注和图片；右上菜单查看客户、修改、删除。
 * 群组日程里只有负责人本人能修改和删除。
 */
public class CalendarDetailActivity extends BaseActivity {

	Context context;
	CalendarRemark remark;
	/** 日程ID */
	private String calendarId;

	@ViewInject(R.id.title_layout)
	private LinearLayout titleLayout;
	@ViewInject(R.id.title_right)
	private ImageView menuButton;
	@ViewInject(R.id.tv_theme)
	private TextView themeView;
	@ViewInject(R.id.tv_starttime)
	private TextView startTimeView;
	@ViewInject(R.id.tv_endtime)
	private TextView endTimeView;
	@ViewInject(R.id.tv_time_remind)
	private TextView remindView;
	@ViewInject(R.id.tv_renotice_setting)
	private TextView repeatView;
	@ViewInject(R.id.tv_area)
	private TextView areaView;
	@ViewInject(R.id.tv_customer)
	private TextView customerView;
	@ViewInject(R.id.tv_create_remark)
	private TextView descView;
	@ViewInject(R.id.ll_attachment)
	private LinearLayout attachmentLayout;
	@ViewInject(R.id.tv_attachment)
	private TextView attachmentView;

	private PopupWindow menuPopup;
	private final List<String> menuItems = new ArrayList<String>();

	@OnClick(R.id.title_left_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.title_right)
	private void clickMenu(View v) {
		if (remark == null) {
			return;
		}
		menuItems.clear();
		if (!"0".equals(remark.getCustomerid())) {
			menuItems.add(getString(R.string.calendar_look_customer));
		}
		menuItems.add(getString(R.string.calendar_edit));
		menuItems.add(getString(R.string.delete));
		View popView = View.inflate(context, R.layout.popwindow_title_right, null);
		ListView popList = (ListView) popView.findViewById(R.id.list);
		popList.setAdapter(new RightPopwindowAdapter(context, R.layout.item_title_popwindow, menuItems));
		popList.setOnItemClickListener(new CalendarDetailItemClickListener(this));
		AbViewUtil.measureView(popView);
		int width = popView.getMeasuredWidth() + DensityUtils.dip2px(context, 40);
		menuPopup = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent));
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.showAsDropDown(titleLayout, titleLayout.getMeasuredWidth() - width - 10, -DensityUtils.dip2px(context, 12));
	}

	/** 查看图片 */
	@OnClick(R.id.ll_attachment)
	private void clickAttachment(View v) {
		if (remark != null && remark.getPictures() != null && remark.getPictures().size() > 0) {
			Intent intent = new Intent(context, TaskLookAttamentActivity.class);
			intent.putExtra("attachment", new ArrayList<CrmAttachment>(remark.getPictures()));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_detail);
		context = this;
		ViewUtils.inject(this);
		Intent intent = getIntent();
		calendarId = intent.getStringExtra("calendar");
		boolean group = intent.getBooleanExtra("group", false);
		String responserId = intent.getStringExtra("responserid");
		// 群组里别人的日程只能看
		if (group && qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null
				&& !qkyApplication.identityList.getIdentity().getSysid().equals(responserId)) {
			menuButton.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(calendarId)) {
			finish();
			return;
		}
		abRequestParams.put("dutyid", calendarId);
		qkyApplication.httpConfig.qkyGetCalendarDetail(abRequestParams, new DetailCallback(context));
	}

	/** 关闭右上菜单 */
	protected void initialize() {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
			menuPopup = null;
		}
	}

	/** 删除确认 */
	void showDeleteConfirmDialog() {
		LinearLayout alertContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView message = (TextView) alertContent.findViewById(R.id.tv_message_detail);
		TextView ok = (TextView) alertContent.findViewById(R.id.tv_submit_ok);
		TextView cancel = (TextView) alertContent.findViewById(R.id.tv_submit_cancel);
		message.setText(R.string.calendar_delete_msg);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(alertContent);
		ok.setOnClickListener(new CalendarDetailDeleteListener(this, dialog));
		cancel.setOnClickListener(new CalendarDetailCancelListener(this, dialog));
	}

	private void bindRemark() {
		themeView.setText(remark.getDuty_title());
		if ("1".equals(remark.getWholeday())) {
			startTimeView.setText(date(remark.getStarttime()));
			endTimeView.setText(date(remark.getEndtime()));
		} else {
			startTimeView.setText(remark.getStarttime());
			endTimeView.setText(remark.getEndtime());
		}
		remindView.setText(pick(R.array.notice_time, remark.getAlerttype(), remark.getAlerttypedesc()));
		repeatView.setText(pick(R.array.repetition, remark.getRepeat(), remark.getRepeatdesc()));
		areaView.setText(remark.getAddress());
		customerView.setText(remark.getCustomername());
		descView.setText(remark.getDutydesc());
		int pictures = remark.getPictures() == null ? 0 : remark.getPictures().size();
		attachmentLayout.setVisibility(pictures > 0 ? View.VISIBLE : View.GONE);
		attachmentView.setText(getString(R.string.calendar_pictures_num, pictures));
	}

	private static String date(String time) {
		return time != null && time.length() > 10 ? time.substring(0, 10) : time;
	}

	/** 提醒、重复：有描述用描述，否则按序号取选项 */
	private String pick(int arrayId, String index, String desc) {
		if (!TextUtils.isEmpty(desc)) {
			return desc;
		}
		String[] items = getResources().getStringArray(arrayId);
		try {
			int i = Integer.parseInt(index);
			if (i >= 0 && i < items.length) {
				return items[i];
			}
		} catch (Exception e) {
		}
		return getString(R.string.calendar_none);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			CalendarRemark edited = (CalendarRemark) data.getExtras().get("remark");
			if (edited != null) {
				remark = edited;
				bindRemark();
			}
		}
	}

	/** 详情的返回 */
	private class DetailCallback extends NetworkErrorListener {
		private Dialog progressDialog;

		DetailCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			progressDialog = QkyCommonUtils.createProgressDialog(context, getString(R.string.loading));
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
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code")) && !TextUtils.isEmpty(json.getString("duty"))) {
				remark = JSON.parseObject(json.getString("duty"), CalendarRemark.class);
				bindRemark();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}

	/** 删除的返回：成功后通知列表刷新并关闭页面 */
	class DeleteCallback extends NetworkErrorListener {
		private final String action;
		private Dialog progressDialog;

		DeleteCallback(Context context, String action) {
			super(context);
			this.action = action;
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
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				if ("delete".equals(action)) {
					AbToastUtil.showToast(context, R.string.delete_success);
					sendBroadcast(new Intent("com.nortatec.CALENDAR_MESSAGE_LIST"));
					finish();
				}
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CalendarDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CalendarDetailActivity");
		MobclickAgent.onResume(this);
	}
}
