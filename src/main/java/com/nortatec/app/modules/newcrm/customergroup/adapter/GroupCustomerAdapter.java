/*
 * Lists customers by name only, reusing each row view through a holder saved in its tag so the
 * name TextView is looked up once per inflated row.
 */
package com.nortatec.app.modules.newcrm.customergroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Customer;

import java.util.List;

public class GroupCustomerAdapter extends ArrayAdapter<Customer> {

	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public GroupCustomerAdapter(Context context, int resource, List<Customer> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResId = resource;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupCustomerViewHolder holder;
		// Rows are inflated from the layout id given to the constructor, which must contain a
		// tv_content TextView for the holder.
		if (convertView == null) {
			holder = new GroupCustomerViewHolder();
			convertView = inflater.inflate(layoutResId, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (GroupCustomerViewHolder) convertView.getTag();
		}

		Customer customerInfo = getItem(position);
		if (customerInfo != null) {
			String name = customerInfo.getCustomername();
			// Empty or null names clear the text so a recycled row does not show the earlier
			// customer's name.
			if (!TextUtils.isEmpty(name)) {
				holder.nameView.setText(name);
			} else {
				holder.nameView.setText("");
			}
		}

		return convertView;
	}

	class GroupCustomerViewHolder {
		private TextView nameView;
	}

}
