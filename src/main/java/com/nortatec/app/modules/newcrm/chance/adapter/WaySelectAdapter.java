/*
 * Lists string options with a single-choice marker. The row whose position equals selectedIndex
 * shows a check icon and a blue label; every other row hides the icon and uses gray. setSelectItem
 * only stores the index, so the new choice appears only when the rows are redrawn, for example
 * after notifyDataSetChanged.
 */
package com.nortatec.app.modules.newcrm.chance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;

import java.util.List;

/**
 * 成交方式adapter
 * 
 */
public class WaySelectAdapter extends ArrayAdapter<String> {

	private int itemLayout;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * -1 matches no position, so no row is marked until setSelectItem is called.
	 */
	private int selectedIndex = -1;
	
	public WaySelectAdapter(Context context, int itemLayout, List<String> stages) {
		super(context, itemLayout, stages);
		this.context = context;
		this.itemLayout = itemLayout;
		inflater= LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaySelectViewHolder holder = null;
		if (convertView == null) {
			holder = new WaySelectViewHolder();
			convertView = inflater.inflate(itemLayout, null);
			holder.labelText = (TextView) convertView.findViewById(R.id.tv_label_name);
			holder.checkStateView = (ImageView) convertView.findViewById(R.id.iv_check_state);
			convertView.setTag(holder);
		} else {
			holder = (WaySelectViewHolder) convertView.getTag();
		}
		
		String stage = getItem(position);
		if (stage != null) {
			holder.labelText.setText(stage);
		} else {
			holder.labelText.setText("");
		}

		// Both branches set the icon visibility and the text color, because a recycled row may
		// still be styled as selected.
		if (position == selectedIndex) {
			holder.checkStateView.setVisibility(View.VISIBLE);
			holder.labelText.setTextColor(convertView.getResources().getColor(R.color.text_color_blue));
		} else {
			holder.checkStateView.setVisibility(View.GONE);
			holder.labelText.setTextColor(convertView.getResources().getColor(R.color.text_color_company_gray));
		}

		return convertView;
	}
	
	/**
	 * 设置选中项为指定的index
	 * @param selectedIndex 指定索引
	 */
	public void setSelectItem(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	class WaySelectViewHolder {
		private TextView labelText;
		private ImageView checkStateView;
	}
}
