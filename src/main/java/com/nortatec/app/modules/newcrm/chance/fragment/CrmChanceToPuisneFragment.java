/*
 * Shows a paged, searchable list of sales chances with popups for picking a sales-stage filter and
 * a sort order. One shared AbRequestParams collects identity, sort, stage, keyword and page
 * number. Header refreshes, footer loads, search and clear-search all send it through
 * qkyGetChanceList to ChanceListCallback. That callback gathers pages in allChances and copies
 * them into chanceList, the list the adapter draws. pageNum is advanced or reset before each
 * request and stepped back when a page fails or comes back empty; onResume starts the first header
 * refresh once the view exists.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.StaticField;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceDetailActivity;
import com.nortatec.app.modules.newcrm.chance.activity.CrmMarketChanceActivity;
import com.nortatec.app.modules.newcrm.chance.adapter.CrmChanceAdapter;
import com.nortatec.app.modules.newcrm.chance.adapter.CrmChanceStateAdapter;
import com.nortatec.app.modules.newcrm.chance.adapter.WaySelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.MyPullToRefreshView.OnFooterLoadListener;
import com.nortatec.core.widget.view.MyPullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CrmChanceToPuisneFragment extends BaseFragment implements
		OnFooterLoadListener,OnHeaderRefreshListener {
	/**
	 * Last parsed stage reply; ChanceStageCallback reassigns it and copies it into allStageList.
	 */
	private List<ChanceStage> stageList;//分阶段的销售机会阶段列表
	/**
	 * Backs the stage popup's adapter; once stages arrive its index 0 is a synthesized "all" entry
	 * and server stages start at index 1.
	 */
	private List<ChanceStage> allStageList;//分阶段的销售机会阶段列表
	public QKYApplication app;
	Context context;

	private PopupWindow popupWindow;
	private CrmMarketChanceActivity activity;

	private Dialog progressDialog;

	@ViewInject(R.id.tv_way)
	TextView wayText;
	@ViewInject(R.id.iv_way)
	ImageView wayIcon;

	@ViewInject(R.id.tv_stage)
	TextView stageText;
	@ViewInject(R.id.iv_state)
	ImageView stageIcon;
	
	@ViewInject(R.id.line)
	private View lineView;	
	
	@ViewInject(R.id.list)
	private ListView listView;
	/**
	 * Display names for the sort popup; index 0 maps to "createtime" and index 1 to "money_order"
	 * in clickSelectWay.
	 */
	private List<String> sortNames;
	WaySelectAdapter wayAdapter;
	/**
	 * Holds the page parsed from the latest reply; it is cleared at the start of each reply.
	 */
	private List<CrmChance> chanceTemp;
	/**
	 * Rows the chance adapter draws and item clicks index into; it is only ever refilled from
	 * allChances or emptied, never appended to on its own.
	 */
	List<CrmChance> chanceList;
	/**
	 * Every page loaded so far for the current filters; header refreshes and page-1 replies empty
	 * it first.
	 */
	private List<CrmChance> allChances;
	CrmChanceAdapter chanceAdapter;
	CrmChanceStateAdapter stateAdapter;
	private Resources resources;
	/**
	 * Sort value written by loadIdentityParams; the sort popup writes params directly and leaves
	 * this field unchanged.
	 */
	String sortField = "createtime";

	/**
	 * Shared request parameters; each filter, search and paging step overwrites its keys in place,
	 * so every later request carries all values set so far.
	 */
	AbRequestParams params;
	
	@ViewInject(R.id.query)
	private EditText queryEdit;
	
	@ViewInject(R.id.search_clear)
	ImageButton clearButton;
	
	@ViewInject(R.id.search_customer_image)
	private ImageView searchImage;

	private boolean firstLoad = true;
	
	/**
	 * Popup row indices kept so a reopened popup highlights the current choice.
	 */
	int selectedWay = 0;
	int selectedStage = 0;
	
	/**
	 * Value sent as salestage; null until a stage row is picked.
	 */
	String saleStage;

	
	private MyPullToRefreshView refreshView = null;

	String searchKeyword = "";
	/**
	 * Page asked for last; footer loads raise it before the call and the list callback lowers it
	 * on an error code, an empty page or a failure.
	 */
	private int pageNum = 1;
	boolean searching = false;
	
	public CrmChanceToPuisneFragment() {
		super();
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	/**
	 * Fresh chance lists are made each time the view is built, but allStageList is kept once made,
	 * because stateAdapter is created only once over that same list object.
	 */
	private void initLists(){
		chanceList = new ArrayList<CrmChance>();
		allChances = new ArrayList<CrmChance>();
		if(allStageList == null){
			allStageList = new ArrayList<ChanceStage>();
		}
	}
	
	/**
	 * Falls back to the identity stored through DbUtil when the application has none cached; with
	 * no identity at all, no filter keys are added and no stage list is requested.
	 */
	private void loadIdentityParams(){
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		if(app.identityList != null){
			if(app.identityList.getIdentity() != null){
				params.put("listuserid", app.identityList.getIdentity().getSysid());
			}
			if(app.identityList.getSocial() != null){
				params.put("listid", app.identityList.getSocial().getListid());
			}
			params.put("sort", sortField);
			params.put("salestage",saleStage);
			params.put("type", "5");
			params.put("monitorfield", "1");
			//获取销售阶段列表
			loadSaleStages();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		resources = getResources();
		params = new AbRequestParams();
		app = ((QKYApplication) context.getApplicationContext());
		initSortNames();
	}
	
	/**
	 * Restarts from page 1 with the typed keyword. Only chanceList is emptied here; allChances is
	 * emptied when the page-1 reply arrives, so earlier rows do not survive the search.
	 */
	@OnClick(R.id.bt_search)
	private void clickSearch(View v){
		//隐藏软键盘
		KeyboardUtils.hideSoftKeybord(getActivity());
		if(chanceList != null && chanceList.size() > 0){
			chanceList.clear();
		}
		pageNum = 1;
		params.put("chancename", searchKeyword);
		params.put("pageNum", pageNum + "");
		searching = true;
		chanceAdapter.notifyDataSetChanged();
		app.httpConfig.qkyGetChanceList(params, new ChanceListCallback(context));
	}
	
	private void initSortNames(){
		sortNames = new ArrayList<String>();
		sortNames.add(resources.getString(R.string.sort_by_time_short));
		sortNames.add(resources.getString(R.string.sort_by_money));
	}
	
	/**
	 * 获取销售机会列表
	 */
	final void loadChanceList() {
		// Reloads page 1 with an empty chancename, dropping the pages gathered so far first.
		pageNum = 1;
		allChances.clear();
		params.put("chancename", "");
		params.put("pageNum", pageNum + "");
		app.httpConfig.qkyGetChanceList(params, new ChanceListCallback(context));
	}
	
	
	
	/**
	 * Called while the query box holds non-blank text; disableSearchButton reverses the enabled
	 * state, background and icon.
	 */
	final void enableSearchButton(){
		searchImage.setEnabled(true);
		searchImage.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	
	final void disableSearchButton(){
		searchImage.setEnabled(false);
		searchImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}
	
	/**
	 * Empties the box and reloads page 1 without a keyword. Clearing the text also fires the
	 * TextWatcher, which starts a header refresh of its own when the clear button was showing.
	 */
	@OnClick(R.id.clear)
	public void clickClearSearch(View v){
		//隐藏软键盘
		KeyboardUtils.hideSoftKeybord(getActivity());
		if(chanceList != null && chanceList.size() > 0){
			chanceList.clear();
		}
		queryEdit.getText().clear();
		params.put("chancename", "");
		chanceAdapter.notifyDataSetChanged();
		
		loadChanceList();
	}
	
	/**
	 * Opens a full-screen popup under lineView listing allStageList. Picking a row stores its
	 * index, updates the label, writes salestage and restarts from page 1 through a header
	 * refresh; tapping the root layout only closes the popup.
	 */
	@OnClick(R.id.ll_stage)
	public void clickSelectStage(View view){
		stageIcon.setImageResource(R.drawable.icon_popwindo_show_label_gray);
		View popupView = View.inflate(context, R.layout.popwindow_time_select, null);
		LinearLayout rootLayout = (LinearLayout) popupView.findViewById(R.id.root_layout);
		ListView listView = (ListView) popupView.findViewById(R.id.list);
		
		// Built once and reused, so it stays bound to allStageList even when the stages arrive
		// after the first opening.
		if(stateAdapter == null){
			stateAdapter = new CrmChanceStateAdapter(context, R.layout.item_dic_select, allStageList);
		}
		listView.setAdapter(stateAdapter);
		stateAdapter.setSelectItem(selectedStage);
		stateAdapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				stateAdapter.setSelectItem(position);
				stateAdapter.notifyDataSetChanged();
				
				selectedStage = position;
				stageText.setText(allStageList.get(position).getChancestate());//销售阶段名称
				
				// Row 0 is the inserted "all" entry, which has no sysid set, so its display text
				// is sent; every other row sends its sysid.
				if(position == 0){
					saleStage = allStageList.get(position).getChancestate();
				}else{
					saleStage = allStageList.get(position).getSysid();//销售阶段编号
				}
				
				params.put("salestage", saleStage);
				pageNum = 1;
				refreshView.headerRefreshing();
				
				dimissPopupWindow();
			}
		});
		// popupWindow holds only the latest popup, the one dimissPopupWindow acts on.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_black));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(lineView);
		
		// 设置popWindow的消失事件
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				stageIcon.setImageResource(R.drawable.icon_popwindo_hide_label_gray);
			}
		});
		rootLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dimissPopupWindow();
			}
		});
	}

	
	/**
	 * Same popup flow as the stage picker, but over sortNames; the choice writes sort into params
	 * directly.
	 */
	@OnClick(R.id.ll_way)
	public void clickSelectWay(View view){
		
		wayIcon.setImageResource(R.drawable.icon_popwindo_show_label_gray);
		
		View popupView = View.inflate(context, R.layout.popwindow_time_select, null);
		LinearLayout rootLayout = (LinearLayout) popupView.findViewById(R.id.root_layout);
		ListView listView = (ListView) popupView.findViewById(R.id.list);
		
		if(wayAdapter == null){
			wayAdapter = new WaySelectAdapter(context, R.layout.item_time_select, sortNames);
		}
		listView.setAdapter(wayAdapter);
		wayAdapter.setSelectItem(selectedWay);
		wayAdapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				wayAdapter.setSelectItem(position);
				wayAdapter.notifyDataSetChanged();
				
				selectedWay = position;
				wayText.setText(sortNames.get(position));
				// Example: picking row 1 (money) sends sort=money_order; row 0 sends createtime.
				if(position == 0){
					params.put("sort", "createtime");
				}else{
					params.put("sort", "money_order");
				}
				
				pageNum = 1;
				refreshView.headerRefreshing();
				dimissPopupWindow();
			}
		});
		
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_black));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(lineView);
		
		// 设置popWindow的消失事件
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				wayIcon.setImageResource(R.drawable.icon_popwindo_hide_label_gray);
			}
		});
		rootLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dimissPopupWindow();
			}
		});
	}
	
	/**
	 * 关闭窗口
	 */
	public void dimissPopupWindow() {
		// The field is reset only after a showing popup is dismissed; one already closed by an
		// outside touch stays referenced until the next popup replaces it.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chance_to_mine, container, false);
		ViewUtils.inject(this, view);
		
		// Rebuilding params discards keyword, sort and page values from an earlier view; only the
		// keys loadIdentityParams writes are present afterwards.
		params = new AbRequestParams();
		loadIdentityParams();
		initLists();
		// Set so that the next onResume refreshes the rebuilt list.
		firstLoad = true;
		//初始化下拉刷新控件
		refreshView = (MyPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener((OnHeaderRefreshListener)this);
		refreshView.setOnFooterLoadListener((OnFooterLoadListener)this);
		//更改下拉刷新头部和尾部的进度图片
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// The adapter wraps chanceList itself, so in-place changes followed by
		// notifyDataSetChanged update the rows.
		chanceAdapter = new CrmChanceAdapter(context, R.layout.item_crm_mychance, chanceList);
		listView.setAdapter(chanceAdapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(context, CrmChanceDetailActivity.class);
				// position indexes chanceList directly, the list backing the adapter.
				intent.putExtra(StaticField.CHANCE_ITEM, chanceList.get(position));
				startActivity(intent);
			}
		});

		queryEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit stores the trimmed text as chancename at once, so a refresh or footer
				// load also filters by text that was typed but not yet searched.
				String keyword = s.toString().trim();
				searchKeyword = keyword;
				params.put("chancename", searchKeyword);
				if(keyword != null && !"".equals(keyword)){
					
					enableSearchButton();
					
					if(clearButton.getVisibility() == View.GONE){
						clearButton.setVisibility(View.VISIBLE);
					}
				}else{
					
					searchKeyword = "";
					if(searching){
						searching = false;
					}
					
					disableSearchButton();
					
					// Only the step from non-blank to blank text, while the clear button still
					// shows, reloads page 1. For example, "ab" to "a" reloads nothing, but "a" to
					// "" does.
					if(clearButton.getVisibility() == View.VISIBLE){
						clearButton.setVisibility(View.GONE);
						//清空搜索关键字重新获取数据
						pageNum = 1;
						refreshView.headerRefreshing();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// Example: after pages 1 to 3 this asks for page 4; an empty reply steps pageNum back to
		// 3, so the next pull asks for page 4 again.
		pageNum ++;
		params.put("pageNum", pageNum + "");
		app.httpConfig.qkyGetChanceList(params, new ChanceListCallback(context));
	}
	

	@Override
	public void onHeaderRefresh(MyPullToRefreshView view) {
		// Drops gathered pages at once but leaves chanceList on screen until a reply replaces it.
		pageNum = 1;
		allChances.clear();
		params.put("pageNum", pageNum + "");
		LogUtils.i("chancelog", "我的机会列表 = " + params.getParamString());
		app.httpConfig.qkyGetChanceList(params, new ChanceListCallback(context));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmChanceToPuisneFragment");
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmChanceToPuisneFragment");
		MobclickAgent.onResume(getActivity());
		// The automatic refresh happens on the first resume after the view is created; later
		// resumes keep the current list.
		if(firstLoad){
			refreshView.headerRefreshing();
			firstLoad = false;
		}
	}
	
	/**
	 * Applies each reply as the page in pageNum at the time it is handled, sharing pageNum,
	 * allChances and chanceList with the fragment.
	 */
	private class ChanceListCallback extends NetworkErrorListener {
		public ChanceListCallback(Context c) {
			super(c);
		}

		@Override
		public void onStart() {
			// One progress dialog is created on first use and shown again for later requests;
			// onFinish dismisses it.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("chancelog", "我下属的机会列表 = " + params.getParamString());
			// Clearing first means a reply without a list leaves chanceTemp empty, which counts as
			// an empty page below.
			if(chanceTemp != null){
				chanceTemp.clear();
			}
			try{
				JSONObject obj=JSON.parseObject(content);
				if(obj != null){
					// Code "0" shows the server's msg and undoes the page step.
					if("0".equals(obj.getString("code"))){
						AbToastUtil.showToast(context, obj.getString("msg"));
						pageNum--;
					}else if("1".equals(obj.getString("code"))){
						JSONArray arr = obj.getJSONArray("list");
						if(arr!=null){
							chanceTemp = JSON.parseArray(arr.toString(), CrmChance.class);
						}
						// Page 1 replaces everything and later pages append. For example, 20 rows
						// on page 2 after 20 on page 1 leave 40 in allChances.
						if(pageNum == 1){
							allChances.clear();
						}
						if(chanceTemp != null){
							if(chanceTemp.size() > 0){
								allChances.addAll(chanceTemp);
							}else{
								pageNum--;
							}
						}else{
							pageNum--;
						}
						// Refilled on every code "1" reply, empty ones included.
						chanceList.clear();
						chanceList.addAll(allChances);
						chanceAdapter.notifyDataSetChanged();
					}
				}
			}catch(Exception e){
				// Parse or mapping errors are sent to analytics with the raw body, and pageNum is
				// left unchanged.
				MobclickAgent.reportError(context, "get Sub Chance List = " + content);
			}
		}
		
		@Override
		public void onFailure(int statusCode, String errorContent, Throwable error) {
			super.onFailure(statusCode, errorContent, error);
			// A network failure also undoes the page step.
			pageNum --;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onFinish() {
			// Both finish calls are made whichever pull started the request.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			
			// Undoing a failed or empty first page drives pageNum to 0; it stays there, so the next
			// footer load asks for page 1 again.
			if(pageNum <= 0){
				pageNum = 0;
			}
			
			try{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}catch(Exception e){}
		}
	}

	/**
	 * 获取销售机会分阶段信息
	 */
	private void loadSaleStages(){
		app.httpConfig.qkyGetSaleStateList(params, new ChanceStageCallback());
	}
	
	/**
	 * Replaces allStageList's contents in place, so stateAdapter, which is bound to that list,
	 * sees the new rows. No progress dialog is shown for this request.
	 */
	private class ChanceStageCallback extends NetworkErrorListener {
		public ChanceStageCallback(){
			super(context);
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject obj = JSON.parseObject(content);
			if(obj != null){
				if("0".equals(obj.getString("code"))){
					AbToastUtil.showToast(context, obj.getString("msg"));
				}else if("1".equals(obj.getString("code"))){
					JSONArray arr = obj.getJSONArray("list");
					if(arr != null){
						stageList = JSON.parseArray(arr.toString(), ChanceStage.class);
					}
					// When this reply has no list, stageList still holds any earlier reply, and
					// that is copied again.
					if(stageList != null){
						
						allStageList.clear();
						allStageList.addAll(stageList);
						
						// The synthesized entry has only chancestate set, to the localized "all"
						// text; clickSelectStage depends on it sitting at index 0.
						ChanceStage stage = new ChanceStage();
						stage.setChancestate(resources.getString(R.string.all));
						allStageList.add(0, stage);
					}
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, String errorContent,
				Throwable error) {
			super.onFailure(statusCode, errorContent, error);
			AbLogUtil.i(context, "获取字典列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onFinish() {
			
		}
	}
}
