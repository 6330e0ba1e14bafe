/*
 * Shows sales goals for a chosen year and period, switching among three fragments for future,
 * current and past periods. Two drop-down popups let the user pick a year and a full year, quarter
 * or month. The period listener writes the pick into package-visible fields, calls updateTabByDate
 * to choose a tab by comparing the pick with today, then initialize to show it and load goals.
 * initTimeSelectors must run before any popup opens, because it builds both lists and seeds the
 * selection from intent indices or today.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.newcrm.TimeSelect;
import com.nortatec.app.modules.newcrm.market.adapter.TimeSelectAdapter;
import com.nortatec.app.modules.newcrm.market.fragment.CurrentGoalFrament;
import com.nortatec.app.modules.newcrm.market.fragment.FutureGoalFragment;
import com.nortatec.app.modules.newcrm.market.fragment.HistoryGoalFragment;
import com.nortatec.core.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SaleGoalDetailActivity extends BaseActivity {

	/**
	 * Package-visible so the popup listeners in this package can update the year label and the
	 * arrow icons.
	 */
	@ViewInject(R.id.tv_year)
	TextView yearText;

	@ViewInject(R.id.iv_year)
	ImageView yearArrow;

	@ViewInject(R.id.tv_month)
	TextView monthText;

	@ViewInject(R.id.iv_month)
	ImageView monthArrow;

	/**
	 * Anchor view; both time popups drop down beneath it.
	 */
	@ViewInject(R.id.line)
	private View divider;

	/**
	 * Top-right settings entry; onCreate makes it invisible and hideSet does the same.
	 */
	@ViewInject(R.id.title_right)
	private TextView rightTitle;

	@ViewInject(R.id.tv_title)
	private TextView titleText;

	/**
	 * Popup currently on screen, shared by the year and month menus; dimissPopupWindow sets it to
	 * null so a later call does nothing.
	 */
	private PopupWindow popupWindow;
	/**
	 * This activity itself, assigned in onCreate and used to inflate views, build adapters and
	 * create intents.
	 */
	private Context context;

	/**
	 * Optional name from the intent; when not empty it is formatted into the title.
	 */
	private String userName;
	// 年选择的适配器
	TimeSelectAdapter yearAdapter;
	// 月选择的适配器
	TimeSelectAdapter monthAdapter;
	// 选择的索引项
	int yearIndex = -1, monthIndex = -1;
	// 年、月选择条件列表
	private List<TimeSelect> yearList, monthList;
	// 选择后传递的参数
	String yearParams, monthParams, monthNumber;
	/**
	 * Fragment references, created in addFragments or recovered by tag after recreation; each tag
	 * is the fragment's simple class name.
	 */
	private FutureGoalFragment futureFragment;
	private HistoryGoalFragment historyFragment;
	private CurrentGoalFrament currentFragment;
	// 当前打开的Fragment索引
	private int tabIndex = 1;
	/**
	 * Support fragment manager taken in onCreate; tab switches and lookups by tag go through it.
	 */
	private FragmentManager fragmentManager;
	int periodType = 1;// 0年度，1季度，2月度
	protected int quarterIndex = 0; // 当前的季度

	/**
	 * 根据季度设置起始月份
	 */
	private void setMonthByQuarter(int quarter) {
		// Sets the quarter's first month, e.g. quarter 3 gives "07"; any value outside 1 to 4
		// leaves monthNumber unchanged.
		switch (quarter) {
		case 1:
			monthNumber = "01";
			break;
		case 2:
			monthNumber = "04";
			break;
		case 3:
			monthNumber = "07";
			break;
		case 4:
			monthNumber = "10";
			break;
		}
	}

	// 供月份选择的监听器设置季度起始月份
	static void applyQuarterMonth(SaleGoalDetailActivity activity, int quarter) {
		// Static bridge so the month listener, which holds only an activity reference, can reach
		// the private setMonthByQuarter.
		activity.setMonthByQuarter(quarter);
	}

	/**
	 * 根据时间条件设置打开的Fragment
	 */
	final void initialize() {
		// Shows the tab in tabIndex, then fetches its fragment by tag and asks it to load goals
		// for yearParams and monthParams; a fragment not found is skipped.
		onTabSelected(tabIndex);
		switch (tabIndex) {
		case 0:
			FutureGoalFragment currentFragment = (FutureGoalFragment) fragmentManager
					.findFragmentByTag(FutureGoalFragment.class.getSimpleName());
			if (currentFragment != null) {
				// The future tab also gets the period's first day as year-month-01, e.g. year Y
				// with quarter 2 gives "Y-04-01".
				String ndaysBetweenPlayToday = yearParams + "-" + monthNumber
						+ "-01";
				currentFragment.setNdaysBetweenPlayToday(ndaysBetweenPlayToday);
				currentFragment.requestLookGoal(yearParams, monthParams);
			}
			break;
		case 1:
			CurrentGoalFrament crrfrag = (CurrentGoalFrament) fragmentManager
					.findFragmentByTag(CurrentGoalFrament.class.getSimpleName());
			if (crrfrag != null) {
				crrfrag.requestLookGoal(yearParams, monthParams);
			}
			break;
		case 2:
			HistoryGoalFragment frag = (HistoryGoalFragment) fragmentManager
					.findFragmentByTag(HistoryGoalFragment.class
							.getSimpleName());
			if (frag != null) {
				frag.requestLookGoal(yearParams, monthParams);
			}
			break;
		}
	}

	/**
	 * 根据日期的选择打开相应的Fragment
	 * 
	 * @param month
	 *            选择的季度
	 * @param type
	 *            0年度，1季度 ，2月度
	 */
	final void updateTabByDate(int month, int type) {
		// Sets tabIndex to 0 (future), 1 (current) or 2 (history) by comparing the pick with
		// today; month is read only for type 1, and any other type leaves tabIndex as it was.
		switch (type) {
		case 0:
			int y0 = Integer.parseInt(yearParams);
			int currentYear = DateUtils.getYear();
			if (y0 == currentYear) {
				tabIndex = 1;
			} else if (y0 < currentYear) {
				tabIndex = 2;
			} else if (y0 > currentYear) {
				tabIndex = 0;
			}

			break;
		case 1:
			int y = Integer.parseInt(yearParams);
			int y2 = DateUtils.getYear();
			if (y == y2) {
				// Same year: compare quarters, e.g. with today in quarter 2, quarter 1 goes to
				// history (2) and quarter 3 to future (0).
				int currentSeason = DateUtils.getQuarter(DateUtils.getMonth());
				if (currentSeason == month) {
					tabIndex = 1;
				} else if (currentSeason > month) {
					tabIndex = 2;
				} else {
					tabIndex = 0;
				}
			} else if (y < y2) {
				tabIndex = 2;
			} else if (y > y2) {
				tabIndex = 0;
			}
			break;
		case 2:
			int y1 = Integer.parseInt(yearParams);
			// Parses the two-digit monthNumber, so "04" compares as 4 against today's month.
			int m1 = Integer.parseInt(monthNumber);
			int y3 = DateUtils.getYear();
			if (y1 == y3) {
				int m2 = DateUtils.getMonth();
				if (m2 == m1) {
					tabIndex = 1;
				} else if (m1 < m2) {
					tabIndex = 2;
				} else {
					tabIndex = 0;
				}
			} else if (y1 < y3) {
				tabIndex = 2;
			} else if (y1 > y3) {
				tabIndex = 0;
			}
			break;
		}
	}

	/**
	 * Hides whichever fragments exist so onTabSelected can show exactly one; null references are
	 * skipped because they were never created.
	 */
	private void hideAllFragments(FragmentTransaction fragmentTransaction) {
		if (futureFragment != null) {
			fragmentTransaction.hide(futureFragment);
		}
		if (historyFragment != null) {
			fragmentTransaction.hide(historyFragment);
		}
		if (currentFragment != null) {
			fragmentTransaction.hide(currentFragment);
		}
	}

	/**
	 * 加载Fragment
	 */
	private void addFragments() {
		// Used only on a fresh start; each fragment is added in its own commit with its simple
		// class name as tag, so initialize and onCreate can find it later.
		futureFragment = new FutureGoalFragment();
		fragmentManager
				.beginTransaction()
				.add(R.id.center_layout, futureFragment,
						FutureGoalFragment.class.getSimpleName()).commit();

		historyFragment = new HistoryGoalFragment();
		fragmentManager
				.beginTransaction()
				.add(R.id.center_layout, historyFragment,
						HistoryGoalFragment.class.getSimpleName()).commit();

		currentFragment = new CurrentGoalFrament();
		fragmentManager
				.beginTransaction()
				.add(R.id.center_layout, currentFragment,
						CurrentGoalFrament.class.getSimpleName()).commit();
	}

	/**
	 * Builds the year list and the 17-row period list and seeds the selection fields; it writes to
	 * yearText and monthText, so view injection must come first.
	 */
	private void initTimeSelectors() {
		// 加载选择的年列表
		yearList = new ArrayList<TimeSelect>();
		int system_year = DateUtils.getYear();
		// Years run from 2013 to three years past the current one, so a list position equals year
		// minus 2013.
		for (int i = 2013; i <= system_year + 3; i++) {
			TimeSelect ts = new TimeSelect();
			ts.setYearvalue(i + "");
			if (i == system_year) {
				ts.setShow(i
						+ " ("
						+ getResources()
								.getString(R.string.this_year) + ")");
				// With no index from the intent, the current year becomes the selection at its
				// offset from 2013.
				if (yearIndex == -1) {
					yearIndex = i - 2013;
					yearParams = i + "";
					yearText.setText(ts.getShow());
				}
			} else {
				ts.setShow(i + "");
			}
			yearList.add(ts);
			// An index passed in the intent is applied when the loop reaches that year; the
			// current-year branch above also meets this check and sets the same values again.
			if (yearIndex + 2013 == i) {
				yearParams = i + "";
				yearText.setText(ts.getShow());
			}
		}
		// 加载月选择列表，包括季度
		monthList = new ArrayList<TimeSelect>();
		TimeSelect ts = new TimeSelect();
		ts.setShow(getResources()
				.getString(R.string.all_year));
		// The full-year row carries all twelve months as a comma list, the same format the quarter
		// rows use.
		ts.setMonthvalue("1,2,3,4,5,6,7,8,9,10,11,12");
		monthList.add(ts);
		for (int i = 1; i <= 4; i++) {
			TimeSelect quarter = new TimeSelect();
			switch (i) {
			case 1:
				quarter.setShow(getResources().getString(
						R.string.the_first_quarter));
				quarter.setMonthvalue("1,2,3");
				break;
			case 2:
				quarter.setShow(getResources().getString(
						R.string.the_second_quarter));
				quarter.setMonthvalue("4,5,6");
				break;
			case 3:
				quarter.setShow(getResources().getString(
						R.string.the_thirdly_quarter));
				quarter.setMonthvalue("7,8,9");
				break;
			case 4:
				quarter.setShow(getResources().getString(
						R.string.the_fourthly_quarter));
				quarter.setMonthvalue("10,11,12");
				break;
			}
			monthList.add(quarter);
		}
		// Default period is the quarter holding today's month; quarter rows sit at positions 1 to
		// 4, so the quarter number doubles as the list index.
		int currentQuarter = DateUtils.getQuarter(DateUtils.getMonth());
		// 获取当前月所在的季度
		if (monthIndex == -1) {
			monthIndex = currentQuarter;
			quarterIndex = currentQuarter;
			setMonthByQuarter(currentQuarter);
		}

		String[] months = getResources().getStringArray(
				R.array.month);
		// Month rows take positions 5 to 16, one per entry of the month string array, which needs
		// at least twelve entries.
		for (int i = 0; i <= 11; i++) {
			TimeSelect month = new TimeSelect();
			month.setShow(months[i]);
			month.setMonthvalue((i + 1) + "");
			monthList.add(month);
		}
		// Derives monthNumber and periodType from the selected row, e.g. index 9 is month 5,
		// giving "05" and type 2.
		if (monthIndex != -1) {
			monthParams = monthList.get(monthIndex).getMonthvalue();
			monthText.setText(monthList.get(monthIndex).getShow());
			if (monthIndex == 0) {
				monthNumber = "01";
				periodType = 0;
			} else if (monthIndex >= 1 && monthIndex <= 4) {
				quarterIndex = monthIndex;
				setMonthByQuarter(monthIndex);
				periodType = 1;
			} else {
				int temp = monthIndex - 4;
				if (monthIndex - 4 < 10) {
					this.monthNumber = "0" + temp;
				} else {
					this.monthNumber = "" + temp;
				}
				periodType = 2;
			}
		}
	}

	// 选择销售指标
	@OnClick(R.id.title_right)
	private void clickSrtting(View view) {
		// Opens the screen for adding a yearly goal; onCreate hides the entry that leads here.
		startActivity(new Intent(context, AddYearMarketGoalActivity.class));
	}

	// 返回键的动作
	@OnClick(R.id.btn_back)
	public void clickBack(View v) {
		finish();
	}

	/**
	 * Opens the period menu: the arrow switches to its shown icon, the adapter is created once and
	 * reused with monthIndex highlighted, and a new popup is built on each open.
	 */
	@OnClick(R.id.rl_month)
	public void clickMonthSelect(View v) {
		monthArrow
				.setImageResource(R.drawable.icon_popwindo_show_label_gray);
		View view = View.inflate(context, R.layout.popwindow_time_select,
				null);
		ListView list = (ListView) view.findViewById(R.id.list);
		if (monthAdapter == null) {
			monthAdapter = new TimeSelectAdapter(context,
					R.layout.item_time_select, monthList);
		}

		list.setAdapter(monthAdapter);
		monthAdapter.setSelectItem(monthIndex);
		monthAdapter.notifyDataSetChanged();
		list.setOnItemClickListener(new SaleGoalMonthItemClickListener(this));

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable with focusable and outside-touchable set lets a tap outside close
		// the popup, which fires the listener that restores the gray arrow.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(divider);
		popupWindow
				.setOnDismissListener(new SaleGoalMonthDismissListener(this));
	}

	/**
	 * Year counterpart of clickMonthSelect, highlighting yearIndex in the same popup layout.
	 */
	@OnClick(R.id.rl_year)
	public void clickYearSelect(View v) {
		yearArrow
				.setImageResource(R.drawable.icon_popwindo_show_label_gray);
		View view = View.inflate(context, R.layout.popwindow_time_select,
				null);
		ListView list = (ListView) view.findViewById(R.id.list);
		if (yearAdapter == null) {
			yearAdapter = new TimeSelectAdapter(context,
					R.layout.item_time_select, yearList);
		}

		list.setAdapter(yearAdapter);
		yearAdapter.setSelectItem(yearIndex);
		yearAdapter.notifyDataSetChanged();
		list.setOnItemClickListener(new SaleGoalYearItemClickListener(this));

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(divider);
		popupWindow.setOnDismissListener(new SaleGoalYearDismissListener(this));
	}

	/**
	 * 关闭时间选择菜单
	 */
	public void dimissPopupWindow() {
		// Dismisses only a popup that is showing and clears the reference, so repeated calls do
		// nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Comma-separated month list of the current period, e.g. "4,5,6" for the second quarter.
	 */
	public String getMonthParams() {
		return monthParams;
	}

	/**
	 * Selected year as a string, e.g. "2013" for the first row.
	 */
	public String getYearParams() {
		return yearParams;
	}

	/**
	 * 
	 * 隐藏右上角的设置
	 */

	public void hideSet() {
		// INVISIBLE hides the entry but keeps its layout space.
		rightTitle.setVisibility(View.INVISIBLE);
	}

	/**
	 * Views are injected before extras are read and initTimeSelectors runs, and fragments are set
	 * up before the first tab is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_market_goal);
		ViewUtils.inject(this);
		context = this;
		Intent intent = this.getIntent();
		if (intent != null) {
			// Missing extras fall back to -1, meaning derive from today, and to tab 1, the current
			// period.
			monthIndex = intent.getIntExtra("selectmonthPos", -1);
			yearIndex = intent.getIntExtra("selectyearPos", -1);
			tabIndex = intent.getIntExtra("tab", 1);
			userName = intent.getStringExtra("name");
		}
		if (!TextUtils.isEmpty(userName))
			titleText.setText(String.format(getResources()
					.getString(R.string.whose_sale_goal), userName));
		rightTitle.setVisibility(View.INVISIBLE);

		initTimeSelectors();

		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager restores the fragments, so they are looked up by
		// tag instead of being added a second time.
		if (savedInstanceState == null) {
			addFragments();
		} else {
			futureFragment = (FutureGoalFragment) fragmentManager
					.findFragmentByTag(FutureGoalFragment.class.getSimpleName());
			historyFragment = (HistoryGoalFragment) fragmentManager
					.findFragmentByTag(HistoryGoalFragment.class.getSimpleName());
			currentFragment = (CurrentGoalFrament) fragmentManager
					.findFragmentByTag(CurrentGoalFrament.class.getSimpleName());
		}
		onTabSelected(tabIndex);
	}

	/**
	 * Ends the analytics page and session and hides the soft keyboard when the screen leaves the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmMarketGoalActivity");
		MobclickAgent.onPause(this);
		KeyboardUtils.hideSoftKeybord(SaleGoalDetailActivity.this);
	}

	/**
	 * Starts the analytics page and session under the same page name that onPause ends.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmMarketGoalActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Hides all fragments, then shows the chosen one or adds it if missing; an unknown tab leaves
	 * every fragment hidden.
	 */
	public void onTabSelected(int tab) {

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideAllFragments(fragmentTransaction);
		switch (tab) {
		case 0: // 下发
			if (futureFragment == null) {
				futureFragment = new FutureGoalFragment();
				fragmentTransaction.add(R.id.center_layout, futureFragment,
						FutureGoalFragment.class.getSimpleName());
			} else {
				fragmentTransaction.show(futureFragment);
			}
			break;
		case 1: // 本期
			if (currentFragment == null) {
				currentFragment = new CurrentGoalFrament();
				fragmentTransaction.add(R.id.center_layout, currentFragment,
						CurrentGoalFrament.class.getSimpleName());
			} else {
				fragmentTransaction.show(currentFragment);
			}
			break;
		case 2: // 往期排名
			if (historyFragment == null) {
				historyFragment = new HistoryGoalFragment();
				fragmentTransaction.add(R.id.center_layout, historyFragment,
						HistoryGoalFragment.class.getSimpleName());
			} else {
				fragmentTransaction.show(historyFragment);
			}
			break;
		}
		// Allows state loss so a switch after state is saved does not throw; such a change may be
		// lost if the activity is recreated.
		fragmentTransaction.commitAllowingStateLoss();
	}
}
