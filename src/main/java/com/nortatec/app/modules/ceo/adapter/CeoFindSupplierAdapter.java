/*
 * Lists supplier CEOMember entries as a company logo, the company name, and the member's resources
 * text. Images come from the loader returned by getCeoSupplierBitmapUtils, not the disk loader
 * used by the friend and notice adapters. That loader is configured here with one placeholder for
 * loading, failure and missing logos, and logos are shown with a fading callback.
 */
package com.nortatec.app.modules.ceo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.nortatec.app.model.ceo.CEOMember;

import java.util.List;

public class CeoFindSupplierAdapter extends ArrayAdapter<CEOMember>{

	private LayoutInflater inflater;

	private Context context;
	private int layoutResId;

	private BitmapUtils bitmapUtils = null;
	
	public CeoFindSupplierAdapter(Context context, int layoutResId, List<CEOMember> objects) {
		super(context, layoutResId, objects);
		this.layoutResId = layoutResId;
		this.context = context;
		
		inflater = LayoutInflater.from(this.context);
		bitmapUtils = BitmapUtilsCache.getCeoSupplierBitmapUtils(this.context);
		// 加载中显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_ceo_acquiesce);
		// 加载失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_ceo_acquiesce);
		// 全局设置配置
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SupplierViewHolder holder = null;
		if (convertView == null) {
			holder = new SupplierViewHolder();
			convertView = inflater.inflate(layoutResId,null);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.customer_logo);
			holder.industryText = (TextView) convertView.findViewById(R.id.customer_industry);
			holder.nameText = (TextView) convertView.findViewById(R.id.customer_name);
			convertView.setTag(holder);
		} else {
			holder = (SupplierViewHolder) convertView.getTag();
		}
		
		CEOMember supplier = getItem(position);
		if (supplier != null) {
			// The resources field, not an industry field, fills the customer_industry view. Empty
			// values become "" so recycled rows are cleared.
			if (!TextUtils.isEmpty(supplier.getResources())) {
				holder.industryText.setText(supplier.getResources());
			} else {
				holder.industryText.setText("");
			}
			
			if (!TextUtils.isEmpty(supplier.getCompanyname())) {
				holder.nameText.setText(supplier.getCompanyname());
			} else {
				holder.nameText.setText("");
			}
			// An empty logo URL sets the placeholder directly instead of starting a load.
			if (!TextUtils.isEmpty(supplier.getLogo())) {
				bitmapUtils.display(holder.logoImage, supplier.getLogo(), new FadeBitmapLoadCallBack());
			} else {
				holder.logoImage.setImageResource(R.drawable.icon_ceo_acquiesce);
			}
		}
		return convertView;
	}

	class SupplierViewHolder {
		private ImageView logoImage;
		private TextView industryText;
		private TextView nameText;
	}
}
