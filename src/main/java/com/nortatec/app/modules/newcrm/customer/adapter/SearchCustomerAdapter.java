/*
 * Binds Customer search results into three-text rows: the name, the formatted update time and a
 * third line that depends on colleaguesMode. In that mode, the third line is the owning user's
 * name after the belongs prefix. Otherwise, it is the contact's username after the
 * the_latest_contact prefix. setColleagues switches the mode for later binds, so rows already on
 * screen change only when they are redrawn.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.List;

/**
 * @Description 查询客户列表Adapter
 */
public class SearchCustomerAdapter extends ArrayAdapter<Customer> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public SearchCustomerAdapter(Context context, int layout,
			List<Customer> list) {
		super(context, layout, list);
		this.layoutResId = layout;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 是否查看同事 false：查看我的客户 true:查看老板客户
	 */
	private boolean colleaguesMode = false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchCustomerViewHolder searchCustomerViewHolder;
		if (convertView == null) {
			searchCustomerViewHolder = new SearchCustomerViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			searchCustomerViewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_customer_name);
			searchCustomerViewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_customer_time);
			searchCustomerViewHolder.contactText = (TextView) convertView
					.findViewById(R.id.tv_customer_contact);
			convertView.setTag(searchCustomerViewHolder);
		} else {
			searchCustomerViewHolder = (SearchCustomerViewHolder) convertView
					.getTag();
		}

		Customer customer = getItem(position);
		if (customer != null) {
			// Every text is written on each bind, blank values included, so recycled rows never
			// keep stale data.
			String customerName = customer.getCustomername();
			if (!TextUtils.isEmpty(customerName)) {
				searchCustomerViewHolder.nameText.setText(customerName);
			} else {
				searchCustomerViewHolder.nameText.setText("");
			}

			// The time shown is the update time, formatted by NortatecDateUtil.formatDate.
			String creatime = customer.getUpdatetime();
			if (!TextUtils.isEmpty(creatime)) {
				searchCustomerViewHolder.timeText.setText(NortatecDateUtil
						.formatDate(context, creatime));
			} else {
				searchCustomerViewHolder.timeText.setText("");
			}

			if (colleaguesMode) {// 查看同事客户列表，显示为同事
				if (customer.getUser() != null) {
					String contactName = customer.getUser().getUser_name();
					if (!TextUtils.isEmpty(contactName)) {
						// The prefix and the name are joined directly with no separator. For
						// example, prefix "P:" and name "N" give "P:N", so any spacing must be
						// inside the string resource.
						searchCustomerViewHolder.contactText.setText(context
								.getResources().getString(R.string.belongs)
								+ contactName);
					} else {
						searchCustomerViewHolder.contactText.setText("");
					}
				} else {
					searchCustomerViewHolder.contactText.setText("");
				}
			} else {
				// A missing contact object and a blank username both leave the line empty.
				if (customer.getContact() != null) {
					String contactName = customer.getContact().getUsername();
					if (!TextUtils.isEmpty(contactName)) {
						searchCustomerViewHolder.contactText.setText(context
								.getResources().getString(
										R.string.the_latest_contact)
								+ contactName);
					} else {
						searchCustomerViewHolder.contactText.setText("");
					}
				} else {
					searchCustomerViewHolder.contactText.setText("");
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's three text views.
	 */
	class SearchCustomerViewHolder {
		private TextView nameText;
		private TextView timeText;
		private TextView contactText;
	}

	/**
	 * Takes effect only on rows bound after the call; the caller must refresh the list to update
	 * visible rows.
	 */
	public void setColleagues(boolean colleaguesMode) {
		this.colleaguesMode = colleaguesMode;
	}

}
