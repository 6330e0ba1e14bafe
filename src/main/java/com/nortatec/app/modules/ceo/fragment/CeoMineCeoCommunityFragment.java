/*
 * Shows the signed-in member's CEO community profile header and the list of demands they have
 * posted, both loaded from one server request. onCreate stores the application and registers a
 * broadcast receiver. onViewCreated injects the views, builds the lists and image loader, reads
 * the current identity into requestParams, binds the adapter and calls refreshCommunity.
 * CommunityResponseHandler parses the JSON, fills the header views, sets the supplier flag and
 * copies the fetched demands into demandList, which the adapter shares. A refresh also runs when
 * the resource area is tapped or a "com.nortatec.CEO_MINE_DEMAND" broadcast arrives.
 */
package com.nortatec.app.modules.ceo.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.activity.CEOCommunityActivity;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CEODemand;
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.modules.ceo.activity.CEOFriendListAcivity;
import com.nortatec.app.modules.ceo.activity.CEOMineInformationActivity;
import com.nortatec.app.modules.ceo.activity.CEOModificationInformationActivity;
import com.nortatec.app.modules.ceo.activity.CEOModifySupplierActivity;
import com.nortatec.app.modules.ceo.activity.CEOSomeonePutDemandsActivity;
import com.nortatec.app.modules.ceo.adapter.CeoFindDemandAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CeoMineCeoCommunityFragment extends BaseFragment {
	@ViewInject(R.id.listView)
	private NoScrollListView listView;//我的需求列表
	@ViewInject(R.id.user_image)
	private RoundAngleImageView userImage;//头像
	@ViewInject(R.id.company_text)
	private TextView companyText;//公司
	@ViewInject(R.id.user_name)
	private TextView userNameText;//姓名
	@ViewInject(R.id.user_position)
	private TextView positionText;//职位
	@ViewInject(R.id.ceo_mine_resource)
	private TextView resourceText;//资源
	@ViewInject(R.id.message)
	private ImageView messageIcon;//消息图标
	@ViewInject(R.id.scrollview)
	ScrollView scrollView;

	Context context;

	private QKYApplication app;

	CeoFindDemandAdapter demandAdapter;
	/**
	 * Backing list of demandAdapter; refreshes change its contents in place so the adapter keeps
	 * seeing the same instance.
	 */
	private List<CEODemand> demandList;
	/**
	 * Last parsed "needlist"; when a response has no needlist, the previous value is kept and
	 * shown again.
	 */
	private List<CEODemand> fetchedDemands;
	/**
	 * Carries the "memberid" set by loadIdentity and is reused unchanged for every refresh.
	 */
	public AbRequestParams requestParams;
	private Dialog progressDialog;

	// image cache
	private BitmapUtils bitmapUtils = null;

	/**
	 * Stays null until a response with a "member" object has been parsed.
	 */
	private CEOMember ceoMember;

	private String memberId;
	private String userName;

	/**
	 * True when the last parsed member had non-empty resources; false before any response.
	 */
	private boolean supplier = false;

	/*
	 * 消息接收器
	 */
	private MessageReceiver messageReceiver;

	public CeoMineCeoCommunityFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment, including while no view exists.
		registerMessageReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ceo_mine_community, container,
				false);
	}

	private void initBitmapUtils() {
		// Images are cached on disk under NortaTec/ImageCache in external storage. This must run
		// before refreshCommunity, since onSuccess uses bitmapUtils.
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context,
				Environment.getExternalStorageDirectory().toString()
						+ "/NortaTec/ImageCache");
		// 加载中显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		// 加载失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		// RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, and decoding is capped at
		// 160x160, which is enough for the avatar.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 大小
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	private void initDemandLists() {
		// New lists on every view creation; the adapter built afterwards in onViewCreated wraps
		// this demandList.
		demandList = new ArrayList<CEODemand>();
		fetchedDemands = new ArrayList<CEODemand>();
	}
	
	/*
	 * 设置当前身份参数
	 */
	private void loadIdentity() {
		//未加载时从数据库读取身份信息
		if (app.identityList == null) {
			// Reads the identity list from the database only once and caches it on the application
			// for later callers.
			app.identityList = DbUtil.getIdentityList(context);
		}
		//身份信息中获取CEO成员ID
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			// Without an identity, memberid is never added and memberId and userName stay null, so
			// the request goes out without a member.
			requestParams.put("memberid", app.identityList.getIdentity()
					.getCeo_memberid());//当前身份
			memberId = app.identityList.getIdentity().getCeo_memberid();
			userName = app.identityList.getIdentity().getUser_name();
		}
	}

	/*
	 * 我的需求
	 */
	@OnClick(R.id.ceo_mind_demand)
	private void clickCeoMindDemand(View v) {
		Intent intent = new Intent(context, CEOSomeonePutDemandsActivity.class);
		// Passes the member's own id as "sysid" so the demands screen lists what this member
		// posted.
		intent.putExtra("sysid", memberId);
		intent.putExtra("username", userName);
		startActivity(intent);
	}

	/*
	 * 我在CEO社区网页上的主页
	 */
	@OnClick(R.id.user_image)
	private void clickUserImage(View v) {
		startActivity(new Intent(context, CEOCommunityActivity.class));
	}

	/*
	 * 资讯
	 */
	@OnClick(R.id.information_layout)
	private void clickInformation(View v) {
		Intent intent = new Intent(context, CEOMineInformationActivity.class);
		startActivity(intent);
	}

	/*
	 * 修改个人信息
	 */
	@OnClick(R.id.user_information_layout)
	private void clickMineInformation(View v) {
		Intent intent = new Intent(context, CEOModificationInformationActivity.class);
		// ceoMember can still be null here if no profile has loaded yet.
		intent.putExtra("ceoMember", ceoMember);
		startActivity(intent);
	}

	/*
	 * 我的资源刷新
	 */
	@OnClick(R.id.ll_ceo_mine_resource)
	private void clickRefreshResource(View v) {
		refreshCommunity();
	}

	/*
	 * 选择主要供应商
	 */
	@OnClick(R.id.choice_supllier)
	private void clickSupllier(View v) {
		//跳转至供应商信息
		Intent intent = new Intent(context, CEOModifySupplierActivity.class);
		//修改的资源和行业信息
		if (ceoMember != null) {
			// The supplier editor opens only once a profile has loaded; before that the click does
			// nothing.
			intent.putExtra("supply", ceoMember.getResources());
			intent.putExtra("industry", ceoMember.getIndustry());
			startActivity(intent);
		}
	}

	// 获取我的CEO社区
	private void refreshCommunity() {
		// Each call uses a new handler, and every response writes into the same views and lists.
		app.httpConfig.qkyGetMineCeoCommunity(requestParams,
				new CommunityResponseHandler(context));

	}

	// 我的CEO社区回调
	private class CommunityResponseHandler extends NetworkErrorListener {
		public CommunityResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			
			//打印请求参数
			AbLogUtil.i(context,
					"我的CEO社区 = " + requestParams.getParamString());
			//将获取的值转换成对象
			JSONObject jsonObject = JSON.parseObject(content);
			//请求状态码
			if (jsonObject != null) {
				// A code of "0" only shows the server's msg. Only "1" updates the screen, and any
				// other or missing code is ignored.
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(jsonObject.getString("code"))) {
					// Any value other than "0", including a missing key, shows the notice icon.
					if ("0".equals(jsonObject.getString("isnotice"))) { //没有通知
						messageIcon.setVisibility(View.GONE);
					} else {
						messageIcon.setVisibility(View.VISIBLE); // 显示通知图片
					}
					//解析内容
					JSONObject member = jsonObject.getJSONObject("member");
					JSONArray demands = jsonObject.getJSONArray("needlist");
					if (demands != null) {
						fetchedDemands = JSON.parseArray(demands.toString(),
								CEODemand.class);
					}
					// The demand list is refreshed only inside this branch, so a response without
					// "member" leaves the list as it was.
					if (member != null) {
						ceoMember = JSON.parseObject(member.toString(), CEOMember.class);
						//赋值
						if (ceoMember != null) {
							if (ceoMember.getHead_url() != null) {
								bitmapUtils.display(userImage,
										ceoMember.getHead_url(),
										new FadeBitmapLoadCallBack());
							} else {
								// Fields that come back null are reset to a placeholder or "" so
								// values from an earlier refresh do not linger.
								userImage.setImageResource(R.drawable.temp_core_ic_launcher);
							}

							if (ceoMember.getCompanyname() != null) {
								companyText.setText(ceoMember.getCompanyname());
							} else {
								companyText.setText("");
							}
							if (ceoMember.getName() != null) {
								userNameText.setText(ceoMember.getName());
							} else {
								userNameText.setText("");
							}
							if (ceoMember.getPost() != null) {
								positionText.setText(ceoMember.getPost());
							} else {
								positionText.setText("");
							}
							if (!TextUtils.isEmpty(ceoMember.getResources())) {
								// Full-width and ASCII commas and semicolons each become four
								// spaces; for example "steel,glass；cement" is shown as "steel
								// glass    cement".
								resourceText.setText(ceoMember.getResources()
										.replaceAll("，", "    ")
										.replaceAll(",", "    ")
										.replaceAll(";", "    ")
										.replaceAll("；", "    "));
								supplier = true;
							} else {
								resourceText.setText("");
								supplier = false;
							}
						}
						//更新需求列表界面
						demandList.clear();
						if (fetchedDemands != null) {
							demandList.addAll(fetchedDemands);
						}
						demandAdapter.notifyDataSetInvalidated();
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Logs the failure after the base listener has handled it.
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onStart() {
			//进度条
			if (progressDialog == null) {
				// One dialog is created lazily and reused, and it is shown only when not already
				// visible, so overlapping requests share it.
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.loading);
				progressDialog.show();
			} else if (progressDialog.isShowing() != true) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is printed and swallowed, so it cannot escape the
			// callback.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 联系人列表
	@OnClick(R.id.contact_view)
	public void clickFriend(View view) {
		Intent intent = new Intent(context, CEOFriendListAcivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must come first: it fills the @ViewInject fields and wires the @OnClick methods used
		// below.
		ViewUtils.inject(this, view);

		// The order matters: the lists must exist before the adapter, bitmapUtils before any
		// response, and the identity before the request so it carries memberid.
		initDemandLists();
		initBitmapUtils();
		//加载当前身份信息
		loadIdentity();
		//CEO我的需求内容绑定
		demandAdapter = new CeoFindDemandAdapter(context,
				R.layout.item_find_demand, demandList);
		//view刷新内容
		listView.setAdapter(demandAdapter);
		listView.setFocusable(false);
		listView.setOnItemClickListener(new MineDemandItemClickListener(this));

		refreshCommunity();
	}

	@Override
	public String getFragmentName() {
		// Returns no name.
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/*
	 * 是否为供应商
	 */
	public boolean isSupplier() {
		return supplier;
	}

	/*
	 * 取消注册消息接收器
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		getActivity().unregisterReceiver(messageReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page start here and end in onPause bracket the time the page is visible.
		MobclickAgent.onPageStart("CeoMineCeoCommunityFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CeoMineCeoCommunityFragment");
	}
	
	/*
	 * 注册消息接收器
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only affects ordered broadcasts, where it places this receiver early.
		filter.setPriority(1000);
		filter.addAction("com.nortatec.CEO_MINE_DEMAND");
		getActivity().registerReceiver(messageReceiver, filter);
	}

	/*
	 * 自定义消息接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.nortatec.CEO_MINE_DEMAND".equals(intent.getAction())) {
				refreshCommunity();
			}
		}
	}

	/**
	 * Posting waits for pending layout before scrolling, and the null check covers calls made
	 * before the view is injected.
	 */
	public void scrollToTop() {
		if (scrollView != null) {
			scrollView.post(new ScrollToTopRunnable(this));						
		}
	}

}
