/*
 * Lets the user pick weekly logs inside a time range. onCreate reads the starttime and endtime
 * extras and fills abRequestParams with identity ids, logtype and the range. It then shows a
 * progress dialog and calls qkyLogShortCut. WeekLogListCallback parses the response into allLogs
 * and copies allLogs into weekLogs, the list the adapter displays, and onFinish closes the
 * progress dialog. selectedLogs is package-visible for the item click listener, and the OK button
 * returns it as the selectweeklog extra.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import com.nortatec.app.model.log.WeekLog;
import com.nortatec.app.modules.office.log.adapter.WeekLogAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectWeekLogActivity extends BaseActivity {

	private Context context;
	
	/**ListView显示*/
	@ViewInject(R.id.list)
	private ListView listView;
	/**当前页面数据源-周志信息*/
	private List<WeekLog> weekLogs;
	/**周志信息完整信息*/
	private List<WeekLog> allLogs;
	/**分页周志信息*/
	private List<WeekLog> pageLogs;
	/**选中的周志*/
	ArrayList<WeekLog> selectedLogs;
	/**周志列表适配器*/
	WeekLogAdapter logAdapter;
	/**加载等待框**/
	private Dialog progressDialog;
	/**开始时间*/
	private String startTime;
	/**结束时间**/
	private String endTime;
	/**
	 * 初始化
	 */
	private void initialize(){
		// weekLogs must exist before onCreate builds the adapter, because the adapter is given
		// this list instance and later notified when it changes.
		weekLogs = new ArrayList<WeekLog>();
		allLogs = new ArrayList<WeekLog>();
		selectedLogs = new ArrayList<WeekLog>();
	}
	/**
	 * 设置请求参数
	 * */
	private void initRequestParams(){
		
		// The identity list is loaded from the database only when the application holds none. ids
		// and listid are then added only if the matching part exists.
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}

		if(qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null){
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if(qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null){
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		//日志类型: 1 日志, 2 周志
		abRequestParams.put("logtype", "2");

		// start and end are passed exactly as read from the intent and are null when those extras
		// were missing.
		abRequestParams.put("start", startTime);
		abRequestParams.put("end", endTime);
	}

	/**
	 * 选择完成
	 * @param view
	 */
	@OnClick(R.id.ok)
	public void clickOk(View view){
		Intent data = new Intent();
		// An ArrayList is Serializable, so it can be put as an extra; the WeekLog elements must be
		// serializable as well.
		data.putExtra("selectweeklog", selectedLogs);
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * 返回
	 * @param view
	 */
	@OnClick(R.id.log_back)
	public void clickback(View view){
		finish();
	}

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_weeklog);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		if(intent != null){
			startTime = intent.getStringExtra("starttime");
			endTime = intent.getStringExtra("endtime");
		}
		// initRequestParams running before initialize is fine, since it touches only
		// abRequestParams and the identity list, not the lists initialize creates.
		initRequestParams();
		initialize();
		logAdapter = new WeekLogAdapter(context, R.layout.item_select_weeklog, weekLogs);
		listView.setAdapter(logAdapter);
		listView.setOnItemClickListener(new WeekLogItemClickListener(this));
		
		// The progress dialog is created once, or re-shown if it exists but is hidden. The
		// callback's onFinish dismisses it.
		if (progressDialog == null) {
			progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
			progressDialog.show();
		}else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		qkyApplication.httpConfig.qkyLogShortCut(abRequestParams, new WeekLogListCallback(context));
	}

	/**
	 * activity的监听
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectWeekLogActivity");
		MobclickAgent.onPause(SelectWeekLogActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectWeekLogActivity");
		MobclickAgent.onResume(SelectWeekLogActivity.this);
	}
	
	/**
	 * 获取周志回复
	 * @param context
	 */
	private class WeekLogListCallback extends NetworkErrorListener{

		public WeekLogListCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			// pageLogs holds only the latest page. It is cleared here and again once its items
			// have moved into allLogs.
			if (pageLogs != null) {
				pageLogs.clear();
			}
			AbLogUtil.i(SelectWeekLogActivity.this.context, "mAbRequestParams = "
					+ abRequestParams.getParamString());
			JSONObject parseObject = JSON.parseObject(content);
			if (parseObject != null) {
				// Code "0" shows the server's msg as a toast and code "1" means success. Any other
				// or missing code leaves the list untouched.
				if ("0".equals(parseObject.getString("code"))) {
					AbToastUtil.showToast(SelectWeekLogActivity.this.context, parseObject.getString("msg"));
					} else if ("1".equals(parseObject.getString("code"))) {
					// 获取成功
					AbLogUtil.i(SelectWeekLogActivity.this.context, "获取列表成功");
					JSONObject json = JSON.parseObject(content);
					JSONArray jsonArray = json.getJSONArray("logs");
					if (jsonArray != null) {
						// When the response has no logs array, pageLogs keeps its previous value,
						// which is null or empty.
						pageLogs = JSON.parseArray(jsonArray.toString(), WeekLog.class);
					}

					if (pageLogs != null) {
						if (pageLogs.size() == 0) {
						}
						if (pageLogs.size() > 0) {
							// allLogs is never cleared, so each response appends to it; for
							// example, 3 logs and then 2 logs give 5.
							allLogs.addAll(pageLogs);
							pageLogs.clear();
						}
					}
						// weekLogs is refilled in place rather than reassigned because the adapter
						// holds this same list instance.
						weekLogs.clear();
						weekLogs.addAll(allLogs);	
						logAdapter.notifyDataSetChanged();
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Delegates to NetworkErrorListener first, then logs the failure with its status code.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(SelectWeekLogActivity.this.context, "获取失败");
			AbLogUtil.i(SelectWeekLogActivity.this.context, "statusCode" + statusCode);
		}
		
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss, such as when the activity's window is already gone, is
			// printed instead of propagating out of the callback.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
