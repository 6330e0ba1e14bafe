/*
 * Runs a company search screen: a keyword plus filters for province, turnover, staff count,
 * contact type and industry, with results shown 20 per page in a pull-to-refresh list. Each filter
 * is picked in a separate activity, comes back through onActivityResult, is turned into a request
 * value in abRequestParams and, once a search has returned results, starts a new search from page
 * 1. CompanySearchCallback adds each page to allCompanies and copies it into companyList, which
 * both adapters share. RecommendCallback fills the same list with recommended companies for
 * mainAdapter. onCreate also starts location updates behind a progress dialog.
 */
package com.nortatec.app.modules.company.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.company.Company;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.company.adapter.CompanyAdapter;
import com.nortatec.app.modules.company.adapter.CompanyMainAdapter;
import com.nortatec.app.modules.companysearch.activity.CompanySearchMainActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索客户
 *
 */
public class CompanyActivity extends BaseActivity implements MyPullToRefreshView.OnFooterLoadListener, MyPullToRefreshView.OnHeaderRefreshListener{
	/**
	 * Set to this in onCreate before any other setup, and used by the inner callbacks for dialogs
	 * and toasts.
	 */
	private Context context;
	private AbTitleBar titleBar;
	
	/**
	 * Starts with mainAdapter; clickSearch swaps in companyAdapter before its first search.
	 */
	@ViewInject(R.id.list)private NoScrollListView listView;
	private MyPullToRefreshView pullRefreshView;
	@ViewInject(R.id.ll_search_result)private LinearLayout searchResultLayout;
	@ViewInject(R.id.tv_address_select)private TextView addressText;
	@ViewInject(R.id.tv_turnover_select)private TextView turnoverText;
	@ViewInject(R.id.tv_personnum_select)private TextView personNumText;
	@ViewInject(R.id.tv_contact_type_select)private TextView contactTypeText;
	@ViewInject(R.id.tv_industry_select)private TextView industryText;
	@ViewInject(R.id.query)private EditText queryEdit;
	@ViewInject(R.id.search_clear)ImageButton clearButton;
	
	/**
	 * Backing list shared by both adapters. It is cleared and refilled, never replaced, so that
	 * both adapters keep seeing the same instance.
	 */
	private List<Company> companyList ;
	/**
	 * Last page parsed from a response; null until the first successful parse.
	 */
	private List<Company> pageCompanies;
	/**
	 * Every search page loaded so far. It is emptied before page 1 and added to on later pages.
	 */
	private List<Company> allCompanies;
	private CompanyMainAdapter mainAdapter;
	private CompanyAdapter companyAdapter;
	
	// 行业多选
	private ArrayList<WhetherSelect> industryList;
	// 营业额
	private ArrayList<WhetherSelect> turnoverList;
	// 联系方式多选
	private ArrayList<WhetherSelect> contactList;
	/**
	 * Raw staff-count choice, passed back to its picker each time the picker opens.
	 */
	private String numberSelected = null;
	/**
	 * The default "全国" sends no province: onActivityResult maps it to an empty provinceCode.
	 */
	private String addressSelected = "全国";
	
	/**
	 * Page last requested. onFooterLoad raises it before the request, and the callback lowers it
	 * again when the request fails or returns no rows.
	 */
	private int pageNum = 1;
	/**
	 * Stays true until a search returns at least one company. While it is true, a filter change
	 * only updates the request parameters and does not start a search.
	 */
	private boolean firstLoad = true;
	/**
	 * "0" means no contact filter. Digits 1, 2 and 3 are added for phone, telephone and email; see
	 * the contact case in onActivityResult.
	 */
	private String contactCode = "0";
	private String personNumCode = "";
	private String turnoverCode = "";
	private String industryCode = "";
	private String provinceCode = "";
	private String keyword = "";
	
	LocationClient locationClient;
	/**
	 * Shared by the locating step and CompanySearchCallback. CompanySearchCallback.onFinish
	 * dismisses it and sets it to null, so the next onStart creates a new one.
	 */
	protected Dialog progressDialog;
	
	// 版本控制变量
	private int listVersion = 1;
	
	/**
	 * 获取地址信息
	 */
	private void initialize() 
	{
		// Reuses the dialog if one exists and only shows it again when it is hidden.
		if (progressDialog == null) 
		{
			progressDialog = QkyCommonUtils.createProgressDialog(context,
					R.string.locating);
			progressDialog.show();
		} 
		else if (!progressDialog.isShowing()) 
		{
			progressDialog.show();
		}
		// Asks for GPS, high accuracy, bd09ll coordinates and an address, with a fix every 30000
		// ms and a 5000 ms timeout. locationClient must already be built, which onCreate does just
		// before calling this.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);
		option.setIsNeedAddress(true);
		option.setTimeOut(5000);
		locationClient.setLocOption(option);
		locationClient
				.registerLocationListener(new CompanyLocationListener(this));
		locationClient.start();
	}

	/**
	 * Handles the recommendation response. Its own progressDialog field hides the activity's
	 * field, so this callback never dismisses the locating dialog.
	 */
	private class RecommendCallback extends AbStringHttpResponseListener
	{
		private Dialog progressDialog;
		
		@Override
		public void onStart() 
		{
			// 显示进度框
			 try {
				if (progressDialog == null) 
					{
						progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
						progressDialog.show();
					} 
					else if (!progressDialog.isShowing()) 
					{
						progressDialog.show();
					}
			} catch (Exception ex) {
				
			}	
		}
		
		@Override
		public void onSuccess(int statusCode, String content)
		{
			// pageCompanies is cleared before parsing. If the response has no "recommends" array,
			// companyList therefore ends up empty instead of keeping the previous page.
			LogUtils.i("ClientSearchActivity", "requestParams = " + abRequestParams.getParamString());
			if(pageCompanies!=null){
				pageCompanies.clear();
			}
			JSONObject jsonObjectAll = JSON.parseObject(content);
			if (jsonObjectAll == null) {
				return;
			}

			// Code "0" is only logged and any other code except "1" is ignored, so in both cases
			// the list keeps its current contents.
			String code = jsonObjectAll.getString("code");
			if ("0".equals(code)) {
				AbLogUtil.i(context, "code = " + "0");
				return;
			}

			if ("1".equals(code)) {
				JSONArray jsonArray = jsonObjectAll.getJSONArray("recommends");
				if (jsonArray != null) {
					String listStr = jsonArray.toString();
					pageCompanies = JSON.parseArray(listStr, Company.class);
				}
				// Replaces the list instead of adding to it: recommendations are not paged.
				companyList.clear();
				if (pageCompanies != null) {
					companyList.addAll(pageCompanies);
				}
				mainAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) 
		{
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onFinish() 
		{
			try {
				if (progressDialog != null) 
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("ClientSearchActivity", "dialog dismiss error");
			}
		}
		
	}
	
	/**
	 * 加载推荐公司
	 */
	final void loadRecommendCompanies()
	{
		// Loads identityList from the database only when the application holds none. Each request
		// parameter is added only when the part it comes from exists, so a missing social or
		// identity part sends no listid, or no ids and userid.
		if (qkyApplication.identityList == null) 
		{
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}

		if (qkyApplication.identityList != null) 
		{
			if (qkyApplication.identityList.getSocial() != null) 
			{
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
			if (qkyApplication.identityList.getIdentity() != null) 
			{
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
				abRequestParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());
			}
		}
		qkyApplication.httpConfig.qkyCompanyRecommend(abRequestParams, new RecommendCallback());
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() 
	{
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.home_company);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		
		
		// Right-hand title-bar icon that opens the business-registry search screen.
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(image);
		// 工商企业查询
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, CompanySearchMainActivity.class));
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.crm_activity_company);
		// Views must be injected before any of them is used below. context must be set before
		// initTitleBar, which builds an ImageView from it.
		ViewUtils.inject(this);
		context = this;
		
		// Decides in the search callback whether load-more can be enabled: only version 2 enables
		// it.
		listVersion = QkyCommonUtils.getListVersion(context);
	
		initTitleBar();

		// 下拉上拉刷新
		pullRefreshView = (MyPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		
		// Both gestures start disabled. Pull-down refresh is never enabled again in this class,
		// and load-more is enabled only by CompanySearchCallback.
		pullRefreshView.setPullRefreshEnable(false);
		pullRefreshView.setLoadMoreEnable(false);

		companyList = new ArrayList<Company>();
		allCompanies = new ArrayList<Company>();
		locationClient = new LocationClient(context);
		initialize();
		// Both adapters wrap the same companyList, so either one reflects whatever the callbacks
		// last put in it.
		mainAdapter = new CompanyMainAdapter(context, R.layout.item_company_list, companyList);
		companyAdapter = new CompanyAdapter(context, R.layout.item_company_list, companyList);
		listView.setAdapter(mainAdapter);
		
		// 监听输入事件
		queryEdit.addTextChangedListener(new CompanyTextWatcher(this));
		
	}

	@Override
	public void onFooterLoad(MyPullToRefreshView view) 
	{
		// Asks for the next page. pageSize 20 matches the 20-row threshold in
		// CompanySearchCallback.
		pageNum += 1;
		abRequestParams.put("pageNum", ""+pageNum);
		abRequestParams.put("pageSize", ""+20);
		qkyApplication.httpConfig.qkySearchCompany(abRequestParams, new CompanySearchCallback(context));
	}

	@Override
	public void onHeaderRefresh(MyPullToRefreshView view) 
	{
		// Does the same as searchFirstPage: resets to page 1 and drops the pages already
		// collected.
		pageNum=1;
		allCompanies.clear();
		abRequestParams.put("pageNum", ""+pageNum);
		abRequestParams.put("pageSize", ""+20);
		qkyApplication.httpConfig.qkySearchCompany(abRequestParams, new CompanySearchCallback(context));
	}
	
	/**
	 * Handles a search page. It merges rows into allCompanies, mirrors them into companyList, sets
	 * load-more and the visibility of the result header, and undoes the page increment when a
	 * request brings nothing.
	 */
	private class CompanySearchCallback extends NetworkErrorListener
	{
		public CompanySearchCallback(Context context) 
		{
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) 
		{
			LogUtils.i("ClientSearchActivity", "requestParams = " + abRequestParams.getParamString());
			if(pageCompanies!=null){
				pageCompanies.clear();
			}
			JSONObject jsonObjectAll = JSON.parseObject(content);
			if(jsonObjectAll!=null)
			{
				String code = jsonObjectAll.getString("code");
				if ("0".equals(code))//返回数据错误
				{
						AbLogUtil.i(context,"code = " + "0");
						AbToastUtil.showToast(context, jsonObjectAll.getString("msg"));
						// The server reported an error, so the page number goes back and the next
						// footer load asks for the same page again.
						pageNum-=1;
				}
				else if ("1".equals(code))
				{
					// 解析json数据
					JSONArray jsonArray = jsonObjectAll.getJSONArray("list");
					if (jsonArray != null)
					{
						String listStr = jsonArray.toString();
						pageCompanies = JSON.parseArray(listStr, Company.class);
					}
					
					// A first-page response always replaces earlier results, even if allCompanies
					// still held rows.
					if(pageNum==1){
						allCompanies.clear();
					}
					
					if(pageCompanies!=null){
						if(pageCompanies.size()>0){
							allCompanies.addAll(pageCompanies);
						}else{
							// No rows on a later page. For example, page 2 returning an empty list
							// sets pageNum back to 1, and the next footer load requests page 2
							// again.
							pageNum-=1;
						}
					}else{
						pageNum-=1;
					}
					

					companyList.clear();
					companyList.addAll(allCompanies);
					
					if (companyList.size() == 0) 
					{
						AbToastUtil.showToast(context, "没有满足条件的结果");
						pullRefreshView.setLoadMoreEnable(false);
						searchResultLayout.setVisibility(View.GONE);
					}
					else
					{
						if (firstLoad)
						{
							firstLoad = false;
						}
						// Compares the total collected, not the size of this page. Page 1 with 20
						// rows plus page 2 with 5 rows gives 25, so load-more stays on even though
						// page 2 was short.
						if(companyList.size() >= 20)
						{
							if (listVersion == 2)//根据版本号控制加载控件
							{
								pullRefreshView.setLoadMoreEnable(true);
							}
							else
							{
								pullRefreshView.setLoadMoreEnable(false);
							}
						}
						else
						{
							pullRefreshView.setLoadMoreEnable(false);
						}
						
						searchResultLayout.setVisibility(View.VISIBLE);
					}

					// Only companyAdapter is told about the change, so results show once
					// clickSearch has put that adapter on the list.
					companyAdapter.notifyDataSetChanged();
					
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error)
		{
			super.onFailure(statusCode, content, error);
			// Undoes the increment from onFooterLoad. For a first-page request this drops pageNum
			// to 0, and onFinish repairs it.
			pageNum-=1;
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() 
		{
			try {
				// This is the activity's shared dialog, which may be the locating dialog opened in
				// initialize.
				if (progressDialog != null) 
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("ClientSearchActivity", "dialog dismiss error");
			}
			// Both the header and footer animations are ended, whichever gesture started the
			// request.
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// Keeps pageNum at 1 or more after a first-page failure or an empty first page.
			if(pageNum<=0){
				pageNum=1;
			}
		}

		@Override
		public void onStart() 
		{
			// Exceptions while showing the dialog are ignored, so a request still goes out if the
			// dialog cannot be shown.
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} catch (Exception ex) {

			}
		}
	}


	/**
	 * 公司行业信息
	 * @param view
	 */
	@OnClick(R.id.ll_select_industry)
	private void selectIndustry(View view)
	{
		// Request code 2. The current industry selection is handed to the picker and comes back in
		// onActivityResult case 2.
		Intent intent = new Intent(context, BySearchCompanyIndustryActivity.class);
		intent.putExtra(BySearchCompanyIndustryActivity.industryListKey, industryList);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * 员工人数
	 * @param view
	 */
	@OnClick(R.id.ll_select_number)
	private void selectNumber(View view)
	{
		// Request code 3, staff count.
		Intent intent = new Intent(context, BySearchCompanyNumberActivity.class);
		intent.putExtra(BySearchCompanyNumberActivity.numberListKey, numberSelected);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 营业额
	 * @param view
	 */
	@OnClick(R.id.ll_select_turn_over)
	private void selectTurnOver(View view)
	{
		// Request code 1, turnover.
		Intent intent = new Intent(context, BySearchCompanyTurnOverActivity.class);
		intent.putExtra(BySearchCompanyTurnOverActivity.turnOverListKey, turnoverList);
		startActivityForResult(intent, 1);
	}

	/**
	 * 联系方式
	 * @param view
	 */
	@OnClick(R.id.ll_select_contact)
	private void selectContact(View view)
	{
		// Request code 0, contact type.
		Intent intent = new Intent(context, BySearchCompanyContactActivity.class);
		intent.putExtra(BySearchCompanyContactActivity.EXTRA_SELECTED_CONTACTS, contactList);
		startActivityForResult(intent, 0);
	}

	/**
	 * 查询地址
	 * @param view
	 */
	@OnClick(R.id.ll_select_address)
	private void selectAddress(View view)
	{
		// Request code 4, address.
		Intent intent = new Intent(context, BySearchCompanyAddressActivity.class);
		intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, addressSelected);
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Each case acts only on RESULT_OK with non-null extras. It updates the display text and a
		// request parameter, and then searches from page 1 only after a successful search and only
		// when hasSearchKeyword passes. Any exception, such as a failed cast of an extra, is
		// ignored, and fields set before the exception keep their new values.
		switch (requestCode) 
		{
			// 选择地址
			case 4:
				if (resultCode == RESULT_OK) 
				{
					if (data != null) 
					{
						Bundle b = data.getExtras();
						if (b != null) 
						{
							try 
							{
								addressSelected = (String)b.get(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS);
								if (!TextUtils.isEmpty(addressSelected)) {
									addressText.setText(addressSelected);
									// "全国" is shown in the label but sent as an empty province,
									// which means no filter.
									if("全国".equals(addressSelected))
									{
										provinceCode = "";
									}
									else
									{
										provinceCode = addressSelected ;
									}
								} 
								else 
								{
									addressText.setText("");
									provinceCode = "";
								}
								abRequestParams.put("province", provinceCode);
								if(!firstLoad)
								{
									if(!hasSearchKeyword())
									{
										AbToastUtil.showToast(context,
												R.string.company_search_key_null);
									}
									else
									{
										searchFirstPage();
									}
								}
								
							} 
							catch (Exception ex) 
							{
								
							}
						}
					}
				}
				break;
			// 行业
			case 2:
				if (resultCode == RESULT_OK) 
				{
					if (data != null) 
					{
						Bundle b = data.getExtras();
						if (b != null)
						{
							try 
							{
								industryList = (ArrayList<WhetherSelect>)b.get(BySearchCompanyIndustryActivity.industryListKey);
								if (industryList != null) 
								{
									// The chosen names are shown and sent joined by commas, e.g.
									// "照明工业,咨询策划".
									StringBuffer buf = new StringBuffer("");
									for (int i = 0; i < industryList.size(); i++) 
									{
										buf.append(industryList.get(i).getName()).append(",");
									}
									if (buf.length() > 0) 
									{
										buf.deleteCharAt(buf.length() - 1);
									}
									industryCode = buf.toString();
									industryText.setText(industryCode);
								} 
								else 
								{
									industryText.setText("");
									industryCode = "";
								}
								abRequestParams.put("industry", industryCode);
								if(!firstLoad)
								{
									if(!hasSearchKeyword())
									{
										AbToastUtil.showToast(context,
												R.string.company_search_key_null);
									}
									else
									{
										searchFirstPage();
									}
								}
							} 
							catch (Exception ex) 
							{
								
							}
						}
					}
				}
				break;
			// 营业额
			case 1:
				if (resultCode == RESULT_OK) 
				{
					if (data != null)
					{
						Bundle b = data.getExtras();
						if (b != null) 
						{
							try 
							{
								turnoverList = (ArrayList<WhetherSelect>)b.get(BySearchCompanyTurnOverActivity.turnOverListKey);
								if (turnoverList != null) 
								{
									// buf holds the values sent and buftrue holds the labels
									// shown. Choosing "低于10万" and "超过一亿" sends "0-10万,10000万" and
									// shows "低于10万,超过一亿"; any other label is sent unchanged.
									StringBuffer buf = new StringBuffer("");
									StringBuffer buftrue = new StringBuffer("");
									for (int i = 0; i < turnoverList.size(); i++) 
									{
										String min = turnoverList.get(i).getName();
										if("低于10万".equals(min))
										{
											buf.append("0-10万").append(",");
										}
										else if ("超过一亿".equals(min))
										{
											buf.append("10000万").append(",");
										}
										else 
										{
											buf.append(min).append(",");
										}
										buftrue.append(turnoverList.get(i).getName()).append(",");
									}
									if (buf.length() > 0) 
									{
										buf.deleteCharAt(buf.length() - 1);
									}
									if (buftrue.length() > 0) 
									{
										buftrue.deleteCharAt(buftrue.length() - 1);
										
									}
									turnoverCode = buf.toString();
									turnoverText.setText(buftrue.toString());
								} 
								else 
								{
									turnoverText.setText("");
									turnoverCode = "";
								}
								abRequestParams.put("turnover", turnoverCode);
								if(!firstLoad)
								{
									if(!hasSearchKeyword())
									{
										AbToastUtil.showToast(context,
												R.string.company_search_key_null);
									}
									else
									{
										searchFirstPage();
									}
								}
							} 
							catch (Exception ex) 
							{
								
							}
						}
					}
				}
				break;
			// 人数
			case 3:
				if (resultCode == RESULT_OK)
				{
					if (data != null) 
					{
						Bundle b = data.getExtras();
						if (b != null)
						{
							try
							{
								numberSelected = (String)b.get(BySearchCompanyNumberActivity.numberListKey);
								if (!TextUtils.isEmpty(numberSelected))
								{
									personNumText.setText(numberSelected);
									// "全国" is checked here as well and turns into an empty
									// staff-count value.
									if("全国".equals(numberSelected))
									{
										personNumCode = "";
									}
									else
									{
										personNumCode = numberSelected ;
									}
								}
								else 
								{
									personNumText.setText("");
									personNumCode = "";
								}
								abRequestParams.put("personnum", personNumCode);
								if(!firstLoad)
								{
									if(!hasSearchKeyword())
									{
										AbToastUtil.showToast(context,
												R.string.company_search_key_null);
									}
									else
									{
										searchFirstPage();
									}
								}
							} 
							catch (Exception ex) 
							{

							}
						}
					}
				}
				break;	
				// 联系方式
				case 0:
					if (resultCode == RESULT_OK) 
					{
						if (data != null)
						{
							Bundle b = data.getExtras();
							if (b != null) 
							{
								try 
								{
									contactList = (ArrayList<WhetherSelect>) b.get(BySearchCompanyContactActivity.EXTRA_SELECTED_CONTACTS);
									if (contactList != null) 
									{
										StringBuffer buf = new StringBuffer("");
										for (int i = 0; i < contactList.size(); i++) 
										{
											buf.append(contactList.get(i).getName()).append(",");
										}
										if (buf.length() > 0) 
										{
											buf.deleteCharAt(buf.length() - 1);
										}
										contactTypeText.setText(buf.toString());
										// Each digit is removed and then added again only when its
										// label is chosen, so no digit is repeated. Starting from
										// "0" with phone and email chosen gives "01", then "013".
										// Choosing only telephone afterwards turns "013" into
										// "03", then "032", then "02".
										if (buf.toString().contains("手机")) 
										{
											contactCode = contactCode.replaceAll("1","");
											contactCode = contactCode + "1";
										}
										else 
										{
											contactCode = contactCode.replaceAll("1","");
										}
										if (buf.toString().contains("电话")) 
										{
											contactCode = contactCode.replaceAll("2","");
											contactCode = contactCode + "2";
										}
										else
										{
											contactCode = contactCode.replaceAll("2","");
										}
										if (buf.toString().contains("邮箱"))
										{
											contactCode = contactCode.replaceAll("3","");
											contactCode = contactCode + "3";
										}
										else
										{
											contactCode = contactCode.replaceAll("3","");
										}
									} 
									else
									{
										// A missing list resets the filter to "0". An empty list
										// removes all digits but keeps the leading "0".
										contactCode = "0";
										contactTypeText.setText("");
									}
									abRequestParams.put("cont", contactCode);
									if(!firstLoad)
									{
										if(!hasSearchKeyword())
										{
											AbToastUtil.showToast(context,
													R.string.company_search_key_null);
										}
										else
										{
											searchFirstPage();
										}
									}
								} 
								catch (Exception ex) 
								{
									
								}
							}
						}
					}
					break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// The Umeng page tracking under "ClientSearchActivity" is opened here and closed in
		// onPause; the two calls must stay paired.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("ClientSearchActivity");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ClientSearchActivity");
	}

	@Override
	protected void onDestroy()
	{
		if (locationClient != null)
		{
			// Stops the location updates that initialize set to repeat every 30000 ms, before the
			// activity is torn down.
			locationClient.stop();
		}
		super.onDestroy();
	}
	
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View v)
	{
		// Only the text is cleared. The keyword field keeps its old value until the next
		// clickSearch.
		queryEdit.getText().clear();
	}

	@OnClick(R.id.query)
	public void clickSearch(View v)
	{
		// The trimmed text becomes the keyword. A keyword made only of spaces counts as empty in
		// hasSearchKeyword.
		keyword = queryEdit.getText().toString().trim();
		if(!hasSearchKeyword())
		{
			AbToastUtil.showToast(context,
					R.string.company_search_key_null);
		}
		else
		{
			// Results from CompanySearchCallback show only through companyAdapter, so the swap has
			// to happen before the search starts.
			listView.setAdapter(companyAdapter);
			// Drops any "city" parameter. Every filter is then written again so that the request
			// carries the current values, even those never changed through onActivityResult.
			abRequestParams.remove("city");
			abRequestParams.put("kword", keyword);
			abRequestParams.put("cont", contactCode);
			abRequestParams.put("province", provinceCode);
			abRequestParams.put("turnover", turnoverCode);
			abRequestParams.put("personnum", personNumCode);
			abRequestParams.put("industry", industryCode);
			searchFirstPage();
		}
	}
	
	private void searchFirstPage()
	{
		// Page 1 and an emptied allCompanies make the callback replace results instead of adding
		// to them.
		pageNum = 1;
		allCompanies.clear();
		abRequestParams.put("pageNum", ""+pageNum);
		abRequestParams.put("pageSize", ""+20);
		qkyApplication.httpConfig.qkySearchCompany(abRequestParams, new CompanySearchCallback(context));
	}
	
	private boolean hasSearchKeyword()
	{
		boolean isValid = false ;
		// Any one non-empty criterion is enough. contactCode and industryCode are not checked, so a
		// contact type or an industry alone does not allow a search.
		if(!TextUtils.isEmpty(keyword)||!TextUtils.isEmpty(provinceCode)||!TextUtils.isEmpty(turnoverCode)||!TextUtils.isEmpty(personNumCode))
		{
			isValid=true;
		}
		
		return isValid;
	}

}
