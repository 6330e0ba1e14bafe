/*
 * Lists Task items as rows showing the duty title and a select image whose selected state follows
 * the task's isfinish value. Rows are inflated from item_chance_stage_childview and recycled
 * through a holder kept in the view's tag.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.task.Task;

import java.util.List;

public class StageTaskAdapter extends ArrayAdapter<Task>
{
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public StageTaskAdapter(Context context, int layout, List<Task> list)
	{
		super(context, layout, list);
		this.context = context;
		this.layoutResId = layout;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		StageTaskViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new StageTaskViewHolder();
			convertView = inflater.inflate(R.layout.item_chance_stage_childview, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (StageTaskViewHolder) convertView.getTag();
		}

		// The item is dereferenced without a null check, so the list must not contain null
		// entries.
		Task task = getItem(position);
		String duty_title = task.getDuty_title();
		if (!TextUtils.isEmpty(duty_title))
		{
			viewHolder.nameText.setText(duty_title);
		}
		else
		{
			viewHolder.nameText.setText("");
		}

		String isfinish = task.getIsfinish();
		// Only isfinish "2" sets the image selected. Any other value, including null, clears it,
		// so a recycled row never keeps the previous task's state.
		if ("2".equals(isfinish))
		{
			viewHolder.selectImage.setSelected(true);
		}
		else
		{
			viewHolder.selectImage.setSelected(false);
		}

		return convertView;

	}

	/**
	 * Caches the title text and select image of one row.
	 */
	class StageTaskViewHolder
	{
		private TextView nameText;
		private ImageView selectImage;
	}
}
