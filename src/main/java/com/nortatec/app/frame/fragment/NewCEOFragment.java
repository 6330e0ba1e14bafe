/*
 * Hosts three child tab fragments (find supplier, find demand, my community) in one container and
 * switches between them by hiding all and showing one, while recoloring each tab label and
 * toggling its underline view. After the view is created, children are looked up by tag so ones
 * the child FragmentManager restored are reused, and all three are added only when none is found.
 * xUtils injection binds views and click handlers in onViewCreated, which must happen before
 * onTabSelected touches those views. It also reports page start and end to Umeng analytics, opens
 * the create-need screen from the title's right button, and, when request 0 returns OK with an
 * industry, opens the add-to-supplier screen with that industry's name.
 */
package com.nortatec.app.frame.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.ceo.activity.CEOAddToSupplierActivity;
import com.nortatec.app.modules.ceo.activity.CEOCreateNeedActivity;
import com.nortatec.app.modules.ceo.activity.CEOSelectIndustryActivity;
import com.nortatec.app.modules.ceo.fragment.CeoFindDemandFragment;
import com.nortatec.app.modules.ceo.fragment.CeoFindSupplierFragment;
import com.nortatec.app.modules.ceo.fragment.CeoMineCeoCommunityFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewCEOFragment extends BaseFragment {
	/**
	 * The hosting activity, captured in onCreate and used as the context for every Intent this
	 * fragment starts.
	 */
	private Context context;
	private FragmentManager fragmentManager;
	
	private CeoFindSupplierFragment findSupplierFragment;
	private CeoFindDemandFragment findDemandFragment;
	private CeoMineCeoCommunityFragment mineCommunityFragment;
	@ViewInject(R.id.ceo_find_supplier_text)
	private TextView findSupplierText;
	@ViewInject(R.id.ceo_find_supplier_view)
	private View findSupplierView;
	
	@ViewInject(R.id.ceo_find_demand_text)
	private TextView findDemandText;
	@ViewInject(R.id.ceo_find_demand_view)
	private View findDemandView;
	
	@ViewInject(R.id.ceo_mine_communty_text)
	private TextView mineCommunityText;
	@ViewInject(R.id.ceo_mine_communty_view)
	private View mineCommunityView;
	/**
	 * Kept between results, so an OK result for request 0 that carries no extras reuses the
	 * previously selected industry.
	 */
	private WhetherSelect selectedIndustry;
	private Resources resources;
	private List<String> tabTitles;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					// The cast expects a WhetherSelect, and another type throws
					// ClassCastException; a missing key yields null, which clears any earlier
					// selection.
					Object obj = data.getExtras().get(CEOSelectIndustryActivity.selectIndustryExtra);
					selectedIndustry = (WhetherSelect) obj;
				}
				if (selectedIndustry != null) {
					Intent intent = new Intent(context, CEOAddToSupplierActivity.class);
					intent.putExtra("industry", selectedIndustry.getName());
					startActivity(intent);
				}
			}
			break;
		}
	} 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		resources = getResources();
		// The child manager ties the tab fragments to this fragment's lifecycle, so they are
		// restored with it rather than with the activity.
		fragmentManager = getChildFragmentManager();
		tabTitles = new ArrayList<String>();
		tabTitles.add(resources.getString(R.string.be_supplier));
		tabTitles.add(resources.getString(R.string.add_need));
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_ceo, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
        // Uses the same page name as onPageStart in onResume so that the two calls bracket one
        // visible period.
        MobclickAgent.onPageEnd("NewCEOFragment");
	}
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("NewCEOFragment"); 
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds the @ViewInject fields and @OnClick handlers; it must come before onTabSelected,
		// which dereferences the tab views.
		ViewUtils.inject(this, view);
		// The tags match the ones used when the children are added, so fragments restored after
		// recreation are found instead of being stacked again in center_layout.
		findSupplierFragment = (CeoFindSupplierFragment) fragmentManager.findFragmentByTag("CeoFindSupplierFragment");
		findDemandFragment = (CeoFindDemandFragment) fragmentManager.findFragmentByTag("CeoFindDemandFragment");
		mineCommunityFragment = (CeoMineCeoCommunityFragment) fragmentManager.findFragmentByTag("CeoMineCeoCommunityFragment");
		// All three are added only when none of them survived; if just some did, onTabSelected
		// adds a missing one when its tab is picked.
		if (findSupplierFragment == null && findDemandFragment == null && mineCommunityFragment == null) {
			addTabFragments();
		}
		// Tab 0 is chosen on every view creation, including restores, because the selected tab is
		// not saved.
		onTabSelected(0);
	}
	
	private void addTabFragments() {
		findSupplierFragment = new CeoFindSupplierFragment();
		// Each child is added in its own asynchronous commit, and all three start out visible; the
		// later onTabSelected transaction runs after these and hides the two that are not
		// selected.
		fragmentManager.beginTransaction().add(R.id.center_layout, findSupplierFragment, "CeoFindSupplierFragment").commit();
		findDemandFragment = new CeoFindDemandFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, findDemandFragment, "CeoFindDemandFragment").commit();
		mineCommunityFragment = new CeoMineCeoCommunityFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, mineCommunityFragment, "CeoMineCeoCommunityFragment").commit();
	}
	
	/**幂等操作，保证所有fragment都是从隐藏开始*/
	private void hideAllFragments(FragmentTransaction transaction) {
		// Hiding a fragment that is already hidden changes nothing, so calling this before each
		// show leaves exactly one tab visible.
		if (findSupplierFragment != null) {
			transaction.hide(findSupplierFragment);
		}
		if (findDemandFragment != null) {
			transaction.hide(findDemandFragment);
		}
		if (mineCommunityFragment != null) {
			transaction.hide(mineCommunityFragment);
		}
	}
	
	@OnClick(R.id.title_back_btn)
	private void clickBack(View v) {
		getActivity().finish();
	}
	 /**TAB切换*/
	@OnClick(R.id.ceo_find_supplier_layout)
	private void clickFindSupplier(View v) {
		onTabSelected(0);
	}
	 /**TAB切换*/
	@OnClick(R.id.ceo_find_demand_layout)
	private void clickFindDemand(View v) {
		onTabSelected(1);
	}
	 /**TAB切换*/
	@OnClick(R.id.ceo_mine_communty_layout)
	private void clickMineCommunty(View v) {
		onTabSelected(2);
	}
	/**TAB切换*/
	public void onTabSelected(int position) {
		// Positions 0, 1 and 2 map to supplier, demand and community. Any other value hides every
		// tab, leaves the colors as they are and still commits. For example, position 1 hides all
		// three and shows the demand tab, turns its label blue and shows its underline, and resets
		// the other two labels to black with their underlines gone.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);
		switch (position) {
		case 0:
			// Null only when this tab was never created or restored; in that case it is added,
			// which makes it visible, rather than shown.
			if (findSupplierFragment == null) {
				findSupplierFragment = new CeoFindSupplierFragment();
				transaction.add(R.id.center_layout, findSupplierFragment, "CeoFindSupplierFragment");
			} else {
				transaction.show(findSupplierFragment);
			}
			findSupplierText.setTextColor(getResources().getColor(R.color.bg_blue_task));
			findSupplierView.setVisibility(View.VISIBLE);
			findDemandText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			findDemandView.setVisibility(View.GONE);
			mineCommunityText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			mineCommunityView.setVisibility(View.GONE);
			break;
		case 1:
			if (findDemandFragment == null) {
				findDemandFragment = new CeoFindDemandFragment();
				transaction.add(R.id.center_layout, findDemandFragment, "CeoFindDemandFragment");
			} else {
				transaction.show(findDemandFragment);
			}
			findSupplierText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			findSupplierView.setVisibility(View.GONE);
			findDemandText.setTextColor(getResources().getColor(R.color.bg_blue_task));
			findDemandView.setVisibility(View.VISIBLE);
			mineCommunityText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			mineCommunityView.setVisibility(View.GONE);
			break;
		case 2:
			if (mineCommunityFragment == null) {
				mineCommunityFragment = new CeoMineCeoCommunityFragment();
				transaction.add(R.id.center_layout, mineCommunityFragment, "CeoMineCeoCommunityFragment");
			} else {
				transaction.show(mineCommunityFragment);
			}
			findSupplierText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			findSupplierView.setVisibility(View.GONE);
			findDemandText.setTextColor(getResources().getColor(R.color.text_color_home_black));
			findDemandView.setVisibility(View.GONE);
			mineCommunityText.setTextColor(getResources().getColor(R.color.bg_blue_task));
			mineCommunityView.setVisibility(View.VISIBLE);
			break;
		}
		// Allowing state loss keeps a switch made after onSaveInstanceState from throwing, but
		// such a switch may not survive recreation.
		transaction.commitAllowingStateLoss();
	}
	@Override
	public String getFragmentName() {
		return "NewCEOFragment";
	}
	
	public static NewCEOFragment newInstance() {
		return new NewCEOFragment();
	}
	
	@OnClick(R.id.title_right_btn)
	public void clickAdd(View v) {
		Intent intent = new Intent(context, CEOCreateNeedActivity.class);
		startActivity(intent);
	}
	
}
