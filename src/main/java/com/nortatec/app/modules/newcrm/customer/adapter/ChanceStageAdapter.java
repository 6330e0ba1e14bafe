/*
 * Binds a two-level list of opportunity stages: each group row shows a ChanceState's name and an
 * expand arrow, and each child row shows one Task from that stage's duty list, with an icon that
 * turns selected for finished tasks. The caller hands in the stage list at construction. The
 * adapter keeps that reference and reads it on every call, so later changes to the list are seen
 * by later calls. Both view builders reuse recycled rows through a holder object kept in the
 * view's tag.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.ChanceState;
import com.nortatec.app.model.task.Task;

import java.util.List;

public class ChanceStageAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	
	private Context context;
	
	private List<ChanceState> groups;

	public ChanceStageAdapter(Context context, List<ChanceState> groups) {
		this.context = context;
		this.groups = groups;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public Task getChild(int groupPosition, int childPosition) {
		// Called from getChildView only for positions below getChildrenCount, so a stage with a
		// null duty list, which reports zero children, does not reach this lookup.
		return this.groups.get(groupPosition).getDutylist().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child gets id 0, which matches hasStableIds returning false: the list cannot use
		// ids to follow rows across data changes.
		return 0;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		ChanceTaskHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are cached in a holder on the tag. Reused rows then skip findViewById.
		if (convertView == null) {
			holder = new ChanceTaskHolder();
			convertView = inflater.inflate(R.layout.item_chance_stage_childview, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ChanceTaskHolder) convertView.getTag();
		}

		Task entity = getChild(groupPosition, childPosition);
		String name = entity.getDuty_title();
		// A null or empty title is written as an empty string explicitly, so a recycled row never
		// keeps the previous task's title.
		if (!TextUtils.isEmpty(name)) {
			holder.nameView.setText(name);
		} else {
			holder.nameView.setText("");
		}
		
		// Only the exact string "2" from getIsfinish selects the icon. Any other value, including
		// null, clears the selected state, which also resets recycled rows.
		if("2".equals(entity.getIsfinish())){
			holder.selectIcon.setSelected(true);
		}else{
			holder.selectIcon.setSelected(false);
		}
		
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null stage or a null duty list counts as zero children instead of throwing.
		if (this.groups.get(groupPosition) != null && this.groups.get(groupPosition).getDutylist() != null) {
			return this.groups.get(groupPosition).getDutylist().size();
		}
		return 0;
	}

	@Override
	public ChanceState getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}


	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		ChanceGroupHolder holder = null;
		if (convertView == null) {
			holder = new ChanceGroupHolder();
			convertView = inflater.inflate(R.layout.item_chance_stage_groupview, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.expandIcon = (ImageView) convertView.findViewById(R.id.iv_expand);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ChanceGroupHolder) convertView.getTag();
		}
		ChanceState entity = groups.get(groupPosition);
		
		String name = entity.getChancestate();
		if (!TextUtils.isEmpty(name)) {
			holder.nameView.setText(name);
		} else {
			holder.nameView.setText("");
		}
		// The arrow follows the expanded flag passed in on each redraw: the close icon while
		// expanded, the open icon while collapsed.
		if(isExpanded) {
			holder.expandIcon.setImageResource(R.drawable.crm_customer_close);
		} else {
			holder.expandIcon.setImageResource(R.drawable.crm_customer_open);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	class ChanceGroupHolder {
		private TextView nameView;
		private ImageView expandIcon;
		private ImageView selectIcon;
	}
	
	class ChanceTaskHolder {
		private TextView nameView;
		private ImageView selectIcon;
	}

}
