/*
 * Shared list adapter that shows each TimeSelect's display text and marks at most one row as
 * chosen. setSelectItem stores the chosen position, and getView compares every row with it: a
 * match gets the check icon and blue text, every other row hides the icon and uses grey text. The
 * listeners shown here call notifyDataSetChanged right after setSelectItem so the marks are
 * redrawn.
 */
package com.nortatec.app.modules.newcrm.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.TimeSelect;

import java.util.List;

/**
 * 销售目标——选择时间adapter
 * 共用、年adapter、季度/月份adapter
 *
 */
public class TimeSelectAdapter extends ArrayAdapter<TimeSelect>{
	
	private int layoutResId;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * -1 means no row is selected, since no list position equals it.
	 */
	private int selectedPosition = -1;

	public TimeSelectAdapter(Context context, int layoutResId, List<TimeSelect> users) {
		super(context, layoutResId, users);
		this.layoutResId = layoutResId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.labelView = (TextView)convertView.findViewById(R.id.tv_label_name);
			holder.checkView = (ImageView)convertView.findViewById(R.id.iv_check_state);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		TimeSelect yearSelect = getItem(position);
		if(yearSelect != null){
			String labelStr = yearSelect.getShow();
			if(holder.labelView!= null){
				holder.labelView.setText(labelStr);
			}
			else{
				holder.labelView.setText("");
			}
		}
		// The check state and colour are set on every bind so a recycled view does not keep an
		// earlier selection.
		if(position==selectedPosition){
			holder.checkView.setVisibility(View.VISIBLE);
			holder.labelView.setTextColor(convertView.getResources().getColor(R.color.text_color_blue));
		}
		else{
			holder.checkView.setVisibility(View.GONE);
			holder.labelView.setTextColor(convertView.getResources().getColor(R.color.text_color_company_gray));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView labelView;
		private ImageView checkView;		
	}
	
	public void setSelectItem(final int selectItem){
		this.selectedPosition = selectItem;
	}
}
