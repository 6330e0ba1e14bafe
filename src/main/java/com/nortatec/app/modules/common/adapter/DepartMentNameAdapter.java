/*
 * Lists DepartmentMember entries by department name. The one row chosen through setSelectItem gets
 * a visible line image and a tinted background, and every other row gets a hidden line and a white
 * background. Views are cached in a DepartMentNameHolder stored as the view tag.
 */
package com.nortatec.app.modules.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.DepartmentMember;

import java.util.List;

/**
 * 部门组织架构adapteradapter
 */
public class DepartMentNameAdapter extends ArrayAdapter<DepartmentMember> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	/**
	 * -1 matches no position, because positions start at 0, so no row is marked until
	 * setSelectItem is called.
	 */
	private int selectedItem = -1;//选中的组件号
	public DepartMentNameAdapter(Context context, int resource, List<DepartmentMember> deparMembers) {
		super(context, resource, deparMembers);
		layoutResId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	class DepartMentNameHolder {
		private TextView nameView;
		private ImageView lineView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DepartMentNameHolder holder = null;
		if (null == convertView) {
			holder = new DepartMentNameHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.groupItem);
			holder.lineView = (ImageView) convertView.findViewById(R.id.iv_green_line);
			convertView.setTag(holder);
		} else {
			holder = (DepartMentNameHolder) convertView.getTag();
		}
		DepartmentMember departmentMember = getItem(position);
		if (null != departmentMember) {
			if (departmentMember.getDepartmentname() != null) {
				holder.nameView.setText(departmentMember.getDepartmentname());
			} else {
				holder.nameView.setText("");
			}
		}
		// This marking runs even for a null item, and both branches set both the line and the
		// background, so a recycled row loses any old mark. INVISIBLE keeps the line's space, so
		// the row height does not change when the selection moves.
		if(position == selectedItem){
			holder.lineView.setVisibility(View.VISIBLE);
			holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.color_approval_control_background));
		}else{
			holder.lineView.setVisibility(View.INVISIBLE);
			holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
	
	public int getSelectItem() {
        return selectedItem;
    }
    /**
     * Only stores the index; the caller must redraw the list before the new mark appears.
     */
    public void setSelectItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
