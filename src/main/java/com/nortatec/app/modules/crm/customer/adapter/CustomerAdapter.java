/*
 * Shows Customer items as rows of name, update time cut to its first ten characters and creator
 * name, reusing recycled rows through a CustomerHolder kept in each view's tag. Any empty or
 * missing field shows as empty text.
 */
package com.nortatec.app.modules.crm.customer.adapter;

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

public class CustomerAdapter extends ArrayAdapter<Customer> {
	private int layoutResId;
	private LayoutInflater inflater;
	private Context context = null;

	public CustomerAdapter(Context context, int textViewResourceId,
			List<Customer> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResId = textViewResourceId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerHolder h;
		// A new row is inflated from the constructor's layout only when no recycled view is
		// offered; it must hold tv_customer_name, tv_update_time and tv_state.
		if (convertView == null) {
			h = new CustomerHolder();
			convertView = inflater.inflate(layoutResId, null);

			h.nameView = (TextView) convertView
					.findViewById(R.id.tv_customer_name);
			h.timeView = (TextView) convertView
					.findViewById(R.id.tv_update_time);
			h.stateView = (TextView) convertView.findViewById(R.id.tv_state);

			convertView.setTag(h);
		} else {
			h = (CustomerHolder) convertView.getTag();
		}

		Customer customer = getItem(position);
		if (customer != null) {
			String customername = customer.getCustomername();
			if (!TextUtils.isEmpty(customername)) {
				h.nameView.setText(customername);
			} else {
				h.nameView.setText("");
			}

			String updatetime = customer.getUpdatetime();
			if (!TextUtils.isEmpty(updatetime)) {
				try {
					// Keeps characters 0 to 9; a value shorter than ten, such as "abc", throws
					// StringIndexOutOfBoundsException and the catch blanks the field.
					h.timeView.setText(updatetime.substring(0, 10));
				} catch (Exception e) {
					h.timeView.setText("");
				}
			} else {
				h.timeView.setText("");
			}

			String creatorname = customer.getCreatorname();
			if (!TextUtils.isEmpty(creatorname)) {
				// Despite the field's name, this view holds the creator's name.
				h.stateView.setText(creatorname);
			} else {
				h.stateView.setText("");
			}
		}

		return convertView;
	}

	class CustomerHolder {
		private TextView nameView;
		private TextView timeView;
		private TextView stateView;
	}
}
