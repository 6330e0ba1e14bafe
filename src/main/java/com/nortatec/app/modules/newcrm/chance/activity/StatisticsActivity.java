/*
 * Statistics screen with a two-tab header that switches between a team fragment and a subordinate
 * fragment in center_layout. onCreate binds the views, recovers fragments the FragmentManager kept
 * under their tags, reads an optional "member" extra, shows tab 0 and sets the second tab's label
 * from the role value. onTabSelected hides both fragments, then adds the chosen one the first time
 * or shows it again, and restyles both tabs. The title's right button opens
 * CrmSetChanceStateActivity and its left button closes the screen.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.content.Context;
import android.content.Intent;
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
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.newcrm.chance.fragment.CrmstatisticsSubordinateFragment;
import com.nortatec.app.modules.newcrm.chance.fragment.CrmstatisticsTeamFragment;
import com.nortatec.app.utils.ProxyConstant;
import com.nortatec.app.utils.ProxyUtils;

public class StatisticsActivity extends BaseActivity implements ProxyConstant {

	/**
	 * Set to this activity in onCreate and used as the start context for the settings screen.
	 */
	private Context context;

	@ViewInject(R.id.tv_team_pandect)
	private TextView teamPandectText;
	@ViewInject(R.id.ll_team_pandect)
	private LinearLayout teamPandectLayout;
	@ViewInject(R.id.tv_mine_and_my_subordinate)
	private TextView mineAndSubordinateText;
	@ViewInject(R.id.ll_mine_and_my_subordinate)
	private LinearLayout mineAndSubordinateLayout;

	@ViewInject(R.id.ll_select)
	private LinearLayout selectLayout;
	@ViewInject(R.id.title_right)
	private TextView titleRightText;
	/**
	 * Each fragment stays null until its tab is first chosen or it is found by tag after
	 * re-creation; hideFragments skips null ones.
	 */
	private FragmentManager fragmentManager;
	private CrmstatisticsTeamFragment teamFragment;
	private CrmstatisticsSubordinateFragment subordinateFragment;
	/**
	 * Set only when the launching Intent has a "member" extra; when present, the tab header and
	 * settings button are hidden.
	 */
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		context = this;
		// xUtils fills the @ViewInject fields and binds the @OnClick methods; this must follow
		// setContentView and come before any field is used, such as in onTabSelected below.
		ViewUtils.inject(this);
		fragmentManager = getSupportFragmentManager();
		// After re-creation the FragmentManager restores fragments it had added; finding them
		// under the same tags used in onTabSelected keeps a second copy from being added.
		teamFragment = (CrmstatisticsTeamFragment) fragmentManager.findFragmentByTag("CrmstatisticsTeamFragment");
		subordinateFragment = (CrmstatisticsSubordinateFragment) fragmentManager.findFragmentByTag("CrmstatisticsSubordinateFragment");
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			member = (Member) intent.getExtras().get("member");
		}
		// The tab selector is removed from the layout (GONE), while the settings button is only
		// hidden and still takes its space (INVISIBLE).
		if (member != null) {
			selectLayout.setVisibility(View.GONE);
			titleRightText.setVisibility(View.INVISIBLE);
		}
		onTabSelected(0);
		// Role values 0 and 3 share a label, 1 and 2 get their own, and any other value keeps the
		// label from the layout.
		switch (ProxyUtils.GetRoleProxy()) {
			case 0:
			case 3:
				mineAndSubordinateText.setText(R.string.mine_and_my_subordinate);
				break;
			case 1:
				mineAndSubordinateText.setText(R.string.my_company);
				break;
			case 2:
				mineAndSubordinateText.setText(R.string.my_department);
				break;
			default:
				break;
		}
	}

	/**
	 * Bound to the first tab's layout; selects tab 0.
	 */
	@OnClick(R.id.ll_team_pandect)
	private void clickMyCustomer(View view) {
		onTabSelected(0);
	}

	/**
	 * Bound to the second tab's layout; selects tab 1.
	 */
	@OnClick(R.id.ll_mine_and_my_subordinate)
	private void clickMySubordinate(View view) {
		onTabSelected(1);
	}

	@OnClick(R.id.title_right)
	private void clickSetting(View view) {
		startActivity(new Intent(context, CrmSetChanceStateActivity.class));
	}

	@OnClick(R.id.title_left)
	private void clickTitleLeft(View view) {
		finish();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (teamFragment != null) {
			transaction.hide(teamFragment);
		}
		if (subordinateFragment != null) {
			transaction.hide(subordinateFragment);
		}
	}

	/**
	 * index 0 or 1 picks a tab. Any other value still hides both fragments and changes no styling,
	 * which leaves the area empty.
	 */
	public void onTabSelected(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case 0:
				if (teamFragment == null) {
					teamFragment = new CrmstatisticsTeamFragment();
					transaction.add(R.id.center_layout, teamFragment, "CrmstatisticsTeamFragment");
				} else {
					transaction.show(teamFragment);
				}
				teamPandectText.setTextColor(getResources().getColor(R.color.white));
				teamPandectLayout.setBackgroundResource(R.drawable.chance_left_blue);
				mineAndSubordinateText.setTextColor(getResources().getColor(R.color.text_color_blue));
				mineAndSubordinateLayout.setBackgroundResource(R.drawable.chance_right);
				break;
			case 1:
				if (subordinateFragment == null) {
					subordinateFragment = new CrmstatisticsSubordinateFragment();
					transaction.add(R.id.center_layout, subordinateFragment, "CrmstatisticsSubordinateFragment");
				} else {
					transaction.show(subordinateFragment);
				}
				teamPandectText.setTextColor(getResources().getColor(R.color.text_color_blue));
				teamPandectLayout.setBackgroundResource(R.drawable.chance_left);
				mineAndSubordinateText.setTextColor(getResources().getColor(R.color.white));
				mineAndSubordinateLayout.setBackgroundResource(R.drawable.chance_right_blue);
				break;
		}
		// Lets the switch commit even after the activity's state was saved; such a change can be
		// lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}
}
