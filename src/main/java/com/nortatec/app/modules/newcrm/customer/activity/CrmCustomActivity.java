/*
 * Lets the user pick one value of a CRM customer attribute, such as industry, level or channel,
 * from a list loaded from the server. onCreate reads the intent extras, sets the title, builds the
 * request parameters and starts the request, then binds the adapter to customTypeList.
 * CustomTypeResponseHandler refills that same list when the request succeeds, and when it finishes
 * it highlights the entry whose display text equals the "customname" extra. Taps on the list go to
 * CrmCustomTypeItemClickListener.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.back.CustomType;
import com.nortatec.app.modules.office.backstage.adapter.BackSelectCustomAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 获取CRM客户自定义类型界面
 */
public class CrmCustomActivity extends BaseActivity {
	@ViewInject(R.id.title_name)
	private TextView textViewTitle;
	
	@ViewInject(R.id.tv_no_data)
	private TextView textViewNodata;
	
	@ViewInject(R.id.list)
	private ListView listView;
	
	//Adapter
	BackSelectCustomAdapter adapter ;
	
	//类型列表--客户类型、客户级别等
	private List<CustomType> customTypeList;
	
	//类型列表
	private List<CustomType> sonList;

	
	//类型对应的值
	private String customName="";
	
	//默认选项
	private int tempItem = -1;
	
	
	//对话框
	private Dialog progressDialog;
	private Context context;
	
	//是否显示全部
	private boolean isShowAll=false;
	
	//资源
	private Resources resources;
	
	//类型sontype= HANGYE （客户所属行业）  CUSTOMLEVEL（客户分级） 等
	private String sonType;
	
/**
 * define methods
 **/	
	private void initialize(){
		// Both lists are created before the adapter is built, because the adapter and the response
		// handler share customTypeList.
		customTypeList = new ArrayList<CustomType>();
		sonList = new ArrayList<CustomType>();
	}
	
	/**
	 * Loads the identity list from the database when the cached copy is null. "ids" and "listid"
	 * are added only when their parts exist, but "sontype" is always put, even when it is null.
	 */
	private void addRequestParams(){
		//获取公司名称ids
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		
		if(qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null){
			abRequestParams.put("ids",qkyApplication.identityList.getIdentity().getSysid());//公司名称id
		}
		
		//获取用户listid
		if(qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null){
			abRequestParams.put("listid",qkyApplication.identityList.getSocial().getListid());//ID
		}
		
		//类型
		abRequestParams.put("sontype", sonType);
	}
	
	/**
	 * 
	 * @description 获取自定义类型
	 * @return void
	 */
	private void loadCustomTypes(){
		Log.i("devuser", "公司设置--获取自定义类型 = "+abRequestParams.getParamString());
		CustomTypeResponseHandler customTypeResponseHandler = new CustomTypeResponseHandler(context);
		qkyApplication.httpConfig.qkyBackGetCustomType(abRequestParams, customTypeResponseHandler);
	}
	
/**
 * 事件类
 **/
	@OnClick(R.id.back)
	private void clickBack(View v){
		finish();
	}
	
	@OnClick(R.id.refresh)
	private void clickreFresh(View v){
		// Undoes the no-data state that onFailure sets, then sends the request again with the
		// parameters already built in onCreate.
		textViewNodata.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadCustomTypes();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_custom);
		context = CrmCustomActivity.this;
		ViewUtils.inject(this);
		
		
		resources = getResources();
		initialize();
		
		//接收参数
		 Intent intent = getIntent();

			// A missing "customname" extra leaves customName null, and onFinish checks for that
			// before comparing.
			if(intent != null){
				//类型，如行业、性质
				sonType = intent.getStringExtra("sontype");
				//默认，如：制造业
				customName = intent.getStringExtra("customname");
				//是否显示全部，true显示为全部，false不显示
		    	isShowAll=intent.getBooleanExtra("isShowAll", false);
			}
			
			// Only these three types set a title; any other sontype keeps the title from the
			// layout.
			if("HANGYE".equals(sonType)){
				textViewTitle.setText(resources.getString(R.string.customer_to_belong_industry));
			}else if("CUSTOMLEVEL".equals(sonType)){
				textViewTitle.setText(resources.getString(R.string.customer_classification));
			}else if("CUSTOMERCHANNEL".equals(sonType)){
				textViewTitle.setText(resources.getString(R.string.crm_customer_channel));
			}
		
		//请求参数
		addRequestParams();
		
		//获取类型
		loadCustomTypes();
		
		//显示类型列表
		adapter = new BackSelectCustomAdapter(CrmCustomActivity.this, R.layout.item_add_notice, customTypeList);
		if (tempItem!=-1) {
			adapter.setSelectItem(tempItem);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CrmCustomTypeItemClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmCustomActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmCustomActivity");
	}
	
/**
 * 内部类  
 **/
	
	/**
	 * 
	 * @description 获取自定义类型接口
	 */
	private class CustomTypeResponseHandler extends NetworkErrorListener{
		/**
		 * The handler's callbacks change this activity's fields and views directly: the dialog,
		 * the two lists, the adapter and the no-data view.
		 */
		public CustomTypeResponseHandler(Context context) {
			super(context);
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取自定义类型失败");
			AbLogUtil.i(context, "statusCode = "+statusCode);
			
			// Hides the list and shows the no-data text until the user taps refresh.
			textViewNodata.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			try {
				// Any exception from dismissing the dialog is ignored, so the selection step below
				// still runs.
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {}
			
			int numtemp = customTypeList.size();
			if (customTypeList == null || numtemp <= 0){
				return;
			}
			// Only the first entry whose display text matches is selected. Positions include the
			// "All" row when isShowAll is true, so the first server item is then at position 1,
			// not 0.
			for (int i = 0; i < numtemp; i++) {
				if (customName != null && customName.equals(customTypeList.get(i).getDic_show())) {
					tempItem = i;
					adapter.setSelectItem(tempItem);
					break;
				}
			}

			adapter.notifyDataSetInvalidated();
			
		}
		@Override
		public void onStart() {
			super.onStart();
			// One progress dialog is created and reused, so each refresh shows the same dialog
			// again.
			if (progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else{
				if (!progressDialog.isShowing())
					progressDialog.show();
			}
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			JSONObject jsonObject = JSON.parseObject(content);
			// A code of "0" only shows the server message and leaves the list as it was. Only "1"
			// replaces the list, and any other code does nothing.
			if ("0".equals(jsonObject.getString("code"))) {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			} else if ("1".equals(jsonObject.getString("code"))) {
				
				if (sonList != null && sonList.size() > 0) 
					sonList.clear();
				// The parsed result replaces sonList, and a null or empty result is skipped when
				// the list is copied below.
				sonList = JSON.parseArray(jsonObject.getString("list"),CustomType.class);
				
				// The list is cleared before it is refilled so that repeated refreshes don't add
				// the same entries twice.
				customTypeList.clear();
				// 有全部
		    	if(isShowAll){
		    		// The "All" entry uses the same text as its display and its value and is
		    		// always placed first.
		    		CustomType customType=new CustomType();
		    		customType.setDic_show(getString(R.string.all));
		    		customType.setDic_value(getString(R.string.all));
		    		customTypeList.add(customType );
		    	}
		    	
				//添加从服务端请求的列表
				if(sonList != null && sonList.size() > 0)
					customTypeList.addAll(sonList);
				
				adapter.notifyDataSetInvalidated();
			}

		}

	}
	
}
