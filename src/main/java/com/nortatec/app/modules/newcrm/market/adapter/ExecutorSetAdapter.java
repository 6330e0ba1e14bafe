/*
 * List adapter for the executor-setting screen that shows one row per MemberMark with name, role
 * and yearly forecast amount. Rows reuse recycled views through a ViewHolder kept as the view's
 * tag. Each field is set or cleared on every bind so a recycled row does not show the previous
 * member's values.
 */
package com.nortatec.app.modules.newcrm.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.market.MemberMark;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

/**领导设置页面中员工目标的适配器
 *
 */
public class ExecutorSetAdapter extends ArrayAdapter<MemberMark>{
	
	private int layoutResId;
	private LayoutInflater inflater;
	private Context context;

	public ExecutorSetAdapter(Context context, int layoutResId, List<MemberMark> marks) {
		super(context, layoutResId, marks);
		this.layoutResId = layoutResId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A new row inflates the layout and caches its three TextViews in the tag; a recycled row
		// takes its holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			holder.positionView = (TextView)convertView.findViewById(R.id.tv_position);
			holder.moneyView = (TextView)convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		MemberMark mark = getItem(position);
		if(mark != null){
			String nameStr = mark.getUser_name();
			if(!TextUtils.isEmpty(nameStr)){
				holder.nameView.setText(nameStr);
			}
			else{
				holder.nameView.setText("");
			}
			String positionStr = mark.getDepart_rolename();
			if(!TextUtils.isEmpty(positionStr)){
				holder.positionView.setText(positionStr);
			}
			else{
				holder.positionView.setText("");
			}
			// A missing forecast or an empty year value blanks the amount. Otherwise commas are
			// stripped before formatting, so an already grouped "1,200" is formatted again from
			// "1200".
			if(mark.getForecast()!=null){
				String moneyStr = mark.getForecast().getYear();
				if(!TextUtils.isEmpty(moneyStr)){
					moneyStr = moneyStr.replaceAll(",", "");
					moneyStr = QkyCommonUtils.formatMoneyWithDot(moneyStr);
					holder.moneyView.setText(moneyStr);
				}
				else{
					holder.moneyView.setText("");
				}
			}
			else{
				holder.moneyView.setText("");
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the row's text views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		private TextView nameView;
		private TextView positionView;
		private TextView moneyView;
	}
}
