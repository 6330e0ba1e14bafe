/*
 * Binds StatisticsCustomer records into rows of name, status and a third column that shows either
 * industry or province, depending on type. Rows are recycled through a holder kept in the view
 * tag. Row 0 gets gray text and a visible divider; other rows get black text with the divider
 * gone. A missing name or status shows as empty text, while a missing industry or province falls
 * back to the apply_other string.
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

import java.util.List;

public class IndustryDataAdapter extends ArrayAdapter<StatisticsCustomer>{
		private Context context;
		private LayoutInflater inflater;
		private int layout;
		/**
		 * 0 shows industry in the third column; any other value shows province. Set it before the
		 * list is drawn.
		 */
		private int type = 0;//行业客户，区属客户
		
		public IndustryDataAdapter(Context context, int resource,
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
			IndustryDataViewHolder holder = null;
			// Lookups run only for freshly inflated rows. Recycled rows keep their holder in the
			// tag, which is why colors, the divider and every text are set again below.
			if (convertView == null) {
				holder = new IndustryDataViewHolder();
				convertView = inflater.inflate(layout, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.industry = (TextView) convertView.findViewById(R.id.industry);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (IndustryDataViewHolder) convertView.getTag();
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
			if (item.getStatus() != null) {
				holder.state.setText(item.getStatus());
			} else {
				holder.state.setText("");
			}
			// A null value falls back to R.string.apply_other rather than to empty text, unlike
			// name and status above.
			if(type == 0){//行业客户
				if (item.getIndustry() != null) {
					holder.industry.setText(item.getIndustry());
				} else {
					holder.industry.setText(R.string.apply_other);
				}
			}else{//区属客户
				if (item.getProvince() != null) {
					holder.industry.setText(item.getProvince());
				} else {
					holder.industry.setText(R.string.apply_other);
				}
			}
			return convertView;
		}
		
		class IndustryDataViewHolder {
			private TextView name;
			private TextView state;
			private TextView industry;
			private View line;
		}

	}
