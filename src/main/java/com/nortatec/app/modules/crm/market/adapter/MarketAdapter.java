/*
 * Shows CrmMarket records as list rows, caching each row's four TextViews in a ViewHolder kept as
 * the view tag so recycled rows skip the lookups. Every field is written on each bind, blank when
 * missing or unreadable, because a recycled row would otherwise keep the previous item's text.
 */
package com.nortatec.app.modules.crm.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmMarket;

import java.util.List;

/**
 * 市场活动列表的Adapter
 */
public class MarketAdapter extends ArrayAdapter<CrmMarket>{
	private int layoutResId;//layout资源id
	private LayoutInflater inflater;//布局填充器
	private Context context;//上下文
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param resourceId layout资源id
	 * @param objects 填充数据
	 */
	public MarketAdapter(Context context, int resourceId, List<CrmMarket> objects) {
		// The same layout id goes to the superclass and is kept for inflating rows in getView.
		super(context, resourceId, objects);
		layoutResId = resourceId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	class ViewHolder{
		private TextView nameView;//活动名称
		private TextView startTimeView;//开始时间
		private TextView stateView;//活动状态
		private TextView endTimeView;//结束时间
	}
	/**
	 * 获取单行Item对显示图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_market_name);
			viewHolder.startTimeView = (TextView) convertView.findViewById(R.id.tv_market_start_time);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_market_state);
			viewHolder.endTimeView = (TextView) convertView.findViewById(R.id.tv_market_end_time);
			convertView.setTag(viewHolder);
		}else{
			// A recycled row carries the holder set when it was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CrmMarket market = getItem(position);
		if(market != null){
			if (!TextUtils.isEmpty(market.getActivityname())) {
				viewHolder.nameView.setText(market.getActivityname());
			}else{
				viewHolder.nameView.setText("");
			}
			
			if (!TextUtils.isEmpty(market.getStarttime())) {
				// Only the first ten characters of the start time follow the label; a value
				// shorter than ten makes substring throw, and the catch then leaves the label
				// blank.
				try {
					viewHolder.startTimeView.setText(context.getResources().getString(R.string.market_start_time) + market.getStarttime().substring(0, 10));
				} catch (Exception e) {
					viewHolder.startTimeView.setText("");
				}
			}else{
				viewHolder.startTimeView.setText("");
			}
			
			if (!TextUtils.isEmpty(market.getActivitystatus())) {
				viewHolder.stateView.setText(market.getActivitystatus());
			}else{
				viewHolder.stateView.setText("");
			}
			
			if (!TextUtils.isEmpty(market.getEndtime())) {
				try {
					// The end time is cut to ten characters the same way, a too-short value giving
					// an empty label.
					viewHolder.endTimeView.setText(context.getResources().getString(R.string.market_end_time) + market.getEndtime().substring(0, 10));
				} catch (Exception e) {
					viewHolder.endTimeView.setText("");
				}
			}else{
				viewHolder.endTimeView.setText("");
			}
		}
		return convertView;
	}
	
}
