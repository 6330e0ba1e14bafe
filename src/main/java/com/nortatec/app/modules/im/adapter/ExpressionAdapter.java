package com.nortatec.app.modules.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nortatec.R;

import java.util.List;

/**
 * One page of the expression panel. Each item is the name of an expression picture ("ee_1" ..
 * "ee_99", or "delete_expression" for the delete key); the cell shows the drawable of that name.
 * The click listeners read the name back through getItem.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused; only the picture is set again on each bind.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// The drawable is looked up by name on each bind, and an unknown name gives 0.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
