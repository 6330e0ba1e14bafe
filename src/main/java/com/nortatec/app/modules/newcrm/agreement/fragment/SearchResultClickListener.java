/*
 * Opens CrmAgreementDetailActivity for a tapped row, using the owning CrmMyAgreementFragment's
 * context. The agreement is taken from that fragment's listAdapter at the tapped position and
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
class SearchResultClickListener implements AdapterView.OnItemClickListener {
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
    SearchResultClickListener(CrmMyAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long resid) {
        // The agreement goes into the Intent as an extra, so CrmAgreement must be one of the types
        // putExtra accepts, such as Serializable or Parcelable.
        CrmAgreement ag = fragment.listAdapter.getItem(position);
        Intent intent = new Intent(fragment.context, CrmAgreementDetailActivity.class);
        intent.putExtra("agreement", ag);
        fragment.context.startActivity(intent);
    }
}
