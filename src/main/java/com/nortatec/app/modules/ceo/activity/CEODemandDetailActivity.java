/*
 * Shows one demand, passed in the demand extra, and closes at once if that extra is missing. The
 * first picture listed in the demand's pics JSON is loaded with AbImageLoader. The member's avatar
 * is loaded through a disk-cached BitmapUtils. Company, name, labels and description are filled in
 * as text. Tapping the author area opens that member's detail screen.
 */
package com.nortatec.app.modules.ceo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.ceo.CEODemand;
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.ab.image.AbImageLoader;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 需求详情界面
 */
public class CEODemandDetailActivity extends BaseActivity {
	private Context context;
	
	/**
	 * Set from the demand extra in onCreate; if it is null, the screen finishes.
	 */
	private CEODemand demand;
	@ViewInject(R.id.pictor)
	private ImageView pictureView;
	@ViewInject(R.id.user_image)
	private RoundAngleImageView userImage;
	@ViewInject(R.id.company_text)
	private TextView companyText;
	@ViewInject(R.id.user_name)
	private TextView userNameText;
	@ViewInject(R.id.ceo_mine_resource)
	private TextView resourceText;
	@ViewInject(R.id.describe)
	private TextView describeText;
	
	/** 【解析图片】 **/
	private List<ImageUpload> pictures;
	/** 【异步加载 】  **/
	private AbImageLoader pictureLoader = null;
	/** 使用BitmapUtils异步加载和缓存图片至内存与磁盘，无需额外实现缓存  **/
	private BitmapUtils diskBitmapUtils = null;
	
	/** 【初始化】 **/
	private void initialize(){
		// Loader for the demand picture, capped at 500 by 500, with the product background used
		// for the loading, error and empty states.
		pictureLoader = new AbImageLoader(context);
		pictureLoader.setMaxWidth(500);
		pictureLoader.setMaxHeight(500);
		pictureLoader.setLoadingImage(R.drawable.product_background);
		pictureLoader.setErrorImage(R.drawable.product_background);
		pictureLoader.setEmptyImage(R.drawable.product_background);
		// Disk-cached loader for the avatar, decoded as RGB_565 at no more than 160 by 160, with
		// the default header icon while loading and on failure.
		diskBitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context, Environment.getExternalStorageDirectory()+"/NortaTec/ImageCache");
		diskBitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default);
		diskBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		diskBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		diskBitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}
	
	/** 【点击返回】 **/
	@OnClick(R.id.rl_title_left)
	private void clickBack(View view){
		finish();
	}
	
	/** 【点击头像或姓名---跳转到详情】 **/
	@OnClick(R.id.ll_jump_detail)
	private void clickToDetail(View view){
		// Passes the demand's member to the member detail screen under the ceomember key.
		Intent intent = new Intent(context, CEOMemberDetailActivity.class);
		intent.putExtra("ceomember", demand.getMember());
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_detail);
		ViewUtils.inject(this);
		// context is assigned before initialize because both loaders are built from it.
		context = this;
		initialize();
		/*接收传递过来的参数*/
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			demand = (CEODemand)intent.getExtras().get("demand");
		}
		if(demand == null){
			finish();
		}else{
			if (TextUtils.isEmpty(demand.getPics())) {
           		pictureView.setImageResource(R.drawable.product_background);
			} else {
				try {
					// pics holds a JSON object whose items array lists the uploaded images. Only
					// the first filepath is shown, appended to siteUrl. An empty array makes
					// get(0) throw, and that or any parse failure ends in the placeholder set by
					// the catch.
					JSONArray picturejson = JSON.parseObject(demand.getPics()).getJSONArray("items");
					if (picturejson != null) {
						pictures = JSON.parseArray(picturejson.toString(), ImageUpload.class);
						if(pictures != null && !TextUtils.isEmpty(pictures.get(0).getFilepath())){
	   		            	pictureLoader.display(pictureView, QKYHttpConfig.siteUrl + pictures.get(0).getFilepath());
		   		        }
					}
				} catch (Exception e) {
	           		pictureView.setImageResource(R.drawable.product_background);
				}
			}
			CEOMember member=demand.getMember();
			// With no member, the avatar, company and name views keep their layout values.
			if(member!=null){
				if (!TextUtils.isEmpty(member.getHead_url())) {
					diskBitmapUtils.display(userImage, member.getHead_url(), new FadeBitmapLoadCallBack()); 
				} else {
					userImage.setImageResource(R.drawable.icon_header_default);
				}
				if(member.getCompanyname()!= null){
					companyText.setText(member.getCompanyname());
				}else{
					companyText.setText("");
				}
				if(member.getName()!= null){
					userNameText.setText(member.getName());
				}else{
					userNameText.setText("");
				}
			}
			if(demand.getLabels()!=null){
				// Full-width and ASCII commas and semicolons all become four spaces, so "a，b;c"
				// becomes "a    b    c".
				resourceText.setText(demand.getLabels().replaceAll("，", "    ").replaceAll(",", "    ").replaceAll(";", "    ").replaceAll("；", "    "));
			}else{
				resourceText.setText("");
			}
			if(demand.getResource() != null ){
				describeText.setText(demand.getResource());
				
			}else{
				describeText.setText("");
			}
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: the start and resume calls here pair with the end and pause calls
		// in onPause, under the same simple class name.
		MobclickAgent.onPageStart(CEODemandDetailActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(CEODemandDetailActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}
}
