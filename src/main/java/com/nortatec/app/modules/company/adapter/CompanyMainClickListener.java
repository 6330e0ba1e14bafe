/*
 * Forwards a click to CompanyMainAdapter.openCompany with the Company captured at construction,
 * one listener instance per bound company.
 */
package com.nortatec.app.modules.company.adapter;

import android.view.View;

import com.nortatec.app.model.company.Company;

class CompanyMainClickListener implements View.OnClickListener {
	final CompanyMainAdapter adapter;
	final Company company;
	 
	CompanyMainClickListener(CompanyMainAdapter adapter, Company company){
	this.adapter = adapter;
	this.company = company;
	}
	
	@Override
	public void onClick(View v) {
		adapter.openCompany(company);
	}
}
