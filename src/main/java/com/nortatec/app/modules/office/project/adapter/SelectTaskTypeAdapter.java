/*
 * Shows task types as a list of names in which one row can be marked as selected with a visible
 * icon and blue text. The selection is a single position held by the adapter, set and read through
 * setSelectItem and getSelectItem.
 */
package com.nortatec.app.modules.office.project.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.task.TaskType;

import java.util.List;

/**
 * 选择任务重要程度的Adapter
 */
public class SelectTaskTypeAdapter extends ArrayAdapter<TaskType> {
	
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	
	/**
	 * -1 means no row is selected, since row positions start at 0.
	 */
	private int selectedPosition = -1;

	public SelectTaskTypeAdapter(Context context, int textViewResourceId, List<TaskType> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		layoutResId = textViewResourceId;
		inflater = LayoutInflater.from(this.context);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeHolder holder;
		if (convertView == null) {
			holder = new TypeHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.crm_list_text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.crm_list_image);
			convertView.setTag(holder);
		} else {
			holder = (TypeHolder) convertView.getTag();
		}
		
		TaskType type = getItem(position);
		// For a null item the name text keeps whatever the recycled row last showed.
		if (type != null) {
			holder.nameView.setText(type.getTypename());
		}
		
		// Both branches set the icon and colour, so a recycled row never keeps a stale selected
		// look.
		if (position == selectedPosition) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
		} else {
			holder.iconView.setVisibility(View.GONE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_home_black));
		}
		
		return convertView;
	}
	
	
	public int getSelectItem() {
		return this.selectedPosition;
	}

	/**
	 * Only stores the position; the list shows it once the rows are bound again, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setSelectItem(int position) {
		this.selectedPosition = position;
	}
	
	
	class TypeHolder {
		private  TextView nameView;
		private ImageView iconView;
	}

}
