/*
 * Lists Pois entries as title-and-address rows in item_mapresult_list and marks at most one row,
 * the one whose index equals selectedItem, with a visible icon. Callers change the mark through
 * setSelectItem and must then refresh the list, since the adapter reads the index only while
 * binding rows. getView caches the three child views in a holder kept in the row's tag.
 */
package com.nortatec.app.modules.office.sign.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.sign.Pois;

import java.util.List;

public class PoisAdapter extends BaseAdapter{

	private LayoutInflater inflater;

	private Context context;

	private List<Pois> pois;

	/**
	 * -1 matches no position, so no row shows the icon until setSelectItem is called.
	 */
	private int selectedItem = -1;

	

	public PoisAdapter(Context context, List<Pois> pois) {
		super();
		this.context = context;
		this.pois = pois;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return pois.size();
	}

	public Object getItem(int position) {
		return pois.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoisViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PoisViewHolder();
			convertView = inflater.inflate(R.layout.item_mapresult_list, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.mapAdress);
			viewHolder.address = (TextView) convertView.findViewById(R.id.mapAdressDetail);
			viewHolder.selectLabel = (ImageView) convertView.findViewById(R.id.select_label);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PoisViewHolder) convertView.getTag();
		}
		
		Pois pois = (Pois) getItem(position);
		if (pois != null) {
			if (!TextUtils.isEmpty(pois.getTitle())) {
				viewHolder.title.setText(pois.getTitle());
			}
			if (!TextUtils.isEmpty(pois.getAddress())) {
				viewHolder.address.setText(pois.getAddress());
			}
		}
		
		/**
		 * 为选中项设置图标
		 */
		if (position == selectedItem) {
			viewHolder.selectLabel.setVisibility(View.VISIBLE);
		}else {
			viewHolder.selectLabel.setVisibility(View.GONE);
		}

		return convertView;
	}
	

	public int getSelectItem(){
		return selectedItem;
	}
	
	/**
	 * The index is not checked against getCount; a value outside the list leaves every icon
	 * hidden.
	 */
	public void setSelectItem(int selectedItem){
		this.selectedItem = selectedItem;
	}
	
	class PoisViewHolder {
		private TextView title;
		private TextView address;
		private ImageView selectLabel;
	}
}
