/*
 * Carries out, on the handler's thread, the follow-up to group loading and member deletion for
 * GroupChatSettingFragment, chosen by msg.what: 0 fills the member grid from the fragment's
 * rongGroup, 1 reports a load failure, 2 removes deleted members, and 3 reports a delete failure.
 * Each of these four cases first closes and clears the fragment's shared progressDialog. All the
 * state read and written lives in the fragment's fields; the handler keeps none of its own.
 */
package com.nortatec.app.modules.chat.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.utils.MemberUtils;

class GroupInfoHandler extends Handler {
    final GroupChatSettingFragment fragment;

    GroupInfoHandler(GroupChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String deleteIds;
        switch (msg.what) {
            case 0:
                try{
                    if(fragment.progressDialog != null){
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog  = null;
                    }
                }catch(Exception e){
                    AbLogUtil.e(fragment.context, "dimiss error");
                }
                if(fragment.rongGroup != null){
                    if(fragment.rongGroup.getGroupuserlist() != null){
                        // groupuserlist is a comma-separated id string: "a,,b" splits to
                        // ["a","","b"], and the empty entry is skipped below. If the list is null,
                        // selectedIds keeps whatever it held before.
                        fragment.selectedIds = fragment.rongGroup.getGroupuserlist().split(",");
                    }
                    int selectLength;

                    // The assignment inside the condition takes the length only after selectedIds
                    // is known to be non-null.
                    if(fragment.selectedIds != null && (selectLength = fragment.selectedIds.length) > 0){
                        for (int i = 0; i < selectLength; i++) {
                            if(!TextUtils.isEmpty(fragment.selectedIds[i])){
                                Member member = MemberUtils.getContactByRetionId(fragment.context, fragment.selectedIds[i]);
                                // An id with no local contact still gets a placeholder member
                                // whose name and sysid are the raw id, so every listed id shows in
                                // the grid.
                                if(member == null){
                                    member = new Member();
                                    member.setUser_name(fragment.selectedIds[i]);
                                    member.setSysid(fragment.selectedIds[i]);
                                }
                                ChatMember user = new ChatMember();
                                user.setUser(member);
                                // members is only appended to here and is never cleared.
                                fragment.members.add(user);
                            }
                        }
                    }
                    // The add tile goes in after the members. Only the group's creator, checked
                    // next, also gets the delete tile, and for the creator the quit view reads as
                    // dismiss-group instead of quit-group.
                    fragment.addAddButton();
                    fragment.quitGroupView.setVisibility(View.VISIBLE);
                    fragment.unusedLabel = fragment.rongGroup.getCreateuserid();
                    // loginSysId is the receiver of equals, so it must be non-null here; a null
                    // creator id simply counts as not the creator.
                    if(fragment.loginSysId.equals(fragment.unusedLabel)){
                        fragment.addDeleteButton();
                        fragment.quitGroupView.setText(R.string.dismiss_group);
                    }else{
                        fragment.quitGroupView.setText(R.string.quit_group);
                    }
                    fragment.memberAdapter.notifyDataSetChanged();
                    //设置群名称
                    fragment.initialName = fragment.rongGroup.getGroupname();
                    // A null group name leaves groupNameView's text unchanged.
                    if(fragment.initialName != null){
                        fragment.groupNameView.setText(fragment.initialName);
                    }
                }
                break;
            case 1:
                try{
                    if(fragment.progressDialog != null){
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog  = null;
                    }
                }catch(Exception e){

                }
                AbToastUtil.showToast(fragment.context, R.string.load_fail);
                break;
            case 2:
                try{
                    if(fragment.progressDialog != null){
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog  = null;
                    }
                }catch(Exception e){
                    AbLogUtil.e(fragment.context, "dimiss error");
                }
                // msg.obj must carry the deleted ids as a String; any other type throws
                // ClassCastException here.
                deleteIds = (String)msg.obj;
                fragment.removeMember(deleteIds);
                break;
            case 3:
                try{
                    if(fragment.progressDialog != null){
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog  = null;
                    }
                }catch(Exception e){
                    AbLogUtil.e(fragment.context, "dimiss error");
                }
                AbToastUtil.showToast(fragment.context, R.string.delete_fail);
                break;

            default:
                break;
        }
    }
}
