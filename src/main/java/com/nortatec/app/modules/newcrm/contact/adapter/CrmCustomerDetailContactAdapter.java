/*
 * Binds a customer's contacts to detail rows that show name, duty, avatar, mobile, email and
 * weixin, and wires the phone, message and email areas to CustomerCallClickListener,
 * SmsClickListener and EmailClickListener. Those listeners read this adapter's package fields:
 * xiashu, the shared params, the context and app. When xiashu is true, rows mask the contact
 * details and the listeners only show a toast. SendRequestHandler takes the reply to the record
 * request that the call and email paths send.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class CrmCustomerDetailContactAdapter extends
		ArrayAdapter<CrmContact> {

	private int layoutResource;
	Context context;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	/**
	 * False by default. Rows bound after setXiashu use the new value, and the listeners read it at
	 * click time.
	 */
	boolean xiashu=false;
	/**
	 * One parameter object for every listener and callback of this adapter; each click puts its
	 * values into this same object instead of a new one.
	 */
	AbRequestParams params;
	/**
	 * The application object, cast from the application context; it holds the cached identity list
	 * and the httpConfig used to send requests.
	 */
	public QKYApplication app ;
	public CrmCustomerDetailContactAdapter(Context context, int resource,
			List<CrmContact> objects) {
		super(context, resource, objects);
		layoutResource = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context,
				Environment.getExternalStorageDirectory()
						+ "/NortaTec/ImageCache");

		// Loading and failure both show the default header, so a missing avatar looks the same as
		// one that is still loading.
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
		params = new AbRequestParams();
		app=(QKYApplication)this.context.getApplicationContext();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		CustomerContactViewHolder holder = null;
		// Views are looked up once per inflated row and taken from the tag when a row is recycled,
		// so each branch below sets both text and color to overwrite what a recycled row held.
		if (rowView == null) {
			holder = new CustomerContactViewHolder();
			rowView = inflater.inflate(layoutResource, null);

			holder.name = (TextView) rowView.findViewById(R.id.tv_contact_name);
			holder.post = (TextView) rowView.findViewById(R.id.tv_contact_post);
			holder.headerImage = (RoundAngleImageView) rowView
					.findViewById(R.id.contact_header_image);
			holder.phoneLayout = (LinearLayout) rowView
					.findViewById(R.id.ll_phone);
			holder.messageLayout = (LinearLayout) rowView
					.findViewById(R.id.ll_message);
			holder.emailLayout = (LinearLayout) rowView
					.findViewById(R.id.ll_email);
			holder.phoneText = (TextView) rowView.findViewById(R.id.tv_phone);
			holder.emailText = (TextView) rowView.findViewById(R.id.tv_email);
			holder.weixinText = (TextView) rowView.findViewById(R.id.tv_weixin);
			
			rowView.setTag(holder);
		} else {
			holder = (CustomerContactViewHolder) rowView.getTag();
		}

		CrmContact data = getItem(position);
		if (data != null) {
			String userName = data.getUsername();
			// With no name, the row shows the crm_contact_no_post string, the same resource used
			// for a missing duty.
			if (!TextUtils.isEmpty(userName)) {
				holder.name.setText(data.getUsername());
			} else {
				holder.name.setText(context.getResources().getString(R.string.crm_contact_no_post));
			}
			String comduty = data.getComduty();
			// Filled and missing values use different text colors; both branches set the color
			// because a recycled view keeps whatever color it had.
			if (!TextUtils.isEmpty(comduty)) {
				holder.post.setText(data.getComduty());
				holder.post.setTextColor(context.getResources().getColor(R.color.text_color_company_gray));
			} else {
				holder.post.setText(context.getResources().getString(R.string.crm_contact_no_post));
				holder.post.setTextColor(context.getResources().getColor(R.color.text_color_apply_gray));
			}
			String listHeadUrl = data.getHead_url();
			if (!TextUtils.isEmpty(listHeadUrl)) {
				bitmapUtils.display(holder.headerImage, listHeadUrl,
						new FadeBitmapLoadCallBack(false));
			} else {
				holder.headerImage.setImageResource(R.drawable.icon_header_default);
			}

			
			String phoneText=data.getMobile();
			// Under xiashu the mobile is shown through QkyCommonUtils.formatMobile instead of as
			// is, while email and weixin below are replaced by six asterisks.
			if(!TextUtils.isEmpty(phoneText)){
				holder.phoneText.setTextColor(context.getResources().getColor(R.color.text_color_home_black));
				if(xiashu){
					holder.phoneText.setText(QkyCommonUtils.formatMobile(phoneText));
				}else{
					holder.phoneText.setText(phoneText);
				}
				
			}else{
				holder.phoneText.setTextColor(context.getResources().getColor(R.color.text_color_apply_gray));
				holder.phoneText.setText(context.getResources().getString(R.string.crm_contact_not_input_mobile));
			}
			
			String emailText=data.getEmail();
			if(!TextUtils.isEmpty(emailText)){
				holder.emailText.setTextColor(context.getResources().getColor(R.color.text_color_home_black));
				if(xiashu){
					holder.emailText.setText("******");
				}else{
					holder.emailText.setText(emailText);
				}
				
			}else{
				holder.emailText.setText(context.getResources().getString(R.string.crm_contact_not_input_email));
				holder.emailText.setTextColor(context.getResources().getColor(R.color.text_color_apply_gray));
			}
			String weixinText=data.getWeixin();
			if(!TextUtils.isEmpty(weixinText)){
				holder.weixinText.setTextColor(context.getResources().getColor(R.color.text_color_home_black));
				if(xiashu){
					holder.weixinText.setText("******");
				}else{
					holder.weixinText.setText(weixinText);
				}
				
			}else{
				holder.weixinText.setText(context.getResources().getString(R.string.crm_contact_not_input_weixin));
				holder.weixinText.setTextColor(context.getResources().getColor(R.color.text_color_apply_gray));
			}
		}
		
		// Listeners are rebuilt on each bind so that each one carries this row's contact; the
		// weixin text has no click action.
		holder.phoneLayout.setOnClickListener(new CustomerCallClickListener(this, data));
		holder.emailLayout.setOnClickListener(new EmailClickListener(this, data));
		holder.messageLayout.setOnClickListener(new SmsClickListener(this, data));

		return rowView;
	}

	class CustomerContactViewHolder {
		private TextView name;
		private TextView post;
		private RoundAngleImageView headerImage;
		private LinearLayout phoneLayout;
		private LinearLayout messageLayout;
		private LinearLayout emailLayout;
		private TextView phoneText;
		private TextView emailText;
		private TextView weixinText;
	}

	public boolean isXiashu() {
		return xiashu;
	}

	public void setXiashu(boolean xiashu) {
		this.xiashu = xiashu;
	}

	/**
	 * Reply handler for the call and email records; it skips the base onStart and onFinish, and on
	 * failure logs the status code after the base handling.
	 */
	class SendRequestHandler extends NetworkErrorListener{

		public SendRequestHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(CrmCustomerDetailContactAdapter.this.context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// A "code" of "1" sends the update-contact broadcast so receivers can reload contact
			// data; any other code shows the server's "msg" as a toast. The whole reply is logged
			// either way.
			JSONObject jsonObj = JSON.parseObject(content);
			String code = jsonObj.getString("code");
			if("1".equals(code)){
				//刷新联系人数据
				Intent intent=new Intent("com.qikyun.action_crm_update_contact");
				CrmCustomerDetailContactAdapter.this.context.sendBroadcast(intent);
			}else{
				AbToastUtil.showToast(CrmCustomerDetailContactAdapter.this.context, jsonObj.getString("msg"));
			}
			AbLogUtil.i(CrmCustomerDetailContactAdapter.this.context, jsonObj.toString());
		}
	}
}
