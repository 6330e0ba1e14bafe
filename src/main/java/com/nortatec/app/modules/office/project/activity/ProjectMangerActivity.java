/*
 * Hosts two tabs, unfinished and finished projects, as fragments inside center_layout. onCreate
 * first looks both fragments up by tag, so after the activity is recreated the fragments restored
 * by the FragmentManager are reused instead of being added again, and then it selects tab 0.
 * onTabSelected hides each existing fragment, adds the chosen one on first use or shows it
 * otherwise, and swaps the text colors and backgrounds of the two tab buttons.
 */
package com.nortatec.app.modules.office.project.activity;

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
import com.nortatec.app.modules.office.project.fragment.ProjectFinishFragment;
import com.nortatec.app.modules.office.project.fragment.ProjectUnfinishFragment;

public class ProjectMangerActivity extends BaseActivity {

	@ViewInject(R.id.tv_unfinish)private TextView unfinishText;
	@ViewInject(R.id.ll_unfinish)private LinearLayout unfinishLayout;
	@ViewInject(R.id.tv_finish)private TextView finishText;
	@ViewInject(R.id.ll_finish)private LinearLayout finishLayout;
	
	private FragmentManager fragmentManager;
	private ProjectUnfinishFragment unfinishFragment;
	private ProjectFinishFragment finishFragment;
	private Context context;
	
	@OnClick(R.id.ll_finish)
	private void clickFinish(View view){
		onTabSelected(1);
	}
	@OnClick(R.id.ll_unfinish)
	private void clickUnFinish(View view){
		onTabSelected(0);
	}
	@OnClick(R.id.title_right)
	public void clickAdd(View view){
		Intent intent = new Intent(context, ProjectCreateActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.title_left)
	public void clickBack(View view){
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_manger);
		ViewUtils.inject(this);
		context = this;
		fragmentManager = getSupportFragmentManager();
		// These tags must match the ones passed to transaction.add, or restored fragments would be
		// missed and duplicates added.
		unfinishFragment = (ProjectUnfinishFragment) fragmentManager.findFragmentByTag("ProjectUnFinishFragment");
		finishFragment = (ProjectFinishFragment) fragmentManager.findFragmentByTag("ProjectFinishFragment");
		onTabSelected(0);
	}
	/**
	 * Index 0 means unfinished and 1 finished; any other value only hides both fragments and
	 * leaves the tab styling unchanged.
	 */
	public void onTabSelected(int index){
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			// 未完成的项目
			if (unfinishFragment == null) {
				unfinishFragment = new ProjectUnfinishFragment();
				transaction.add(R.id.center_layout, unfinishFragment, "ProjectUnFinishFragment");
			} else {
				transaction.show(unfinishFragment);
			}
			unfinishText.setTextColor(getResources().getColor(R.color.text_color_blue));
			unfinishLayout.setBackgroundResource(R.drawable.contact_left_white);
			finishText.setTextColor(getResources().getColor(R.color.white));
			finishLayout.setBackgroundResource(R.drawable.contact_righte);
			break;
		case 1:
			// 已完成的项目
			if (finishFragment == null) {
				finishFragment = new ProjectFinishFragment();
				transaction.add(R.id.center_layout, finishFragment, "ProjectFinishFragment");
			} else {
				transaction.show(finishFragment);
			}
			unfinishText.setTextColor(getResources().getColor(R.color.white));
			unfinishLayout.setBackgroundResource(R.drawable.contact_left);
			finishText.setTextColor(getResources().getColor(R.color.text_color_blue));
			finishLayout.setBackgroundResource(R.drawable.contact_righte_white);
			break;
		default:
			break;
		}
		// Commits even after the state has been saved instead of throwing; in that case a later
		// restore may not include this change.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Both are hidden before the switch so only the chosen fragment stays visible; a null fragment
	 * is skipped because it was never added.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (unfinishFragment != null) {
			transaction.hide(unfinishFragment);
		}
		if (finishFragment != null) {
			transaction.hide(finishFragment);
		}
	}
}
