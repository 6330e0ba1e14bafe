/*
 * Shows the contract list for one customer inside the customer detail screen and loads it from the
 * server page by page. onCreate reads the customer id from the host activity's intent, builds the
 * shared request parameters and registers a broadcast receiver. onActivityCreated binds the
 * adapter and starts the first header refresh. Header refresh and footer load send the same
 * parameters with a changed page number. AgreementListHandler merges each response into
 * loadedAgreements, copies it into displayedAgreements (the adapter's list), shows or hides the
 * empty-state layout, and rolls the shared pageNum back when a page brings nothing.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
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
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementCreateActivity;
import com.nortatec.app.modules.newcrm.agreement.adapter.CrmAgreementAdapter;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详细信息界面
 * 客户合同列表界面
 */
public class CrmCustomerDetailAgreementFrament extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {
	
	/**无数据提示*/
	@ViewInject(R.id.tv_no_data)
	private TextView noDataText;
	/**无数据布局*/
	@ViewInject(R.id.tv_no_data_linear)
	private LinearLayout noDataLayout;
	/**下拉刷新布局组件*/
	private AbPullToRefreshView pullRefreshView = null;
	/** 合同列表显示*/
	private ListView listView;
	/**合同列表适配器*/
	CrmAgreementAdapter adapter;
    /**上下文*/
	Context context;
	/**应用对象*/
	private QKYApplication app;
	/** 等待对话框*/
	private Dialog progressDialog;
	/** 从服务器获取的合同列表*/
	private List<CrmAgreement> parsedAgreements;
	/** 当前显示的合同列表*/
	private List<CrmAgreement> displayedAgreements;
	/** 累计加载的合同列表*/
	private List<CrmAgreement> loadedAgreements;
	/** 当前页码*/
	private int pageNum = 1;
	/**网络数据获取参数*/
	public AbRequestParams requestParams;
	/**当前客户id*/
	private String customerId;
	/**
	 * Bottom bar holding the new-contract button. It is injected in onViewCreated, so it is null
	 * until then.
	 */
	@ViewInject(R.id.ll_bottom_view)
	private LinearLayout bottomLayout;
	/**
	 * Divider that is shown and hidden together with bottomLayout.
	 */
	@ViewInject(R.id.view)
	private View bottomDivider;
	/** 所属客户详情界面*/
	private CrmNewCustomerDetailActivity customerDetailActivity;
	/** 登录用户sysid*/
    private String userSysId;
	/**
	 * Registered in onCreate and unregistered in onDestroy against the same host activity.
	 */
	private MessageReceiver receiver;
	/**
	 * Copied from the host activity in onViewCreated. Together with the customer type it decides
	 * whether the bottom bar stays visible.
	 */
	boolean isAuth = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and app must be set before initRequestParams runs, because it reads both.
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		// customerId is sent as the "customerid" request parameter. It stays null if the intent
		// has no such extra.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			customerId = intent.getStringExtra("customerid");
		}
		if (getActivity() instanceof CrmNewCustomerDetailActivity) {
			customerDetailActivity = (CrmNewCustomerDetailActivity) getActivity();
		}
		// initLists must run first, because the adapter and every handler callback use these lists
		// without null checks.
		initLists();
		initRequestParams();
		registerMessageReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crm_fragment_customer_detail_agreement, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// Visibility is only decided when the host is CrmNewCustomerDetailActivity. Under any
		// other host the layout's default visibility stays.
		if (customerDetailActivity != null) {
			Customer dstCustomer = customerDetailActivity.getmCustomer();
			boolean isCommoner = false;//客户类型是否为"0"
			if (dstCustomer != null) {
				String customertype = dstCustomer.getCustomertype();
				isCommoner = "0".equals(customertype);
				// Type "0" or "2" shows the bar here, but the check below can override that. Type
				// "2" without isAuth ends hidden, while type "0" stays visible whatever isAuth is.
				if ("0".equals(customertype) || "2".equals(customertype)) {
					bottomLayout.setVisibility(View.VISIBLE);
					bottomDivider.setVisibility(View.VISIBLE);
				} else {
					bottomLayout.setVisibility(View.GONE);
					bottomDivider.setVisibility(View.GONE);
				}
			}
			isAuth = customerDetailActivity.isAuth();
			
			if (isAuth || isCommoner) {
				showViews();
			} else {
				hideViews();
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter keeps displayedAgreements itself. The handler therefore clears and refills
		// that same instance and then calls notifyDataSetChanged; assigning a new list to the
		// field would detach it from the adapter.
		adapter = new CrmAgreementAdapter(context, R.layout.item_crm_agreement_list, displayedAgreements);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AgreementItemClickListener(this));
		// Starts the first load. listView and pullRefreshView exist here because onCreateView has
		// already run.
		pullRefreshView.headerRefreshing();
	}

	@OnClick({R.id.tv_no_data_linear})
	private void clickNoDate(View view) {
		// Hides the empty state and reloads page 1. Taps only arrive while the layout is enabled,
		// and the handler disables it when the server returns an empty list.
		noDataLayout.setVisibility(View.GONE);
 		pullRefreshView.headerRefreshing();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmCustomerDetailAgreementFrament");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmCustomerDetailAgreementFrament");
	}
	
	/**
	 * 功能描述：新建合同
	 * @param view
	 */
	@OnClick({ R.id.bt_add})
	public void clickNewAgreement(View view) {
		Intent intent = new Intent(context, CrmAgreementCreateActivity.class);
		if (customerDetailActivity != null) {
			intent.putExtra("customer", customerDetailActivity.getmCustomer());
		}
		startActivity(intent);
	}


	/**
	 * 功能描述：在开头刷新事件监听器方法
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A header refresh restarts at page 1 and drops the accumulated rows. The rows on screen
		// stay until a successful response replaces them.
		pageNum = 1;
		loadedAgreements.clear();
		// requestParams is shared across requests, so only pageNum changes between calls. The
		// other values were set once in initRequestParams.
		requestParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetAgreementListByCustomer(requestParams, new AgreementListHandler(context));
	}

	/**
	 * 功能描述：在结尾刷新事件监听器方法
	 * @param view
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page number is advanced before the request. The handler moves it back if the page
		// fails or comes back empty, so the next pull asks for the same page. For example, 2
		// becomes 3, page 3 is empty and it returns to 2, so the next pull asks for 3 again.
		pageNum ++;
		requestParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetAgreementListByCustomer(requestParams, new AgreementListHandler(context));
	}

	/**
	 * 功能描述：获取合同列表的返回信息
	 */
	private class AgreementListHandler extends NetworkErrorListener {

		public AgreementListHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// One dialog is created lazily and then reused for every request.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// On failure the old rows stay. The tappable empty state appears only when nothing is
			// displayed.
			if (displayedAgreements.size() > 0) {
				noDataLayout.setVisibility(View.GONE);
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataLayout.setEnabled(true);
				noDataText.setText(R.string.list_no_data);
			}
			// Undoes the increment for the failed page. A failed page 1 gives 0, which onFinish
			// resets to 1.
			pageNum --;
			AbLogUtil.i(context,"\u83b7\u53d6\u5408\u540c\u5217\u8868\u5931\u8d25");
			AbLogUtil.i(context,"statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Cleared before parsing so the previous page's rows are never added twice. It stays
			// null until the first array is parsed.
			if (parsedAgreements != null) {
				parsedAgreements.clear();
			}
			JSONObject object = JSON.parseObject(content);
			if (object != null) {
				// Code "0" is handled like a failure: the server message is shown as a toast and
				// the page number is rolled back. Any code other than "0" or "1" changes nothing
				// except clearing parsedAgreements.
				if ("0".equals(object.getString("code"))) {
					AbToastUtil.showToast(context, object.getString("msg"));
					pageNum --;
					if (displayedAgreements.size() > 0) {
						noDataLayout.setVisibility(View.GONE);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						noDataLayout.setEnabled(true);
						noDataText.setText(R.string.list_no_data);
					}
				} else if ("1".equals(object.getString("code"))) {
					JSONArray agreementArray = object.getJSONArray("agreementList");
					// Without an "agreementList" array, parsedAgreements stays cleared or null,
					// and the checks below treat that as an empty page.
					if (agreementArray!=null) {
						parsedAgreements = JSON.parseArray(agreementArray.toString(), CrmAgreement.class);
					}
					// Drops rows left over from an earlier load whenever page 1 arrives, for
					// example after a broadcast-triggered refresh.
					if (pageNum == 1) {
						loadedAgreements.clear();
					}
					if (parsedAgreements != null) {
						if (parsedAgreements.size() > 0) {
							loadedAgreements.addAll(parsedAgreements);
						} else {
							pageNum --;
						}
					} else {
						pageNum --;
					}
					// Rebuilds the adapter's list from all accumulated pages. Page 1 with 10 rows
					// followed by page 2 with 5 rows shows 15.
					displayedAgreements.clear();
					displayedAgreements.addAll(loadedAgreements);
			    	adapter.notifyDataSetChanged();
					if (displayedAgreements.size() > 0) {
						noDataLayout.setVisibility(View.GONE);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						// An empty list is a valid answer, so the layout is disabled and tapping
						// it does not reload. The failure paths keep it enabled so the user can
						// retry.
						noDataLayout.setEnabled(false);
						noDataText.setText(R.string.customer_no_agreement);
					}
				}
			} else {
				// Content that parses to nothing is shown like a failure, but pageNum is not
				// rolled back here.
				if (displayedAgreements.size() > 0) {
					noDataLayout.setVisibility(View.GONE);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataLayout.setEnabled(true);
					noDataText.setText(R.string.list_no_data);
				}
			}
		}

		@Override
		public void onFinish() {
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// Keeps pageNum at 1 or above after any rollback, so the next footer load asks for
			// page 2 or later.
			if (pageNum <=0) {
				pageNum = 1;
			}
			// Any exception from dismiss is caught here so it cannot leave the callback.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * 功能描述：隐藏底部按钮
	 */
	public void hideViews() {
		// Uses injected views, so it must only be called after onViewCreated.
		bottomLayout.setVisibility(View.GONE);
		bottomDivider.setVisibility(View.GONE);
	}
	
	/**
	 * 功能描述：显示底部按钮
	 */
	public void showViews() {
		bottomLayout.setVisibility(View.VISIBLE);
		bottomDivider.setVisibility(View.VISIBLE);
	}
	
    /**
     * 功能描述:初始化列表信息
     */
    private void initLists() {
    	//初始化合同列表信息
    	displayedAgreements = new ArrayList<CrmAgreement>();
    	loadedAgreements = new ArrayList<CrmAgreement>();
    }
    
    /**
     * 功能描述:初始化请求参数信息
     */
    private void initRequestParams() {
    	//获得我的身份信息列表
        if (app.identityList == null) {//当前身份信息列表
			// Identity data is read from the local database only when the application has none
			// yet, and it is kept on app for later use.
			app.identityList=DbUtil.getIdentityList(context);
		}
        if (app.identityList!=null) {
        	//用户sysId
        	if (app.identityList.getIdentity()!=null) {
				userSysId = app.identityList.getIdentity().getSysid();
				requestParams.put("listuserid", userSysId);
			}
        	//当前圈子id
        	if (app.identityList.getSocial()!=null) {
				requestParams.put("listid", app.identityList.getSocial().getListid());
			}
		}
    	// Added even when it is null. The sort field and the desc value are the same for every
    	// page.
    	requestParams.put("customerid", customerId);
    	requestParams.put("desc", "1");
    	requestParams.put("sort", "updatetime");
    }
    
    /** 刷新合同列表*/
    public void refreshList() {
		pullRefreshView.headerRefreshing();
	}
    
    /**
     *注册广播接收器
     */
	public void registerMessageReceiver() {
		receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordered broadcasts. The action string must match the sender's
        // action exactly.
        filter.setPriority(1000);
        filter.addAction("com.qikyun.action_crm_new_agreement");
        getActivity().registerReceiver(receiver, filter);
	}
	
	/**
	 * 功能描述：广播接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action restarts the list from page 1.
			if ("com.qikyun.action_crm_new_agreement".equals(intent.getAction())) {
				pullRefreshView.headerRefreshing();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from getActivity(), the same host that registerMessageReceiver used.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	@Override
	public String getFragmentName() {
		return "CrmCustomerDetailAgreementFrament";
	}
	
}
