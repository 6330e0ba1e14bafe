/*
 * Shows a person's profile header above three tabbed fragments (work, office, CRM) inside a scroll
 * view with a sticky tab bar, and lets the viewer follow or unfollow that person. onCreate injects
 * views, shows the first tab and puts tenant ids into the inherited abRequestParams. It then
 * either binds the Member passed as "user" and asks the server for its follow status, or binds the
 * signed-in identity when "comefrom" is "home"; any other start finishes at once. Because every
 * follow request sends that same params map, the "ids", "listid" and "reids" entries travel with
 * each call.
 */
package com.nortatec.app.modules.office.personal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.office.personal.fragment.PersonalCrmFragment;
import com.nortatec.app.modules.office.personal.fragment.PersonalOfficesFragment;
import com.nortatec.app.modules.office.personal.fragment.PersonalWorkFragment;
import com.nortatec.app.modules.personal.PersonInfoActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.scrollview.ObservableScrollView;
import com.nortatec.core.scrollview.ObservableScrollViewCallbacks;
import com.nortatec.core.scrollview.ScrollState;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements ObservableScrollViewCallbacks, MyPullToRefreshView.OnFooterLoadListener, MyPullToRefreshView.OnHeaderRefreshListener{
	
	/**
	 * Support fragment manager used both by onTabSelected and by onFooterLoad's lookup by tag.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Each of the three tab fragments stays null until its tab is first selected, which is why
	 * hideFragments checks for null.
	 */
	private PersonalWorkFragment workFragment;
	private PersonalOfficesFragment officesFragment;
	private PersonalCrmFragment crmFragment;
	/**
	 * Its top edge is the smallest translation the sticky tab bar gets in onScrollChanged.
	 */
	private View stopView;
	private LinearLayout titleLayout;
	private LinearLayout stickyLayout;
	/**
	 * Package-private so ScrollLayoutListener can read its scroll offset.
	 */
	ObservableScrollView scrollView;
	@ViewInject(R.id.myself_avater)
	private ImageView avatarView;
	@ViewInject(R.id.tv_myself_name)
	private TextView nameView;
	@ViewInject(R.id.tv_myself_company)
	private TextView companyView;
	@ViewInject(R.id.personal_work)
	private TextView workTab;
	@ViewInject(R.id.personal_work_view)
	private View workTabIndicator;
	@ViewInject(R.id.personal_office)
	private TextView officeTab;
	@ViewInject(R.id.personal_office_view)
	private View officeTabIndicator;
	@ViewInject(R.id.personal_crm)
	private TextView crmTab;
	@ViewInject(R.id.personal_crm_view)
	private View crmTabIndicator;
	/**
	 * 0 is work, 1 is office, 2 is CRM; onResume re-applies it.
	 */
	private int currentTab = 0;
	@ViewInject(R.id.ll_attention)
	private LinearLayout attentionLayout;
	@ViewInject(R.id.iv_attention)
	private ImageView attentionIcon;
	@ViewInject(R.id.tv_attention)
	private TextView attentionText;
	private Context context;
	/**
	 * The person being viewed; it stays null when the signed-in user opens their own page from
	 * home.
	 */
	private Member member;
	private QKYApplication application;
	private MyPullToRefreshView refreshView;
	/**
	 * Decides whether a tap sends an add or a delete request, and it changes only in the two
	 * server callbacks.
	 */
	private boolean isFollowed = false;//当前用户是否有被关注
	/**
	 * Created on the first follow action, then reused for later requests.
	 */
	private Dialog progressDialog;
	private String comeFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject must follow setContentView, since it looks up the annotated views in
		// that layout.
		setContentView(R.layout.activity_personal_center);
		ViewUtils.inject(this);
		stickyLayout = (LinearLayout) findViewById(R.id.stickyView);
		titleLayout = (LinearLayout) findViewById(R.id.title);
		context = this;
		application = (QKYApplication)getApplication();
		// fragmentManager and the injected tab views must be set before onTabSelected(0) below
		// uses them.
		fragmentManager = getSupportFragmentManager();
		//设置默认tab
		onTabSelected(0);
		//初始化多租户参数
		initialize();
		//获取数据
		Intent intent = getIntent();
		if (intent != null) {
			comeFrom = intent.getStringExtra("comefrom");
			if (intent.getExtras() != null) {
				// The "user" extra is cast to Member, so any other type under that key throws
				// ClassCastException.
				member = (Member)intent.getExtras().get("user");
			}
		}
		if (member != null) {//查看别人
			//绑定信息
			bindMemberInfo();
			// "reids" carries the viewed member's sysid for the follow status check and for the
			// add and delete requests.
			abRequestParams.put("reids", member.getSysid());
			// If the viewed member is the signed-in user, the follow control is hidden, but the
			// status check below still runs.
			if (member.getSysid() != null && member.getSysid().equals(application.identityList.getIdentity().getSysid())) {//查看自己
				this.attentionLayout.setVisibility(View.INVISIBLE);
			}
			checkFollowStatus();
		}else {
			if ("home".equals(comeFrom)) {//首页查看自己
				bindSelfInfo();
				this.attentionLayout.setVisibility(View.INVISIBLE);
			}else {
				// Returning right after finish skips intView and the refresh setup for an activity
				// that is closing anyway.
				finish();
				return;
			}
		}
		
		intView();
		
		refreshView = (MyPullToRefreshView) findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Pull-down refresh is switched off, so only footer load-more is used and onHeaderRefresh
		// stays empty.
		refreshView.setPullRefreshEnable(false);
	}
	
	/**
	 * 初始化多租户参数
	 */
	private void initialize(){
    	//保存多租户参数ids和listid到abRequestParams;
        if (application.identityList == null) {
        	// Loads the identity list from the database once and keeps it on the application for
        	// other screens.
        	application.identityList = DbUtil.getIdentityList(context);
        }
        if (application.identityList != null && application.identityList.getIdentity() != null) {
        	if (application.identityList.getIdentity() != null) {
    			abRequestParams.put("ids", application.identityList.getIdentity().getSysid());
			}
    		// "listid" is added only when a social entry exists; "ids" depends only on the
    		// identity.
    		if (application.identityList.getSocial() != null) {
    			abRequestParams.put("listid", application.identityList.getSocial().getListid());
			}
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume, and both calls use the same page name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PersonalCenterActivity"); 
	}
	
	@Override
	protected void onResume() {
		// After super, the current tab is re-applied. Since the fragment was already added in
		// onCreate, this only hides every fragment and shows the current one again.
		super.onResume();
		//获取当前TAB
		onTabSelected(currentTab);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PersonalCenterActivity"); 
	}

	/**
	 * Wires scroll callbacks and a layout listener, so sticky offsets are recomputed after every
	 * layout pass, then resets the scroll to the top.
	 */
	public void intView() {
		stopView = findViewById(R.id.stopView);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		scrollView.setScrollViewCallbacks(this);
		ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // The listener is never removed, so it runs on every global layout of the tree.
        vto.addOnGlobalLayoutListener(new ScrollLayoutListener(this));
        scrollView.scrollTo(0, 0);//回到顶部
        scrollView.smoothScrollTo(0, 0);//平滑滚回顶部
	}
	
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// The tab bar is translated by the larger of stopView's top and the scroll offset. With a
		// top of 300, scrollY 120 gives 300 and scrollY 450 gives 450, so the bar rests at
		// stopView's offset until the scroll passes it and then moves with the scroll.
		stickyLayout.setTranslationY(Math.max(stopView.getTop(), scrollY));
		// Clamped at 0, so a negative scroll value never pulls the title upward.
		titleLayout.setTranslationY(Math.max(0, scrollY));
	}

	@Override
	public void onDownMotionEvent() {}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {}

	/**
	 * Each call opens a transaction, hides every existing fragment, recolors the three tabs, then
	 * adds the chosen fragment the first time or shows it afterwards. A pos outside 0 to 2 just
	 * hides everything and leaves the tab colors unchanged. commitAllowingStateLoss avoids the
	 * exception a plain commit throws after state is saved, but such a change can be lost on
	 * restore.
	 */
	public void onTabSelected(int pos){
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (pos){  
        	case 0:
    			workTab.setTextColor(getResources().getColor(R.color.text_color_blue));
    			workTabIndicator.setVisibility(View.VISIBLE);
        		officeTab.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
        		officeTabIndicator.setVisibility(View.GONE);
        		crmTab.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
        		crmTabIndicator.setVisibility(View.GONE);
        		if (workFragment == null) {
        			workFragment = new PersonalWorkFragment();
        			// This tag must match the one onFooterLoad uses to find the work fragment.
        			fragmentTransaction.add(R.id.log_center_layout, workFragment, "PersonalWorkFragment");
				}else{
        			fragmentTransaction.show(workFragment);
        		}
        		break;  
        	case 1:
    			workTab.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
    			workTabIndicator.setVisibility(View.GONE);
        		officeTab.setTextColor(getResources().getColor(R.color.text_color_blue));
        		officeTabIndicator.setVisibility(View.VISIBLE);
        		crmTab.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
        		crmTabIndicator.setVisibility(View.GONE);
        		if (officesFragment == null) {
        			officesFragment = new PersonalOfficesFragment();
        			fragmentTransaction.add(R.id.log_center_layout, officesFragment, "PersonalOfficesFragment");
				}else {
        			fragmentTransaction.show(officesFragment);
        		}
        		break;  
        	case 2:
    			workTab.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
    			workTabIndicator.setVisibility(View.GONE);
        		officeTab.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
        		officeTabIndicator.setVisibility(View.GONE);
        		crmTab.setTextColor(getResources().getColor(R.color.text_color_blue));
        		crmTabIndicator.setVisibility(View.VISIBLE);
        		if (crmFragment == null) {
        			crmFragment = new PersonalCrmFragment();
        			fragmentTransaction.add(R.id.log_center_layout, crmFragment, "PersonalCrmFragment");
				}else {
        			fragmentTransaction.show(crmFragment);
        		}
        		break;  
        }  
        fragmentTransaction.commitAllowingStateLoss();
	}
	
	private void hideFragments(FragmentTransaction fragmentTransaction){
		if (workFragment != null) {
			fragmentTransaction.hide(workFragment);
		}
		if (officesFragment != null) {
			fragmentTransaction.hide(officesFragment);
		}
		if (crmFragment != null) {
			fragmentTransaction.hide(crmFragment);
		}
	}
	
	/**
	 * 检查是否已经关注该用户
	 */
	private void checkFollowStatus(){
		// Sends the shared params, including the "reids" entry put in onCreate just before this
		// call.
		application.httpConfig.qkyIsFollow(abRequestParams, new FollowStatusCallback(context));
	}
	
	/**
	 * 固定抬头显示好友信息
	 */
	private void bindMemberInfo(){
		//姓名和公司、部门
		nameView.setText(member.getUser_name());
		imageLoader.display(avatarView, member.getUserhead_160());
		if (!TextUtils.isEmpty(member.getDepart_rolename())) {
			companyView.setText(member.getDepart_rolename());
		}else {
			companyView.setText("");
		}
	}
	
	@OnClick(R.id.ll_attention)
	private void clickAttention(View view){
		if (!isFollowed) {
			application.httpConfig.qkyAddFollow(abRequestParams, new FollowActionCallback(context, 1));
		}else {
			application.httpConfig.qkyDelFollow(abRequestParams, new FollowActionCallback(context, 0));
		}
	}
	
	@OnClick(R.id.ll_back)
	private void clickBack(View view){
		finish();
	}
	
	@OnClick(R.id.personal_crm)
	private void clickCrm(View view){
		currentTab = 2;
		onTabSelected(currentTab);
		// Load-more is enabled only on the work tab, because onFooterLoad forwards only to
		// PersonalWorkFragment.
		refreshView.setLoadMoreEnable(false);
	}
	
	@OnClick(R.id.personal_office)
	private void clickOffice(View view){
		currentTab = 1;
		onTabSelected(currentTab);
		refreshView.setLoadMoreEnable(false);
	}
	
	@OnClick(R.id.personal_work)
	private void clickWork(View view){
		currentTab = 0;
		onTabSelected(currentTab);
		refreshView.setLoadMoreEnable(true);
	}
	
	/**
	 * 首页获取自己的头像
	 */
	private void bindSelfInfo(){
		// This uses the same lazy load as initialize, which has already run by the time this is
		// called from onCreate.
		if (application.identityList == null) {
        	application.identityList = DbUtil.getIdentityList(context);
        }
        if (application.identityList != null && application.identityList.getIdentity() != null) {
        	nameView.setText(application.identityList.getIdentity().getUser_name());
        	imageLoader.display(avatarView, application.identityList.getIdentity().getUserhead_160());
        	if (!TextUtils.isEmpty(application.identityList.getIdentity().getDepart_rolename())) {
        		companyView.setText(application.identityList.getIdentity().getDepart_rolename());
        	}else {
        		companyView.setText("");
        	}
		}else {
			AbLogUtil.e(context, "当前页的登录用户的额身份对象为空.......");
		}
	}

	@OnClick(R.id.rl_head)
	public void clickHeader(View view){
		// Without a member, PersonInfoActivity gets no "user" extra.
		Intent intent = new Intent(context, PersonInfoActivity.class);
		if (member != null) {
			intent.putExtra("user", member);
		}
		startActivity(intent);
	}
	/**
	 * 用户关注接口回调响应
	 */
    private class FollowActionCallback extends NetworkErrorListener {
		
    	private int action;//0:取消关注；1:添加关注
    	
		/**
		 * action tells onSuccess which icon and text to show once the server confirms.
		 */
		public FollowActionCallback(Context context, int action) {
			super(context);
			this.action = action;
		}

		@Override
		public void onStart() {
			// The dialog is built once and shown again on later requests if it is no longer
			// showing.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is ignored, so finishing the request cannot crash the
			// activity.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {}
		}

		@Override 
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			// Code "1" means the change was applied, and any other code shows the server's msg as
			// a toast.
			if ("1".equals(jsonObject.getString("code"))) {
				if (action == 1) {
					attentionIcon.setImageResource(R.drawable.attention_also);
					attentionText.setText(getResources().getText(R.string.attention_also));
					isFollowed = true;
				}else {
					attentionIcon.setImageResource(R.drawable.attention);
					attentionText.setText(getResources().getText(R.string.attention));
					isFollowed = false;
				}
				if (member != null) {
					// The local contact's flag is flipped rather than set from action: "1" becomes
					// "0", and any other value becomes "1". It is then saved and broadcast with
					// contactid.
					Member tempMember = MemberUtils.getContactByRetionId(context, member.getSysid());
					if("1".equals(tempMember.getIsfollow())){
						tempMember.setIsfollow("0");
					}else {
						tempMember.setIsfollow("1");
					}
					MemberUtils.updateContact(context, tempMember);
					//发送广播通知更新状态
					Intent intent = new Intent("com.nortatec.contactsfragmen.UPDATE_FOLLOW");
					intent.putExtra("contactid", member.getSysid());
					context.sendBroadcast(intent);
				}
			}else {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
			AbLogUtil.i(context, jsonObject.toString());
		}

		@Override
		public void onFailure(int statusCode, String content,Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = "+statusCode);
		}
    }
    
    /**
     * 检查是否已关注该用户
     */
    private class FollowStatusCallback extends NetworkErrorListener {
		
		public FollowStatusCallback(Context context) {
			super(context);
		}

		/**
		 * No dialog is shown for the background status check.
		 */
		@Override
		public void onStart() {
		}
		
		@Override
		public void onFinish() {
		}
		
		@Override 
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			// Here code "0" marks failure, while FollowActionCallback checks for "1". Any other or
			// missing code falls through to reading "isfollowed".
			if (jsonObject != null && "0".equals(jsonObject.getString("code"))) {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}else if (jsonObject != null) {
				String isfollowed = jsonObject.getString("isfollowed");
				// Values of "isfollowed" other than "1" or "0" leave the control and isFollowed as
				// they were.
				if ("1".equals(isfollowed)) {
					attentionIcon.setImageResource(R.drawable.attention_also);
					attentionText.setText(getResources().getText(R.string.attention_also));
					isFollowed = true;
				}else if ("0".equals(isfollowed)) {
					attentionIcon.setImageResource(R.drawable.attention);
					attentionText.setText(getResources().getText(R.string.attention));
					isFollowed = false;
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content,Throwable error) {
			super.onFailure(statusCode, content, error);
		}
    }
	
    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {
    	//这里没有执行刷新方法
    	//通过设置refreshView.setPullRefreshEnable(false)来控制
    }

    @Override
    public void onFooterLoad(MyPullToRefreshView view) {
    	// The tag lookup returns null until the work tab has been opened, and the cast relies on
    	// that tag being used only for PersonalWorkFragment.
    	PersonalWorkFragment fragment = (PersonalWorkFragment) fragmentManager.findFragmentByTag("PersonalWorkFragment");
    	if (fragment != null) {
    		fragment.loadMoreData();
		}
    	// The footer is reset as soon as loadMoreData returns.
    	refreshView.onFooterLoadFinish();
    }
}
