/*
 * Lists customers with a name and a selected or unselected icon for multiple selection, reusing
 * row views through a view holder stored in each row's tag. The icon follows each Customer's own
 * isSelect flag, so selection state lives in the items and the adapter holds none.
 */
package com.nortatec.app.modules.newcrm.customergroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Customer;

import java.util.List;

public class CusomerMultiSelectAdapter extends ArrayAdapter<Customer> {

	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public CusomerMultiSelectAdapter(Context context, int resource, List<Customer> objects) {
		super(context, resource, objects);
		this.layoutResId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CusomerMultiSelectViewHolder holder;
		// A fresh row is inflated and its child views looked up once; recycled rows get the holder
		// back from the tag and skip findViewById.
		if (convertView == null) {
			holder = new CusomerMultiSelectViewHolder();
			convertView = inflater.inflate(layoutResId, null);

			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.isSelect);
			convertView.setTag(holder);
		} else {
			holder = (CusomerMultiSelectViewHolder) convertView.getTag();
		}

		Customer customerInfo = getItem(position);
		if (customerInfo != null) {
			String name = customerInfo.getCustomername();
			if (!TextUtils.isEmpty(name)) {
				holder.contentView.setText(name);
			} else {
				// Blank names still set an empty string so a recycled row drops the previous
				// customer's name.
				holder.contentView.setText("");
			}

			if (customerInfo.isSelect()) {
				holder.selectIcon.setImageResource(R.drawable.icon_company_select);
			} else {
				holder.selectIcon.setImageResource(R.drawable.icon_company_unselect);
			}
		}

		return convertView;
	}

	class CusomerMultiSelectViewHolder {
		private TextView contentView;
		private ImageView selectIcon;
	}

}
