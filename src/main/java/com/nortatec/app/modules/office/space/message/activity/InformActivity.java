/*
 * Shows a paged list of notification messages with pull-to-refresh and load-more, opens a detail
 * screen for a tapped message by its notetype, and offers a dialog to delete one or all messages.
 * One shared AbRequestParams object carries ids, listid and type (set once in initParams), pageNum
 * (rewritten before each list request) and noticeid (set on each tap). Every list response arrives
 * in InformListListener, which merges pages into allInformations and copies them into displayList,
 * the list the adapter was built on. pageNum moves up before a load-more request and moves back
 * down when a request fails or brings no rows.
 */
package com.nortatec.app.modules.office.space.message.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.messages.Information;
import com.nortatec.app.modules.calendar.activity.CalendarDetailActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;
import com.nortatec.app.modules.newcrm.contact.activity.CrmNewContactDetailActivity;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanDetailActivity;
import com.nortatec.app.modules.office.apply.activity.ApplyApprovalDetailActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;
import com.nortatec.app.modules.office.meeting.activity.MeetingDetailActivity;
import com.nortatec.app.modules.office.notice.adapter.InformationAdapter;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：信息列表
 */
public class InformActivity extends BaseActivity implements AdapterView.OnItemClickListener,
AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	@ViewInject(R.id.list)
	private ListView listView;
	/**
	 * Set to this activity in onCreate before any method that inflates views or builds requests
	 * uses it.
	 */
	Context context;
	/**
	 * Created in onCreate and reused for all requests, so keys set once stay in every later
	 * request.
	 */
	AbRequestParams params;
	
	/** 加载的页码 */
	private int pageNum = 1;//用于上拉加载
	
	/** 信息 **/
	private List<Information> informations;
	
	/** 用来展示的 **/
	private List<Information> displayList;
	/**全部的信息列表对象**/
	private List<Information> allInformations;
	
	/**适配器**/
	InformationAdapter adapter;
	
	/**刷新用控件**/
	private AbPullToRefreshView refreshView = null;
	
 
	/**
	 * 类描述：初始化对象
	 */
	private void initialize() {

		// 初始化对象
		displayList = new ArrayList<Information>();
		// Must run before the adapter is created in onCreate, since the adapter is handed
		// displayList.
		allInformations = new ArrayList<Information>();
	}


	/**
	 * 
	 * @Description: 显示删除信息提示框
	 */
	final void showDeleteDialog(int deleteType) {
		
		LinearLayout mKeepPasswordLayout = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView mTextMessage = (TextView) mKeepPasswordLayout
				.findViewById(R.id.tv_message_detail);
		TextView mBtnOK = (TextView) mKeepPasswordLayout
				.findViewById(R.id.tv_submit_ok);
		TextView mBtnCancel = (TextView) mKeepPasswordLayout
				.findViewById(R.id.tv_submit_cancel);

		// deleteType 0 shows the delete-all text and 1 the delete-one text; any other value leaves
		// the layout's own text in place.
		switch (deleteType) {
		case 0:
			mTextMessage.setText(R.string.delete_all_msg);
			break;
		case 1:
			mTextMessage.setText(R.string.delete_one_msg);
			break;
		default:
			break;
		}
		
		// The window content is set after show(), and the buttons are wired after that to views
		// already in the inflated layout.
		final Dialog mDialog = new Dialog(context, R.style.MyDialogStyle);
		mDialog.show();
		mDialog.getWindow().setContentView(mKeepPasswordLayout);

		// The OK listener gets the same deleteType that chose the message, plus the dialog so it
		// can close it.
		mBtnOK.setOnClickListener(new InformDeleteClickListener(this,deleteType,mDialog));
		mBtnCancel.setOnClickListener(new InformCancelClickListener(this,mDialog));
	}

	
	
	// 第一页数据
	private void loadFirstPage() {

		// Resetting to 1 also tells onSuccess to clear allInformations when this page arrives.
		pageNum = 1;
		
		params.put("pageNum", pageNum + "");
		
		// allInformations is not emptied here: onSuccess clears it when page 1 arrives, so the
		// loaded entries stay until then.
		
		qkyApplication.httpConfig.qkyGetInformation(params, new InformListListener(context));
	}



	/**
	 * 类描述：初始化参数（初始化ids和listid等标记参数）
	 */
	private void initParams() {

		// Reads the identity from the local database only when the application does not already
		// hold one.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		
		if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getIdentity() != null) {
			params.put("ids", qkyApplication.identityList.getIdentity()
					.getSysid());

		}
		if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getSocial() != null) {

			params.put("listid", qkyApplication.identityList.getSocial()
					.getListid());
		}

		// Fixed request type for every request sent with these params.
		params.put("type", "1");
		
		// 日志
		Log.d("mCustomParams", params.getParamString() + "11");

	}

	

	@OnClick(R.id.tv_back_text)
	private void clickBack(View view) {
		finish();
	}
	
	@OnClick(R.id.tv_commont_text)
	private void clickTitleRight(View view) {

		// Type 0 is the delete-all variant of the dialog.
		showDeleteDialog(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);
		context = this;
		ViewUtils.inject(this);
		
		params = new AbRequestParams();
		
		// params must exist before this, and it fills the keys every list request depends on.
		initParams();
		// 初始化
		initialize();
		
		// Looked up by hand because it is not an injected field.
		refreshView=(AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		//设置监听
		refreshView.setOnHeaderRefreshListener(this);
		//设置监听
		refreshView.setOnFooterLoadListener(this);	
		//设置进度条样式
		refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		
		// 设置适配器
		adapter = new InformationAdapter(context, R.layout.item_notification_list, displayList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		
		listView.setOnItemLongClickListener(new InformLongClickListener(this));
		
		// Puts the view into its header-refresh state, the same call a successful delete uses to
		// reload the list.
		refreshView.headerRefreshing();
		
	}
	
	@Override
	protected void onDestroy() {
		
		
		super.onDestroy();
	}
	
	
	
	/**
	 * 
	 *@Description:加载更多
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		
		//页码递增
		pageNum++;
		// Example: with pages 1 to 3 loaded, this sends pageNum "4"; if page 4 comes back empty,
		// onSuccess drops pageNum back to 3.
		params.put("pageNum", pageNum + "");
		//请求
		qkyApplication.httpConfig.qkyGetInformation(params, new InformListListener(context));
	}


	/**
	 * 
	 *@Description:刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		
		loadFirstPage();
	}
	
	/**
	 * 
	 *@Description:条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		
			// Reads from the adapter, whose rows are the entries of displayList.
			final Information information = adapter.getItem(position);
			//设置已读的相关信息
			params.put("noticeid", information.getNoticeid());
			//请求
			qkyApplication.httpConfig.qkySetNoticeRead(params, new ReadStatusListener());
			
			//条目类型
			String notetype=information.getNotetype();
			
		//判断信息条目的类型
			if ("18".equals(notetype)) {
				
				// Each notetype branch opens its own detail screen under its own extra key, all
				// filled from the message's typeid except 2301 and 2302.
				Intent intent=new Intent(context, ApplyApprovalDetailActivity.class);
				intent.putExtra("applyid", information.getTypeid());
				startActivity(intent);
			}else if ("21".equals(notetype)) {
				
				Intent intent = new Intent(context, TaskDetailActivity.class);
				intent.putExtra("typeid", information.getTypeid());
				startActivity(intent);
			}
			//日志类型
			else if ("24".equals(notetype)) {
				
				AbLogUtil.i(context, "日志类型");
				Intent intent=new Intent(context, LogDetailActivity.class);
				intent.putExtra("logid", information.getTypeid());
				startActivity(intent);
			}
			//客户的消息
			else if ("2301".equals(notetype)) {
				
				// Customer messages (2301 and 2302) open the main frame screen with no id; 2302
				// also asks for the shared-customer view.
				Intent intent=new Intent(context, MainFrameActivity.class);
				intent.putExtra("information", "customer");
				startActivity(intent);
			}
			else if ("2302".equals(notetype)) {
				
				Intent intent=new Intent(context, MainFrameActivity.class);
				intent.putExtra("information", "customer");
				intent.putExtra("isShareCustomer", true);
				startActivity(intent);
			}
			//客户合同的消息
			else if ("2303".equals(notetype)) {
				
				// Types 2303, 2305 and 2311 all open the same agreement detail screen.
				Intent intent=new Intent(context, CrmAgreementDetailActivity.class);
				intent.putExtra("agreementid", information.getTypeid());
				startActivity(intent);
			}
			else if ("2305".equals(notetype)) {

				Intent intent=new Intent(context, CrmAgreementDetailActivity.class);
				intent.putExtra("agreementid", information.getTypeid());
				startActivity(intent);				
			}
			else if ("2311".equals(notetype)) {
		
				Intent intent=new Intent(context, CrmAgreementDetailActivity.class);
				intent.putExtra("agreementid", information.getTypeid());
				startActivity(intent);				
			}
			//日历的消息提醒
			else if ("22".equals(notetype)) {
		
				Intent intent = new Intent(context, CalendarDetailActivity.class);
				intent.putExtra("calendar", information.getTypeid());
				startActivity(intent);				
			}
			
			else if ("2304".equals(notetype)) {
				
				Intent intent = new Intent(context, ReturnPlanDetailActivity.class);
				intent.putExtra("returnplanid", information.getTypeid());
				intent.putExtra("isFromCalendarList", true);
				startActivity(intent);				
			}
			//联系人的消息提醒
			else if ("27".equals(notetype)) {
				
				Intent intent = new Intent(context, CrmNewContactDetailActivity.class);
				intent.putExtra("contactid", information.getTypeid());
				startActivity(intent);				
			}
			//会议的信息推送
			else if ("17".equals(notetype)) {
				
				Intent intent = new Intent(context, MeetingDetailActivity.class);
				intent.putExtra("meetingid", information.getTypeid());
				startActivity(intent);				
			}

			else {
				
				// Unknown types only log, but the read request has already been sent and the entry
				// is still marked read below.
				AbLogUtil.i(context, "notetype = "+notetype);
				AbLogUtil.i(context, "未知类型");
			}
			//将条目设置为已读
			information.setIsread("1");
		
	}
		
	
	/**
	 * Reports the outcome of a delete request; shows a progress dialog while it runs and reloads
	 * the list on success.
	 */
	class DeleteResponseListener extends NetworkErrorListener {
		private Dialog progressDialog;

		public DeleteResponseListener(Context context) {
			super(context);
		}

		/**
		 * 请求失败后会回调
		 */
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
		}

		/**
		 * 请求网络完成后会回调
		 */
		@Override
		public void onFinish() {
			super.onFinish();

			try {

				// The dialog is created only in onStart, so it can still be null here if onStart
				// returned early.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 请求网络开始前会回调
		 */
		@Override
		public void onStart() {

			super.onStart();
			
			// Skips the dialog when the inherited destroyed flag is set.
			if (destroyed) {
				return;
			}
			
			// The dialog is built once and reused, so a second request through this listener only
			// shows it again.
			if (progressDialog == null) {

				progressDialog = QkyCommonUtils.createProgressDialog(InformActivity.this.context,
						getResources().getString(R.string.deleting));
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}

		}

		/**
		 * 请求网络成功后会回调
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			
			super.onSuccess(statusCode, content);
			
			 
			JSONObject jsonObject = JSON.parseObject(content);

			String code = jsonObject.getString("code");
			// Code "1" means success and reloads from page 1; any other code shows the server's
			// msg as a toast.
			if ("1".equals(code)) {
				
				refreshView.headerRefreshing();

			} else {
				AbToastUtil.showToast(InformActivity.this.context,
						jsonObject.getString("msg"));
			}

		}

	}
	
	/**
	 *@Description:信息列表回调监听器
	 */
	private class InformListListener extends NetworkErrorListener {

		public InformListListener(Context context) {
			super(context);
		}

		/**
		 * 请求失败后会回调
		 */
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);

			AbLogUtil.i(InformActivity.this.context, "获取信息列表失败");
			// 加载前页码已经+1，失败时回退页码
			pageNum--;
			AbLogUtil.i(InformActivity.this.context, "statusCode = "+statusCode);
		}

		/**
		 * 请求网络完成后会回调
		 */
		@Override
		public void onFinish() {

			// Both header and footer are finished because this listener serves refresh and
			// load-more alike.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			
			//页码不小于1
			if (pageNum <= 0) {
				
				pageNum = 1;
			}
		}

		/**
		 * 请求网络开始前会回调
		 */
		@Override
		public void onStart() {

		}

		/**
		 * 请求网络成功后会回调
		 */
		@Override
		public void onSuccess(int statusCode, String content) {

			// Emptied first so that a reply with no list field is treated as an empty page.
			if (informations != null) {
				
				informations.clear();
			}
			
			JSONObject jsonObject = JSON.parseObject(content);
			
			if (jsonObject != null) {
				
				String code = jsonObject.getString("code");
				//加载前页码已经+1，失败时回退页码
				if ("0".equals(code)) {
					
			         AbToastUtil.showToast(InformActivity.this.context, jsonObject.getString("msg"));

					// Code "0" is a server-side refusal; the page step is undone like a failure.
					pageNum--;
				}
				else if ("1".equals(code)) {
					
					
				
			           JSONArray jsonArray = jsonObject.getJSONArray("list");
			           
			           if (jsonArray != null) {
			             
			        	   informations = JSON.parseArray(jsonArray.toString(), Information.class);
			           }
			           
			           //第一页时清空全部信息
			           if (pageNum==1) {
							
						    allInformations.clear();
					   }
			           
			           //没有返回新数据时回退页码
					   if (informations != null) {
						   if (informations.size() > 0) {
					        
							   allInformations.addAll(informations);
						    }else {
						    	// An empty or missing page means no more data, so the next
						    	// load-more asks for the same page again.
						    	pageNum--;
							}
					   } else {
							
							pageNum--;
					   }
					   // displayList is refilled in place rather than replaced, because the
					   // adapter keeps a reference to this list.
					   displayList.clear();
					   displayList.addAll(allInformations);

					   adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * 将条目设置为已读
	 */
	private class ReadStatusListener extends AbStringHttpResponseListener {

		
		/**
		 * 请求失败后会回调
		 */
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Marking a message read only logs its outcome; the list entry was already marked read
			// locally.
			AbLogUtil.i(InformActivity.this.context, "statusCode = "+statusCode);
		}

		/**
		 * 请求网络完成后会回调
		 */
		@Override
		public void onFinish() {


		}

		/**
		 * 请求网络开始前会回调
		 */
		@Override
		public void onStart() {


		}

		/**
		 * 请求网络成功后会回调
		 */
		@Override
		public void onSuccess(int statusCode, String content) {

			JSONObject jsonObject = JSON.parseObject(content);
			String code = jsonObject.getString("code");
			// Code "1" is success; either way the outcome is only logged.
			if ("1".equals(code)) {
				
				AbLogUtil.i(InformActivity.this.context, "修改已读成功");
			}else {
				
				AbLogUtil.i(InformActivity.this.context, "修改已读失败");
			}
			
		}
	}
	


	@Override
	protected void onPause() {
		
		super.onPause();
		// Ends the Umeng page timing under this page name, matched by onPageStart in onResume.
		MobclickAgent.onPageEnd("DynamicInformationActivity");
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("DynamicInformationActivity");
		MobclickAgent.onResume(this);
	}
	
}
