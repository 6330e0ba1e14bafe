/*
 * Adapter for the stage settings list. Each row shows the stage name, its rate with a percent
 * sign, and delete and edit buttons whose visibility depends on the rate and the row position.
 * Each bind gives the buttons new DeleteClickListener and EditClickListener objects that hold this
 * adapter and the row position. The row taps go through the ChanceStateProcessListener set with
 * setProcessListener.
 */
package com.nortatec.app.modules.newcrm.chance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.ChanceStage;

import java.util.List;

public class ChanceStateSetAdapter extends ArrayAdapter<ChanceStage> {
	private int layoutResource;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Null until setProcessListener is called.
	 */
	ChanceStateProcessListener processListener;

	public ChanceStateSetAdapter(Context context, int resource, List<ChanceStage> data) {
		super(context, resource, data);
		layoutResource = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChanceStateViewHolder holder = null;
		if (convertView == null) {
			holder = new ChanceStateViewHolder();
			convertView = inflater.inflate(this.layoutResource, null);
			holder.stateNameText = (TextView) convertView.findViewById(R.id.tv_state_name);
			holder.stateRateText = (TextView) convertView.findViewById(R.id.tv_state_rate);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			holder.editLayout = (LinearLayout) convertView.findViewById(R.id.ll_edit);
			convertView.setTag(holder);
		} else {
			holder = (ChanceStateViewHolder) convertView.getTag();
		}

		ChanceStage chanceStage = getItem(position);
		String chanceState = chanceStage.getChancestate();
		if (TextUtils.isEmpty(chanceState)) {
			chanceState = "";
		}
		holder.stateNameText.setText(chanceState);
		String chanceRate = chanceStage.getChancerate();
		// An empty or null rate shows as just "%".
		if (TextUtils.isEmpty(chanceRate)) {
			chanceRate = "";
		}
		holder.stateRateText.setText(chanceRate + "%");
		// Rates "0", "100" and empty never show delete, and only "100" shows edit. Any other rate
		// shows edit, and shows delete on every row but row 0. For example, "40" on row 2 shows
		// both buttons, "40" on row 0 shows only edit, and "0" shows neither.
		if ("0".equals(chanceRate) || "100".equals(chanceRate) || TextUtils.isEmpty(chanceRate)) {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			if ("100".equals(chanceRate)) {
				holder.editLayout.setVisibility(View.VISIBLE);
			} else {
				holder.editLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			if (position == 0) {
				holder.deleteLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.deleteLayout.setVisibility(View.VISIBLE);
			}
			holder.editLayout.setVisibility(View.VISIBLE);
		}
		// New listeners are set on every bind, so a recycled row reports its current position and
		// not the one it was first built for.
		holder.deleteLayout.setOnClickListener(new DeleteClickListener(this, position));
		holder.editLayout.setOnClickListener(new EditClickListener(this, position));

		return convertView;
	}

	class ChanceStateViewHolder {
		private TextView stateNameText;
		private TextView stateRateText;
		private LinearLayout deleteLayout;
		private LinearLayout editLayout;

	}

	public void setProcessListener(ChanceStateProcessListener processListener) {
		this.processListener = processListener;
	}

	/**
	 * Receives the position of the row whose delete or edit button was tapped.
	 */
	public interface ChanceStateProcessListener {
		void onDeleteClick(int position);

		void onEditClick(int position);
	}
}
