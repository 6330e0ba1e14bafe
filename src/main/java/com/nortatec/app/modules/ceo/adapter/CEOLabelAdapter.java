/*
 * Shows each CEOLabel as a row of text with a check icon chosen by its selection flag, reusing
 * rows through LabelViewHolder.
 */
package com.nortatec.app.modules.ceo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.ceo.CEOLabel;

import java.util.List;

public class CEOLabelAdapter extends ArrayAdapter<CEOLabel>{
	
	private LayoutInflater inflater;
	
	public CEOLabelAdapter(Context context, int resource, List<CEOLabel> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder holder = null;
		if (convertView == null) {
			holder = new LabelViewHolder();
			// The row layout is always item_select_label, whatever resource id the constructor
			// received.
			convertView = inflater.inflate(R.layout.item_select_label,null);
			holder.labelText = (TextView) convertView.findViewById(R.id.select_company_industry_text);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.isselect);
			convertView.setTag(holder);
		} else {
			holder = (LabelViewHolder) convertView.getTag();
		}
		
		CEOLabel label = getItem(position);
		
		holder.labelText.setText(label.getLabel());
		
		// Both branches set the icon, so a recycled row never keeps the previous label's check
		// state. A change to a label's flag appears only once getView runs again.
		if (!label.isSelect()) {
			holder.checkIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.icon_company_unselect));
		} else {
			holder.checkIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.icon_company_select));
		}
		
		return convertView;
	}
	
	class LabelViewHolder {
		private TextView labelText;
		private ImageView checkIcon;
	}
}
