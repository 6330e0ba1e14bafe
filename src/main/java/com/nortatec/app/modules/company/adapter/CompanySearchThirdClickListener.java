/*
 * Opens CompanyDetailActivity for the Company captured at construction, sending it as the
 * "company" extra and starting the activity through the context held by CompanySearchAdapter.
 */
package com.nortatec.app.modules.company.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.company.Company;
import com.nortatec.app.modules.company.activity.CompanyDetailActivity;

class CompanySearchThirdClickListener implements View.OnClickListener {
	final CompanySearchAdapter adapter;
	final Company company;
	
	CompanySearchThirdClickListener(CompanySearchAdapter adapter, Company company){
		this.adapter = adapter;
		this.company = company;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, CompanyDetailActivity.class);
		intent.putExtra("company", company);
		adapter.context.startActivity(intent);
	}

}
