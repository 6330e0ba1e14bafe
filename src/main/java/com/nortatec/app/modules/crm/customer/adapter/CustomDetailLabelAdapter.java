/*
 * Shows Dictionary entries by their getDic_show text and highlights one row, the index stored by
 * setSelectItem, with white text on a translucent background; every other row gets blue text and
 * no background.
 */
package com.nortatec.app.modules.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Dictionary;

import java.util.List;

public class CustomDetailLabelAdapter extends ArrayAdapter<Dictionary> {
	private int layoutResId;
	private LayoutInflater inflater;
	private Context context = null;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectItem is called.
	 */
	private int selectedPosition = -1;// 选中的位置

	public CustomDetailLabelAdapter(Context context, int textViewResourceId,
			List<Dictionary> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResId = textViewResourceId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	// 得到选中项
	public int getSelectItem() {
		return selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelHolder h;
		if (convertView == null) {
			h = new LabelHolder();
			convertView = inflater.inflate(layoutResId, null);
			h.textView = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(h);
		} else {
			h = (LabelHolder) convertView.getTag();
		}

		Dictionary dictionary = getItem(position);
		h.textView.setText(dictionary.getDic_show());
		if (position == selectedPosition) {
			h.textView.setTextColor(context.getResources().getColor(
					R.color.white));
			h.textView.setBackgroundResource(R.drawable.translucent);
		} else {
			h.textView.setTextColor(context.getResources().getColor(
					R.color.bg_blue_task));
			// Clearing the background keeps a recycled row from keeping the highlight of the
			// position it showed before.
			h.textView.setBackgroundDrawable(null);
		}

		return convertView;
	}

	// 设置选中项
	public void setSelectItem(int position) {
		// Only stores the index; rows redraw with it when getView next runs for them, such as
		// after notifyDataSetChanged.
		this.selectedPosition = position;
	}

	class LabelHolder {
		private TextView textView;
	}
}
