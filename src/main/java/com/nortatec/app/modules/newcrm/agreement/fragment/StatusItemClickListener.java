/*
 * Applies a choice from the status popup. It stores the index, highlights it, shows the item text
 * as the status label and closes the popup. It then sets the status filter in both parameter maps
 * and reloads, in the same way the sort listener does.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.view.View;
import android.widget.AdapterView;

class StatusItemClickListener implements AdapterView.OnItemClickListener {
    final CrmSubordAgreementFragment fragment;

    StatusItemClickListener(CrmSubordAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long identity) {
        fragment.stateIndex = position;
        fragment.selectAdapter.setSelectItem(fragment.stateIndex);
        String state = fragment.selectAdapter.getItem(position);
        fragment.stateText.setText(state);
        fragment.selectAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        // Position 0 acts as "no filter" and sends an empty status. Every other position sends the
        // item's own text, so tapping the second entry sends the label shown at position 1.
        if (position == 0) {
            fragment.requestParams.put("agreementStatuss", "");
            fragment.searchParams.put("agreementStatuss", "");
        } else {
            fragment.requestParams.put("agreementStatuss", state);
            fragment.searchParams.put("agreementStatuss", state);
        }
        if (fragment.searching) {
            fragment.app.httpConfig.qkyGetAgreementList(fragment.searchParams,
                    fragment.new PagedAgreementCallback(fragment.context));
        } else {
            fragment.pullRefreshView.headerRefreshing();
        }
    }
}
