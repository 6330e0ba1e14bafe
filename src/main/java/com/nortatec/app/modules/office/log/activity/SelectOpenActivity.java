/*
 * Screen for choosing whether a log is public. onCreate reads the incoming isopen extra, which
 * defaults to 0, and shows the check mark for the matching option. Tapping either option moves the
 * check mark, returns the new isopen value as a RESULT_OK extra and finishes. Leaving by back
 * returns no data.
 */
package com.nortatec.app.modules.office.log.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择是否公开
 * */
public class SelectOpenActivity extends BaseActivity {

	private Context context;
	
	private AbTitleBar titleBar;

	@ViewInject(R.id.open_select_label)
	private ImageView openSelectLabel;
	@ViewInject(R.id.not_public_select_label)
	private ImageView notPublicSelectLabel;
	
	//公开为0，不公开为-1
	private int openState = 0;
	
	@OnClick(R.id.not_public)
	public void clickNotPublic(View view){
		openSelectLabel.setVisibility(View.GONE);
		notPublicSelectLabel.setVisibility(View.VISIBLE);
		openState = -1;
		Intent data = new Intent();
		data.putExtra("isopen",openState);
		// The result is set before finish so the caller's onActivityResult receives it.
		setResult(RESULT_OK,data);
		finish();
	}
	
	@OnClick(R.id.open)
	public void clickOpen(View view){
		openSelectLabel.setVisibility(View.VISIBLE);
		notPublicSelectLabel.setVisibility(View.GONE);
		openState = 0;
		Intent data = new Intent();
		data.putExtra("isopen",openState);
		setResult(RESULT_OK,data);
		finish();
	}
	
	/**
	 * Configures the base activity's title bar: title text, background, text colour and back logo.
	 * It also adds an ImageView on the right with no click handler.
	 */
	private void initialize() {
		// 获取标题栏对象
		titleBar = getTitleBar();
		// 设置标题标题
		titleBar.setTitleText(R.string.log_open_or_close);
		// 设置标题的背景
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		// 设置标题的文字颜色
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		// logo图标设置为返回按钮
		titleBar.setLogo(R.drawable.button_selector_back);
		//右边空图标设置
		ImageView rightImage = new ImageView(context);
    	rightImage.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightImage);
	}

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_select_open);
		ViewUtils.inject(this);
		// context has to be set before initialize, which creates the right-hand ImageView from it.
		context = this;

		initialize();
		Intent intent = getIntent();
		if(intent != null){
			openState = intent.getIntExtra("isopen", 0);
		}
		// Only -1 selects not-public; any other value, such as an unexpected 1, shows the open
		// check mark.
		if( -1 == openState){
			openSelectLabel.setVisibility(View.GONE);
			notPublicSelectLabel.setVisibility(View.VISIBLE);
		}else{
			openSelectLabel.setVisibility(View.VISIBLE);
			notPublicSelectLabel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * activity的监听
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectOpenActivity");
		MobclickAgent.onPause(SelectOpenActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectOpenActivity");
		MobclickAgent.onResume(SelectOpenActivity.this);
	}
}
