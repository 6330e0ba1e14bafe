/*
 * Binds comment objects to list rows showing the commenter's avatar and name, a formatted post
 * time, a label for where the comment came from, and the comment text with emoticons and @mentions
 * rendered. Each row's views are found once and kept in a holder stored as the row's tag, so
 * recycled rows skip the lookups. Avatars load through one image loader per adapter, capped at 160
 * pixels on each side.
 */
package com.nortatec.app.modules.office.space.adapter;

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

public class DynamicCommentAdapter extends ArrayAdapter<DynamicComment> {

	private int layoutId; // 列表项视图id

	private Context context;
	private LayoutInflater inflater;
	private AbImageLoader imageLoader;

	/**
	 * Holds the child views of one row; it is created only when a row is inflated and then travels
	 * with that row.
	 */
	class CommentHolder {//评论内容列表项视图模型
		private TextView contentView;
		private TextView nameView; // 发表评论用户名称
		private TextView timeView;
		private TextView comefromView;
		private RoundAngleImageView avatarView;
	}

	public DynamicCommentAdapter(Context context, int resource,
			List<DynamicComment> objects) {
		super(context, resource, objects);
		this.layoutId = resource;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new AbImageLoader(context);

		// Limits decoded avatars to 160 by 160 and sets placeholder images for the loading,
		// failure and empty cases.
		imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		imageLoader.setLoadingImage(R.drawable.image_loading);
		imageLoader.setErrorImage(R.drawable.image_error);
		imageLoader.setEmptyImage(R.drawable.image_no);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder; // 定义视图模型
		if (convertView == null) {
			holder = new CommentHolder();
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			convertView = inflater.inflate(layoutId, null);
			holder.avatarView = (RoundAngleImageView) convertView
					.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			holder.comefromView = (TextView)convertView.findViewById(R.id.tv_comfrom);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		DynamicComment comment = getItem(position); // 得到评论内容对象
		UserInfo user = null;
		// If the item is null, the recycled row keeps the text and image from its previous
		// binding.
		if (comment != null) {
			user = comment.getUser();
			String crateTime = comment.getCreatetime(); // 评论的发表时间
			holder.timeView
					.setText(NortatecDateUtil.formatDate(context, crateTime));

			// Comefrom "0", "1" and "2" pick the web, Android and iOS label resources; any other
			// value, including null, clears the label so a reused row shows no old source.
			if("0".equals(comment.getComefrom())){
				holder.comefromView.setText(R.string.dynamic_comfrom_web);
			}else if("1".equals(comment.getComefrom())){
				holder.comefromView.setText(R.string.dynamic_comfrom_android);
			}else if("2".equals(comment.getComefrom())){
				holder.comefromView.setText(R.string.dynamic_comfrom_ios);
			}else{
				holder.comefromView.setText("");
			}

			if (!TextUtils.isEmpty(comment.getContent())) {
				// 应用表情
				Spannable span = SmileUtils.getSmiledText(context,
						comment.getContent());
				// 对@的成员文本着色
				new MemberUtils().getColorText(context, span);
				holder.contentView.setText(span, TextView.BufferType.SPANNABLE);// 设置内容
			} else {
				holder.contentView.setText("");
			}

		}
		// 设置用户名称及其头像
		if (user != null) {
			// A null name becomes empty text so the recycled row does not keep the previous
			// commenter's name.
			if (user.getUser_name() != null) {
				holder.nameView.setText(user.getUser_name());
			} else {
				holder.nameView.setText("");
			}
			if (user.getUserhead_160() != null) { // 得到用户头像
				imageLoader.display(holder.avatarView, user.getUserhead_160());
			} else {
				holder.avatarView.setImageResource(R.drawable.icon_home_head);
			}
		}
		return convertView;
	}
}
