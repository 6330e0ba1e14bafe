/*
 * Shows Member names as rows in which one position can be marked. The marked row shows the green
 * line image and a highlighted background, and the others get a white background with the line
 * hidden but still taking space. setSelectItem stores the position and getSelectItem reads it
 * back; redrawing after a change is left to the caller. The type label is visible only for members
 * with a non-empty sysid.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;

import java.util.List;

/**
 * @description 客户放入专属/指派客户/公开客户列表adapter
 */
public class CustomerTypeAdapter extends ArrayAdapter<Member> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public CustomerTypeAdapter(Context context, int layout, List<Member> list) {
		super(context, layout, list);
		this.layoutResId = layout;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private int selectedPosition = -1;// 选中的位置

	/**
	 * Returns -1 until setSelectItem has been called.
	 */
	public int getSelectItem() {
		return selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerTypeViewHolder customerTypeViewHolder;
		if (convertView == null) {
			customerTypeViewHolder = new CustomerTypeViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			customerTypeViewHolder.groupItemText = (TextView) convertView
					.findViewById(R.id.groupItem);
			customerTypeViewHolder.typeText = (TextView) convertView
					.findViewById(R.id.tv_type);
			customerTypeViewHolder.greenLineImage = (ImageView) convertView
					.findViewById(R.id.iv_green_line);
			customerTypeViewHolder.nameLayout=(LinearLayout)convertView.findViewById(R.id.ll_name);
			convertView.setTag(customerTypeViewHolder);
		} else {
			customerTypeViewHolder = (CustomerTypeViewHolder) convertView
					.getTag();
		}

		Member member = getItem(position);
		if (member != null) {
			// A null name clears the text, but an empty string is written as it is.
			if (member.getUser_name() != null) {
				customerTypeViewHolder.groupItemText.setText(member
						.getUser_name());
			} else {
				customerTypeViewHolder.groupItemText.setText("");
			}
			
			// Only the label's visibility is decided here; its text is never set by this adapter,
			// so it comes from the row layout.
			if(TextUtils.isEmpty(member.getSysid())){
				customerTypeViewHolder.typeText.setVisibility(View.GONE);
			}else{
				customerTypeViewHolder.typeText.setVisibility(View.VISIBLE);
			}
		}

		// This runs even for a null item, so every recycled row's highlight is reset to match the
		// current selection.
		if (position == selectedPosition) {
			customerTypeViewHolder.greenLineImage.setVisibility(View.VISIBLE);
			customerTypeViewHolder.nameLayout.setBackgroundColor(context.getResources()
					.getColor(
							R.color.color_approval_control_background));
		} else {
			// INVISIBLE rather than GONE keeps the line's space, so the row's text does not shift
			// when the selection moves.
			customerTypeViewHolder.greenLineImage.setVisibility(View.INVISIBLE);
			customerTypeViewHolder.nameLayout.setBackgroundColor(context.getResources()
					.getColor(
							R.color.white));
		}
		return convertView;
	}

	public void setSelectItem(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Caches one row's views; two fields are public and two private, but all are reachable from
	 * this adapter.
	 */
	class CustomerTypeViewHolder {
		private TextView groupItemText;
		public TextView typeText;
		private ImageView greenLineImage;
		public LinearLayout nameLayout;
	}
}
