/*
 * Turns CeoMineInformation notices into rows of a sender avatar plus one sentence. getView picks a
 * format string from the notice type and from whether the sender has a post, then fills it with
 * the sender's name and, when present, the post. The avatar loads through a loader cached on
 * external storage, with a fading callback. A notice with no sender is returned without any
 * binding.
 */
package com.nortatec.app.modules.ceo.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.nortatec.app.model.ceo.CeoMineInformation;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class CEOMineInformationAdapter extends ArrayAdapter<CeoMineInformation>{

	private LayoutInflater inflater;

	private Context context;
	private int layoutResId;
	private BitmapUtils bitmapUtils = null;
	
	private Resources resources;
	public CEOMineInformationAdapter(Context context, int layoutResId, List<CeoMineInformation> objects) {
		super(context, layoutResId, objects);
		this.layoutResId = layoutResId;
		this.context = context;
		this.resources = context.getResources();
		
		inflater = LayoutInflater.from(this.context);
		// Uses the same external-storage cache directory as the friend list, but a failed load
		// here shows image_error rather than the default avatar.
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context,Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
		// 加载中显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		// 加载失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		// 全局设置配置
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MineInformationViewHolder holder = null;
		if (convertView == null) {
			holder = new MineInformationViewHolder();
			convertView = inflater.inflate(layoutResId,null);
			holder.headerImage = (RoundAngleImageView) convertView.findViewById(R.id.sender_header);
			holder.conditionText = (TextView) convertView.findViewById(R.id.condition_text);
			convertView.setTag(holder);
		} else {
			holder = (MineInformationViewHolder) convertView.getTag();
		}
		
		CeoMineInformation mineInfo = getItem(position);
		// A null notice or a null sender skips all binding, including the avatar.
		if(mineInfo != null && mineInfo.getSender() != null){
			// Type "1" uses the request_change_card strings and "2" the agree_change_card ones.
			// With a post the format takes two arguments, name then post, otherwise only the name.
			// An empty or other type leaves the text untouched.
			if (!TextUtils.isEmpty(mineInfo.getNotice_type())) {
				if (!TextUtils.isEmpty(mineInfo.getSender().getPost())) {// 有职位
					if ("1".equals(mineInfo.getNotice_type())) {
						holder.conditionText.setText(String.format(resources
								.getString(R.string.request_change_card_with_post),
								mineInfo.getSender().getName(), mineInfo
										.getSender().getPost()));
					} else if ("2".equals(mineInfo.getNotice_type())) {
						holder.conditionText.setText(String.format(resources
								.getString(R.string.agree_change_card_with_post),
								mineInfo.getSender().getName(), mineInfo
										.getSender().getPost()));
					}
				} else {
					if ("1".equals(mineInfo.getNotice_type())) {
						holder.conditionText.setText(String.format(resources
								.getString(R.string.request_change_card),
								mineInfo.getSender().getName()));
					} else if ("2".equals(mineInfo.getNotice_type())) {
						holder.conditionText.setText(String.format(resources
								.getString(R.string.agree_change_card),
								mineInfo.getSender().getName()));
					}
				}
			}
						
			// The avatar URL comes from the sender. When it is empty the default avatar is set
			// directly instead of starting a load.
			if(!TextUtils.isEmpty(mineInfo.getSender().getHead_url())){
				bitmapUtils.display(holder.headerImage, mineInfo.getSender().getHead_url(), new FadeBitmapLoadCallBack());
			} else {
				holder.headerImage.setImageResource(R.drawable.icon_header_default);
			}
		}
		return convertView;
	}

	class MineInformationViewHolder {
		private RoundAngleImageView headerImage;
		private TextView conditionText;
	}
}
