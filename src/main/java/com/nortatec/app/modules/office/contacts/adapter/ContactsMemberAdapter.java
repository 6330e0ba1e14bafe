/*
 * Binds members to list rows and gives the letter sidebar its section index. getView fills each
 * recycled row through a ViewHolder with a letter header, a group icon or cached avatar, a follow
 * star and department/post text. getSections rebuilds both section maps on every call, and the
 * SectionIndexer lookups read those maps, so getSections must run first. ArrayAdapter works on the
 * list passed in, so callers that change it and notify see the change; getFilter's MemberFilter
 * refills that same list.
 */
package com.nortatec.app.modules.office.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.common.view.WorkerLetterBar;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录成员列表适配器
 */
public class ContactsMemberAdapter extends ArrayAdapter<Member> implements
		SectionIndexer {
	Context context;
	/**
	 * 列表项布局
	 */
	private int itemLayout;
	private LayoutInflater inflater;

	private BitmapUtils bitmapUtils;
	List<Member> members;
	/**
	 * 过滤前的完整列表
	 */
	List<Member> originalList;
	/**
	 * sectionPositions maps a section index to its first row, and positionSections maps a row to
	 * its section index; both are null until getSections runs.
	 */
	private SparseIntArray sectionPositions;
	private SparseIntArray positionSections;

	/**
	 * 显示拨打电话按钮
	 */
	private boolean showCall = false;
	/**
	 * When set, call-button taps go to this listener instead of opening the dialer.
	 */
	CallClickListener callListener;

	public ContactsMemberAdapter(Context context, int itemLayout,
			List<Member> members, WorkerLetterBar sidebar) {
		super(context, itemLayout, members);
		this.context = context;
		this.itemLayout = itemLayout;
		this.members = members;
		inflater = LayoutInflater.from(context);
		// 外部存储目录下的 /NortaTec/ImageCache
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context,
				Environment.getExternalStorageDirectory()
						+ "/NortaTec/ImageCache");
		// Images are cached on disk under NortaTec/ImageCache in external storage and decoded as
		// RGB_565 at no more than 160 by 160, with loading and error placeholders.
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	private void setImageBitmap(ImageView view, Bitmap gird) {
		view.setImageBitmap(gird);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/* 自定义过滤器 */
	@Override
	public Filter getFilter() {
		return new MemberFilter(this);
	}

	@Override
	public Member getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Row 0 gets its own view type, which matches the count of 2 from getViewTypeCount; both
		// types inflate the same layout.
		if (position == 0) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionSections.get(position);
	}

	@Override
	public Object[] getSections() {
		// The first section is the search header string at row 0, and a new section starts
		// wherever a row's alphabet name differs from the last section. For rows A, A, B the
		// sections are header, A, B, with sectionPositions {0:0, 1:0, 2:2} and positionSections
		// {0:1, 1:1, 2:2}, because row 0's initial 0 is overwritten. Rows must be sorted by
		// alphabet name, or a letter can appear twice.
		sectionPositions = new SparseIntArray();
		positionSections = new SparseIntArray();
		int count = getCount();
		List<String> sections = new ArrayList<String>();
		sections.add(getContext().getString(R.string.search_header));
		sectionPositions.put(0, 0);
		positionSections.put(0, 0);
		for (int i = 0; i < count; i++) {
			String firstLetter = getItem(i).getAlphabetname();
			if (sections.get(sections.size() - 1) != null
					&& !(sections.get(sections.size() - 1)).equals(firstLetter)) {
				sections.add(firstLetter);
				sectionPositions.put(sections.size() - 1, i);
			}
			positionSections.put(i, sections.size() - 1);
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A view is inflated only when none is recycled; otherwise the holder stored in its tag
		// gives the child views without more lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(itemLayout, null);
			viewHolder.avatar = (RoundAngleImageView) convertView
					.findViewById(R.id.avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.departName = (TextView) convertView
					.findViewById(R.id.depart_name);
			viewHolder.header = (TextView) convertView
					.findViewById(R.id.header);
			viewHolder.callPhoneLayout = (LinearLayout) convertView
					.findViewById(R.id.imageView_call_phone);
			viewHolder.applyLayout = (LinearLayout) convertView
					.findViewById(R.id.lelt_post_apply);
			viewHolder.taskLayout = (LinearLayout) convertView
					.findViewById(R.id.lelt_post_task);
			viewHolder.followIcon = (ImageView) convertView
					.findViewById(R.id.isfollow);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Member member = getItem(position);
		if (member != null) {
			String name = member.getUser_name();
			// nick decides the row kind: the value "item_groups" marks a group, which gets the
			// group icon and no call button, so nick must not be null.
			String avatar = member.getNick();// 用作判断是不是群组
			String header = member.getAlphabetname();
			// A header shows on the first row and wherever the alphabet name differs from the
			// previous row's, and an empty name hides it; every branch sets visibility because a
			// recycled row keeps its last state.
			if (position == 0
					|| (header != null && !header.equals(getItem(position - 1)
							.getAlphabetname()))) {
				if ("".equals(header)) {
					viewHolder.header.setVisibility(View.GONE);
				} else {
					viewHolder.header.setVisibility(View.VISIBLE);
					viewHolder.header.setText(header);
				}
			} else {
				viewHolder.header.setVisibility(View.GONE);
			}

			// 判断是否为群组
			if (avatar.equals("item_groups")) {
				viewHolder.name.setText(member.getUser_name());
				viewHolder.avatar.setImageResource(R.drawable.groups_icon);
				// 当是群组则不显示拨打电话按钮
				viewHolder.callPhoneLayout.setVisibility(View.GONE);
			} else {
				viewHolder.name.setText(name);
				viewHolder.callPhoneLayout.setVisibility(View.VISIBLE);
				// The avatar loads from getUserhead_160 through the disk cache; without that value
				// the default header icon is shown.
				if (!TextUtils.isEmpty(member.getUserhead_160())) {
					bitmapUtils.display(viewHolder.avatar,
							member.getUserhead_160(), new BitmapLoadCallback());
				} else {
					viewHolder.avatar
							.setImageResource(R.drawable.icon_header_default);
				}
			}
			// 设置星级按钮
			String followvalue = member.getIsfollow();
			// The star shows only when isfollow is exactly "1".
			if ("1".equals(followvalue)) {
				viewHolder.followIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.followIcon.setVisibility(View.GONE);
			}
			// 显示部门/岗位
			String positionStatus = member.getDepart_rolename();
			// Department and post combine as, for example, "Sales/Manager". A post alone is shown
			// as it is, a department alone gets the no_post string after the slash, and neither
			// gives the no_depart_and_post string.
			String departStatus = member.getDepartname();
			boolean positionStatusNull = TextUtils.isEmpty(positionStatus);
			boolean departStatusNull = TextUtils.isEmpty(departStatus);

			// 有部门/岗位，没有部门/有岗位，有部门/没有岗位
			if (!positionStatusNull && !departStatusNull) {
				viewHolder.departName.setText(departStatus + "/"
						+ positionStatus);
			} else if (!positionStatusNull && departStatusNull) {
				viewHolder.departName.setText(positionStatus);
			} else if (!departStatusNull && positionStatusNull) {
				viewHolder.departName.setText(departStatus + "/"
						+ context.getResources().getString(R.string.no_post));
			} else {
				viewHolder.departName.setText(context.getResources().getString(
						R.string.no_depart_and_post));
			}
		}
		// 拨打电话事件
		viewHolder.callPhoneLayout.setOnClickListener(new CallButtonClickListener(
				this, position, member));
		// 设置 拨打电话按钮是否显示
		if (!showCall) {
			// This check runs after the group branch, so when showCall is false the call button is
			// hidden on every row, whatever that branch set.
			viewHolder.callPhoneLayout.setVisibility(View.GONE);
		}
		// 目前不可见
		viewHolder.applyLayout.setVisibility(View.GONE);
		viewHolder.taskLayout.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public boolean isIsshowCall() {
		return showCall;
	}

	public void setCallLinsener(CallClickListener callListener) {
		this.callListener = callListener;
	}

	/**
	 * The flag is read in getView, so it affects rows bound after the change; call
	 * notifyDataSetChanged to redraw the rows already shown.
	 */
	public void setIsshowCall(boolean showCall) {
		this.showCall = showCall;
	}

	class ViewHolder {
		private RoundAngleImageView avatar;
		private TextView name;
		private TextView departName;
		private TextView header;
		private LinearLayout callPhoneLayout;
		private LinearLayout applyLayout;
		private LinearLayout taskLayout;
		private ImageView followIcon;
	}

	/**
	 * 拨打电话按钮的点击接口
	 */
	public interface CallClickListener {
		/**
		 * 拨打电话按钮被点击时调用此方法
		 * @param v
		 * @param position
		 */
		void onCallClick(View v, int position);
	}

	/**
	 * 用户头像显示BitmapUtils回调函数
	 */
	public class BitmapLoadCallback extends DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			// A loaded avatar is set straight on the ImageView, while a failed load uses the base
			// callback's handling.
			ContactsMemberAdapter.this.setImageBitmap(container, bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
		}

	}
}
