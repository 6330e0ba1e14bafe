/*
 * Lists SuperDepartMent entries by their department's name, caching the single TextView in a
 * SelectedAboutDepartHolder kept as the view tag.
 */
package com.nortatec.app.modules.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.department.SuperDepartMent;

import java.util.List;

/**
 * 已选择部门adapter
 * @Description: 已选择部门adapter
 */
public class SelectedAboutDepartAdapter extends ArrayAdapter<SuperDepartMent> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public SelectedAboutDepartAdapter(Context context, int resource, List<SuperDepartMent> strings) {
		super(context, resource, strings);
		layoutResId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	class SelectedAboutDepartHolder {
		private TextView nameView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectedAboutDepartHolder holder = null;
		if (null == convertView) {
			holder = new SelectedAboutDepartHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (SelectedAboutDepartHolder) convertView.getTag();
		}

		SuperDepartMent superDepartMent = getItem(position);
		// When the item or its department is null, the text is not set at all, so a recycled row
		// keeps its previous name.
		if (null != superDepartMent && null != superDepartMent.getDepartment()) {
			// A null or empty name shows a fixed literal written here rather than a string
			// resource.
			if(!TextUtils.isEmpty(superDepartMent.getDepartment().getName())){
				holder.nameView.setText(superDepartMent.getDepartment().getName());
			}else{
				holder.nameView.setText(" asdasd");
			}
		}
		return convertView;
	}
}
