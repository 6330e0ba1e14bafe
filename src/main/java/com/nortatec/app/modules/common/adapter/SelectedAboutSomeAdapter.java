/*
 * Lists SuperMember entries by the member's user name, with the single TextView cached in a
 * SelectedAboutSomeHolder stored as the view tag.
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
import com.nortatec.app.model.contacts.SuperMember;

import java.util.List;

/**
 * 已选择会话框adapter
 * @Description: 已选择会话框adapter
 */
public class SelectedAboutSomeAdapter extends ArrayAdapter<SuperMember> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public SelectedAboutSomeAdapter(Context context, int resource, List<SuperMember> objects) {
		super(context, resource, objects);
		layoutResId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	class SelectedAboutSomeHolder {
		private TextView nameView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectedAboutSomeHolder holder = null;
		if (null == convertView) {
			holder = new SelectedAboutSomeHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (SelectedAboutSomeHolder) convertView.getTag();
		}

		SuperMember s = getItem(position);
		// A null entry or a null member leaves the text unchanged, so a recycled row keeps its
		// earlier name.
		if (null != s && null != s.getMember()) {
			// A null or empty name shows the crm_contact_no_name string resource instead.
			if(!TextUtils.isEmpty(s.getMember().getUser_name())){
				holder.nameView.setText(s.getMember().getUser_name());
			}else{
				holder.nameView.setText(R.string.crm_contact_no_name);
			}
		}
		return convertView;
	}
}
