/*
 * Hosts the customer screen as three tabs sharing the center_layout container, backed by the
 * clues, from-public and recycle-bin fragments. initialize adds each fragment under a fixed tag,
 * or reuses one the fragment manager already holds under that tag. onCreate then selects the first
 * tab. onTabSelected hides every created fragment, shows the chosen one and recolours the tab
 * labels and underlines. The title bar's right image starts customer creation, and its right text
 * opens the recycle bin screen.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmCluesCustomerFragment;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmFromPublicFragment;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmRecycleBinFragment;
import com.nortatec.app.modules.newcrm.customer.personal.activity.CrmCreateCustomerPersonalActivity;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;

//CRM 我的客户 
public class ClaimCustomerFromPublicActivity extends BaseActivity {
	/**
	 * Support fragment manager, set in onCreate before initialize uses it.
	 */
	private FragmentManager fragmentManager;
	/**
	 * The three tab fragments stay null until initialize or onTabSelected creates or finds them;
	 * recycleBinFragment stays null without flag 0 or 2.
	 */
	private CrmCluesCustomerFragment cluesFragment;
	private CrmFromPublicFragment fromPublicFragment;
	private CrmRecycleBinFragment recycleBinFragment;

	@ViewInject(R.id.title_right_image)
	private ImageView rightImage;
	@ViewInject(R.id.title_right_text)
	private TextView rightText;
	@ViewInject(R.id.crm_clues_text)
	private TextView cluesText;
	@ViewInject(R.id.crm_clues_view)
	private View cluesView;
	@ViewInject(R.id.crm_from_public_text)
	private TextView fromPublicText;
	@ViewInject(R.id.crm_from_public_view)
	private View fromPublicView;
	@ViewInject(R.id.crm_recycle_bin_linear)
	private LinearLayout recycleBinLayout;
	@ViewInject(R.id.crm_recycle_bin_text)
	private TextView recycleBinText;
	@ViewInject(R.id.crm_recycle_bin_view)
	private View recycleBinView;

	private Context context;

	@OnClick(R.id.txt_back)
	private void clickBack(View view) {
		finish();
	}

	// 新建客户
	@OnClick(R.id.title_right_image)
	private void clickTitleRightImage(View view) {
		// Flag 4 picks the company creation screen, and otherwise the personal one; both receive
		// the same "comfrom" extra.
		ArrayList<Boolean> permission = QkyCommonUtils.GetProxy(context);
		if (permission.get(4)) {
			Intent intent = new Intent(context, CrmCreateCustomerActivity.class);
			intent.putExtra("comfrom", "gonghai");
			startActivity(intent);
		} else {
			Intent intent = new Intent(context, CrmCreateCustomerPersonalActivity.class);
			intent.putExtra("comfrom", "gonghai");
			startActivity(intent);
		}
	}

	/**
	 * Only visible on the recycle bin tab, where it opens CrmRecycleBinActivity.
	 */
	@OnClick(R.id.title_right_text)
	private void clickTitleRightText(View view) {
		startActivity(new Intent(context, CrmRecycleBinActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claim_customer_from_public);
		ViewUtils.inject(this);
		this.context = this;
		fragmentManager = getSupportFragmentManager();
		// initialize needs fragmentManager. onTabSelected(0) runs after it, so the clues fragment
		// already exists and is shown rather than added again.
		initialize();

		onTabSelected(0);
	}

	/**
	 * findFragmentByTag returns a fragment the manager kept from an earlier instance of this
	 * activity, such as after recreation, so the same tab is not added twice. A new fragment is
	 * added under the same tag used for the lookup.
	 */
	private void initialize() {
		// 线索客户
		cluesFragment = (CrmCluesCustomerFragment) fragmentManager.findFragmentByTag("CrmCluesCustomerFragment");
		if (cluesFragment == null) {
			cluesFragment = new CrmCluesCustomerFragment();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.center_layout, cluesFragment, "CrmCluesCustomerFragment").commit();
		}

		// 我的客户（对应-从公海领取的客户）
		fromPublicFragment = (CrmFromPublicFragment) fragmentManager.findFragmentByTag("CrmFromPublicFragment");
		if (fromPublicFragment == null) {
			fromPublicFragment = new CrmFromPublicFragment();
			FragmentTransaction fromPubilicfragmentTransaction = fragmentManager.beginTransaction();
			fromPubilicfragmentTransaction.add(R.id.center_layout, fromPublicFragment, "CrmFromPublicFragment").commit();
		}

		ArrayList<Boolean> permission = QkyCommonUtils.GetProxy(context);
		// The recycle bin tab exists only with flag 2 or 0; otherwise its tab is hidden and
		// recycleBinFragment stays null.
		if (permission.get(2) || permission.get(0)) {
			// 下属的客户
			recycleBinFragment = (CrmRecycleBinFragment) fragmentManager.findFragmentByTag("CrmRecycleBinFragment");
			if (recycleBinFragment == null) {
				recycleBinFragment = new CrmRecycleBinFragment();
				FragmentTransaction recycleBinFragmentTransaction = fragmentManager.beginTransaction();
				recycleBinFragmentTransaction.add(R.id.center_layout, recycleBinFragment, "CrmRecycleBinFragment").commit();
			}
		} else {
			recycleBinLayout.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.crm_clues_linear)
	private void clickCluesCustomer(View view) {
		onTabSelected(0);
	}

	@OnClick(R.id.crm_from_public_linear)
	private void clickMyCustomer(View view) {
		onTabSelected(1);
	}

	@OnClick(R.id.crm_recycle_bin_linear)
	private void clickMySubordinate(View view) {
		onTabSelected(2);
	}

	/**
	 * Hides all created fragments, then shows the one for position 0, 1 or 2, adding it first if
	 * it does not exist yet; any other position leaves all of them hidden. commitAllowingStateLoss
	 * lets this run even after the activity state has been saved, at the cost of the change being
	 * lost on restore.
	 */
	@SuppressWarnings("deprecation")
	public void onTabSelected(int position) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (position) {
		// Clues tab: the add image is shown and the recycle bin text is hidden.
		case 0:
			rightImage.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);

			if (cluesFragment == null) {
				cluesFragment = new CrmCluesCustomerFragment();
				fragmentTransaction.add(R.id.center_layout, cluesFragment, "CrmCluesCustomerFragment");
			} else {
				fragmentTransaction.show(cluesFragment);
			}
			cluesText.setTextColor(getResources().getColor(R.color.bg_blue_task));
			cluesView.setVisibility(View.VISIBLE);

			fromPublicText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			fromPublicView.setVisibility(View.GONE);

			recycleBinText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			recycleBinView.setVisibility(View.GONE);
			break;
		case 1:
			ArrayList<Boolean> permission = QkyCommonUtils.GetProxy(context);
			if (permission.get(2)) {
				rightImage.setVisibility(View.INVISIBLE);
			} else {
				rightImage.setVisibility(View.INVISIBLE);
			}
			// On this tab the title image is INVISIBLE, which keeps its space, and the text is
			// gone, so neither title action is offered.
			rightText.setVisibility(View.GONE);

			if (fromPublicFragment == null) {
				fromPublicFragment = new CrmFromPublicFragment();
				fragmentTransaction.add(R.id.center_layout, fromPublicFragment, "CrmFromPublicFragment");
			} else {
				fragmentTransaction.show(fromPublicFragment);
			}
			fromPublicText.setTextColor(getResources().getColor(R.color.bg_blue_task));
			fromPublicView.setVisibility(View.VISIBLE);

			cluesText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			cluesView.setVisibility(View.GONE);

			recycleBinText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			recycleBinView.setVisibility(View.GONE);
			break;
		case 2:
			// The recycle bin tab swaps the title image for the text that opens
			// CrmRecycleBinActivity.
			rightImage.setVisibility(View.GONE);
			rightText.setVisibility(View.VISIBLE);

			if (recycleBinFragment == null) {
				recycleBinFragment = new CrmRecycleBinFragment();
				fragmentTransaction.add(R.id.center_layout, recycleBinFragment, "CrmRecycleBinFragment");
			} else {
				fragmentTransaction.show(recycleBinFragment);
			}
			recycleBinText.setTextColor(getResources().getColor(R.color.bg_blue_task));
			recycleBinView.setVisibility(View.VISIBLE);

			fromPublicText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			fromPublicView.setVisibility(View.GONE);
			cluesText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			cluesView.setVisibility(View.GONE);
			break;
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * The null checks are needed because a fragment that was never created, such as the recycle
	 * bin one without permission, cannot be hidden.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (cluesFragment != null) {
			fragmentTransaction.hide(cluesFragment);
		}
		if (fromPublicFragment != null) {
			fragmentTransaction.hide(fromPublicFragment);
		}
		if (recycleBinFragment != null) {
			fragmentTransaction.hide(recycleBinFragment);
		}
	}
}
