/*
 * Shows the sale chance stages fetched from the server as a pick list and highlights the stage
 * whose name came in through the "currentdic" extra. onCreate reads the extras and binds the
 * adapter to displayStages, then initialize requests the stage list. StateListCallback shows a
 * progress dialog while the request runs. On code "1" it rebuilds displayStages, with an optional
 * leading "all" row, and marks the matching row as selected. The adapter and the callback share
 * displayStages, so the callback clears and refills it in place and never replaces it.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.adapter.CrmChanceStateAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CrmChanceStateSelectAcitivty extends BaseActivity {

	@ViewInject(R.id.list)
	private ListView listView;	
	
	/**
	 * Holds this activity so the inner callback and the adapter can use it as their Context.
	 */
	private Context context;	
	CrmChanceStateAdapter adapter;	
	private List<ChanceStage> stages;
	private List<ChanceStage> displayStages;
	private String currentState;
	private boolean showAll = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_select_state);
        ViewUtils.inject(this);
        context = this;
        
        // Created before the adapter because the adapter is given this exact list; later updates
        // only mutate it.
        displayStages = new ArrayList<ChanceStage>();
        
        Intent intent = getIntent();
        if (intent != null) {
            // May be null, and then no row is marked as selected.
            currentState = intent.getStringExtra("currentdic");
        	showAll = intent.getBooleanExtra("isShowAll", false);
        }
        
		// The adapter and listener are wired before initialize starts the request, because the
		// response writes straight into this adapter.
		adapter = new CrmChanceStateAdapter(context, R.layout.item_dic_select, displayStages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChanceStateSelectItemListener(this));
		
		initialize();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the page start in onResume so the analytics session covers only the visible
		// time.
		MobclickAgent.onPageEnd("CrmChanceStateSelectAcitivty");
		MobclickAgent.onPause(this);  
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		MobclickAgent.onPageStart("CrmChanceStateSelectAcitivty");
		MobclickAgent.onResume(this);
	}

	private void initialize() {
		// Falls back to the locally stored identity list when the app-wide cache is empty; if that
		// is also null, the request is sent without the user and list ids.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
            if (qkyApplication.identityList.getIdentity() != null) {
            	abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
            }
            if (qkyApplication.identityList.getSocial() != null) {
            	abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
            }
		}
        // abRequestParams is inherited state, so the ids put above travel with this request.
        qkyApplication.httpConfig.qkyGetSaleStateList(abRequestParams, new StateListCallback());
    }   
	
	/** 返回按钮*/
	@OnClick(R.id.ib_back)
	private void clickBack(View v) {
		finish();
	}
	
	private class StateListCallback extends NetworkErrorListener {
		/**
		 * Created on the first onStart and reused on later starts of the same callback.
		 */
		private Dialog progressDialog; 
		
		public StateListCallback() {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取字典列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Any exception from dismissing is swallowed so the end of the request cannot crash
			// the callback.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
	        if (jsonObject != null) {
	        	String code = jsonObject.getString("code");
				// Code "0" only toasts the server message and leaves the list untouched; "1"
				// rebuilds it; any other code is ignored.
				if ("0".equals(code)) {
					String msg = jsonObject.getString("msg");
					AbToastUtil.showToast(context, msg);
				} else if ("1".equals(code)) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null) {						
						// If "list" is absent, stages keeps its previous value, which is null on
						// the first load.
						stages = JSON.parseArray(jsonArray.toString(), ChanceStage.class);
					}
					
					displayStages.clear();
					// The "all" row has only its name set and sits at index 0, shifting the server
					// stages by one. Example: showAll true, server returns [A, B], currentState
					// "B" gives [all, A, B] with row 2 selected.
					if (showAll) {
						ChanceStage state = new ChanceStage();
						state.setChancestate(getString(R.string.all));
						displayStages.add(state);
					}
					
					if (stages != null) {
						displayStages.addAll(stages);
						
						// Searches the combined list, so the first row whose name equals
						// currentState wins, including the "all" row.
						for (int i = 0; i < displayStages.size(); i++) {
							if (currentState != null
									&& currentState.equals(displayStages.get(i).getChancestate())) {
								adapter.setSelectItem(i);
								break;
							}
						}
					}
					// Runs even when stages is null so the list still shows the "all" row alone or
					// an empty list.
					adapter.notifyDataSetChanged();	        		
				}
	        }
		}
	}
}
