/*
 * Shows Custom key/value pairs as two-text rows, with c_key in the name view and c_value in the
 * value view. Rows are recycled through a holder kept in the view's tag.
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
import com.nortatec.app.model.newcrm.Custom;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<Custom>
{
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public CustomAdapter(Context context, int layout, List<Custom> list)
	{
		super(context, layout, list);
		this.layoutResId = layout;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CustomViewHolder customViewHolder;
		if (convertView == null)
		{
			customViewHolder = new CustomViewHolder();
			convertView = inflater.inflate(layoutResId, null);

			customViewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			customViewHolder.valueText = (TextView) convertView.findViewById(R.id.value);

			convertView.setTag(customViewHolder);
		}
		else
		{
			customViewHolder = (CustomViewHolder) convertView.getTag();
		}

		Custom custom = getItem(position);
		// A null item leaves both texts as the recycled row had them.
		if (custom != null)
		{
			String key = custom.getC_key();
			// A null or empty key clears the text instead of leaving it alone, so a recycled row
			// drops the previous item's key; the value below follows the same rule.
			if (!TextUtils.isEmpty(key))
			{
				customViewHolder.nameText.setText(key);
			}
			else
			{
				customViewHolder.nameText.setText("");
			}

			String value = custom.getC_value();
			if (!TextUtils.isEmpty(value))
			{
				customViewHolder.valueText.setText(value);
			}
			else
			{
				customViewHolder.valueText.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Holds the two text views of one row so they are looked up only when the row is first
	 * inflated.
	 */
	class CustomViewHolder
	{
		private TextView nameText;
		private TextView valueText;
	}
}
