/*
 * Opens CrmAgreementDetailActivity for a tapped row, using the owning CrmMyAgreementFragment's
 * context. The agreement is taken from that fragment's searchAdapter at the tapped position and
 * passed as the "agreement" extra.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;

/**
 * 查看合同
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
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
    ListItemClickListener(CrmMyAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as given, so this listener must sit on a list whose rows line up with
        // searchAdapter's items.
        CrmAgreement ag = fragment.searchAdapter.getItem(position);

        Intent intent = new Intent(fragment.context, CrmAgreementDetailActivity.class);
        intent.putExtra("agreement", ag);
        fragment.context.startActivity(intent);
    }
}
