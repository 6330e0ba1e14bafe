/*
 * Lists CEODemand entries as two text lines, labels above resource, using a view holder so each
 * inflated row looks up its views once.
 */
package com.nortatec.app.modules.ceo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.ceo.CEODemand;

import java.util.List;

public class CeoFindDemandAdapter extends ArrayAdapter<CEODemand>{

	private LayoutInflater inflater;

	private Context context;
	private int layoutResId;
	
	public CeoFindDemandAdapter(Context context, int layoutResId, List<CEODemand> objects) {
		super(context, layoutResId, objects);
		this.layoutResId = layoutResId;
		this.context = context;
		
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DemandViewHolder holder = null;
		if (convertView == null) {
			holder = new DemandViewHolder();
			// With a null parent, the layout_ attributes on the row's root element are ignored, so
			// the row gets the list's default layout params.
			convertView = inflater.inflate(layoutResId,null);
			holder.introduceText = (TextView) convertView.findViewById(R.id.customer_introduce);
			holder.detailText = (TextView) convertView.findViewById(R.id.customer_detail);
			convertView.setTag(holder);
		} else {
			holder = (DemandViewHolder) convertView.getTag();
		}
		CEODemand demand = getItem(position);
		// Null or empty strings become "" rather than being skipped, so a recycled row never shows
		// the previous demand's text. A null item skips binding entirely.
		if (demand != null) {
			if (!TextUtils.isEmpty(demand.getLabels())) {
				holder.introduceText.setText(demand.getLabels());
			} else {
				holder.introduceText.setText("");
			}
			if (!TextUtils.isEmpty(demand.getResource())) {
				holder.detailText.setText(demand.getResource());
			} else {
				holder.detailText.setText("");
			}
		}
		return convertView;
	}

	class DemandViewHolder {
		private TextView introduceText;
		private TextView detailText;
	}
}
