/*
 * Hosts a two-tab contacts screen whose tabs switch between two child fragments, plus a button
 * that opens ContactsActivity. On view creation it looks up any children the child fragment
 * manager already holds by tag, so recreated fragments are reused rather than added a second time,
 * then selects tab 0. Every tab switch hides all existing children and shows or adds the chosen
 * one in a single transaction, and restyles both tab headers to mark the active one.
 */
package com.nortatec.app.frame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.modules.newcrm.contact.fragment.CrmContactFragment;
import com.nortatec.app.modules.office.contacts.activity.ContactsActivity;

/**
 * 通讯录界面
 * 
 */
public class ContactsMainFragment extends BaseFragment{
	@ViewInject(R.id.contacts_all)
	private TextView allTab;
	@ViewInject(R.id.contacts_all_linear)
	private LinearLayout allTabLayout;
	
	@ViewInject(R.id.contacts_attention)
	private TextView attentionTab;
	@ViewInject(R.id.contacts_attention_linear)
	private LinearLayout attentionTabLayout;
	
	/**
	 * A ContactsFollowFragment, null until tab 1 is first selected or one is found by its tag.
	 */
	private ContactsFollowFragment contactsFragment;
	private CrmContactFragment crmContactFragment;
	private FragmentManager childFragmentManager;
	private MainFrameActivity mainActivity;
	/**
	 * Hides whichever children exist, so that only the fragment shown next in the same transaction
	 * stays visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (contactsFragment != null) {
			transaction.hide(contactsFragment);
		}
		if (crmContactFragment != null) {
			transaction.hide(crmContactFragment);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	 }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contacts_main_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// The loading view is hidden only when the host is MainFrameActivity.
		if(getActivity() instanceof MainFrameActivity){
			mainActivity = (MainFrameActivity)getActivity();
			mainActivity.hideLoadingView();
		}
		this.childFragmentManager = this.getChildFragmentManager();
		// These tags must match the ones passed to add in onTabSelected, or existing children are
		// missed and duplicates get added.
		crmContactFragment = (CrmContactFragment) childFragmentManager.findFragmentByTag("CrmContactFragment");
		contactsFragment = (ContactsFollowFragment) childFragmentManager.findFragmentByTag("ContactsFollowFragment");
		onTabSelected(0);
	}
	
	/**
	 * Index 0 shows CrmContactFragment and index 1 ContactsFollowFragment, the colleagues followed.
	 * Each is created on first selection, then only hidden and shown, so its state survives
	 * switching. Any other index hides both and shows nothing.
	 */
	public void onTabSelected(int index) {
		FragmentTransaction transaction = this.childFragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case 0:
				if(crmContactFragment==null){
					crmContactFragment = new CrmContactFragment();
					transaction.add(R.id.center_layout, crmContactFragment, "CrmContactFragment");
				}else{
					transaction.show(crmContactFragment);
				}
				// The selected tab gets blue text on a white background, while the other gets
				// white text on the plain background.
				allTab.setTextColor(getResources().getColor(R.color.text_color_blue));
				allTabLayout.setBackgroundResource(R.drawable.contact_left_white);
				attentionTab.setTextColor(getResources().getColor(R.color.white));
				attentionTabLayout.setBackgroundResource(R.drawable.contact_righte);
				break;
			case 1:
				if(contactsFragment==null){
					contactsFragment = new ContactsFollowFragment();
					transaction.add(R.id.center_layout, contactsFragment, "ContactsFollowFragment");
				}else{
					transaction.show(contactsFragment);
				}
				allTab.setTextColor(getResources().getColor(R.color.white));
				allTabLayout.setBackgroundResource(R.drawable.contact_left);
				attentionTab.setTextColor(getResources().getColor(R.color.text_color_blue));
				attentionTabLayout.setBackgroundResource(R.drawable.contact_righte_white);
				break;
			default:
				break;
		}
		// commitAllowingStateLoss does not throw if the activity state is already saved; in that
		// case the tab change can be lost when the state is restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public String getFragmentName() {
		return null;
	}
	/**
	 * Despite its name, this selects tab 0.
	 */
	@OnClick(R.id.contacts_all_linear)
	private void clickMyCustomer(View v){
		onTabSelected(0);
	}
	@OnClick(R.id.contacts_attention_linear)
	private void clickMySubordinate(View v){
		onTabSelected(1);
	}
	/** 公司通讯录: all the colleagues, with their call buttons */
	@OnClick(R.id.contacts_colleague)
	private void clickColleagues(View v){
		startActivity(new Intent(getActivity(), ContactsActivity.class));
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
