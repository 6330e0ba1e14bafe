/*
 * Shows Comment items as rows with the commenter's avatar and name, a formatted creation time, the
 * source platform and the comment text. Rows are reused through a CommentHolder stored in the
 * view's tag, and avatars load through one AbImageLoader built in the constructor. The text first
 * gets emoticon spans from SmileUtils, then MemberUtils.getColorText runs on the same Spannable
 * before it is set.
 */
package com.nortatec.app.modules.crm.customer.adapter;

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
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.Comment;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class CustomerRecordCommentAdapter extends ArrayAdapter<Comment> {
	private int layoutResId;
	private LayoutInflater inflater;
	private Context context = null;
	private AbImageLoader imageLoader = null;

	public CustomerRecordCommentAdapter(Context context, int textViewResourceId,
			List<Comment> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResId = textViewResourceId;
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Avatars are fetched at most 160 by 160 pixels, with the loading, error and empty
		// drawables as placeholders.
		imageLoader = new AbImageLoader(this.context);
		imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		imageLoader.setLoadingImage(R.drawable.image_loading);
		imageLoader.setErrorImage(R.drawable.image_error);
		imageLoader.setEmptyImage(R.drawable.image_no);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder h;
		if (convertView == null) {
			h = new CommentHolder();
			// The row layout must contain avatar, name, time, content and tv_comfrom views; the
			// holder caches them so recycled rows skip findViewById.
			convertView = inflater.inflate(layoutResId, null);

			h.avatarView = (RoundAngleImageView) convertView
					.findViewById(R.id.avatar);
			h.nameView = (TextView) convertView.findViewById(R.id.name);
			h.timeView = (TextView) convertView.findViewById(R.id.time);
			h.contentView = (TextView) convertView.findViewById(R.id.content);
			h.comfromView = (TextView) convertView.findViewById(R.id.tv_comfrom);
			convertView.setTag(h);
		} else {
			h = (CommentHolder) convertView.getTag();
		}
		Comment comment = getItem(position);
		if (comment != null) {
			Member user = comment.getUser();
			// 设置时间
			String created_at = comment.getCreatetime();
			h.timeView.setText(NortatecDateUtil.formatDate(context,created_at));
			// Source codes: "0" web, "1" Android, "2" iOS; any other value, null included, blanks
			// the label.
			if ("0".equals(comment.getComefrom())) {
				h.comfromView.setText(R.string.dynamic_comfrom_web);
			} else if ("1".equals(comment.getComefrom())) {
				h.comfromView.setText(R.string.dynamic_comfrom_android);
			} else if ("2".equals(comment.getComefrom())) {
				h.comfromView.setText(R.string.dynamic_comfrom_ios);
			} else {
				h.comfromView.setText("");
			}

			// 设置评论内容
			if (!TextUtils.isEmpty(comment.getContent())) {
				// 对表情回车等处理
				Spannable span = SmileUtils.getSmiledText(context,
						comment.getContent());
				// Runs on the same span before setText, so any spans it adds to it are displayed.
				new MemberUtils().getColorText(context, span);
				h.contentView.setText(span, TextView.BufferType.SPANNABLE);
			} else {
				h.contentView.setText("");
			}

			// 设置用户名
			if (user != null) {
				if (user.getUser_name() != null) {
					h.nameView.setText(user.getUser_name());
				} else {
					h.nameView.setText("");
				}
				// A null name becomes empty text, and a null avatar URL shows the default header
				// icon instead of a network load.
				if (user.getUserhead_160() != null) {
					imageLoader.display(h.avatarView, user.getUserhead_160());
				} else {
					h.avatarView.setImageResource(R.drawable.icon_header_default);
				}
			}
		}

		return convertView;
	}

	class CommentHolder {
		private RoundAngleImageView avatarView;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private TextView comfromView;
	}

}
