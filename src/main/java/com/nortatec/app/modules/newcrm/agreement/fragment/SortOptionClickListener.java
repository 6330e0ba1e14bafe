/*
 * Applies a sort picked in a CrmMyAgreementFragment popup. It records and marks the index, closes
 * the popup, writes the sort key into both listParams and searchParams, updates the label, then
 * reloads either the search or the paged list.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;

/**
 * 合同排序选择
 */
class SortOptionClickListener implements AdapterView.OnItemClickListener {
    /**
     * outer fragment
     */
    final CrmMyAgreementFragment fragment;

    /**
     * constructor
     * 
     * @param fragment
     *              outer fragment object
     */
    SortOptionClickListener(CrmMyAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long resid) {
        fragment.sortIndex = position;
        fragment.popupAdapter.setSelectItem(fragment.sortIndex);
        String option = fragment.popupAdapter.getItem(position);
        fragment.popupAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        // Position 0 sorts by createtime and shows the time_sort string rather than the option
        // text. Position 1 sorts by totalmoney and shows the option itself. Any other position
        // changes no parameters but still reloads.
        if (position == 0) {
            fragment.listParams.put("sort", "createtime");
            // Both parameter sets are updated, so the chosen sort stays in effect after a search
            // is cleared.
            fragment.searchParams.put("sort", "createtime");
            fragment.sortText.setText(fragment.getResources().getString(R.string.time_sort));
        }
        else if (position == 1) {
            fragment.listParams.put("sort", "totalmoney");
            fragment.searchParams.put("sort", "totalmoney");
            fragment.sortText.setText(option);
        }
        if (fragment.searching) { // 必须在搜索时才重新搜索
            fragment.app.httpConfig.qkyGetAgreementList(fragment.searchParams, fragment.new SearchResponseHandler(fragment.context));
        }
        else {
            fragment.pullToRefreshView.headerRefreshing();
        }
    }
}
