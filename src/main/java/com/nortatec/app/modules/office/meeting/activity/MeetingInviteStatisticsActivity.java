package com.nortatec.app.modules.office.meeting.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.meeting.fragment.MeetingDisJoinFragment;
import com.nortatec.app.modules.office.meeting.fragment.MeetingDisconfirmationFragment;
import com.nortatec.app.modules.office.meeting.fragment.MeetingJoinFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 会议邀请确认情况页
 *
 */
public class MeetingInviteStatisticsActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	private MeetingJoinFragment joinFragment;//接受邀请成员Fragment
	private MeetingDisJoinFragment disJoinFragment;//拒绝邀请成员Fragment
	private MeetingDisconfirmationFragment disconfirmationFragment;//未确认成员Fragment

	@ViewInject(R.id.tv_join) private TextView joinTab;//接受
	@ViewInject(R.id.tv_disjoin) private TextView disJoinTab;//拒绝
	@ViewInject(R.id.tv_disconfirmation) private TextView disconfirmationTab;//未确认
	private Context context;
	private Resources resources;
	
	/**
	 * 隐藏所有fragment页面
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created are hidden. Each is added on its first selection and
		// afterwards shown or hidden rather than replaced, so a tab keeps its state while
		// switching.
		if (joinFragment != null) {
			transaction.hide(joinFragment);
		}
		if (disJoinFragment != null) {
			transaction.hide(disJoinFragment);
		}
		if (disconfirmationFragment != null) {
			transaction.hide(disconfirmationFragment);
		}
	}

	@OnClick(R.id.title_left_back) private void clickBack(View v){
		finish();
	}
	
	/**
	 * 切换到“拒绝”tab
	 */
	@OnClick(R.id.tv_disjoin)
	public void clickAgreementTab(View view) {
		onTabSelected(1);
	}

	/**
	 * 切换到“未确认”tab
	 */
	@OnClick(R.id.tv_disconfirmation)
	public void clickBackMoneyTab(View view) {
		onTabSelected(2);
	}

	/**
	 * 切换到“接受”tab
	 */
	@OnClick(R.id.tv_join)
	public void clickChanceTab(View view) {
		onTabSelected(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_invite_statistics);
		context = this;
		ViewUtils.inject(this);
		resources = getResources();
		fragmentManager = getSupportFragmentManager();
		joinFragment = (MeetingJoinFragment) fragmentManager.findFragmentByTag("MeetingJoinFragment");
		disJoinFragment = (MeetingDisJoinFragment) fragmentManager.findFragmentByTag("MeetingDisJoinFragment");
		disconfirmationFragment = (MeetingDisconfirmationFragment) fragmentManager.findFragmentByTag("MeetingDisconfirmationFragment");
		// This call comes after injection and after fragmentManager is set, because it styles the
		// tab views and opens a transaction. The accepted tab is shown first.
		onTabSelected(0);
	}
	
    @Override  
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeetingInviteStatisticsActivity"); 
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MeetingInviteStatisticsActivity"); //统计页面
        MobclickAgent.onResume(this);
    }
	/**
	 * tab页切换
	 * @param tabNum(0：接受邀请     1：拒绝邀请    2：未确认邀请)
	 */
	public void onTabSelected(int tabNum) {
		// Every call hides all existing fragments first. A tabNum outside 0–2 therefore leaves
		// nothing visible and the tab styles unchanged.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (tabNum) {
		
		// The two outer tabs swap between drawables, while the middle tab only changes its
		// background colour. The selected tab gets white text, the others blue.
		case 0:// 已接受
			joinTab.setBackgroundResource(R.drawable.bg_left_line_blue);
			disJoinTab.setBackgroundColor(context.getResources().getColor(R.color.white));
			disconfirmationTab.setBackgroundResource(R.drawable.bg_right_line_blue_normal);
			joinTab.setTextColor(context.getResources().getColor(R.color.white));
			disJoinTab.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			disconfirmationTab.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			if (joinFragment == null) {
				joinFragment = new MeetingJoinFragment();
				// The tag lets this fragment be found again through fragmentManager.
				transaction.add(R.id.center_layout, joinFragment, "MeetingJoinFragment");
			} else {
				transaction.show(joinFragment);
			}
			break;
		case 1:// 已拒绝
			joinTab.setBackgroundResource(R.drawable.bg_left_line_blue_normal);
			disJoinTab.setBackgroundColor(context.getResources().getColor(R.color.text_color_blue));
			disconfirmationTab.setBackgroundResource(R.drawable.bg_right_line_blue_normal);
			joinTab.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			disJoinTab.setTextColor(context.getResources().getColor(R.color.white));
			disconfirmationTab.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			if (disJoinFragment == null) {
				disJoinFragment = new MeetingDisJoinFragment();
				transaction.add(R.id.center_layout, disJoinFragment, "MeetingDisJoinFragment");
			} else {
				transaction.show(disJoinFragment);
			}
			break;
		case 2:// 未确认
			joinTab.setBackgroundResource(R.drawable.bg_left_line_blue_normal);
			disJoinTab.setBackgroundColor(context.getResources().getColor(R.color.white));
			disconfirmationTab.setBackgroundResource(R.drawable.bg_right_line_blue);
			joinTab.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			disJoinTab.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			disconfirmationTab.setTextColor(context.getResources().getColor(R.color.white));
			if (disconfirmationFragment == null) {
				disconfirmationFragment = new MeetingDisconfirmationFragment();
				transaction.add(R.id.center_layout, disconfirmationFragment, "MeetingDisconfirmationFragment");
			} else {
				transaction.show(disconfirmationFragment);
			}
			break;
		}
		// Unlike commit, this does not throw when called after the activity state has been saved.
		// The change may then be lost when the activity is restored.
		transaction.commitAllowingStateLoss();// 声明提交事务
	}
	
	/**
	 * 设置各个标签次数(已接受、已拒绝、未确认)
	 */
	public void setNum(String joinNum, String disJoinNum, String disconfirmationNum) {
		// Each string resource is a format pattern taking one argument, here the count passed in
		// as text.
		joinTab.setText(String.format(resources.getString(R.string.join), joinNum));
		disJoinTab.setText(String.format(resources.getString(R.string.disjoin), disJoinNum));
		disconfirmationTab.setText(String.format(resources.getString(R.string.disconfirmation), disconfirmationNum));
	}
}
