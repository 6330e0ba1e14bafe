/*
 * Shows two tabs, tasks and summary, each backed by one fragment placed in center_layout. onCreate
 * looks both fragments up by tag, so it finds instances the FragmentManager kept across a
 * recreation, then opens tab 0. onTabSelected hides every fragment it holds, then adds or shows
 * the chosen one, recolours both tab headers and commits. onResume and onPause report the page
 * start and end to MobclickAgent.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.meeting.fragment.MeetingSummaryFragment;
import com.nortatec.app.modules.office.meeting.fragment.MeetingTaskFragment;
import com.umeng.analytics.MobclickAgent;

public class MeetingSummaryActivity extends BaseActivity {
	
	@ViewInject(R.id.ll_meeting_task)
	private LinearLayout taskTabLayout;
	@ViewInject(R.id.ll_meeting_summary)
	private LinearLayout summaryTabLayout;
	@ViewInject(R.id.tv_meeting_task)
	private TextView taskTab;
	@ViewInject(R.id.tv_meeting_summary)
	private TextView summaryTab;
	
	private FragmentManager fragmentManager;
	/**
	 * Stays null until its tab is first chosen or it is found by tag. The tag used in add must
	 * match the one in onCreate's lookup, or a restored copy is missed and a second one is added.
	 */
	private MeetingTaskFragment taskFragment;
	private MeetingSummaryFragment summaryFragment;

	/**
	 * Hides only fragments that exist; a null one has never been added, so there is nothing to
	 * hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (taskFragment != null) {
			transaction.hide(taskFragment);
		}
		if (summaryFragment != null) {
			transaction.hide(summaryFragment);
		}
	}

	/**
	 * 返回
	 * @param v
	 */
	@OnClick(R.id.btn_back)
	private void clickBack(View v){
		finish();
	}
	
	@OnClick(R.id.ll_meeting_summary)
	private void clickMeetingSummary(View v){
		onTabSelected(1);
	}
	
	@OnClick(R.id.ll_meeting_task)
	private void clickMeetingTask(View v){
		onTabSelected(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_summary);
		ViewUtils.inject(this);
		fragmentManager = getSupportFragmentManager();
		// Looking fragments up by tag before any add avoids adding duplicates when the system has
		// restored them, for example after a rotation.
		taskFragment = (MeetingTaskFragment) fragmentManager.findFragmentByTag("MeetingTaskFragment");
		summaryFragment = (MeetingSummaryFragment) fragmentManager.findFragmentByTag("MeetingSummaryFragment");
		onTabSelected(0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page end is reported before the session pause, the reverse of onResume's
		// start-then-resume order.
		MobclickAgent.onPageEnd("MeetingSummaryActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MeetingSummaryActivity");
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 切换界面
	 * @param index
	 */
	public void onTabSelected(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// An index other than 0 or 1 still commits the hide, which leaves both fragments hidden
		// and the tab colours unchanged.
		switch (index) {
		case 0:
			if (null == taskFragment) {
				taskFragment = new MeetingTaskFragment();
				transaction.add(R.id.center_layout, taskFragment, "MeetingTaskFragment");
			} else {
				transaction.show(taskFragment);
			}
			// The selected tab gets blue text on its white-variant background, and the other tab
			// gets white text on its plain background.
			taskTab.setTextColor(getResources().getColor(R.color.text_color_blue));
			taskTabLayout.setBackgroundResource(R.drawable.contact_left_white);
			summaryTab.setTextColor(getResources().getColor(R.color.white));
			summaryTabLayout.setBackgroundResource(R.drawable.contact_righte);
			break;
		case 1:
			if (null == summaryFragment) {
				summaryFragment = new MeetingSummaryFragment();
				transaction.add(R.id.center_layout, summaryFragment, "MeetingSummaryFragment");
			} else {
				transaction.show(summaryFragment);
			}
			taskTab.setTextColor(getResources().getColor(R.color.white));
			taskTabLayout.setBackgroundResource(R.drawable.contact_left);
			summaryTab.setTextColor(getResources().getColor(R.color.text_color_blue));
			summaryTabLayout.setBackgroundResource(R.drawable.contact_righte_white);
			break;
		default:
			break;
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state is
		// saved; the cost is that the change can be lost when that state is restored.
		transaction.commitAllowingStateLoss();
	}
}
