/*
 * Binds StatisticsCustomer rows into a list whose two value columns change meaning with the type
 * field. getView reuses rows through a view holder stored in the view tag. Row 0 is styled apart,
 * with gray text, its divider shown and raw values; later rows use black text and pass money
 * through QkyCommonUtils.formatMoney. The caller picks the column set with setType before the list
 * is drawn or refreshed.
 */
package com.nortatec.app.modules.crm.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.statistics.StatisticsCustomer;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

public class BigCustomerAdapter extends ArrayAdapter<StatisticsCustomer>{
		private Context context;
		private LayoutInflater inflater;
		private int layout;
		/**
		 * Defaults to 1. Only 1 and 0 have their own branches; every other value selects the
		 * agreement-minus-return branch.
		 */
		private int type = 1;//当前统计类型
		
		public BigCustomerAdapter(Context context, int resource,
				List<StatisticsCustomer> objects) {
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
			BigCustomerViewHolder holder = null;
			// A new row is inflated and its children looked up once. A recycled row reuses the
			// holder from its tag, so every color, visibility and text below must be set on every
			// call, or the row keeps values from an earlier item.
			if (convertView == null) {
				holder = new BigCustomerViewHolder();
				convertView = inflater.inflate(layout, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.industry = (TextView) convertView.findViewById(R.id.industry);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (BigCustomerViewHolder) convertView.getTag();
			}

			StatisticsCustomer item = getItem(position);
			if (position == 0) {
				holder.line.setVisibility(View.VISIBLE);
				holder.name.setTextColor(context.getResources().getColor(
						R.color.text_color_apply_gray));
				holder.state.setTextColor(context.getResources().getColor(
						R.color.text_color_apply_gray));
				holder.industry.setTextColor(context.getResources().getColor(
						R.color.text_color_apply_gray));
			} else {
				holder.line.setVisibility(View.GONE);
				holder.name.setTextColor(context.getResources().getColor(
						R.color.text_color_home_black));
				holder.state.setTextColor(context.getResources().getColor(
						R.color.text_color_home_black));
				holder.industry.setTextColor(context.getResources().getColor(
						R.color.text_color_home_black));
			}
			if (item.getCustomername() != null) {
				holder.name.setText(item.getCustomername());
			} else {
				holder.name.setText("");
			}
			// Type 1 puts agreement money in the industry column and getListusername in the state
			// column.
			if(this.type == 1){
				if (position == 0) {
					holder.industry.setText(item.getAgreementmoney());
				} else {
					holder.industry.setText(QkyCommonUtils.formatMoney(item.getAgreementmoney()));
				}
				if (item.getListusername() != null) {
					holder.state.setText(item.getListusername());
				} else {
					holder.state.setText("");
				}
			}else if(this.type == 0){
				if (position == 0) {
					holder.industry.setText(item.getAgreementmoney());
					holder.state.setText(item.getChancemoney());
				} else {
					holder.industry.setText(QkyCommonUtils.formatMoney(item.getAgreementmoney()));
					holder.state.setText(QkyCommonUtils.formatMoney(item.getChancemoney()));
				}
			}else{
				if (position == 0) {
					holder.industry.setText(item.getAgreementmoney());
					holder.state.setText(item.getReturnmoney());
				} else {
					holder.industry.setText(QkyCommonUtils.formatMoney(item.getAgreementmoney()));
					// The state column shows agreement minus return money; for example "5000" and
					// "1200" give 3800 before formatting. If either parse fails, totalmoney stays
					// 0 and backmonet is reset to 0, so the row shows the formatted value of 0.
					double backmonet = 0,totalmoney = 0;
					try {
						backmonet = Double.parseDouble(item.getReturnmoney());
						totalmoney = Double.parseDouble(item.getAgreementmoney());
					} catch (Exception e) {
						backmonet = 0;
					}
					holder.state.setText(QkyCommonUtils.formatMoney(totalmoney-backmonet));
				}
			}
			return convertView;
		}
		
		class BigCustomerViewHolder {
			private TextView name;
			private TextView state;
			private TextView industry;
			private View line;
		}

	}
