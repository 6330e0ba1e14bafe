/*
 * Lets the user turn the help overlay on or off and keeps the choice in the "share" preferences
 * file under "isShowHelp". onCreate reads the stored flag into showHelp and picks the matching
 * icon; each tap on the row flips the flag, swaps the icon and writes the new value.
 */
package com.nortatec.app.modules.set.help.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

/**
 * 帮助辅助系统的签入的设置
 * 
 */
public class HelpSettingActivity extends BaseActivity {
	@ViewInject(R.id.iv_show_help_centre_overlays)
	private ImageView overlayIcon;
	//使用SharedPreferences存储设置
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	//是否显示辅助功能
	boolean showHelp;
	// ****生命周期中使用的方法*****
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_setting);
		ViewUtils.inject(this);
		// A missing "isShowHelp" key reads as true, so help is shown until
		// the user turns it off.
		prefs = getSharedPreferences("share", MODE_PRIVATE);
		editor = prefs.edit();
		showHelp = prefs.getBoolean("isShowHelp", true);
		if(showHelp){
			overlayIcon.setImageResource(R.drawable.help_open);
		} else{
			overlayIcon.setImageResource(R.drawable.help_close);
		}
	}
	/**
	 * 返回
	 * @param view
	 */
	@OnClick(R.id.back)
	private void clickBack(View view){
		finish();
	}
	/**
	 * 切换是否显示帮助，并保存设置
	 * @param view
	 */
	@OnClick(R.id.rl_show_help_centre_overlays)
	private void clickSelectShow(View view){
		//状态改变，图片也改变
		if(showHelp){
			// The icon is chosen from the old value before the flip: with showHelp true it shows
			// help_close, then the flag becomes false and false is stored.
			overlayIcon.setImageResource(R.drawable.help_close);
		} else{
			overlayIcon.setImageResource(R.drawable.help_open);
		}
		//取反
		showHelp = !showHelp;
		//保存设置
		editor.putBoolean("isShowHelp", showHelp);
		// commit writes synchronously, so the value is saved before the tap handler returns.
		editor.commit();
		
	}
}
