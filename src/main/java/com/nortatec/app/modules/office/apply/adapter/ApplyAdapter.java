package com.nortatec.app.modules.office.apply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.apply.Apply;

import java.util.List;

/**
 * 我的申请列表: each row shows the kind of application (type 1 leave, 2 travel, other), what it
 * is for, when it was made and how far it has got (state 1 agreed, 2 refused, else waiting).
 */
public class ApplyAdapter extends ArrayAdapter<Apply> {
	private final int layoutResId;
	private final LayoutInflater inflater;

	public ApplyAdapter(Context context, int resource, List<Apply> objects) {
		super(context, resource, objects);
		this.layoutResId = resource;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplyViewHolder holder;
		// A new row inflates once and keeps its four views in the holder, so a recycled row skips
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			holder = new ApplyViewHolder();
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_apply_type);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_apply_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_apply_time);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_apply_state);
			convertView.setTag(holder);
		} else {
			holder = (ApplyViewHolder) convertView.getTag();
		}
		Apply apply = getItem(position);
		holder.typeText.setText(typeName(apply.getType()));
		// A null content is shown as empty so a recycled row does not keep the previous row's
		// text.
		holder.contentText.setText(apply.getApply_content() == null ? "" : apply.getApply_content());
		String time = apply.getCreatetime();
		// The time is cut to month, day and minute: "yyyy-MM-dd HH:mm:ss" gives "MM-dd HH:mm".
		// Anything shorter than 16 characters shows nothing rather than throwing.
		holder.timeText.setText(TextUtils.isEmpty(time) || time.length() < 16 ? "" : time.substring(5, 16));
		holder.stateText.setText(stateName(apply.getState()));
		return convertView;
	}

	/** The kind of application, as its approvers see it. */
	public static int typeName(String type) {
		// Returns a string resource id. Null or any code but "1" and "2" reads as the other kind.
		return "1".equals(type) ? R.string.approval_apply_tpye_leave
				: "2".equals(type) ? R.string.approval_apply_tpye_travel : R.string.approval_apply_tpye_other;
	}

	/**
	 * Returns a string resource id. Null or any code but "1" (agreed) and "2" (refused) reads as
	 * still waiting.
	 */
	public static int stateName(String state) {
		return "1".equals(state) ? R.string.approval_result_agree
				: "2".equals(state) ? R.string.approval_result_refused : R.string.approval_waiting;
	}

	static class ApplyViewHolder {
		TextView typeText;
		TextView contentText;
		TextView timeText;
		TextView stateText;
	}
}
