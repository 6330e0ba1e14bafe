/*
 * Shows one row per CrmChance with its sales stage, amount and count as plain text. The first
 * time, a row is inflated and its three views are cached in a holder. Recycled rows reuse that
 * holder.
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

import java.util.List;

/**
 * 商机统计团队页面的Adapter
 * 
 */
public class StatisticsTeamAdapter extends ArrayAdapter<CrmChance> {

	private int itemLayout;
	private LayoutInflater inflater;
	private Context context;

	public StatisticsTeamAdapter(Context context, int itemLayout, List<CrmChance> objects) {
		super(context, itemLayout, objects);
		this.context = context;
		this.itemLayout = itemLayout;
		inflater= LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatisticsTeamViewHolder holder = null;
		if (convertView == null) {
			holder = new StatisticsTeamViewHolder();
			convertView = inflater.inflate(itemLayout, null);
			holder.stageText = (TextView) convertView.findViewById(R.id.salestage);
			holder.moneyText = (TextView) convertView.findViewById(R.id.chancemoney);
			holder.countText = (TextView) convertView.findViewById(R.id.chancecount);
			convertView.setTag(holder);
		} else {
			holder = (StatisticsTeamViewHolder) convertView.getTag();
		}

		CrmChance chance = getItem(position);
		if (chance != null) {
			String stage = chance.getSalestage();
			// Values are shown exactly as received, without formatting. Null or empty becomes an
			// empty string, so a recycled row drops the old item's text.
			if (!TextUtils.isEmpty(stage)) {
				holder.stageText.setText(stage);
			} else {
				holder.stageText.setText("");
			}
			
			String money = chance.getChancemoney();
			if (!TextUtils.isEmpty(money)) {
				holder.moneyText.setText(money);
			} else {
				holder.moneyText.setText("");
			}
			
			String count = chance.getChancecount();
			if (!TextUtils.isEmpty(count)) {
				holder.countText.setText(count);
			} else {
				holder.countText.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Caches the stage, money and count views, stored as the row's tag.
	 */
	class StatisticsTeamViewHolder {
		private TextView stageText;
		private TextView moneyText;
		private TextView countText;
	}

}
