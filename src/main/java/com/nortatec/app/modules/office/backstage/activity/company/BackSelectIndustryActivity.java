/*
 * Lets the user view and add the entries of one custom type list, chosen by the "sontype" extra of
 * the starting intent. onCreate sets the title for that type, requests the list through
 * qkyApplication.httpConfig and binds customTypes to a BackSelectCustomAdapter. LoadTypesCallback
 * later refills customTypes from the response. The add button sends the typed name, and
 * AddTypeCallback reloads the list after a successful save. Both callbacks share one
 * progressDialog field, and every request reuses the inherited abRequestParams object, whose keys
 * nothing in this class removes.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * @Description: 公司设置_客户所属行业
 */
public class BackSelectIndustryActivity extends BaseActivity {

	Context context;
	private String sonType;// 类型:HANGYE、CUSTOMLEVEL、CUSTOMERCHANNEL
	/**
	 * Created lazily by whichever callback's onStart runs first, then reused, so its message stays
	 * the one it was built with. For example, if the list load creates it with R.string.loading, a
	 * later add shows that same loading text rather than R.string.saving.
	 */
	private Dialog progressDialog;

	@ViewInject(R.id.title_name)
	private TextView titleView;

	@ViewInject(R.id.query)
	private EditText queryEdit;// 输入框

	@ViewInject(R.id.list)
	private ListView listView;// 行业列表

	/**
	 * Backing list handed to the adapter in onCreate. LoadTypesCallback clears and refills it in
	 * place rather than assigning a new list, so that same object keeps holding the data.
	 */
	private List<CustomType> customTypes;
	/**
	 * Reassigned to the parsed server list on each successful load; its items are then added into
	 * customTypes.
	 */
	private List<CustomType> searchResults;
	// 自定义行业列表适配器
	BackSelectCustomAdapter adapter;

	/**
	 * Must run before any load, since LoadTypesCallback calls clear on customTypes.
	 */
	private void initialize() {
		customTypes = new ArrayList<CustomType>();
		searchResults = new ArrayList<CustomType>();
	}

	/**
	 * 自定义类型 弹出框
	 * 
	 * @param type
	 */
	final void showTypeOptions(final CustomType type) {
		// Builds a two-action dialog from the three-option layout. The dialog_one option and its
		// blue divider are hidden, the title view carrying the delete text acts as the delete
		// action for the given type, and dialog_two acts as cancel. Tapping outside the dialog
		// also dismisses it.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_three_textview, null);

		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
		TextView disableText = (TextView) layout.findViewById(R.id.dialog_one);
		TextView disableCancle = (TextView) layout.findViewById(R.id.dialog_two);
		ImageView disableText_linear = (ImageView) layout.findViewById(R.id.iv_linear_blue);
		ImageView disableCancle_linear = (ImageView) layout.findViewById(R.id.iv_linear_gray);
		disableText.setVisibility(View.GONE);
		disableText_linear.setVisibility(View.GONE);
		disableCancle_linear.setVisibility(View.VISIBLE);
		dialog_title.setText(getResources().getString(R.string.delete));
		disableText.setText(getResources().getString(R.string.disable));
		disableCancle.setText(getResources().getString(R.string.cancel));
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog_title.setOnClickListener(new DeleteCustomTypeListener(this, type, dialog));
		disableCancle.setOnClickListener(new DismissSelectIndustryDialogListener(this, dialog));
	}

	private void loadCustomTypes() {

		// identityList is cached on the application object and read from the local database only
		// when not yet loaded. ids and listid are added only for the parts that exist, so a
		// missing identity or social entry just leaves that key out.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null)
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null)
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());

		// sontype is always put; when the intent carried no extra its value is null.
		abRequestParams.put("sontype", sonType);
		Log.i("backstage", "公司设置--获取自定义类型 = " + abRequestParams.getParamString());
		qkyApplication.httpConfig.qkyBackGetCustomType(abRequestParams, new LoadTypesCallback(context));
	}

	// 自定义类型 -- 添加自定义类型
	@OnClick(R.id.btn_industry_add)
	private void clickAdd(View view) {
		// sontype is put before the check, so the shared params carry it either way. Only an empty
		// field is rejected, with a hint toast; TextUtils.isEmpty checks length only, so a name
		// made of spaces is still sent.
		String name = queryEdit.getText().toString();
		abRequestParams.put("sontype", sonType);

		if (!TextUtils.isEmpty(name)) {
			abRequestParams.put("sontypename", name);
			Log.i("backstage", "公司设置--添加自定义类型 = " + abRequestParams.getParamString());
			qkyApplication.httpConfig.qkyBackAddCustomType(abRequestParams, new AddTypeCallback(context, "add"));
		} else {
			AbToastUtil.showToast(context, R.string.custom_content_hint);
		}
	}

	// 返回
	@OnClick(R.id.title_back)
	private void clickBack(View view) {
		finish();
	}

	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_select_industry);

		context = this;
		ViewUtils.inject(this);
		resources = getResources();
		initialize();
		Intent intent = getIntent();
		if (intent != null) {
			sonType = intent.getStringExtra("sontype");
		}
		// A sonType other than these three values leaves the layout's title text unchanged, but
		// the list is still loaded for it.
		if ("HANGYE".equals(sonType)) {
			titleView.setText(resources.getString(R.string.customer_to_belong_industry));
		} else if ("CUSTOMLEVEL".equals(sonType)) {
			titleView.setText(resources.getString(R.string.customer_classification));
		} else if ("CUSTOMERCHANNEL".equals(sonType)) {
			titleView.setText(resources.getString(R.string.crm_customer_channel));
		}
		loadCustomTypes();
		adapter = new BackSelectCustomAdapter(context, R.layout.item_back_customtype, customTypes);
		listView.setAdapter(adapter);
		// 长按条目弹出删除选项
		listView.setOnItemLongClickListener(new IndustryItemLongClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BackSelectIndustryActivity"); // 统计页面
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BackSelectIndustryActivity"); // 统计页面
	}

	private class LoadTypesCallback extends NetworkErrorListener {

		public LoadTypesCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取自定义类型失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Exceptions from dismiss are swallowed so they do not leave onFinish.
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {

			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// Reuses the shared dialog when it exists and only shows it when hidden, so repeated
			// requests do not stack dialogs.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing())
				progressDialog.show();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			JSONObject json = JSON.parseObject(content);
			// Code "0" shows the server's msg, code "1" replaces the list, and any other code
			// changes nothing. For example, code 1 with an empty list leaves customTypes empty and
			// the ListView blank.
			if ("0".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, json.getString("msg"));
			} else if ("1".equals(json.getString("code"))) {
				if (searchResults != null && searchResults.size() > 0) {
					searchResults.clear();
				}
				// The null and size checks that follow cover a list that parses to null or to
				// nothing.
				searchResults = JSON.parseArray(json.getString("list"), CustomType.class);
				customTypes.clear();
				if (searchResults != null && searchResults.size() > 0) {
					customTypes.addAll(searchResults);
				}
				// Tells the ListView to rebuild its rows from the adapter's current data.
				adapter.notifyDataSetInvalidated();
			}
		}

	}

	class AddTypeCallback extends NetworkErrorListener {

		/**
		 * Chooses the progress text and the success path. clickAdd passes "add", which shows
		 * R.string.saving; any other value gets an empty progress message.
		 */
		private String actionType;

		public AddTypeCallback(Context context, String action) {
			super(context);
			this.actionType = action;
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "添加自定义类型失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			if ("add".equals(actionType)) {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.saving);
					progressDialog.show();
				} else if (!progressDialog.isShowing())
					progressDialog.show();
			} else {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context, "");
					progressDialog.show();
				} else if (!progressDialog.isShowing())
					progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			JSONObject json = JSON.parseObject(content);
			if ("0".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, json.getString("msg"));
			} else if ("1".equals(json.getString("code"))) {
				// Only an "add" clears the input field. Both paths then call loadCustomTypes,
				// which reuses the same abRequestParams that still hold sontypename.
				if ("add".equals(actionType)) {
					AbToastUtil.showToast(context, R.string.success);
					queryEdit.getText().clear();
				} else {
					AbToastUtil.showToast(context, R.string.success);
				}
				loadCustomTypes();
			}
		}

	}

}
