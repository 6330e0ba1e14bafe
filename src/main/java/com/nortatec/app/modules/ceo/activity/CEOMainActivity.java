/*
 * Hosts the CEO section as a single fragment in center_layout. It reuses the fragment the manager
 * already holds there, and otherwise chooses between NewCEOFragment and CEOFragment from
 * QkyCommonUtils.GetProxy(this).get(3).
 */
package com.nortatec.app.modules.ceo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nortatec.R;
import com.nortatec.app.frame.fragment.CEOFragment;
import com.nortatec.app.frame.fragment.NewCEOFragment;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

public class CEOMainActivity extends BaseActivity{
	private FragmentManager fragmentManager; 
	private Fragment fragment;

	@Override    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reuse the fragment the manager restored into the container, if any; otherwise add a new one.
        // The show branch only runs if the field is already set.
        fragment = fragmentManager.findFragmentById(R.id.center_layout);
        if (fragment == null) {
        	// 社区成员进入社区，其他人先看到申请页面
        	fragment = QkyCommonUtils.GetProxy(this).get(3) ? new NewCEOFragment() : new CEOFragment();
        	transaction.add(R.id.center_layout, fragment);
        } else {
        	transaction.show(fragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved, at the cost that this change may not be restored.
        transaction.commitAllowingStateLoss();
    }
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("CEOMainActivity"); 
		MobclickAgent.onPause(this);
        
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("CEOMainActivity");
		MobclickAgent.onResume(this);
	}
    
}
