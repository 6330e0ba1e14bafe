/*
 * Shows the follow-up records of one sales opportunity as a paged list with pull-to-refresh and
 * load-more. onCreate reads the opportunity id from the hosting activity's intent and prepares the
 * request parameters. onActivityCreated attaches the adapter and starts a header refresh, which
 * requests page 1. Each successful list response adds its page to accumulatedRecords, copies that
 * into displayedRecords and notifies the adapter; pageNum steps back whenever a page fails or
 * comes back empty, so the next load asks for it again. DeleteRecordResponseHandler removes the
 * selected row once the server confirms a deletion.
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
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.newcrm.record.CrmRecordAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个商机详情中的记录
 * 
 */
public class ChanceAllRecordFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	@ViewInject(R.id.record_list)
	private ListView recordList;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;

	/**
	 * requestParams carries identity, type, typeid and pageNum for the record list; identityParams
	 * gets only the two identity values.
	 */
	public AbRequestParams requestParams;
	AbRequestParams identityParams;
	Context context;
	QKYApplication app;
	/**
	 * Replaced by each parsed page and cleared at the start of every success callback.
	 */
	private List<CrmRecord> fetchedRecords;// 当页记录
	/**
	 * The list given to the adapter. It is cleared and refilled in place, so the same list object
	 * stays attached to the adapter.
	 */
	private List<CrmRecord> displayedRecords;// 当前显示记录
	/**
	 * All pages loaded since the last header refresh, in request order.
	 */
	private List<CrmRecord> accumulatedRecords;// 累计的记录
	CrmRecordAdapter recordAdapter;
	// 传过来的商机
	private CrmChance chance;
	private String chanceId;
	private Dialog progressDialog;
	private AbPullToRefreshView refreshView = null;
	/**
	 * Page of the latest request, starting at 1. Footer loads increment it before sending;
	 * failures and empty pages step it back.
	 */
	private int pageNum = 1;
	/**
	 * Index in displayedRecords of the row removed after a successful delete response; -1 means no
	 * row.
	 */
	protected int selectedPosition = -1;
	// data为空的状态（0表示正确访问为空,1表示访问异常)
	public int emptyStatus = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		identityParams = new AbRequestParams();
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			chanceId = intent.getStringExtra("chanceid");
			if (intent.getExtras() != null) {
				chance = (CrmChance) intent.getExtras().get("chance");
			}
		}
		// A chance object in the extras overrides the plain chanceid extra, so its sysid wins when
		// both are present.
		if (chance != null) {
			chanceId = chance.getSysid();
		}
		// The lists must exist before onActivityCreated wraps displayedRecords in the adapter, and
		// the params must exist before the first request.
		initLists();
		fillRequestParams();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crm_fragment_chance_record, container, false);
		refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 通过注解绑定控件
		ViewUtils.inject(this, view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		recordAdapter = new CrmRecordAdapter(context, R.layout.crm_item_record_list, displayedRecords);
		recordAdapter.setCommentClickListener(new DeleteRecordListener(this));
		recordList.setAdapter(recordAdapter);
		recordList.setOnTouchListener(new ChanceAllRecordTouchListener(this));
		// Starts the header refresh, which loads the first page.
		refreshView.headerRefreshing();
	}

	private void fillRequestParams() {
		// Identity data is loaded from the local database only when the application does not hold
		// it yet. A missing part leaves listid or listuserid out of both parameter sets.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getSocial() != null) {
				requestParams.put("listid", app.identityList.getSocial().getListid());
				identityParams.put("listid", app.identityList.getSocial().getListid());
			}
			if (app.identityList.getIdentity() != null) {
				requestParams.put("listuserid", app.identityList.getIdentity().getSysid());
				identityParams.put("listuserid", app.identityList.getIdentity().getSysid());
			}
		}
		requestParams.put("type", "5");
		requestParams.put("typeid", chanceId);
	}

	private void initLists() {
		accumulatedRecords = new ArrayList<CrmRecord>();
		displayedRecords = new ArrayList<CrmRecord>();
	}

	@OnClick(R.id.tv_no_data)
	private void clickNoDate(View view) {
		// Tapping the empty-state text hides it and reloads from page 1.
		noDataView.setVisibility(View.GONE);
		refreshView.headerRefreshing();
	}

	@Override
	public String getFragmentName() {
		return "CrmCustomerDetailRecordFragment";
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmCustomerDetailRecordFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmCustomerDetailRecordFragment");
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: after page 2 has loaded, a footer pull requests page 3; if that fails or is
		// empty, pageNum goes back to 2.
		pageNum++;
		requestParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetCustomerOrChanceRecordList(requestParams, new RecordListResponseHandler(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		// The rows on screen stay until the response arrives, when displayedRecords is refilled
		// from this cleared list.
		accumulatedRecords.clear();// 重置清空
		requestParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetCustomerOrChanceRecordList(requestParams, new RecordListResponseHandler(context));
	}

	// 根据接口返回json字符串显示跟进记录列表
	private class RecordListResponseHandler extends NetworkErrorListener {
		public RecordListResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// The empty view appears only if nothing is on screen. emptyStatus 1 marks it as a
			// request error, not an empty result.
			if (displayedRecords.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				noDataView.setEnabled(true);
				emptyStatus = 1;
				noDataView.setText(R.string.list_no_data);
			}
			// Undoes the increment: a failed load of page 3 returns to 2. A failed refresh goes
			// from 1 to 0, so the next footer load asks for page 1 again.
			pageNum--;
			AbLogUtil.i(context, "获取记录列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onStart() {
			// One progress dialog is created on first use and shared by both handlers.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			// Both indicators are ended because the same handler serves header refreshes and
			// footer loads.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			// Keeps the page at 0 or more after a failed first-page request.
			if (pageNum <= 0) {
				pageNum = 0;
			}
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (fetchedRecords != null) {
				fetchedRecords.clear();
			}
			JSONObject obj = JSON.parseObject(content);
			if (obj != null) {
				if ("0".equals(obj.getString("code"))) {// 失败
					AbToastUtil.showToast(context, obj.getString("msg"));
					pageNum--;
				} else if ("1".equals(obj.getString("code"))) {
					// 成功
					JSONArray recordArray = obj.getJSONArray("list");
					if (recordArray != null) {
						// When "list" is absent, fetchedRecords stays as the cleared earlier list
						// or null, and both cases count as an empty page below.
						fetchedRecords = JSON.parseArray(recordArray.toString(), CrmRecord.class);
					}
					// Page 1 replaces the accumulated rows; later pages append to them.
					if (pageNum == 1) {
						accumulatedRecords.clear();
					}
					if (fetchedRecords != null) {
						if (fetchedRecords.size() > 0) {
							accumulatedRecords.addAll(fetchedRecords);
						} else {
							// An empty page steps pageNum back, so the next footer load asks for
							// the same page again.
							pageNum--;
						}
					} else {
						pageNum--;
					}
					displayedRecords.clear();
					displayedRecords.addAll(accumulatedRecords);
					recordAdapter.notifyDataSetChanged();
					// Only the first successful load scrolls the list to the top.
					if (firstLoad) {
						recordList.smoothScrollToPosition(0);
						firstLoad = false;
					}
					if (displayedRecords.size() > 0) {
						noDataView.setVisibility(View.GONE);
					} else {
						noDataView.setVisibility(View.VISIBLE);
						// emptyStatus 0 marks the empty view as a real empty result rather than an
						// error.
						emptyStatus = 0;
						noDataView.setEnabled(true);
						noDataView.setText(R.string.chance_no_record);
					}
				}
			}
		}
	}

	// 刷新跟进记录
	public void refreshList() {
		refreshView.headerRefreshing();
	}

	/**
	 * Cleared after the first successful list response.
	 */
	public boolean firstLoad = true;

	class DeleteRecordResponseHandler extends NetworkErrorListener {
		public DeleteRecordResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject object = JSON.parseObject(content);
			// Only code "1" changes the list; any other code shows the server's msg and keeps the
			// rows.
			if ("1".equals(object.getString("code"))) {
				// The row at selectedPosition is removed from displayedRecords and from the
				// accumulated records. -1 means no row
				// was chosen.
				if (selectedPosition != -1) {
					// The removed object from displayedRecords is also removed from
					// accumulatedRecords, so later pages do not bring it back.
					accumulatedRecords.remove(displayedRecords.remove(selectedPosition));
				}
				recordAdapter.notifyDataSetChanged();
				// Notifies receivers of the UPDATE_CUSTOMER_DETAIL action that a record was
				// deleted.
				Intent creatintent = new Intent("com.nortatec.UPDATE_CUSTOMER_DETAIL");
				creatintent.putExtra("intent_delete_record", true);
				context.sendBroadcast(creatintent);
				if (displayedRecords.size() > 0) {
					noDataView.setVisibility(View.GONE);
				} else {
					noDataView.setVisibility(View.VISIBLE);
					// This empty-state text is disabled, so tapping it does not reload, unlike the
					// empty view shown after a list load.
					noDataView.setEnabled(false);
					noDataView.setText(getResources().getString(R.string.chance_no_record));
				}
			} else {
				AbToastUtil.showToast(context, object.getString("msg"));
			}
			AbLogUtil.i(context, object.toString());
		}
	}

}
