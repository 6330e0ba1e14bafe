package com.nortatec.app.modules.office.task.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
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
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.office.task.fragment.TaskFinishFragment;
import com.nortatec.app.modules.office.task.fragment.TaskUnfinishFragment;
import com.nortatec.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务主界面: unfinished and finished tasks in two tabs, a title popup choosing whose tasks, and a
 * search box.
 */
public class MainTaskActivity extends BaseActivity {

	Context context;

	@ViewInject(R.id.task_title)
	TextView titleView;
	@ViewInject(R.id.iv_task_title_label)
	ImageView titleLabel;
	@ViewInject(R.id.task_ll_title)
	private LinearLayout titleLayout;
	@ViewInject(R.id.tv_task_unfinish)
	private TextView unfinishTab;
	@ViewInject(R.id.tv_task_finish)
	private TextView finishTab;
	@ViewInject(R.id.et_task_search)
	private EditText searchEdit;
	@ViewInject(R.id.iv_task_search_clear)
	ImageView clearSearchButton;
	@ViewInject(R.id.tv_task_search)
	private TextView searchButton;
	@ViewInject(R.id.task_first_iv)
	RelativeLayout firstTaskHint;

	FragmentManager fragmentManager;
	private TaskUnfinishFragment unfinishFragment;
	private TaskFinishFragment finishFragment;
	private int currentTab = 0;

	private List<String> titles;
	TitlePopwindowAdapter titleAdapter;
	int selectedTitleIndex = 0;
	private PopupWindow titlePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_main);
		ViewUtils.inject(this);
		context = this;
		SharedPreferences share = getSharedPreferences("share", MODE_PRIVATE);
		if (share.getBoolean("isFirstTask", true)) {
			firstTaskHint.setVisibility(View.VISIBLE);
			firstTaskHint.setOnClickListener(new MainTaskTipDismissListener(this, share.edit()));
		} else {
			firstTaskHint.setVisibility(View.GONE);
		}
		titles = new ArrayList<String>();
		titles.add(getString(R.string.task_filter_mine_all));
		titles.add(getString(R.string.task_filter_responsible));
		titles.add(getString(R.string.task_filter_assigned));
		titles.add(getString(R.string.task_filter_partner));
		searchEdit.addTextChangedListener(new MainTaskSearchWatcher(this));
		disableSearchButton();
		fragmentManager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			unfinishFragment = new TaskUnfinishFragment();
			finishFragment = new TaskFinishFragment();
			fragmentManager.beginTransaction().add(R.id.task_center_layout, unfinishFragment, "TaskUnfinishFragment")
					.add(R.id.task_center_layout, finishFragment, "TaskFinishFragment").hide(finishFragment).commit();
		} else {
			unfinishFragment = (TaskUnfinishFragment) fragmentManager.findFragmentByTag("TaskUnfinishFragment");
			finishFragment = (TaskFinishFragment) fragmentManager.findFragmentByTag("TaskFinishFragment");
		}
		initialize();
	}

	/** Shows the chosen tab; after a filter change the title popup closes. */
	void initialize() {
		dismissPopupWindow();
		onTabSelected(currentTab);
	}

	private void onTabSelected(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (index == 0) {
			ft.hide(finishFragment).show(unfinishFragment);
		} else {
			ft.hide(unfinishFragment).show(finishFragment);
		}
		ft.commitAllowingStateLoss();
		unfinishTab.setSelected(index == 0);
		finishTab.setSelected(index == 1);
	}

	@OnClick(R.id.btn_task_back)
	public void clickBack(View view) {
		finish();
	}

	@OnClick(R.id.btn_task_add)
	public void clickAdd(View view) {
		startActivity(new Intent(context, CreateTaskActivity.class));
	}

	@OnClick(R.id.tv_task_unfinish)
	public void clickUnfinish(View view) {
		currentTab = 0;
		onTabSelected(currentTab);
	}

	@OnClick(R.id.tv_task_finish)
	public void clickFinish(View view) {
		currentTab = 1;
		onTabSelected(currentTab);
	}

	@OnClick(R.id.iv_task_search_clear)
	public void clickClearSearch(View view) {
		searchEdit.setText("");
	}

	@OnClick(R.id.tv_task_search)
	public void clickSearch(View view) {
		String key = searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			return;
		}
		KeyboardUtils.hideSoftKeybord(this);
		unfinishFragment.setmSearchKey(key);
		finishFragment.setmSearchKey(key);
		unfinishFragment.searchTask();
		finishFragment.searchTask();
	}

	@OnClick(R.id.task_ll_title)
	public void clickTitle(View view) {
		titleLabel.setImageResource(R.drawable.icon_popwindo_show_label);
		View contentView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView lv = (ListView) contentView.findViewById(R.id.list);
		titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, titles);
		lv.setAdapter(titleAdapter);
		titleAdapter.setSelectItem(selectedTitleIndex);
		lv.setOnItemClickListener(new MainTaskFilterItemClickListener(this));
		AbViewUtil.measureView(contentView);
		int width = contentView.getMeasuredWidth() + DensityUtils.dip2px(context, 50f);
		titlePopup = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
		titlePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent));
		titlePopup.setFocusable(true);
		titlePopup.setOutsideTouchable(true);
		titlePopup.showAsDropDown(titleLayout, (titleLayout.getMeasuredWidth() - width) / 2,
				-DensityUtils.dip2px(context, 12f));
		titlePopup.setOnDismissListener(new MainTaskPopupDismissListener(this));
	}

	private void dismissPopupWindow() {
		if (titlePopup != null && titlePopup.isShowing()) {
			titlePopup.dismiss();
			titlePopup = null;
		}
	}

	/** Leaves search: both lists show their tasks again. */
	void clearSearchKeys() {
		unfinishFragment.setmSearchKey("");
		finishFragment.setmSearchKey("");
		unfinishFragment.clearSearch();
		finishFragment.clearSearch();
	}

	void enableSearchButton() {
		searchButton.setEnabled(true);
	}

	void disableSearchButton() {
		searchButton.setEnabled(false);
	}
}
