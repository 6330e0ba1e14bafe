/*
 * Binds CEOMember rows into a friend list: the constructor sets up a disk-backed image loader and
 * looks up the signed-in member's id, and getView fills a recycled row through its
 * FriendViewHolder. With type 0, row 0 is a recommended friend under one header and the rows after
 * it are friends under a second header. With any other type, every row is a plain friend row.
 * Avatars fade in through FadeInLoadCallback. Taps on a row's header or exchange button go through
 * per-row HeaderClickListener and ExchangeClickListener objects to the owner's
 * OnHeaderClickListener or OnExchangeClickListener.
 */
package com.nortatec.app.modules.ceo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class CEOFriendAdapter extends ArrayAdapter<CEOMember>{

	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.R.color.transparent);
	
	private Context context;	
	private int layoutResId;
	
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils = null;
	OnExchangeClickListener exchangeListener;
	OnHeaderClickListener headerListener;
	
	private String currentMemberId;
	
	private int type = 0; // 0:好友和推荐好友列表 ; 1: 通常的好友列表
	
	private QKYApplication app;
	
	public CEOFriendAdapter(Context context, int layoutResId, List<CEOMember> objects) {
		super(context, layoutResId, objects);
		this.context = context;
		this.layoutResId = layoutResId;

		inflater = LayoutInflater.from(context);
		// Images are cached on disk in NortaTec/ImageCache under external storage.
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context,Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
		// 加载中显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		// 加载失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		// 全局设置配置
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// RGB_565 stores 2 bytes per pixel, so an avatar decoded at the 160 by 160 cap takes at
		// most 160*160*2 = 51,200 bytes.
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
		
		app = (QKYApplication) context.getApplicationContext();
		// The identity list is cached on the application object, so only an adapter built while
		// that cache is empty reads it from the database; later adapters reuse it.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		
		// If no identity is stored, currentMemberId stays null and no row is treated as the
		// signed-in member's own.
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			currentMemberId = app.identityList.getIdentity().getCeo_memberid();
		}
	}

	/**
	 * On success it replaces the loader's default display with a 500 ms fade; on failure it defers
	 * to the default handling.
	 */
	public class FadeInLoadCallback extends DefaultBitmapLoadCallBack<ImageView>{
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) 
		{
			fadeInBitmap(container,bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
		}
	} 
	
	/**
	 * Cross-fades from a transparent layer to the loaded bitmap. The BitmapDrawable is given the
	 * view's resources so the bitmap is scaled for screen density.
	 */
	private void fadeInBitmap(ImageView imageView, Bitmap bitmap){
		
		final TransitionDrawable td = new TransitionDrawable(new Drawable[]{transparentDrawable, new BitmapDrawable(imageView.getResources(), bitmap)});
		imageView.setImageDrawable(td);
		td.startTransition(500);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and its child views are looked up once. The holder then rides on the
		// view's tag, so recycled rows skip findViewById.
		FriendViewHolder holder = null;
		if (convertView == null) {
			holder = new FriendViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.headerImage = (RoundAngleImageView) convertView.findViewById(R.id.header_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.companyNameText = (TextView) convertView.findViewById(R.id.company_name);
			holder.postText = (TextView) convertView.findViewById(R.id.post);
			holder.exchangeButton = (TextView) convertView.findViewById(R.id.tv_exchange_bussiness_card);
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_header);
			holder.headerText = (TextView) convertView.findViewById(R.id.header);
			holder.seeMoreText = (TextView) convertView.findViewById(R.id.see_more);
			holder.nextImage = (ImageView) convertView.findViewById(R.id.next_image);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		
		CEOMember member = getItem(position);
		
		// 上半部分为推荐好友，下半部分为好友
		if (type == 0) {
			// Position 0 shows the recommended header with see-more, arrow and an exchange button.
			// friendflag 1 makes the button gray and disabled with the card_exhanging text; any
			// other value makes it blue and enabled.
			if ( position == 0 ) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.seeMoreText.setVisibility(View.VISIBLE);
				holder.nextImage.setVisibility(View.VISIBLE);
				holder.exchangeButton.setVisibility(View.VISIBLE);
				if (member != null && member.getFriendflag() == 1) {
					holder.exchangeButton.setText(context.getResources().getString(R.string.card_exhanging));
					holder.exchangeButton.setBackgroundResource(R.drawable.bg_corner_gray_btn);
					holder.exchangeButton.setEnabled(false);
				} else {
					holder.exchangeButton.setText(context.getResources().getString(R.string.exchange_card));
					holder.exchangeButton.setEnabled(true);
					holder.exchangeButton.setBackgroundResource(R.drawable.bg_corner_shap_blue);
				}
				holder.headerText.setText(context.getResources().getString(R.string.recommend_friend));
			} else if (position == 1) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.seeMoreText.setVisibility(View.GONE);
				holder.nextImage.setVisibility(View.GONE);
				holder.exchangeButton.setVisibility(View.GONE);
				holder.headerText.setText(context.getResources().getString(R.string.my_friend));
			} else {
				// Each branch sets headerLayout and exchangeButton visibility, because a recycled
				// row may still show either from its previous position.
				holder.headerLayout.setVisibility(View.GONE);
				holder.exchangeButton.setVisibility(View.GONE);
			}
		} else {
			
			holder.headerLayout.setVisibility(View.GONE);
			
			if(member !=null)
			{
				int friendFlag = member.getFriendflag();
				// The signed-in member never gets an exchange button on their own row. For other
				// members, friendflag 1 gives the disabled gray state, 0 the enabled blue one, and
				// any other value hides the button.
				if ((currentMemberId != null && currentMemberId.equals(member.getSysid()))) {
					holder.exchangeButton.setVisibility(View.GONE);
				} else {
					if(friendFlag==1)
					{
						holder.exchangeButton.setVisibility(View.VISIBLE);
						holder.exchangeButton.setText(context.getResources().getString(R.string.card_exhanging));
						holder.exchangeButton.setBackgroundResource(R.drawable.bg_corner_gray_btn);
						holder.exchangeButton.setEnabled(false);
					}
					else if(friendFlag==0)
					{
						holder.exchangeButton.setVisibility(View.VISIBLE);
						holder.exchangeButton.setText(context.getResources().getString(R.string.exchange_card));
						holder.exchangeButton.setEnabled(true);
						holder.exchangeButton.setBackgroundResource(R.drawable.bg_corner_shap_blue);
					}else{
						holder.exchangeButton.setVisibility(View.GONE);
					}
				}
			}
		}
		
		if (member != null) {
			if (member.getCompanyname() != null) {
				holder.companyNameText.setText(member.getCompanyname());
			} else {
				holder.companyNameText.setText("");
			}
			
			// An empty post hides its view instead of leaving a blank line; a null company or name
			// only clears the text.
			if (!TextUtils.isEmpty(member.getPost())) {
				holder.postText.setText(member.getPost());
				holder.postText.setVisibility(View.VISIBLE);
			} else {
				holder.postText.setVisibility(View.GONE);
				holder.postText.setText("");
			}
			
			if (member.getName() != null) {
				holder.nameText.setText(member.getName());
			} else {
				holder.nameText.setText("");
			}
			// Without a head URL the default avatar is set directly, replacing the previous
			// member's picture on a recycled row.
			if (!TextUtils.isEmpty(member.getHead_url())) {
				bitmapUtils.display(holder.headerImage, member.getHead_url(), new FadeInLoadCallback());
			} else {
				holder.headerImage.setImageResource(R.drawable.icon_header_default);
			}
		}
		
		// New listeners are made on every bind, capturing this row's position and member. They
		// read the adapter's callback fields only at click time, so callbacks set after binding
		// still apply.
		holder.headerLayout.setOnClickListener(new HeaderClickListener(this, position, member));
		holder.exchangeButton.setOnClickListener(new ExchangeClickListener(this, position, member));
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so that each inflated row looks them up only once.
	 */
	class FriendViewHolder {
		private RoundAngleImageView headerImage;
		private TextView nameText;
		private TextView companyNameText;
		private TextView postText;
		private TextView exchangeButton;
		private LinearLayout headerLayout;
		private TextView headerText;
		private TextView seeMoreText;
		private ImageView nextImage;
	}
	
	public void setExchangeClickListener(OnExchangeClickListener listener) {
		exchangeListener = listener;
	}
	
	public interface OnExchangeClickListener {
		public void onExchangeClick(int position, CEOMember member);
	}
	
	public void setHeaderClickListener(OnHeaderClickListener listener) {
		headerListener = listener;
	}
	
	public interface OnHeaderClickListener {
		public void onHeaderClick(int position, CEOMember member);
	}
	
	/**
	 * Only stores the mode. Rows already on screen keep their old layout until getView runs again,
	 * for example after notifyDataSetChanged.
	 */
	public void setType(int type) {
		this.type  = type;
	}
}
