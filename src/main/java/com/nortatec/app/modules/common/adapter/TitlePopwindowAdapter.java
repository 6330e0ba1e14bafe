/*
 * Shows plain strings in rows of one layout. The row whose index was set through setSelectItem
 * gets blue text on a translucent background, and every other row gets white text with its
 * background removed. Views are cached in a TitlePopwindowHolder stored as the view tag.
 */
package com.nortatec.app.modules.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;

import java.util.List;

public class TitlePopwindowAdapter extends ArrayAdapter<String> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	/**
	 * Starts at -1, which matches no position, so no row is highlighted at first.
	 */
	private int selectedItem = -1;//选中的组件号
	public TitlePopwindowAdapter(Context context, int resource, List<String> strings) {
		super(context, resource, strings);
		layoutResId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	class TitlePopwindowHolder {
		private TextView textView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TitlePopwindowHolder holder = null;
		if (null == convertView) {
			holder = new TitlePopwindowHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.textView = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (TitlePopwindowHolder) convertView.getTag();
		}
		String str = getItem(position);
		holder.textView.setText(str);
		// Both branches set the text color and the background, so a previously highlighted
		// recycled row is fully reset.
		if(position == selectedItem) {
	       holder.textView.setTextColor(context.getResources().getColor(R.color.bg_blue_task));
	       holder.textView.setBackgroundResource(R.drawable.translucent);
		} else {
	       holder.textView.setTextColor(context.getResources().getColor(R.color.white));
	       holder.textView.setBackgroundDrawable(null);
		}
		return convertView;
	}
	
	public int getSelectItem() {
        return selectedItem;
    }
    /**
     * Only stores the index; the caller must redraw the list for the highlight to change.
     */
    public void setSelectItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
