/*
 * Applies the level filter picked in the popup list. It records the chosen index, updates the
 * label and the highlight, closes the popup, and writes the level into both the list and search
 * parameter maps. It then reruns the search if the fragment is in search mode, or reloads the
 * first page otherwise.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分类项选择事件
 */
class LevelItemClickListener implements AdapterView.OnItemClickListener {
    final CrmAttendCustomerFragment fragment;

    LevelItemClickListener(final CrmAttendCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedLevelIndex = position;
        fragment.selectAdapter.setSelectItem(fragment.selectedLevelIndex);
        String item = fragment.selectAdapter.getItem(position);
        fragment.levelText.setText(item);
        fragment.selectAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        //如果是全部，则不作筛选
        if(position == 0){
            fragment.listParams.put("level", "");
            // Both maps are updated, so the filter still applies after switching between list and
            // search mode.
            fragment.searchParams.put("level", "");
        }else{
            //分类筛选
            fragment.listParams.put("level", item);
            fragment.searchParams.put("level", item);
        }
        //刷新数据
        if(fragment.isSearching){
            fragment.app.httpConfig.qkyRelateCustomer(fragment.searchParams, fragment.new SearchCustomerCallback(fragment.context));
        }else{
            fragment.reloadFirstPage();
        }
    }
}
