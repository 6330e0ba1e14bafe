/*
 * Binds each Bulletin to a list row: a level badge, HTML content, title, author line and date,
 * plus a more marker for long content. Rows are recycled through a view holder kept in the view
 * tag. Every field is therefore set on every call, blank values included, to clear what the
 * previous row left. Taps on the content or on the more marker open the detail screen for that
 * row's bulletin.
 */
package com.nortatec.app.modules.office.bulletin.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.nortatec.R;
import com.nortatec.app.model.bulletin.Bulletin;
import com.nortatec.app.model.personal.UserInfo;

import java.util.List;

public class BulletinAdapter extends ArrayAdapter<Bulletin> {
	private int layoutResId;
	private LayoutInflater inflater;
	private Resources resources;
	/**
	 * Package-visible so the click listeners can start activities from it.
	 */
	Context context;

	/**
	 * Caches a row's child views, so findViewById runs only when the row is first inflated.
	 */
	class BulletinViewHolder {
		private TextView levelView; // 级别
		private TextView contentView; // 内容
		private TextView titleView; // 标题
		private TextView moreView; // 更多
		private TextView createrView; // 创建人
		private TextView timeView; // 时间
	}

	public BulletinAdapter(Context context, int textViewResourceId,
			List<Bulletin> bulletinList) {
		super(context, textViewResourceId, bulletinList);
		this.layoutResId = textViewResourceId;
		this.context = context;
		this.resources = this.context.getResources();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BulletinViewHolder holder;
		if (convertView == null) {
			holder = new BulletinViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.levelView = (TextView) convertView.findViewById(R.id.bulletin_level);
			holder.contentView = (TextView) convertView.findViewById(R.id.bulletin_content);
			holder.titleView = (TextView) convertView.findViewById(R.id.bulletin_title);
			holder.moreView = (TextView) convertView.findViewById(R.id.bulletin_more);
			holder.createrView = (TextView) convertView.findViewById(R.id.bulletin_creater);
			holder.timeView = (TextView) convertView.findViewById(R.id.bulletin_time);
			convertView.setTag(holder);
		} else {
			holder = (BulletinViewHolder) convertView.getTag();
		}
		Bulletin bulletin = getItem(position);
		if(bulletin != null) {
			//公告级别
			if(!TextUtils.isEmpty(bulletin.getLevel())) {
				if("3".equals(bulletin.getLevel())) {
					holder.levelView.setBackgroundResource(R.drawable.bg_corner_task_timeover);
					holder.levelView.setText(R.string.bulletin_level_emergent);
				} else if("2".equals(bulletin.getLevel())) {
					holder.levelView.setBackgroundResource(R.drawable.bg_corner_task_import);
					holder.levelView.setText(R.string.bulletin_level_important);
				} else {
					holder.levelView.setBackgroundResource(R.drawable.bg_corner_task_general);
					holder.levelView.setText(R.string.bulletin_level_general);
				}
			} else {
				holder.levelView.setBackgroundResource(R.drawable.bg_corner_task_general);
				holder.levelView.setText(R.string.bulletin_level_general);
			}
			//公告内容
			String content = bulletin.getContent();
			if(!TextUtils.isEmpty(content)) {
				holder.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
				holder.contentView.setText(Html.fromHtml(content));
				// The length counts the raw string, markup included; for example, 60 characters of
				// HTML show the marker even if fewer characters are visible.
				if(content.length() >= 50) {
				    holder.moreView.setVisibility(View.VISIBLE);
				} else {
				    holder.moreView.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.contentView.setText("");
				holder.moreView.setVisibility(View.INVISIBLE);
			}
			//公告标题
			if(!TextUtils.isEmpty(bulletin.getTitle())) {
                holder.titleView.setText(bulletin.getTitle());
			} else {
                holder.titleView.setText("");
			}
			//公告发布人
			UserInfo user = bulletin.getUser();
			if(user != null && !TextUtils.isEmpty(user.getUser_name())) {
                holder.createrView.setText(resources.getString(R.string.bulletin_creater) + user.getUser_name());
			} else {
                holder.createrView.setText("");
			}
			//发布时间
			if(!TextUtils.isEmpty(bulletin.getCreatetime())) {
                try {
                    // Keeps the first ten characters of the creation time; a shorter string
                    // throws, is logged, and leaves the time blank.
                    String time = bulletin.getCreatetime().substring(0, 10);
                    holder.timeView.setText(time);
                } catch(Exception e) {
                    AbLogUtil.e(context, "ApplyAdapter parse time string error");
                    holder.timeView.setText("");
                }
			} else {
				holder.timeView.setText("");
			}
		}
		
		//点击查看公告详情
		holder.moreView.setOnClickListener(new BulletinDetailClickListener(this, bulletin));
		holder.contentView.setOnClickListener(new BulletinContentClickListener(this, bulletin));
		return convertView;
	}
}
