/*
 * Shows SigninData records as rows of item_signweek_list, each with a date cut from the record's
 * date string and a weekday label looked up in the week_xingqi string array. The weekday code runs
 * from "1" to "7" and maps onto array indexes, with "7" taking index 0. Child views are cached in
 * a holder kept in each row's tag, and empty fields are written as a single space so recycled rows
 * are overwritten.
 */
package com.nortatec.app.modules.office.sign.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.sign.SigninData;

import java.util.List;

public class SignWeekAdapter extends BaseAdapter{
	
	private Context context;
	
	/**
	 * Kept from the constructor so getView can read the string array without going back through
	 * the context.
	 */
	private Resources resources;
	
	private List<SigninData> signinDataList;
	
	private LayoutInflater inflater;
	
	public SignWeekAdapter(Context context, List<SigninData> signinDataList) {
		this.context = context;
		resources = context.getResources();
		this.signinDataList = signinDataList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return signinDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return signinDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignWeekViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new SignWeekViewHolder();
			convertView = inflater.inflate(R.layout.item_signweek_list, null);
			viewHolder.dateText = (TextView)convertView.findViewById(R.id.sign_data);
			viewHolder.weekText = (TextView)convertView.findViewById(R.id.sign_week);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (SignWeekViewHolder) convertView.getTag();
		}
		
		SigninData signinData = (SigninData)getItem(position);
		if (signinData != null) {
			String data = signinData.getDate();
			if (!TextUtils.isEmpty(signinData.getDate())) {
				// Needs at least 10 characters; indexes 0–3, 5–6 and 8–9 are taken and rejoined
				// with dashes, so any separator at positions 4 and 7 becomes "-" and anything past
				// index 9 is dropped.
				String yearStr = data.substring(0, 4);
				String monthStr = data.substring(5, 7);
				String dataStr = data.substring(8, 10);
				StringBuffer dateBuffer = new StringBuffer();
				dateBuffer.append(yearStr).append("-").append(monthStr).append("-").append(dataStr);
				viewHolder.dateText.setText(dateBuffer.toString());
			}else {
				viewHolder.dateText.setText(" ");
			}
			
			// 获取数组资源文件
			String[] stringArr = resources.getStringArray(R.array.week_xingqi);
			if (!TextUtils.isEmpty(signinData.getDayofweek())) {
				// Codes "1" to "6" read the array at the same index and "7" wraps to index 0, e.g.
				// "3" shows stringArr[3] and "7" shows stringArr[0]; a code outside "1"–"7" sets
				// no text.
				if ("1".equals(signinData.getDayofweek())) {
					viewHolder.weekText.setText(stringArr[1]);
				}else if ("2".equals(signinData.getDayofweek())) {
					viewHolder.weekText.setText(stringArr[2]);
				}else if ("3".equals(signinData.getDayofweek())) {
					viewHolder.weekText.setText(stringArr[3]);
				}else if ("4".equals(signinData.getDayofweek())) {
					viewHolder.weekText.setText(stringArr[4]);
				}else if ("5".equals(signinData.getDayofweek())) {
					viewHolder.weekText.setText(stringArr[5]);
				}else if ("6".equals(signinData.getDayofweek())) {
					viewHolder.weekText.setText(stringArr[6]);
				}else if ("7".equals(signinData.getDayofweek())) {
					viewHolder.weekText.setText(stringArr[0]);
				}
			}else {
				viewHolder.weekText.setText(" ");
			}
			
		}
		
		return convertView;
	}
	
	class SignWeekViewHolder {
		private TextView dateText;
		private TextView weekText;
	}
}
