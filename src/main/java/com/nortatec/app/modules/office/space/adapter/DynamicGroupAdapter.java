/*
 * Shows a list of group names, one string per row, reusing inflated rows through a holder kept in
 * each row's tag.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;

import java.util.List;

public class DynamicGroupAdapter extends ArrayAdapter<String> {

	private int layoutId; // 列表项视图id

	private Context context;
	private LayoutInflater inflater;

	class GroupHolder {// 列表项视图模型
		private TextView nameView; // 分组名称
	}

	public DynamicGroupAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
		this.layoutId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupHolder holder; // 定义视图模型
		// Only a new row is inflated and searched for the groupItem text view; a recycled row
		// gives back its holder via getTag.
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(layoutId, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		String nameString = getItem(position); // 分组名称
		// A null item renders as an empty row, since TextView treats null text as empty.
		holder.nameView.setText(nameString);
		return convertView;
	}
}
