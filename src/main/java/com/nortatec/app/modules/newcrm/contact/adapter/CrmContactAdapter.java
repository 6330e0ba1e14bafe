/*
 * Binds CrmContact records to list rows that show the name with the duty, an avatar and the
 * customer name, and reuses rows through a holder kept in each row's tag. Avatars load through a
 * disk-cached BitmapUtils set up once in the constructor. Each row's call button gets a new
 * ContactCallClickListener, which uses the CallListener from setCallLinsener when one is set.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**
 * CRM联系人列表
 */
public class CrmContactAdapter extends ArrayAdapter<CrmContact> {

	private int layoutResource;
	Context context;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	/**
	 * Null until setCallLinsener is called; ContactCallClickListener reads it on each click, so
	 * setting it later still takes effect for rows already shown.
	 */
	CallListener callListener;

	private void showBitmap(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public interface CallListener {
		void onCallClick(View view, int position);
	}

	public CrmContactAdapter(Context context, int resource,
			List<CrmContact> objects) {
		super(context, resource, objects);
		this.context = context;
		layoutResource = resource;

		inflater = LayoutInflater.from(context);
		// Avatars are cached on external storage under NortaTec/ImageCache, the same directory
		// CrmCustomerDetailContactAdapter uses.
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context,
				Environment.getExternalStorageDirectory()
						+ "/NortaTec/ImageCache");
		// The loading and failure placeholders, RGB_565 (two bytes per pixel, no alpha) and a
		// 160x160 cap keep decoded avatars small in memory.
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public CrmContact getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * Position 0 is type 0 and every other row is type 1, so the ListView only gives the first
	 * row's recycled view back to position 0; both types use the same layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((position == 0) ? 0 : 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		CrmContactViewHolder holder = null;
		// A new row is inflated and its views are looked up once, then the holder is stored as the
		// tag. A recycled row gets its holder back from the tag, so each field below must be set
		// again or it keeps the previous contact's values.
		if (rowView == null) {
			holder = new CrmContactViewHolder();
			rowView = inflater.inflate(layoutResource, null);

			holder.avatar = (RoundAngleImageView) rowView
					.findViewById(R.id.avatar);
			holder.name = (TextView) rowView.findViewById(R.id.name);
			holder.departName = (TextView) rowView
					.findViewById(R.id.depart_name);
			holder.callPhoneLayout = (LinearLayout) rowView
					.findViewById(R.id.imageView_call_phone);
			holder.applyLayout = (LinearLayout) rowView
					.findViewById(R.id.lelt_post_apply);
			holder.taskLayout = (LinearLayout) rowView
					.findViewById(R.id.lelt_post_task);

			rowView.setTag(holder);
		} else {
			holder = (CrmContactViewHolder) rowView.getTag();
		}
		CrmContact item = getItem(position);
		if (item != null) {
			String userName = item.getUsername();
			String comDuty = item.getComduty();
			// Name and duty are joined with two spaces, e.g. "Ann" and "Sales" give "Ann  Sales";
			// with no name the text starts with the two spaces, and with neither it is empty.
			StringBuffer text = new StringBuffer("");
			if (!TextUtils.isEmpty(userName)) {
				text.append(userName);
			}
			if (!TextUtils.isEmpty(comDuty)) {
				text.append("  ").append(comDuty);
			}
			holder.name.setText(text.toString());
			
			String listHeadUrl = item.getHead_url();
			if (!TextUtils.isEmpty(listHeadUrl)) {
				bitmapUtils.display(holder.avatar, listHeadUrl,
						new AvatarLoadCallback());
			} else {
				holder.avatar.setImageResource(R.drawable.icon_header_default);
			}

			String departName = item.getCustomername();
			if (!TextUtils.isEmpty(departName)) {
				holder.departName.setText(departName);
			} else {
				holder.departName.setText(R.string.no_company);
			}
		}

		// A new listener is made on each bind so that it carries this row's position and contact,
		// not those of the row the view was recycled from.
		holder.callPhoneLayout.setOnClickListener(new ContactCallClickListener(
				this, position, item));

		holder.applyLayout.setVisibility(View.GONE);
		holder.taskLayout.setVisibility(View.GONE);
		return rowView;
	}

	/**
	 * Display callback for avatar loads: a finished load puts the bitmap straight into the view
	 * through showBitmap, and a failure is left to the default handling.
	 */
	public class AvatarLoadCallback extends DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			showBitmap(container, bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
		}
	}

	public void setCallLinsener(CallListener callListener) {
		this.callListener = callListener;
	}

	class CrmContactViewHolder {
		private RoundAngleImageView avatar;
		private TextView name;
		private TextView departName;
		private LinearLayout callPhoneLayout;
		private LinearLayout applyLayout;
		private LinearLayout taskLayout;
	}

}
