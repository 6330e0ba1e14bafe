/*
 * Shows a paged list of general records for one sales chance, fetched from the server with
 * pull-to-refresh and load-more. onCreate reads the chance id from the host activity's intent and
 * puts it into a shared request parameter set along with the user's identity ids. Later lifecycle
 * steps build the adapter over displayedRecords and start the first header refresh. Each refresh
 * or footer load sets pageNum and sends one request. Its RecordListCallback merges the results
 * into allRecords, copies them into displayedRecords and toggles the empty-state view, and it
 * rolls pageNum back whenever a page yields nothing.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.newcrm.StateGeneralRecord;
import com.nortatec.app.modules.newcrm.chance.adapter.GeneralChanceRecordAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pull-to-refresh listener interfaces itself, so onCreateView registers this
 * fragment for header refresh and footer load.
 */
public class ChanceGeneralRecordFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener{
    private Context context;
	private QKYApplication app;

    @ViewInject(R.id.tv_no_data)
	private TextView noDataView;
	// 1: loading failed, 0: no records
	public int noDataState;
	
    /**
     * One parameter set is shared by every request: onCreate fills listid, listuserid and chanceid
     * once, and each load only overwrites pageNum.
     */
    public AbRequestParams requestParams;
    /**
     * Created by the first onStart and reused for every later request.
     */
    private Dialog progressDialog;
    private AbPullToRefreshView pullRefreshView = null;
    
    /**
     * Page last requested, or last page that held data after a rollback; header refresh resets it
     * to 1 and footer load advances it.
     */
    private int pageNum = 1;
    
    @ViewInject(R.id.record_list)
    private ListView recordList;
    /**
     * allRecords gathers every loaded page, parsedRecords holds only the latest page, and
     * displayedRecords is the list the adapter holds, refilled from allRecords after each success.
     */
    private List<StateGeneralRecord> parsedRecords, displayedRecords, allRecords;
    private GeneralChanceRecordAdapter adapter;
    
    /**
     * Public flag; the first successful load scrolls the list to the top and then clears it.
     */
    public boolean scrollToTopPending = true;
    
    private CrmChance chance;
    private String chanceId;
    
	@Override
	public String getFragmentName() {
		return "ChanceGeneralRecordFragment";
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needs displayedRecords from onCreate and recordList injected in onViewCreated, both of
		// which run before this method.
		adapter = new GeneralChanceRecordAdapter(context, R.layout.item_general_chance_record, displayedRecords);
        recordList.setAdapter(adapter);
        recordList.setOnTouchListener(new ChanceGeneralRecordTouchListener(this));
        
        // Triggers the header refresh that requests the first page.
        pullRefreshView.headerRefreshing();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
		app = (QKYApplication) context.getApplicationContext();
		
		requestParams = new AbRequestParams();
		
        Intent intent = getActivity().getIntent();
        if (intent != null) {
	        chanceId = intent.getStringExtra("chanceid");
	        if (intent.getExtras() != null) {
		        chance = (CrmChance) intent.getExtras().get("chance");
	        }
        }
        
        // A serialized chance in the extras takes precedence over the plain chanceid extra.
        if (chance != null) {
        	chanceId = chance.getSysid();
        }
        
        initLists();
        initParams();
	}
	
	private void initLists() {
		allRecords = new ArrayList<StateGeneralRecord>();
        displayedRecords = new ArrayList<StateGeneralRecord>();
	}
	
	private void initParams() {
        // The identity list is read from the local database only when the application holds none
        // yet.
        if (app.identityList == null) {
        	app.identityList = DbUtil.getIdentityList(context);
        }
        if (app.identityList != null) {
        	if (app.identityList.getSocial() != null) {
        		requestParams.put("listid", app.identityList.getSocial().getListid());
        	}
        	if (app.identityList.getIdentity() != null) {
        		requestParams.put("listuserid", app.identityList.getIdentity().getSysid());
        	}
        }
        requestParams.put("chanceid", chanceId);
	}
    
	@OnClick(R.id.tv_no_data)
	private void clickNoDate(View v){
		noDataView.setVisibility(View.GONE);
		pullRefreshView.headerRefreshing();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crm_fragment_chance_record, container, false);
        pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        // Load more stays off until a successful load shows at least one record.
        pullRefreshView.setLoadMoreEnable(false);
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        return view;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: after page 2 loaded, a footer pull requests page 3.
		pageNum++;
    	requestParams.put("pageNum", "" + pageNum);
    	app.httpConfig.qkyGetStateRecordNumList(requestParams, new RecordListCallback(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		// Drops accumulated records before page 1 is requested; onSuccess clears them again when
		// page 1 arrives.
		allRecords.clear();
    	requestParams.put("pageNum", "" + pageNum);
    	app.httpConfig.qkyGetStateRecordNumList(requestParams, new RecordListCallback(context));
	}
	
    private class RecordListCallback extends NetworkErrorListener {

		public RecordListCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			
			// Records already on screen stay visible after a failed load; the retry view appears
			// only when the list is empty.
			if (displayedRecords.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				noDataView.setEnabled(true);
				noDataState = 1;
				noDataView.setText(R.string.list_no_data);
			}
			// On a failed page-1 refresh this goes from 1 to 0, so the next load asks for page 1.
			pageNum--;
			AbLogUtil.i(context, "获取记录列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Ends both the header and the footer animation, since one callback class serves both
			// kinds of load.
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// Keeps the page number at 0 or more after any rollback.
			if (pageNum <= 0) {
				pageNum = 0;
			}
			try {
	        	if (progressDialog != null) {
	        		progressDialog.dismiss();
	        	}
        	} catch (Exception e) {}
		}

		@Override
		public void onStart() {
			// Shows the shared loading dialog before each request, re-showing it if an earlier
			// onFinish dismissed it.
			if (progressDialog == null) {
        		progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
        		progressDialog.show();
        	} else if (!progressDialog.isShowing()) {
        		progressDialog.show();
        	}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
	        // Because of this clear, a response without a list leaves parsedRecords as the emptied
	        // previous page (or null), so that page counts as empty below and pageNum is rolled
	        // back.
	        if (parsedRecords != null) {
	        	parsedRecords.clear();
	        }
	        
	        JSONObject jsonObj = JSON.parseObject(content);
	        if (jsonObj != null) {
				// Code "0" shows the server message and undoes the page advance; any code other
				// than "0" or "1" changes nothing.
				if ("0".equals(jsonObj.getString("code"))) {
			        AbToastUtil.showToast(context, jsonObj.getString("msg"));
			        pageNum--;
				} else if ("1".equals(jsonObj.getString("code"))) {
					JSONArray levelObj = jsonObj.getJSONArray("list");
			        if (levelObj != null) {
				        parsedRecords = JSON.parseArray(levelObj.toString(), StateGeneralRecord.class);
			        }
			        
			        // A page-1 response replaces everything loaded before it.
			        if (pageNum == 1) {
			        	allRecords.clear();
			        }
			        
			        if (parsedRecords != null) {
			        	if (parsedRecords.size() > 0) {
			        		allRecords.addAll(parsedRecords);
			        	} else {
			        		// Example: a footer load of page 3 returns no records, pageNum drops
			        		// back to 2, and the next footer load asks for page 3 again.
			        		pageNum--;
			        	}
			        } else {
			        	pageNum--;
			        }
			        
	    	        // This is the same list object the adapter was built with, so refilling it and
	    	        // notifying the adapter updates the view.
	    	        displayedRecords.clear();
	    	        displayedRecords.addAll(allRecords);
	    	        adapter.notifyDataSetChanged();
	    	        if (scrollToTopPending) {
	    	        	recordList.smoothScrollToPosition(0);
	    	        	scrollToTopPending = false;
	    	        }
			        
			        if (displayedRecords.size() > 0) {
						noDataView.setVisibility(View.GONE);
						// Load more is enabled here, once records exist.
						pullRefreshView.setLoadMoreEnable(true);
					} else {
						// State 0 marks a successful load with no records, which differs from
						// state 1 for a failed load; tapping the view retries in both cases.
						noDataView.setVisibility(View.VISIBLE);
						noDataState = 0;
						noDataView.setEnabled(true);
						noDataView.setText(R.string.chance_no_record);
					}
				}
	        }
		}
    }
    
    /**
     * Lets the hosting screen reload from page 1 through the same header refresh path.
     */
    public void refreshList() {
    	pullRefreshView.headerRefreshing();
    }
    
    @Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name, so analytics time each
		// visible period.
		MobclickAgent.onPageEnd("ChanceGeneralRecordFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChanceGeneralRecordFragment");
	}
}
