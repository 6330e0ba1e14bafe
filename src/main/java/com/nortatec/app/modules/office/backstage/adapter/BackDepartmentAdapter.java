/*
 * Binds BackDepartment items to list rows, reusing views through a holder kept in the view tag.
 * The appear flag shows a selection box on each row, and the icon marks the row at selectItem.
 * appear also changes the next arrow from always shown to shown only when getHasson is "1".
 * selectItem starts at -1, so no row is marked until setSelectItem is called. After changing a
 * flag, the caller must call notifyDataSetChanged before rows on screen redraw.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.department.BackDepartment;

import java.util.List;

public class BackDepartmentAdapter extends ArrayAdapter<BackDepartment> {

	Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	private boolean appear=false;
	int selectItem = -1;
	
	private boolean depart=false;
	String mDepartid="-1";
	
	public BackDepartmentAdapter(Context context, int layoutResId,
			List<BackDepartment> members) {
		super(context, layoutResId, members);
		this.context = context;
		this.layoutResId = layoutResId;
		inflater = LayoutInflater.from(this.context);
	}
	
	public int getSelectItem() {
		return selectItem;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder holder;
		if (convertView == null) {
			holder = new DepartmentViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.selectBox = (ImageView)convertView.findViewById(R.id.select_box);
			holder.nameText= (TextView) convertView.findViewById(R.id.depart_name);
			holder.nextIcon = (ImageView)convertView.findViewById(R.id.image_next);
			convertView.setTag(holder);
		} else {
			holder = (DepartmentViewHolder) convertView.getTag();
		}
		
		if (appear) {
			holder.selectBox.setVisibility(View.VISIBLE);
		} else {
			holder.selectBox.setVisibility(View.GONE);
		}
		if (position == selectItem) {
			holder.selectBox.setImageResource(R.drawable.icon_selected_label);
		} else {
			holder.selectBox.setImageResource(R.drawable.icon_unselected_label);
		}
		BackDepartment department = getItem(position);
		// A new listener with this row's department and position is attached on every bind, so a
		// recycled view never keeps its old row's listener.
		holder.selectBox.setOnClickListener(new DepartmentClickListener(this, department, position));
		// For a null item, the name and arrow stay as the recycled view had them.
		if(department!=null){
			String test=department.getDepartment_name();
			// An empty or null name sets "" so a recycled row does not show the previous name.
			if (!TextUtils.isEmpty(test)) {
				holder.nameText.setText(test);
			} else {
				holder.nameText.setText("");
			}
			if (!appear) {
				holder.nextIcon.setVisibility(View.VISIBLE);
			} else {
				// For example, "1" shows the arrow, while "0", empty or null hides it.
				String has=department.getHasson();
				if (!TextUtils.isEmpty(has)) {
					if ("1".equals(has)) {
						holder.nextIcon.setVisibility(View.VISIBLE);
					} else {
						holder.nextIcon.setVisibility(View.GONE);
					}
				} else {
					holder.nextIcon.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	class DepartmentViewHolder {
		private TextView nameText;
		private ImageView selectBox;
		private ImageView nextIcon;
	}
	
	public boolean isAppear() {
		return appear;
	}
	
	public void setAppear(boolean appear) {
		this.appear = appear;
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
	public boolean isDepart() {
		return depart;
	}

	public void setDepart(boolean depart) {
		this.depart = depart;
	}

	
	public String getmDepartid() {
		return mDepartid;
	}

	public void setmDepartid(String mDepartid) {
		this.mDepartid = mDepartid;
	}

}
