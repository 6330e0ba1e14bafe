/*
 * Fetches and shows a paged, filterable grid of CEO suppliers. loadSuppliers copies pageNum,
 * keyword, industry and area into a single requestParams object shared by every request, then
 * sends it with a fresh SupplierResponseHandler, whose callbacks update the grid, the count label
 * and pageNum. The search bar sets the keyword, and MessageReceiver takes industry and area from
 * broadcasts; each of these sets pageNum to 1 so fresh results replace the grid. Setup depends on
 * lifecycle order: onCreate sets context, app and requestParams, onCreateView wires the footer
 * loader, and onViewCreated injects views, loads the first page and registers the receiver.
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
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.ceo.activity.CEOSelectIndustryActivity;
import com.nortatec.app.modules.ceo.adapter.CeoFindSupplierAdapter;
import com.nortatec.app.modules.company.activity.BySearchCompanyAddressActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找供应商Fragment
 */
public class CeoFindSupplierFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener {

	/**
	 * Name reported to analytics in onResume and onPause and returned by getFragmentName.
	 */
	private static final String FRAGMENT_NAME = "CeoFindSupplierFragment";
	/**
	 * Created once on the first onStart and reused afterwards.
	 */
	public Dialog progressDialog;// 进度框
	Context context;
	private QKYApplication app;
	/**
	 * Lives as long as the fragment; memberid is put once, and loadSuppliers overwrites the
	 * remaining keys on each call.
	 */
	private AbRequestParams requestParams;
	
	@ViewInject(R.id.gridView)
	private NoScrollGridView gridView ;
	private MyPullToRefreshView refreshView;// 刷新加载
	@ViewInject(R.id.ceo_supplier_eligibility)
	private TextView eligibilityText; //符合条件的条数
	
	/**
	 * Latest page from the server only; null when a response carried no list.
	 */
	private List<CEOMember> fetchedMembers ;// 获取的供应商列表
	/**
	 * Every page fetched since the last page-1 response, in load order.
	 */
	private List<CEOMember> memberList ;// 缓存供应商列表
	/**
	 * Backs the grid adapter; it is refilled in place from memberList, never replaced, so it stays
	 * the object given to the adapter.
	 */
	private List<CEOMember> members ;// 实际显示供应商列表
	CeoFindSupplierAdapter adapter;
	@ViewInject(R.id.query)
	private EditText searchInput;// 搜索内容
	@ViewInject(R.id.search_clear)
	ImageView searchClear;// 清空搜索按钮
	/**
	 * Assigned only in clickSearch, and only to non-empty trimmed text; null before any search.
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
	 * Page to ask for next; onFooterLoad adds one, a failure or list-less page subtracts one, and
	 * onFinish raises anything below 1 back to 1.
	 */
	private int pageNum = 1;
	/**
	 * Null until an industry broadcast arrives; the industry picker receives it as an extra.
	 */
	private WhetherSelect selectedIndustry ;//所选择的行业
	/**
	 * Empty string when "全部" is picked, else the picked name; loadSuppliers sends it as is.
	 */
	private String industry = "";
	/**
	 * Empty string when "全国" is picked, else the picked address.
	 */
	private String area = "";
	boolean searching = false;

	private void initLists() {
		// onSuccess adds to memberList and members, so these must exist before the first response
		// comes back.
		members = new ArrayList<CEOMember>();
		memberList = new ArrayList<CEOMember>();
		fetchedMembers = new ArrayList<CEOMember>();
	}

	private void loadIdentity(){
		// The database is read only when the application has no cached identity, and the result is
		// stored on the application.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			// With no identity, memberid stays absent from every request.
			requestParams.put("memberid", app.identityList.getIdentity().getCeo_memberid());
		}
	}
	
	/**
	 * 加载供应商列表数据
	 */
	final void loadSuppliers(){
		// pageNum is turned into text, e.g. page 2 becomes "2".
		requestParams.put("pageNum", pageNum + "");
		requestParams.put("searchname", keyword);
		requestParams.put("industry", industry);
		requestParams.put("area",area);
		// The handler is a non-static inner class, so its callbacks read and change this
		// fragment's current fields.
		app.httpConfig.qkyGetCeoSupplierList(requestParams, new SupplierResponseHandler(context));
	}

	/**
	 * 查询栏点击 按关键字查询
	 */
	@OnClick(R.id.ceo_supplier_search)
	private void clickSearch(View view) {
		KeyboardUtils.hideSoftKeybord(getActivity());
		// Whitespace-only input trims to "" and makes no request, so the grid keeps its current
		// results.
		keyword = searchInput.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			searching = true;//标志处于搜索状态
			// Restarting at page 1 makes onSuccess clear memberList rather than appending.
			pageNum = 1;
			loadSuppliers();
		}
	}
	
	/**
	 * 按删除按钮 清空文本框内容
	 */
	@OnClick(R.id.search_clear)
	private void clickSearchClear(View view) {
		KeyboardUtils.hideSoftKeybord(getActivity());
		// Only the input is emptied; keyword and the shown grid keep their values.
		searchInput.getText().clear();
	}

	@OnClick(R.id.selecte_ceo_supplier_area_linelayout)
	private void clickSelectArea(View v) {
		Intent intent = new Intent(context, BySearchCompanyAddressActivity.class);
		intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS,area);
		// The "supplier" type goes with the current area; the demand fragment passes "demand".
		intent.putExtra("type", "supplier");
		startActivity(intent);
	}

	@OnClick(R.id.selecte_ceo_supplier_industry_linelayout)
	private void clickSelectIndustry(View v) {
		Intent intent = new Intent(context, CEOSelectIndustryActivity.class);
		// May be null if no industry has been picked yet.
		intent.putExtra(CEOSelectIndustryActivity.selectIndustryExtra,
				selectedIndustry);
		intent.putExtra("type", "supplier");
		startActivity(intent);
	}
	
	/**
	 * searchInput文本框为非空，使查询栏为可用状态
	 */
	final void enableSearchButton() {
		// Enabled state: clickable, company_text background, white icon; disableSearchButton
		// reverses all three.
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
		// Stored once and used later for intents, dialogs and the receiver.
		context = getActivity();
		app = (QKYApplication)context.getApplicationContext();
		requestParams = new AbRequestParams();
		resources = getResources();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ceo_find_supplier, container,false);
		refreshView = (MyPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Only footer loading is left active, so the grid is never refreshed by pulling down.
		refreshView.setPullRefreshEnable(false);// 不允许下拉刷新
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration done by registerMessageReceiver during onViewCreated.
		context.unregisterReceiver(messageReceiver);
	}
	
	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// Example: with page 1 shown, pageNum becomes 2; because it is not 1, onSuccess appends
		// page 2 below page 1.
		pageNum++;
		requestParams.put("pageNum", pageNum + "");
		requestParams.put("searchname", keyword);
		loadSuppliers();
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
		// Has to come first: it binds every @ViewInject field and the @OnClick handlers before
		// anything touches them.
		ViewUtils.inject(this, view);// 相当于调用了findViewById
		initLists();
		// Placed before loadSuppliers so the first request includes memberid.
		loadIdentity();
		loadSuppliers();
		registerMessageReceiver();
		// Built on the members list from initLists, the one onSuccess refills.
		adapter = new CeoFindSupplierAdapter(context, R.layout.item_find_supplier, members);
		gridView.setAdapter(adapter); // 为GridView绑定适配器
		gridView.setFocusable(false);
		gridView.setOnItemClickListener(new FindSupplierItemClickListener(this));
		searchInput.addTextChangedListener(new FindSupplierTextWatcher(this));
	}
	
	/**
	 * 获取CEO供应商列表数据接口回调
	 */
	private class SupplierResponseHandler extends NetworkErrorListener{
		public SupplierResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Steps the page back so the next footer load requests the failed page again.
			pageNum--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}
		@Override
		public void onFinish() {
			try {
				// Wrapped in try/catch so a failed dismiss, e.g. when the window is already gone,
				// does not break the callback.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//确保有数据才会外层循环累加请求页面
			if (pageNum <= 0) {
				// Example: page 1 returns no list, so onSuccess lowers pageNum to 0; this brings
				// it back to 1.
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
			AbLogUtil.i(context, "CEO获取供应商 = " + requestParams.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			// A null parse, or a code that is neither "0" nor "1", changes nothing on screen.
			if (jsonObject != null) {
				if ("0".equals(jsonObject.getString("code"))) {

					// For code "0" the returned msg is toasted and the grid is left alone.
					AbToastUtil.showToast(context, jsonObject.getString("msg"));

				} else if ("1".equals(jsonObject.getString("code"))) {
					// The count label changes only for a non-empty count and reads the eligibility
					// text, the number and "家".
					if (!TextUtils.isEmpty(jsonObject.getString("count"))) {
						String eligibilityNumber = jsonObject.getString("count");
						eligibilityText.setText(resources.getString(R.string.eligibility)+ eligibilityNumber + "家");
					}
					// Holds the supplier entries, each parsed into a CEOMember.
					JSONArray provinceArr = jsonObject.getJSONArray("list");
					if (provinceArr != null) {
						fetchedMembers = JSON.parseArray(provinceArr.toString(), CEOMember.class);
					} else {
						fetchedMembers = null;
					}
					
					// A page-1 response starts a new result set, so earlier pages are dropped
					// first.
					if (pageNum == 1 && memberList != null) {
						memberList.clear();
					}

					if(fetchedMembers != null){
						memberList.addAll(fetchedMembers);
					}else{
						// No list was added, so pageNum steps back and the same page is requested
						// on the next footer load; e.g. page 4 empty gives 3, then 4 again.
						pageNum--;
					}

					// Refilled in place from memberList, then the adapter is notified so the grid
					// redraws with every loaded page.
					members.clear();
					members.addAll(memberList);
					adapter.notifyDataSetChanged(); // 通知GridView更新

				}
			}
		}
	}
	
	private MessageReceiver messageReceiver;
	
	/**
	 * 注册广播接收者
	 */
	public void registerMessageReceiver() {
		// Removes any earlier receiver first so a second call leaves only one receiver registered.
		if (messageReceiver != null) {
			context.unregisterReceiver(messageReceiver);
		}
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Only ordered broadcasts take priority into account.
		filter.setPriority(1000);
		//获取所选择的行业信息
		filter.addAction("com.nortatec.SELECT_INTRODUCE");
		//获取所选择的地区
		filter.addAction("com.nortatec.SELECT_ADDRESS");
		// Registered on the host activity, the same object onDestroy unregisters through context.
		getActivity().registerReceiver(messageReceiver, filter);
	}

	/**
	 * 广播接收者
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// These action names lack the _DEMAND suffix used by the demand fragment, so the two
			// fragments do not react to each other's actions.
			if ("com.nortatec.SELECT_INTRODUCE".equals(intent.getAction())) {
				//获取所选择的行业
				if (intent != null && intent.getExtras() != null) {
					// Missing extras keep the previous selectedIndustry, and a non-null previous
					// value still triggers a reload.
					selectedIndustry = (WhetherSelect) intent.getExtras()
							.get(CEOSelectIndustryActivity.selectIndustryExtra);
				}
				
				if(selectedIndustry != null){
					industryText.setText(selectedIndustry.getName());
					// "全部" empties industry instead of sending the name itself.
					if("全部".equals(selectedIndustry.getName())){
						industry = "";
					}else{
						industry = selectedIndustry.getName();
					}
					// Resets to page 1 so the new industry's results replace the grid.
					pageNum = 1;
					loadSuppliers();
				}
			}else if ("com.nortatec.SELECT_ADDRESS".equals(intent.getAction())) {
				if (intent != null) {
					String fetchedAddress = intent.getStringExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS);
					// Shown as received; "全国" empties area, any other value becomes the area
					// filter.
					areaText.setText(fetchedAddress);
					if("全国".equals(fetchedAddress)){
						area = "";
					}else{
						area = fetchedAddress;
					}
				}
				// Here the reload runs even when the intent carried no address, unlike the
				// industry branch.
				pageNum  = 1 ;
				loadSuppliers();
			}

		}

	}
	
}
