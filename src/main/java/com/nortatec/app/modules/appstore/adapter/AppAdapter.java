/*
 * Shows the user's own apps as cells and lets them be reordered, removed and clicked. Cells are
 * inflated from the layoutId passed in. Each cell's height is set to a third of the screen width.
 * Binding fills in the logo and the name and shows the delete label only for apps that are not
 * system apps. Taps, long presses and delete taps go through small listener classes to the
 * OnModelClickListener set on the adapter. onMove and onSwiped change the list given to the
 * constructor in place, so the caller sees the new order.
 */
package com.nortatec.app.modules.appstore.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.application.App;
import com.nortatec.app.model.application.MyApp;
import com.nortatec.app.modules.office.project.touch.DragSwipeCallback.MoveSwipeListener;

import java.util.Collections;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		MoveSwipeListener {
	/**
	 * This is the caller's own list, not a copy. Moves and swipes change it directly.
	 */
	private List<MyApp> items;
	private int layoutId;
	
	OnModelClickListener listener;
	OnSwapListener swapListener;
	private final BitmapUtils imageLoader;

	Context context;

	public AppAdapter(Context context, int layoutId, List<MyApp> items) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		
		imageLoader = BitmapUtilsCache.getDiskBitmapUtils(context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
        imageLoader.configDefaultLoadingImage(R.drawable.image_loading); // 设置默认加载图片
        imageLoader.configDefaultLoadFailedImage(R.drawable.image_error);  //设置加载失败图片
        imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);  //设置位图的颜色配置
        imageLoader.configDefaultBitmapMaxSize(new BitmapSize(160, 160)); //设置位图的最大尺寸为160*160
        
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(layoutId, parent, false);
		return new AppViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final MyApp myapp = items.get(position);
		if (holder instanceof AppViewHolder) {
			App app = myapp.getApp();
			// Without an App the cell keeps its recycled content and gets no listeners.
			if(null == app) {
				return;
			}
			AppViewHolder vh = (AppViewHolder) holder;
			String logo = app.getLogo();
			if(!TextUtils.isEmpty(logo)) {
				imageLoader.display(vh.headerImage, logo, new FadeBitmapLoadCallBack(false));
			} else {
				vh.headerImage.setImageResource(R.drawable.icon_home_app_store);
			}
			if(!TextUtils.isEmpty(app.getAppname())) {
				vh.name.setText(app.getAppname());
			} else {
				vh.name.setText("");
			}

			// A systemapp value of "1" hides the label with GONE. DeleteClickListener also checks
			// this value before it deletes anything.
			if("1".equals(myapp.getSystemapp())) {	// 系统应用
				vh.deleteLabel.setVisibility(View.GONE);
			} else {
				vh.deleteLabel.setVisibility(View.VISIBLE);
			}
			// The listeners capture the current holder and item, so they are rebuilt on each bind.
			vh.deleteLabel.setOnClickListener(new DeleteClickListener(this, myapp, vh));
			vh.rcLayout.setOnClickListener(new ItemClickListener(this, vh));
			vh.rcLayout.setOnLongClickListener(new ItemLongClickListener(this, vh));
		}
	}

	public MyApp getItem(int location) {
		return items.get(location);
	}

	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onMove(int source, int target) {
		// Adjacent swaps shift the item one step at a time. For example, with source 1 and target
		// 3, swapping 1↔2 and then 2↔3 puts the old item 1 at index 3, and items 2 and 3 move up
		// by one.
		if (source < target) {
			for (int i = source; i < target; i++) {
				Collections.swap(items, i, i + 1);
			}
		} else {
			for (int i = source; i > target; i--) {
				Collections.swap(items, i, i - 1);
			}
		}

		// This tells RecyclerView to animate one move instead of redrawing the whole list.
		notifyItemMoved(source, target);
	}

	@Override
	public void onSwiped(int position) {
		// Items after the removed position shift down, and notifyItemRemoved keeps the view's
		// positions in step with the list.
		items.remove(position);
		notifyItemRemoved(position);
	}
	
	public void setOnModelClickListener(OnModelClickListener onModelClickListener){
		this.listener=onModelClickListener;
	}
	
	public OnModelClickListener getOnModelClickListener(){
		return this.listener;
	}
	
	
	public void setOnSwapListener(OnSwapListener swapListener){
		this.swapListener=swapListener;
	}
	
	/**
	 * 点击回调事件实现长按和删除按钮点击
	 */
	public static interface OnModelClickListener{
		void OnDeleteClick(RecyclerView.ViewHolder holder);
		void OnItemClick(RecyclerView.ViewHolder holder);
		void OnItemLongClick(RecyclerView.ViewHolder holder);
	}
	
	//交换监听
	public interface OnSwapListener{
		void swap(RecyclerView.ViewHolder view);
	}

	/**
	 * An inner class, because it uses the adapter's context to read the screen width.
	 */
	public class AppViewHolder extends RecyclerView.ViewHolder {
		public TextView name;
		public ImageView deleteLabel;
		public ImageView headerImage;
		public RelativeLayout rcLayout;
		

		public AppViewHolder(View v) {
			super(v);
			name = (TextView) v.findViewById(R.id.name);
			deleteLabel = (ImageView) v.findViewById(R.id.delete_label);
			headerImage = (ImageView) v.findViewById(R.id.header_image);
			rcLayout = (RelativeLayout) v.findViewById(R.id.rc_layout);
			
			//高度设为屏幕宽度的三分之一
			 WindowManager wm = (WindowManager) context
					 .getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
			// On a 1080-pixel-wide display every cell is 360 pixels high. This relies on inflate
			// giving the view layout params from its parent.
			layoutParams.height =width / 3;
			v.setLayoutParams(layoutParams);
		}
	}
}
