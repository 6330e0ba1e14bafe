/*
 * Adapts a list of SuperMember entries for a member-selection list with alphabet sections and no
 * extra top row, so each position maps directly to the backing list. getSections builds the
 * position and section maps that getPositionForSection and getSectionForPosition read, so it must
 * be called before either of them. getView draws a letter header or a divider for each row by
 * comparing its letter with the previous row's letter, and picks the selection icon from the
 * canCheck and select flags.
 */
package com.nortatec.app.modules.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.modules.chat.view.ChatWorkerMemberLetterBar;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字母分组的成员选择列表适配器
 */
public class ChatWorkerMemberAdapter extends ArrayAdapter<SuperMember> implements SectionIndexer {
	/**
	 * Capped at 160 px, with icon_home_head shown while loading, on error, or for an empty URL.
	 */
	public AbImageLoader imageLoader = null;
	private Context context;
	private int layoutRes;
	private ChatWorkerMemberLetterBar letterBar;
	/**
	 * Section index to the first position in that section; stays null until getSections has run.
	 */
	private SparseIntArray sectionPositions;
	/**
	 * Position to section index; stays null until getSections has run.
	 */
	private SparseIntArray positionSections;
	private LayoutInflater inflater;

	public ChatWorkerMemberAdapter(Context context, int layoutRes, List<SuperMember> members,
			ChatWorkerMemberLetterBar letterBar) {
		super(context, layoutRes, members);
		this.context = context;
		this.layoutRes = layoutRes;
		this.letterBar = letterBar;
		inflater = LayoutInflater.from(context);
		imageLoader = new AbImageLoader(context);
		imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		imageLoader.setLoadingImage(R.drawable.icon_home_head);
		imageLoader.setErrorImage(R.drawable.icon_home_head);
		imageLoader.setEmptyImage(R.drawable.icon_home_head);
	}

	@Override
	public int getCount() {
		// No offset is applied, so position k is the k-th member in the backing list.
		return super.getCount();
	}

	@Override
	public SuperMember getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getPositionForSection(int section) {
		// Missing keys return 0 from SparseIntArray.get.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Missing keys return 0 from SparseIntArray.get.
		return positionSections.get(position);
	}

	@Override
	public Object[] getSections() {
		sectionPositions = new SparseIntArray();
		positionSections = new SparseIntArray();

		int size = getCount();
		List<String> sections = new ArrayList<String>();
		sections.add(getContext().getString(R.string.search_header));
		sectionPositions.put(0, 0);
		positionSections.put(0, 0);

		// Starts at 0 because there is no top row, so the first member opens section 1 at position
		// 0 and overwrites position 0's section. Example: letters A, A, B give sections [header,
		// A, B], sectionPositions {0:0, 1:0, 2:2} and positionSections {0:1, 1:1, 2:2}.
		for (int index = 0; index < size; index++) {
			String section = getItem(index).getMember().getAlphabetname();
			// A null letter, once added as a section, stops any later section from opening.
			if (sections.get(sections.size() - 1) != null
					&& !sections.get(sections.size() - 1).equals(section)) {
				sections.add(section);
				sectionPositions.put(sections.size() - 1, index);
			}
			positionSections.put(index, sections.size() - 1);
		}
		return sections.toArray(new String[sections.size()]);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
		}
		RoundAngleImageView headerImage = (RoundAngleImageView) convertView.findViewById(R.id.header_image);
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		TextView headerView = (TextView) convertView.findViewById(R.id.header);
		View line = convertView.findViewById(R.id.line);
		ImageView selectView = (ImageView) convertView.findViewById(R.id.isselect);
		SuperMember superMember = getItem(position);
		if (superMember != null) {
			Member member = superMember.getMember();
			if (member != null) {
				String alpha = member.getAlphabetname();
				// Row 0 always reaches the header branch. Any other row hides its header when its
				// letter is null or equals the letter of the row above it.
				if (position != 0 && (alpha == null || alpha.equals(getItem(position - 1).getMember()
						.getAlphabetname()))) {
					headerView.setVisibility(View.GONE);
					line.setVisibility(View.VISIBLE);
				} else {
					// An empty letter shows the divider instead of an empty header.
					if ("".equals(alpha)) {
						headerView.setVisibility(View.GONE);
						line.setVisibility(View.VISIBLE);
					} else {
						headerView.setVisibility(View.VISIBLE);
						line.setVisibility(View.GONE);
						headerView.setText(alpha);
					}
				}
				// The name is cleared when it is empty, so recycled rows do not show stale text.
				if (!TextUtils.isEmpty(member.getUser_name())) {
					nameView.setText(member.getUser_name());
				} else {
					nameView.setText("");
				}
				if (!TextUtils.isEmpty(member.getUserhead_160())) {
					imageLoader.display(headerImage, member.getUserhead_160());
				} else {
					headerImage.setImageResource(R.drawable.icon_header_default);
				}
			} else {
				headerImage.setImageResource(R.drawable.icon_header_default);
			}
			// The disabled icon takes priority over the select flag.
			if (!superMember.isCanCheck()) {
				selectView.setImageResource(R.drawable.icon_worker_selected_disabe);
			} else {
				if (superMember.isSelect()) {
					selectView.setImageResource(R.drawable.icon_worker_selected);
				} else {
					selectView.setImageResource(R.drawable.icon_worker_unselected);
				}
			}

		}
		return convertView;
	}
}
