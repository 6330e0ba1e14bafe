/*
 * Hosts the log screen, which has three parts: three tab fragments stacked in one container, a
 * title popup and an add dialog. Tabs are switched by hiding every fragment and then showing one.
 * The row picked in the title popup is passed to each fragment's setmTypeParams. The add dialog's
 * entries start the log-creation flow. onCreate either adds the fragments once or, after
 * recreation, recovers them by tag, and onResume calls onTabSelected so that only the current
 * fragment is visible. Package fields such as titleView, titleArrow, titleAdapter and
 * selectedTitleIndex are read and written by TitleItemClickListener and TitlePopupDismissListener.
 */
package com.nortatec.app.modules.office.log.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.office.log.fragment.LogFragment;
import com.nortatec.app.modules.office.log.fragment.LogMonthFragment;
import com.nortatec.app.modules.office.log.fragment.LogWeekFragment;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainLogActivity extends BaseActivity {

	/**
	 * Set to this in onCreate. Used to build the popup and dialog views and read by listeners that
	 * need a Context.
	 */
	Context context;

	@ViewInject(R.id.log_title)
	TextView titleView;
	
	@ViewInject(R.id.iv_log_title_label)
	ImageView titleArrow;
	
	@ViewInject(R.id.tv_log)
	private TextView logTab;
	@ViewInject(R.id.tv_log_week)
	private TextView weekTab;
	@ViewInject(R.id.tv_log_month)
	private TextView monthTab;
	
	@ViewInject(R.id.log_ll_title)
	private LinearLayout titleLayout;
	@ViewInject(R.id.log_first_iv)
	RelativeLayout firstHintLayout;
	
	@ViewInject(R.id.log_all)
	private LinearLayout logAllLayout;
	
	private List<String> titles;
	TitlePopwindowAdapter titleAdapter;

	/**
	 * Written by TitleItemClickListener and reapplied to the new adapter each time clickTitle
	 * rebuilds the popup, so the highlighted row carries over from one popup to the next.
	 */
	int selectedTitleIndex = 0;//默认选中第一项
	
	/**
	 * A new popup is created on every title click. dimissPopupWindow drops the reference once the
	 * popup is closed.
	 */
	private PopupWindow titlePopup;
	
	FragmentManager fragmentManager;
	private LogFragment logFragment;
	private LogWeekFragment logWeekFragment;
	private LogMonthFragment logMonthFragment;
	/**
	 * Only the tab clicks set this, to 0, 1 or 2. onResume re-applies it so the visible fragment
	 * matches the selected tab after returning to the screen.
	 */
	private int currentTab = 0;
	
	/**
	 * Adds all three fragments to the same container in separate transactions, each with the tag
	 * onCreate uses to find it after recreation. Nothing is hidden here; the onTabSelected call in
	 * onResume hides all but the current fragment.
	 */
	private void initialize(){
		logFragment = new LogFragment();
		fragmentManager.beginTransaction()
		        .add(R.id.log_center_layout, logFragment,"LogFragment")
		        .commit();		
		
		logWeekFragment = new LogWeekFragment();
		fragmentManager.beginTransaction()
        .add(R.id.log_center_layout, logWeekFragment,"LogWeekFragment")
        .commit();
		
		logMonthFragment = new LogMonthFragment();
		fragmentManager.beginTransaction()
        .add(R.id.log_center_layout, logMonthFragment,"LogMonthFragment")
        .commit();

		
	}
	
	/**
	 * Skips any field that is still null, for example when findFragmentByTag found nothing after
	 * recreation. onTabSelected then adds the selected fragment.
	 */
	private void hideFragments(FragmentTransaction ft) {
		if(logFragment != null) {
			ft.hide(logFragment);
		}
		
		if(logWeekFragment != null) {
			ft.hide(logWeekFragment);
		}
		
		if(logMonthFragment != null) {
			ft.hide(logMonthFragment);
		}
	}
	
	/**
	 * The order matters: the popup row index passed to the fragments is the index in this list, so
	 * row 0 is the first string added.
	 */
	private void initTitles(){
		titles = new ArrayList<String>();
		titles.add(getResources().getString(R.string.log_to_mine_and_puisne));
		titles.add(getResources().getString(R.string.log_to_mine));
		titles.add(getResources().getString(R.string.log_to_puisne));
		titles.add(getResources().getString(R.string.log_to_open));
	}
	
	@OnClick(R.id.ab_header_back)
	public void clickBack(View view){
		finish();
	}
	@OnClick(R.id.tv_log)
	public void clickLog(View view){
		this.currentTab = 0;
		onTabSelected(this.currentTab);
	}
	@OnClick(R.id.tv_log_week)
	public void clickLogWeek(View view){
		this.currentTab = 1;
		onTabSelected(this.currentTab);
	}
	@OnClick(R.id.tv_log_month)
	public void clickLogMonth(View view){
		this.currentTab = 2;
		onTabSelected(this.currentTab);
	}
	@OnClick(R.id.ab_header_right_ll)
	public void clickRightButton(View view){
		showDialog();
	}
	@OnClick(R.id.log_ll_title)
	public void clickTitle(View view){
		//改变标题上的小图片
		titleArrow.setImageResource(R.drawable.icon_popwindo_show_label);
		
		//弹出popwindow
		View contentView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView lv = (ListView) contentView.findViewById(R.id.list);
		// A fresh adapter is built on each open, and selectedTitleIndex restores the previous
		// highlight.
		titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, titles);
		lv.setAdapter(titleAdapter);
		titleAdapter.setSelectItem(selectedTitleIndex);
		titleAdapter.notifyDataSetInvalidated();
		lv.setOnItemClickListener(new TitleItemClickListener(this));
		// The content view is measured before the popup exists so its natural width can size the
		// popup.
		AbViewUtil.measureView(contentView);
		// Width is the list's measured width plus 50dp converted to pixels.
		int width = contentView.getMeasuredWidth() + DensityUtils.dip2px(context, 50f);
		int height = LayoutParams.WRAP_CONTENT;
		titlePopup = new PopupWindow(contentView, width, height);
		// Centres the popup under the title layout. For example, a title 300px wide and a popup
		// 200px wide give x = 50.
		int x = (titleLayout.getMeasuredWidth() - width) / 2;
		// A negative offset lifts the popup 12dp so it overlaps the bottom of the title area.
		int y = -DensityUtils.dip2px(context, 12f);
		// The background drawable, together with focusable and outside-touchable, lets a touch
		// outside the popup dismiss it.
		titlePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
		titlePopup.setFocusable(true);
		titlePopup.setOutsideTouchable(true);
		titlePopup.showAsDropDown(titleLayout, x, y);
		// The dismiss listener restores the arrow image whichever way the popup closes.
		titlePopup.setOnDismissListener(new TitlePopupDismissListener(this));
	}
	
	/**
	 * Only acts while a popup is showing, and clears the field once that popup is closed.
	 */
	public void dimissPopupWindow() {
		if (titlePopup != null && titlePopup.isShowing()) {
			titlePopup.dismiss();
			titlePopup = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_main);
		ViewUtils.inject(this);
		context = this;
		// isFirstLog defaults to true, so the hint shows until FirstHintClickListener stores false
		// through this editor.
		SharedPreferences share = getSharedPreferences("share", MODE_PRIVATE);
		boolean isFirstLog = share.getBoolean("isFirstLog", true);
		SharedPreferences.Editor editor = share.edit();
		if (isFirstLog) {
			firstHintLayout.setVisibility(View.VISIBLE);
			firstHintLayout.setOnClickListener(new FirstHintClickListener(this, editor));
		} else {
			firstHintLayout.setVisibility(View.GONE);
			// logAllLayout is made visible only in this branch; on the hint path its visibility
			// comes from the layout.
			logAllLayout.setVisibility(View.VISIBLE);
		}
		
		initTitles();
		
		fragmentManager = getSupportFragmentManager();
		
		// On a fresh start the fragments are created here. After recreation the fragment manager
		// has already restored them, so they are looked up by the same tags instead of being added
		// a second time.
		if (savedInstanceState == null) {
			initialize();
		} else {
			logFragment = (LogFragment) fragmentManager.findFragmentByTag("LogFragment");
			logWeekFragment = (LogWeekFragment) fragmentManager.findFragmentByTag("LogWeekFragment");
			logMonthFragment = (LogMonthFragment) fragmentManager.findFragmentByTag("LogMonthFragment");
		}
	}
	
	/**
	 * activity的监听
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(MainLogActivity.this);
		MobclickAgent.onPageEnd("MainLogActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-selects the current tab on every resume, which also hides the fragments that
		// initialize added without hiding.
		onTabSelected(currentTab);
		MobclickAgent.onResume(MainLogActivity.this);
		MobclickAgent.onPageStart("MainLogActivity");
	}
	
    public void onTabSelected(int index) {
    	// The hides and the show or add share one transaction, so a tab switch is a single commit.
    	FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);
		// 根据不同的页面选择，使用不同的fragment页面
		switch (index) {
		case 0:
			logTab.setBackgroundColor(getResources().getColor(R.color.global_bg));
			weekTab.setBackgroundColor(getResources().getColor(R.color.white));
			monthTab.setBackgroundColor(getResources().getColor(R.color.white));
			// A null field means no fragment exists yet. It is created and added under its tag
			// instead of being shown.
			if (logFragment == null) {
				logFragment = new LogFragment();
				ft.add(R.id.log_center_layout, logFragment, "LogFragment");
			} else {
				ft.show(logFragment);
			}
			break;
		case 1:
			logTab.setBackgroundColor(getResources().getColor(R.color.white));
			weekTab.setBackgroundColor(getResources().getColor(R.color.global_bg));
			monthTab.setBackgroundColor(getResources().getColor(R.color.white));
			
			if (logWeekFragment == null) {
				logWeekFragment = new LogWeekFragment();
				ft.add(R.id.log_center_layout, logWeekFragment, "LogWeekFragment");
			} else {
				ft.show(logWeekFragment);
			}
			break;
		case 2:
			logTab.setBackgroundColor(getResources().getColor(R.color.white));
			weekTab.setBackgroundColor(getResources().getColor(R.color.white));
			monthTab.setBackgroundColor(getResources().getColor(R.color.global_bg));
			if (logMonthFragment == null) {
				logMonthFragment = new LogMonthFragment();
				ft.add(R.id.log_center_layout, logMonthFragment, "LogMonthFragment");
			} else {
				ft.show(logMonthFragment);
			}
			break;

		default:
			break;
		}
		
		// commitAllowingStateLoss lets the switch run even after state has been saved, in which
		// case this switch may not be restored. onResume re-applies currentTab in any case.
		ft.commitAllowingStateLoss();
    }
    @SuppressLint("InflateParams")
	public void showDialog(){
    	/* 定义一个LayoutInflater，显示R.layout.log_add_dialog定义的布局内容 */
		LayoutInflater inflater = MainLogActivity.this.getLayoutInflater();

		View layout = inflater.inflate(R.layout.log_add_dialog, null);

		/* 创建对话框 */
		Dialog dialog = new Dialog(MainLogActivity.this, R.style.MyDialogStyle);
		dialog.getWindow().setContentView(layout);
		// Touching outside the dialog closes it without starting any log flow.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		TextView tvday = (TextView) layout.findViewById(R.id.log_add);
		TextView tvweek = (TextView) layout.findViewById(R.id.log_add_week);
		TextView tvmonth = (TextView) layout.findViewById(R.id.log_add_month);
		TextView tvcancel = (TextView) layout.findViewById(R.id.log_cancel);
		// The daily and weekly listeners start LogDateSelectActivity and then dismiss this dialog.
		tvday.setOnClickListener(new AddDailyLogListener(this, dialog));
		tvweek.setOnClickListener(new AddWeeklyLogListener(this, dialog));
		tvmonth.setOnClickListener(new LogTypeSelectListener(this, dialog));
		tvcancel.setOnClickListener(new DismissDialogListener(this, dialog));
    }

}
