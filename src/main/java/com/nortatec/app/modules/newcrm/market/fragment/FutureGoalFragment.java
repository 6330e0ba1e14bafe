/*
 * Shows the total sales goal for a chosen period and a separate day count. onCreate builds
 * identity parameters, and requestLookGoal adds year and month and sends them. FutureGoalCallback
 * parses the response into the public goalObj and writes the formatted total into goalText.
 * setNdaysBetweenPlayToday fills nDaysText from today's date and a given start date. Both write
 * into injected views, so they need onViewCreated to have run.
 */
package com.nortatec.app.modules.newcrm.market.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.newcrm.SaleGoalObj;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 未来目标Fragment
 */
public class FutureGoalFragment extends BaseFragment {

	@ViewInject(R.id.goal)
	private TextView goalText;
	@ViewInject(R.id.nday)
	private TextView nDaysText;
	private String totalCast;
	private Resources resources;
	private Context context;
	public AbRequestParams requestParams;
	private QKYApplication app;
	public SaleGoalObj goalObj;
	private Dialog progressDialog;

	/**
	 * Loads the identity from DbUtil when none is cached and puts its sysid as listuserid and its
	 * social listid as listid. Unlike the current-goal screen, no other user can be targeted.
	 */
	private void fillRequestParams() {
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getIdentity() != null) {
				requestParams.put("listuserid",
						app.identityList.getIdentity().getSysid());

			}
			if (app.identityList.getSocial() != null) {
				requestParams.put("listid", app.identityList.getSocial()
						.getListid());
			}
		}
	}
	
	/**
	 * Passes today first and startDate second to DateUtils.nDaysBetweenTwoDate and shows the
	 * result as plain text.
	 */
	public void setNdaysBetweenPlayToday(String startDate) {
		String endDate = DateUtils.getCurrDate();
		int nDays = DateUtils.nDaysBetweenTwoDate(endDate, startDate);
		nDaysText.setText("" + nDays);
	}

	@Override
	public String getFragmentName() {

		return "FutureGoalFragment";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		resources = context.getResources();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		// app and requestParams are assigned just above because fillRequestParams uses both.
		fillRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.fragment_crm_futuregoal, container, false);
	}

	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("FutureGoalFragment");
	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("FutureGoalFragment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
	}
	
	/**
	 * 请求查看目标
	 */
	
	public void requestLookGoal(String fragment, String monthparams) {
		requestParams.put("forecastyear", fragment);
		requestParams.put("statisticsmonth", monthparams);
		app.httpConfig.qkyGetSaleGoalStatistics(requestParams,
				new FutureGoalCallback(context));
	}
	private class FutureGoalCallback extends NetworkErrorListener {

		public FutureGoalCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Creates the loading dialog once and re-shows it on later requests if it is hidden.
		 */
		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						resources.getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				if ("0".equals(json.getString("code"))) {
					AbToastUtil.showToast(context, json.getString("msg"));
				} else if ("1".equals(json.getString("code"))) {
					goalObj = JSON.parseObject(json.getString("obj"),
							SaleGoalObj.class);
					if (goalObj != null) {
						totalCast = goalObj.getTotalcast();
						goalText.setText(resources
								.getString(R.string.sale_goal)
								+ QkyCommonUtils.formatMoneyWithDot(totalCast));
					}
				}
			}
		}
	}
}
