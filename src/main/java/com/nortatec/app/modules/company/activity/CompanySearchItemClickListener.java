/*
 * Opens the company detail screen for a tapped search result, passing the adapter's Company as the
 * "company" extra.
 */
package com.nortatec.app.modules.company.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.company.Company;

class CompanySearchItemClickListener implements AdapterView.OnItemClickListener {

	final CompanySearchActivity activity;

	
	CompanySearchItemClickListener(CompanySearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 去掉头部
		if (position != 0) {
			// Row 0 is the list header and is skipped; other rows index into the search adapter.
			Company company = activity.companyAdapter.getItem(position);
			Intent intent = new Intent(activity.context, CompanyDetailActivity.class);
			intent.putExtra("company", company);
			activity.startActivity(intent);
		}		
	}
	
}
