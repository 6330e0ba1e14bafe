/*
 * Loads and shows a paged, filterable list of CEO demands. Every request goes through loadDemands,
 * which writes the current page, keyword, industry and area into one shared requestParams object
 * and sends it with a new DemandResponseHandler. The keyword comes from the search bar, and
 * industry and area come from broadcasts caught by MessageReceiver. Each of these resets pageNum
 * to 1, so the next result replaces the list instead of extending it. Footer loads raise pageNum,
 * and the handler lowers it again when a page fails or comes back without a list.
 */
package com.nortatec.app.modules.ceo.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CEODemand;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.ceo.activity.CEOSelectIndustryActivity;
import com.nortatec.app.modules.ceo.adapter.CeoFindDemandAdapter;
import com.nortatec.app.modules.company.activity.BySearchCompanyAddressActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找供需Fragment
 */
public class CeoFindDemandFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener {

	/**
	 * Page name passed to the analytics start and end calls in onResume and onPause, and returned
	 * by getFragmentName.
	 */
	private static final String FRAGMENT_NAME = "CeoFindDemandFragment";
	/**
	 * Built on the first request's onStart and reused by every later request, so one dialog serves
	 * the whole fragment.
	 */
	public Dialog progressDialog;// 进度框
	Context context;
	private QKYApplication app;
	/**
	 * One params object for the fragment's lifetime: memberid is put once by loadIdentity and
	 * kept, while loadDemands rewrites the other keys before each request.
	 */
	private AbRequestParams requestParams;
	
	@ViewInject(R.id.listView)
	private NoScrollListView listView ;
	private MyPullToRefreshView refreshView;// 刷新加载
	@ViewInject(R.id.ceo_supplier_eligibility)
	private TextView eligibilityText; //符合条件的条数
	
	/**
	 * Holds only the most recent page parsed from a response, or null when that response had no
	 * list.
	 */
	private List<CEODemand> fetchedDemands ;// 获取的需求列表
	/**
	 * Accumulates every page loaded since the last reset to page 1; a page-1 response clears it
	 * first.
	 */
	private List<CEODemand> demandList ;// 缓存需求列表
	/**
	 * The list handed to the adapter; onSuccess empties and refills it rather than reassigning it,
	 * so it stays the same object that was passed to the adapter.
	 */
	private List<CEODemand> demands ;// 实际显示需求列表
	CeoFindDemandAdapter adapter;
	@ViewInject(R.id.query)
	private EditText searchInput;// 搜索内容
	@ViewInject(R.id.search_clear)
	ImageView searchClear;// 清空搜索按钮
	/**
	 * Only clickSearch sets it, and only to a non-empty trimmed string; until the first search it
	 * stays null.
	 */
	String keyword;// 关键字
	
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchLayout;
	@ViewInject(R.id.search)
	private ImageView searchIcon;
	@ViewInject(R.id.select_industry_text)
	private TextView industryText;
	@ViewInject(R.id.select_area_text)
	private TextView areaText;
	private Resources resources;
	/**
	 * Next page to request: starts at 1, rises on footer load, drops back on a failed or list-less
	 * page, and onFinish lifts it to 1 if it reaches 0 or below.
	 */
	private int pageNum = 1;
	/**
	 * Stays null until an industry broadcast arrives; it is sent as an extra each time the
	 * industry picker is opened.
	 */
	private WhetherSelect selectedIndustry = null;//所选择的行业
	/**
	 * Empty means no industry value in the request; set from the picked industry's name, or
	 * emptied when the "全部" entry is picked.
	 */
	private String industry = "";
	/**
	 * Same rule as industry, emptied when "全国" is picked.
	 */
	private String area = "";
	boolean searching = false;
	
	/**
	 * searchInput文本框为非空，使查询栏为可用状态
	 */
	final void enableSearchButton() {
		// Enabled look: clickable layout, company_text background and the white icon;
		// disableSearchButton sets the exact opposite.
		searchLayout.setEnabled(true);
		searchLayout.setBackgroundColor(resources.getColor(R.color.company_text));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	
	/**
	 * searchInput文本框为空时，使查询栏为不可用状态
	 */
	final void disableSearchButton() {
		searchLayout.setEnabled(false);
		searchLayout.setBackgroundColor(resources.getColor(R.color.customer_select_icon_back));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon);
	}
	
	/**
	 * Must run before the adapter is built and before any response arrives, since onSuccess writes
	 * into these lists.
	 */
	private void initLists(){
		demands = new ArrayList<CEODemand>();
		demandList = new ArrayList<CEODemand>();
		fetchedDemands = new ArrayList<CEODemand>();
	}
	
	
	/**
	 * 查询栏点击 按关键字查询
	 */
	@OnClick(R.id.search)
	private void clickSearch(View view) {
		KeyboardUtils.hideSoftKeybord(getActivity());
		// Trimming makes whitespace-only input count as empty, e.g. "  " becomes "" and no request
		// is made.
		keyword = searchInput.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			searching = true;//标志处于搜索状态
			// A new keyword starts from page 1, so onSuccess discards the old results instead of
			// appending to them.
			pageNum = 1;
			loadDemands();
		}
	}
	
	/**
	 * 按删除按钮 清空文本框内容
	 */
	@OnClick(R.id.search_clear)
	private void clickSearchClear(View view) {
		KeyboardUtils.hideSoftKeybord(getActivity());
		// Only the input text is cleared here; keyword and the loaded list are left unchanged.
		searchInput.getText().clear();
	}
	
	
	@OnClick(R.id.selecte_ceo_demand_area_linelayout)
	private void clickSelectArea(View v){
		Intent intent  = new Intent(context,BySearchCompanyAddressActivity.class) ;
		// The current area and the type "demand" go as extras; the supplier fragment sends
		// "supplier" instead.
		intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, area);
		intent.putExtra("type", "demand");
		startActivity(intent);
	}
	
	
	@OnClick(R.id.selecte_ceo_demand_industry_linelayout)
	private void clickSelectIndustry(View v){
		Intent intent = new Intent(context, CEOSelectIndustryActivity.class);
		// selectedIndustry may still be null here if no industry broadcast has arrived yet.
		intent.putExtra(CEOSelectIndustryActivity.selectIndustryExtra,
				selectedIndustry);
		intent.putExtra("type", "demand");
		startActivity(intent);
	}
	
	private void loadIdentity(){
		// The identity is read from the database only when the application has none cached, and
		// the result is kept on the application for later callers.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			// If no identity is found, memberid is never put, and no later call adds it.
			requestParams.put("memberid", app.identityList.getIdentity().getCeo_memberid());
		}
	}
	
	/**
	 * 加载需求列表数据
	 */
	final void loadDemands(){
		// All four keys are rewritten on every call, so the request carries whatever the fields
		// hold at that moment.
		requestParams.put("pageNum", pageNum + "");
		requestParams.put("searchname", keyword);
		requestParams.put("industry", industry);
		requestParams.put("area",area);
		app.httpConfig
		.qkyGetCeoDemandList(requestParams, new DemandResponseHandler(context));
	}
	
	@Override
	public String getFragmentName() {
		return FRAGMENT_NAME;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is the host activity, used for intents, dialogs and the receiver; the view
		// methods that follow depend on it.
		context = getActivity();
		app = (QKYApplication)context.getApplicationContext();
		requestParams = new AbRequestParams();
		resources = getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ceo_find_demand, container,false);
		refreshView = (MyPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		// Only the footer load is active, so this view itself moves pageNum only through
		// onFooterLoad.
		refreshView.setPullRefreshEnable(false);// 不允许下拉刷新
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made by registerMessageReceiver in onViewCreated.
		context.unregisterReceiver(messageReceiver);
	}
	
	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// Example: with pages 1 and 2 shown, pageNum becomes 3, and onSuccess appends page 3 to
		// demandList because pageNum is not 1.
		pageNum++;
		requestParams.put("pageNum", pageNum + "");
		requestParams.put("searchname", keyword);
		loadDemands();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(FRAGMENT_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(FRAGMENT_NAME);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run first: it fills every @ViewInject field and binds the @OnClick methods that the
		// calls below and the handlers rely on.
		ViewUtils.inject(this, view);// 相当于调用了findViewById
		initLists();
		// Runs before loadDemands so the very first request already carries memberid.
		loadIdentity();
		loadDemands();
		registerMessageReceiver();
		// The adapter receives the demands list made by initLists, the same list onSuccess
		// refills.
		adapter = new CeoFindDemandAdapter(context, R.layout.item_find_demand, demands);
		listView.setAdapter(adapter); // 为listView绑定适配器
		listView.setFocusable(false);
		listView.setOnItemClickListener(new FindDemandItemClickListener(this));
		searchInput.addTextChangedListener(new FindDemandTextWatcher(this));
	}
	
	/**
	 * 获取CEO需求列表数据接口回调
	 */
	private class DemandResponseHandler extends NetworkErrorListener{
		public DemandResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			// The failed page is asked for again on the next footer load.
			pageNum--;
		}
		@Override
		public void onFinish() {
			try {
				// dismiss is guarded so a dialog whose window is already gone cannot break the
				// callback.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//确保有数据才会外层循环累加请求页面
			if (pageNum <= 0) {
				// Example: a failed first request drops pageNum from 1 to 0; this puts it back to
				// 1 so it never stays below the first page.
				pageNum =1;
			}
			refreshView.onFooterLoadFinish();// 通知下来刷新加载完毕
		}
		@Override
		public void onStart() {
			// 显示进度框
            if (progressDialog == null) {
			progressDialog = QkyCommonUtils.createProgressDialog(context,
					R.string.loading);
			progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "CEO寻猎需求 = " + requestParams.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			// A null parse result, a missing code, or a code other than "0" or "1" leaves the
			// list, count and pageNum untouched.
			if (jsonObject != null) {
				if ("0".equals(jsonObject.getString("code"))) {

					// Code "0" only shows the returned msg as a toast; the list is not changed.
					AbToastUtil.showToast(context, jsonObject.getString("msg"));

				} else if ("1".equals(jsonObject.getString("code"))) {
					// The count label changes only when count is non-empty, otherwise the previous
					// number stays; it is shown after the eligibility text with a "条" suffix.
					if (!TextUtils.isEmpty(jsonObject.getString("count"))) {
						String eligibilityNumber = jsonObject.getString("count");
						eligibilityText.setText(resources.getString(R.string.eligibility)+ eligibilityNumber + "条");
					}
					// Despite the name, this array holds the demands; each element is parsed into
					// a CEODemand.
					JSONArray provinceArr = jsonObject.getJSONArray("list");
					if (provinceArr != null) {
						fetchedDemands = JSON.parseArray(provinceArr.toString(), CEODemand.class);
					} else {
						fetchedDemands = null;
					}

					// Page 1 means a fresh query or filter, so cached results go before the new
					// page is added.
					if (pageNum == 1 && demandList != null) {
						demandList.clear();
					}

					if(fetchedDemands != null){
						demandList.addAll(fetchedDemands);
					}else{
						// Nothing was added, so the page number steps back; e.g. page 3 empty
						// gives pageNum 2, and the next footer load asks for 3 again.
						pageNum--;
					}

					// Refilled in place from demandList, then the adapter is notified so the list
					// redraws with all loaded pages.
					demands.clear();
					demands.addAll(demandList);
					adapter.notifyDataSetChanged(); // 通知listView更新

				}
			}
		}
	}
	
	private MessageReceiver messageReceiver;
	
	/**
	 * 注册广播接收者
	 */
	public void registerMessageReceiver() {
		// Dropping any earlier receiver first keeps a second call from leaving two receivers
		// handling the same broadcast.
		if (messageReceiver != null) {
			context.unregisterReceiver(messageReceiver);
		}
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only matters for ordered broadcasts.
		filter.setPriority(1000);
		//获取所选择的行业信息
		filter.addAction("com.nortatec.SELECT_INTRODUCE_DEMAND");
		//获取所选择的地区
		filter.addAction("com.nortatec.SELECT_ADDRESS_DEMAND");
		// Registered on the activity; onDestroy unregisters it through context, which holds that
		// same activity.
		getActivity().registerReceiver(messageReceiver, filter);
	}

	/**
	 * 广播接收者
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// These _DEMAND actions differ from the supplier fragment's, so each fragment reacts
			// only to its own actions.
			if ("com.nortatec.SELECT_INTRODUCE_DEMAND".equals(intent.getAction())) {
				//获取所选择的行业
				if (intent != null && intent.getExtras() != null) {
					// Without extras, selectedIndustry keeps its previous value, and the reload
					// below still runs if that value is non-null.
					selectedIndustry = (WhetherSelect) intent.getExtras()
							.get(CEOSelectIndustryActivity.selectIndustryExtra);
				}
				
				if(selectedIndustry != null){
					industryText.setText(selectedIndustry.getName());
					// The "全部" entry empties the industry value instead of sending its name.
					if("全部".equals(selectedIndustry.getName())){
						industry = "";
					}else{
						industry = selectedIndustry.getName();
					}
					
					// Back to page 1 so the new filter's results replace the current list.
					pageNum = 1;
					loadDemands();
				}
			}else if ("com.nortatec.SELECT_ADDRESS_DEMAND".equals(intent.getAction())) {
				if (intent != null) {
					String fetchedAddress = intent.getStringExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS);
					// The picked address is shown as it came; "全国" empties area, any other value
					// becomes the area filter.
					areaText.setText(fetchedAddress);
					if("全国".equals(fetchedAddress)){
						area = "";
					}else{
						area = fetchedAddress;
					}
				}
				
				// Unlike the industry branch, this reload runs even when the intent carried no
				// address.
				pageNum =1;
				loadDemands();
			}

		}

	}
	
}
