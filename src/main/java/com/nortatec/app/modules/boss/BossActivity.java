/*
 * Hosts one BossFragment in the center_layout container and reports page views to Umeng analytics.
 * onCreate reuses a fragment the manager already holds, as after recreation, and only adds a new
 * one when none is found, so the fragment is not duplicated.
 */
package com.nortatec.app.modules.boss;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nortatec.R;
import com.nortatec.app.frame.fragment.BossFragment;
import com.nortatec.app.global.activty.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class BossActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	
	private BossFragment fragment;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss);
		fragmentManager = getSupportFragmentManager();
		
		FragmentTransaction transation = fragmentManager.beginTransaction();
		fragment = (BossFragment) fragmentManager.findFragmentById(R.id.center_layout);
		if(fragment == null){
			fragment = new BossFragment();
			transation.add(R.id.center_layout , fragment);
		}else {
			transation.show(fragment);
		}
		
		// commitAllowingStateLoss does not throw if state was already saved, at the cost that this
		// commit may be lost.
		transation.commitAllowingStateLoss();
	}
	
	@Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("BossActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("BossActivity");
        MobclickAgent.onResume(this);
    }
	
}
