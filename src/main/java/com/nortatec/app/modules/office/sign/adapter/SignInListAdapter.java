/*
 * Renders sign-in records as rows of item_signin_list, choosing the state label, its background
 * and a side line drawable from the pair of qd and qdstatus codes. Six code pairs are recognised;
 * the two with qdstatus "3" also replace a status text and hide a second layout. Because rows are
 * recycled, the view holder records the inflated text and visibility of those two views and each
 * bind restores them before the branch chain runs. Row index 1 and a one-row list hide the indoor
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

public class SignInListAdapter extends BaseAdapter{
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private List<SignList> signList;
	
	long overtimeMillis = 0;
	
	public SignInListAdapter(Context context, List<SignList> signList) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.signList = signList;
	}

	public int getCount() {
		return signList.size();
	}

	public Object getItem(int position) {
		return signList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignInListViewHolder viewHolder = null;
		if (convertView ==  null) {
			viewHolder = new SignInListViewHolder();
			convertView = inflater.inflate(R.layout.item_signin_list, null);
			viewHolder.indoorLayout = (RelativeLayout)convertView.findViewById(R.id.signin_indoor_relative);
			viewHolder.stateLine = (LinearLayout)convertView.findViewById(R.id.signin_indoor_state_line_back);
			viewHolder.stateText = (TextView)convertView.findViewById(R.id.sign_time_state);
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.sign_time);
			viewHolder.addressText = (TextView)convertView.findViewById(R.id.sign_address);
			viewHolder.signNullText = (TextView)convertView.findViewById(R.id.sign_state);
			viewHolder.signTwoLayout = (LinearLayout)convertView.findViewById(R.id.sign_linear_two);
			// Captured once per inflated row, before any record touches the views, so these are
			// the layout's own defaults that each later bind restores.
			viewHolder.signNullDefaultText = viewHolder.signNullText.getText();
			viewHolder.signTwoDefaultVisibility = viewHolder.signTwoLayout.getVisibility();
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (SignInListViewHolder) convertView.getTag();
		}
		
		// Index 1 and a single-item list both hide indoorLayout and every other row shows it;
		// setting it in all cases keeps recycled rows correct.
		if (position == 1) {
			viewHolder.indoorLayout.setVisibility(View.GONE);
		}else if (signList.size() == 1) { // 签到列表只有一个项
			viewHolder.indoorLayout.setVisibility(View.GONE);
		}else {
			viewHolder.indoorLayout.setVisibility(View.VISIBLE);
		}
		
		// This local shadows the field of the same name, so signList.size() above counts the whole
		// list while signList below is the single record.
		SignList signList = (SignList)getItem(position);
		if (signList != null) {
			try {
				overtimeMillis = Long.parseLong(signList.getOvertime());
			} catch (Exception e) {}
			if (!TextUtils.isEmpty(signList.getQdtime())) {
				// qdtime needs at least 16 characters; indexes 11–15 hold hours and minutes, so a
				// value with "08:30" starting at index 11 shows "08:30", and a shorter value
				// throws.
				viewHolder.timeText.setText(signList.getQdtime().substring(11, 16));
			}else {
				// A single space, not empty text, overwrites any time left by a recycled row.
				viewHolder.timeText.setText(" ");
			}
			
			if (!TextUtils.isEmpty(signList.getQdaddress())) {
				viewHolder.addressText.setText(signList.getQdaddress());
			}else {
				viewHolder.addressText.setText(" ");
			}
			
			// Restoring here, ahead of the branches, means only the "3" branches differ from the
			// inflated state; e.g. a row reused from a qdstatus "3" record and then bound to qd
			// "1", qdstatus "0" shows the default text and visibility again.
			viewHolder.signNullText.setText(viewHolder.signNullDefaultText);
			viewHolder.signTwoLayout.setVisibility(viewHolder.signTwoDefaultVisibility);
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
			 */else if ("1".equals(signList.getQd()) && "1".equals(signList.getQdstatus())) {
				viewHolder.stateText.setText(R.string.late);
				viewHolder.stateText.setBackgroundResource(R.drawable.signin_indoor_be_late);
				viewHolder.stateLine.setBackgroundResource(R.drawable.signin_indoor_be_late_linear);
			}
			/**
			 * 上班和空
			 */
			else if ("1".equals(signList.getQd()) && "3".equals(signList.getQdstatus())) {
				viewHolder.stateText.setText(R.string.in_work);
				viewHolder.stateText.setBackgroundResource(R.drawable.signin_indoor_work);
				viewHolder.stateLine.setBackgroundResource(R.drawable.signin_indoor_work_linear);
				viewHolder.signNullText.setText(R.string.sign_null);
				// Only the two "3" branches change signNullText and signTwoLayout from their
				// inflated state, which every row restores first. INVISIBLE keeps
				// the layout's space in the row, unlike GONE.
				viewHolder.signTwoLayout.setVisibility(View.INVISIBLE);
			}
			/**
			 * 下班和正常
			 */
			else if ("0".equals(signList.getQd()) && "0".equals(signList.getQdstatus())) {
				viewHolder.stateText.setText(R.string.out_work);
				viewHolder.stateText.setBackgroundResource(R.drawable.signin_indoor_off_work);
				viewHolder.stateLine.setBackgroundResource(R.drawable.signin_indoor_off_work_linear);
			}
			/**
			 * 下班和早退
			 */
			else if ("0".equals(signList.getQd()) && "1".equals(signList.getQdstatus())) {
				// Early leave reuses the late drawables, so the two states share one background
				// and differ only in label.
				viewHolder.stateText.setText(R.string.early);
				viewHolder.stateText.setBackgroundResource(R.drawable.signin_indoor_be_late);
				viewHolder.stateLine.setBackgroundResource(R.drawable.signin_indoor_be_late_linear);
		
			}
			/**
			 * 下班和空
			 */
			else if ("0".equals(signList.getQd()) && "3".equals(signList.getQdstatus())) {
				viewHolder.stateText.setText(R.string.out_work);
				viewHolder.stateText.setBackgroundResource(R.drawable.signin_indoor_off_work);
				viewHolder.stateLine.setBackgroundResource(R.drawable.signin_indoor_off_work_linear);
				viewHolder.signNullText.setText(R.string.sign_null);
				viewHolder.signTwoLayout.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	class SignInListViewHolder {
		private RelativeLayout indoorLayout;
		private LinearLayout signTwoLayout;
		private LinearLayout stateLine;
		private TextView stateText;
		private TextView timeText;
		private TextView addressText;
		private TextView signNullText;
		private CharSequence signNullDefaultText;
		private int signTwoDefaultVisibility;
	}
}
