/*
 * Shows the sign-in records of a single day, which arrive through the intent extra "list" as a
 * SigninData. onCreate sets up the title bar, copies the day's records into the list behind
 * SignInSimpleListAdapter, and fills the date and weekday labels. When no SigninData arrives, the
 * screen closes at once.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.sign.SignList;
import com.nortatec.app.model.sign.SigninData;
import com.nortatec.app.modules.office.sign.adapter.SignInSimpleListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单天的签到历史
 * 
 */

public class SignDayAcyivity extends BaseActivity {

	private AbTitleBar titleBar;
	private Context context;

	@ViewInject(R.id.list_signin_detail)
	private ListView signListView;
	private SignInSimpleListAdapter adapter;
	
	@ViewInject(R.id.sign_detail_data)
	private TextView dateView;
	
	@ViewInject(R.id.sign_detail_week)
	private TextView weekView;

	private SigninData signinData;
	
	private List<SignList> signList;
	private List<SignList> daySignList;

	private void initialize() {
		titleBar = this.getTitleBar();
		titleBar.setTitleText(R.string.sign_detail);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		// Right-side image in the title bar; no click handling is attached to it here.
		ImageView mAbRightView = new ImageView(context);
		mAbRightView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(mAbRightView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_signday);
		ViewUtils.inject(this);
		context = this;
		initialize();
		Intent intent = getIntent();
		signList = new ArrayList<SignList>();
		daySignList = new ArrayList<SignList>();
		// signList is a separate list filled with the day's records, and it is the list the
		// adapter is given.
		if (null != intent && null != intent.getExtras()) {
			signinData = (SigninData) intent.getExtras().get("list");
			daySignList = signinData.getList();
			signList.addAll(daySignList);
		}
		if (null == signinData) {
			finish();
		} else {
			String date = signinData.getDate();
			// Takes characters 0-3, 5-6 and 8-9 and joins them with dashes, whatever separators
			// sit at positions 4 and 7, so the date must be at least 10 characters long.
			dateView.setText(date.substring(0, 4) + "-" + date.substring(5, 7) + "-" + date.substring(8, 10));
			String[] weekNames = resources.getStringArray(R.array.week_xingqi);
			// Day numbers 1 to 6 pick the same index in the weekday array, and 7 wraps to index 0,
			// so the array is expected to begin with the day numbered 7. Any other value leaves
			// the label unchanged.
			if ("1".equals(signinData.getDayofweek())) {
				weekView.setText(weekNames[1]);
			} else if ("2".equals(signinData.getDayofweek())) {
				weekView.setText(weekNames[2]);
			} else if ("3".equals(signinData.getDayofweek())) {
				weekView.setText(weekNames[3]);
			} else if ("4".equals(signinData.getDayofweek())) {
				weekView.setText(weekNames[4]);
			} else if ("5".equals(signinData.getDayofweek())) {
				weekView.setText(weekNames[5]);
			} else if ("6".equals(signinData.getDayofweek())) {
				weekView.setText(weekNames[6]);
			} else if ("7".equals(signinData.getDayofweek())) {
				weekView.setText(weekNames[0]);
			}
			adapter = new SignInSimpleListAdapter(context, signList);
			signListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
}
