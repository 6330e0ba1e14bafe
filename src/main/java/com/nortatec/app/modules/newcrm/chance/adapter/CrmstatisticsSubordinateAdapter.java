/*
 * Fills one list row per CrmChanceSub with the subordinate's avatar, name, forecast amount, rate
 * and day count. The constructor sets up one disk-backed BitmapUtils for the adapter. Each getView
 * call either inflates a new row and caches its views in a SubordinateViewHolder, or reuses the
 * holder stored on a recycled row. Null values fall back to an empty string or the default avatar,
 * so a recycled row is overwritten instead of keeping the earlier item's content.
 */
package com.nortatec.app.modules.newcrm.chance.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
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
import com.nortatec.app.model.crm.CrmChanceSub;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**
 * 统计页面阶段帮助下属的adapter
 * 
 */
public class CrmstatisticsSubordinateAdapter extends ArrayAdapter<CrmChanceSub> {

	private int itemLayout;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Configured once in the constructor and shared by every row's avatar load.
	 */
	private BitmapUtils bitmapUtils = null;

	public CrmstatisticsSubordinateAdapter(Context context, int itemLayout, List<CrmChanceSub> subordinates) {
		super(context, itemLayout, subordinates);
		this.context = context;
		this.itemLayout = itemLayout;
		inflater = LayoutInflater.from(context);
		// Images are cached under NortaTec/ImageCache on external storage. The same default head
		// icon is shown while an image loads and when it fails.
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context,
				Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		// RGB_565 uses two bytes per pixel and has no alpha channel. The 160x160 cap limits the
		// size of each decoded avatar.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubordinateViewHolder holder = null;
		// The holder is built only when a row is first inflated; recycled rows return it from
		// their tag, so findViewById is not repeated.
		if (convertView == null) {
			holder = new SubordinateViewHolder();
			convertView = inflater.inflate(itemLayout, null);
			holder.headerImage = (RoundAngleImageView) convertView.findViewById(R.id.header_image);
			holder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.forecastMoneyView = (TextView) convertView.findViewById(R.id.tv_forecast_money);
			holder.doneRateView = (TextView) convertView.findViewById(R.id.tv_done_rate);
			holder.doneTimeView = (TextView) convertView.findViewById(R.id.tv_done_time);
			convertView.setTag(holder);
		} else {
			holder = (SubordinateViewHolder) convertView.getTag();
		}

		CrmChanceSub subordinate = getItem(position);
		if (subordinate != null) {
			Member user = subordinate.getUser();

			// With no head URL, the default icon is set directly. This also replaces any picture
			// left by a recycled row.
			if (user.getUserhead_160() != null) {
				bitmapUtils.display(holder.headerImage, user.getUserhead_160(), new FadeBitmapLoadCallBack());
			} else {
				holder.headerImage.setImageResource(R.drawable.icon_header_default);
			}

			if (user.getUser_name() != null) {
				holder.userNameView.setText(user.getUser_name());
			} else {
				holder.userNameView.setText("");
			}

			// A non-null formatted amount is appended to the localized forecast-money label. Any
			// exception while formatting is caught here, so the rate and time fields below are
			// still bound.
			try {
				String forecastMoney = QkyCommonUtils.formatMoneyToNormal(subordinate.getChancemoney());
				if (forecastMoney != null) {
					holder.forecastMoneyView.setText(context.getResources().getString(R.string.forecast_money)
							+ forecastMoney);
				} else {
					holder.forecastMoneyView.setText("");
				}
			} catch (Exception e) {
			}

			// The count is shown as a percentage: a chancecount of 40 gives the done-rate label
			// followed by "40%".
			if (subordinate.getChancecount() != null) {
				holder.doneRateView.setText(context.getResources().getString(R.string.chance_stage_help_done_rate)
						+ subordinate.getChancecount() + "%");
			} else {
				holder.doneRateView.setText("");
			}

			// The do_cycle string is a format pattern, and the day number fills its placeholder.
			if (subordinate.getDaynum() != null) {
				holder.doneTimeView.setText(String.format(context.getResources().getString(R.string.do_cycle),
						subordinate.getDaynum()));
			} else {
				holder.doneTimeView.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Caches the five child views of one row, stored as the row's tag.
	 */
	class SubordinateViewHolder {
		private RoundAngleImageView headerImage;
		private TextView userNameView;
		private TextView forecastMoneyView;
		private TextView doneRateView;
		private TextView doneTimeView;
	}

}
