/*
 * Opens CrmAgreementDetailActivity for a tapped row of the subordinate agreement list. The
 * agreement is taken from CrmSubordAgreementFragment's listAdapter at the tapped position and
 * passed as the "agreement" extra.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;

/**
 * 查看下属合同
 */
class SubordListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * outer fragment
     */
    final CrmSubordAgreementFragment fragment;

    /**
     * constructor
     * 
     * @param fragment
     *              outer fragment object
     */
    SubordListItemClickListener(CrmSubordAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // listAdapter wraps the fragment's agreements list, so position maps directly to the row
        // shown in listView.
        CrmAgreement ag = fragment.listAdapter.getItem(position);

        Intent intent = new Intent(fragment.context, CrmAgreementDetailActivity.class);
        intent.putExtra("agreement", ag);
        fragment.context.startActivity(intent);
    }
}
