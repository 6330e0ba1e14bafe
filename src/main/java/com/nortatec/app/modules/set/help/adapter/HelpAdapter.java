package com.nortatec.app.modules.set.help.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.help.Help;

import java.util.List;

/**
 * 帮助列表：标题和简介
 */
public class HelpAdapter extends ArrayAdapter<Help> {
	private final int layoutRes;

	public HelpAdapter(Context context, int layoutRes, List<Help> helps) {
		super(context, layoutRes, helps);
		this.layoutRes = layoutRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no row is recycled; parent with false gives the row its layout params
		// without attaching it.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
		}
		// Both texts are set on every call, so a recycled row never keeps the previous item's
		// text.
		Help help = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_help_title)).setText(help.getTitle());
		((TextView) convertView.findViewById(R.id.tv_help_desc)).setText(help.getHelpdesc());
		return convertView;
	}
}
