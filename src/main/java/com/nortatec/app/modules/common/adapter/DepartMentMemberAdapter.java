/*
 * Binds Member objects to rows with a name, a role name, a round avatar and an optional selection
 * icon. Views are cached in a DepartMentMemberHolder set as the tag. Avatars come from a
 * disk-cached xUtils BitmapUtils capped at 160 by 160 with RGB_565 pixels; a default drawable is
 * used when the head URL is missing. The multi flag, changed through setMulti, decides whether the
 * selection icon is touched at all, and each member's isSelect picks which icon is shown.
 */
package com.nortatec.app.modules.common.adapter;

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
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class DepartMentMemberAdapter extends ArrayAdapter<Member> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	private BitmapUtils bitmapUtils = null;
	
	/**
	 * Read on every getView call. setMulti does not refresh the list, so rows already drawn change
	 * only after the caller redraws them, for example with notifyDataSetChanged.
	 */
	private boolean multi = false;
	
	public DepartMentMemberAdapter(Context context, int resource, List<Member> objects) {
		super(context, resource, objects);
		layoutResId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	class DepartMentMemberHolder {
		private TextView nameView;
		private TextView postView;
		private ImageView selectView;
		private RoundAngleImageView avatar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DepartMentMemberHolder holder = null;
		if (null == convertView) {
			holder = new DepartMentMemberHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.postView = (TextView) convertView.findViewById(R.id.post);
			holder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
			holder.selectView = (ImageView) convertView.findViewById(R.id.isselect);
			convertView.setTag(holder);
		} else {
			holder = (DepartMentMemberHolder) convertView.getTag();
		}
		Member user = getItem(position);
		// A null member leaves every view as the recycled row had it.
		if (null != user) {
			//name
			if (user.getUser_name() != null) {
				holder.nameView.setText(user.getUser_name());
			} else {
				holder.nameView.setText("");
			}
			//position
			if (user.getDepart_rolename() != null) {
				holder.postView.setText(user.getDepart_rolename());
			} else {
				holder.postView.setText("");
			}
			//avatar
			if (!TextUtils.isEmpty(user.getUserhead_160())) {
                bitmapUtils.display(holder.avatar, user.getUserhead_160(), new FadeBitmapLoadCallBack(false));
			} else {
				holder.avatar.setImageResource(R.drawable.icon_header_default);
			}
			//is select
			if(multi){
				holder.selectView.setVisibility(View.VISIBLE);
				if(user.isSelect()){
					holder.selectView.setImageResource(R.drawable.icon_company_select);
				}else{
					holder.selectView.setImageResource(R.drawable.icon_company_unselect);
				}
			}
		}
		return convertView;
	}

	public boolean isMulti() {
		return multi;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}
	
}
