/*
 * Shows a paged list of meetings loaded over HTTP, with pull-down refresh and pull-up paging.
 * onCreate injects the views, builds the option lists and puts the fixed request parameters into
 * the shared abRequestParams. It then starts a header refresh. onHeaderRefresh and onFooterLoad
 * both send keyword and pageNum to qkyGetMeetingList with a MeetingListResponseHandler. That
 * handler parses the JSON reply, appends each page to allMeetings and copies the result into
 * displayedMeetings, the list the adapter reads. pageNum, the meeting lists and the single
 * popupWindow field are state shared across these callbacks and the two title-bar popups.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.office.meeting.adapter.MeetingListAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议
 *
 */
public class MeetingListActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener{
	// 头部中填充的布局
	@ViewInject(R.id.ll_title)
	private LinearLayout titleBar;

	@ViewInject(R.id.tv_no_data)
	private TextView noDataText;

	@ViewInject(R.id.tv_no_data_linear)
	private LinearLayout noDataLayout;

	MeetingListAdapter meetingAdapter;
	/**
	 * The adapter is built on this list, so it is only ever cleared and refilled in place;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<Meeting> displayedMeetings;
	/**
	 * Collects every page received since the last page-1 load; it is cleared when a header refresh
	 * starts and again when a page-1 reply succeeds.
	 */
	private List<Meeting> allMeetings;

	@ViewInject(R.id.list)
	private ListView listView;

	AbPullToRefreshView pullRefreshView = null;
	
	@ViewInject(R.id.iv_title_label)
	ImageView titleIcon;
	@ViewInject(R.id.title)
	TextView titleText;
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;

	private List<String> titleOptions;// 标题弹出框选项

	static final int REQUEST_MEETING_ADD = 2;
	
	/**
	 * Starts at 1. Footer loads raise it before sending, while failures, code-0 replies and empty
	 * pages lower it again. onFinish keeps it at 0 or above.
	 */
	private int pageNum = 1;// 用于获得列表的分页号

	private List<String> rightOptions;// 右侧弹出框选项
	/**
	 * Sent as the "type" request parameter by fillRequestParams, and used as the highlighted row
	 * when the title popup opens.
	 */
	int selectedTitleIndex = 0;// 默认查询未完成的会议
	
	/** 标题栏中右侧的图标，点击之后显示一个下拉框  */
	@OnClick(R.id.ll_title_select)
	private void clickTitleSelect(View v){
		showRightPopup();
	}
	
	TitlePopwindowAdapter titlePopAdapter;// 标题弹出框适配器
	RightPopwindowAdapter rightAdapter;// 右侧弹出框适配器
	
	private PopupWindow popupWindow;
	Map<String, Integer> typeMap;
	Context context;

	private Resources resources;
	boolean searching;
	private Dialog progressDialog;
	
	/** 标题，点击之后显示一个下拉框 */
	@OnClick(R.id.ll_title)
	private void clickTitle(View v){
		showTitlePopup();
	}
	
	/** 返回 */
	@OnClick(R.id.title_back)
	private void clickBack(View v){
		this.finish();
	}

	/** 与缺省布局相关 */
	@OnClick(R.id.ll_no_data)
	private void clickNoDate(View v){
		noDataLayout.setVisibility(View.GONE);
		// Starts the pull view's header refresh, which reaches onHeaderRefresh through the
		// listener registered in onCreate and reloads from page 1.
		pullRefreshView.headerRefreshing();
	}

	@ViewInject(R.id.query)
	private EditText queryEdit;

	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;

	@ViewInject(R.id.search_image)
	private ImageView searchImage;

	@OnClick(R.id.search_clear)
	private void clickSearClear(View v){
		queryEdit.getText().clear();
	}
	
	@OnClick(R.id.search_image)
	private void clickSearch(View v){
		searching = true;
		// The refresh sends whatever the keyword field holds at this moment; this click does not
		// read queryEdit itself.
		pullRefreshView.headerRefreshing();
	}

	/**
	 * Sent as the "keyword" parameter on every page request; an empty string is sent until
	 * something assigns it.
	 */
	String keyword = "";

	/** 
	 * 启用搜索按钮 
	 */
	final void enableSearch() 
	{
	    searchImage.setEnabled(true);
	    searchImage.setBackgroundColor(getResources().getColor(R.color.company_text));
	    searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	/** 
	 * 禁用搜索按钮 
	 */
	final void disableSearch() 
	{
	    searchImage.setEnabled(false);
	    searchImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
	    searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}

	// 关闭弹出框
	protected void initialize() {
		// Both popups store themselves in this one field, so this closes whichever is open.
		// Setting it to null lets the next show build a fresh window.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A successful return from the add screen reloads the list from page 1. Other result codes
		// and other request codes are ignored.
		case REQUEST_MEETING_ADD:
			if (resultCode == RESULT_OK) {
				pullRefreshView.headerRefreshing();
			}
			break;
		default:
			break;
		}

	}
	
	private void showRightPopup(){
		// 一个自定义的布局，作为显示的内容
		View popupWindow_view = View.inflate(context, R.layout.popwindow_title_right, null);

		ListView listView = (ListView) popupWindow_view.findViewById(R.id.list);

		rightAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, rightOptions);
		listView.setAdapter(rightAdapter);
		rightAdapter.notifyDataSetInvalidated();

		listView.setOnItemClickListener(new MeetingMenuItemClickListener(this));
		// 需要先测量PopupWindow还未绘制的视图的宽高
		AbViewUtil.measureView(popupWindow_view);

		int w = popupWindow_view.getMeasuredWidth();

		// 创建PopupWindow实例,第三个参数WRAP_CONTENT
		popupWindow = new PopupWindow(popupWindow_view, w, LayoutParams.WRAP_CONTENT);

		// Places the menu near the right edge of the title bar, 13 px in from it. For example, a
		// 720 px bar and a 300 px menu give xpos = 407. The negative ypos lifts the popup 12 dp so
		// it overlaps the bar.
		int xpos = (titleBar.getMeasuredWidth() - w) - 13;
		int ypos = -DensityUtils.dip2px(context, 12);

		// 设置背景色(注意：使用PopupWindow必须设置背景色)
		Drawable dw = this.context.getResources().getDrawable(R.drawable.translucent);
		popupWindow.setBackgroundDrawable(dw);
		// 设置点击其它区域可以消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAsDropDown(titleBar, xpos, ypos);
	}

	/** 显示标题弹出列表框 */
	private void showTitlePopup() {
		titleIcon.setImageResource(R.drawable.icon_popwindo_show_label);

		// 一个自定义的布局，作为显示的内容
		View popupWindow_view = View.inflate(context, R.layout.popwindow_tilte, null);

		ListView listView = (ListView) popupWindow_view.findViewById(R.id.list);

		titlePopAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, titleOptions);
		listView.setAdapter(titlePopAdapter);
		titlePopAdapter.setSelectItem(selectedTitleIndex);
		titlePopAdapter.notifyDataSetInvalidated();

		listView.setOnItemClickListener(new MeetingTypeItemClickListener(this));
		// 需要先测量PopupWindow还未绘制的视图的宽高
		AbViewUtil.measureView(popupWindow_view);

		// Widens the measured content by 35 dp. The xpos below then centres it, so a 720 px layout
		// and a 400 px popup give xpos = 160.
		int w = popupWindow_view.getMeasuredWidth() + DensityUtils.dip2px(context, 35);

		// 创建PopupWindow实例,第三个参数WRAP_CONTENT
		popupWindow = new PopupWindow(popupWindow_view, w, LayoutParams.WRAP_CONTENT);

		int xpos = (titleLayout.getMeasuredWidth() - w) / 2;
		int ypos = -DensityUtils.dip2px(context, 12);

		// 设置背景色(注意：使用PopupWindow必须设置背景色)
		Drawable dw = this.context.getResources().getDrawable(R.drawable.translucent);
		popupWindow.setBackgroundDrawable(dw);
		// 设置点击其它区域可以消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAsDropDown(titleLayout, xpos, ypos);
		// The dismiss listener is attached after the popup is shown and is handed this activity.
		popupWindow.setOnDismissListener(new MeetingPopupDismissListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetting_list);
		context = this;

		// Must run before any injected view is touched; disableSearch below uses searchImage.
		// resources is set next because initLists and initTypeMap read strings from it.
		ViewUtils.inject(this);
		resources = getResources();
		this.initLists();
		this.initTypeMap();
		// Puts ids, listid and type into abRequestParams once. Later page requests only overwrite
		// keyword and pageNum, so these values stay as they were at creation.
		fillRequestParams();
		
		disableSearch();
		// 查找到下拉刷新视图
		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		// Must follow initLists, because displayedMeetings is null until that runs.
		meetingAdapter = new MeetingListAdapter(context, R.layout.item_meetting_list, displayedMeetings);

		listView.setAdapter(meetingAdapter);

		listView.setOnItemClickListener(new MeetingListItemClickListener(this));

		// Performs the first load as soon as the screen is created.
		pullRefreshView.headerRefreshing();

		queryEdit.addTextChangedListener(new MeetingSearchTextWatcher(this));
		
	}
	private void initTypeMap()
	{
		typeMap = new HashMap<String, Integer>();
		typeMap.put(resources.getString(R.string.meeting_order), 0);
		typeMap.put(resources.getString(R.string.meetingroom), 1);
	}
	private void initLists(){
		this.displayedMeetings = new ArrayList<Meeting>();
		this.allMeetings= new ArrayList<Meeting>();
		this.fetchedMeetings = new ArrayList<Meeting>();

		titleOptions = new ArrayList<String>();
		titleOptions.add(resources.getString(R.string.unfinished_meetting));
		titleOptions.add(resources.getString(R.string.finished_meetting));
		titleOptions.add(resources.getString(R.string.has_been_held_meetting));
		titleOptions.add(resources.getString(R.string.cancel_meetting));

		rightOptions = new ArrayList<String>();
		rightOptions.add(resources.getString(R.string.meeting_order));
		rightOptions.add(resources.getString(R.string.meetingroom));
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request so the reply handler can lower it again if the page fails or
		// comes back empty.
		pageNum++;
		abRequestParams.put("keyword", this.keyword);
		abRequestParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetMeetingList(abRequestParams, new MeetingListResponseHandler(context));
		AbLogUtil.d(context, "获取会议列表   " + abRequestParams.getParamString());
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resets paging and empties the accumulated list before the reply arrives; the screen
		// keeps showing displayedMeetings until then.
		pageNum = 1;
		allMeetings.clear();
		abRequestParams.put("keyword", this.keyword);
		abRequestParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetMeetingList(abRequestParams, new MeetingListResponseHandler(context));
		AbLogUtil.d(context, "获取会议列表   " + abRequestParams.getParamString());
	}

	private void fillRequestParams(){
		// Reads the identity list from the database when the application has none cached. If it is
		// still null, ids and listid are left out, and type is always added.
		if(qkyApplication.identityList==null){
			qkyApplication.identityList = DbUtil.getIdentityList(this);
		}
		if(qkyApplication.identityList!=null){
			if(qkyApplication.identityList.getIdentity()!=null){
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			}
			if(qkyApplication.identityList.getSocial()!=null){
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
		// The index is sent as a string, so the default first option becomes "0".
		abRequestParams.put("type", this.selectedTitleIndex + "");
	}
	
	private List<Meeting> fetchedMeetings;
	
	private class MeetingListResponseHandler extends NetworkErrorListener{

		public MeetingListResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// 显示加载框
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Cleared before parsing. When the reply has no "meetinglist" array, this empty list
			// remains and counts as an empty page below.
			if (fetchedMeetings != null) {
				fetchedMeetings.clear();
			}

			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				// code为0时提示msg
				if ("0".equals(json.getString("code"))) {
					AbToastUtil.showToast(context, json.getString("msg"));
					pageNum--;
				}
				// code为1时解析会议列表
				else if ("1".equals(json.getString("code"))) {
					JSONArray meetingListJsonArray = json.getJSONArray("meetinglist");

					if(meetingListJsonArray!=null){
					fetchedMeetings = JSON.parseArray(meetingListJsonArray.toString(), Meeting.class);
					}

					// Also covers a footer load that starts from pageNum 0: it raises the number
					// to 1, and this clears the pages gathered so far.
					if (pageNum == 1) {
						allMeetings.clear();//如果是请求的第一页，则将所有的会议清空
					}

					
					if(fetchedMeetings!=null){
						// An empty page lowers the number so the same page is asked for again. For
						// example, an empty page 3 leaves pageNum at 2, and the next footer load
						// requests 3.
						if(fetchedMeetings.size()>0){
							allMeetings.addAll(fetchedMeetings);
						}else{
							pageNum--;
						}
					}else{
						pageNum--;
					}
					
					// Copies into the adapter's own list in place, so notifyDataSetChanged redraws
					// from the updated contents.
					displayedMeetings.clear();
					displayedMeetings.addAll(allMeetings);

					meetingAdapter.notifyDataSetChanged();

					if (displayedMeetings.size() > 0) {
						// 隐藏缺省布局
						noDataLayout.setVisibility(View.GONE);
					} else {
					// 显示缺省布局
						noDataLayout.setVisibility(View.VISIBLE);
						// On a successful but empty reply, the placeholder is shown disabled with
						// the no-meetings text. The failure path below enables it instead.
						noDataLayout.setEnabled(false);
						noDataText.setText(R.string.meeting_null);
					}

				}
			}
		}

		@Override
		public void onFailure(int statusCode, String header, Throwable e) {
			super.onFailure(statusCode, header, e);
			// Undoes the step taken by onFooterLoad or onHeaderRefresh. A failed page-1 request
			// drops the number to 0.
			pageNum--;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);

			if (displayedMeetings.size() > 0) {
				// 隐藏缺省布局
				noDataLayout.setVisibility(View.GONE);
			} else {
				// The placeholder is shown only when nothing is on screen; rows already shown stay
				// visible after a failed load.
				noDataLayout.setVisibility(View.VISIBLE);
				noDataLayout.setEnabled(true);
				noDataText.setText(R.string.list_no_data);
			}
		}

		@Override
		public void onFinish() {
			// 结束下拉刷新
			pullRefreshView.onHeaderRefreshFinish();
			// Both finish calls run whichever gesture started the request, so neither indicator
			// stays spinning.
			pullRefreshView.onFooterLoadFinish();
			// This keeps the page number at 0 or more. For example, a page-1 request that fails
			// drops it to 0, so the next footer load asks for page 1 again.
			if (pageNum <= 0) pageNum = 0;
			
			// 取消加载框
            try {
            	// Any exception thrown while dismissing is caught and printed, so onFinish still
            	// returns normally.
            	if (progressDialog != null) progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

	}

}
