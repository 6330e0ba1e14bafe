/*
 * Renders ranking rows of Member objects, with the user name as the name column and two further
 * columns that depend on type. Row views are reused through a holder in the tag. Row 0 is a gray
 * title row with its divider shown and raw values; later rows are black and pass money through
 * QkyCommonUtils.formatMoney. Type 1 pairs agreement money with customer count, and type 0 pairs
 * agreement money with chance money. Any other type shows agreement minus return, floored at zero,
 * together with the return rate as a percentage.
 */
package com.nortatec.app.modules.crm.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.utils.QkyCommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class SaleRankingAdapter extends ArrayAdapter<Member> {
	private Context context;
	private LayoutInflater inflater;
	private int layout;
	/**
	 * Defaults to 1. Only 1 and 0 have dedicated branches.
	 */
	private int type = 1;// 当前统计类型

	public SaleRankingAdapter(Context context, int resource, List<Member> objects) {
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
		SaleRankingViewHolder holder = null;
		if (convertView == null) {
			holder = new SaleRankingViewHolder();
			convertView = inflater.inflate(layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.industry = (TextView) convertView
					.findViewById(R.id.industry);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (SaleRankingViewHolder) convertView.getTag();
		}

		Member item = getItem(position);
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
		if (item.getUser_name() != null) {
			holder.name.setText(item.getUser_name());
		} else {
			holder.name.setText("");
		}
		if (this.type == 1) {
			if (position == 0) {
				holder.industry.setText(item.getAgreementmoney());
			} else {
				holder.industry.setText(QkyCommonUtils.formatMoney(item
						.getAgreementmoney()));
			}
			if (item.getCustomernum() != null) {
				holder.state.setText(item.getCustomernum());
			} else {
				holder.state.setText("");
			}
		} else if (this.type == 0) {
			if (position == 0) {
				holder.industry.setText(item.getAgreementmoney());
				holder.state.setText(item.getChancemoney());
			} else {
				holder.industry.setText(QkyCommonUtils.formatMoney(item
						.getAgreementmoney()));
				holder.state.setText(QkyCommonUtils.formatMoney(item
						.getChancemoney()));
			}
		} else {
			if (position == 0) {
				// For the title row, the rate column shows a fixed string resource instead of item
				// data.
				holder.industry.setText(R.string.table_backmoney_rate);
				holder.state.setText(item.getReturnmoney());
			} else {
				// If either parse fails, totalmoney and backmonet both end at 0, so the row shows
				// zero remaining and a 0% rate.
				double backmonet = 0, totalmoney = 0;
				try {
					backmonet = Double.parseDouble(item.getReturnmoney());
					totalmoney = Double.parseDouble(item.getAgreementmoney());
				} catch (Exception e) {
					backmonet = 0;
				}
				// The remaining amount is clamped: when return money equals or exceeds the
				// agreement, the row shows formatted "0" rather than a negative figure.
				if (totalmoney - backmonet > 0) {
					holder.state.setText(QkyCommonUtils.formatMoney(totalmoney
							- backmonet));
				} else {
					holder.state.setText(QkyCommonUtils.formatMoney("0"));
				}
				// The rate is return divided by agreement, times 100; for example, 1200 of 5000
				// gives 24. The zero check avoids dividing by zero.
				double rate = 0;
				if (totalmoney != 0) {
					rate = (backmonet / totalmoney) * 100;
				}
				// Uses the default-locale formatter with no grouping and at most two fraction
				// digits. For example, 33.333 renders as 33.33 and 24.0 as 24 before the percent
				// sign, using that locale's decimal separator.
				DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
				df.setGroupingUsed(false);
				df.setMaximumFractionDigits(2);
				holder.industry.setText(df.format(rate) + "%");
			}
		}
		return convertView;
	}

	class SaleRankingViewHolder {
		private TextView name;
		private TextView state;
		private TextView industry;
		private View line;
	}
}
