/*
 * Binds Meeting records into member rows, showing each record user's name and round avatar. On
 * every bind the delete marker is hidden, so members cannot be removed from this list. Child views
 * are cached in a holder kept as the row's tag. Avatars load through a disk-cached BitmapUtils
 * that uses a loading image, an error image, RGB_565 decoding and a 160 by 160 cap.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**
 * 会议成员适配器
 */
public class MeetingMemberAdapter extends ArrayAdapter<Meeting> {

	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	
	public MeetingMemberAdapter(Context context, int resource, List<Meeting> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResId = resource;
		this.inflater = LayoutInflater.from(this.context);
		// The image cache sits on external storage under NortaTec/ImageCache.
		this.bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// The 160 by 160 cap keeps each decoded avatar to at most 25,600 pixels, or 51,200 bytes
		// in RGB_565.
		this.bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingMemberViewHolder holder;
		if (convertView == null) {
			holder = new MeetingMemberViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.headImage = (RoundAngleImageView) convertView.findViewById(R.id.header_image);
			holder.deleteLabel = (ImageView) convertView.findViewById(R.id.delete_label);
			convertView.setTag(holder);
		} else{
			holder = (MeetingMemberViewHolder) convertView.getTag();
		}
		
		//设置不能删除
		holder.deleteLabel.setVisibility(View.GONE);
		
		Meeting item = getItem(position);
		if (item != null) {
			// Name and avatar come from the record's user; empty values are reset so recycled rows
			// do not show the previous member.
			if(item.getUser()!=null){
				String userNameStr = item.getUser().getUser_name();
				if(!TextUtils.isEmpty(userNameStr)){
					holder.nameText.setText(userNameStr);
				}else{
					holder.nameText.setText("");
				}
				
				String userHeadIconStr = item.getUser().getUserhead_160();
				if(!TextUtils.isEmpty(userHeadIconStr)){
					this.bitmapUtils.display(holder.headImage, userHeadIconStr, new FadeBitmapLoadCallBack(false));
				}else{
					// Without a URL the default head icon is set, replacing whatever image a
					// reused row still showed.
					holder.headImage.setImageResource(R.drawable.icon_header_default);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the name, avatar and delete-marker views of one row.
	 */
	class MeetingMemberViewHolder{
		
		private TextView nameText;
		private RoundAngleImageView headImage;
		private ImageView deleteLabel;
	}
}
