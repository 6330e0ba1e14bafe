/*
 * Applies a choice from the sort popup. It records the index and highlights it in the shared
 * select adapter, closes the popup, and writes the sort key into both the normal and the search
 * parameter maps. It then reloads either the search results or the pull-refresh list.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final CrmSubordAgreementFragment fragment;

    SortItemClickListener(CrmSubordAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long identity) {
        fragment.sortIndex = position;
        fragment.selectAdapter.setSelectItem(fragment.sortIndex);
        String sort = fragment.selectAdapter.getItem(position);
        fragment.selectAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        // Position 0 sorts by creation time and sets a fixed label. Position 1 sorts by total
        // money and uses the tapped item's own text as the label. Any other position leaves the
        // sort keys and the label unchanged.
        if (position == 0) {
            fragment.requestParams.put("sort", "createtime");
            fragment.searchParams.put("sort", "createtime");
            fragment.sortText.setText(fragment.resources.getString(R.string.time_sort));
        } else if (position == 1) {
            fragment.requestParams.put("sort", "totalmoney");
            fragment.searchParams.put("sort", "totalmoney");
            fragment.sortText.setText(sort);
        }
        // While a search is active, the search query is sent again directly. Otherwise the
        // pull-refresh view's header refresh is started.
        if (fragment.searching) {
            fragment.app.httpConfig.qkyGetAgreementList(fragment.searchParams,
                    fragment.new PagedAgreementCallback(fragment.context));
        } else {
            fragment.pullRefreshView.headerRefreshing();
        }
    }
}
