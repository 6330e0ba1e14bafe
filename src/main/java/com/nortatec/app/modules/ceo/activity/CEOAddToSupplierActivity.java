/*
 * Collects supplier labels and a region through two sub-screens, then submits them with the
 * member's industry as an add-supplier request when the title bar's right button is tapped. The
 * label screen is started with request code 1 and the address screen with code 2, and
 * onActivityResult routes results by those same codes. Label results refill the labels list that
 * the adapter displays, and region results set province and city. The submit handler shows a
 * shared progress dialog while the request runs, toasts the server message on code "0", and closes
 * the screen on code "1".
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.nortatec.app.model.ceo.CEOLabel;
import com.nortatec.app.modules.ceo.adapter.CEOLabelAdapter;
import com.nortatec.app.modules.company.activity.BySearchCompanyAddressActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 加入供应商
 */
public class CEOAddToSupplierActivity extends BaseActivity{
	public Dialog progressDialog;

	@ViewInject(R.id.list)
	private NoScrollListView listView;

	@ViewInject(R.id.tv_province)
	private TextView provinceView;
	
	private Context context;

	ArrayList<CEOLabel> labels;

	CEOLabelAdapter adapter;
	
	private String province = "全国";
	
	private String city = "";
	
	String industry = "";

	@OnClick(R.id.title_bar_right)
	public void clickTitleRight(View v){
		// The identity is loaded from the local database only when the application-wide cache is
		// empty, and memberid is added only when an identity was found.
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null){
			abRequestParams.put("memberid", qkyApplication.identityList.getIdentity().getCeo_memberid());
		}
		// Joins label texts with commas and then drops the trailing one: for example, labels "A"
		// and "B" give "A,B," and then "A,B".
		StringBuffer sb = new StringBuffer("");
		int size = labels.size();
		CEOLabel label;
		for (int i = 0; i < size; i ++) {
			label = labels.get(i);
			sb.append(label.getLabel()).append(",");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		// With no labels selected the joined text is empty, so no resources value is put by this
		// call.
		if (sb.length() > 0) {
			abRequestParams.put("resources", sb.toString());
		}
		// city is empty for the nationwide default and otherwise holds the chosen region name (see
		// onActivityResult).
		abRequestParams.put("city", city);
		abRequestParams.put("industry", industry);
		qkyApplication.httpConfig.qkyAddSupplier(abRequestParams, new AddSupplierHandler(context));
	}

	@OnClick(R.id.title_bar_left)
	public void clickBack(View v){
		finish();
	}

	/**
	 * 选择供应商标签
	 * @param v
	 */
	@OnClick(R.id.tv_clicktoselect)
	public void ClickSelectLabels(View v){
		Intent intent = new Intent(context, CEOSelectLabelActivity.class);
		// Passes on the industry received from the launching intent so the label screen can use
		// it.
		intent.putExtra("industry", industry);
		startActivityForResult(intent, 1);
	}

	/**
	 * 选择所在区域
	 * @param v
	 */
	@OnClick(R.id.ll_select_address)
	public void ClickSelectPlace(View v) {
		Intent intent = new Intent(context, BySearchCompanyAddressActivity.class);
		// Sends the current province so the address screen knows the present choice.
		intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, province);
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置窗口布局
		this.setAbContentView(R.layout.activity_add_to_supplier);
		ViewUtils.inject(this);
		this.context = this;
		labels = new ArrayList<CEOLabel>();
		Intent intent = getIntent();
		if (intent != null) {
			// industry becomes null if the launching intent has no such extra, replacing the empty
			// default.
			industry = intent.getStringExtra("industry");
			if (intent.getExtras() != null) {}
		} 
		// The adapter holds this same labels instance, so later results must change it in place
		// and then notify, not replace it.
		adapter = new CEOLabelAdapter(context, R.layout.item_select_label, labels);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: //选择标签
			if (resultCode == RESULT_OK) {
				ArrayList<CEOLabel> mLables = null;
				if (data != null && data.getExtras() != null) {
					// The extra is cast without checking and is expected to be an ArrayList of
					// CEOLabel.
					mLables = (ArrayList<CEOLabel>) data.getExtras().get("selectlabel");
				}
				// A result replaces the whole previous selection, and a missing list leaves the
				// selection empty.
				labels.clear();
				if (mLables != null) {
					labels.addAll(mLables);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 2: //选择区域
			if (resultCode == RESULT_OK && data != null &&data.getExtras() != null) {
				// For example, a returned nationwide value is shown and clears city, "Beijing" is
				// shown and becomes city, and an empty or null value resets province to the
				// default, blanks the text and clears city.
				province = data.getStringExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS);
				if (!TextUtils.isEmpty(province)) {
					provinceView.setText(province); //设置所选省份
					if ("全国".equals(province)) {
						city = "";
					} else {
						city = province;
					}
				} else {
					province = "全国";
					provinceView.setText("");
					city = "";
				}
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking is ended here and started again in onResume under the same page
		// name.
		MobclickAgent.onPageEnd("CEOAddToSupplierActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CEOAddToSupplierActivity");
		MobclickAgent.onResume(this);
	}

	//网络交互接口
	//提交添加供应商请求
	private class AddSupplierHandler extends NetworkErrorListener{

		public AddSupplierHandler(Context ctx) {
			super(ctx);
		}

		@Override
		public void onStart() {
			// The dialog is created on first use and then reused on later submissions.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonData = JSON.parseObject(content);
			AbLogUtil.i("yinyin","加入供应商"+ abRequestParams.getParamString());
			if (jsonData != null) {
				// Code "0" shows the server's msg, code "1" closes this screen, and any other code
				// or unparsable body does nothing.
				if("0".equals(jsonData.getString("code"))){ //返回错误信息
					String msg = jsonData.getString("msg");
					AbToastUtil.showToast(context, msg);

				}else if("1".equals(jsonData.getString("code"))){ //请求添加成功
					finish();
				}
			}
		}

		//释放
		@Override
		public void onFinish() {
			// Any exception thrown while dismissing the dialog is ignored.
			try {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		};
	}
}
