/*
 * Shows marketing activities under five status tabs, each backed by its own fragment stacked in
 * one container and switched by hiding and showing. onCreate injects the views and builds the
 * title-popup list from the user's role. It then adds all five fragments on a fresh start, or
 * finds them again by tag after recreation. Tab clicks store tabIndex and call onTabSelected,
 * which hides every fragment, highlights one tab and shows or adds its fragment; onResume runs it
 * again for the stored tab. Tapping the title opens a popup of titles whose item click and dismiss
 * go to listener objects given this activity.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.crm.market.fragment.MarketDefaultFragment;
import com.nortatec.app.modules.crm.market.fragment.MarketEndFragment;
import com.nortatec.app.modules.crm.market.fragment.MarketFinishFragment;
import com.nortatec.app.modules.crm.market.fragment.MarketPlanFragment;
import com.nortatec.app.modules.crm.market.fragment.MarketProgressFragment;
import com.nortatec.app.utils.ProxyConstant;
import com.nortatec.app.utils.ProxyUtils;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CrmMarketActivity extends BaseActivity implements ProxyConstant {

	/**
	 * Holds this activity; used to inflate the popup, build its adapter and convert dp values to
	 * pixels.
	 */
	private Context context;
	/**
	 * The first entry is always the "mine" string and a second is added by role, so a role outside
	 * 0 to 3 leaves a one-row popup.
	 */
	private List<String> tabTitles;
	@ViewInject(R.id.title)
	TextView titleView;
	@ViewInject(R.id.iv_title_label)
	ImageView titleLabelView;
	@ViewInject(R.id.tv_default)
	private TextView defaultTab;
	@ViewInject(R.id.tv_market_planed)
	private TextView planedTab;
	@ViewInject(R.id.tv_market_inprogress)
	private TextView progressTab;
	@ViewInject(R.id.tv_market_finished)
	private TextView finishedTab;
	@ViewInject(R.id.tv_market_end)
	private TextView endTab;
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;
	private PopupWindow popupWindow;
	FragmentManager fragmentManager;
	private MarketProgressFragment progressFragment;
	private MarketEndFragment endFragment;
	private MarketDefaultFragment defaultFragment;
	private MarketPlanFragment planFragment;
	private MarketFinishFragment finishFragment;
	TitlePopwindowAdapter titleAdapter;
	/**
	 * Passed to the adapter as the highlighted row each time the popup opens; this class itself
	 * only reads it.
	 */
	int selectedTitleIndex = 0;

	/**
	 * 0 default, 1 planned, 2 in progress, 3 finished, 4 end, as set by the click handlers. It is
	 * not written to the saved state, so after recreation it starts again at 0.
	 */
	private int tabIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_market);
		// Must follow setContentView so the @ViewInject fields and @OnClick handlers find their
		// views, and must precede onResume, whose onTabSelected uses the tab views.
		ViewUtils.inject(this);
		context = this;
		initTitles();
		fragmentManager = getSupportFragmentManager();
		// After recreation the FragmentManager restores the fragments itself, so adding them again
		// would stack duplicates; they are only looked up, by the same tags used when adding. A
		// lookup that finds nothing leaves the field null.
		if (savedInstanceState == null) {
			initialize();
		} else {
			progressFragment = (MarketProgressFragment) fragmentManager.findFragmentByTag("MarketProgressFragment");
			defaultFragment = (MarketDefaultFragment) fragmentManager.findFragmentByTag("MarketDefaultFragment");
			planFragment = (MarketPlanFragment) fragmentManager.findFragmentByTag("MarketPlanFragment");
			finishFragment = (MarketFinishFragment) fragmentManager.findFragmentByTag("MarketFinishFragment");
			endFragment = (MarketEndFragment) fragmentManager.findFragmentByTag("MarketEndFragment");
		}
	}

	/**
	 * Adds all five fragments to center_layout in separate commits without hiding any; the
	 * onTabSelected call in onResume then hides all but the stored tab's fragment.
	 */
	private void initialize() {
		progressFragment = new MarketProgressFragment();
		fragmentManager.beginTransaction()
				.add(R.id.center_layout, progressFragment, "MarketProgressFragment").commit();
		defaultFragment = new MarketDefaultFragment();
		fragmentManager.beginTransaction()
				.add(R.id.center_layout, defaultFragment, "MarketDefaultFragment").commit();
		planFragment = new MarketPlanFragment();
		fragmentManager.beginTransaction()
				.add(R.id.center_layout, planFragment, "MarketPlanFragment").commit();
		finishFragment = new MarketFinishFragment();
		fragmentManager.beginTransaction()
				.add(R.id.center_layout, finishFragment, "MarketFinishFragment").commit();
		endFragment = new MarketEndFragment();
		fragmentManager.beginTransaction()
				.add(R.id.center_layout, endFragment, "MarketEndFragment").commit();
	}

	/**
	 * The null checks cover fields left null when a tag lookup after recreation found nothing.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (progressFragment != null) {
			transaction.hide(progressFragment);
		}
		if (defaultFragment != null) {
			transaction.hide(defaultFragment);
		}
		if (planFragment != null) {
			transaction.hide(planFragment);
		}
		if (endFragment != null) {
			transaction.hide(endFragment);
		}
		if (finishFragment != null) {
			transaction.hide(finishFragment);
		}
	}

	private void initTitles() {
		tabTitles = new ArrayList<String>();
		tabTitles.add(getResources().getString(R.string.market_mine));
		// The second title depends on the current user's role
		switch (ProxyUtils.GetRoleProxy()) {
		case 0:
		case 3:
			tabTitles.add(getResources().getString(R.string.market_subordinate));
			break;
		case 2:
			tabTitles.add(getResources().getString(R.string.market_department));
			break;
		case 1:
			tabTitles.add(getResources().getString(R.string.market_company));
			break;
		}
	}

	@OnClick(R.id.imgin_back_titlebar)
	public void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.tv_default)
	public void clickDefault(View v) {
		// Each tab handler only records its index and reuses onTabSelected, so highlighting and
		// fragment switching live in one place.
		tabIndex = 0;
		onTabSelected(tabIndex);
	}

	@OnClick(R.id.tv_market_end)
	public void clickMarkedEnd(View v) {
		tabIndex = 4;
		onTabSelected(tabIndex);
	}

	@OnClick(R.id.tv_market_finished)
	public void clickMarkedFinished(View v) {
		tabIndex = 3;
		onTabSelected(tabIndex);
	}

	@OnClick(R.id.tv_market_inprogress)
	public void clickMarkedInprogress(View v) {
		tabIndex = 2;
		onTabSelected(tabIndex);
	}

	@OnClick(R.id.tv_market_planed)
	public void clickMarketPlaned(View v) {
		tabIndex = 1;
		onTabSelected(tabIndex);
	}

	@OnClick(R.id.ll_title)
	public void clickTitle(View v) {
		titleLabelView.setImageResource(R.drawable.icon_popwindo_show_label);
		// A new view and adapter are built on every open, so a change to tabTitles shows up the
		// next time the popup opens.
		View contentView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView listView = (ListView) contentView.findViewById(R.id.list);
		titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, tabTitles);
		listView.setAdapter(titleAdapter);
		titleAdapter.setSelectItem(selectedTitleIndex);
		// Invalidated after setSelectItem so the list redraws with the highlighted row.
		titleAdapter.notifyDataSetInvalidated();
		listView.setOnItemClickListener(new CrmMarketTypeItemClickListener(this));

		// 获取自身的长宽高
		AbViewUtil.measureView(contentView);
		// 计算popupWindow宽度
		int popupWidth = contentView.getMeasuredWidth()
				+ DensityUtils.dip2px(context, 35f);

		popupWindow = new PopupWindow(contentView, popupWidth, LayoutParams.WRAP_CONTENT);
		// Centres the popup under the title: a 600 px title layout and a 300 px popup give xOff
		// (600 - 300) / 2 = 150. A popup wider than the title gives a negative offset.
		int xOff = (titleLayout.getMeasuredWidth() - popupWidth) / 2;
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.translucent));
		// Focusable plus outside-touchable with a background drawable lets a tap outside or the
		// back key close the popup and fire the dismiss listener.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The negative y offset of 12 dp pulls the popup up so it overlaps the bottom of the title
		// bar.
		popupWindow.showAsDropDown(titleLayout, xOff, -DensityUtils.dip2px(context, 12f));
		popupWindow.setOnDismissListener(new MarketPopupDismissListener(this));
	}

	/**
	 * Public so code outside this class can close the popup; the checks make repeat calls do
	 * nothing, and clearing the field lets clickTitle build a fresh window.
	 */
	public void dimissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@OnClick(R.id.tv_title_right)
	public void clickTitleRight(View v) {
		// Starts the add screen with no extras and no result request; when the user returns,
		// onResume selects the stored tab again.
		Intent it = new Intent(context, CrmAddMarketActivity.class);
		startActivity(it);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CrmMarketActivity"); // 此语句用于埋点算页面统计时长累计
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a fresh start this hides the four fragments initialize added for other tabs; it also
		// brings the tab colours back in line after recreation.
		onTabSelected(tabIndex);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CrmMarketActivity"); // 此语句用于埋点算页面统计时长累计
	}

	public void onTabSelected(int position) {
		// All hides and the one show or add go into a single transaction, so the container never
		// commits with two fragments visible.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);

		// Each case paints the chosen tab global_bg and the rest white; for example, position 2
		// highlights progressTab and shows progressFragment. Any other position leaves every
		// fragment hidden and the colours unchanged.
		switch (position) {
		case 0:
			defaultTab.setBackgroundColor(getResources().getColor(R.color.global_bg));
			planedTab.setBackgroundColor(getResources().getColor(R.color.white));
			progressTab.setBackgroundColor(getResources().getColor(R.color.white));
			endTab.setBackgroundColor(getResources().getColor(R.color.white));
			finishedTab.setBackgroundColor(getResources().getColor(R.color.white));
			// A null field, such as one a failed tag lookup left empty, gets a new fragment added
			// here with the same tag, so later lookups after recreation find it.
			if (defaultFragment == null) {
				defaultFragment = new MarketDefaultFragment();
				transaction.add(R.id.center_layout, defaultFragment, "MarketDefaultFragment");
			} else {
				transaction.show(defaultFragment);
			}
			break;
		case 1:
			defaultTab.setBackgroundColor(getResources().getColor(R.color.white));
			planedTab.setBackgroundColor(getResources().getColor(R.color.global_bg));
			progressTab.setBackgroundColor(getResources().getColor(R.color.white));
			endTab.setBackgroundColor(getResources().getColor(R.color.white));
			finishedTab.setBackgroundColor(getResources().getColor(R.color.white));
			if (planFragment == null) {
				planFragment = new MarketPlanFragment();
				transaction.add(R.id.center_layout, planFragment, "MarketPlanFragment");
			} else {
				transaction.show(planFragment);
			}
			break;
		case 2:
			defaultTab.setBackgroundColor(getResources().getColor(R.color.white));
			planedTab.setBackgroundColor(getResources().getColor(R.color.white));
			progressTab.setBackgroundColor(getResources().getColor(R.color.global_bg));
			endTab.setBackgroundColor(getResources().getColor(R.color.white));
			finishedTab.setBackgroundColor(getResources().getColor(R.color.white));
			if (progressFragment == null) {
				progressFragment = new MarketProgressFragment();
				transaction.add(R.id.center_layout, progressFragment, "MarketProgressFragment");
			} else {
				transaction.show(progressFragment);
			}
			break;
		// Position 3 is the finished tab and 4 the end tab, as set by clickMarkedFinished and
		// clickMarkedEnd.
		case 3:
			defaultTab.setBackgroundColor(getResources().getColor(R.color.white));
			planedTab.setBackgroundColor(getResources().getColor(R.color.white));
			progressTab.setBackgroundColor(getResources().getColor(R.color.white));
			endTab.setBackgroundColor(getResources().getColor(R.color.white));
			finishedTab.setBackgroundColor(getResources().getColor(R.color.global_bg));
			if (planFragment == null) {
				finishFragment = new MarketFinishFragment();
				transaction.add(R.id.center_layout, finishFragment, "MarketFinishFragment");
			} else {
				transaction.show(finishFragment);
			}

			break;
		case 4:
			defaultTab.setBackgroundColor(getResources().getColor(R.color.white));
			planedTab.setBackgroundColor(getResources().getColor(R.color.white));
			progressTab.setBackgroundColor(getResources().getColor(R.color.white));
			endTab.setBackgroundColor(getResources().getColor(R.color.global_bg));
			finishedTab.setBackgroundColor(getResources().getColor(R.color.white));
			if (planFragment == null) {
				endFragment = new MarketEndFragment();
				transaction.add(R.id.center_layout, endFragment, "MarketEndFragment");
			} else {
				transaction.show(endFragment);
			}
			break;
		default:
			break;
		}
		// This may run after the state has been saved, such as during onResume, and this commit
		// call does not throw then; a change made after saving can be lost if the activity is
		// recreated.
		transaction.commitAllowingStateLoss();
	}

}
