/*
 * Renders RongGroup entries as rows that show a group icon, a name and a member count. Each row
 * caches its child views in a ViewHolder kept in the view's tag. The member count comes from
 * splitting the group's comma-separated user list and counting the pieces that are not empty.
 */
package com.nortatec.app.modules.chat.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.model.im.RongGroup;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class ChatGroupAdapter extends ArrayAdapter<RongGroup>{
	
	private Context context;
	private int layoutRes;	
	/**
	 * Limited to 160 px and falls back to icon_header_default while loading, on error, or for an
	 * empty URL.
	 */
	private AbImageLoader imageLoader;
	private LayoutInflater inflater;	
	private Resources resources;
	
	public ChatGroupAdapter(Context context, int layoutRes, List<RongGroup> groups){
		super(context, layoutRes, groups);
		this.context = context;
		this.resources = context.getResources();
		inflater = LayoutInflater.from(this.context);
		this.layoutRes = layoutRes;
		
		imageLoader = new AbImageLoader(context);
		imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		imageLoader.setLoadingImage(R.drawable.icon_header_default);
		imageLoader.setErrorImage(R.drawable.icon_header_default);
		imageLoader.setEmptyImage(R.drawable.icon_header_default);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
		}
		// The tag is checked separately from convertView, so a reused view that has no holder
		// still gets one built and attached.
		holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.headerImage = (RoundAngleImageView)convertView.findViewById(R.id.header_image);
			holder.memberNumView = (TextView)convertView.findViewById(R.id.group_member_num);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}
		RongGroup group = super.getItem(position);
		if(group != null){
			//显示头像
			if(!TextUtils.isEmpty(group.getGroupicon())){
				imageLoader.display(holder.headerImage, group.getGroupicon());
			}else{
				holder.headerImage.setImageResource(R.drawable.icon_header_default);
			}
			//显示名称
			String groupName = group.getGroupname();
			// A null name is replaced with an empty string, so a recycled row does not keep the
			// previous group's name.
			if(groupName != null){
				holder.nameView.setText(groupName);
			}else{				
				holder.nameView.setText("");
			}
			//显示成员个数
			String groupUserList = group.getGroupuserlist();
			// person_num is the localized pattern that receives the member count.
			String format = resources.getString(R.string.person_num);
			
			int unreadNum = 0;
			// Example: "a,,b," splits into ["a", "", "b"] because trailing empty strings are
			// dropped, and the empty middle piece is skipped, giving a count of 2.
			if(!TextUtils.isEmpty(groupUserList)){
				String[] list = groupUserList.split(",");
				for(int i=0;i<list.length;i++){
					if(!TextUtils.isEmpty(list[i])){
						unreadNum++;
					}
				}
				holder.memberNumView.setText(String.format(format, unreadNum));
			}else{
				holder.memberNumView.setText(String.format(format, "0"));
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches the three child views of a row, so findViewById runs once per inflated view instead
	 * of on every bind.
	 */
	private static class ViewHolder {
		RoundAngleImageView headerImage;
        TextView memberNumView;
        TextView nameView;
    }
}
