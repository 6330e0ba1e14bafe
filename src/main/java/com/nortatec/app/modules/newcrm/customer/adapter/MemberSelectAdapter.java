/*
 * Displays a list of Member names and lets the caller mark one row as chosen, remembered only as a
 * position in selectedItem. The chosen row shows its icon and blue text, and every other row hides
 * the icon and uses the default text color. Setting the selection only stores the position, so
 * rows change when getView next runs for them.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;

import java.util.List;

public class MemberSelectAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<Member> members;
	
	private LayoutInflater inflater;

	/**
	 * -1 means no row is chosen, because no list position equals it.
	 */
	private int selectedItem = -1;
	
	public MemberSelectAdapter(Context context, List<Member> members) {
		this.context = context;
		this.members = members;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return this.members.size();
	}

	@Override
	public Object getItem(int position) {
		return this.members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}
	
	
	public int getSelectItem(){
		return this.selectedItem;
	}

	class MemberHolder {
		private TextView nameView;
		private ImageView selectIcon;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MemberHolder holder = null;
		if (convertView == null) {
			holder = new MemberHolder();
			convertView = inflater.inflate(R.layout.item_add_notice, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.crm_list_text);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.crm_list_image);
			convertView.setTag(holder);
		} else {
			holder = (MemberHolder) convertView.getTag();
		}
		Member entity = members.get(position);
		// A null member or an empty name leaves whatever text the row already had.
		if (entity != null) {
			String name = entity.getUser_name();
			if (!TextUtils.isEmpty(name)) {
				holder.nameView.setText(name);
			}
		}
		// Example: after setSelectItem(3), only position 3 shows the icon and blue text. GONE
		// rather than INVISIBLE means the icon takes no space in the other rows.
		if(position == selectedItem){
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
		}else{
			holder.selectIcon.setVisibility(View.GONE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_home_black));
		}
		return convertView;
	}

	public void setSelectItem(int selectItem){
		// Any int is accepted. A value outside 0 to getCount() - 1 leaves every row unselected.
		this.selectedItem = selectItem;
	}
}
