/*
 * Hosts two fragments in center_layout, one for the user's own sale chances and one for
 * subordinates, switched by two tab headers. If the activity is started with a "member" extra,
 * only the own-chances fragment is added and the tab bar is swapped for a title naming that
 * member. onCreate reads the member and lets initialize attach the fragments, reusing any already
 * registered under their tags. It then selects tab 0 and picks the subordinate tab's label from
 * the value of ProxyUtils.GetRoleProxy(). Each tab switch hides both fragments and shows one in a
 * single transaction while recoloring both headers.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.newcrm.chance.fragment.CrmChanceToMineFragment;
import com.nortatec.app.modules.newcrm.chance.fragment.CrmChanceToPuisneFragment;
import com.nortatec.app.utils.ProxyConstant;
import com.nortatec.app.utils.ProxyUtils;

/**
 * 市场机会
 */
public class CrmMarketChanceActivity extends BaseActivity implements ProxyConstant{
	@ViewInject(R.id.crm_chance_to_mine_linear)
	private LinearLayout mineLayout;
	@ViewInject(R.id.crm_chance_to_puisne_linear)
	private LinearLayout puisneLayout;
	@ViewInject(R.id.crm_chance_to_mine_text)
	private TextView mineText;
	@ViewInject(R.id.crm_chance_to_puisne_text)
	private TextView puisneText;
	@ViewInject(R.id.tv_title)
    private TextView titleText;
	@ViewInject(R.id.ll_title_select)
    private LinearLayout titleSelectLayout;
	
	private Context context;
	private FragmentManager fragmentManager;
	
	private CrmChanceToMineFragment mineFragment;
	private CrmChanceToPuisneFragment puisneFragment;
	
	private Member member; //所点击的下属信息
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_chance);
        ViewUtils.inject(this);
        context = this;
		// The support fragment manager is needed because the fragments are looked up and added
		// through it.
		fragmentManager = this.getSupportFragmentManager();
		
		Intent intent = getIntent();
		// Both the intent and its extras are checked so a start without extras leaves member null,
		// which is the own-chances mode.
		if (intent != null && intent.getExtras() != null) {
            member = (Member) intent.getExtras().get("member");
        }
		
		// initialize must run first so fragments found by tag are reused and not re-created by
		// onTabSelected.
		initialize();
		onTabSelected(0);
		
		// 根据角色来判断下级名称
		switch (ProxyUtils.GetRoleProxy()) {
			// Role values 0 and 3 share one label. Any other value leaves the text from the
			// layout.
			case 0:
			case 3:
				puisneText.setText(R.string.crm_chance_to_sub);
				break;
			
			case 1:
				puisneText.setText(R.string.crm_chance_to_company);
				break;
				
			case 2:
				puisneText.setText(R.string.crm_chance_to_department);
				break;
				
			default:
				break;
		}
    }
	
	private void initialize() {
		// After the activity is re-created, the fragment manager may still hold the fragment under
		// this tag, so a lookup comes before adding to avoid a duplicate.
		mineFragment = (CrmChanceToMineFragment) fragmentManager.findFragmentByTag("CrmChanceToMineFragment");
		if (mineFragment == null) {
			mineFragment = new CrmChanceToMineFragment();
			// Added in its own transaction; visibility is set afterwards by onTabSelected.
			fragmentManager.beginTransaction().add(R.id.center_layout, mineFragment, "CrmChanceToMineFragment").commit();
		}
		
		// 查看成员时隐藏“我的”、“下级”
		if (member == null) {
			// The subordinate fragment is attached only when viewing one's own chances.
			puisneFragment = (CrmChanceToPuisneFragment) fragmentManager.findFragmentByTag("CrmChanceToPuisneFragment");
			if (puisneFragment == null) {
				puisneFragment = new CrmChanceToPuisneFragment();
				fragmentManager.beginTransaction().add(R.id.center_layout, puisneFragment, "CrmChanceToPuisneFragment").commit();
			}
		} else {
			// In member mode the tab selector is replaced by a plain title.
			titleSelectLayout.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
		    String userName = member.getUser_name();
		    // A null or empty name becomes "" so the formatted title never contains the text null.
		    if (TextUtils.isEmpty(userName)) {
		    	userName = "";
		    }
		    titleText.setText(String.format(getResources().getString(R.string.whose_sale_chance), userName));
		}
	}
	
	private void hideFragments(FragmentTransaction transaction) {
		// Null checks are needed because puisneFragment stays null in member mode.
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
		if (puisneFragment != null) {
			transaction.hide(puisneFragment);
		}
	}
	
	/**
	* 选择我的
	*/
	@OnClick(R.id.crm_chance_to_mine_linear)
	private void clickMyCustomer(View v){
		onTabSelected(0);
	}
	
	/**
	* 选择下级
	*/
	@OnClick(R.id.crm_chance_to_puisne_linear)
	private void clickMySubordinate(View v){
		onTabSelected(1);
	}
	
	/**
	 * 返回
	 */
	@OnClick(R.id.title_left_back)
	public void clickBack(View v) {
		finish();
	}
	
	 /**
     * 统计分析
     * @param v
     */
    @OnClick(R.id.ib_statistics)
    public void clickStatistics(View v){
        Intent intent = new Intent(context,StatisticsActivity.class);
        // member is null in own-chances mode and is forwarded as it is.
        intent.putExtra("member", member);
        startActivity(intent);
    }
	
	/**
	 * 设置下TAB属性
	 * @param position
	 */
	public void onTabSelected(int position) {
		// One transaction hides both fragments and then shows only the chosen one, so exactly one
		// is visible after commit.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (position) {
		case 0:
			// Creates the fragment on demand if it was never attached, for example tab 1 while a
			// member is set.
			if (mineFragment == null) {
				mineFragment = new CrmChanceToMineFragment();
				transaction.add(R.id.center_layout, mineFragment, "CrmChanceToMineFragment");
			} else {
				transaction.show(mineFragment);
			}
			// The selected tab gets blue text on a white background and the other tab gets white
			// text on its plain background; case 1 applies the mirror image.
			mineText.setTextColor(getResources().getColor(R.color.text_color_blue));
			mineLayout.setBackgroundResource(R.drawable.contact_left_white);
			puisneText.setTextColor(getResources().getColor(R.color.white));
			puisneLayout.setBackgroundResource(R.drawable.contact_righte);
			break;
		case 1:
			if (puisneFragment == null) {
				puisneFragment = new CrmChanceToPuisneFragment();
				transaction.add(R.id.center_layout, puisneFragment, "CrmChanceToPuisneFragment");
			} else {
				transaction.show(puisneFragment);
			}
			mineText.setTextColor(getResources().getColor(R.color.white));
			mineLayout.setBackgroundResource(R.drawable.contact_left);
			puisneText.setTextColor(getResources().getColor(R.color.text_color_blue));
			puisneLayout.setBackgroundResource(R.drawable.contact_righte_white);
			break;
		default:
			break;
		}
		// Allows the commit even after the state has been saved, at the cost that this switch may
		// be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}
}
