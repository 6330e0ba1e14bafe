/*
 * Binds a list of CalendarRemark items to rows of a caller-supplied layout. Each row shows the
 * item's duty title, its formatted start time, and an amount prefixed by a string resource. Rows
 * are recycled through a ViewHolder stored in the row's tag, so the three TextViews are looked up
 * only when a row is first inflated.
 */
package com.nortatec.app.modules.newcrm.returnplan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.List;

public class ReturnPlanAdapter extends ArrayAdapter<CalendarRemark> {
	
	
	private LayoutInflater inflater;
	
	private int layoutResId;
	
	private Context context;

	public ReturnPlanAdapter(Context context, int textViewResourceId,List<CalendarRemark> calendarRemarks) {
		super(context, textViewResourceId, calendarRemarks);
		// The resource id passed to the superclass is also the row layout that getView inflates
		// itself, so that layout must contain tv_money, tv_create_time and tv_content.
		layoutResId = textViewResourceId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View view = convertView;
		if (null == view) {
			holder = new ViewHolder();
			view = inflater.inflate(layoutResId,null);
			holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
			holder.createTimeView = (TextView) view.findViewById(R.id.tv_create_time);
			holder.contentView = (TextView) view.findViewById(R.id.tv_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		CalendarRemark remark = getItem(position);
		if (null != remark) {
			String title = remark.getDuty_title();
			if(!TextUtils.isEmpty(title)){
				holder.contentView.setText(title);
			}else{
				// Each field is reset to empty when its value is missing, because a recycled row
				// would otherwise keep the text of the item it showed before.
				holder.contentView.setText("");
			}
			String plantime = remark.getStarttime();
			if(!TextUtils.isEmpty(plantime)){
				holder.createTimeView.setText(NortatecDateUtil.newFormatDate(context, plantime));
			} else {
				holder.createTimeView.setText("");
			}
			String money  = remark.getExtradata();
			if(!TextUtils.isEmpty(money)){
				holder.moneyView.setText(context.getResources().getString(R.string.should_pay_money)+ QkyCommonUtils.formatMoneyWithDot(money));
			} else {
				holder.moneyView.setText("");
			}
		}
		return view;
	}
   class ViewHolder{
	 
	   private TextView moneyView; 
	   private TextView createTimeView;
	   private TextView contentView;
   }
}
