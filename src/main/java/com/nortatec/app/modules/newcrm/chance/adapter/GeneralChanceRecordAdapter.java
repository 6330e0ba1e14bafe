/*
 * Binds each StateGeneralRecord to a row of three texts: the creation time with the stage name,
 * the number of records, and the time spent. A record whose presentflag is "1" is treated as the
 * current stage, and all three texts switch to their in-progress wording. Any other record gets
 * the completed wording. Rows are reused through a view holder that is filled when a row is first
 * inflated.
 */
package com.nortatec.app.modules.newcrm.chance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.StateGeneralRecord;

import java.util.List;

/**
 * 商机阶段跟进记录类
 * 
 */
public class GeneralChanceRecordAdapter extends ArrayAdapter<StateGeneralRecord> {

	private int itemLayout;
	private LayoutInflater inflater;
	private Resources resources;
	public GeneralChanceRecordAdapter(Context context, int itemLayout,
			List<StateGeneralRecord> records) {
		super(context, itemLayout, records);
		this.itemLayout = itemLayout;
		// Resources are kept so getView can look up its label strings without going back through
		// the context.
		this.resources = context.getResources();
		inflater= LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GeneralRecordViewHolder holder = null;
		if (convertView == null) {
			holder = new GeneralRecordViewHolder();
			convertView = inflater.inflate(itemLayout, null);
			holder.recordTimesView = (TextView) convertView.findViewById(R.id.tv_record_times);
			holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.consumeTimeView = (TextView) convertView.findViewById(R.id.tv_consume_time);
			convertView.setTag(holder);
		} else {
			holder = (GeneralRecordViewHolder) convertView.getTag();
		}
		
		StateGeneralRecord record = getItem(position);
		if (record != null) {
			String createTime = record.getCreatetime();
			String chanceState = record.getChancestate();
			// Only the exact string "1" selects the in-progress wording; null or any other value
			// selects the completed wording.
			boolean recordAble = "1".equals(record.getPresentflag());
			if (TextUtils.isEmpty(createTime)) {
				createTime = "";
			}
			if (TextUtils.isEmpty(chanceState)) {
				chanceState = "";
			}
			if (recordAble) {
				// Example: createtime "T" and stage "S" give "T S" followed by the
				// chance_state_doing text for the current stage, or just "T S" otherwise. Null
				// parts become empty first, so "null" never appears.
				createTime = createTime + " " + chanceState + resources.getString(R.string.chance_state_doing);
			} else {
				createTime = createTime + " " + chanceState;
			}
			holder.createTimeView.setText(createTime);
			
			String recordTimes = record.getStageRecordNums();
			// A missing count defaults to "0" so the format pattern always receives an argument.
			if (TextUtils.isEmpty(recordTimes)) {
				recordTimes = "0";
			}
			if (recordAble) {
				recordTimes = String.format(resources.getString(R.string.new_chance_record_doing_times), recordTimes);
			} else {
				recordTimes = String.format(resources.getString(R.string.new_chance_record_done_times), recordTimes);
			}
			holder.recordTimesView.setText(recordTimes);
			
			// The interval arrives as a ready-made string and is inserted into the pattern as is,
			// with "0" when missing.
			String consumeTime = record.getIntervalDaysAndHours();
			if (TextUtils.isEmpty(consumeTime)) {
				consumeTime = "0";
			}
			if (recordAble) {
				consumeTime = String.format(resources.getString(R.string.new_chance_record_consumed_time), consumeTime);
			} else {
				consumeTime = String.format(resources.getString(R.string.new_chance_record_consume_time), consumeTime);
			}
			holder.consumeTimeView.setText(consumeTime);
		}
		return convertView;
	}
	
	/**
	 * Caches the row's three text views, stored as the row's tag.
	 */
	class GeneralRecordViewHolder {
		private TextView recordTimesView;
		private TextView createTimeView;
		private TextView consumeTimeView;
	}
}
