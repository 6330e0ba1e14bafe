/*
 * Fetches chance statistics for the current user and their subordinates in one request when the
 * view is built, and shows them in two non-scrolling lists. loadSubordinateData fills params with
 * identity, type, timetype and comefrom, then calls qkyMineAndSupStage. SubordinateListCallback
 * copies the reply's "list" into teamChances and its "alllist" into allSubordinateChances. Those
 * two lists are created once in onCreate and only changed in place, because the adapters made in
 * onCreateView hold them. A single progress dialog is shown while the request runs.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmChanceSub;
import com.nortatec.app.modules.newcrm.chance.adapter.CrmstatisticsSubordinateAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CrmstatisticsSubordinateFragment extends BaseFragment{

	Context context;
	private Dialog dialog;
	private QKYApplication app;
	private AbRequestParams params;
	
	/**
	 * Backs adapter; subordinateChances only holds the last parsed "list" until it is copied here.
	 */
	private List<CrmChanceSub> teamChances;
	private List<CrmChanceSub> subordinateChances;
	/**
	 * Backs allAdapter; fetchedAllChances holds the parsed "alllist" until it is copied here.
	 */
	private List<CrmChanceSub> allSubordinateChances;
	private List<CrmChanceSub> fetchedAllChances;
	
	@ViewInject(R.id.list)
	private NoScrollListView listView;
	@ViewInject(R.id.list_all)
	private NoScrollListView allListView;

	CrmstatisticsSubordinateAdapter adapter;//下属机会统计每个人适配器
	CrmstatisticsSubordinateAdapter allAdapter;//所有下属机会统计适配器
	
	private String timeType = "2";//查看机会的时间类型
	
	/**
	 * Runs once per fragment in onCreate rather than per view, so a rebuilt view's adapters get
	 * lists that still hold the last loaded rows.
	 */
	private void initLists(){
		teamChances = new ArrayList<CrmChanceSub>();
		subordinateChances = new ArrayList<CrmChanceSub>();
		allSubordinateChances = new ArrayList<CrmChanceSub>();
		fetchedAllChances = new ArrayList<CrmChanceSub>();
		
	}
	
	/**
	 * 加载下属销售机会数据
	 */
	private void loadSubordinateData(){
		// Identity falls back to the copy read through DbUtil; without one the request still goes
		// out, carrying only type, timetype and comefrom.
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		if(app.identityList != null){
			if(app.identityList != null && app.identityList.getIdentity() != null){
				params.put("listuserid", app.identityList.getIdentity().getSysid());
			}
			if(app.identityList != null && app.identityList.getSocial() != null){
				params.put("listid", app.identityList.getSocial().getListid());
			}
		}
		params.put("type", "5");
		params.put("timetype", timeType);
		params.put("comefrom", "1");
		AbLogUtil.i(context, "我和我的下属 = " + params.getParamString());
		app.httpConfig.qkyMineAndSupStage(params, new SubordinateListCallback(context));
	}
	
	@Override
	public String getFragmentName() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		initLists();
		app = ((QKYApplication) context.getApplicationContext());
		// Created once per fragment, so each view rebuild overwrites the same keys before the
		// request.
		params = new AbRequestParams();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_crm_statistics_subordinate, container, false);
		ViewUtils.inject(this, view);
		
		loadSubordinateData();
		
		// Each adapter is bound to its own list, which the callback refills in place.
		adapter = new CrmstatisticsSubordinateAdapter(context, R.layout.item_crm_statistics_chance, teamChances);
		listView.setAdapter(adapter);
		allAdapter = new CrmstatisticsSubordinateAdapter(context, R.layout.item_crm_statistics_chance, allSubordinateChances);
		allListView.setAdapter(allAdapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			}
		});
		allListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			}
		});
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Records the page under the name CrmstatisticsTeamFragment, the same name onResume passes
		// to onPageStart so start and end pair up.
		MobclickAgent.onPageEnd("CrmstatisticsTeamFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmstatisticsTeamFragment");
	}
	
	/**
	 * 下属数据加载回调
	 */
	private class SubordinateListCallback extends NetworkErrorListener {
		public SubordinateListCallback(Context c) {
			super(c);
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			// A code "0" reply only shows its msg; codes other than "0" and "1" are ignored.
			JSONObject obj = JSON.parseObject(content);
			if(obj != null){
				if("0".equals(obj.getString("code"))){
					AbToastUtil.showToast(context, obj.getString("msg"));
				}else if("1".equals(obj.getString("code"))){

					// "list" fills the per-person list and "alllist" the list below it. A missing
					// or empty array leaves that list's previously shown rows in place.
					subordinateChances = JSON.parseArray(obj.getString("list"), CrmChanceSub.class);
					if(subordinateChances != null && subordinateChances.size() > 0){
						teamChances.clear();
						teamChances.addAll(subordinateChances);
						adapter.notifyDataSetInvalidated();
					}
					fetchedAllChances = JSON.parseArray(obj.getString("alllist"), CrmChanceSub.class);
					if(fetchedAllChances != null && fetchedAllChances.size() > 0){
						allSubordinateChances.clear();
						allSubordinateChances.addAll(fetchedAllChances);
						allAdapter.notifyDataSetInvalidated();
					}
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, String errorContent, Throwable error) {
			super.onFailure(statusCode, errorContent, error);

			AbLogUtil.i(context, "获取列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onFinish() {
			// Dismisses the shared dialog; any exception thrown while dismissing is ignored.
			super.onFinish();
			try{
				if(dialog != null){
					dialog.dismiss();
				}
			}catch(Exception e){}
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// One dialog is created on first use and shown again for later requests when it is
			// hidden.
			if(dialog == null){
				dialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				dialog.show();
			}else if(!dialog.isShowing()){
				dialog.show();
			}
		}
	}
}
