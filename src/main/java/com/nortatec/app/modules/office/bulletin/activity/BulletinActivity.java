/*
 * Loads bulletins from the server one page at a time and shows them in a pull-to-refresh list. A
 * header pull resets to page 1 and a footer pull asks for the next page, both with the same
 * request params. BulletinListHandler appends each page to allBulletins and copies the result into
 * the list the adapter draws from. currentPage is raised before a footer request and lowered again
 * when a request fails, is refused or returns no rows, so the next pull asks for the same page.
 * Tapping a row opens the detail screen through BulletinItemClickListener.
 */
package com.nortatec.app.modules.office.bulletin.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.bulletin.Bulletin;
import com.nortatec.app.modules.office.bulletin.adapter.BulletinAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告界面
 *
 */
public class BulletinActivity extends BaseActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private AbTitleBar titleBar;
	/**
	 * Set to this activity in onCreate; package-visible so BulletinItemClickListener can start the
	 * detail screen from it.
	 */
	Context context;
	@ViewInject(R.id.list)
	private ListView listView;
	
	/**
	 * Backing list handed to the adapter; it is only refilled in place from allBulletins, so the
	 * adapter keeps seeing the same list object.
	 */
	private List<Bulletin> bulletinList;//公告信息
	/**
	 * Every page received since the last successful page 1, in arrival order.
	 */
	private List<Bulletin> allBulletins;
	/**
	 * Holds the rows parsed from the latest response; emptied once they are copied into
	 * allBulletins.
	 */
	private List<Bulletin> serverBulletinList;//从server端抓取的公告信息
	/**
	 * Package-visible so BulletinItemClickListener can look up the tapped row.
	 */
	BulletinAdapter adapter;
	
	private AbPullToRefreshView pullToRefreshView = null;
	/**
	 * Page number sent as pageNo; starts at 1.
	 */
	private int currentPage = 1;
	
	private void initialize() {
		bulletinList = new ArrayList<Bulletin>();
		allBulletins = new ArrayList<Bulletin>();
	}
	
	/**
	 * Loads the identity list from the database only when the application has none cached. It then
	 * adds ids and listid to the shared request params only when the identity and social parts
	 * exist; later page requests reuse these params.
	 */
	private void fillRequestParams() {
		if(qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList!=null && qkyApplication.identityList.getIdentity()!=null){
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if(qkyApplication.identityList!=null && qkyApplication.identityList.getSocial()!=null){
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
	}
	
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.bulletin);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(image);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_apply_list);
		ViewUtils.inject(this);
		context = this;
		initTitleBar();
		// Runs before any list request so the first page already carries ids and listid.
		fillRequestParams();
		// Must run before the adapter is built, since the adapter is given bulletinList.
		initialize();

		pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		
		adapter = new BulletinAdapter(context, R.layout.item_bulletin_list, bulletinList);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BulletinItemClickListener(this));
		// Called last, once the listeners and the adapter are in place.
		pullToRefreshView.headerRefreshing();
	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: with page 2 shown, this asks for page 3; if page 3 fails or is empty,
		// currentPage drops back to 2, so the next pull asks for page 3 again.
		currentPage++;
		abRequestParams.put("pageNo", currentPage + "");
		//获取公告列表
		qkyApplication.httpConfig.qkyGetBulletinList(abRequestParams,
				new BulletinListHandler(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Only the page number is reset here. The accumulated pages and the visible list keep
		// their rows until a successful response replaces them.
		currentPage = 1;
		abRequestParams.put("pageNo", currentPage + "");
		qkyApplication.httpConfig.qkyGetBulletinList(abRequestParams,
				new BulletinListHandler(context));
	}

	/**
	 * 下面是用于统计Activity跳转次数的代码
	 * */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BulletinActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BulletinActivity");
		MobclickAgent.onResume(this);
	}

	private class BulletinListHandler extends NetworkErrorListener {

		public BulletinListHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes the page step taken before the request.
			currentPage--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onFinish() {
			// A page-1 request that failed, got code 0 or came back empty leaves currentPage at 0;
			// it is lifted back to 1, so the next footer load asks for page 2.
			if(currentPage == 0) {
				currentPage = 1;
			}
			// Both finish calls are made because this one handler serves header and footer
			// requests alike.
			pullToRefreshView.onFooterLoadFinish();
			pullToRefreshView.onHeaderRefreshFinish();
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取公告列表成功");
			if(serverBulletinList != null) {
				serverBulletinList.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
			JSONObject jsonObj = JSON.parseObject(content);
			if(jsonObj != null) {
				// Code 0 means the server refused the page: the step is undone, its msg is shown,
				// and the visible list stays as it was.
				if("0".equals(jsonObj.getString("code"))) {
					currentPage--;
					AbToastUtil.showToast(context, jsonObj.getString("msg"));
				} else if("1".equals(jsonObj.getString("code"))) {
					AbLogUtil.i(context, "currentPage ： " + currentPage);
					// A successful page 1 starts the accumulated pages afresh.
					if (currentPage == 1 && allBulletins != null) {
						allBulletins.clear();
					}
					JSONObject resultJSON = JSON.parseObject(content);
					JSONArray jsonArray = resultJSON.getJSONArray("list");
					if(jsonArray!=null){
						serverBulletinList = JSON.parseArray(jsonArray.toString(), Bulletin.class);
						AbLogUtil.i(context, "mServerBulletinList ： " + serverBulletinList);
					}

					if (serverBulletinList != null) {
						// An empty page means no more rows; stepping back keeps the next footer
						// load on the same page number.
						if(serverBulletinList.size() == 0) {
							currentPage--;
						}
						if (serverBulletinList.size() > 0) {
							String type = abRequestParams.getUrlParams().get("type");
							AbLogUtil.i(context, "type = " + type);
							allBulletins.addAll(serverBulletinList);
							serverBulletinList.clear();
						}
						AbLogUtil.i(context, "mServerBulletinList = " + serverBulletinList.toString());
					}
					// Copies the accumulated pages into the adapter's list in place and notifies
					// it; this runs even for an empty page, so the view matches allBulletins.
					bulletinList.clear();
					bulletinList.addAll(allBulletins);
					adapter.notifyDataSetChanged();
				}
			}
		}

	}
}
