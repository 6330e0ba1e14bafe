package com.nortatec.app.modules.companysearch.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.company.SearchCompany;

import java.util.List;

/**
 * 工商查询结果：企业名称、法定代表人、信用代码（或注册号）和地址。
 */
public class CompanySearchAdapter extends ArrayAdapter<SearchCompany> {

	private final LayoutInflater inflater;

	public CompanySearchAdapter(Context context, int resource, List<SearchCompany> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_query_company, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.legalPersonText = (TextView) convertView.findViewById(R.id.tv_legal_person);
			holder.codeText = (TextView) convertView.findViewById(R.id.tv_register_code);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_company_address);
			// The holder is stored on the row, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchCompany company = getItem(position);
		Context context = getContext();
		// 名称依次取 title 名称、企业名称、名称
		String name = company.getTitlemc();
		if (TextUtils.isEmpty(name)) {
			// mc is taken whenever qymc is empty, even if mc is empty as well.
			name = !TextUtils.isEmpty(company.getQymc()) ? company.getQymc() : company.getMc();
		}
		holder.nameText.setText(name);
		// text() turns null into "", so the formatted string never shows "null".
		holder.legalPersonText.setText(context.getString(R.string.query_company_legal_person, text(company.getFddbr())));
		// The credit code comes first; the registration number is used only when the credit code
		// is empty.
		String code = !TextUtils.isEmpty(company.getTyxydm()) ? company.getTyxydm() : company.getGszch();
		holder.codeText.setText(context.getString(R.string.query_company_code, text(code)));
		holder.addressText.setText(context.getString(R.string.query_company_address, text(company.getXxdz())));
		return convertView;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	static class ViewHolder {
		TextView nameText;
		TextView legalPersonText;
		TextView codeText;
		TextView addressText;
	}
}
