/*
 * Renders sign-in records into the same item_signin_list layout as a fuller list adapter, but
 * holds only the indoor layout, state label, state line, time and address views. On-work state
 * comes from qd with qdstatus, and off-work state from qd with the parsed overtime value. Views
 * are cached in a holder kept in each row's tag; row index 1 and a one-row list hide the indoor
 * layout.
 */
package com.nortatec.app.modules.office.sign.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.sign.SignList;

import java.util.List;

public class SignInSimpleListAdapter extends BaseAdapter{
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private List<SignList> signList;
	
	/**
	 * Shared across all rows and overwritten on each bind; the off-work branch reads it right
	 * after it is parsed for the same record.
	 */
	long overtimeMillis = 0;

	public SignInSimpleListAdapter(Context context, List<SignList> signList) {
		this.context = context;
		this.signList = signList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return signList.size();
	}

	@Override
	public Object getItem(int position) {
		return signList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignInSimpleViewHolder viewHolder = null;
		if (convertView ==  null) {
			viewHolder = new SignInSimpleViewHolder();
			convertView = inflater.inflate(R.layout.item_signin_list, null);
			viewHolder.indoorLayout = (RelativeLayout)convertView.findViewById(R.id.signin_indoor_relative);
			viewHolder.stateText = (TextView)convertView.findViewById(R.id.sign_time_state);
			viewHolder.stateLine = (LinearLayout)convertView.findViewById(R.id.signin_indoor_state_line_back);
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.sign_time);
			viewHolder.addressText = (TextView)convertView.findViewById(R.id.sign_address);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (SignInSimpleViewHolder) convertView.getTag();
		}
		
		// Index 1 and a single-item list hide indoorLayout; every other row shows it, and setting
		// all cases keeps recycled rows consistent.
		if (position == 1) {
			viewHolder.indoorLayout.setVisibility(View.GONE);
		}else if (signList.size() == 1) { // 签到列表只有一个项
			viewHolder.indoorLayout.setVisibility(View.GONE);
		}else {
			viewHolder.indoorLayout.setVisibility(View.VISIBLE);
		}
		
		SignList signList = (SignList)getItem(position);
		if (signList != null) {
			
			// The parse is wrapped so a null or non-numeric overtime does not stop the row from
			// binding; in that case the field keeps its earlier value.
			try {
				overtimeMillis = Long.parseLong(signList.getOvertime());
			} catch (Exception e) {}
			
			/**
			 * 上班和正常
			 */
			if ("1".equals(signList.getQd()) && "0".equals(signList.getQdstatus())) {
				viewHolder.stateText.setText(R.string.in_work);
				viewHolder.stateText.setBackgroundResource(R.drawable.signin_indoor_work);
				viewHolder.stateLine.setBackgroundResource(R.drawable.signin_indoor_work_linear);
				
			}
			/**
			 * 上班和迟到
			 */
			else if ("1".equals(signList.getQd()) && "1".equals(signList.getQdstatus())) {
				viewHolder.stateText.setText(R.string.late);
				viewHolder.stateText.setBackgroundResource(R.drawable.signin_indoor_be_late);
				viewHolder.stateLine.setBackgroundResource(R.drawable.signin_indoor_be_late_linear);
			}
			/**
			 * 下班
			 */
			else if ("0".equals(signList.getQd()) && 0 == overtimeMillis) {
				viewHolder.stateText.setText(R.string.out_work);
				viewHolder.stateText.setBackgroundResource(R.drawable.signin_indoor_off_work);
				viewHolder.stateLine.setBackgroundResource(R.drawable.signin_indoor_off_work_linear);
			}
			
			if (!TextUtils.isEmpty(signList.getQdtime())) {
				// qdtime needs at least 16 characters, since indexes 11–15 (hours:minutes) are cut
				// out; a shorter value throws.
				viewHolder.timeText.setText(signList.getQdtime().substring(11, 16));
			}else {
				viewHolder.timeText.setText(" ");
			}
			
			if (!TextUtils.isEmpty(signList.getQdaddress())) {
				viewHolder.addressText.setText(signList.getQdaddress());
			}else {
				viewHolder.addressText.setText(" ");
			}
		}
		return convertView;
	}
	
	class SignInSimpleViewHolder {
		private RelativeLayout indoorLayout;
		private LinearLayout stateLine;
		private TextView stateText;
		private TextView timeText;
		private TextView addressText;
	}
}
