/*
 * Adapter that shows the watch screen's comment list as rows of the form "@nickname: content",
 * with the "@nickname:" prefix coloured orange. It reads the caller's list in place, so comments
 * appended elsewhere show up after notifyDataSetChanged. Rows are recycled, and each row's
 * TextView is cached in a ViewHolder stored in the view's tag.
 */
package com.nortatec.app.suikan;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.milanix.sdk.MilanixSDK;

import java.util.List;

public class LiveCommentAdapter extends BaseAdapter {

	public static class ViewHolder {
		public TextView text;
	}

	private LayoutInflater inflater;
	private List<MilanixSDK.CommentInfo> comments;
	private Context context;

	public LiveCommentAdapter(Context context, List<MilanixSDK.CommentInfo> data) {
		super();
		inflater = LayoutInflater.from(context);
		// The reference is stored, so getCount and getView always reflect the caller's current
		// list.
		comments = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		// A new row inflates the layout once and caches its TextView in the tag; a recycled row
		// takes the cached holder back, which skips findViewById.
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.listview_item_comment, null);
			h.text = (TextView) convertView
					.findViewById(R.id.listview_item_tv);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		MilanixSDK.CommentInfo info = comments.get(position);
		String disp = "@" + info.nickname + ": " + info.content;
		SpannableStringBuilder builder = new SpannableStringBuilder(disp);
		ForegroundColorSpan s = new ForegroundColorSpan(context
				.getResources().getColor(R.color.orange));
		// The span ends at 2 + nickname length, which covers "@", the nickname and the colon. For
		// nickname "amy", "@amy: hi" is coloured from 0 to 5, which is "@amy:".
		builder.setSpan(s, 0, 2 + info.nickname.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		h.text.setText(builder);
		return convertView;
	}

}
