/*
 * Binds search results as a list whose first row is always a header showing the result count,
 * followed by one row per Company. Every position past 0 is shifted down by one when reading the
 * list, and two view types keep header and company rows from being recycled into each other. The
 * header text is formatted from searchNum, which callers set through setSearchNum.
 */
package com.nortatec.app.modules.company.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.company.Company;

import java.util.List;

 public class CompanySearchAdapter extends ArrayAdapter<Company> {
	/**
	 * Held as a string and defaults to "0"; it is substituted into the header's format string, so
	 * a change shows once the header is rebound.
	 */
	private String searchNum = "0";
    private int layoutId;
    Context context;
    
	private LayoutInflater inflater;

	public CompanySearchAdapter(Context context, int resouceId, List<Company> companies) {
		super(context, resouceId, companies);
		layoutId = resouceId;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	 @Override
	 public int getCount() {
	     // The header adds one, so ten results give eleven rows and an empty list still shows the
	     // header.
	     return   super.getCount() + 1;
	 }
	 
	 @Override
	 public Company getItem(int position) {
		 // Position 0 returns a fresh empty Company instead of reading the list; position 1 reads
		 // index 0.
		 return position == 0 ?new Company(): super.getItem(position - 1);
	 }
	 @Override
	 public int getItemViewType(int position) {
		 return position == 0?0:1;
	 }
	 
	public String getSearchNum() {
		return searchNum;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position == 0){
			 convertView = convertView == null ? inflater.inflate(R.layout.item_search_header, null) : convertView ;
			 TextView tv_search_result = ((TextView) convertView.findViewById(R.id.tv_search_result)); 
			 // The resource string needs a placeholder that accepts a string argument, such as %s.
			 tv_search_result.setText(String.format(context.getResources().getString(R.string.company_serch_num_result), searchNum));
		}else {
			
			TextView nameView = null;
			TextView descriptionView = null;
			LinearLayout rootLayout = null;
			
			// Company rows reuse any convertView of type 1 and look up their child views on every
			// bind.
			convertView = convertView == null ? inflater.inflate(layoutId, null) : convertView ;
			nameView = (TextView) convertView.findViewById(R.id.company_name);
			descriptionView = (TextView) convertView.findViewById(R.id.company_description);
			rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root_layout);
			
			Company company = getItem(position);
			if (company != null) {
				if (!TextUtils.isEmpty(company.getCompanyname())) {
					nameView.setMovementMethod(ScrollingMovementMethod.getInstance());
					nameView.setText(Html.fromHtml(company.getCompanyname()));
				} else {
					nameView.setText("");
				}
				if (!TextUtils.isEmpty(company.getMjbusi())) {
					descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
					descriptionView.setText(Html.fromHtml("主营产品：" + company.getMjbusi()));
				} else {
					descriptionView.setText("");
				}
			}
			
			// Listeners are replaced on each bind so the row acts on the company it currently
			// shows.
			descriptionView.setOnClickListener(new CompanySearchClickListener(this, company));
			
			nameView.setOnClickListener(new CompanySearchSecondClickListener(this, company));
			
			rootLayout.setOnClickListener(new CompanySearchThirdClickListener(this, company));
		}
	        
		return convertView;
	}
	@Override
	public int getViewTypeCount() {
		// Must cover the values getItemViewType returns, 0 and 1.
		return 2;
	}
	public void setSearchNum(String searchNum) {
		this.searchNum = searchNum;
	}
}
