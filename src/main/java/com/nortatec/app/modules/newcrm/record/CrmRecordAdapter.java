/*
 * Binds a list of CRM activity records to reusable row views. Each row shows the activity type,
 * the formatted creation time, the text, the creator's name and avatar, and either the attached
 * image or a static map image built from the record's coordinates. Two BitmapUtils loaders from
 * BitmapUtilsCache do the image loading: one for record images and one for avatars. Each bind
 * attaches new ImageOrMapClickListener and DeleteClickListener objects, and the delete listener
 * reads the deleteListener set through setCommentClickListener.
 */
package com.nortatec.app.modules.newcrm.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**
 * 客户信息 - 活动记录列表适配器
 *
 */
public class CrmRecordAdapter extends ArrayAdapter<CrmRecord> {
	
	/**
	 * Left package-visible so ImageOrMapClickListener can build its intents with it.
	 */
	Context context;
	/**
	 * The same object as context, cast once, and used by the click listeners to start activities.
	 */
	BaseActivity activity;
	/**
	 * Stays null until setCommentClickListener is called, and DeleteClickListener reads it on each
	 * click.
	 */
	OnDeleteClickListener deleteListener;
    
	private LayoutInflater inflater;
    private int layoutResId;
    
    private BitmapUtils cacheBitmapUtils;
    private BitmapUtils diskBitmapUtils;
	
	/**
	 * The context must be a BaseActivity, because the cast below throws ClassCastException for any
	 * other context.
	 */
	public CrmRecordAdapter(Context context, int resource, List<CrmRecord> objects) {
		super(context, resource, objects);		
		layoutResId = resource;		
		this.context = context;
		activity = (BaseActivity) this.context;
        inflater = LayoutInflater.from(context);
        
		// Record images use the shared external image cache directory, with loading and error
		// placeholders, RGB_565 decoding and a 160x160 size cap.
		cacheBitmapUtils = BitmapUtilsCache.getCrmBitmapUtils(this.context, Environment.getExternalStorageDirectory()+"/NortaTec/ImageCache");
		cacheBitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		cacheBitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		cacheBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		cacheBitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
		
		// Avatars use the same directory and size settings, but show the default head image both
		// while loading and on failure.
		diskBitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context, Environment.getExternalStorageDirectory()+"/NortaTec/ImageCache");
		diskBitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default);
		diskBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		diskBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		diskBitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root layout params in the row XML are not applied.
			convertView = inflater.inflate(layoutResId, null);
			holder.avatarView = (RoundAngleImageView)convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			holder.processLayout = (LinearLayout)convertView.findViewById(R.id.ll_process);
			holder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
			holder.recordImageView = (ImageView)convertView.findViewById(R.id.iv_record);
			holder.typeView = (TextView)convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// If the item is null, the row keeps whatever a recycled view last showed, but click
		// listeners are still attached below.
		CrmRecord item = getItem(position);
		if (item != null) {
			// A candelete value of "0" makes the delete area INVISIBLE, so it keeps its space. Any
			// other value, including null, shows it.
			if ("0".equals(item.getCandelete())) {
				holder.processLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.processLayout.setVisibility(View.VISIBLE);
			}
			String activeType = item.getActivetype();
			if (!TextUtils.isEmpty(activeType)) {
				holder.typeView.setText(activeType);
			} else {
				// Rows are recycled, so each field is cleared explicitly; otherwise the previous
				// record's text would stay visible.
				holder.typeView.setText("");
			}
			Member createMember = item.getCreater();
			String creatTime = item.getCreatetime();
			if (!TextUtils.isEmpty(creatTime)) {
				holder.timeView.setText(NortatecDateUtil.newFormatDate(context, creatTime));
			} else {
				holder.timeView.setText("");
			}
			if (!TextUtils.isEmpty(item.getCrmtext())) {
				holder.contentView.setVisibility(View.VISIBLE);
				// Each " / " separator becomes a line break, so "Call / Visit" shows on two lines.
				holder.contentView.setText(item.getCrmtext().replace(" / ", "\n"));
			} else {
				holder.contentView.setText("");
				holder.contentView.setVisibility(View.GONE);
			}
			
			// An image URL takes precedence, and coordinates are only consulted when it is empty.
			if (!TextUtils.isEmpty(item.getImageurl())) {
				holder.recordImageView.setVisibility(View.VISIBLE);
				cacheBitmapUtils.display(holder.recordImageView, item.getImageurl(), new FadeBitmapLoadCallBack(false));
			} else {
				// A null or non-numeric value leaves that coordinate at 0. The image is hidden
				// only when both coordinates end up 0.
				double longitude = 0, latitude = 0;
				try {
					longitude = Double.parseDouble(item.getLongitude());
					latitude = Double.parseDouble(item.getLatitude());
				} catch(Exception e) {}
				if (latitude == 0 && longitude == 0) {
					holder.recordImageView.setVisibility(View.GONE);
				} else {
					holder.recordImageView.setVisibility(View.VISIBLE);
					// Requests a 300x200 map image at zoom 16 from the site's staticimage
					// endpoint, with center given as longitude then latitude.
					Uri.Builder builder = Uri.parse(QKYHttpConfig.siteUrl + "staticimage").buildUpon();
			        builder.appendQueryParameter("width", "300");
			        builder.appendQueryParameter("height", "200");
			        builder.appendQueryParameter("zoom", "16");
			        builder.appendQueryParameter("center", longitude+","+latitude);
			        Uri pictureUri = builder.build();
			        holder.recordImageView.setVisibility(View.VISIBLE);
			        cacheBitmapUtils.display(holder.recordImageView, pictureUri.toString(), new FadeBitmapLoadCallBack(false));
				}
			}
			
			// With no creator, the name and avatar keep the values of the recycled row.
			if (createMember != null) {
				if (createMember.getUser_name() != null) {
					holder.nameView.setText(createMember.getUser_name());
				} else {
					holder.nameView.setText("");
				}
				
				if (!TextUtils.isEmpty(createMember.getUserhead_160())) {
					diskBitmapUtils.display(holder.avatarView, createMember.getUserhead_160(), new FadeBitmapLoadCallBack(false));
				} else {
					holder.avatarView.setImageResource(R.drawable.icon_header_default);
				}
			}
		}
		
		// Listeners are rebuilt on every bind so a recycled view points at the current item and
		// position.
		holder.recordImageView.setOnClickListener(new ImageOrMapClickListener(this, item));
		holder.processLayout.setOnClickListener(new DeleteClickListener(this, position));
		
		return convertView;
	}
	
	 /**
     * 删除按钮回调
     *
     */
    public interface OnDeleteClickListener {
        /**
         * Receives the adapter position captured when the row was bound.
         */
        void onDeleteClick(int pos);
    }
    /**
     * Replaces any earlier listener; passing null makes delete clicks do nothing.
     */
    public void setCommentClickListener(OnDeleteClickListener listener){
    	deleteListener = listener;
    }

	/**
	 * Stored in the row view's tag so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
        private RoundAngleImageView avatarView; //头像
        private TextView nameView; //姓名
        private TextView timeView; //创建时间
        private LinearLayout processLayout; //删除框
        private TextView contentView; //内容
        private ImageView recordImageView; //图片展示框
        private TextView typeView; //活动类型
    }
}
