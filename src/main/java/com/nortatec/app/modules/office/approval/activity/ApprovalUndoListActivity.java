package com.nortatec.app.modules.office.approval.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.approval.Approval;
import com.nortatec.app.modules.office.apply.activity.ApplyApprovalDetailActivity;
import com.nortatec.app.modules.office.approval.adapter.ApprovalAdapter;
import com.nortatec.app.utils.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待审批: the applications waiting for the user's answer (type "1"). A tapped one opens its
 * detail, where it is agreed, refused or forwarded; coming back reloads the list, so an answered
 * one is gone.
 */
public class ApprovalUndoListActivity extends BaseActivity implements OnFooterLoadListener, OnHeaderRefreshListener {

	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.ll_apply_null)
	private View emptyView;
	private AbPullToRefreshView refreshView;
	/**
	 * The adapter shows this same list, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private final List<Approval> approvals = new ArrayList<Approval>();
	private ApprovalAdapter adapter;
	private Context context;
	/**
	 * The last page that brought rows; the first page is 1.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_apply_list);
		ViewUtils.inject(this);
		context = this;
		AbTitleBar titleBar = getTitleBar();
		titleBar.setTitleText(R.string.approval_title_undo);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		// The right of the bar opens the applications already answered.
		TextView rightView = new TextView(context);
		rightView.setText(R.string.approval_title_done);
		rightView.setTextColor(getResources().getColor(R.color.titlecolor));
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ApprovalDoneActivity.class));
			}
		});
		titleBar.addRightView(rightView);
		// The identity is read from the local database only when the application holds none yet.
		// ids and listid are sent only when known.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		// These parameters stay for every request from this screen; only pageNo is overwritten on
		// each load.
		abRequestParams.put("type", "1");
		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		adapter = new ApprovalAdapter(context, R.layout.item_apply_list_new, approvals);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ApplyApprovalDetailActivity.class);
				// The detail gets only the application's id, under "applyid".
				intent.putExtra("applyid", adapter.getItem(position).getSysid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		// No request is sent in onCreate, so this also makes the first load.
		super.onResume();
		// Every return to the list reloads it from the first page.
		onHeaderRefresh(refreshView);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A refresh restarts the count so later footer loads ask for page 2 onward.
		pageNo = 1;
		abRequestParams.put("pageNo", "1");
		qkyApplication.httpConfig.qkyGetApprovalList(abRequestParams, new UndoListCallback(context, true));
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Asks for the next page without advancing pageNo. It moves only when that page brings
		// rows. With pageNo 2, "3" is asked; pageNo becomes 3 only after rows arrive, so an empty
		// or failed load asks for "3" again.
		abRequestParams.put("pageNo", String.valueOf(pageNo + 1));
		qkyApplication.httpConfig.qkyGetApprovalList(abRequestParams, new UndoListCallback(context, false));
	}

	private class UndoListCallback extends NetworkErrorListener {
		/**
		 * True replaces the list with the answer; false appends the answer to it.
		 */
		private final boolean firstPage;

		UndoListCallback(Context context, boolean firstPage) {
			super(context);
			this.firstPage = firstPage;
		}

		@Override
		public void onFinish() {
			// One callback class serves both pulls, so both spinners are stopped.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json == null) {
				return;
			}
			if (!"1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, json.getString("msg"));
				return;
			}
			JSONArray array = json.getJSONArray("approvallist");
			// An answer without "approvallist" counts as an empty page, not as null.
			List<Approval> page = array == null ? new ArrayList<Approval>() : JSON.parseArray(array.toString(), Approval.class);
			if (firstPage) {
				// A first page clears the list even when it is empty, so answered applications
				// drop out.
				approvals.clear();
			} else if (!page.isEmpty()) {
				pageNo++;
			}
			approvals.addAll(page);
			adapter.notifyDataSetChanged();
			// The empty view is shown only when nothing at all is listed, not when a later page is
			// empty.
			emptyView.setVisibility(approvals.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
