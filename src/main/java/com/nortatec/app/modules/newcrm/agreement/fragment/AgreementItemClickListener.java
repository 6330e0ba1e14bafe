/*
 * Opens the detail screen for a tapped row of the fragment's search results. The row's agreement
 * is read by position from the fragment's search adapter and passed as the "agreement" extra to
 * the detail activity, which is started from the fragment's context.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;

/**
 * 搜索列表项的 item 的 OnItemClickListener 事件监听器
 */
class AgreementItemClickListener implements AdapterView.OnItemClickListener {
    final CrmSubordAgreementFragment fragment;

    AgreementItemClickListener(CrmSubordAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long identity) {
        // The position indexes searchAdapter, not the main list adapter, so this listener only
        // fits a list that is backed by that adapter.
        CrmAgreement agreement = fragment.searchAdapter.getItem(position);
        Intent intent = new Intent(fragment.context, CrmAgreementDetailActivity.class);
        intent.putExtra("agreement", agreement);
        fragment.context.startActivity(intent);
    }
}
