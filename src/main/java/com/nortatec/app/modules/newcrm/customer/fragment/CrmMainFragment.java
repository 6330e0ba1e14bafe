/*
 * Hosts the CRM home screen: a title drop-down that switches among three child customer fragments
 * and a right-hand menu of add options. onViewCreated finds any child fragments the child fragment
 * manager already holds by tag, builds the menu texts from the role and permission checks, and
 * opens tab 2 when the launching intent asks for a shared customer, otherwise tab 0. onTabSelected
 * hides every child and adds the chosen one on first use or shows it again later. Both pop-up
 * menus are anchored under titleLayout and use the single popupWindow field. onResume shows the
 * help bar unless the "share" preferences mark it as already shown.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.newcrm.customer.activity.CRMActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmHelpActivity;
import com.nortatec.app.utils.ProxyConstant;
import com.nortatec.app.utils.ProxyUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * CRM主界面
 */
public class CrmMainFragment extends BaseFragment implements ProxyConstant {

	/**
	 * Both pop-up menus are anchored under this layout and placed using its measured width.
	 */
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;
	@ViewInject(R.id.title)
	TextView titleView;
	@ViewInject(R.id.iv_title_label)
	ImageView titleLabelImage;

	TitlePopwindowAdapter titleAdapter;
	private RightPopwindowAdapter rightAdapter;
	/**
	 * Entry 0 is my customers, the middle entry depends on the role, and the last is attended
	 * customers.
	 */
	private List<String> titleOptions;
	private List<String> addOptions;
	/**
	 * Used by both menus, so opening one replaces the field's reference to the other.
	 */
	private PopupWindow popupWindow;

	@ViewInject(R.id.ll_help)
	private RelativeLayout helpLayout;

	/**
	 * Each child fragment is created on first selection and then kept and reused through hide and
	 * show.
	 */
	private CrmMyCustomerFragment myCustomerFragment;
	private CrmSubordinateFragment subordinateFragment;
	private CrmAttendCustomerFragment attendFragment;

	private FragmentManager fragmentManager;

	private MainFrameActivity mainActivity;

	private Resources resources;

	/**
	 * The highlighted row in the title menu; it is set here only for the shared-customer start.
	 */
	int selectedTab = 0;
	/**
	 * Read from the launching intent in onCreate, before onViewCreated uses it to pick the first
	 * tab.
	 */
	private boolean isShareCustomer = false;

	Context context;

	/**
	 * Each child that already exists is hidden, so only the fragment shown or added in the same
	 * transaction stays visible.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (myCustomerFragment != null)
			fragmentTransaction.hide(myCustomerFragment);
		if (subordinateFragment != null) {
			fragmentTransaction.hide(subordinateFragment);
		}
		if (attendFragment != null) {
			fragmentTransaction.hide(attendFragment);
		}
	}

	private void initOptions() {
		addOptions = new ArrayList<>();
		addOptions.add(resources.getString(R.string.crm_add_customer_by_hand));
		addOptions.add(resources.getString(R.string.crm_claim_from_public));
		// A third add option is shown only when entry 4 of the proxy flag list is true.
		if (QkyCommonUtils.GetProxy(context).get(4)) {
			addOptions.add(resources.getString(R.string.home_company));
		}
		titleOptions = new ArrayList<>(); // 初始化item选项数据结构
		titleOptions.add(resources.getString(R.string.mycustomer));
		// Roles 0 and 3 get the subordinate label, 1 the company label and 2 the department label;
		// any other role adds no middle entry.
		switch (ProxyUtils.GetRoleProxy()) {
		case 0:
		case 3:
			titleOptions.add(resources.getString(R.string.subordinate_customer));
			break;
		case 1:
			titleOptions.add(resources.getString(R.string.company_customer));
			break;
		case 2:
			titleOptions.add(resources.getString(R.string.department_customer));
			break;
		default:
			break;
		}
		titleOptions.add(resources.getString(R.string.attender_customer));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.crm_new_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are injected here rather than in onCreateView, so the @ViewInject fields and
		// @OnClick handlers work only after this step.
		ViewUtils.inject(this, view);

		context = getActivity();

		fragmentManager = getChildFragmentManager();
		// After the view is recreated the child manager may still hold these fragments, so they
		// are looked up by tag to avoid adding duplicates.
		myCustomerFragment = (CrmMyCustomerFragment) fragmentManager.findFragmentByTag("CrmMyCustomerFragment");
		subordinateFragment = (CrmSubordinateFragment) fragmentManager.findFragmentByTag("CrmSubordinateFragment");
		attendFragment = (CrmAttendCustomerFragment) fragmentManager.findFragmentByTag("CrmAttendCustomerFragment");
		resources = getResources();
		initOptions();

		// The loading view is hidden only when hosted by MainFrameActivity.
		if (getActivity() instanceof MainFrameActivity) {
			mainActivity = (MainFrameActivity) getActivity();
			mainActivity.hideLoadingView();
		}
		// A shared-customer start opens tab 2 and sets the highlight and title to match; otherwise
		// tab 0 opens with the layout's own title.
		if (isShareCustomer) {
			onTabSelected(2);
			selectedTab = 2;
			titleView.setText(titleOptions.get(2));
		} else {
			onTabSelected(0);
		}
	}

	/**
	 * The tag passed to add matches the lookup in onViewCreated; selectedTab and the title text
	 * are not touched here.
	 */
	public void onTabSelected(int tabIndex) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (tabIndex) {
		case 0:
			if (myCustomerFragment == null) {
				myCustomerFragment = new CrmMyCustomerFragment();
				fragmentTransaction.add(R.id.center_layout, myCustomerFragment, "CrmMyCustomerFragment");
			} else {
				fragmentTransaction.show(myCustomerFragment);
			}
			break;
		case 1:
			if (subordinateFragment == null) {
				subordinateFragment = new CrmSubordinateFragment();
				fragmentTransaction.add(R.id.center_layout, subordinateFragment, "CrmSubordinateFragment");
			} else {
				fragmentTransaction.show(subordinateFragment);
			}
			break;
		case 2:
			if (attendFragment == null) {
				attendFragment = new CrmAttendCustomerFragment();
				fragmentTransaction.add(R.id.center_layout, attendFragment, "CrmAttendCustomerFragment");
			} else {
				fragmentTransaction.show(attendFragment);
			}
			break;
		default:
			break;
		}
		// Allows the commit even after the host state has been saved, where a plain commit would
		// throw.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	/**
	 * 展示CRM首页标题内容可选项
	 */
	@OnClick(R.id.ll_title)
	public void clickTitle(View source) {
		// The label icon is set to its shown state; MainPopupDismissListener receives the dismiss
		// event.
		titleLabelImage.setImageResource(R.drawable.icon_popwindo_show_label);
		View view = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView list = (ListView) view.findViewById(R.id.list);

		titleAdapter = new TitlePopwindowAdapter(context,
				R.layout.item_title_popwindow, titleOptions);
		list.setAdapter(titleAdapter);
		// Highlights the row of the current tab so the menu shows which fragment is on screen.
		titleAdapter.setSelectItem(selectedTab);
		titleAdapter.notifyDataSetInvalidated();
		list.setOnItemClickListener(new MainTabItemClickListener(this));

		// The view is measured before the window is built, so its natural width is known.
		AbViewUtil.measureView(view);

		// The width is the measured list width plus 35dp of padding.
		int viewWidth = view.getMeasuredWidth()
				+ DensityUtils.dip2px(context, 35f);
		popupWindow = new PopupWindow(view, viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Centres the menu under the title; example: a 600px title and a 400px menu give an x
		// offset of 100px.
		int xoff = (titleLayout.getMeasuredWidth() - viewWidth) / 2;
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.translucent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The negative 12dp y offset pulls the menu up so it overlaps the bottom of the title bar.
		popupWindow.showAsDropDown(titleLayout, xoff,
				-DensityUtils.dip2px(context, 12f));
		popupWindow.setOnDismissListener(new MainPopupDismissListener(this));
	}

	/**
	 * Clearing the field after dismiss means a second call does nothing.
	 */
	protected void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@OnClick(R.id.rl_title_right)
	private void clickModule(View source) {
		startActivity(new Intent(context, CRMActivity.class));
	}

	/**
	 * 跳转到CRM帮助页面
	 */
	@OnClick(R.id.ll_help)
	private void clickHelp(View source) {
		startActivity(new Intent(context, CrmHelpActivity.class));
	}

	@OnClick(R.id.rl_title_left)
	private void clickAddCustomer(View source) {
		// Builds the add-options menu in the same way as the title menu, but wider and aligned to
		// the right edge.
		View view = View.inflate(context, R.layout.popwindow_title_right, null);
		ListView list = (ListView) view.findViewById(R.id.list);
		rightAdapter = new RightPopwindowAdapter(context,
				R.layout.item_title_popwindow, addOptions);
		list.setAdapter(rightAdapter);

		rightAdapter.notifyDataSetInvalidated();
		list.setOnItemClickListener(new MainMenuItemClickListener(this));
		AbViewUtil.measureView(view);
		int viewWidth = view.getMeasuredWidth()
				+ DensityUtils.dip2px(context, 50f);
		popupWindow = new PopupWindow(view, viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Right-aligns the menu 13px inside the title; example: a 720px title and a 300px menu
		// give an x offset of 407px.
		int xoff = titleLayout.getMeasuredWidth() - viewWidth - 13;

		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.translucent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(titleLayout, xoff,
				-DensityUtils.dip2px(context, 12f));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only to the my-customers child, and only once it has been created.
		if (myCustomerFragment != null) {
			myCustomerFragment
					.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the host activity's intent, so every instance in that activity gets the same
		// flag.
		isShareCustomer = this.getActivity().getIntent()
				.getBooleanExtra("isShareCustomer", false);
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sf = context.getSharedPreferences("share",
				Context.MODE_PRIVATE);
		// Defaults to false, so the help bar stays visible until the "isShowCrmHelp" preference is
		// set to true.
		boolean bl = sf.getBoolean("isShowCrmHelp", false);
		if (bl) {
			helpLayout.setVisibility(View.GONE);
		} else {
			helpLayout.setVisibility(View.VISIBLE);
		}
	}
}
