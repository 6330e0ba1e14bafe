/*
 * Fills rows of a week-log or history list from WeekLog items. Each row shows a title, an optional
 * summary, a sent or missed status, and a select icon that reflects the item's select flag.
 * WeekLogItemClickListener changes that flag and calls notifyDataSetChanged, so every redraw here
 * picks up the current selection.
 */
package com.nortatec.app.modules.office.log.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.log.WeekLog;

import java.util.List;

/**
 * 
 * <p>
 * Description: 历史日志和周报展示列表适配器
 * </p>
 * 
 */
public class WeekLogAdapter extends ArrayAdapter<WeekLog> {
	
	private int layoutResId;// 每一项的布局
	private LayoutInflater inflater; 
	private Context context;
	
	public WeekLogAdapter(Context context, int layoutResId, List<WeekLog> objects) {
		super(context, layoutResId,objects);
		this.layoutResId = layoutResId;
		this.context = context;
		this.inflater=LayoutInflater.from(context);
	}

	/**
	 * Inflates and binds views only for new rows; recycled rows reuse the holder stored in their
	 * tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		WeekLogViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new WeekLogViewHolder();
			convertView = inflater.inflate(layoutResId,null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.log_name);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.log_status);
			viewHolder.summaryView = (TextView) convertView.findViewById(R.id.log_summery);
			viewHolder.selectLabelView = (ImageView) convertView.findViewById(R.id.select_label);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (WeekLogViewHolder) convertView.getTag();
		}
		
		WeekLog w = getItem(position);
		// The icon is set on every bind from the item's flag, so recycled rows show the right
		// state after a toggle.
		if(w.isSelect()){
			viewHolder.selectLabelView.setImageResource(R.drawable.icon_company_select);
		}else{
			viewHolder.selectLabelView.setImageResource(R.drawable.icon_company_unselect);
		}
		//   0:未点评日志, 1:已点评日志,  -2:还未写日志
		if("0".equals(w.getMarkstatus()) || "1".equals(w.getMarkstatus())){//已提交日志
			viewHolder.statusView.setText(R.string.has_send);
			viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.text_color_apply_gray));
			viewHolder.selectLabelView.setVisibility(View.VISIBLE);
			viewHolder.summaryView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.statusView.setText(R.string.miss);
			viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.text_color_red));
			// INVISIBLE keeps the icon's space in the layout, while GONE on the summary removes
			// its space.
			viewHolder.selectLabelView.setVisibility(View.INVISIBLE);
			viewHolder.summaryView.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(w.getLogtitle())){
			viewHolder.nameView.setText(w.getLogtitle());
		}else{
			viewHolder.nameView.setText("");
		}
		
		// The summary text is cleared when empty. For a missed row it stays hidden anyway because
		// of the GONE set above.
		if(!TextUtils.isEmpty(w.getSummarys())){
			viewHolder.summaryView.setText(w.getSummarys());
		}else{
			viewHolder.summaryView.setText("");
		}
		return convertView;
	}
	
	/**
	 * Holds the four views that are looked up once per inflated row.
	 */
	class WeekLogViewHolder{
		private TextView nameView; //姓名、标题信息
		private TextView statusView;//提交状态
		private TextView summaryView;//内容简略信息
		private ImageView selectLabelView;//选择标记
	}

}
