/*
 * Lists CustomerGroup names as single-choice rows. The row whose position equals selectedPosition
 * shows the check image and blue text, and every other row hides the image and uses gray. The
 * caller sets the choice with setSelectItem, which does not redraw anything, so the list must be
 * refreshed, for example with notifyDataSetChanged, before the change shows.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.CustomerGroup;

import java.util.List;

// 标签适配器
public class CustomerGroupAdapter extends ArrayAdapter<CustomerGroup> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public CustomerGroupAdapter(Context context, int layout,
			List<CustomerGroup> list) {
		super(context, layout, list);
		this.context = context;
		this.layoutResId = layout;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerGroupViewHolder customerGroupViewHolder;
		if (convertView == null) {
			customerGroupViewHolder = new CustomerGroupViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			customerGroupViewHolder.labelText = (TextView) convertView
					.findViewById(R.id.tv_label_name);
			customerGroupViewHolder.checkImage = (ImageView) convertView
					.findViewById(R.id.iv_check_state);
			convertView.setTag(customerGroupViewHolder);
		} else {
			customerGroupViewHolder = (CustomerGroupViewHolder) convertView
					.getTag();
		}

		CustomerGroup customerGroupItem = getItem(position);
		if (customerGroupItem != null) {
			String labeltext = customerGroupItem.getGroupname();
			// A null or empty group name leaves the label untouched, so the row keeps the text it
			// was recycled with.
			if (!TextUtils.isEmpty(labeltext)) {
				customerGroupViewHolder.labelText.setText(labeltext);
			}
		}

		// The selection styling runs even for a null item, so every row gets a definite check
		// state. With the default -1, no row is checked.
		if (position == selectedPosition) {
			customerGroupViewHolder.checkImage.setVisibility(View.VISIBLE);
			customerGroupViewHolder.labelText.setTextColor(convertView
					.getResources().getColor(
							R.color.text_color_blue));
		} else {
			customerGroupViewHolder.checkImage.setVisibility(View.GONE);
			customerGroupViewHolder.labelText.setTextColor(convertView
					.getResources().getColor(
							R.color.text_color_company_gray));
		}
		return convertView;
	}
	
	private int selectedPosition = -1;// 选中的位置

	/**
	 * Accepts any int. A value outside 0 to count-1, such as -1, simply matches no row.
	 */
	public void setSelectItem(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Caches the label and check image of one row.
	 */
	class CustomerGroupViewHolder {
		private TextView labelText;
		private ImageView checkImage;
	}
}
