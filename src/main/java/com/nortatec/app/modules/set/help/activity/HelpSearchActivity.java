/*
 * Searches help articles by keyword and lists the matches; tapping one opens its detail page.
 * onCreate disables the search button, schedules SearchOpenKeyboardTask for 300 ms later, binds
 * HelpAdapter to helpList and attaches SearchQueryWatcher, which enables or disables the button
 * and clears results as the text changes. A search click sends the query through qkyGetHelpList
 * with a SearchResponseHandler, which shows a progress dialog during the request and on success
 * refills helpList. helpList backs the adapter, so it is only changed in place and then followed
 * by a notify call.
 */
package com.nortatec.app.modules.set.help.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.help.Help;
import com.nortatec.app.modules.set.help.adapter.HelpAdapter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 使用帮助的搜索
 * 
 */
public class HelpSearchActivity extends BaseActivity {
	@ViewInject(R.id.query)
	EditText searchEdit;

	@ViewInject(R.id.search_clear)
	ImageButton clearButton;

	@ViewInject(R.id.btn_query)
	private TextView searchButton;

	@ViewInject(R.id.list)
	private ListView resultList;

	/**
	 * Set to the activity in onCreate; the response handler, the adapter and
	 * HelpItemClickListener's Intent all use it.
	 */
	Context context;

	List<Help> helpList;
	HelpAdapter adapter;
	private List<Help> searchResults;
	/**
	 * Shared by every request's handler: onStart creates it when null, and onFinish dismisses it
	 * and sets it back to null.
	 */
	public Dialog progressDialog;
	/**
	 * Enables the search button and gives it the enabled background; SearchQueryWatcher calls it
	 * whenever the query is non-empty.
	 */
	final void initialize() {
		this.searchButton.setEnabled(true);
		this.searchButton
				.setBackgroundResource(R.drawable.bg_search_right_enable);
	}

	final void disableSearchButton() {
		this.searchButton.setEnabled(false);
		this.searchButton
				.setBackgroundResource(R.drawable.bg_search_right_unenable);
	}

	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view) {
		KeyboardUtils.hideSoftKeybord(this);
		searchEdit.getText().clear();
	}

	@OnClick(R.id.btn_query)
	public void clickSearchView(View view) {
		final String textValue = searchEdit.getText().toString();
		// An empty query sends nothing, so the keyboard stays open and the list is unchanged.
		if (!TextUtils.isEmpty(textValue)) {
			KeyboardUtils.hideSoftKeybord(this);
			abRequestParams.put("searchname", textValue);
			qkyApplication.httpConfig.qkyGetHelpList(abRequestParams, new SearchResponseHandler(context));
		}
	}
	@OnClick(R.id.back)
	public void clickTitleback(View view) {
		KeyboardUtils.hideSoftKeybord(this);
		finish();
	}

	// ****生命周期中使用的方法*****
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_search);
		ViewUtils.inject(this);
		context = this;

		// The query starts empty, so the button starts disabled until SearchQueryWatcher sees
		// text.
		disableSearchButton();

		Timer timer = new Timer();
		timer.schedule(new SearchOpenKeyboardTask(this), 300);
		helpList = new ArrayList<Help>();
		searchResults = new ArrayList<Help>();
		adapter = new HelpAdapter(context, R.layout.item_help_list, helpList);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new HelpItemClickListener(this));
		searchEdit.addTextChangedListener(new SearchQueryWatcher(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HelpSearchActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("HelpSearchActivity");
	}

	// ****生命周期中使用的方法*****

	// *****界面相关的操作方法*****
	private class SearchResponseHandler extends NetworkErrorListener {

		public SearchResponseHandler(Context context) {
			super(context);
		}

		/**
		 * If a dialog from an earlier request is still held, it is reshown only when hidden, so
		 * overlapping requests share one dialog.
		 */
		@Override
		public void onStart() {	
			//加个菊花把
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
					getResources().getString(R.string.loading));
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
			
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("HelpSearchActivity", "dialog dismiss error");
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		/**
		 * Code "0" only logs and leaves the list as it was; code "1" rebuilds it from the "list"
		 * array; a null parse result or any other code changes nothing on screen.
		 */
		@Override
		public void onSuccess(int responseCode, String result) {
			LogUtils.i("HelpSearchActivity", "requestParams = " + abRequestParams.getParamString());
			// The clear happens before parsing, so a code "1" reply with no "list" array leaves
			// searchResults empty and empties the screen.
			if (searchResults != null) {
				searchResults.clear();
			}
			JSONObject resultObj = JSON.parseObject(result);
			if (resultObj != null) {
				if ("0".equals(resultObj.getString("code"))) {
					AbLogUtil.i(context, "code = 0");
				} else if ("1".equals(resultObj.getString("code"))) {
					JSONArray jsonArray = resultObj.getJSONArray("list");
					if (jsonArray != null) {
						searchResults = JSON.parseArray(jsonArray.toString(), Help.class);
					}
					 
					// An empty result clears the previous results from the screen.
					helpList.clear();
					if (searchResults != null) {
						helpList.addAll(searchResults);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	// *****界面相关的操作方法*****

}
