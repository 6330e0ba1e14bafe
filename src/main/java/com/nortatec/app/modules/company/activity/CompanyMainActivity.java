/*
 * Shows a list of recommended companies and links to company search. onCreate starts the Baidu
 * location client behind a "locating" dialog. requestRecommends posts the user's identity ids, and
 * its listener refills the companies list that backs the adapter. The location client is stopped
 * in onDestroy.
 */
package com.nortatec.app.modules.company.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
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
import com.nortatec.app.model.company.Company;
import com.nortatec.app.modules.company.adapter.CompanyMainAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐公司列表
 */
public class CompanyMainActivity extends BaseActivity {
	
	@ViewInject(R.id.list)
	private ListView listView;
	
	CompanyMainAdapter adapter;
	private List<Company> companies;
	private List<Company> recommends;
	
	LocationClient locationClient;
	Dialog progressDialog;
	Context context;
	
	/**
	 * Shows the locating dialog, creating it once. Then it configures GPS, high accuracy, bd09ll
	 * coordinates, the address, a 5000 ms timeout and a fix every 30000 ms. It registers
	 * CompanyMainLocationListener and starts the client, which must already exist.
	 */
	private void initialize() {
		if (progressDialog == null) {
			progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.locating);
			progressDialog.show();
		} else {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);
		option.setIsNeedAddress(true);
		option.setTimeOut(5000);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new CompanyMainLocationListener(this));
		locationClient.start();
	}
	
	@OnClick(R.id.search_view)
	public void clickSearchView(View view) {
		startActivity(new Intent(context, CompanySearchActivity.class));
	}
	
	/**
	 * The identity list is loaded from the database only if the app cache is empty. listid, ids
	 * and userid are added only when their parts exist.
	 */
	final void requestRecommends() {
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			if (qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
			if(qkyApplication.identityList.getIdentity()!=null){
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());//用户的ids
				abRequestParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());//用户的userid
			}
				
		}
		qkyApplication.httpConfig.qkyCompanyRecommend(abRequestParams, new RecommendResponseListener());
	}
	
	private class RecommendResponseListener extends AbStringHttpResponseListener {

		/**
		 * Each listener instance owns its dialog: it is created in onStart and set to null in
		 * onFinish.
		 */
		private Dialog dialog;

		@Override
		public void onStart() {
			if (dialog == null) {
				dialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				dialog.show();
			} else {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}

		@Override
		public void onFinish() {
			try {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("CompanyMainActivity", "dialog dismiss error");
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("CompanyMainActivity","requestParams = " + abRequestParams.getParamString());
			// The old recommends are cleared on every reply. Only code "1" replaces the list;
			// other codes leave the displayed companies unchanged.
			if (recommends != null) {
				recommends.clear();
			}
			JSONObject companyJson = JSON.parseObject(content);
			if (companyJson != null) {
				if ("0".equals(companyJson.getString("code"))) {
					AbLogUtil.i(context, "code = 0");
				} else if ("1".equals(companyJson.getString("code"))) {
					JSONArray jsonArray = companyJson.getJSONArray("recommends");
					if (jsonArray != null) {
						recommends = JSON.parseArray(jsonArray.toString(), Company.class);
					}
					// companies is the list given to the adapter, so it is cleared and refilled in
					// place, followed by a notify. Assigning a new list would leave the adapter
					// showing the old one.
					companies.clear();
					if (recommends != null)
						companies.addAll(recommends);
					
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(context, "获取推荐公司列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_main);
		ViewUtils.inject(this);
		context = this;
		
		// Must be created before initialize, which configures and starts it.
		locationClient = new LocationClient(context);
		initialize();
		
		// The adapter keeps this list object, and later replies update the screen through it.
		companies = new ArrayList<Company>();
		adapter = new CompanyMainAdapter(context, R.layout.item_company_list, companies);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CompanyMainItemClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Stops the client so its 30-second periodic fixes end with the activity.
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
		}
	}
	
	@OnClick(R.id.title_back)
	public void clickTitleback(View view) {
		this.finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CompanyMainActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CompanyMainActivity");
	}

}
