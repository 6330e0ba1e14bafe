/*
 * Hosts the sign-in screen as a two-page pager, indoor at index 0 and external at index 1, and
 * starts a location client when created. Page swipes and tab taps both update the tab colours, the
 * indicators and the right title text, and record the page in currentPage. The right title button
 * opens SignMoreActivity on page 0, or the report-place screen on page 1 with the stored location.
 * When that screen returns RESULT_OK, the external fragment reloads through initParams.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.apply.adapter.ApplyViewPagerAdapter;
import com.nortatec.app.modules.office.sign.fragment.SigninExternalFragment;
import com.nortatec.app.modules.office.sign.fragment.SigninIndoorFragment;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SignInMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	// viewpager
	@ViewInject(R.id.apply_viewpager)
	private HackyViewPager viewPager;
	@ViewInject(R.id.signin_indoor)
	private TextView indoorTab;
	@ViewInject(R.id.view_signin_indoor)
	private View indoorIndicator;
	@ViewInject(R.id.signin_external)
	private TextView externalTab;
	@ViewInject(R.id.view_signin_external)
	private View externalIndicator;
	private ApplyViewPagerAdapter pagerAdapter;
	/**
	 * The order is fixed in onCreate: index 0 is SigninIndoorFragment and index 1 is
	 * SigninExternalFragment, and every cast in this class depends on it.
	 */
	List<Fragment> fragments;
	
	@ViewInject(R.id.signin_indoor_title_right)
	private TextView titleRightText;
 	
	private Context context;
	
	private LocationClient locationClient ;
	/**
	 * Location values forwarded to the report-place screen as they stand when the button is
	 * tapped; the code here only reads them.
	 */
	protected String locationName;
	double latitude;
	double longitude;
	public Dialog progressDialog;
	
	/**
	 * The active tab, 0 or 1; it decides what the right title button opens.
	 */
	private int currentPage = 0;
	
	/**
	 * context must already be set when this runs, because the client is built from its application
	 * context.
	 */
	private void initialize(){
		locationClient = new LocationClient(context.getApplicationContext());
		startLocating();
		
	}
	/**
	 * Shows the locating dialog, reusing it if it exists, then configures and starts the client.
	 * The settings are GPS on, high-accuracy mode, Baidu bd09ll coordinates, addresses included,
	 * and a request every 30 * 1000 = 30000 ms.
	 */
	private void startLocating() {
		if (progressDialog == null) {
			progressDialog = QkyCommonUtils.createProgressDialog(context,R.string.locating);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll"); // 百度坐标
		option.setScanSpan(30 * 1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		// Location results go to SignInLocationListener, which is given this activity.
		locationClient.registerLocationListener(new SignInLocationListener(this));
		locationClient.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 is the code onTitleRight uses when it opens the report-place screen.
		switch (requestCode) {
		case 1:
			if(resultCode == RESULT_OK){
				SigninExternalFragment fragment = (SigninExternalFragment) fragments.get(1);
				if(fragment!=null){
					fragment.initParams();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised before the layout is set and before the location client
		// starts.
		SDKInitializer.initialize(this.getApplication());
		setAbContentView(R.layout.activity_signin);
		ViewUtils.inject(this);
		context = this;
		
		initialize();
		fragments = new ArrayList<Fragment>();
		
		// viewpager
		fragments.add(new SigninIndoorFragment());
		fragments.add(new SigninExternalFragment());
		pagerAdapter = new ApplyViewPagerAdapter(getSupportFragmentManager(), context, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client and dropping it ends the periodic location requests when the screen
		// is destroyed.
		if (null != locationClient) {
			locationClient.stop();
			locationClient = null;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int position) {
		// Applies the same tab styling as the click handlers below, so a swipe and a tap leave the
		// tabs looking the same. Each branch also scrolls the selected fragment to its top.
		switch (position) {
		case 0:
			currentPage = 0;
			indoorTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
			indoorIndicator.setVisibility(View.VISIBLE);
			externalTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
			externalIndicator.setVisibility(View.GONE);
			titleRightText.setText(R.string.sign_more);	
			SigninIndoorFragment fragment0 = (SigninIndoorFragment) fragments.get(0);
			if(fragment0!=null){
				fragment0.scrollToTop();
			}
			break;

		case 1:
			currentPage = 1;
			indoorTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
			indoorIndicator.setVisibility(View.GONE);
			externalTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
			externalIndicator.setVisibility(View.VISIBLE);
			titleRightText.setText(R.string.sign_address_report);
			SigninExternalFragment fragment1 = (SigninExternalFragment) fragments.get(1);
			if(fragment1!=null){
				fragment1.scrollToTop();
			}
			break;

		default:
			break;
		}

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计-Start
		MobclickAgent.onPageEnd("SignInMainActivity");
		MobclickAgent.onPause(this);
		//友盟统计-End
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计-Start
		MobclickAgent.onPageStart("SignInMainActivity");
		MobclickAgent.onResume(this);
		//友盟统计-End
	}
	@OnClick(R.id.signin_indoor)
	public void onSigninIndoorClick(View v){
		// Sets currentPage before switching pages, so the right title button matches the tab
		// straight away.
		currentPage = 0;
		viewPager.setCurrentItem(0);
		indoorTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
		indoorIndicator.setVisibility(View.VISIBLE);
		externalTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		externalIndicator.setVisibility(View.GONE);
		titleRightText.setText(R.string.sign_more);
		SigninIndoorFragment fragment = (SigninIndoorFragment) fragments.get(0);
		if(fragment!=null){
			fragment.scrollToTop();
		}
	}
	@OnClick(R.id.signin_external)
	public void onSigninExternalClick(View v){
		currentPage = 1;
		viewPager.setCurrentItem(1);
		indoorTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		indoorIndicator.setVisibility(View.GONE);
		externalTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
		externalIndicator.setVisibility(View.VISIBLE);
		titleRightText.setText(R.string.sign_address_report);
		SigninExternalFragment fragment = (SigninExternalFragment) fragments.get(1);
		if(fragment!=null){
			fragment.scrollToTop();
		}
	}
	@OnClick(R.id.tab_back)
	public void onTitleLeft(View v){
		finish();
	}
	@OnClick(R.id.signin_indoor_title_right)
	public void onTitleRight(View v){
		// currentPage picks the action. For page 1, the location goes as the extras mlocation, lon
		// and lat, and request code 1 lets onActivityResult reload the external page.
		switch (currentPage) {
		case 0:
			startActivity(new Intent(context, SignMoreActivity.class));
			break;

		case 1:
			Intent i = new Intent(context, SignReportPlaceActivity.class);
			i.putExtra("mlocation", locationName);
			i.putExtra("lon",longitude);
			i.putExtra("lat",latitude);
			
			startActivityForResult(i, 1);
			break;

		default:
			break;
		}
	}
}
