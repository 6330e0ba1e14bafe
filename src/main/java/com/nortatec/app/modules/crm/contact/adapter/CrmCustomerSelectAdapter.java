/*
 * Binds Customer objects to rows of a given layout, showing each customer's name and an icon only
 * on the one selected position. Callers set that position and then notify the adapter themselves.
 */
package com.nortatec.app.modules.crm.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Customer;

import java.util.List;

public class CrmCustomerSelectAdapter extends ArrayAdapter<Customer>{
	
	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	//选中的item位置指示
	private int selectedPosition = -1;
	
	public CrmCustomerSelectAdapter(Context context, int textViewResourceId, List<Customer> objects) {
		super(context, textViewResourceId, objects);
		layoutResId = textViewResourceId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public int getSelectItem() {
		return selectedPosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			
			// Each row is inflated once and then recycled; the holder kept in the tag saves
			// repeated findViewById calls.
			convertView = inflater.inflate(layoutResId, null);
			
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.groupItem);
			viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.select_image);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Customer customer = getItem(position);
		viewHolder.nameView.setText(customer.getCustomername());
		
		// Both branches are needed because a recycled row may still show the icon from the
		// position it last displayed.
		if(position == selectedPosition) {
			viewHolder.selectIcon.setVisibility(View.VISIBLE);
		}else {
			viewHolder.selectIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * 设置选择的item
	 * @param position
	 */
	public void setSelectItem(int position) {
		// Only stores the index; rows do not redraw until notifyDataSetChanged or
		// notifyDataSetInvalidated is called.
		this.selectedPosition = position;
	}

	class ViewHolder {
		private TextView nameView;
		private ImageView selectIcon;
	}

}
