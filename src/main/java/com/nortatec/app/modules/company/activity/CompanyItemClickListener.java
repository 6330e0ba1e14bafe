/*
 * Opens the company detail screen for a tapped row of the client-search list, passing the
 * adapter's Company as the "company" extra.
 */
package com.nortatec.app.modules.company.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.company.Company;

/**
 * 企业列表点击事件
 * 
 */
class CompanyItemClickListener implements AdapterView.OnItemClickListener {
    final ClientSearchActivity activity;

    CompanyItemClickListener(ClientSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 去掉头部
        if (position != 0) {
            // Position 0 is the list header and is skipped; any other position is looked up in the
            // adapter at that same index.
            Company company = activity.companyAdapter.getItem(position);
            Intent intent = new Intent(activity.context, CompanyDetailActivity.class);
            intent.putExtra("company", company);
            activity.startActivity(intent);
        }
    }
}
