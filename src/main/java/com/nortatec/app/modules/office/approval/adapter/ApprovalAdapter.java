package com.nortatec.app.modules.office.approval.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.approval.Approval;
import com.nortatec.app.modules.office.apply.adapter.ApplyAdapter;

import java.util.List;

/**
 * Applications to approve or approved: each row shows who applied and for what kind of thing,
 * what for, when, and the answer so far.
 */
public class ApprovalAdapter extends ArrayAdapter<Approval> {
	private final int layoutResId;
	private final LayoutInflater inflater;

	public ApprovalAdapter(Context context, int resource, List<Approval> objects) {
		super(context, resource, objects);
		this.layoutResId = resource;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApprovalViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			holder = new ApprovalViewHolder();
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_apply_type);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_apply_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_apply_time);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_apply_state);
			convertView.setTag(holder);
		} else {
			holder = (ApprovalViewHolder) convertView.getTag();
		}
		Approval approval = getItem(position);
		// The applicant's name is followed by a space, or nothing is shown when there is no user
		// or name. The row then reads "name kind".
		String who = approval.getUser() == null || approval.getUser().getUser_name() == null ? ""
				: approval.getUser().getUser_name() + " ";
		// typeName gives a resource id, resolved here so the name can go in front. The codes are
		// ApplyAdapter's, so both lists label kinds alike.
		holder.typeText.setText(who + getContext().getString(ApplyAdapter.typeName(approval.getType())));
		holder.contentText.setText(approval.getApply_content() == null ? "" : approval.getApply_content());
		String time = approval.getCreatetime();
		// Same cut as the applications list: "yyyy-MM-dd HH:mm:ss" gives "MM-dd HH:mm". Under 16
		// characters shows nothing.
		holder.timeText.setText(TextUtils.isEmpty(time) || time.length() < 16 ? "" : time.substring(5, 16));
		// Same state codes as the applications list.
		holder.stateText.setText(ApplyAdapter.stateName(approval.getState()));
		return convertView;
	}

	static class ApprovalViewHolder {
		TextView typeText;
		TextView contentText;
		TextView timeText;
		TextView stateText;
	}
}
