/*
 * Settings screen with one switch, stored as "isShowChanceWindow" in the "share" preferences with
 * false as the default. The help image shows help_open while the switch is on and help_close while
 * it is off.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

public class CRMSettingActivity extends BaseActivity {
	
	@ViewInject(R.id.iv_show_help_centre_overlays)
	private ImageView helpCentreImage;
	
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * In-memory copy of the stored value, loaded in onCreate and flipped on each tap.
	 */
	boolean showChanceWindow; 
	
	@OnClick(R.id.title_left_back)
	private void clickBack(View view) {
		finish();
	}
	
	/**
	 * Sets the image for the state being switched to before flipping the flag, then writes the new
	 * value with commit. Example: with false stored, a tap shows help_open and stores true.
	 */
	@OnClick(R.id.rl_select_show)
	private void clickSelectShow(View view){
		if (showChanceWindow) {
			helpCentreImage.setImageResource(R.drawable.help_close);
		}else {
			helpCentreImage.setImageResource(R.drawable.help_open);
		}
		
		showChanceWindow = !showChanceWindow;
		editor.putBoolean("isShowChanceWindow",showChanceWindow);
		editor.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_setting);
		ViewUtils.inject(this);
		preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
		editor = preferences.edit();
		showChanceWindow = preferences.getBoolean("isShowChanceWindow",false);
		if (showChanceWindow) {
			helpCentreImage.setImageResource(R.drawable.help_open);
		}else {
			helpCentreImage.setImageResource(R.drawable.help_close);
		}
	}
}
