/*
 * Shows one CEO member's profile page and lets the viewer request a card exchange. onCreate takes
 * the friend flag, member id and name from the intent, or a whole CEOMember under "ceomember". It
 * binds whatever is known at once, then requests the full detail, which MemberDetailCallback binds
 * again over the same views. bindMemberInfo decides what the viewer may see: the member's own page
 * hides the exchange button, and the full phone number and dialing are kept for the member
 * themself and for friends with flag 2. The params built in initialize serve both the detail
 * request and the exchange request.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.modules.company.activity.CompanyMapActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人主页
 */
public class CEOMemberDetailActivity extends BaseActivity {
	
	private Context context;
	@ViewInject(R.id.header_image)
	private RoundAngleImageView headerImage;
	@ViewInject(R.id.company_name)
	private TextView companyNameView;
	@ViewInject(R.id.name)
	private TextView nameView;
	@ViewInject(R.id.post)
	private TextView postView;
	@ViewInject(R.id.tv_exchange_card)
	private TextView exchangeCardView;
	@ViewInject(R.id.tv_provide)
	private TextView provideView;
	@ViewInject(R.id.tv_phone)
	private TextView phoneView;
	@ViewInject(R.id.tv_email)
	private TextView emailView;
	@ViewInject(R.id.tv_address)
	private TextView addressView;
	@ViewInject(R.id.iv_phone)
	private ImageView phoneIcon;
	@ViewInject(R.id.iv_email)
	private ImageView emailIcon;
	@ViewInject(R.id.iv_address)
	private ImageView addressIcon;
	/**
	 * Configured in onCreate before the first bindMemberInfo, which uses it to load the header
	 * image.
	 */
	private BitmapUtils bitmapUtils;
	private AbTitleBar titleBar;
	/**
	 * Null until it is passed in the intent or returned by the detail request; bindMemberInfo does
	 * nothing while it is null.
	 */
	private CEOMember member;
	/**
	 * Identifies whose page this is; taken from the member object when one is passed, and
	 * otherwise from the memberid extra.
	 */
	private String memberId;
	private String userName;
	public Dialog progressDialog;
	/**
	 * Starts from the friendflag extra and is overwritten from the member on each bind; clickPhone
	 * reads it to decide whether dialing is allowed.
	 */
	private int friendFlag = 0;	//不是好友 
	/**
	 * The viewer's own CEO member id. It stays null when no identity is stored, and then any
	 * non-null memberId counts as someone else.
	 */
	private String myMemberId;
	
	private void initialize() {
		//尝试在内存中获取用户身份信息，如果为空，则在本地数据库中获取
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		// 获取身份信息中的CEO标识
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			// memberid identifies the viewer and rmemberid, added below, identifies the member
			// shown; the detail and exchange requests both send these same params.
			abRequestParams.put("memberid", qkyApplication.identityList.getIdentity().getCeo_memberid());
			myMemberId = qkyApplication.identityList.getIdentity().getCeo_memberid();
		}
		abRequestParams.put("rmemberid", memberId);
	}
	private void setupTitleBar() {
		// 设置标题栏
		titleBar = getTitleBar();
		// Falls back to a generic title when no name is known; otherwise the name fills the
		// placeholder in ceo_member_main_page.
		String ceoMemberString = resources.getString(R.string.personal_homepage);
		if (!TextUtils.isEmpty(userName)) {
			ceoMemberString = String.format(getResources().getString(R.string.ceo_member_main_page), userName);
		}
		titleBar.setTitleText(ceoMemberString);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		
		ImageView emptyRight = new ImageView(context);
		emptyRight.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(emptyRight);
	}
	
	private void bindMemberInfo() {
		if (member != null) {
			// The member's own flag replaces the intent's value, so a later detail response can
			// change the button and the phone display.
			friendFlag = member.getFriendflag();
			//本人时隐藏名片交换按钮，非本人时显示
			if (memberId == null || memberId.equals(myMemberId) ) {
				exchangeCardView.setVisibility(View.GONE);
				//如果没有手机号显示空
				if (!TextUtils.isEmpty(member.getMobile())) {
					phoneView.setText(member.getMobile());
					// On the own page the number is shown in full, but the phone icon stays hidden
					// in both branches.
					phoneIcon.setVisibility(View.GONE);
				} else {
					phoneView.setText("");
					phoneIcon.setVisibility(View.GONE);
				}
				
			} else {
				exchangeCardView.setVisibility(View.VISIBLE);
				// Example: flag 0 offers the exchange; flag 1 shows it as pending and disables the
				// button; flag 2, or any other value, shows already-friends and disables it.
				if (friendFlag == 0) {
					exchangeCardView.setText(R.string.exchange_card);
					exchangeCardView.setEnabled(true);
				} else if (friendFlag == 1) {
					exchangeCardView.setText(R.string.card_exhanging);
					exchangeCardView.setEnabled(false);
				} else {
					exchangeCardView.setText(R.string.been_friend);
					exchangeCardView.setEnabled(false);
				}
				//手机号显示，好友时显示完整号码
				if (!TextUtils.isEmpty(member.getMobile())) {
					// Only flag 2 gets the full number and the phone icon; flag 1, or an
					// unexpected value such as 3, gets formatMobile's form of the number.
					if (friendFlag == 2) {
						phoneView.setText(member.getMobile());
						phoneIcon.setVisibility(View.VISIBLE);
					} else {
						phoneView.setText(QkyCommonUtils.formatMobile(member.getMobile()));
						phoneIcon.setVisibility(View.GONE);
					}
				} else {
					phoneView.setText("");
					phoneIcon.setVisibility(View.GONE);
				}
			}
			
			//头像
			if (!TextUtils.isEmpty(member.getHead_url())) {
				// Loads through the bitmapUtils set up in onCreate, limited to 160 by 160 in
				// RGB_565, with the default header shown on failure.
				bitmapUtils.display(headerImage, member.getHead_url(), new FadeBitmapLoadCallBack());
			} else {
				headerImage.setImageResource(R.drawable.icon_header_default);
			}
			
			if (member.getCompanyname() != null) {
				companyNameView.setText(member.getCompanyname());
			} else {
				companyNameView.setText("");
			}
			
			if (member.getName() != null) {
				nameView.setText(member.getName());
			} else {
				nameView.setText("");
			}
			
			if (member.getPost() != null) {
				postView.setText(member.getPost());
			} else {
				postView.setText("");
			}
			
			if (member.getResources() != null) {
				
				// Full-width and ASCII commas and semicolons all become four spaces; example:
				// "A，B;C" is shown as "A    B    C".
				provideView.setText(member.getResources().replaceAll("，", "    ").replaceAll(",", "    ").replaceAll(";", "    ").replaceAll("；", "    "));
			} else {
				provideView.setText("");
			}
			
			if (!TextUtils.isEmpty(member.getEmail())) {
				emailView.setText(member.getEmail());
				emailIcon.setVisibility(View.VISIBLE);
			} else {
				emailView.setText("");
				emailIcon.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(member.getAddress())) {
				addressView.setText(member.getAddress());
				addressIcon.setVisibility(View.VISIBLE);
			} else {
				addressView.setText("");
				addressIcon.setVisibility(View.GONE);
			}
		}
	}
	
	//点击提供/需求
	@OnClick(R.id.tv_provide_need)
	private void clickPutNeeds(View v){
		// The member id is passed under the key sysid, with the name alongside it.
		Intent intent = new Intent(context, CEOSomeonePutDemandsActivity.class);
		intent.putExtra("sysid", memberId);
		Log.d("devtrace", memberId);
		intent.putExtra("username", userName);
		startActivity(intent);
	}
	
	//点击地址查看详情
	@OnClick(R.id.tv_address)
	public void clickAddress(View v) {
		Intent intent = new Intent(context, CompanyMapActivity.class);
		// Nothing opens when the address is unknown; the intent is only started inside this
		// branch.
		if (member != null && !TextUtils.isEmpty(member.getAddress())){
			intent.putExtra("mAddress", member.getAddress());
			startActivity(intent);
			}
	}
	
	//点击邮箱
	@OnClick(R.id.tv_email)
	public void clickEmail(View v) {
		if (member == null) {
			return;
		}
		if (TextUtils.isEmpty(member.getEmail())) {
			AbToastUtil.showToast(context, R.string.crm_contact_no_email);
		} else {
			try {
				// ACTION_SENDTO with a mailto URI targets mail apps only; when none is installed,
				// startActivity throws ActivityNotFoundException, which is turned into a toast.
				Intent i = new Intent(Intent.ACTION_SENDTO);
				i.setData(Uri.parse("mailto:" + member.getEmail()));
				context.startActivity(i);  
			} catch (ActivityNotFoundException e) {
				AbToastUtil.showToast(context, R.string.email_not_set);
			}
		}
	}
	
	//点击名片交换
	@OnClick(R.id.tv_exchange_card)
	public void clickExchange_card(View v) {
		// Sends the params built in initialize, with the viewer as memberid and the shown member
		// as rmemberid; the button only changes once the server accepts.
		qkyApplication.httpConfig.qkyExchangeCard(abRequestParams, new ExchangeCardCallback(context));
	}
	
	//点击电话
	@OnClick(R.id.tv_phone)
	public void clickPhone(View v) {
		if (member == null) {
			return;
		}
		// Only the member themself and friends (flag 2) see the full number, so only they can dial it.
		if (memberId != null && !memberId.equals(myMemberId) && friendFlag != 2) {
			return;
		}
		String phone = member.getMobile();
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_ceo_member_detail);
		ViewUtils.inject(this);
		context = this;
		// 接收传入的好友状态及成员信息
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the caller passed no flag; the friend list passes friendflag,
			// memberid and username.
			friendFlag = intent.getIntExtra("friendflag", 0);
			memberId = intent.getStringExtra("memberid");
			userName = intent.getStringExtra("username");
			if (intent.getExtras()!= null) {
				// A full member object, when passed, overrides the id and name extras just read.
				member = (CEOMember) intent.getExtras().get("ceomember");
			}
		}
		if (member != null) {
			memberId = member.getSysid();
			userName = member.getName();
		}
		
		//头像工具
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
		
		// Order matters: initialize fills the request params before the detail request is sent,
		// and bindMemberInfo shows any member passed in the intent straight away instead of
		// waiting for the server.
		initialize();
		bindMemberInfo();
		setupTitleBar();
		qkyApplication.httpConfig.qkyGetCEOMemberDetail(abRequestParams, new MemberDetailCallback(context));
	}
		
	
	// 获取个人主页信息接口回调
	private class MemberDetailCallback extends NetworkErrorListener {
		public MemberDetailCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			// Reuses a dialog left over from an exchange request, and otherwise creates a loading
			// one.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
			JSONObject loginJson = JSON.parseObject(content);
			if (loginJson != null) {
				if ("0".equals(loginJson.getString("code"))) {
					AbToastUtil.showToast(context, loginJson.getString("msg"));
				} else if ("1".equals(loginJson.getString("code"))) {
					// A code 1 response without a usable member leaves the current display
					// untouched.
					CEOMember detail = JSON.parseObject(loginJson.getString("member"), CEOMember.class);
					if (detail != null) {
						member = detail;
						bindMemberInfo();
					}
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}
		
		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					// Cleared here so that the next request creates its own dialog with its own
					// text.
					progressDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog = null;
			}
			
		}
		
	}
	
	// 交换名片接口回调
	private class ExchangeCardCallback extends NetworkErrorListener {
		public ExchangeCardCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			if (progressDialog == null) {
				// Creates a sending dialog only when no dialog is being kept.
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
			JSONObject loginJson = JSON.parseObject(content);
			if (loginJson != null) {
				if ("0".equals(loginJson.getString("code"))) {
					AbToastUtil.showToast(context, loginJson.getString("msg"));
				} else if ("1".equals(loginJson.getString("code"))) {
					// Only the button changes to the pending state; friendFlag keeps its old value
					// until the next bind.
					exchangeCardView.setText(R.string.card_exhanging);
					exchangeCardView.setEnabled(false);
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "交换失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			
		}
		
		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					// Unlike MemberDetailCallback, this callback keeps the dialog after dismissing
					// it, so later exchanges reuse it.
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Umeng page tracking: onPageEnd here pairs with onPageStart in onResume under the same
		// page name.
		MobclickAgent.onPageEnd("CEOMemberDetailActivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("CEOMemberDetailActivity"); 
		MobclickAgent.onResume(this);
	}

	
}
