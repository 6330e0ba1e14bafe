/*
 * Lists Dictionary entries by their getDic_show text and marks the row whose position equals the
 * stored selection by showing its select_image icon, hiding the icon on every other row.
 */
package com.nortatec.app.modules.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Dictionary;

import java.util.List;

public class CustomDicSelectAdapter extends ArrayAdapter<Dictionary> {
	private int layoutResId;
	private LayoutInflater inflater;
	private Context context = null;
	/**
	 * Starts at -1, which equals no position, so no icon shows until setSelectItem is called.
	 */
	private int selectedPosition = -1;// 选中的位置

	public CustomDicSelectAdapter(Context context, int textViewResourceId,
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
		DicSelectHolder h;
		if (convertView == null) {
			h = new DicSelectHolder();
			convertView = inflater.inflate(layoutResId, null);
			h.textView = (TextView) convertView.findViewById(R.id.groupItem);
			// The row layout passed to the constructor must hold both a groupItem TextView and a
			// select_image ImageView.
			h.selectImage = (ImageView) convertView.findViewById(R.id.select_image);
			convertView.setTag(h);
		} else {
			h = (DicSelectHolder) convertView.getTag();
		}

		Dictionary dictionary = getItem(position);
		h.textView.setText(dictionary.getDic_show());
		if (position == selectedPosition) {
			h.selectImage.setVisibility(View.VISIBLE);
		} else {
			// Set on every bind so a recycled row drops the icon it showed for an earlier
			// position; GONE also frees the icon's space.
			h.selectImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	// 设置选中项
	public void setSelectItem(int position) {
		this.selectedPosition = position;
	}

	class DicSelectHolder {
		private TextView textView; // 文本显示
		private ImageView selectImage;
	}
}
