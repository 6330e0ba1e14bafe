/*
 * Settings hub screen that loads the company record and a list of extra info rows from the server,
 * shows them, and opens other settings screens when the user taps a row. onCreate binds views,
 * prepares the image loader, registers a broadcast receiver and starts the request.
 * BackstageInfoCallback shows a progress dialog while the request runs. On code "1" it fills
 * social and refreshes adapterItems, the list the adapter was built on. onSuccess uses
 * otherInfoAdapter, which onCreate assigns only after the request is issued, so the response must
 * arrive after onCreate finishes. A broadcast with the company-list action repeats the load, and
 * onDestroy unregisters the receiver.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.back.OtherInfor;
import com.nortatec.app.model.back.Social;
import com.nortatec.app.modules.office.backstage.activity.crm.BackCrmSystemSetActivity;
import com.nortatec.app.modules.newcrm.chance.activity.CrmSetChanceStateActivity;
import com.nortatec.app.modules.office.backstage.activity.office.ApprovalProcessListActivity;
import com.nortatec.app.modules.office.backstage.adapter.OtherinforAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BackstageSettingsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Name under which onResume and onPause report this page to the analytics page-start and
	 * page-end calls.
	 */
	public static String PAGE_NAME = "BackstageSettingsActivity";
	private Context context;
	private Dialog progressDialog;
	
	private ImageView titleLeftButton;
	private LinearLayout companyLayout;
	private RoundAngleImageView companyLogo;
	private TextView companyName;
	private LinearLayout disableUsersLayout;
	private LinearLayout permissionsLayout;
	private NoScrollListView dosageList;
	private LinearLayout crmSystemSettingLayout;
	private LinearLayout crmSaleSettingLayout;
	private LinearLayout approvalProcessSettingLayout;
	
	/**
	 * Company record from the latest successful response; it is null until then, and while it is
	 * null, tapping the company row does nothing.
	 */
	private Social social;
	private List<OtherInfor> otherInfos;
	/**
	 * otherInfos is replaced by each parsed response, while adapterItems is the list the adapter
	 * holds, so new rows are copied into adapterItems instead of reassigning it.
	 */
	private List<OtherInfor> adapterItems;
	private OtherinforAdapter otherInfoAdapter;
	private MessageReceiver messageReceiver;
	private BitmapUtils bitmapUtils = null;
	
	/**
	 * Binds the layout's views to fields and registers this activity as click listener on the back
	 * button and six rows; it must run after setContentView, because findViewById reads the
	 * inflated layout.
	 */
	private void initialize() {
		titleLeftButton = (ImageView) findViewById(R.id.title_left);
		titleLeftButton.setOnClickListener(this);
		
		companyLayout = (LinearLayout) findViewById(R.id.ll_company);
		companyLayout.setOnClickListener(this);
		companyLogo = (RoundAngleImageView) findViewById(R.id.iv_company_logo);
		companyName = (TextView) findViewById(R.id.tv_company_name);
		
		disableUsersLayout = (LinearLayout) findViewById(R.id.ll_disable_users);
		disableUsersLayout.setOnClickListener(this);
		
		permissionsLayout = (LinearLayout) findViewById(R.id.ll_permissions);
		permissionsLayout.setOnClickListener(this);
		
		dosageList = (NoScrollListView) findViewById(R.id.dosage_list);
		
		crmSystemSettingLayout = (LinearLayout) findViewById(R.id.ll_crm_system_setting);
		crmSystemSettingLayout.setOnClickListener(this);
		crmSaleSettingLayout = (LinearLayout) findViewById(R.id.ll_crm_sale_setting);
		crmSaleSettingLayout.setOnClickListener(this);
		approvalProcessSettingLayout = (LinearLayout) findViewById(R.id.ll_approval_process_setting);
		approvalProcessSettingLayout.setOnClickListener(this);
	}
	
	private void initLists() {
		otherInfos = new ArrayList<OtherInfor>();
		adapterItems = new ArrayList<OtherInfor>();
	}
	
	/**
	 * Gets a disk-cached image loader rooted in an ImageCache folder on external storage, with
	 * placeholder images for loading and failure, RGB_565 decoding (2 bytes per pixel instead of
	 * 4) and a 160x160 maximum decode size.
	 */
	private void initBitmapUtils() {
        bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
    }
	
	/**
	 * 绑定企业信息
	 */
	private void bindCompanyInfo() {
		// A present icon URL is loaded through the image loader with a fade callback; a null or
		// empty URL falls back to the default header background.
		String imageUrl = social.getIcon();
		if (!TextUtils.isEmpty(imageUrl)) {
			bitmapUtils.display(companyLogo, imageUrl, new FadeBitmapLoadCallBack());
		} else {
			companyLogo.setBackgroundResource(R.drawable.icon_header_default);
		}
		
		String title = social.getListname();
		// A null or empty name clears the text, so a name from an earlier load does not remain on
		// screen.
		if (!TextUtils.isEmpty(title)) {
			companyName.setText(title);
		} else {
			companyName.setText("");
		}
	}
	
	/**
	 * 加载后台信息
	 */
	private void loadCommunityMessage() {
		// The identity list is read from the local database only when the application has none
		// cached; later loads reuse the in-memory copy.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			// Adds the identity's sysid as listuserid and the company listid as listid to the
			// shared request params; each one is skipped when its part of the identity is missing.
			if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
		// The request is sent even if neither param could be filled; the reply is handled by
		// BackstageInfoCallback.
		qkyApplication.httpConfig.qkyGetBackCommunityMessage(abRequestParams, new BackstageInfoCallback(context));
	}
	
	/**
	 * Network callback for the backstage info request; it shows and hides the screen's progress
	 * dialog and replaces the company data when the request succeeds.
	 */
	private class BackstageInfoCallback extends NetworkErrorListener {

		public BackstageInfoCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// After the base class handles the error, this only logs the status code, so the
			// screen keeps whatever it showed before.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbLogUtil.i(context, "获取后台信息失败");
		}
		
		@Override
        public void onFinish() {
			super.onFinish();
			// Any exception from dismiss is caught and dropped so it does not propagate out of
			// onFinish.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				
			}
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// The loading dialog is created on first use and reused afterwards, and it is shown
			// only if it is not already visible, so a reload triggered by the broadcast does not
			// stack dialogs.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// The response's code field picks the branch: "0" shows the server's msg as a toast,
			// "1" carries the data, and any other code is ignored.
			JSONObject object = JSON.parseObject(content);
	    	if ("0".equals(object.getString("code"))) {
	    		AbToastUtil.showToast(context, object.getString("msg"));
	    	} else if ("1".equals(object.getString("code"))) {
	    		// If the social field parses to null, social becomes null but the logo and name
	    		// already shown stay, because bindCompanyInfo is skipped.
	    		social = JSON.parseObject(object.getString("social"), Social.class);
	    		if (social != null) {
					bindCompanyInfo();
				}
	    		
	    		if (otherInfos != null && otherInfos.size() > 0) {
	    			otherInfos.clear();
	    		}
	    		// A null or empty otherinfo leaves adapterItems untouched, so the previous rows
	    		// stay on screen; otherwise adapterItems is cleared and refilled before the
	    		// adapter is notified.
	    		otherInfos = JSON.parseArray(object.getString("otherinfo"), OtherInfor.class);
	    		if (otherInfos != null && otherInfos.size() > 0) {
	    			adapterItems.clear();
	    			adapterItems.addAll(otherInfos);
	    			otherInfoAdapter.notifyDataSetInvalidated();
	    		}
	    	}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.ll_company:
			//修改企业管理信息部门ID为默认的0
			Intent intent = new Intent(context, BackCompanyMessageActivity.class);
			intent.putExtra("departid", "0");
			if (social != null) {
				intent.putExtra("social", social);
				intent.putExtra("departname", social.getListname());
				
				startActivity(intent);
			}
			break;
		case R.id.ll_disable_users:
			startActivity(new Intent(context, BackDisableUsersActivity.class));
			break;
		case R.id.ll_permissions:
			startActivity(new Intent(context, BackPermissionsManageActivity.class));
			break;
		case R.id.ll_crm_system_setting:
			// Passes the company record, which is still null if no info request has succeeded yet.
			Intent intentCust = new Intent(context, BackCrmSystemSetActivity.class);
			intentCust.putExtra("social", social);
			startActivity(intentCust);
			break;
		case R.id.ll_crm_sale_setting:
			startActivity(new Intent(context, CrmSetChanceStateActivity.class));
			break;
		case R.id.ll_approval_process_setting:
			startActivity(new Intent(context, ApprovalProcessListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backstage_settings);
		context = this;
		// initLists must run before the adapter is built on adapterItems, and initBitmapUtils must
		// run before the request, because bindCompanyInfo uses bitmapUtils.
		initLists();
		initialize();
		initBitmapUtils();
		registerMessageReceiver();
		loadCommunityMessage();
		
		dosageList.setFocusable(false);
		otherInfoAdapter = new OtherinforAdapter(context, R.layout.item_back_otherinfor, adapterItems);
		dosageList.setAdapter(otherInfoAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call made in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(messageReceiver);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    // onResume starts and onPause ends the analytics record for this page under PAGE_NAME.
	    MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart(PAGE_NAME);
	}
	
	/**
	 * Registers a runtime receiver for the company-list action so that any sender of this
	 * broadcast makes the screen reload; the priority only affects ordered broadcasts.
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.nortatec.BACK_COMPANY_MESSAGE_LIST");
		registerReceiver(messageReceiver, filter);
	}
	
	public class MessageReceiver extends BroadcastReceiver {
		@Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with the same shared request params and callback that the first load used.
            if ("com.nortatec.BACK_COMPANY_MESSAGE_LIST".equals(intent.getAction())) {
            	loadCommunityMessage();
            }
        }
	}

}
