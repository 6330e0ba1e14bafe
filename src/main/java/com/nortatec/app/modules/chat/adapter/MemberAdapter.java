/*
 * Lists Member contacts beneath a search-bar row at position 0, which shifts every contact down by
 * one position. The constructor gives the base adapter no list, so rows come only from items added
 * to the base adapter later; the members list passed in is only kept in a field. getView wires the
 * search EditText to MemberSearchWatcher and the clear button to SearchClearListener, and stores
 * both views in package-visible fields that those two classes read. getSections builds the maps
 * used by the SectionIndexer lookups and must be called before them.
 */
package com.nortatec.app.modules.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbLogUtil;
import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.im.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人adapter
 */
public class MemberAdapter extends ArrayAdapter<Member> implements SectionIndexer {
	public AbImageLoader imageLoader;
	private Context context;
	private int layoutRes;
	/**
	 * Package-visible so the watcher and the clear listener can reach it; it is set only after
	 * getView has drawn position 0.
	 */
	EditText searchEdit;
	ImageButton clearButton;
	/**
	 * Shown or hidden by MemberSearchWatcher as the search text changes; it may be null, which the
	 * watcher checks.
	 */
	Sidebar sidebar;
	private SparseIntArray sectionPositions;
	private SparseIntArray positionSections;
	private LayoutInflater inflater;
	private List<Member> members;

	public MemberAdapter(Context context, int layoutRes, List<Member> members, Sidebar sidebar) {
        // Only context and layoutRes reach the base adapter, so it starts with no items.
        super(context, layoutRes);
        this.context = context;
        this.layoutRes = layoutRes;
        this.sidebar = sidebar;
        this.members = members;
        inflater = LayoutInflater.from(context);
        initImageLoader();
    }
	
	
	private void initImageLoader() {
		imageLoader = new AbImageLoader(context);
		// Caps images at 150 px and uses separate placeholder images for loading, error and an
		// empty URL.
		imageLoader.setMaxWidth(150);
		imageLoader.setMaxHeight(150);
		
		imageLoader.setLoadingImage(R.drawable.image_loading);
		imageLoader.setErrorImage(R.drawable.image_error);
		imageLoader.setEmptyImage(R.drawable.image_no);		
	}

	/**
	 * 将搜索框EditText添加到list的顶部，在getItem()中position统一减一
	 */
	@Override
	public int getCount() {
		// With three contacts this returns 4, and position 1 shows the first contact.
		return super.getCount() + 1;
	}

	/**
	 * position为0时返回空的占位项
	 */
	@Override
	public Member getItem(int position) {
		if (position == 0){
	        // A new empty Member is returned on every call for the search row.
	        return new Member();
        }else{
	        return super.getItem(position - 1);
        }
	}

	/**
	 * 设置EditText所在部分的viewtype，typecount的数目要一起设置
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
	        return 0;
	    } else {
	        return 1;
	    }
	}

	/**
	 * 搜索框与联系人两种类型
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getPositionForSection(int section) {
		// Falls back to 0, the search row, for an unknown section.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Falls back to section 0 for an unknown position.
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

        // Starts at 1 to skip the search row. Example: letters B, C at positions 1 and 2 give
        // sectionPositions {0:0, 1:1, 2:2}.
        for (int index = 1; index < size; index++) {
            String section = getItem(index).getAlphabetname();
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
		if (position == 0) {
			if (convertView == null){
				// The watcher is attached only when the search view is first inflated, so a
				// recycled search row keeps a single watcher instead of collecting more.
				convertView = inflater.inflate(R.layout.search_bar_with_padding, null);
				((EditText) convertView.findViewById(R.id.query)).addTextChangedListener(new MemberSearchWatcher(this));
            }
			// These fields are refreshed on each bind so the watcher and the clear listener act on
			// the search row currently on screen; the click listener is replaced each time.
			searchEdit = (EditText) convertView.findViewById(R.id.query);
			clearButton = (ImageButton) convertView.findViewById(R.id.search_clear);
			clearButton.setOnClickListener(new SearchClearListener(this));
		} else {
			if(convertView == null){
				convertView = inflater.inflate(layoutRes, null);
			}
			ImageView avatarView = (ImageView)convertView.findViewById(R.id.avatar);
			TextView unreadView = (TextView)convertView.findViewById(R.id.unread_msg_number);
			TextView nameView = (TextView)convertView.findViewById(R.id.name);
			TextView headerView = (TextView)convertView.findViewById(R.id.header);

			Member member = getItem(position);
			if(member == null){
				AbLogUtil.d(context, position+"*********************");
			}
			String username = member.getUser_name();
			String nick = member.getNick();
			String alpha = member.getAlphabetname();
			// At position 1 the row above is the empty placeholder returned by getItem(0).
			if (position != 0 && (alpha == null || alpha.equals(getItem(position -1).getAlphabetname()))) {
				headerView.setVisibility(View.GONE);
			} else {
				if("".equals(alpha)){
					headerView.setVisibility(View.GONE);
				}else{
					headerView.setVisibility(View.VISIBLE);
					headerView.setText(alpha);
				}				
			}
			
			//显示联系人
			if(nick.equals("item_groups")){
				nameView.setText(member.getUser_name());
				avatarView.setImageResource(R.drawable.groups_icon);
			}else{
				nameView.setText(username);
				// The unread-count view is optional in the row layout and is hidden for ordinary
				// contacts.
				if(unreadView !=null){
					unreadView.setVisibility(View.INVISIBLE);
				}
				imageLoader.display(avatarView, member.getUserhead_160());	
			}				
		}
		return convertView;
	}
}
