/*
 * Main screen listing live videos in a two-column grid, with paged loading, search, edit and
 * delete. Browsing uses the inherited abRequestParams and pageNum, while search uses its own
 * requestParams with keyword and searchPageNum; searchMode picks which one refreshData reloads.
 * Starting a search saves the current list in originalVideos, and clearing the search puts it
 * back. Network calls go through httpConfig with response handler classes that read and change
 * this activity's package-private fields, and SDK registration runs on a worker thread at
 * creation.
 */
package com.nortatec.app.modules.videolive.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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

import com.ab.http.AbRequestParams;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.model.videolive.VideoLive;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.modules.common.view.recycleview.RecyclerActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoLiveMainActivity  extends RecyclerActivity{
	private static final String TAG = VideoLiveMainActivity.class.getSimpleName(); 
	Context context;
	Dialog actionDialog;
	/**
	 * Snapshot of the browse list, taken when a search starts and restored when the search is
	 * cleared.
	 */
	List<VideoLive> originalVideos;
	/**
	 * Backing list shared with the adapter, so the adapter must be notified after any change.
	 */
	ArrayList<VideoLive> videoList;
	List<VideoLive> pendingVideos;
	int pageNum = 1;
	private int searchPageNum = 1;
	
	boolean loadMore = true;
	/**
	 * True while search results are shown; pull-to-refresh and the footer are off during that
	 * time.
	 */
	boolean searchMode = false;
	/**
	 * Latest query text, kept up to date by SearchTextWatcher and sent when a search runs.
	 */
	String keyword = "";
	
	VideoListAdapter adapter;
	private AbRequestParams requestParams;
	
	@Override
	public void refreshData() {
		// A search refresh resends the search parameters as they stand, while browsing restarts
		// paging from page 1.
		if(searchMode){
			loadSearchResults();
		}else{
			pageNum = 1;
			abRequestParams.put("pageNum", ""+pageNum);
			loadVideoList();
		}
	}
	
	final void showActionDialog(final VideoLive v,final int position) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_three_textview,null);
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		final TextView title = (TextView)layout.findViewById(R.id.dialog_title);
		final TextView deleteText = (TextView)layout.findViewById(R.id.dialog_one);
		final TextView cancelText = (TextView)layout.findViewById(R.id.dialog_two);
		ImageView view_one = (ImageView)layout.findViewById(R.id.iv_linear_blue);
		ImageView view_two = (ImageView)layout.findViewById(R.id.iv_linear_gray);
		view_one.setVisibility(View.GONE);
		view_two.setVisibility(View.VISIBLE);
		
		// The three-row dialog is reused: its title row acts as the edit action, the first row
		// deletes, and the second row cancels. Each listener receives the dialog.
		title.setText(getResources().getString(R.string.edit));
		deleteText.setText(getResources().getString(R.string.delete));
		cancelText.setText(getResources().getString(R.string.cancel));
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		title.setOnClickListener(new EditClickListener(this, v, dialog));
		deleteText.setOnClickListener(new DeleteClickListener(this, position, v, dialog));
		cancelText.setOnClickListener(new DismissClickListener(this, dialog));
	}

	private int indexOfVideo(VideoLive v) {
		// Linear search by sysid, returning -1 for a null video or when nothing matches.
		if (v != null) {
			int size = videoList.size();
			for (int i = 0; i < size; i++) {
				VideoLive video = videoList.get(i);
				if (v.getSysid().equals(video.getSysid())) {
					return i;
				}
			}
		}
		return -1;
	}
	
	static {
        // The native libraries load once, when the class is first initialised and before any
        // instance exists.
        System.loadLibrary("faac");
        System.loadLibrary("faad");
        System.loadLibrary("rtmpclient");
        System.loadLibrary("OSbase");
    }
	private final String appKey = "YOUR_MILANIX_APP_ID"; 

	@Override
	protected void onCreate(Bundle savedInstanceState_) {
		super.onCreate(savedInstanceState_);
		context = this;
		// context must be set first, because RegisterTask hands it to the SDK from the worker
		// thread.
		new Thread(registerTask).start();
		
		titleText.setText(R.string.video_title);
		initLists();
		searchLayout.setVisibility(View.VISIBLE);
		recyclerView.setPadding(3, 3, 3, 0);
		recyclerView.setBackgroundColor(resources.getColor(R.color.global_gray));
		queryEdit.addTextChangedListener(new SearchTextWatcher(this));
		// Fills both parameter sets with the common fields, so it depends on context already being
		// set.
		initRequestParams();
		final GridLayoutManager layoutManager = new GridLayoutManager(this,2);//2列
		adapter = new VideoListAdapter(videoList);
		// The footer shows no data until the first page arrives.
		adapter.setState(FooterAdapter.FOOTER_STATE.STATE_NO_DATA);
		adapter.setIsShowFooter(true);
		layoutManager.setSpanSizeLookup(new FooterSpanSizeLookup(this));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Scroll events go to LoadMoreListener together with the grid's layout manager.
		recyclerView.addOnScrollListener(new LoadMoreListener(this,layoutManager));
		//默认加载数据
		startRefreshing();
	}
	
	private void initRequestParams() {
		requestParams = new AbRequestParams();
		QkyCommonUtils.initCommonParams(context, abRequestParams);
		QkyCommonUtils.initCommonParams(context, requestParams);
	}
	
	final void enterSearchMode() {
		searchMode = true;
		swipeRefresh.setEnabled(false);
		adapter.setIsShowFooter(false);
	}
	
	private void exitSearchMode() {
		searchMode = false;
		swipeRefresh.setEnabled(true);
		adapter.setIsShowFooter(true);
	}
	
	final void loadVideoList() {
		// Browse requests are answered by LoadMoreResponseHandler, while search requests use
		// RefreshResponseHandler.
		qkyApplication.httpConfig.qkyGetVideoList(abRequestParams, new LoadMoreResponseHandler(this, context));
	}
	
	private void loadSearchResults() {
		qkyApplication.httpConfig.qkyGetVideoList(requestParams, new RefreshResponseHandler(this, context));
	}
	
	private void initLists() {
		videoList = new ArrayList<VideoLive>();
		pendingVideos = new ArrayList<VideoLive>();
		originalVideos = new ArrayList<VideoLive>();
	}
	
	@Override
	public void clickRight() {
		super.clickRight();
		startActivityForResult(new Intent(context, CreateVideoActivity.class), 0);
	}
	
	@Override
	protected void initialize() {
		// Runs a new search: it saves the browse list on first entry, empties the list, resets the
		// search page to 1, and sends the request with the spinner showing.
		super.initialize();
		KeyboardUtils.hideSoftKeybord(this);
		requestParams.put("keyword", keyword);
		// Saving only when not already searching keeps earlier search results from overwriting the
		// browse snapshot.
		if(!searchMode){
			originalVideos.clear();
			originalVideos.addAll(videoList);
		}
		enterSearchMode();
		videoList.clear();
		adapter.notifyDataSetChanged();
		searchPageNum = 1;
		requestParams.put("pageNum", searchPageNum+"");
		swipeRefresh.setRefreshing(true);
		loadSearchResults();
	}
	
	@Override
	protected void onSearchClear() {
		super.onSearchClear();
		KeyboardUtils.hideSoftKeybord(this);
		// Clearing the text fires SearchTextWatcher at once, and it already restores the saved
		// list; the block below then leaves search mode.
		queryEdit.getText().clear();
		if(searchMode) {
			videoList.clear();
			videoList.addAll(originalVideos);
			showSearchEmptyState();
			adapter.notifyDataSetChanged();
			exitSearchMode();
		}
	}
	
	final void showListEmptyState() {
		// For browsing, an empty list shows an enabled no-data text; otherwise the footer shows
		// loading for further pages.
		if (videoList.size() == 0) {
			noDataText.setText(R.string.list_no_data);
			noDataText.setEnabled(true);
			noDataText.setVisibility(View.VISIBLE);
			adapter.setState(FooterAdapter.FOOTER_STATE.STATE_NO_DATA);
		} else {
			noDataText.setVisibility(View.GONE);
			adapter.setState(FooterAdapter.FOOTER_STATE.STATE_LOADING);
		}
	}
	
	final void showSearchEmptyState() {
		// For search, the no-data text is shown disabled, and a non-empty result leaves the footer
		// state unchanged.
		if (videoList.size() == 0) {
			noDataText.setText(R.string.chart_no_data);
			noDataText.setEnabled(false);
			noDataText.setVisibility(View.VISIBLE);
			adapter.setState(FooterAdapter.FOOTER_STATE.STATE_NO_DATA);
		} else {
			noDataText.setVisibility(View.GONE);
		}
	}
	
	final void deleteVideo(VideoLive v, int position) {
		if (v != null) {
			// The id goes into the shared browse parameters, and the row position is handed to
			// DeleteResponseHandler.
			abRequestParams.put("videoliveid", v.getSysid());
			qkyApplication.httpConfig.qkyDeleteVideo(abRequestParams, new DeleteResponseHandler(this, context, position));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page and session tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Replaces the edited item in place, matched by sysid, and redraws only that row. A
			// video not found in the list is ignored.
			if(resultCode == Activity.RESULT_OK){
				if(data != null){
					VideoLive v = (VideoLive)data.getSerializableExtra("video");
					if(v != null){
						int position = indexOfVideo(v);
						if(position != -1){
							videoList.remove(position);
							videoList.add(position, v);
							adapter.notifyItemChanged(position);
						}
					}
				}
			}
			break;
		}
	}
	
	class VideoListAdapter extends FooterAdapter{
		private ArrayList<VideoLive> videos;
		private boolean showFooter = true;
		public VideoListAdapter(ArrayList<VideoLive> videos){
			this.videos = videos;
		}
		
		@Override
		public int getContentItemCount() {
			return videos.size();
		}

		@Override
		public int getContentItemType(int position) {
			// Every video uses one item type.
			return 0;
		}

		@Override
		public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
			if(holder instanceof VideoViewHolder){
				VideoViewHolder vh = (VideoViewHolder)holder;
				final VideoLive video = videos.get(position);
				if(video != null){
					String videoTitle = video.getTitle();
					if(!TextUtils.isEmpty(videoTitle)){
						vh.nameView.setText(videoTitle);
					}else{
						// Cleared explicitly because holders are recycled and would otherwise keep
						// an earlier title.
						vh.nameView.setText("");
					}
					// Listeners are set on each bind so they point at the video now shown in this
					// row.
					vh.rootLayout.setOnClickListener(new WatchClickListener(this, video));
					vh.rootLayout.setOnLongClickListener(new ItemLongClickListener(this, holder, video));
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent,
				int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
			VideoViewHolder mHolder = new VideoViewHolder(v);
			return mHolder;
		}
		
		public void setIsShowFooter(boolean showFooter){
			this.showFooter = showFooter;
		}
		
		@Override
		public boolean useFooter() {
			// Turned off in search mode so no paging footer appears under the results.
			return showFooter;
		}
	}
	
	private class VideoViewHolder extends RecyclerView.ViewHolder{
		public ImageView logoView;
		public TextView nameView;
		public TextView descView;
		public TextView shortNameView;
		private RelativeLayout rootLayout;
		public VideoViewHolder(View itemView) {
			super(itemView);

			logoView = (ImageView)itemView.findViewById(R.id.project_logo);
			nameView = (TextView)itemView.findViewById(R.id.name);
			descView = (TextView)itemView.findViewById(R.id.des);
			shortNameView = (TextView)itemView.findViewById(R.id.tv_project_short_name);
			rootLayout =(RelativeLayout) itemView.findViewById(R.id.root_layout);
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			int dispalyWidth = wm.getDefaultDisplay().getWidth();
			ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
			// Sizes each tile for two columns with three 5 dp gaps and a 16:9 shape. For example,
			// a 1080 px screen at 3x density gives (1080 - 45) / 2 = 517 px wide and 517 * 9 / 16
			// = 290 px high.
			params.width=(dispalyWidth - DensityUtils.dip2px(context, 5.0F)*3)/2;
			params.height = params.width*9/16;
			rootLayout.setLayoutParams(params);
		}
	}
	
	/**
	 * registerTask runs on the worker thread started in onCreate. Its results arrive through
	 * resultHandler, which is created on the main thread with the activity.
	 */
	Runnable registerTask = new RegisterTask(this);
	Handler resultHandler = new Handler(new RegisterResultHandler(this));
}
