/*
 * Binds Meeting records into rows that show each record user's name and round avatar, plus the
 * record's reason text. Each row's child views are looked up once and cached in a holder stored as
 * the view's tag, so recycled rows skip findViewById. Avatars load asynchronously through a
 * disk-cached BitmapUtils that the constructor configures with a loading image, a failure image,
 * RGB_565 decoding and a 160 by 160 size cap.
 */
package com.nortatec.app.modules.office.meeting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class MeetingDisJoinAdapter extends ArrayAdapter<Meeting> {
	
	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public MeetingDisJoinAdapter(Context context, int resource, List<Meeting> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResId = resource;
		this.inflater = LayoutInflater.from(this.context);
		// Decoded avatars are cached on external storage under NortaTec/ImageCache, so they
		// survive between screens.
		this.bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		// RGB_565 uses 2 bytes per pixel instead of 4, so a 160 by 160 avatar takes 25,600 × 2 =
		// 51,200 bytes rather than 102,400.
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		this.bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingDisJoinViewHolder holder;
		if (convertView == null) {
			holder = new MeetingDisJoinViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.headImage = (RoundAngleImageView) convertView.findViewById(R.id.head);
			holder.reasonText = (TextView) convertView.findViewById(R.id.reason);
			convertView.setTag(holder);
		} else{
			holder = (MeetingDisJoinViewHolder) convertView.getTag();
		}
		
		Meeting item = getItem(position);
		if (item != null) {
			String reasonStr = item.getReason();
			// Empty values are written as "" explicitly, because a recycled row would otherwise
			// keep the previous record's text.
			if(!TextUtils.isEmpty(reasonStr)){
				holder.reasonText.setText(reasonStr);
			}else{
				holder.reasonText.setText("");
			}
			
			if(item.getUser()!=null){
				String userNameStr = item.getUser().getUser_name();
				if(!TextUtils.isEmpty(userNameStr)){
					holder.nameText.setText(userNameStr);
				}else{
					holder.nameText.setText("");
				}
				
				String userHeadIconStr = item.getUser().getUserhead_160();
				// Rows with no avatar URL get the default head icon, which replaces any image a
				// recycled row still holds.
				if(!TextUtils.isEmpty(userHeadIconStr)){
					this.bitmapUtils.display(holder.headImage, userHeadIconStr, new FadeBitmapLoadCallBack(false));
				}else{
					holder.headImage.setImageResource(R.drawable.icon_header_default);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the three child views of one row; it lives as the row view's tag.
	 */
	class MeetingDisJoinViewHolder{
		
		private TextView nameText;
		private RoundAngleImageView headImage;
		private TextView reasonText;
	}
}
