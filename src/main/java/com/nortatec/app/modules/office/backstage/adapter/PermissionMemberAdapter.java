/*
 * Fills grid cells for chat members, each with an avatar, a name and a delete badge. Entries
 * flagged add or delete are drawn as fixed icons with no name. A badge appears only while
 * deleteState is on, and on the current user's own cell only if canDeleteMe is also set. A visible
 * badge gets a MemberClickListener that reports to gridViewImageListener. Avatars load through a
 * disk-cached BitmapUtils.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class PermissionMemberAdapter extends ArrayAdapter<ChatMember> {
	private Context context;
	private LayoutInflater inflater;
	private QKYApplication app;
	private BitmapUtils imageLoader;
	public AbRequestParams requestParams;
	
	private int itemLayout;
    /**
     * The setters below do not redraw anything; a new value shows on the next getView.
     */
    private boolean deleteState=false;	//是否处于删除的状态
    private boolean canDeleteMe=false;	//是否能删除自身
	GridViewImageListener gridViewImageListener;
	
	/**
	 * Stays null when the application has no identity; then equals never matches, so every member
	 * is treated as another user.
	 */
	private String currentUserId;
	
	public interface GridViewImageListener {
		void onGridViewImageClick(View v, int position);
	}
	
	/**
	 * textViewResourceId is also the layout inflated for every cell.
	 */
	public PermissionMemberAdapter(Context context, int textViewResourceId, List<ChatMember> permissionMembers) {
		super(context, textViewResourceId, permissionMembers);
		this.context = context;
        inflater = LayoutInflater.from(this.context);
        app = (QKYApplication) this.context.getApplicationContext();
        requestParams = new AbRequestParams();
        if(app.getmIdentityList()!=null&&app.getmIdentityList().getIdentity()!=null){
        	currentUserId=app.getmIdentityList().getIdentity().getSysid();
        }
        itemLayout=textViewResourceId;
        // Images are cached under NortaTec/ImageCache on external storage, decoded as RGB_565 and
        // capped at 160x160, with loading and error drawables.
        imageLoader=BitmapUtilsCache.getDiskBitmapUtils(this.context, Environment.getExternalStorageDirectory()+ "/NortaTec/ImageCache");
		imageLoader.configDefaultLoadingImage(R.drawable.image_loading);
		imageLoader.configDefaultLoadFailedImage(R.drawable.image_error);
		imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		imageLoader.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}
	
	public boolean isDeleteState() {
		return deleteState;
	}
	
	public void setDeleteState(boolean deleteState) {
		this.deleteState = deleteState;
	}
	
	public boolean isCandeleteMe() {
		return canDeleteMe;
	}
	
	public void setCandeleteMe(boolean canDeleteMe) {
		this.canDeleteMe = canDeleteMe;
	}
	
	public void setmGridViewImageListener(GridViewImageListener gridViewImageListener) {
		this.gridViewImageListener = gridViewImageListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberHolder mMemberHolder = null;
		if(convertView==null){
			// Inflated with a null parent, so the layout's own root layout params are not applied
			// against the grid.
			convertView=inflater.inflate(itemLayout, null);
		}
		// The holder is built once per view and stored as its tag; a reused view resets its avatar
		// and name first, so the previous member does not show while a new image loads.
		if ((MemberHolder) convertView.getTag() == null) {
			mMemberHolder = new MemberHolder();
			mMemberHolder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.header_image);
			mMemberHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			mMemberHolder.deleteLabel= (ImageView) convertView.findViewById(R.id.delete_label);
			convertView.setTag(mMemberHolder);
		} else {
			mMemberHolder = (MemberHolder) convertView.getTag();
			mMemberHolder.avatar.setImageResource(R.drawable.icon_header_default);
			mMemberHolder.nameText.setText("");
		}

		ChatMember item=getItem(position);
		if(item!=null){
			// The add and delete placeholders hide the name and the badge and show only their
			// icon.
			if(item.isAdd()){
				mMemberHolder.nameText.setVisibility(View.INVISIBLE);
				mMemberHolder.deleteLabel.setVisibility(View.GONE);
				mMemberHolder.avatar.setImageResource(R.drawable.icon_group_add);
			}else if(item.isDelete()){
				mMemberHolder.nameText.setVisibility(View.INVISIBLE);
				mMemberHolder.deleteLabel.setVisibility(View.GONE);
				mMemberHolder.avatar.setImageResource(R.drawable.icon_group_delete);
			}else{
				Member user=item.getUser();
				if(user!=null){
					// Badge rule, traced: deleteState on and another user gives VISIBLE;
					// deleteState on, the current user and canDeleteMe off gives GONE; deleteState
					// off always gives GONE.
					if(deleteState){
						if(!user.getSysid().equals(currentUserId)){
							mMemberHolder.deleteLabel.setVisibility(View.VISIBLE);
						}else{
							if(canDeleteMe){
								mMemberHolder.deleteLabel.setVisibility(View.VISIBLE);
							}else{
								mMemberHolder.deleteLabel.setVisibility(View.GONE);
							}
						}
					}else{
						mMemberHolder.deleteLabel.setVisibility(View.GONE);
					}
					mMemberHolder.nameText.setVisibility(View.VISIBLE);
					if(user.getUser_name()!=null){
						mMemberHolder.nameText.setText(user.getUser_name());
					}else{
						mMemberHolder.nameText.setText("");
					}
					// An empty head URL falls back to the default avatar instead of starting a
					// load.
					if(!TextUtils.isEmpty(user.getUserhead_160())){
						imageLoader.display(mMemberHolder.avatar, user.getUserhead_160(), new FadeBitmapLoadCallBack(false));
					}else{
						mMemberHolder.avatar.setImageResource(R.drawable.icon_header_default);
					}
				}else{
					mMemberHolder.avatar.setImageResource(R.drawable.icon_header_default);
				}
			}
		}else{
			mMemberHolder.avatar.setImageResource(R.drawable.icon_header_default);
		}
		// A listener is attached only to a visible badge; a GONE badge receives no clicks.
		if(mMemberHolder.deleteLabel.getVisibility()==View.VISIBLE){
			mMemberHolder.deleteLabel.setOnClickListener(new MemberClickListener(this, item, position));
		}
		
		return convertView;
	}
	
	private class MemberHolder {
		private RoundAngleImageView avatar;
		private TextView nameText;
		private ImageView deleteLabel;
	}

}
