/*
 * Opens the agreement detail screen when a row of the customer's agreement list is tapped. It
 * reads the tapped agreement from the fragment's adapter and passes it to the detail screen in the
 * intent extras.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;

/**
 * 合同列表item点击事件
 */
class AgreementItemClickListener implements AdapterView.OnItemClickListener {
    final CrmCustomerDetailAgreementFrament fragment;

    AgreementItemClickListener(final CrmCustomerDetailAgreementFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The click position is used directly as the adapter index.
        CrmAgreement item = fragment.adapter.getItem(position);
        Intent intent = new Intent(fragment.context, CrmAgreementDetailActivity.class);
        //加入合同实体
        intent.putExtra("agreement", item);
        //加入来自客户
        intent.putExtra("isfromcustomer", true);
        // Forwards the fragment's isAuth flag unchanged, so the detail screen receives the same
        // value.
        intent.putExtra("isauth", fragment.isAuth);
        fragment.context.startActivity(intent);
    }
}
