/*
 * Binds StatisticsAgreement items into two-column rows of theme and money. Rows are reused through
 * a holder stored in the view tag. Row 0 shows its total money raw, in gray, with the divider
 * visible. Every later row shows return money and total money, each formatted by
 * QkyCommonUtils.formatMoney and joined as "return/total", in black.
 */
package com.nortatec.app.modules.crm.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.statistics.StatisticsAgreement;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

public class StatisticsAgreementAdapter extends ArrayAdapter<StatisticsAgreement>{
		private Context context;
		private LayoutInflater inflater;
		private int layout;
		private int type = 0;//当前统计类型
		
		public StatisticsAgreementAdapter(Context context, int resource,
				List<StatisticsAgreement> objects) {
			super(context, resource, objects);
			layout = resource;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StatisticsAgreementViewHolder holder = null;
			// A recycled row keeps its holder, so the branches below reset the divider, colors and
			// text each time.
			if (convertView == null) {
				holder = new StatisticsAgreementViewHolder();
				convertView = inflater.inflate(layout, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.value = (TextView) convertView.findViewById(R.id.value);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (StatisticsAgreementViewHolder) convertView.getTag();
			}

			StatisticsAgreement item = getItem(position);
			if (position == 0) {
				holder.line.setVisibility(View.VISIBLE);
				holder.name.setTextColor(context.getResources().getColor(
						R.color.text_color_apply_gray));
				holder.value.setTextColor(context.getResources().getColor(
						R.color.text_color_apply_gray));
				holder.value.setText(item.getTotalmoney());
			} else {
				holder.line.setVisibility(View.GONE);
				holder.name.setTextColor(context.getResources().getColor(
						R.color.text_color_home_black));
				holder.value.setTextColor(context.getResources().getColor(
						R.color.text_color_home_black));
				// For example, return 1200 and total 5000 give the two formatted values separated
				// by a slash, with the return amount first.
				StringBuilder sb = new StringBuilder()
					.append(QkyCommonUtils.formatMoney(item.getReturnmoney()))
					.append("/")
					.append(QkyCommonUtils.formatMoney(item.getTotalmoney()));
				holder.value.setText(sb.toString());
			}
			// A null theme clears the name, so a recycled row does not keep an earlier theme.
			if (item.getTheme() != null) {
				holder.name.setText(item.getTheme());
			} else {
				holder.name.setText("");
			}
			return convertView;
		}
		
		class StatisticsAgreementViewHolder {
			private TextView name;
			private TextView value;
			private View line;
		}

	}
