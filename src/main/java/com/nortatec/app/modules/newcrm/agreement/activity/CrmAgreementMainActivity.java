package com.nortatec.app.modules.newcrm.agreement.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.newcrm.agreement.fragment.CrmMyAgreementFragment;
import com.nortatec.app.modules.newcrm.agreement.fragment.CrmSubordAgreementFragment;

/**
 * Contracts: my own and my subordinates', one tab each. Each list carries its own title bar
 * (back, search, new contract); this screen only switches between them.
 */
public class CrmAgreementMainActivity extends BaseActivity {
	@ViewInject(R.id.tv_agreement_mine)
	private TextView mineTab;
	@ViewInject(R.id.tv_agreement_subord)
	private TextView subordTab;

	private CrmMyAgreementFragment mineFragment;
	private CrmSubordAgreementFragment subordFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_agreement_main);
		ViewUtils.inject(this);
		if (savedInstanceState != null) {
			mineFragment = (CrmMyAgreementFragment) getSupportFragmentManager().findFragmentByTag("CrmMyAgreementFragment");
			subordFragment = (CrmSubordAgreementFragment) getSupportFragmentManager().findFragmentByTag("CrmSubordAgreementFragment");
		}
		onTabSelected(0);
	}

	@OnClick(R.id.tv_agreement_mine)
	private void clickMine(View v) {
		onTabSelected(0);
	}

	@OnClick(R.id.tv_agreement_subord)
	private void clickSubord(View v) {
		onTabSelected(1);
	}

	/** The chosen list is added on first use and shown again later, so it keeps its place. */
	void onTabSelected(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
		if (subordFragment != null) {
			transaction.hide(subordFragment);
		}
		Fragment shown;
		if (index == 0) {
			if (mineFragment == null) {
				mineFragment = new CrmMyAgreementFragment();
				transaction.add(R.id.center_layout, mineFragment, "CrmMyAgreementFragment");
			}
			shown = mineFragment;
		} else {
			if (subordFragment == null) {
				subordFragment = new CrmSubordAgreementFragment();
				transaction.add(R.id.center_layout, subordFragment, "CrmSubordAgreementFragment");
			}
			shown = subordFragment;
		}
		transaction.show(shown);
		transaction.commitAllowingStateLoss();
		mineTab.setTextColor(getResources().getColor(index == 0 ? R.color.text_color_blue : R.color.text_color_company_gray));
		subordTab.setTextColor(getResources().getColor(index == 1 ? R.color.text_color_blue : R.color.text_color_company_gray));
	}
}
