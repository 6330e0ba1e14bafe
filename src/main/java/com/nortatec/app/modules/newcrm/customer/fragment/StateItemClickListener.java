/*
 * Applies the state filter picked in the popup list. It records the chosen index, updates the
 * label and the highlight, closes the popup, and writes the state into both the list and search
 * parameter maps. It then reruns the search if the fragment is in search mode, or reloads the
 * first page otherwise.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分类项选择事件
 */
class StateItemClickListener implements AdapterView.OnItemClickListener {
    final CrmAttendCustomerFragment fragment;

    StateItemClickListener(final CrmAttendCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedStateIndex = position;
        fragment.selectAdapter.setSelectItem(fragment.selectedStateIndex);
        String item = fragment.selectAdapter.getItem(position);
        fragment.stateText.setText(item);
        fragment.selectAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        //如果是全部，则不作筛选
        if(position == 0){
            fragment.listParams.put("state", "");
            // Both maps are updated, so the filter still applies after switching between list and
            // search mode.
            fragment.searchParams.put("state", "");
        }else{
            //分类筛选
            fragment.listParams.put("state", item);
            fragment.searchParams.put("state", item);
        }
        //刷新数据
        if(fragment.isSearching){
            fragment.app.httpConfig.qkyRelateCustomer(fragment.searchParams, fragment.new SearchCustomerCallback(fragment.context));
        }else{
            fragment.reloadFirstPage();
        }
    }
}
