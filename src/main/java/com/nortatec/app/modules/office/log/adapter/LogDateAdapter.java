/*
 * Fills rows of a log-date list from LogDate items. Each row shows a name line chosen by fallback,
 * a reissue label driven by fillup, and a draft label driven by markstatus. Rows are recycled
 * through a view holder kept in the view's tag.
 */
package com.nortatec.app.modules.office.log.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.log.LogDate;

import java.util.List;

/**
 * 
 * <p>
 * Description: 日志日期列表展示适配器
 * </p>
 * 
 */
public class LogDateAdapter extends ArrayAdapter<LogDate> {
	
	private int layoutResId;// 每一项的布局
	private LayoutInflater inflater; 
	
	 public LogDateAdapter(Context context, int layoutResId, List<LogDate> objects) {
		super(context, layoutResId,objects);
		this.layoutResId = layoutResId;
		this.inflater=LayoutInflater.from(context);
	 }

	/**
	 * Uses the view-holder pattern: findViewById runs only for newly inflated rows, and recycled
	 * rows reuse the holder stored in their tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LogDateViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new LogDateViewHolder();
			convertView = inflater.inflate(layoutResId,null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.reissueView = (TextView) convertView.findViewById(R.id.reissue);
			viewHolder.draftView = (TextView) convertView.findViewById(R.id.draft);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (LogDateViewHolder) convertView.getTag();
		}
		LogDate l = getItem(position);
		// The reissue label is hidden only when fillup is exactly "0"; null or any other value
		// shows it.
		if("0".equals(l.getFillup())){
			viewHolder.reissueView.setVisibility(View.GONE);
		}else{
			viewHolder.reissueView.setVisibility(View.VISIBLE);
		}
		
		// The name falls back in the order current, last, logtitle. For example, an empty current
		// and a last of "Week 3" shows "Week 3". If all three are empty, the recycled row's old
		// text is cleared.
		if(!TextUtils.isEmpty(l.getCurrent())){
			viewHolder.nameView.setText(l.getCurrent());
		}else if(!TextUtils.isEmpty(l.getLast())){
			viewHolder.nameView.setText(l.getLast());
		}else if(!TextUtils.isEmpty(l.getLogtitle())){
			viewHolder.nameView.setText(l.getLogtitle());
		}else{
			viewHolder.nameView.setText("");
		}
		
			// Every status other than "-1" hides the draft label, so recycled rows never keep a
			// stale one.
			if("-1".equals(l.getMarkstatus())){//-1表示草稿
				viewHolder.draftView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.draftView.setVisibility(View.GONE);
			}
		return convertView;
	}
	
	/**
	 * Built once per inflated row and then reused through setTag and getTag.
	 */
	class LogDateViewHolder{
		private TextView nameView; //姓名、标题信息
		private TextView reissueView;//补写
		private TextView draftView;//草稿
	}
}
