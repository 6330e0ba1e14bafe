package com.nortatec.app.modules.office.notice.activity;

import android.os.Bundle;

import com.nortatec.R;
import com.nortatec.app.frame.fragment.NotificationFragment;
import com.nortatec.app.global.activty.BaseActivity;

/**
 * 消息中心: the notification list with its unread counts, opened from the home header, the boss
 * page and pushed notices.
 */
public class InformationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_information);
		getTitleBar().setTitleText(R.string.information_title);
		getTitleBar().setLogo(R.drawable.button_selector_back);
		// Added only on first creation; after recreation the restored fragment is already there.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_information, new NotificationFragment(), "NotificationFragment").commit();
		}
	}
}
