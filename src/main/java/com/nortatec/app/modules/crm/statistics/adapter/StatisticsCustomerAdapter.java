/*
 * Lists StatisticsCustomer records as rows of customer name, update date and status. getView
 * reuses rows through a holder in the view tag. It sets each field to empty text when the value is
 * null or empty, so a reused row does not carry over text for that field. Unlike the other
 * statistics adapters, it has no special first row.
 */
package com.nortatec.app.modules.crm.statistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.statistics.StatisticsCustomer;

import java.util.List;

public class StatisticsCustomerAdapter extends
		ArrayAdapter<StatisticsCustomer> {

	private Context context;
	private LayoutInflater inflater;
	private int layout;

	public StatisticsCustomerAdapter(Context context, int resource,
			List<StatisticsCustomer> objects) {
		super(context, resource, objects);
		layout = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatisticsCustomerViewHolder holder = null;
		if (convertView == null) {
			holder = new StatisticsCustomerViewHolder();
			convertView = inflater.inflate(layout, null);
			holder.customerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
			holder.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
			holder.state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (StatisticsCustomerViewHolder) convertView.getTag();
		}
		
		StatisticsCustomer item = getItem(position);
		// With a null item, no field is set, and the row returns as inflated or as last bound.
		if (item != null) {
			// 客户名称
			if (!TextUtils.isEmpty(item.getCustomername())) {
				holder.customerName.setText(item.getCustomername());
			} else {
				holder.customerName.setText("");
			}
			// 更新时间
			if (!TextUtils.isEmpty(item.getUpdatetime())) {
				// Keeps only the first 10 characters of the update time string. A string shorter
				// than 10 characters throws StringIndexOutOfBoundsException, which is caught below
				// and shown as empty text.
				try {
					String updateTime = item.getUpdatetime().substring(0, 10);
					holder.updateTime.setText(updateTime);
				} catch (Exception e) {
					holder.updateTime.setText("");
				}
			} else {
				holder.updateTime.setText("");
			}
			// 客户状态
			if (!TextUtils.isEmpty(item.getStatus())) {
				holder.state.setText(item.getStatus());
			} else {
				holder.state.setText("");
			}
		}
		return convertView;
	}

	class StatisticsCustomerViewHolder {
		private TextView customerName; // 客户名称
		private TextView updateTime; // 更新时间
		private TextView state; //客户状态
	}
}
