/*
 * Lists customer groups as a single-choice list where the chosen row gets a visible line marker
 * and a highlighted background. The choice is just a stored position, set by setSelectItem and
 * read by getSelectItem, and getView compares each row's position with it while drawing.
 */
package com.nortatec.app.modules.newcrm.customergroup.adapter;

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

public class CustomerGroupSelectAdapter extends ArrayAdapter<CustomerGroup> {

	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	private int selectedItem = -1;

	public CustomerGroupSelectAdapter(Context context, int resource, List<CustomerGroup> objects) {
		super(context, resource, objects);
		this.layoutResId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public int getSelectItem() {
		return selectedItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CustomerGroupSelectViewHolder holder;
		if (convertView == null) {
			holder = new CustomerGroupSelectViewHolder();
			convertView = inflater.inflate(layoutResId, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.groupItem);
			holder.lineView = (ImageView) convertView.findViewById(R.id.iv_green_line);
			convertView.setTag(holder);
		} else {
			holder = (CustomerGroupSelectViewHolder) convertView.getTag();
		}

		CustomerGroup customerGroup = getItem(position);
		if (customerGroup != null) {
			String name = customerGroup.getGroupname();
			if (!TextUtils.isEmpty(name)) {
				holder.nameView.setText(name);
			} else {
				holder.nameView.setText("");
			}
		}
		
		// This check runs even for a null item, and both branches set the line and the background,
		// so a recycled row never keeps the highlight from its old position.
		if (position == selectedItem) {
			holder.lineView.setVisibility(View.VISIBLE);
			holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.color_approval_control_background));
		}
		else {
			holder.lineView.setVisibility(View.INVISIBLE);
			holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		return convertView;
	}

	/**
	 * Only stores the position; rows already on screen change only when getView runs for them
	 * again.
	 */
	public void setSelectItem(int selectItem) {
		this.selectedItem = selectItem;
	}

	class CustomerGroupSelectViewHolder {
		private TextView nameView;
		private ImageView lineView;
	}

}
