/*
 * Runs a search for a tapped history entry. It fills the search box, hides the keyboard and
 * history, shows the results, sets kword and starts a header refresh.
 */
package com.nortatec.app.modules.company.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.frame.util.KeyboardUtils;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final CompanySearchActivity activity;
	
	SearchHistoryItemClickListener(CompanySearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unlike the search button, this path does not move the entry to the front of the stored
		// history.
		String query_text = activity.historyAdapter.getItem(position);
		activity.queryEdit.setText(query_text);
		KeyboardUtils.hideSoftKeybord(activity);
		activity.historyLayout.setVisibility(View.GONE);//隐藏搜索历史
		activity.pullToRefresh.setVisibility(View.VISIBLE);//显示搜索结果列表
		
		//搜索请求参数
		activity.abRequestParams.put("kword",query_text);//关键词
		activity.pullToRefresh.headerRefreshing();//刷新列表
	}

}
