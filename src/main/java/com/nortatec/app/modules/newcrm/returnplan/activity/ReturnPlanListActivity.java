/*
 * Shows the return plans of one agreement passed in the launching intent, loading them in one
 * request and reloading when a matching broadcast arrives. onCreate reads the agreement and
 * permission, fills the shared request params through initialize(), builds the adapter, then calls
 * refreshList(); RefreshResponseHandler parses the JSON reply into planList and copies it into
 * adapterData for display. Row taps go to ReturnPlanListItemClickListener, which reads adapter,
 * agreement and isAuthorized from here. The title-right button opens the create screen, and
 * MessageReceiver re-runs refreshList() on the edit broadcast.
 */
package com.nortatec.app.modules.newcrm.returnplan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.returnplan.adapter.ReturnPlanAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款计划列表
 * 
 */
public class ReturnPlanListActivity extends BaseActivity {

	@ViewInject(R.id.plan_list)
	private NoScrollListView planListView;// 计划列表

	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;// 无数据

	@ViewInject(R.id.tv_agreement_name)
	private TextView agreementNameView;// 合同名称

	@ViewInject(R.id.ll_title_right)
	private LinearLayout titleRightLayout;// 右侧添加按钮
	// 页码
	private int pageNum = 1;

	/**
	 * planList accumulates parsed plans; adapterData is rebuilt from it after each success, and
	 * only adapterData backs the adapter.
	 */
	public List<CalendarRemark> planList;
	ReturnPlanAdapter adapter;// 计划适配器
	private ArrayList<CalendarRemark> adapterData;// 适配器数据
	private List<CalendarRemark> responsePlans;// 服务器返回的日程列表

	private Resources resources;
	Context context;//本类实例
	
	private MessageReceiver messageReceiver;
	CrmAgreement agreement;//合同实例
	/**
	 * Defaults to true when the intent lacks isauth; false hides the add button and is passed on
	 * to the detail screen.
	 */
	boolean isAuthorized = true;//是否有操作权限

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_plan_list);
		ViewUtils.inject(this);
		this.context = this;
		
		resources = getResources();
		
		// Registered before the agreement check, so onDestroy still finds and unregisters it if
		// the activity finishes early.
		registerMessageReceiver();
		
		// 权限控制
		Intent tIntent = getIntent();
		if (tIntent != null) {
			isAuthorized = tIntent.getBooleanExtra("isauth", true);
			if (tIntent.getExtras() != null) {
				agreement = (CrmAgreement) tIntent.getExtras().get("agreement");
			}
		}
		
		// Without an agreement the query cannot be built, so the screen closes; returning skips
		// view setup and the request.
		if (agreement == null) {
			finish();
			return;
		}
		
		if (!isAuthorized) {
			titleRightLayout.setVisibility(View.INVISIBLE);
		}
		
		// Must run before refreshList() because it fills the params the request sends, including
		// agreementid.
		initialize();
		
		if (!TextUtils.isEmpty(agreement.getTheme())) {
			agreementNameView.setText(agreement.getTheme());
		}
		
		// planList must exist before refreshList(), which clears it.
		planList = new ArrayList<CalendarRemark>();
		adapterData = new ArrayList<CalendarRemark>();
		adapter = new ReturnPlanAdapter(context, R.layout.item_return_plan_list, adapterData);
		planListView.setAdapter(adapter);
		planListView.setOnItemClickListener(new ReturnPlanListItemClickListener(this));
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReturnPlanListActivity"); // 页面统计结束
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ReturnPlanListActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 初始化参数设置
	 */
	private void initialize() {
		// Loads the identity list from the local database on first use and caches it on the
		// application object.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			if (qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
			if (qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
		}
		
		// Fixed filters: isfinish 0, this agreement's sysid, sorted by createtime with desc 1, and
		// a page size of 10000 so a single page is requested.
		abRequestParams.put("isfinish", "0");
		abRequestParams.put("agreementid", agreement.getSysid());
		abRequestParams.put("pageSize", "10000");
		abRequestParams.put("sort", "createtime");
		abRequestParams.put("desc", "1");
	}
	
	/**
	 * 无数据提示点击事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_no_data)
	private void clickNoDate(View view) {
		// Hides the text while reloading; the handler shows it again if still empty. Taps reach
		// here only while it is enabled, which the failure path sets and the empty-success path
		// clears.
		noDataView.setVisibility(View.GONE);
		refreshList();
	}
	
	/**
	 * 返回事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_title_back)
	private void clickTitleBack(View view) {
		finish();
	}
	
	/**
	 * 添加事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_title_right)
	private void clickTitleRight(View view) {
		Intent planIntent = new Intent(context, ReturnPlanCreateActivity.class);
		// Customer name is added only when the agreement carries a customer.
		planIntent.putExtra("isFromCreate", false);
		if (agreement.getCustomer() != null) {
			planIntent.putExtra("customername", agreement.getCustomer().getCustomername());
		}
		planIntent.putExtra("agreement", agreement);
		// onActivityResult below handles no request code, so this result alone does not reload the
		// list.
		startActivityForResult(planIntent, 0);
	}
	
	/**
	 * 刷新当前计划列表
	 * 
	 */
	public void refreshList() {
		// Every refresh restarts from page 1 and drops accumulated plans before sending the
		// request.
		pageNum = 1;
		planList.clear();
		abRequestParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetBackMoneyPlanList(abRequestParams, new RefreshResponseHandler(context));
	}
	
	/**
	 * 获取日程列表请求监听
	 * 
	 */
	private class RefreshResponseHandler extends NetworkErrorListener {

		/**
		 * Created on the first onStart and reused by this handler instance; each refreshList()
		 * makes a new handler and so a new dialog.
		 */
		private Dialog dialog;

		public RefreshResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// If rows are already shown the no-data text stays hidden; otherwise it shows a retry
			// message and is enabled so a tap calls refreshList().
			if (adapterData.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				noDataView.setEnabled(true);
				noDataView.setText(resources.getString(R.string.list_no_data));
			}

			// After a failed page 1, pageNum becomes 0 until onFinish resets it to 1.
			pageNum--;
			AbLogUtil.i(context, "获取记录列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			if (pageNum <= 0) {
				pageNum = 1;				
			}
		
			try {
				// Exceptions while dismissing are swallowed so onFinish always completes.
				if(dialog != null){
					dialog.dismiss();
				}
			} catch (Exception e) {
				// 忽略关闭对话框时的异常
			}
		}

		@Override
		public void onStart() {
			if(dialog == null){
				dialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.loading));
				dialog.show();
			}else{
				if(!dialog.isShowing()){
					dialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			// Clearing first means a reply with no list leaves an empty list, which then triggers
			// the pageNum decrement below.
			if (responsePlans != null)
				responsePlans.clear();
			JSONObject jo = JSON.parseObject(content);
			if (jo != null) {
				String code = jo.getString("code");
				// Code 0 shows the server's msg and leaves the list untouched, code 1 replaces it,
				// and any other code is ignored.
				if ("0".equals(code)) {// 服务器返回失败
					AbToastUtil.showToast(context, jo.getString("msg"));
					pageNum--;
				} else if ("1".equals(code)) {// 服务器返回成功
					JSONArray array = jo.getJSONArray("list");
					if (array != null) {
						responsePlans = JSON.parseArray(array.toString(), CalendarRemark.class);
					}

					if (pageNum == 1) {
						planList.clear();
					}
					
					// An empty or missing page undoes the counter, e.g. an empty page 1 leaves
					// pageNum 0 until onFinish sets it to 1.
					if (responsePlans != null) {
						if (responsePlans.size() > 0) {
							planList.addAll(responsePlans);
						} else
							pageNum--;
					} else
						pageNum--;
					
					adapterData.clear();
					adapterData.addAll(planList);
					adapter.notifyDataSetChanged();
					
					if (adapterData.size() > 0) {
						noDataView.setVisibility(View.GONE);
					} else {
						// An empty successful result shows a no-plans message but disables it, so
						// tapping does not retry, unlike the failure path.
						noDataView.setVisibility(View.VISIBLE);
						noDataView.setEnabled(false);
						noDataView.setText(resources.getString(R.string.msg_no_returnplan));
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			default:
				break;
		}
	}
	
	/**
	 * 注册广播接收
	 * 
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 affects only ordered broadcasts; the filter accepts only the
		// ReturnPlanList_EDIT_PLAN action.
		filter.setPriority(0x3E8); // 设置优先级
		filter.addAction("com.nortatec.ReturnPlanList_EDIT_PLAN");
		registerReceiver(messageReceiver, filter);
	}

	/**
	 * 广播接收类
	 * 
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast triggers a full reload from page 1 rather than updating one
			// row.
			if ("com.nortatec.ReturnPlanList_EDIT_PLAN".equals(intent.getAction())) {
				refreshList();
			}
		}
	}
}
