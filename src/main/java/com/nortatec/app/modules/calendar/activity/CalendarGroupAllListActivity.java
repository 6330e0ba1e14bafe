/*
 * Shows the calendar entries of one group, passed in the "calendar" extra, as a pull-to-refresh
 * list loaded in pages of 20 and filtered by finish state and an optional search keyword. A header
 * refresh asks for page 1, and a footer load asks for the next page. RemarkListCallback parses the
 * "list" array: it replaces accumulatedRemarks on page 1 and appends to it otherwise, then copies
 * it into remarks, the list the adapter displays. pageNum and previousPageNum are rolled back when
 * a request fails or returns nothing. Three broadcast actions and the search button each start a
 * header refresh, and the title popup offers three filter entries, with finishState as the
 * selected index.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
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
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarGroup;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.calendar.adapter.CalendarListAdapter;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组日程汇总
 */
public class CalendarGroupAllListActivity extends BaseActivity  implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	Context context;
	/**
	 * Created in onCreate and removed in onDestroy.
	 */
	private MessageReceiver messageReceiver;
	
	/**
	 * Set only by clickSearch in this class, and sent with every later page request.
	 */
	String keyword;
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchLayout;
	@ViewInject(R.id.query)
	private EditText queryEditText;
	@ViewInject(R.id.search_clear)
	ImageView searchClear;
	@ViewInject(R.id.search_customer_image)
	private ImageView searchImage;
	
	@ViewInject(R.id.tv_no_data)
	private TextView noDataText;
	
	AbPullToRefreshView refreshView;
	@ViewInject(R.id.list)
	private ListView listView;
	
	@ViewInject(R.id.iv_calendar_title_label)
	ImageView titleLabelImage;  //全部日程右侧图标
	@ViewInject(R.id.calendar_title)
	TextView calendarTitle;  //全部日程文字
	@ViewInject(R.id.all_calendar_title)
	private LinearLayout allCalendarTitleLayout;
	
	@ViewInject(R.id.title_right)
	private ImageView titleRightIcon;
	
	private PopupWindow titlePopupWindow;
    private List<String> titleItems;  //标题列表
    TitlePopwindowAdapter titlePopAdapter;  //标题布局加载适配器
	
	
	private List<CalendarRemark> remarks;  //展示日程集合
	/**
	 * Holds every page loaded so far. remarks is refilled from it after each success, so the
	 * adapter keeps the same list object.
	 */
	private List<CalendarRemark> accumulatedRemarks;  //页面数据最终日程合集
	private List<CalendarRemark> pageRemarks;  //网络获取日程集合   每页数据改变
	CalendarListAdapter listAdapter;
	boolean searching = false;
	
	//分页相关
    private int pageNum = 1;
    private int previousPageNum = 1;  //下拉刷新前的页码，刷新失败时恢复
	int finishState = 1;  //完成状态筛选，同时为标题列表选中项
	private CalendarGroup calendarGroup;  //日程群组
	
	/**
	 * 搜索可用
	 */
	final void enableSearch() {
		searchLayout.setEnabled(true);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	/*
	 * 搜索不可用
	 */
	final void disableSearch() {
		searchLayout.setEnabled(false);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}
    /**
	 * 点击返回按钮
	 */
	@OnClick(R.id.title_left_back) private void clickBack(View view) {
		finish();
	}
	/**
	 * 清除搜索内容
	 */
	@OnClick(R.id.search_clear) private void clickClear(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		queryEditText.getText().clear();
	}
	/**
	 * 搜索
	 */
	@OnClick(R.id.ll_search_customer_image) private void clickSearch(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		String key = queryEditText.getText().toString();
		// An empty query does nothing, and any earlier keyword stays in effect.
		if(!TextUtils.isEmpty(key)){
			keyword = key;
			searching = true;
			// Starts a header refresh, which reloads from page 1 with the new keyword.
			refreshView.headerRefreshing();
		}
	}
	/**
	 * 初始化标题List
	 */
	private void initTitleItems(){
		// The order matters: indexes 0, 1 and 2 are what finishState is matched against as the
		// selected popup row.
		titleItems = new ArrayList<String>();
		titleItems.add(getResources().getString(R.string.all_calendar));
		titleItems.add(getResources().getString(R.string.task_unfinish));
		titleItems.add(getResources().getString(R.string.task_finish));
	}
	/**
	 * 初始化数据展示List数据
	 */
	private void initRemarkLists() {
		remarks = new ArrayList<CalendarRemark>();
		accumulatedRemarks = new ArrayList<CalendarRemark>();
	}
	/**
	 * 添加请求基本参数
	 */
	private void addListParams() {
		IdentityList identityList = qkyApplication.identityList;
		if(identityList == null){
			// The database result is used for this call only and is not stored on the application
			// object.
			identityList = DbUtil.getIdentityList(context);
		}
		if (identityList != null) {
			if (identityList.getIdentity() != null) {
				abRequestParams.put("listuserid", identityList.getIdentity().getSysid());
			}
			if (identityList.getSocial() != null) {
				abRequestParams.put("listid", identityList.getSocial().getListid());
			}
		}
		abRequestParams.put("pageSize", "20");
		// isfinish is put only once, here. Later loads rewrite only pageNum and keyword, so the
		// rest of the parameters persist across requests.
		abRequestParams.put("isfinish", "" + finishState);
		abRequestParams.put("type", "0");
		// calendarGroup cannot be null here, because onCreate calls this only after that check.
		abRequestParams.put("groupid", calendarGroup.getSysid());
		AbLogUtil.i(context, "获取日程列表   " + abRequestParams.getParamString());
	}
	
	/**
	 * 请求网络获取日程列表数据
	 */
	private class RemarkListCallback extends NetworkErrorListener{
		public RemarkListCallback(Context context) {
			super(context);
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Only a failure on page 1 changes the empty-state text. It makes the text clickable,
			// whereas an empty successful result shows different text and disables it.
			if(pageNum == 1){
				if(remarks.size() == 0){
					noDataText.setText(R.string.list_no_data);  //无数据显示
					noDataText.setEnabled(true);  //无数据的提示可点
					noDataText.setVisibility(View.VISIBLE);  //显示无数据提示
				}else{
					noDataText.setVisibility(View.GONE);  //隐藏无数据提示
				}
			}
			// Failing on page 1 goes back to the pages still shown. Failing on page 3 leaves 2, so
			// the next footer load asks for page 3 again.
			pageNum = pageNum == 1 ? previousPageNum : pageNum - 1;  //请求失败页码回退
		}
		@Override
		public void onFinish() {
			// An empty first page brings pageNum from 1 down to 0 in onSuccess; here it is reset
			// to 1.
			if(pageNum == 0){
				pageNum = 1;  //页码最小为1
			}
			refreshView.onFooterLoadFinish(); //加载完成
			refreshView.onHeaderRefreshFinish();  //刷新完成
		}

		@Override
		public void onStart() {
			
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			// The old page list can be cleared safely, because addAll has already copied its
			// entries into accumulatedRemarks.
			if(pageRemarks != null){  //如果网络数据返回的数据集合不为空   先清空 存放本页的数据
				pageRemarks.clear();
			}
			AbLogUtil.i(CalendarGroupAllListActivity.this.context, "mAbRequestParams = " + abRequestParams.getParamString());
			JSONObject object = JSON.parseObject(content);
			if(object != null){
				if("0".equals(object.getString("code"))){//服务器返回异常
					// A server-side error code is treated like a network failure and rolls the
					// page number back in the same way.
					pageNum = pageNum == 1 ? previousPageNum : pageNum - 1;
					AbToastUtil.showToast(CalendarGroupAllListActivity.this.context, object.getString("msg"));
				}else if("1".equals(object.getString("code"))){
					JSONArray contactArray = object.getJSONArray("list");
					if(contactArray != null){
						// If "list" is missing, pageRemarks stays the old list that was just
						// cleared, so the response counts as an empty page.
						pageRemarks = JSON.parseArray(contactArray.toString(), CalendarRemark.class);
					}
					// Page 1 replaces everything loaded earlier, including any earlier keyword or
					// filter results.
					if(pageNum == 1 && accumulatedRemarks != null){  //第一页   清空数据
						accumulatedRemarks.clear();
					}
					if(pageRemarks != null){
						if(pageRemarks.size() == 0){  //如果分页返回的数据集合大小为0
							// After a footer load raises pageNum from 2 to 3, an empty page 3
							// drops it back to 2, so the next footer load asks for page 3 again.
							pageNum--;
						}
						accumulatedRemarks.addAll(pageRemarks);  //加入本页数据
					}
					// Refilled in place because listAdapter was built over this exact list.
					remarks.clear();
					remarks.addAll(accumulatedRemarks);
					
					listAdapter.notifyDataSetChanged(); //通知list刷新内容
					if(remarks.size() == 0){//如果没数据
						noDataText.setText(R.string.chart_no_data);  //无数据显示
						noDataText.setEnabled(false);  //无数据的提示不可点
						noDataText.setVisibility(View.VISIBLE);  //显示无数据提示
					}else{
						noDataText.setVisibility(View.GONE);  //隐藏无数据提示
					}
				}
			}
		}
	}
	/**
	 * 关闭标题弹窗
	 */
    protected void initialize() {
		// Dismisses and drops the popup only when it is showing.
		if(titlePopupWindow != null && titlePopupWindow.isShowing()){
			titlePopupWindow.dismiss();
			titlePopupWindow = null;
		}
	}
    /**
	 * 点击标题执行弹出标题布局
	 */
    @OnClick(R.id.all_calendar_title) public void clickTitle(View v){
		//设置标题右侧图标
		titleLabelImage.setImageResource(R.drawable.icon_popwindo_show_label);
		//获取布局
		View layout = View.inflate(context, R.layout.popwindow_tilte, null);
		//获取列表控件
		ListView listview = (ListView) layout.findViewById(R.id.list);
		//适配器
		titlePopAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, titleItems);
		//加载适配器
		listview.setAdapter(titlePopAdapter);
		//设置当前选中的listview
		titlePopAdapter.setSelectItem(finishState);
		//数据更新
		titlePopAdapter.notifyDataSetInvalidated();
		//添加事件
		listview.setOnItemClickListener(new GroupAllFilterItemClickListener(this));
		//测量宽
		AbViewUtil.measureView(layout);
		// The popup is the measured width of its content plus 35dp.
		int weigth = layout.getMeasuredWidth();
		//算出宽度
		int popupWindowWidth = weigth+DensityUtils.dip2px(context, 35.0F);
		//定义popupwindow宽高
		titlePopupWindow = new PopupWindow(layout,popupWindowWidth,LayoutParams.WRAP_CONTENT);
		//算出标题布局宽度
		int screenWeigth = allCalendarTitleLayout.getMeasuredWidth();
		// Centers the popup under the title: a 400px title and a 300px popup give an offset of
		// 50px. The -12dp vertical offset pulls it up over the title's bottom edge.
		int xOff = (screenWeigth-popupWindowWidth)/2;
		//设置背景颜色
		titlePopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
		//设置焦点
		titlePopupWindow.setFocusable(true);
		//触摸外部焦点消失
		titlePopupWindow.setOutsideTouchable(true);
		//显示popupwindow
		titlePopupWindow.showAsDropDown(allCalendarTitleLayout, xOff, -DensityUtils.dip2px(context, 12.0F));
		//添加关闭事件
		titlePopupWindow.setOnDismissListener(new GroupAllPopDismissListener(this));
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_list);
		context = this;
		ViewUtils.inject(this);
		//设置标题右侧不可见
		titleRightIcon.setVisibility(View.INVISIBLE);
		// Registered even when the activity then finishes for a missing group; onDestroy
		// unregisters it in both cases.
		registerMessageReceiver();
		//获取传递的日程群组
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			calendarGroup = (CalendarGroup) intent.getExtras().get("calendar");
		}
		if(calendarGroup == null){
			// With no group, nothing else is set up, so no list, adapter or refresh listeners
			// exist.
			finish();
		}else{
			initTitleItems();  //初始化标题列表
			initRemarkLists();  //初始化日程数据集合
			addListParams();  //添加日程列表请求参数
			
			refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
	        refreshView.setOnHeaderRefreshListener(this);
	        refreshView.setOnFooterLoadListener(this);
	        refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	        
	        listAdapter = new CalendarListAdapter(context, R.layout.item_all_calendar_list, remarks);  //设置连接数据的适配器 
	        listAdapter.setGroup(true);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new GroupAllListItemClickListener(this));
			queryEditText.addTextChangedListener(new GroupAllSearchWatcher(this));
			// Triggers the first load of page 1.
			refreshView.headerRefreshing();  //发送请求
		}
	}
	/**
	 * 销毁方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(messageReceiver != null){
			unregisterReceiver(messageReceiver);
		}
	}
	
	/*
	 *List分页加载事件
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request; the callback lowers it again if the page fails or comes back
		// empty.
		pageNum = pageNum + 1;
		abRequestParams.put("pageNum", pageNum+"");
		abRequestParams.put("keyword", keyword);
		qkyApplication.httpConfig.qkyGetGroupAllCalendarList(abRequestParams, new RemarkListCallback(context));  //分页加载
	}
	/*
	 * List头部刷新加载事件
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Always restarts at page 1. The accumulated pages, and so the rows on screen, keep the
		// old data until a successful response arrives.
		previousPageNum = pageNum;
		pageNum = 1;
		abRequestParams.put("pageNum", pageNum+"");
		abRequestParams.put("keyword", keyword);
		qkyApplication.httpConfig.qkyGetGroupAllCalendarList(abRequestParams, new RemarkListCallback(context));  //刷新加载
	}
	/**
	 * 页面邦定消除时执行的友盟统计方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the Umeng page tracking that onResume starts.
		MobclickAgent.onPageEnd("CalendarGroupAllListActivity");
		MobclickAgent.onPause(this);
	}
	/**
	 * 页面邦定展现时执行的友盟统计方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CalendarGroupAllListActivity");
		MobclickAgent.onResume(this);
	}
	/**
	 * 注册广播 刷新日程列表数据
	 */
	public void registerMessageReceiver(){
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The high priority places this receiver early when the broadcast is ordered.
		filter.setPriority(1000);
		filter.addAction("com.nortatec.CALENDAR_EDIT_TASK");
		filter.addAction("com.nortatec.CALENDAR_MESSAGE_LIST");
		filter.addAction("com.nortatec.ReturnPlanList_EDIT_PLAN");
		registerReceiver(messageReceiver, filter);
	}
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// All three actions do the same thing: reload from page 1.
			String action = intent.getAction();
			if("com.nortatec.CALENDAR_EDIT_TASK".equals(intent.getAction())){
				refreshView.headerRefreshing();
			}else if("com.nortatec.CALENDAR_MESSAGE_LIST".equals(intent.getAction())){
				refreshView.headerRefreshing();
			}else if("com.nortatec.ReturnPlanList_EDIT_PLAN".equals(action)){
				refreshView.headerRefreshing();
			}
		}
	}
	
}
