/*
 * Adapter for the chance list. Each row shows the chance name, its sales stage name, the sales
 * user after a label, and the forecast amount after a label. Empty text fields are cleared so
 * recycled rows don't show old values.
 */
package com.nortatec.app.modules.newcrm.chance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.utils.QkyCommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;


public class CrmChanceAdapter extends ArrayAdapter<CrmChance> {
	private int layoutResource;
	private Context context;
	private LayoutInflater inflater;

	public CrmChanceAdapter(Context context, int resource, List<CrmChance> data) {
		super(context, resource, data);
		this.context = context;
		this.layoutResource = resource;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CrmChanceViewHolder holder = null;
		if (convertView == null) {
			holder = new CrmChanceViewHolder();
			convertView = inflater.inflate(layoutResource, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_company_chance_name);
			holder.stageText = (TextView) convertView.findViewById(R.id.tv_stage_name);
			holder.saleText = (TextView) convertView.findViewById(R.id.tv_sale_name);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (CrmChanceViewHolder) convertView.getTag();
		}
		CrmChance chance = getItem(position);
		// A null item returns the row unchanged, so a recycled view keeps its earlier text.
		if (chance != null) {
			String name = chance.getChancename();
			if (!TextUtils.isEmpty(name)) {
				holder.nameText.setText(name);
			} else {
				holder.nameText.setText("");
			}
			String stage = chance.getSalestagename();
			if (!TextUtils.isEmpty(stage)) {
				holder.stageText.setText(stage);
			} else {
				holder.stageText.setText("");
			}
			// getUser() is dereferenced directly, so every item must carry a user object.
			String saleUser = chance.getUser().getUser_name();
			if (!TextUtils.isEmpty(saleUser)) {
				holder.saleText.setText(context.getResources().getString(R.string.new_chance_saleuser_name) + saleUser);
			} else {
				holder.saleText.setText("");
			}
			// The number format follows the default locale, and grouping is off. With the usual
			// three-digit fraction limit, 1234567.5 becomes "1234567.5" and 12.3456 becomes
			// "12.346" before formatMoneyWithDot runs.
			DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
			df.setGroupingUsed(false);
			double money = chance.getSalemoney();
			if (!TextUtils.isEmpty(df.format(money))) {
				holder.moneyText.setText(context.getResources().getString(R.string.forecast_money)
						+ QkyCommonUtils.formatMoneyWithDot(df.format(money)));
			} else {
				holder.moneyText.setText("");
			}
		}
		return convertView;
	}

	class CrmChanceViewHolder {
		private TextView nameText;
		private TextView stageText;
		private TextView saleText;
		private TextView moneyText;
	}
}
