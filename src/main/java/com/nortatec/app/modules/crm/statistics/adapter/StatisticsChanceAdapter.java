/*
 * Fills two-column rows from StatisticsCustomer items, with the customer name on the left and
 * money on the right. View holders kept in the row tag spare repeated lookups on recycled rows.
 * The first row shows its chance money raw, in gray, with the divider visible. Other rows show
 * formatted chance money and agreement money joined by a slash, in black. A debug log line is
 * written each time row 0 is bound.
 */
package com.nortatec.app.modules.crm.statistics.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.statistics.StatisticsCustomer;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

public class StatisticsChanceAdapter extends ArrayAdapter<StatisticsCustomer>{
		private Context context;
		private LayoutInflater inflater;
		private int layout;
		
		public StatisticsChanceAdapter(Context context, int resource,
				List<StatisticsCustomer> objects) {
			super(context, resource, objects);
			layout = resource;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StatisticsChanceViewHolder holder = null;
			if (convertView == null) {
				// Only fresh rows inflate and look up their children; reused rows take the holder
				// from their tag.
				holder = new StatisticsChanceViewHolder();
				convertView = inflater.inflate(layout, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.value = (TextView) convertView.findViewById(R.id.value);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (StatisticsChanceViewHolder) convertView.getTag();
			}

			StatisticsCustomer item = getItem(position);
			if (position == 0) {
				Log.d("devuser", "-----------========");
				holder.line.setVisibility(View.VISIBLE);
				holder.name.setTextColor(context.getResources().getColor(
						R.color.text_color_apply_gray));
				holder.value.setTextColor(context.getResources().getColor(
						R.color.text_color_apply_gray));
				holder.value.setText(item.getChancemoney());
			} else {
				holder.line.setVisibility(View.GONE);
				holder.name.setTextColor(context.getResources().getColor(
						R.color.text_color_home_black));
				holder.value.setTextColor(context.getResources().getColor(
						R.color.text_color_home_black));
				// Chance money comes first and agreement money second, each passed separately
				// through QkyCommonUtils.formatMoney.
				StringBuilder sb = new StringBuilder()
					.append(QkyCommonUtils.formatMoney(item.getChancemoney()))
					.append("/")
					.append(QkyCommonUtils.formatMoney(item.getAgreementmoney()));
				holder.value.setText(sb.toString());
			}
			// A null name is replaced by empty text, so recycled rows drop the previous name.
			if (item.getCustomername() != null) {
				holder.name.setText(item.getCustomername());
			} else {
				holder.name.setText("");
			}
			return convertView;
		}
		
		class StatisticsChanceViewHolder {
			private TextView name;
			private TextView value;
			private View line;
		}

	}
