/*
 * Shows CustomType entries as single-choice rows labelled by getDic_show. The row at selectItem
 * gets a visible check icon and blue text. Every other row hides the icon and uses black text.
 * selectItem starts at -1, so nothing is marked at first. A caller changes it with setSelectItem
 * and must refresh the list to redraw.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.back.CustomType;

import java.util.List;

public class BackSelectCustomAdapter extends ArrayAdapter<CustomType> {

	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	private int selectItem = -1;
	
	public BackSelectCustomAdapter(Context context, int layoutResId,
			List<CustomType> members) {
		super(context, layoutResId, members);
		this.context = context;
		this.layoutResId = layoutResId;
		inflater = LayoutInflater.from(this.context);
	}
	
	public int getSelectItem() {
		return selectItem;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomViewHolder holder;
		if (convertView == null) {
			holder = new CustomViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.label = (TextView)convertView.findViewById(R.id.crm_list_text);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.crm_list_image);
			convertView.setTag(holder);
		} else {
			holder = (CustomViewHolder)convertView.getTag();
		}
		
		CustomType custom = getItem(position);
		// For a null item, the label keeps the recycled view's text.
		if(custom!=null){
			holder.label.setText(custom.getDic_show());
		}
		
		// Both branches set the icon and the colour, so a recycled view never keeps the previous
		// row's highlight.
		if(position == selectItem) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.label.setTextColor(context.getResources().getColor(R.color.text_color_blue));
		}else{
			holder.checkIcon.setVisibility(View.GONE);
			holder.label.setTextColor(context.getResources().getColor(R.color.text_color_home_black));
		}
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
	class CustomViewHolder {
		private TextView  label;
		private ImageView checkIcon ;
	}
}
