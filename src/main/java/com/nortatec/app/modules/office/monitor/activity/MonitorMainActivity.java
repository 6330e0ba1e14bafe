package com.nortatec.app.modules.office.monitor.activity;

import android.os.Bundle;

import com.nortatec.R;
import com.nortatec.app.frame.fragment.MonitorFragment;
import com.nortatec.app.global.activty.BaseActivity;

/**
 * Manager monitoring: the screen that holds the monitoring map (MonitorFragment draws its own
 * title bar, with the back button that closes this screen).
 */
public class MonitorMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_main);
		// On recreation the fragment manager restores the "monitor" fragment itself; adding it
		// again would stack two maps.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.monitor_container, new MonitorFragment(), "monitor").commit();
		}
	}
}
