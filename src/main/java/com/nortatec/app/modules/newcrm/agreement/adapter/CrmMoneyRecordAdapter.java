/*
 * List adapter for MoneyRecord rows: each row shows a running count, the leading part of the
 * creation time, the amount after a yen sign, the bill number and, when a URL is present, a
 * thumbnail. The constructor configures the BitmapUtils obtained from BitmapUtilsCache with
 * loading and error placeholders, RGB_565 decoding and a 160 by 160 size cap. getView then uses
 * that instance to load each image by URL.
 */
package com.nortatec.app.modules.newcrm.agreement.adapter;

import android.annotation.SuppressLint;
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
import com.nortatec.app.model.crm.MoneyRecord;
import com.nortatec.app.utils.QkyCommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 回款记录
 */
public class CrmMoneyRecordAdapter extends ArrayAdapter<MoneyRecord> {
	private int layoutResId;
	private LayoutInflater inflater ;
	private Context context ;
	private BitmapUtils bitmapUtils ;
	public CrmMoneyRecordAdapter(Context context, int textViewResourceId,List<MoneyRecord> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResId = textViewResourceId ;
		this.context = context ;
		this.inflater = LayoutInflater.from(context) ;
		bitmapUtils = BitmapUtilsCache.getBitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);//设置显示图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);//加载失败显示图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//两种：Bitmap.Config.RGB_565则这个图片存储时就不支持透明度了，也能节约更多内存
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
		
	}
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, which is why the
		// ViewHolder lint warning is suppressed; no state carries over between rows.
		convertView = inflater.inflate(layoutResId,null) ;
		TextView numberView = (TextView)convertView.findViewById(R.id.tv_moneyback_times) ;
		TextView timeView = (TextView)convertView.findViewById(R.id.tv_backmoney_time) ;
		TextView valueView = (TextView)convertView.findViewById(R.id.tv_backmoney_value) ;
		TextView billNumView = (TextView)convertView.findViewById(R.id.tv_backmoney_id) ;
		ImageView imageView = (ImageView)convertView.findViewById(R.id.iv_record);
		
		MoneyRecord moneyRecord= getItem(position) ;
		if(moneyRecord != null){
			String time = moneyRecord.getCreatetime() ;
			if(!TextUtils.isEmpty(time)){
				try {
					// Keeps the first ten characters; a shorter string throws, is caught, and
					// leaves the field blank.
					timeView.setText(time.substring(0,10)) ;
				} catch (Exception e) {
					timeView.setText("") ;
				}
			}else{
				timeView.setText("") ;
			}
			// The count is the position plus one, so the first row reads 1 in the backmoney_count
			// template.
			numberView.setText(String.format(context.getResources().getString(R.string.backmoney_count),""+(position+1))) ;
			//不用科学计数法
			DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();   
		    df.setGroupingUsed(false);   
		    df.setMaximumFractionDigits( 0 );
			valueView.setText("¥ " +QkyCommonUtils.formatMoneyWithDot(df.format(moneyRecord.getMoney()))) ;
			String billNum  = moneyRecord.getBillnum() ;
			if(!TextUtils.isEmpty(billNum)){
				billNumView.setText(billNum) ;
			}else{
				billNumView.setText("") ;
			}
			String imageURL = moneyRecord.getImageurl() ;
			// Without a URL the image view is set to GONE, so it takes no space in the row instead
			// of leaving an empty gap.
			if(!TextUtils.isEmpty(imageURL)){
				imageView.setVisibility(View.VISIBLE);
				bitmapUtils.display(imageView,imageURL ,new FadeBitmapLoadCallBack());
			}else{
				imageView.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
}
