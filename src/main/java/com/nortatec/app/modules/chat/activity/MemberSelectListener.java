/*
 * Toggles the selection of a tapped member in ChatFriendListActivity, but only when that member
 * can be checked. The member is added to or removed from selectedMembers and its select flag is
 * flipped. The title button then shows the count: just ok for none, ok(n) up to 99 and ok(99+)
 * above that; for example, 3 selected gives ok(3). The adapter is refreshed afterwards.
 */
package com.nortatec.app.modules.chat.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.SuperMember;

/**
 * 选中成员
 *
 */
class MemberSelectListener implements AdapterView.OnItemClickListener {
	private final ChatFriendListActivity activity;

	MemberSelectListener(ChatFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SuperMember superMember=activity.adapter.getItem(position);
		boolean canCheck=superMember.isCanCheck();
		if(canCheck){
			//选择状态
			if(superMember.isSelect()){
				activity.selectedMembers.remove(superMember);
				// Removal can bring the count to 0, and then the plain label without a count is
				// restored.
				if(activity.selectedMembers.size()==0){
					activity.titleRightButton.setText(activity.getResources().getString(R.string.ok));
				}else if(activity.selectedMembers.size()>99){
					activity.titleRightButton.setText(activity.getResources().getString(R.string.ok)+"(99+)");
				}else{
					activity.titleRightButton.setText(activity.getResources().getString(R.string.ok)+"("+activity.selectedMembers.size()+")");
				}
				superMember.setSelect(false);
			}else{
				superMember.setSelect(true);
				activity.selectedMembers.add(superMember);
				if(activity.selectedMembers.size()==0){
					activity.titleRightButton.setText(activity.getResources().getString(R.string.ok));
				}else if(activity.selectedMembers.size()>99){
					activity.titleRightButton.setText(activity.getResources().getString(R.string.ok)+"(99+)");
				}else{
					activity.titleRightButton.setText(activity.getResources().getString(R.string.ok)+"("+activity.selectedMembers.size()+")");
				}
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
}
