/*
 * Adapts a list of SuperMember entries for a member-selection list and adds one extra row at
 * position 0 that shows a department-selection layout. Because of that row, every member sits one
 * position lower than in the backing list, and getCount and getItem apply this offset. getSections
 * must run before getPositionForSection or getSectionForPosition, because it builds the two
 * SparseIntArray maps those methods read. getView gives each member row an alphabet header or a
 * divider by comparing its letter with the row above, and picks the selection icon from the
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
 * 顶部带部门选择项、按字母分组的成员选择列表适配器
 */
public class ChatCreateMemberAdapter extends ArrayAdapter<SuperMember> implements SectionIndexer{
	/**
	 * Set up in the constructor to cap decoded images at 160 px and to show icon_home_head while
	 * loading, on error, or for an empty URL.
	 */
	public AbImageLoader imageLoader = null;
	private Context context;
	private int layoutRes;
	private ChatWorkerMemberLetterBar letterBar;
	/**
	 * Maps a section index to the adapter position of the first row in that section; only filled
	 * by getSections.
	 */
	private SparseIntArray sectionPositions;
	/**
	 * Maps every adapter position to its section index; only filled by getSections.
	 */
	private SparseIntArray positionSections;
	private LayoutInflater inflater;
	
	public ChatCreateMemberAdapter(Context context, int layoutRes, List<SuperMember> members, ChatWorkerMemberLetterBar letterBar) {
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
	
	/**
	 * 在列表顶部额外加一项，因此在getItem()中position统一减一
	 */
	@Override
	public int getCount() {
		// With five members this returns 6, and the member at list index k is drawn at position k
		// + 1.
		return super.getCount() + 1;
	}

	/**
	 * position为0时返回空的占位项
	 */
	@Override
	public SuperMember getItem(int position) {
		// A new SuperMember is built on every call and is not stored, so nothing set on the top
		// row's item is kept.
		if (position == 0) 
	        return new SuperMember();
	    return super.getItem(position - 1);
	}
	
	/**
	 * 顶部项与成员项使用不同的viewtype，typecount的数目要一起设置
	 */
	@Override
	public int getItemViewType(int position) {
		// Types must stay in the range 0 to getViewTypeCount() - 1, so the ListView never hands a
		// department row to a member row as convertView, or the reverse.
		if (position == 0) {
	        return 0;
	    } else {
	        return 1;
	    }
	}
	
	/**
	 * 顶部项与成员项两种类型
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section resolves to
		// position 0, the top row.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// An unknown position also falls back to section 0, the search_header section.
		return positionSections.get(position);
	}

	@Override
	public Object[] getSections() {
		// Both maps are rebuilt on each call, so they only match the current list after
		// getSections has been called again.
		sectionPositions = new SparseIntArray();
        positionSections = new SparseIntArray();

        int size = getCount();
        List<String> sections = new ArrayList<String>();
        // Section 0 is always the search_header label and is pinned to position 0, the top row.
        sections.add(getContext().getString(R.string.search_header));
        sectionPositions.put(0, 0);
        positionSections.put(0, 0);

        // Starts at 1 to skip the top row. Example: letters A, A, B at positions 1 to 3 give
        // sections [header, A, B], sectionPositions {0:0, 1:1, 2:3} and positionSections {0:0,
        // 1:1, 2:1, 3:2}.
        for (int index = 1; index < size; index++) {
            // Every member row must return a non-null Member here.
            String section = getItem(index).getMember().getAlphabetname();
            // A section opens only when the letter differs from the last section added. Once a
            // null letter has been added as a section, this test stays false, so all later rows
            // remain in that section.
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
		// The top row binds no data; a recycled type-0 view is returned exactly as it is.
		if(position == 0){
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_select_department, null);
			}
		}else{
			// Child views are looked up on every bind because no holder is cached in the row.
			if(convertView==null){
				convertView = inflater.inflate(layoutRes, null);
			}
			RoundAngleImageView headerImage = (RoundAngleImageView)convertView.findViewById(R.id.header_image);
			TextView nameView = (TextView)convertView.findViewById(R.id.name);
			TextView headerView = (TextView)convertView.findViewById(R.id.header);
			View line = convertView.findViewById(R.id.line);
			ImageView selectView = (ImageView)convertView.findViewById(R.id.isselect);
			SuperMember superMember = getItem(position);
			if(superMember != null){
				Member member = superMember.getMember();
				if(member != null){
					String alpha = member.getAlphabetname();
					// Because position is at least 2 here, position - 1 always points at a member
					// row and never at the empty top item. The first member row, at position 1,
					// always falls through to the header branch.
					if (position != 1 && (alpha == null || alpha.equals(getItem(position -1).getMember().getAlphabetname()))) {
						headerView.setVisibility(View.GONE);
						line.setVisibility(View.VISIBLE);
					} else {
						// An empty letter shows only the divider, even on the first row of a
						// group.
						if("".equals(alpha)){
							headerView.setVisibility(View.GONE);
							line.setVisibility(View.VISIBLE);
						}else{
							headerView.setVisibility(View.VISIBLE);
							line.setVisibility(View.GONE);
							headerView.setText(alpha);
						}
					}
					// The name is cleared when it is missing, so a recycled row never shows the
					// previous member's name.
					if(!TextUtils.isEmpty(member.getUser_name())){
						nameView.setText(member.getUser_name());
					}else{
						nameView.setText("");
					}
					if(!TextUtils.isEmpty(member.getUserhead_160())){
						imageLoader.display(headerImage, member.getUserhead_160());
					}else{
						headerImage.setImageResource(R.drawable.icon_header_default);
					}
				}else{
					headerImage.setImageResource(R.drawable.icon_header_default);
				}
				// A member that cannot be checked always gets the disabled icon, whatever its
				// select flag holds.
				if(!superMember.isCanCheck()){
					selectView.setImageResource(R.drawable.icon_worker_selected_disabe);
				}else{
					if(superMember.isSelect()){
						selectView.setImageResource(R.drawable.icon_worker_selected);
					}else{
						selectView.setImageResource(R.drawable.icon_worker_unselected);
					}	
				}				
			}
		}
		return convertView;
	}
	
}
