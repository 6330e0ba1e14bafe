package com.nortatec.app.feiyun;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortatec.R;

/**
 * 通话设置: shows SettingFragment, whose back button closes this screen.
 */
public class CallSettingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_setting);
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_call_setting, SettingFragment.newInstance()).commit();
		}
	}
}
