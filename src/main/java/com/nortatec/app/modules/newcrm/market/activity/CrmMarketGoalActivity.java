/*
 * Shows sales goals split into three tabs of fragments (0 future, 1 current, 2 history), filtered
 * by a year and a "whole year / quarter / month" choice. onCreate builds the filter lists,
 * defaults them to the current year and quarter, then adds or finds the three tagged fragments and
 * shows the current tab. The two drop-down pickers hand clicks to listener classes that read and
 * write this activity's selection fields. A "com.nortatec.MARKET_GOAL" broadcast calls
 * initialize(), which reshows currentTab and asks that tab's fragment to reload with yearParams
 * and monthParams.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 营销目标界面
 * */
public class CrmMarketGoalActivity extends BaseActivity {

    /**
     * The three tab fragments are kept here so hideFragments and onTabSelected can hide and show
     * them. They are created in createFragments or looked up by tag after a restore.
     */
    private CurrentGoalFrament currentGoalFragment;
    private FutureGoalFragment futureGoalFragment; //未来的目标
    private HistoryGoalFragment historyGoalFragment; //历史的目标
    private FragmentManager fragmentManager;

    /**
     * Two-digit first month ("01", "04", "07" or "10") of the selected quarter. It is set by
     * setStartMonth and read by initialize and by the month branch of updateSelectedTab.
     */
    String startMonth; //统计营销目标的开始月
    /**
     * 选择的年份参数
     */
    String yearParams;
    /**
     * 选择的月份参数
     */
    String monthParams;

    @ViewInject(R.id.tv_year)
    TextView yearText;// 年份选择控件 数据显示内容
    @ViewInject(R.id.iv_year)
    ImageView yearArrow;// 年份选择控件 数据显示箭头
    @ViewInject(R.id.tv_month)
    TextView monthText;// 月份选择控件 数据显示内容
    @ViewInject(R.id.iv_month)
    ImageView monthArrow;// 月份选择控件 数据显示箭头

    @ViewInject(R.id.title_right)
    private TextView titleRightText;
    @ViewInject(R.id.line)
    private View lineView; // 下拉菜单的参考view
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.tv_no_data)
    private TextView noDataText;
    @ViewInject(R.id.ll_sale_goal_boss_set_help)
    private LinearLayout setHelpLayout;

    private PopupWindow popupWindow;
    protected int currentQuarter;

    TimeSelectAdapter yearAdapter;
    TimeSelectAdapter monthAdapter;
    private List<TimeSelect> yearList;
    private List<TimeSelect> monthList;

    /**
     * Index of the highlighted entry in yearList and monthList, -1 until initTimeOptions runs. The
     * pickers pass these to their adapters so reopening a picker shows the last choice.
     */
    int yearSelectPos = -1;
    int monthSelectPos = -1;
    /**
     * Tab index used by onTabSelected and initialize: 0 future, 1 current, 2 history.
     * updateSelectedTab rewrites it whenever the filter changes.
     */
    private int currentTab = 1; // 默认显示的值
    int lastTab = 1;
    private SharedPreferences sharedPreferences;
    private Context context;
    private MessageReceiver messageReceiver;

    /**
     * 显示当前tab,并让对应的fragment按所选年份和月份请求目标数据
     */
    final void initialize() {
        // The fragment is looked up by its tag rather than through the fields, so whichever
        // instance the FragmentManager holds gets the reload; a missing tag just skips the
        // request.
        onTabSelected(currentTab);
        switch (currentTab) {
            case 0://未来的目标
                FutureGoalFragment futureFragment = (FutureGoalFragment) fragmentManager.findFragmentByTag("FutureGoalFragment");
                if (futureFragment != null) {
                    // The future tab also gets the first day of the chosen period as "year-MM-01".
                    // For example, the third quarter of the selected year gives "<year>-07-01".
                    // startMonth must already be set, or the string contains "null".
                    futureFragment.setNdaysBetweenPlayToday(yearParams + "-" + startMonth + "-01");
                    futureFragment.requestLookGoal(yearParams, monthParams);
                }
                break;
            case 1://当前的目标
                CurrentGoalFrament currentFragment = (CurrentGoalFrament) fragmentManager.findFragmentByTag("CurrentGoalFrament");
                if (currentFragment != null) {
                    currentFragment.requestLookGoal(yearParams, monthParams);
                }

                break;
            case 2://历史的目标
                HistoryGoalFragment historyFragment = (HistoryGoalFragment) fragmentManager.findFragmentByTag("HistoryGoalFragment");
                if (historyFragment != null) {
                    historyFragment.requestLookGoal(yearParams, monthParams);
                }
                break;
        }
    }

    /**
     * 根据季度,设置统计目标的开始月份
     */
    void setStartMonth(int selectedQuarter) {
        // Any value outside 1..4 leaves startMonth unchanged.
        switch (selectedQuarter) {
            case 1:
                startMonth = "01";
                break;
            case 2:
                startMonth = "04";
                break;
            case 3:
                startMonth = "07";
                break;
            case 4:
                startMonth = "10";
                break;
        }
    }

    /**
     * 选项,年份和月的改变后会调用些方法,更改tab
     *
     * @param selectedQuarter 改变所选后的季度
     * @param yearOrMonth     年为0,季度为1,月为2
     */
    final void updateSelectedTab(int selectedQuarter, int yearOrMonth) {
        // Compares the chosen period with today to pick the tab: the same period gives 1
        // (current), an earlier one gives 2 (history) and a later one gives 0 (future). yearParams
        // must hold digits, because parseInt throws NumberFormatException otherwise.
        switch (yearOrMonth) {
            case 0://操作的是年
                int year = Integer.parseInt(yearParams);
                int nowYear = DateUtils.getYear();
                if (year == nowYear) {
                    currentTab = 1;
                } else if (year < nowYear) {
                    currentTab = 2;
                } else if (year > nowYear) {
                    currentTab = 0;
                }
                break;
            case 1://操作的是季度
                year = Integer.parseInt(yearParams);
                nowYear = DateUtils.getYear();
                if (year == nowYear) {
                    // Inside the current year the quarter decides the tab. For example, if today's
                    // quarter is 2 and quarter 3 is chosen, 2 < 3 falls to the else branch and the
                    // tab becomes 0 (future).
                    int nowQuarter = DateUtils.getQuarter(DateUtils.getMonth());
                    if (nowQuarter == selectedQuarter) {
                        currentTab = 1;
                    } else if (nowQuarter > selectedQuarter) {
                        currentTab = 2;
                    } else {
                        currentTab = 0;
                    }
                } else if (year < nowYear) {
                    currentTab = 2;
                } else if (year > nowYear) {
                    currentTab = 0;
                }
                break;
            case 2://操作的是月
                year = Integer.parseInt(yearParams);
                // The month branch ignores selectedQuarter and compares startMonth with today's
                // month, so the caller must set startMonth first. For example, startMonth "07" in
                // the current year with today's month 5 gives 7 > 5, so the tab is 0.
                int month = Integer.parseInt(startMonth);
                nowYear = DateUtils.getYear();
                if (year == nowYear) {
                    int nowMonth = DateUtils.getMonth();
                    if (nowMonth == month) {
                        currentTab = 1;
                    } else if (month < nowMonth) {
                        currentTab = 2;
                    } else {
                        currentTab = 0;
                    }
                } else if (year < nowYear) {
                    currentTab = 2;
                } else if (year > nowYear) {
                    currentTab = 0;
                }
                break;
        }
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks let this run before any fragment exists; hiding one that was never added is
        // skipped.
        if (futureGoalFragment != null) {
            transaction.hide(futureGoalFragment);
        }
        if (historyGoalFragment != null) {
            transaction.hide(historyGoalFragment);
        }
        if (currentGoalFragment != null) {
            transaction.hide(currentGoalFragment);
        }
    }

    /**
     * Each fragment is added in its own transaction under the same tag that initialize, onCreate
     * and onTabSelected look up. All three start visible until onTabSelected hides the unused
     * ones.
     */
    private void createFragments() {
        /**
         * 创建fragment
         */
        futureGoalFragment = new FutureGoalFragment();
        fragmentManager.beginTransaction().add(R.id.center_layout,
                futureGoalFragment, "FutureGoalFragment").commit();
        historyGoalFragment = new HistoryGoalFragment();
        fragmentManager.beginTransaction().add(R.id.center_layout,
                historyGoalFragment, "HistoryGoalFragment").commit();
        currentGoalFragment = new CurrentGoalFrament();
        fragmentManager.beginTransaction().add(R.id.center_layout,
                currentGoalFragment, "CurrentGoalFrament").commit();
    }

    /**
     * 初始化筛选条件
     */
    private void initTimeOptions() {
        /**
         * 准备年份选择的数据项
         */
        yearList = new ArrayList<TimeSelect>();
        // Years run from 2013 to three years past the current year. With current year N, the list
        // has N-2009 entries and N sits at index N-2013, which becomes yearSelectPos.
        int startYear = 2013;
        int nowYear = DateUtils.getYear();
        int endYear = nowYear + 3;
        for (int i = startYear; i <= endYear; i++) {
            TimeSelect temp = new TimeSelect();
            temp.setYearvalue(i + "");
            if (i == nowYear) {
                yearSelectPos = i - startYear;
                yearParams = i + "";
                // Only the current year's label gets the "this year" suffix, and it is also
                // written into the year header as the initial choice.
                temp.setShow(i + " (" + this.getResources().getString(R.string.this_year) + ")");
                yearText.setText(temp.getShow());
            } else {
                temp.setShow(i + "");
            }
            yearList.add(temp);
        }

		/* 准备月份筛选的数据项 */
        monthList = new ArrayList<TimeSelect>();
        // monthList layout is: index 0 for the whole year (months 1 to 12), indexes 1 to 4 for the
        // quarters, then indexes 5 to 16 for single months. Because the whole-year entry sits at
        // index 0, a quarter number equals its own index.
        TimeSelect temp = new TimeSelect();
        temp.setShow(this.getResources().getString(R.string.all_year));
        temp.setMonthvalue("1,2,3,4,5,6,7,8,9,10,11,12");
        monthList.add(temp);
        for (int i = 1; i <= 4; i++) {
            temp = new TimeSelect();
            switch (i) {
                case 1:
                    temp.setShow(this.getResources().getString(R.string.the_first_quarter));
                    temp.setMonthvalue("1,2,3");
                    break;
                case 2:
                    temp.setShow(this.getResources().getString(R.string.the_second_quarter));
                    temp.setMonthvalue("4,5,6");
                    break;
                case 3:
                    temp.setShow(this.getResources().getString(R.string.the_thirdly_quarter));
                    temp.setMonthvalue("7,8,9");
                    break;
                case 4:
                    temp.setShow(this.getResources().getString(R.string.the_fourthly_quarter));
                    temp.setMonthvalue("10,11,12");
                    break;
            }
            monthList.add(temp);
        }
        // The default filter is the current quarter. If getQuarter returns 3, monthSelectPos is 3,
        // monthParams becomes "7,8,9" and startMonth becomes "07". This runs before the single
        // months are appended, which is safe because indexes 1 to 4 already exist.
        currentQuarter = DateUtils.getQuarter(DateUtils.getMonth());
        monthSelectPos = currentQuarter;
        setStartMonth(currentQuarter);
        monthParams = monthList.get(currentQuarter).getMonthvalue();
        monthText.setText(monthList.get(currentQuarter).getShow());
        // The month string array must hold at least 12 entries, or the loop below throws
        // ArrayIndexOutOfBoundsException.
        String[] months = this.getResources().getStringArray(R.array.month);
        for (int i = 0; i <= 11; i++) {
            temp = new TimeSelect();
            temp.setShow(months[i]);
            temp.setMonthvalue((i + 1) + "");
            monthList.add(temp);
        }
    }

    /**
     * Dismissing the hint stores isFirstSetGoal=false in the "share" preferences, so
     * showNoSaleGoalView won't show it again. sharedPreferences is only assigned in
     * showNoSaleGoalView, which is what makes the hint visible in the first place.
     */
    @OnClick(R.id.ll_sale_goal_boss_set_help)
    private void clickSetHelp(View view) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirstSetGoal", false);
        editor.commit();
        setHelpLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_right)
    private void clickSrtting(View view) {
        // The first flag from QkyCommonUtils.GetProxy is treated as the boss flag, as in
        // showNoSaleGoalView. It decides whether the settings button opens the yearly goal setup
        // or the executor setup.
        boolean isBoss = QkyCommonUtils.GetProxy(context).get(0);
        if (isBoss) {//如果是boss
            Intent intent = new Intent(context, AddYearMarketGoalActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, ExecutorSetActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_left)
    public void clickBack(View view) {
        finish();
    }

    @OnClick(R.id.in_month_select)
    public void clickMonthSelect(View view) {
        // The arrow icon is swapped while the picker is open; restoring it is left to the dismiss
        // listener.
        monthArrow.setImageResource(R.drawable.icon_popwindo_show_label_gray);

        View allDetail = View.inflate(context,
                R.layout.popwindow_time_select, null);
        LinearLayout rootLayout = (LinearLayout) allDetail.findViewById(R.id.root_layout);
        ListView listView = (ListView) allDetail.findViewById(R.id.list);
        // One adapter is reused for every opening, while the popup view, ListView and PopupWindow
        // are rebuilt each time. The adapter therefore keeps pointing at the same monthList.
        if (monthAdapter == null) {
            monthAdapter = new TimeSelectAdapter(context, R.layout.item_time_select,
                    monthList);
        }
        listView.setAdapter(monthAdapter);

        monthAdapter.setSelectItem(monthSelectPos); // 点击后记住选择的位置，再次点击后自带出来
        monthAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new CrmMonthItemClickListener(this));
        // The popup fills the screen below lineView. Being focusable and outside-touchable lets a
        // back press or an outside tap dismiss it. Taps on the dimmed root layout go to the
        // overlay listener.
        popupWindow = new PopupWindow(allDetail, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.back_black));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(lineView);
        popupWindow.setOnDismissListener(new CrmMonthDismissListener(this));
        rootLayout.setOnClickListener(new CrmOverlayClickListener(this));
    }

    /**
     * Same popup setup as clickMonthSelect, but over yearList with the year listeners.
     */
    @OnClick(R.id.in_year_select)
    public void clickYearSelect(View view) {
        yearArrow.setImageResource(R.drawable.icon_popwindo_show_label_gray);

        View allDetail = View.inflate(context,
                R.layout.popwindow_time_select, null);
        LinearLayout rootLayout = (LinearLayout) allDetail.findViewById(R.id.root_layout);
        ListView listView = (ListView) allDetail.findViewById(R.id.list);
        if (yearAdapter == null) {
            yearAdapter = new TimeSelectAdapter(context, R.layout.item_time_select,
                    yearList);
        }
        listView.setAdapter(yearAdapter);

        yearAdapter.setSelectItem(yearSelectPos); // 点击后记住选择的位置，再次点击后自带出来
        yearAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new CrmYearItemClickListener(this));
        popupWindow = new PopupWindow(allDetail, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.back_black));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(lineView);
        popupWindow.setOnDismissListener(new CrmYearDismissListener(this));
        rootLayout.setOnClickListener(new CrmPopupCloseClickListener(this));
    }

    /**
     * Dismisses and drops the popup only when one is showing. If the popup exists but is hidden,
     * the reference is kept.
     */
    public void dimissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Public getters let the picker listeners and fragments read the current filter and
     * highlighted positions.
     */
    public String getMonthParams() {
        return monthParams;
    }

    public int getSelectMonthPos() {
        return monthSelectPos;
    }

    public int getSelectYearPos() {
        return yearSelectPos;
    }

    public String getYearParams() {
        return yearParams;
    }

    public void hideNoSaleGoalView() {
        noDataLayout.setVisibility(View.GONE);
    }

    public void hideSet() {
        titleRightText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_market_goal);
        // Views must be injected before initTimeOptions, which writes into yearText and monthText.
        ViewUtils.inject(this);
        context = this;
        initTimeOptions(); //初始化时间选项
        fragmentManager = getSupportFragmentManager();
        // On a fresh start the fragments are created. After recreation the FragmentManager has
        // already restored them, so only the field references are recovered by tag, which avoids
        // adding duplicates.
        if (savedInstanceState == null) {
            createFragments(); //创建fragment(未来的季度,历史季度,当前季度,)
        } else {
            futureGoalFragment = (FutureGoalFragment) fragmentManager.findFragmentByTag("FutureGoalFragment");
            historyGoalFragment = (HistoryGoalFragment) fragmentManager.findFragmentByTag("HistoryGoalFragment");
            currentGoalFragment = (CurrentGoalFrament) fragmentManager.findFragmentByTag("CurrentGoalFrament");
        }
        // currentTab is 1 at this point, so the current-goal tab is shown first.
        onTabSelected(currentTab);
        registerMessageReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so each onCreate/onDestroy pair stays
        // balanced.
        unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end is reported before the session pause, mirroring onResume, where the page
        // start follows the session resume.
        MobclickAgent.onPageEnd("CrmMarketGoalActivity");
        MobclickAgent.onPause(this);
        KeyboardUtils.hideSoftKeybord(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmMarketGoalActivity");
        MobclickAgent.onResume(this);
    }

    public void onTabSelected(int index) {
        /***
         * 3个tab对应的fragment
         */
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0: //未来的筛选状态
                if (futureGoalFragment == null) {
                    futureGoalFragment = new FutureGoalFragment();
                    fragmentTransaction.add(R.id.center_layout,
                            futureGoalFragment, "FutureGoalFragment");
                } else {
                    fragmentTransaction.show(futureGoalFragment);
                }
                break;
            case 1: //当前的筛选状态
                if (currentGoalFragment == null) {
                    currentGoalFragment = new CurrentGoalFrament();
                    fragmentTransaction.add(R.id.center_layout,
                            currentGoalFragment, "CurrentGoalFrament");
                } else {
                    fragmentTransaction.show(currentGoalFragment);
                }
                break;
            case 2: //历史的筛选状态
                if (historyGoalFragment == null) {
                    historyGoalFragment = new HistoryGoalFragment();
                    fragmentTransaction.add(R.id.center_layout,
                            historyGoalFragment, "HistoryGoalFragment");
                } else {
                    fragmentTransaction.show(historyGoalFragment);
                }
                break;
        }
        // Allowing state loss lets this commit run from the broadcast path via initialize even
        // after the activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only changes the receiving order for ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction("com.nortatec.MARKET_GOAL");
        registerReceiver(messageReceiver, filter);
    }

    public void showNoSaleGoalView() {
        // Only the boss gets the set-goal text, the settings button and, on first use, the help
        // overlay. Other users get the plain no-data text and the settings entry is hidden.
        boolean isBoss = QkyCommonUtils.GetProxy(context).get(0);
        if (isBoss) { //老板才有设置目标
            noDataText.setText(R.string.no_sale_goal_boss);
            showSet();
			/* 如果第一次进入设置营销目标界面显示提示 */
            sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
            boolean isFirstSetGoal = sharedPreferences.getBoolean("isFirstSetGoal", true);
            if (isFirstSetGoal) {
                setHelpLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noDataText.setText(R.string.no_sale_goal);
            hideSet();
        }
        noDataLayout.setVisibility(View.VISIBLE);
    }

    public void showSet() {
        titleRightText.setVisibility(View.VISIBLE);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The action is checked again here before reloading the selected tab with the current
            // year and month filter.
            if ("com.nortatec.MARKET_GOAL".equals(intent.getAction())) {
                initialize();
            }
        }
    }
}
