/*
 * Backs a single-choice list of plain strings using the fixed item_add_notice row layout. Count
 * and items come straight from the given ArrayList, and each item's id is its position. The chosen
 * position is stored with setSelectItem and read with getSelectItem, and getView marks that row
 * with the check image and blue text.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;

import java.util.ArrayList;

/**
 * 通知列表适配器
 */
public class NoticeListAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private Context context;
	private LayoutInflater inflater;

	public NoticeListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		// The list is kept by reference, so later changes the caller makes to it appear once the
		// list is refreshed. A null list makes getCount throw.
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever entries before it are
		// inserted or removed.
		return position;
	}

	private int selectedPosition = -1;// 选中的位置

	public int getSelectItem() {
		return selectedPosition;
	}

	/**
	 * The lint check is suppressed here; colors are still resolved through getResources().getColor
	 * before being applied.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeListViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new NoticeListViewHolder();
			convertView = inflater.inflate(R.layout.item_add_notice, null);
			viewHolder.labelText = (TextView) convertView
					.findViewById(R.id.crm_list_text);
			viewHolder.checkImage = (ImageView) convertView
					.findViewById(R.id.crm_list_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NoticeListViewHolder) convertView.getTag();
		}

		// Each row shows the string at its position with no null check, so a null entry is passed
		// straight to setText.
		viewHolder.labelText.setText(items.get(position));

		// With the default -1, no row is marked.
		if (position == selectedPosition) {
			viewHolder.checkImage.setVisibility(View.VISIBLE);
			viewHolder.labelText.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
		} else {
			viewHolder.checkImage.setVisibility(View.GONE);
			viewHolder.labelText.setTextColor(context.getResources().getColor(
					R.color.text_color_home_black));
		}
		return convertView;
	}

	public void setSelectItem(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Caches one row's label and check image.
	 */
	class NoticeListViewHolder {
		private TextView labelText; // 名字TextView
		private ImageView checkImage;// 选中标志图标
	}
}
