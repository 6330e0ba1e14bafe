/*
 * Opens the company detail screen for a tapped search-result row, passing the row's id as "orgid"
 * and the whole SearchCompany as "orgs".
 */
package com.nortatec.app.modules.companysearch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.nortatec.app.model.company.SearchCompany;

class CompanyItemClickListener implements OnItemClickListener {

	final CompanySearchResultAcitivity activity;

	CompanyItemClickListener(CompanySearchResultAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SearchCompany company = activity.adapter.getItem(position);
		Intent intent = new Intent(activity.context,
				QueryCompanyDetailAcitivity.class);
		// A null row sets no extras, so the detail screen finds orgid empty and finishes at once.
		if (company != null) {
			intent.putExtra("orgid", company.getId());
			intent.putExtra("orgs", company);
		}
		activity.startActivity(intent);
	}
}
