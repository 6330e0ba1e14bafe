/*
 * Drives a RecyclerView of the user's apps. Position 0 is a header row bound from that item's
 * Identity: name, avatar, department, unread message count and shortcut links. Every later
 * position is an app tile with a logo, a name and, in delete mode, a delete mark. Tile clicks and
 * long clicks are passed through small listener classes to the OnModelClickListener set from
 * outside. Drag moves, swipes and the delete listener all edit the same apps list in place, each
 * followed by the matching notify call.
 */
package com.nortatec.app.frame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.application.App;
import com.nortatec.app.model.application.MyApp;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.modules.office.project.touch.DragSwipeCallback;

import java.util.Collections;
import java.util.List;

/**
 * 应用列表
 */
public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragSwipeCallback.MoveSwipeListener{
	/**
	 * View type for position 0; onCreateViewHolder inflates item_header_app for it.
	 */
	private final int headerType = 0;
	/**
	 * View type for every other position, inflated from layoutRes.
	 */
	private final int itemType = 1;
	/**
	 * Shared disk-cached loader under /NortaTec/ImageCache on external storage. Images are decoded
	 * as RGB_565 and capped at 160x160.
	 */
	private final BitmapUtils bitmapUtils;
	/**
	 * Backing list shared with the listener classes; index 0 must hold the entry whose Identity
	 * fills the header.
	 */
	List<MyApp> apps;
	Context context;
	/**
	 * Adapter-wide delete mode; a tile shows its delete mark only when this and the item's own
	 * isDelete flag are both set.
	 */
	private boolean isDelete = false;
	private int layoutRes;
	OnSwapListener swapListener;
	OnModelClickListener modelClickListener;
	OnPersonalInfoListener personalInfoListener;

	public AppGridAdapter(Context context, int layoutRes, List<MyApp> apps) {
		this.context = context;
		this.apps = apps;
		this.layoutRes = layoutRes;
		// 实例化一个BitmapUtils对象，第二个参数指定本地图片缓存地址（目录）
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(
				context, Environment.getExternalStorageDirectory()
						+ "/NortaTec/ImageCache");
		// 在配置文件中配置BitmapUtils的一些默认属性
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);// 加载中图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);// 加载失败图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 位图信息，可以降低位图内存的使用
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));// 位图尺寸、宽度尺寸最好是dp值，不然在不同的分辨率手机上表现不同
	}

	 /**
	 * 清除删除状态
	 */
	 public void  clearDeleteState(){
		 // Resets the adapter flag and every item's flag but triggers no notify, so visible marks
		 // stay until the rows are bound again.
		 isDelete = false;
			for(int i=0;i<apps.size();i++){
				apps.get(i).setIsDelete(false);
			}
	 }
	 
	public MyApp getItem(int position) {
		return apps.get(position);
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Only the index decides the type: index 0 is the header, and e.g. index 3 is a tile.
		if (position == 0) {
			return headerType;
		}
		return itemType;
	}

	public OnModelClickListener getOnModelClickListener() {
		return modelClickListener;
	}
	
	public boolean isDelete() {
		return isDelete;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
		// The item is read before the holder type is checked because both row kinds draw from a
		// MyApp: tiles from getApp(), the header from getIdentity().
		MyApp app = apps.get(index);	    
		if (holder instanceof ItemViewHolder) {
		    App item = app.getApp();
		    // A tile whose MyApp has no App keeps whatever the recycled holder last showed,
		    // listeners included.
		    if (item != null) {
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			String logo = item.getLogo();
			// An empty or null logo falls back to the app-store icon instead of loading.
			if(!TextUtils.isEmpty(logo)){
				bitmapUtils.display(itemHolder.headerImage,
						logo,new FadeBitmapLoadCallBack(false));
			}else{
				itemHolder.headerImage.setImageResource(R.drawable.icon_home_app_store);
			}
			
			if(!TextUtils.isEmpty(item.getAppname())){
				itemHolder.name.setText(item.getAppname());
			}else{
				itemHolder.name.setText("");
			}
			
			String systemApp = app.getSystemapp();
			// System apps (systemapp "1") never show the mark. E.g. with delete mode on and the
			// item flagged, systemapp "0" shows it and "1" hides it.
			if(isDelete && app.isDelete() && !"1".equals(systemApp)){
				itemHolder.deleteLabel.setVisibility(View.VISIBLE);
			}else{
				itemHolder.deleteLabel.setVisibility(View.GONE);
			}
				
			// Listeners are rebuilt on every bind so they hold the current holder and MyApp; the
			// delete listener reads the holder's position only when clicked.
			itemHolder.deleteLabel.setOnClickListener(new DeleteAppClickListener(this,itemHolder,app));
			itemHolder.rcLayout.setOnClickListener(new ModelItemClickListener(this,itemHolder));
			itemHolder.rcLayout.setOnLongClickListener(new ModelItemLongClickListener(this,itemHolder));
		    }
		    
		} else if (holder instanceof HeaderViewHolder) {
		    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
		    Identity identity = app.getIdentity();
		    // A header without an Identity keeps whatever the recycled view showed.
		    if (identity != null) {
        			String username = identity.getUser_name();
        			if(!TextUtils.isEmpty(username)){
        				headerHolder.name.setText(username);
        			}else{
        				headerHolder.name.setText("");
        			}
        			
        			String headUrl = identity.getUserhead_160();
        			if(!TextUtils.isEmpty(headUrl)){
        				bitmapUtils.display(headerHolder.avatar,
        						headUrl,new FadeBitmapLoadCallBack(false));
        				
        			}else{
        				headerHolder.avatar.setImageResource(R.drawable.icon_header_default);
        			}
        			
        			String departName = identity.getDepartname();
        			if(!TextUtils.isEmpty(departName)){
        				headerHolder.company.setText(departName);
        			}else{
        				headerHolder.company.setText("");
        			}
        			
        			// The unread badge shows only when the item reports a new message; an empty
        			// count string is shown blank.
        			if (app.isHasNewMessage()) {
        				headerHolder.unreadAtLayout.setVisibility(View.VISIBLE);
        				String messageCount = app.getMessageCount();
        				if(!TextUtils.isEmpty(messageCount)){
        					headerHolder.messageCount.setText(messageCount);
        				}else{
        					headerHolder.messageCount.setText("");
        				}
        			} else {
        				headerHolder.unreadAtLayout.setVisibility(View.GONE);
        			}
                // Each header link gets its own listener object, which either opens a screen or
                // calls back through the adapter.
                headerHolder.collect
        				.setOnClickListener(new CollectClickListener(this));
        			headerHolder.personalStatistics
        				.setOnClickListener(new PersonalStatisticsClickListener(this));
        			headerHolder.companyStatistics
        				.setOnClickListener(new CompanyStatisticsClickListener(this));
        			headerHolder.myselfLayout
        				.setOnClickListener(new PersonalInfoClickListener(this));
        			headerHolder.signLayout.setOnClickListener(new PersonalClickListener(this));
        			headerHolder.messageLayout
        				.setOnClickListener(new InformationClickListener(this));
		    }
		}
	}

	/**
	 * 创建viewholder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			// The constants can serve as case labels because they are final fields with constant
			// initializers; any type other than headerType gets a tile.
			switch (type) {
			case headerType:
				View convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_header_app, parent, false);
				return new HeaderViewHolder(convertView);
			default:
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						layoutRes,parent, false);
				return new ItemViewHolder(convertView);
			}
	}
	
	@Override
	public void onMove(int fromPosition, int toPosition) {
		// Moves that touch the header (index 0) or the last index are ignored, so both stay fixed;
		// e.g. with 6 items a move from 2 to 5 does nothing.
		if(fromPosition == apps.size()-1 || toPosition == apps.size()-1
				|| fromPosition == 0 || toPosition == 0)
			return;
		// Adjacent swaps shift each item in between by one; e.g. moving 1 to 3 in [H,a,b,c,d]
		// gives [H,b,c,a,d].
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(apps, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(apps, i, i - 1);
			}
		}
		notifyItemMoved(fromPosition, toPosition);
	}

	@Override
	public void onSwiped(int position) {
		// The list shrinks before the notify, so the RecyclerView sees the new count.
		apps.remove(position);
		notifyItemRemoved(position);
	}
	
	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setOnModelClickListener(OnModelClickListener listener) {
		this.modelClickListener = listener;
	}

	public void setOnSeePersonalInfoListener(
			OnPersonalInfoListener listener) {
		this.personalInfoListener = listener;
	}

	public void setOnSwapListener(OnSwapListener listener) {
		this.swapListener = listener;
	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView company;
		public TextView collect;
		public TextView personalStatistics;
		public TextView companyStatistics;
		public LinearLayout myselfLayout;//个人基本信息点击
		public LinearLayout unreadAtLayout;//动态有新消息
		public LinearLayout signLayout;
		public LinearLayout messageLayout;
        public TextView messageCount;  //动态新消息条数
		public HeaderViewHolder(View view) {
			super(view);
			avatar = ((ImageView) view.findViewById(R.id.myself_avater));
			name = ((TextView) view.findViewById(R.id.tv_myself_name));
			company = ((TextView) view.findViewById(R.id.tv_myself_company));
			collect = ((TextView) view.findViewById(R.id.tv_collect));
			personalStatistics = ((TextView) view
					.findViewById(R.id.tv_personal_statistics));
			companyStatistics = ((TextView) view
					.findViewById(R.id.tv_company_statistics));
			myselfLayout = ((LinearLayout) view.findViewById(R.id.rl_myself));
			unreadAtLayout = ((LinearLayout) view
					.findViewById(R.id.ll_comment_unreadat));
			signLayout = ((LinearLayout) view.findViewById(R.id.ll_sign));
			messageLayout = ((LinearLayout) view.findViewById(R.id.ll_message));
			messageCount = ((TextView) view.findViewById(R.id.message_count));
		}
	}

	/**
	 * Tile holder whose view height is forced to a quarter of the display width.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView name;
		public ImageView deleteLabel;
		public ImageView headerImage;
		public RelativeLayout rcLayout;
		public ItemViewHolder(View view) {
			super(view);
			name = ((TextView) view.findViewById(R.id.name));
			deleteLabel = ((ImageView) view.findViewById(R.id.delete_label));
			headerImage = ((ImageView) view.findViewById(R.id.header_image));
			rcLayout = ((RelativeLayout) view.findViewById(R.id.rc_layout));
			
			// Uses the outer adapter's context to read the default display width; e.g. a
			// 1080-pixel-wide display gives tiles 270 pixels high.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		    int width = wm.getDefaultDisplay().getWidth();
			ViewGroup.LayoutParams params = view.getLayoutParams();
		    params.height = width / 4;
		    view.setLayoutParams(params);
		}
	}

	/**
	 * Receives tile clicks and long clicks along with the holder, from which the receiver can read
	 * the adapter position.
	 */
	public static abstract interface OnModelClickListener {
		public abstract void OnItemClick(RecyclerView.ViewHolder holder);
		public abstract void OnItemLongClick(RecyclerView.ViewHolder holder);
	}
	
	public static abstract interface OnSwapListener {
		public abstract void swap(RecyclerView.ViewHolder holder);
	}

	/**
	 * Called when the header's personal-info area is clicked.
	 */
	public static abstract interface OnPersonalInfoListener {
		public abstract void onPersonalClick();
	}
}
