/*
 * Renders a customer's CRM follow-up records in a list, picking one of two row layouts per record:
 * records whose chance id is set and not "0" use the lead layout with start, win and lose markers,
 * and the rest use the plain customer layout. getView asks getItemViewType for the layout, reuses
 * or inflates the row and its holder, then fills in text, the avatar, an attached image or a
 * static map thumbnail, and attaches click handlers. Two image loaders are set up once in the
 * constructor and shared by every row. Callers set the playing row through setRecordpos, and that
 * row shows an animated play icon the next time it is bound.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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

public class CrmCustomerRecordAdapter extends ArrayAdapter<CrmRecord>{
	private LayoutInflater inflater;
	private Resources resources;
	Context context;
	DeleteClickListener commentListener;
	PlayRecordListener playRecordListener;
	/**
	 * Loader for record images and map thumbnails, showing loading and error placeholders while it
	 * fetches.
	 */
	private BitmapUtils crmImageLoader;
	/**
	 * Loader for creator avatars; it shows the default header icon both while loading and on
	 * failure.
	 */
	private BitmapUtils diskImageLoader;
	/**
	 * Index of the row whose recording is playing; the starting value of -1 matches no row, so no
	 * row animates.
	 */
	private int playingPosition = -1;
	BaseActivity activity;
	
	public CrmCustomerRecordAdapter(Context context, int recordsLayout, List<CrmRecord> records) {
		super(context, recordsLayout, records);
		this.context = context;
		this.resources = context.getResources();
		// The cast requires the adapter to be built with a BaseActivity; any other Context throws
		// ClassCastException here.
		activity = (BaseActivity)context; 
		inflater = LayoutInflater.from(context);
		
		crmImageLoader = BitmapUtilsCache.getCrmBitmapUtils(this.context, Environment.getExternalStorageDirectory() + "/ExampleApp/ImageCache");
		crmImageLoader.configDefaultLoadingImage(R.drawable.image_loading);
		crmImageLoader.configDefaultLoadFailedImage(R.drawable.image_error);
		// RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888, and the
		// next line caps decoding at 160 by 160 for list thumbnails.
		crmImageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		crmImageLoader.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
		diskImageLoader = BitmapUtilsCache.getDiskBitmapUtils(this.context, Environment.getExternalStorageDirectory() + "/ExampleApp/ImageCache");
		diskImageLoader.configDefaultLoadingImage(R.drawable.icon_header_default);
		diskImageLoader.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		diskImageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		diskImageLoader.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the distinct values getItemViewType returns (0 and 1) so the list keeps a
		// separate recycle pool for each layout, and a reused row always carries the holder type
		// that getView casts its tag to.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		CrmRecord record = getItem(position);
		// Example: chance id "57" gives type 1, and null, "" or "0" gives type 0. The item is
		// dereferenced here, so getItem must not return null.
		if(!TextUtils.isEmpty(record.getChanceid()) && !"0".equals(record.getChanceid())){//线索日志
			return 1;
		}else{
			return 0;
		}
	}
	
	@SuppressLint({ "CutPasteId", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch(viewType){
		case 1:
			ChanceViewHolder chanceViewHolder = null;
			// Views are looked up only when a row is first inflated; recycled rows take them from
			// the holder stored in the tag.
			if(convertView == null){
				chanceViewHolder = new ChanceViewHolder();
				convertView = inflater.inflate(R.layout.crm_item_chance_record, null);
				chanceViewHolder.headerView = (LinearLayout)convertView.findViewById(R.id.ll_header_view);
				chanceViewHolder.footView = (LinearLayout)convertView.findViewById(R.id.ll_foot_view);
				chanceViewHolder.chanceNameView = (TextView)convertView.findViewById(R.id.tv_chance_name);
				chanceViewHolder.startTimeView = (TextView)convertView.findViewById(R.id.tv_start_time);
				chanceViewHolder.avatarView = (RoundAngleImageView)convertView.findViewById(R.id.avatar);
				chanceViewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
				chanceViewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
				chanceViewHolder.processView = (LinearLayout)convertView.findViewById(R.id.ll_process);
				chanceViewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
				chanceViewHolder.recordImageView = (ImageView)convertView.findViewById(R.id.iv_record);
				chanceViewHolder.typeView = (TextView)convertView.findViewById(R.id.tv_type);
				chanceViewHolder.midView = (LinearLayout)convertView.findViewById(R.id.ll_chance_record_mid);
				chanceViewHolder.endDesView = (TextView)convertView.findViewById(R.id.tv_end_des);
				chanceViewHolder.playView = (LinearLayout)convertView.findViewById(R.id.ll_play);
				chanceViewHolder.playImageView = (ImageView)convertView.findViewById(R.id.iv_play_record);
				convertView.setTag(chanceViewHolder);
			}else{
				chanceViewHolder = (ChanceViewHolder) convertView.getTag();
			}
			
			// Each view below is set in both branches of its check because the row may be recycled
			// from another record and would otherwise keep that record's text or visibility.
			final CrmRecord record = getItem(position);
			String startnode = "";
			if(record != null)
			{
				startnode = record.getChancestartnode();
				
				// The cast below expects voice_from_icon to be an animation drawable. Other rows
				// get the static icon, which replaces any animation left on a recycled row.
				if(position == playingPosition){
					chanceViewHolder.playImageView.setImageResource(R.drawable.voice_from_icon);
					//将播放动画状态放入正在播放的view中
					AnimationDrawable animation = (AnimationDrawable)chanceViewHolder.playImageView.getDrawable();
					animation.start();
				}else{
					chanceViewHolder.playImageView.setImageResource(R.drawable.icon_fasongyuyin3);
				}
				
				// Start node "1" shows the footer, "2" and "3" show the header with the win or
				// lose text, and any other value hides both.
				if("1".equals(startnode)){//开始
					chanceViewHolder.footView.setVisibility(View.VISIBLE);
				}else{
					chanceViewHolder.footView.setVisibility(View.GONE);
				}
				if("2".equals(startnode)){//赢单
					chanceViewHolder.headerView.setVisibility(View.VISIBLE);
					chanceViewHolder.endDesView.setText(R.string.chance_win);
				}else if("3".equals(startnode)){
					chanceViewHolder.headerView.setVisibility(View.VISIBLE);
					chanceViewHolder.endDesView.setText(R.string.chance_lose);
				}else{
					chanceViewHolder.headerView.setVisibility(View.GONE);
					chanceViewHolder.endDesView.setText("");
				}
				
				String callUrl = record.getFycallid();
				String videoUrl = record.getVideourl();
				String imageUrl = record.getImageurl();
				// Coordinates stay 0 when parsing fails, including on a null string, which makes
				// Double.parseDouble throw. If only the latitude fails, the longitude keeps its
				// parsed value.
				double longitude = 0, latitude = 0;
				try{
					longitude = Double.parseDouble(record.getLongitude());
					latitude = Double.parseDouble(record.getLatitude());
				} catch(Exception e){
					//转换异常
				}
				// For start, win and lose entries, the middle section is hidden only when there is
				// no call, video, image or location; other entries always show it.
				if("1".equals(startnode) || "2".equals(startnode) || "3".equals(startnode)){
					if(TextUtils.isEmpty(callUrl) && TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(imageUrl) && longitude == 0 && latitude == 0){
						chanceViewHolder.midView.setVisibility(View.GONE);
					}else{
						chanceViewHolder.midView.setVisibility(View.VISIBLE);
					}
				}else{
					chanceViewHolder.midView.setVisibility(View.VISIBLE);
				}
				
				// Only the exact string "0" hides the delete area; null or any other value shows
				// it.
				if("0".equals(record.getCandelete())){
					chanceViewHolder.processView.setVisibility(View.GONE);
				}else{
					chanceViewHolder.processView.setVisibility(View.VISIBLE);
				}
				
				// The play area appears when either a call id or a video URL is present.
				if(!TextUtils.isEmpty(callUrl) || !TextUtils.isEmpty(videoUrl)){
					chanceViewHolder.playView.setVisibility(View.VISIBLE);
				}else{
					chanceViewHolder.playView.setVisibility(View.GONE);
				}
				
				
				String type = record.getActivetype();
				if(!TextUtils.isEmpty(type)){
					chanceViewHolder.typeView.setText(type);
				}else{
					chanceViewHolder.typeView.setText("");
				}
				
				Member creater = record.getCreater();
				String createtime = record.getCreatetime();
				if(!TextUtils.isEmpty(createtime)){
					chanceViewHolder.timeView.setText(NortatecDateUtil.newFormatDate(context, createtime));
					// The start line reads as the formatted creation time, a space, then the
					// chance_start string; with no time it is only that string.
					chanceViewHolder.startTimeView.setText(NortatecDateUtil.newFormatDate(context, createtime)+" "+resources.getString(R.string.chance_start));//开始日志时间，写死开始 
				}else{
					chanceViewHolder.timeView.setText("");
					chanceViewHolder.startTimeView.setText(resources.getString(R.string.chance_start));//开始日志时间，写死开始 
				}
				
				if(!TextUtils.isEmpty(record.getCrmtext())){
					chanceViewHolder.contentView.setVisibility(View.VISIBLE);
					// Each " / " separator becomes a line break, so "call / quote sent" shows on
					// two lines, while the theme line keeps the raw text after the theme_dot
					// prefix.
					chanceViewHolder.contentView.setText(record.getCrmtext().replace(" / ", "\n"));
					chanceViewHolder.chanceNameView.setText(resources.getString(R.string.theme_dot)+record.getCrmtext());
				}else{
					chanceViewHolder.contentView.setText("");
					chanceViewHolder.contentView.setVisibility(View.GONE);
					chanceViewHolder.chanceNameView.setText("");
				}
				// An attached image takes priority; without one, a coordinate pair that is not
				// both zero yields a map thumbnail instead.
				if(!TextUtils.isEmpty(imageUrl)){
					chanceViewHolder.recordImageView.setVisibility(View.VISIBLE);
					crmImageLoader.display(chanceViewHolder.recordImageView, imageUrl, new FadeBitmapLoadCallBack(false));
				}else{
					if(latitude != 0 || longitude != 0){
				    	// Example: longitude 120.5 and latitude 30.2 produce siteUrl +
				    	// "staticimage?width=200&height=200&zoom=16&center=120.5%2C30.2", because
				    	// the Uri builder percent-encodes the comma.
				    	Uri uri = Uri.parse(QKYHttpConfig.siteUrl + "staticimage").buildUpon()  
					        .appendQueryParameter("width", "200")  
					        .appendQueryParameter("height", "200") 
					        .appendQueryParameter("zoom", "16")
					        .appendQueryParameter("center", longitude+","+latitude)  
					        .build();
				    	chanceViewHolder.recordImageView.setVisibility(View.VISIBLE);
					    //loading static image in cache maybe.
				    	crmImageLoader.display(chanceViewHolder.recordImageView, uri.toString(), new FadeBitmapLoadCallBack(false));
					}else{
						chanceViewHolder.recordImageView.setVisibility(View.GONE);
					}
				}
				
				// The avatar falls back to the default header icon when the creator has no
				// 160-pixel head URL.
				if(creater != null){
					if(creater.getUser_name() != null){
						chanceViewHolder.nameView.setText(creater.getUser_name());
					}else{
						chanceViewHolder.nameView.setText("");
					}
					if(!TextUtils.isEmpty(creater.getUserhead_160())){
						diskImageLoader.display(chanceViewHolder.avatarView, creater.getUserhead_160(), new FadeBitmapLoadCallBack(false));
					}else{
						chanceViewHolder.avatarView.setImageResource(R.drawable.icon_header_default);
					}
				}
			}
			
			// Handlers are rebound on every call, outside the null check, so each one captures
			// this row's current record and position and not those of the row it was recycled
			// from.
			chanceViewHolder.recordImageView.setOnClickListener(new RecordMediaClickListener(this, record));
			//跟踪日志删除点击事件
			chanceViewHolder.processView.setOnClickListener(new RecordDeleteClickListener(this,position));
			//播放录音点击事件
			chanceViewHolder.playView.setOnClickListener(new RecordPlayClickListener(this, position));
			break;
		case 0:
		default:
			// Customer rows follow the same binding rules as lead rows but have no header, footer,
			// middle section or start line, and they parse coordinates only when no image URL is
			// present.
			CustomerViewHolder customerViewHolder = null;
			if(convertView == null){
				customerViewHolder = new CustomerViewHolder();
				convertView = inflater.inflate(R.layout.crm_item_customer_record, null);
				customerViewHolder.avatarView = (RoundAngleImageView)convertView.findViewById(R.id.avatar);
				customerViewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
				customerViewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
				customerViewHolder.processView = (LinearLayout)convertView.findViewById(R.id.ll_process);
				customerViewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
				customerViewHolder.recordImageView = (ImageView)convertView.findViewById(R.id.iv_record);
				customerViewHolder.typeView = (TextView)convertView.findViewById(R.id.tv_type);
				customerViewHolder.playView = (LinearLayout)convertView.findViewById(R.id.ll_play);
				customerViewHolder.playImageView = (ImageView)convertView.findViewById(R.id.iv_play_record);
				convertView.setTag(customerViewHolder);
			}else{
				customerViewHolder = (CustomerViewHolder) convertView.getTag();
			}
			
			final CrmRecord crmRecord = getItem(position);
			if(crmRecord != null){
				
				if(position == playingPosition){
					customerViewHolder.playImageView.setImageResource(R.drawable.voice_from_icon);
					//将播放动画状态放入正在播放的view中
					AnimationDrawable animation = (AnimationDrawable)customerViewHolder.playImageView.getDrawable();
					animation.start();
				}else{
					customerViewHolder.playImageView.setImageResource(R.drawable.icon_fasongyuyin3);
				}
				
				String callUrl = crmRecord.getFycallid();
				String videoUrl = crmRecord.getVideourl();
				if(!TextUtils.isEmpty(callUrl) || !TextUtils.isEmpty(videoUrl)){
					customerViewHolder.playView.setVisibility(View.VISIBLE);
				}else{
					customerViewHolder.playView.setVisibility(View.GONE);
				}
				
				if("0".equals(crmRecord.getCandelete())){
					customerViewHolder.processView.setVisibility(View.GONE);
				}else{
					customerViewHolder.processView.setVisibility(View.VISIBLE);
				}
			
				String type = crmRecord.getActivetype();
				if(!TextUtils.isEmpty(type)){
					customerViewHolder.typeView.setText(type);
				}else{
					customerViewHolder.typeView.setText("");
				}
				
				final Member creater = crmRecord.getCreater();
				String createtime = crmRecord.getCreatetime();
				if(!TextUtils.isEmpty(createtime)){
					customerViewHolder.timeView.setText(NortatecDateUtil.newFormatDate(context, createtime));
				}else{
					customerViewHolder.timeView.setText("");
				}
				
				if(!TextUtils.isEmpty(crmRecord.getCrmtext())){
					customerViewHolder.contentView.setVisibility(View.VISIBLE);
					customerViewHolder.contentView.setText(crmRecord.getCrmtext().replace(" / ", "\n"));
				}else{
					customerViewHolder.contentView.setText("");
					customerViewHolder.contentView.setVisibility(View.GONE);
				}
				
				if(!TextUtils.isEmpty(crmRecord.getImageurl())){
					customerViewHolder.recordImageView.setVisibility(View.VISIBLE);
					crmImageLoader.display(customerViewHolder.recordImageView, crmRecord.getImageurl(), new FadeBitmapLoadCallBack(false));
				}else{
					double longitude = 0, latitude = 0;
					try{
						longitude = Double.parseDouble(crmRecord.getLongitude());
						latitude = Double.parseDouble(crmRecord.getLatitude());
					} catch(Exception e){
						//转换异常
					}
					if(latitude != 0 || longitude != 0){
				    	Uri uri = Uri.parse(QKYHttpConfig.siteUrl + "staticimage").buildUpon()  
					        .appendQueryParameter("width", "200")  
					        .appendQueryParameter("height", "200") 
					        .appendQueryParameter("zoom", "16")
					        .appendQueryParameter("center", longitude+","+latitude)  
					        .build();
				    	customerViewHolder.recordImageView.setVisibility(View.VISIBLE);
					    //loading static image in cache maybe.
					    crmImageLoader.display(customerViewHolder.recordImageView, uri.toString(), new FadeBitmapLoadCallBack(false));
					}else{
						customerViewHolder.recordImageView.setVisibility(View.GONE);
					}
				}
				
				if(creater != null){
					if(creater.getUser_name() != null){
						customerViewHolder.nameView.setText(creater.getUser_name());
					}else{
						customerViewHolder.nameView.setText("");
					}
					if(!TextUtils.isEmpty(creater.getUserhead_160())){
						diskImageLoader.display(customerViewHolder.avatarView, creater.getUserhead_160(), new FadeBitmapLoadCallBack(false));
					}else{
						customerViewHolder.avatarView.setImageResource(R.drawable.icon_header_default);
					}
				}
			}
			
			// As in the lead branch, handlers are replaced on each bind so they refer to the
			// current record and position.
			customerViewHolder.recordImageView.setOnClickListener(new RecordMapOpenClickListener(this, crmRecord));
			//跟踪日志删除点击事件
			customerViewHolder.processView.setOnClickListener(new CustomerRecordDeleteClickListener(this,position));
			//播放录音点击事件
			customerViewHolder.playView.setOnClickListener(new RecordAudioPlayClickListener(this, position));
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Holds the lead layout's views so findViewById runs only once for each inflated row.
	 */
	class ChanceViewHolder{
		private LinearLayout headerView;
		private LinearLayout footView;
		private TextView startTimeView; 	//开始时间
		private TextView chanceNameView; 	//线索名称
		private LinearLayout processView;	//删除
		private RoundAngleImageView avatarView;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private ImageView recordImageView;
		private TextView typeView;
		private LinearLayout midView;
		public TextView endDesView;
		private LinearLayout playView;
		private ImageView playImageView;
	}
	
	/**
	 * Holds the customer layout's views, stored in the row's tag for reuse.
	 */
	class CustomerViewHolder{
		private RoundAngleImageView avatarView;
		private TextView nameView;
		private TextView timeView;
		private LinearLayout processView;	//删除
		private TextView contentView;
		private ImageView recordImageView;
		private TextView typeView;
		private LinearLayout playView;
		private ImageView playImageView;
	}
	
	/**
	 * Stores the delete callback, replacing any earlier one.
	 */
	public void setCommentClickListener(DeleteClickListener commentListener){
		this.commentListener = commentListener;
	}
	
	public interface DeleteClickListener{
		void onDeleteClick(int position);
	}
	
	public interface PlayRecordListener{
		void playRecordClick(int position);
	}

	public void setPlayRecordListener(PlayRecordListener playRecordListener){
		this.playRecordListener = playRecordListener;
	}
	
	/**
	 * Sets which row shows the play animation; the change appears when rows are next bound, and a
	 * value matching no position, such as -1, animates none.
	 */
	public void setRecordpos(int pos) {
		playingPosition = pos;
	}
	
	public int getRecordpos() {
		return playingPosition;
	}
}
