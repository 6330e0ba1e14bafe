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
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.office.task.activity.TaskLookAttamentActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 备忘详情：主题、内容、地点、创建时间和图片；右上菜单修改、删除。
 */
public class CalendarRemarkDetailActivity extends BaseActivity {

	Context context;
	QKYApplication application;
	CalendarRemark remark;

	@ViewInject(R.id.title_layout)
	private LinearLayout titleLayout;
	@ViewInject(R.id.tv_theme)
	private TextView themeView;
	@ViewInject(R.id.tv_cheat_content)
	private TextView contentView;
	@ViewInject(R.id.tv_address)
	private TextView addressView;
	@ViewInject(R.id.tv_create_time)
	private TextView createTimeView;
	@ViewInject(R.id.ll_attachment)
	private LinearLayout attachmentLayout;
	@ViewInject(R.id.tv_attachment)
	private TextView attachmentView;

	private PopupWindow menuPopup;

	@OnClick(R.id.title_left_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.title_right)
	private void clickMenu(View v) {
		if (remark == null) {
			return;
		}
		List<String> items = new ArrayList<String>();
		items.add(getString(R.string.calendar_edit));
		items.add(getString(R.string.delete));
		View popView = View.inflate(context, R.layout.popwindow_title_right, null);
		ListView popList = (ListView) popView.findViewById(R.id.list);
		popList.setAdapter(new RightPopwindowAdapter(context, R.layout.item_title_popwindow, items));
		popList.setOnItemClickListener(new CalendarRemarkDetailOptionListener(this));
		AbViewUtil.measureView(popView);
		int width = popView.getMeasuredWidth() + DensityUtils.dip2px(context, 40);
		menuPopup = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent));
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.showAsDropDown(titleLayout, titleLayout.getMeasuredWidth() - width - 10, -DensityUtils.dip2px(context, 12));
	}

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
		setContentView(R.layout.activity_calendar_remark_detail);
		context = this;
		application = qkyApplication;
		ViewUtils.inject(this);
		String remarkId = getIntent().getStringExtra("remarkid");
		if (TextUtils.isEmpty(remarkId)) {
			finish();
			return;
		}
		abRequestParams.put("dutyid", remarkId);
		application.httpConfig.qkyGetCalendarDetail(abRequestParams, new ResponseHandler(context, "detail"));
	}

	/** 关闭右上菜单 */
	protected void initialize() {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
			menuPopup = null;
		}
	}

	/** 删除确认 */
	void showDeleteDialog() {
		LinearLayout alertContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView message = (TextView) alertContent.findViewById(R.id.tv_message_detail);
		TextView ok = (TextView) alertContent.findViewById(R.id.tv_submit_ok);
		TextView cancel = (TextView) alertContent.findViewById(R.id.tv_submit_cancel);
		message.setText(R.string.calendar_remark_delete_msg);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(alertContent);
		ok.setOnClickListener(new CalendarRemarkDeleteClickListener(this, dialog));
		cancel.setOnClickListener(new CalendarRemarkDetailCancelListener(this, dialog));
	}

	private void bindRemark() {
		themeView.setText(remark.getDuty_title());
		contentView.setText(remark.getDutydesc());
		addressView.setText(remark.getAddress());
		if (!TextUtils.isEmpty(remark.getCreatetime())) {
			createTimeView.setText(getString(R.string.calendar_create_time) + NortatecDateUtil.formatDate(context, remark.getCreatetime()));
		}
		int pictures = remark.getPictures() == null ? 0 : remark.getPictures().size();
		attachmentLayout.setVisibility(pictures > 0 ? View.VISIBLE : View.GONE);
		attachmentView.setText(getString(R.string.calendar_pictures_num, pictures));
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

	/** 详情（"detail"）和删除（"delete"）的返回 */
	class ResponseHandler extends NetworkErrorListener {
		private final String action;
		private Dialog progressDialog;

		ResponseHandler(Context context, String action) {
			super(context);
			this.action = action;
		}

		@Override
		public void onStart() {
			progressDialog = QkyCommonUtils.createProgressDialog(context,
					getString("delete".equals(action) ? R.string.sending : R.string.loading));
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
			if (json == null) {
				return;
			}
			if (!"1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, json.getString("msg"));
			} else if ("delete".equals(action)) {
				AbToastUtil.showToast(context, R.string.delete_success);
				sendBroadcast(new Intent("com.nortatec.CALENDAR_REMARK_MESSAGE_LIST"));
				finish();
			} else if (!TextUtils.isEmpty(json.getString("duty"))) {
				remark = JSON.parseObject(json.getString("duty"), CalendarRemark.class);
				bindRemark();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CalendarRemarkDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CalendarRemarkDetailActivity");
		MobclickAgent.onResume(this);
	}
}
