package com.nortatec.app.modules.companysearch.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.company.Managers;

import java.util.List;

/**
 * 企业的主要管理人员：姓名和职务。
 */
public class ManagerAdapter extends ArrayAdapter<Managers> {

	private final LayoutInflater inflater;

	public ManagerAdapter(Context context, int resource, List<Managers> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so the views are looked up on each bind. Both texts
		// are set every time, so no old values remain.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_company_manager, null);
		}
		Managers manager = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_manager_name)).setText(manager.getXm());
		((TextView) convertView.findViewById(R.id.tv_manager_post)).setText(manager.getZw());
		return convertView;
	}
}
