/*
 * Lists log dates of one kind, fetched from the server in a single request made in onCreate. The
 * "logtype" extra picks the kind: daily, weekly or monthly. onCreate reads the extras, builds the
 * request parameters, hands logDates to the adapter, shows a progress dialog and sends the
 * request. LogDateResponseHandler parses the "logs" array into LogDate objects, appends them to
 * allLogDates and copies that list into logDates before refreshing the adapter. The screen closes
 * itself whenever a result with RESULT_OK comes back to it.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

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
import com.nortatec.app.model.log.LogDate;
import com.nortatec.app.modules.office.log.adapter.LogDateAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志日期选择界面
 * 
 **/
public class LogDateSelectActivity extends BaseActivity{
	private AbTitleBar titleBar;
	Context context;
	// 条目数据
	private List<LogDate> logDates;
	// 所有日期
	private List<LogDate> allLogDates;
	/**
	 * Holds only the batch parsed from the latest response; it is cleared once merged into
	 * allLogDates.
	 */
	private List<LogDate> newLogDates;
	// 自定义Adapter
	LogDateAdapter adapter;

	// 提示框
	private Dialog progressDialog;
	//日志类别，1:日报，2：周报，3：月报
	private String logType = "1";

	@ViewInject(R.id.list)
	private ListView listView;

	/**
	 * Taken from the "type" extra, with 0 when the extra is absent.
	 */
	int type = 0;
	/**
	 * 初始化数据
	 */
	private void initialize() {
		// 初始化
		logDates = new ArrayList<LogDate>();
		// logDates is the same list object later handed to the adapter, so updates must change its
		// contents rather than replace it.
		allLogDates = new ArrayList<LogDate>();
	}

	/**
	 * 初始化请求参数
	 */
	private void initParams() {
		// Both keys are optional: "ids" needs the identity part and "listid" needs the social
		// part. logtype is always put.
		if (qkyApplication.identityList == null) {// 用户信息为空,直接调用数据库获取
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if ((qkyApplication.identityList != null)
				&& (qkyApplication.identityList.getIdentity() != null)) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity()
					.getSysid());
		}
		if ((qkyApplication.identityList != null) && (qkyApplication.identityList.getSocial() != null)) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial()
					.getListid());
		}
		// This must run after logType is read from the intent; otherwise the default "1" would be
		// sent.
		abRequestParams.put("logtype", logType);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.select_date);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);

		ImageView addImageView = new ImageView(context);
		addImageView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(addImageView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK result closes this screen too, whatever the request code, so the user goes
		// back past it.
		if (resultCode == RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_select_logdate);
		ViewUtils.inject(this);
		context = this;
		initTitleBar();
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null when the extra is missing, and the check below turns
			// that into "1".
			logType = intent.getStringExtra("logtype");
			type = intent.getIntExtra("type", 0);
		}
		if (logType == null) {
			logType = "1";
		}
		initParams();
		// initialize must create the lists before the adapter below receives logDates.
		initialize();

		// 创建adapter
		adapter = new LogDateAdapter(context, R.layout.item_selelct_logdate,
				logDates);
		listView.setAdapter(adapter);
		// 条目点击监听
		listView.setOnItemClickListener(new LogDateItemClickListener(this));

		// The dialog is shown here, not in the handler's onStart, which is empty. onFinish
		// dismisses it.
		if (progressDialog == null) {
			progressDialog = QkyCommonUtils.createProgressDialog(context,
					R.string.loading);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		qkyApplication.httpConfig.qkyGetBlankLogListTypeList(abRequestParams,
				new LogDateResponseHandler(context));
	}
	
	/**
	 * 封装网络请求结果
	 * 
	 */
	private class LogDateResponseHandler extends NetworkErrorListener {

		public LogDateResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int arg0, String arg1, Throwable arg2) {
			super.onFailure(arg0, arg1, arg2);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + arg0);
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is caught and ignored, so onFinish never throws.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String data) {
			try {
				// Clears any batch left over from an earlier response before parsing.
				if (newLogDates != null) {
					newLogDates.clear();
				}
				AbLogUtil.i(context, "mAbRequestParams = "+ abRequestParams.getParamString());
				JSONObject json = JSON.parseObject(data);
				if (null != json) {
					// Code "0" shows the server's msg, code "1" updates the list, and any other
					// code changes nothing.
					if ("0".equals(json.getString("code"))) {
						AbToastUtil.showToast(context, json.getString("msg"));
					} else if ("1".equals(json.getString("code"))) {
						AbLogUtil.i(context, "获取列表成功");
						JSONArray blankDateJsonArray = JSON.parseObject(data).getJSONArray("logs");
						if (blankDateJsonArray != null) {
							newLogDates = JSON.parseArray(blankDateJsonArray.toString(), LogDate.class);
						}
						// 有新数据
						if (newLogDates != null) {
							if (newLogDates.size() == 0) {
							}
							if (newLogDates.size() > 0) {
								// Appending means a later successful response would add its dates
								// after earlier ones instead of replacing them.
								allLogDates.addAll(newLogDates);
								newLogDates.clear();
							}
						}

						// Clearing and refilling keeps the adapter's list object the same, so
						// notifyDataSetChanged shows the new rows.
						logDates.clear();
						logDates.addAll(allLogDates);
						adapter.notifyDataSetChanged();
						
						// The empty-list message depends on logType: "1" is daily, "2" weekly and
						// "3" monthly. Any other value shows no message.
						if(logDates.size() == 0){
							if("1".equals(logType)){
								Toast.makeText(context, R.string.no_daily_send,
										Toast.LENGTH_SHORT).show();
							}else if("2".equals(logType)){
								Toast.makeText(context, R.string.no_weekly_send,
										Toast.LENGTH_SHORT).show();
							}else if("3".equals(logType)){
								Toast.makeText(context, R.string.no_monthly_send,
										Toast.LENGTH_SHORT).show();
							}	
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause are reported here to pair with the page start and resume in onResume.
		// Each time the screen is in front then counts as one span for the analytics.
		MobclickAgent.onPageEnd("LogDateSelectActivity"); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LogDateSelectActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
}
