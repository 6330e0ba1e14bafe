/*
 * Binds WhetherSelect items to list rows, showing each name with a selected or unselected icon.
 * Rows are recycled through a ViewHolder kept in the view tag, so child views are looked up only
 * once per inflated row.
 */
package com.nortatec.app.modules.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.company.WhetherSelect;

import java.util.ArrayList;

/**
 * 是否选择的适配器
 *
 */
public class WhetherSelectAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<WhetherSelect> items;
	private LayoutInflater inflater;
	
	public WhetherSelectAdapter(Context context, ArrayList<WhetherSelect> items){
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public WhetherSelect getItem(int id) {
		return this.items.get(id);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches an item only while the list order stays
		// the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no row to recycle, inflate the layout, find the two child views once and store them
		// in the tag for later reuse.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_search_company_turnover, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.select_company_turnover_text);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.isselect);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final WhetherSelect whetherSel = items.get(position);
		holder.nameText.setText(whetherSel.getName());
		// Both branches set the icon, so a recycled row never keeps the previous item's selection
		// state.
		if(!whetherSel.isSelect()){
			holder.selectIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.icon_company_unselect));			//添加选中状态,未选中
		}else{
			holder.selectIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.icon_company_select));			//添加选中状态,选中
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView nameText; 	//名称文本
		private ImageView selectIcon; 	//标记是否选择图标
	}

}
