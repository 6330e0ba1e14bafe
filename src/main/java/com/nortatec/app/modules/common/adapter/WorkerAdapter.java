/*
 * Binds SuperMember items to rows of a selectable member list and acts as the SectionIndexer
 * behind a side letter bar. getSections walks the items in order. It groups consecutive equal
 * alphabet names into sections that follow a fixed search-header section, and fills the two
 * position maps that getPositionForSection and getSectionForPosition read. It must therefore run
 * before either lookup. getView reuses one ViewHolder per row, shows a letter header where the
 * alphabet name changes, and loads avatars through the shared image loader.
 */
package com.nortatec.app.modules.common.adapter;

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
import com.nortatec.app.modules.common.view.WorkerLetterBar;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class WorkerAdapter extends ArrayAdapter<SuperMember> implements SectionIndexer{
	private Context context;
    private LayoutInflater inflater;
    private int layoutResId;
    private WorkerLetterBar letterBar;
	// 获取图片
	public AbImageLoader imageLoader = null;  
	/**
	 * Maps a section index to the position of its first item; replaced on every getSections call.
	 */
	private SparseIntArray sectionToPosition; 
	/**
	 * Maps an item position to its section index; filled in the same pass as sectionToPosition.
	 */
	private SparseIntArray positionToSection; 
	/**
	 * When true, the second text line shows the mobile number instead of the department role name.
	 */
	private boolean showNum = false;

	public WorkerAdapter(Context context, int layoutResId, List<SuperMember> objects,WorkerLetterBar bar) {
		super(context, layoutResId, objects);
		this.context = context;
		this.layoutResId = layoutResId;
		letterBar = bar;
		inflater = LayoutInflater.from(context);
		
		// 获取图片
		imageLoader = new AbImageLoader(context);
		// Caps decoded avatars at 160 by 160; one placeholder covers loading, error and empty URL.
		imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		imageLoader.setLoadingImage(R.drawable.icon_home_head);
		imageLoader.setErrorImage(R.drawable.icon_home_head);
		imageLoader.setEmptyImage(R.drawable.icon_home_head);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public SuperMember getItem(int position) {
		return super.getItem(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 gets its own view type, so its recycled views are pooled apart from the rest
		// even though both inflate the same layout.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section scrolls to the
		// top.
		return sectionToPosition.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionToSection.get(position);
	}

	/**
	 * Section 0 is the search header string, mapped to position 0. Each item is compared only with
	 * the last section added, so the list must be sorted by alphabet name to get one section per
	 * letter. Example: names A, A, B give sections [header, A, B], sectionToPosition {0:0, 1:0,
	 * 2:2} and positionToSection {0:1, 1:1, 2:2}. Position 0's initial entry of 0 is overwritten
	 * by 1.
	 */
	@Override
	public Object[] getSections() {
		sectionToPosition = new SparseIntArray();
		positionToSection = new SparseIntArray();
		final int count = getCount();
		List<String> sections = new ArrayList<String>();
		sections.add(getContext().getString(R.string.search_header));
		sectionToPosition.put(0, 0);
		positionToSection.put(0, 0);
		for (int i = 0; i < count; i++) {
            String letter = getItem(i).getMember().getAlphabetname();
            int section = sections.size() - 1;
            if (sections.get(section) != null && !sections.get(section).equals(letter)) {
            	sections.add(letter);
                section++;
                sectionToPosition.put(section, i);
            }
            positionToSection.put(i, section);
        }
		return sections.toArray(new String[sections.size()]);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the layout params on the row XML root are not applied.
			convertView = inflater.inflate(layoutResId, null);
			holder.headerImage = (RoundAngleImageView) convertView.findViewById(R.id.header_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.departNameView = (TextView) convertView.findViewById(R.id.depart_name);
			holder.headerText = (TextView) convertView.findViewById(R.id.header);
			holder.divider = convertView.findViewById(R.id.line);
			holder.selectIcon=(ImageView) convertView.findViewById(R.id.isselect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SuperMember item = getItem(position);
		if (item != null) {
			Member member = item.getMember();
			// Both branches set visibility because recycled rows keep whatever the previous item
			// left.
			if(item.isDepartment()) {
				holder.headerImage .setVisibility(View.GONE);
			} else {
				holder.headerImage.setVisibility(View.VISIBLE);
			}
			if(member != null) {
				String currentHeader = member.getAlphabetname();
				// A header shows on the first row, or where the alphabet name differs from the
				// previous row's; a null name falls through to the divider.
				if (position == 0 || (currentHeader != null && !currentHeader.equals(getItem(position - 1).getMember().getAlphabetname()))) {
					// An empty name shows the divider instead of a blank header.
					if ("".equals(currentHeader)) {
						holder.headerText.setVisibility(View.GONE);
						holder.divider.setVisibility(View.VISIBLE);
					} else {
						holder.headerText.setVisibility(View.VISIBLE);
						holder.divider.setVisibility(View.GONE);
						holder.headerText.setText(currentHeader);
					}
				} else {
					holder.headerText.setVisibility(View.GONE);
					holder.divider.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.isEmpty(member.getUser_name())) {
					holder.nameView.setText(member.getUser_name());
				} else {
					holder.nameView.setText("");
				}
				if(!showNum) {
					if(!TextUtils.isEmpty(member.getDepart_rolename())) {
						holder.departNameView.setText(member.getDepart_rolename());
					} else {
						holder.departNameView.setText("");
					}
				} else {
					if(!TextUtils.isEmpty(member.getMobile())) {
						holder.departNameView.setText(member.getMobile());
					} else {
						holder.departNameView.setText("");
					}
				}
				if(!item.isDepartment()) {
					// With no avatar URL the default drawable is set directly, replacing any image
					// left by a recycled row.
					if(!TextUtils.isEmpty(member.getUserhead_160())) {
						imageLoader.display(holder.headerImage, member.getUserhead_160());
					} else {
						holder.headerImage.setImageResource(R.drawable.icon_header_default);
					}
				}
			}
			// A row that cannot be checked shows the disabled icon whatever its selected flag.
			if(!item.isCanCheck()) {
				holder.selectIcon.setImageResource(R.drawable.icon_worker_selected_disabe);
			} else {
				if(item.isSelect()) {
					holder.selectIcon.setImageResource(R.drawable.icon_worker_selected);
				} else {
					holder.selectIcon.setImageResource(R.drawable.icon_worker_unselected);
				}
			}
		}
		return convertView;
	}
	
	public boolean isShowNum() {
		return showNum;
	}


	public void setShowNum(boolean showNum) {
		this.showNum = showNum;
	}
 

	class ViewHolder {
		private RoundAngleImageView headerImage;
		private TextView nameView;
		private TextView departNameView;
		private TextView headerText;
		private View divider;
		private ImageView selectIcon;
	}
}
