/*
 * Lists Member entries with a round avatar, the user name and, in the status line, the member's
 * department role name. Avatars load through a disk-cached loader taken from BitmapUtilsCache for
 * a folder on external storage. The loader shows the default header icon while loading or on
 * failure and decodes RGB_565 bitmaps capped at 160 by 160. Views are reused through a holder kept
 * in the view tag.
 */
package com.nortatec.app.modules.office.backstage.adapter;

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
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class ManagersAdapter extends ArrayAdapter<Member> {
	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils = null;

	public ManagersAdapter(Context context, int layoutResId,List<Member> members) {
		super(context, layoutResId, members);
		this.context = context;
		this.layoutResId = layoutResId;
		inflater = LayoutInflater.from(this.context);
		// 声明一个去请求网络数据的图片管理器
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context, Environment.getExternalStorageDirectory() + "/OfficeSuite/ImageCache");
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// At two bytes per pixel, a capped avatar takes at most 160 × 160 × 2 = 51200 bytes.
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ManagersViewHolder holder;
		if (convertView == null) {
			holder = new ManagersViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userStatus = (TextView) convertView.findViewById(R.id.user_status);
			convertView.setTag(holder);
		} else {
			holder = (ManagersViewHolder) convertView.getTag();
		}

		Member member = getItem(position);
		// For a null item, the recycled row's avatar, name and role stay as they were.
		if (member != null) {
			String userHead = member.getUserhead_160();
			// With no URL, the default icon is set directly, so a recycled row drops its previous
			// avatar.
			if(!TextUtils.isEmpty(userHead)){
				bitmapUtils.display(holder.avatar, userHead, new FadeBitmapLoadCallBack());
			}else{
				holder.avatar.setImageResource(R.drawable.icon_header_default);
			}
			
			String name = member.getUser_name();
			if (!TextUtils.isEmpty(name)) {
				holder.userName.setText(name);
			} else {
				holder.userName.setText("");
			}
			
			String department_rolename = member.getDepart_rolename();
			// Empty or null values set "" instead of leaving the text alone, since a recycled row
			// would otherwise keep another member's role.
			if (!TextUtils.isEmpty(department_rolename)) {
				holder.userStatus.setText(department_rolename);
			} else {
				holder.userStatus.setText("");
			}
		}
		return convertView;
	}

	
	class ManagersViewHolder {
		private RoundAngleImageView avatar;
		private TextView userName;
		private TextView userStatus;
	}
}
