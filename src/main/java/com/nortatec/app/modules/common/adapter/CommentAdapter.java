/*
 * Binds DynamicComment objects to rows of one layout. Each row gets an avatar, a name, a formatted
 * time, an origin label and emoji-processed content, and each row decides whether its delete
 * control and divider appear. Rows are recycled through a CommentHolder stored as the view tag.
 * The delete test compares each row against two id strings that callers supply through setIds and
 * setEventCreatIds. The reply and delete controls get new listener objects, holding this adapter
 * and the row position, on every bind.
 */
package com.nortatec.app.modules.common.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.model.personal.UserInfo;
import com.nortatec.app.model.space.DynamicComment;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**评论列表*/
public class CommentAdapter extends ArrayAdapter<DynamicComment> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	private String eventCreatorIds = "";//评论创建者或任务发布者id
	private String ids = "";//当前登录用户id
	private AbImageLoader imageLoader;
	/**
	 * @param context
	 * @param resource 布局
	 * @param objects 数据
	 */
	public CommentAdapter(Context context, int resource, List<DynamicComment> objects) {
		super(context, resource, objects);
		layoutResId = resource;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The loader is built once here and shared by every row. Its images are capped at 160 by
		// 160, and separate placeholder drawables are set for the loading, error and empty cases.
		imageLoader = new AbImageLoader(this.context);
		imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		imageLoader.setLoadingImage(R.drawable.image_loading);
		imageLoader.setErrorImage(R.drawable.image_error);
		imageLoader.setEmptyImage(R.drawable.image_no);
	}
	/**
	 * Caches the row's child views so that a recycled row skips findViewById. It is built only
	 * when convertView is null and is then attached with setTag.
	 */
	class CommentHolder {
		private RoundAngleImageView avatar;
		private TextView name;
		private TextView time;
		private TextView content;
		private TextView comFrom;
		private TextView delete, reply;
		private View line;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		UserInfo userInfo = null;
		if (null == convertView) {
			holder = new CommentHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.avatar = (RoundAngleImageView)convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.comFrom = (TextView) convertView.findViewById(R.id.tv_comfrom);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.line = convertView.findViewById(R.id.line);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		DynamicComment item = getItem(position);
		if (null != item) {
			userInfo = item.getUser();
			String comTime = NortatecDateUtil.formatDate(context, item.getCreatetime());
			holder.time.setText(comTime);
			//来源
			if ("0".equals(item.getComefrom())) {
				//web
				holder.comFrom.setText(R.string.dynamic_comfrom_web);
			}
			// android
			else if ("1".equals(item.getComefrom())) {
				holder.comFrom.setText(R.string.dynamic_comfrom_android);
			}
			// ios
			else if ("2".equals(item.getComefrom())) {
				holder.comFrom.setText(R.string.dynamic_comfrom_ios);
			}
			// 其他
			else {
				// The literal is on the left of each comparison, so a null origin safely lands
				// here and clears any label a recycled row still shows.
				holder.comFrom.setText("");
			}
			//content
			if (!TextUtils.isEmpty(item.getContent())) {
				// The return value of getColorText is not used; the Spannable passed into it is
				// what gets displayed with BufferType.SPANNABLE.
				Spannable spannableString = SmileUtils.getSmiledText(context, item.getContent());
				MemberUtils memberUtils = new MemberUtils();
				memberUtils.getColorText(context, spannableString);
				holder.content.setText(spannableString, TextView.BufferType.SPANNABLE);
			} else {
				holder.content.setText("");
			}
		}
		// userInfo is non-null only when item is non-null, so item.getIds() below never sees a
		// null item. When either one is null, the name, avatar and delete visibility stay as the
		// recycled row last set them.
		if(null != userInfo) {
			//name
			if (userInfo.getUser_name() != null) {
				holder.name.setText(userInfo.getUser_name());
			} else {
				holder.name.setText("");
			}
			//avatar
			if (userInfo.getUserhead_160() != null) {
				imageLoader.display(holder.avatar, userInfo.getUserhead_160());
			} else {
				holder.avatar.setImageResource(R.drawable.icon_home_head);
			}
			//delete: 自己的评论或自己创建的事件
			String idString = item.getIds();
			// The second test compares the two fields with each other rather than with the row, so
			// when it holds, every row shows delete.
			if (this.ids.equals(idString) || this.ids.equals(this.eventCreatorIds)) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			}
		}
		// Building new listeners on each bind ties them to this call's position, not to the
		// position the recycled row showed before.
		holder.delete.setOnClickListener(new DeleteClickListener(this, position));
		holder.reply.setOnClickListener(new ReplyClickListener(this, position));
		return convertView;
	}
	
	/*******************删除、回复接口********************/
	CommentClickListener commentClickListener;
	public interface CommentClickListener {
		public void onReplyClick(int position);
		public void onDeleteClick(int position);
	}
	public void setCommentClickListener(CommentClickListener listener) {
		this.commentClickListener = listener;
	}
	
	/**
	 * Neither setter redraws the list, so rows already on screen keep their old delete visibility
	 * until getView runs again.
	 */
	public void setEventCreatIds(String ids) {
		this.eventCreatorIds = ids;
	}
	
	public void setIds(String ids) {
		this.ids = ids;
	}
}
