/*
 * Applies a contract state picked in a CrmMyAgreementFragment popup. It records and marks the
 * index, shows the option text as the label, and closes the popup. It then writes agreementStatuss
 * into both parameter sets and reloads either the search or the paged list.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 合同状态选择
 */
class StateOptionClickListener implements AdapterView.OnItemClickListener {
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
    StateOptionClickListener(CrmMyAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long resid) {
        fragment.stateIndex = position;
        fragment.popupAdapter.setSelectItem(fragment.stateIndex);
        String option = fragment.popupAdapter.getItem(position);
        fragment.stateText.setText(option);
        fragment.popupAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        // Position 0 sends an empty agreementStatuss. Every other position sends the option's
        // label text itself, so changing those texts changes what the server receives.
        if (position == 0) {
            fragment.listParams.put("agreementStatuss", "");
            fragment.searchParams.put("agreementStatuss", "");
        }
        else {
            fragment.listParams.put("agreementStatuss", option);
            fragment.searchParams.put("agreementStatuss", option);
        }
        if (fragment.searching) { // 必须在搜索时才重新搜索
            fragment.app.httpConfig.qkyGetAgreementList(fragment.searchParams, fragment.new SearchResponseHandler(fragment.context));
        }
        else {
            fragment.pullToRefreshView.headerRefreshing();
        }
    }
}
