/*
 * Binds calendar reminders into list rows, reusing each row's views through a holder kept in its
 * tag. Each row shows the title, the duty title and a reminder line built by inserting the
 * formatted creation time into the crm_todo_notice_time string. Empty fields are set to blank text
 * so a recycled row keeps none of its previous reminder's text.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.List;

public class CrmCustomerTodoAdapter extends ArrayAdapter<CalendarRemark> {
	private LayoutInflater inflater;
	/**
	 * The layout given to the constructor is inflated for every new row and must contain tv_time,
	 * tv_content and tv_remind.
	 */
	private int itemLayout;
	private Context context;
	
	public CrmCustomerTodoAdapter(Context context, int todoLayout, List<CalendarRemark> todoList) {
		super(context, todoLayout, todoList);
		this.itemLayout = todoLayout;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TodoViewHolder todoViewHolder = null;
		if(convertView == null){
			todoViewHolder = new TodoViewHolder();
			convertView = inflater.inflate(itemLayout, null);
			todoViewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			todoViewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
			todoViewHolder.remindView = (TextView)convertView.findViewById(R.id.tv_remind);
			convertView.setTag(todoViewHolder);
		}else{
			todoViewHolder = (TodoViewHolder) convertView.getTag();
		}
		
		CalendarRemark todo = getItem(position);
		if(todo != null){
			String createtime = todo.getCreatetime();
			if(!TextUtils.isEmpty(createtime)){
				// The resource is a format string that takes the formatted creation time as its
				// single argument.
				todoViewHolder.remindView.setText(String.format(context.getResources().getString(R.string.crm_todo_notice_time), NortatecDateUtil.newFormatDate(context, createtime)));
			}else{
				todoViewHolder.remindView.setText("");
			}
			
			// The time view shows the reminder's title, not a parsed time.
			String timeString = todo.getTitle();
			if(!TextUtils.isEmpty(timeString)){
				todoViewHolder.timeView.setText(timeString);
			}else{
				todoViewHolder.timeView.setText("");
			}
			
			String content = todo.getDuty_title();
			if(!TextUtils.isEmpty(content)){
				todoViewHolder.contentView.setText(content);
			}else{
				todoViewHolder.contentView.setText("");
			}
		}
		
		return convertView;
	}
	
	class TodoViewHolder{
		private TextView timeView;
		private TextView contentView;
		private TextView remindView;
	}

}
