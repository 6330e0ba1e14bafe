/*
 * Each msg.what code is posted by one callback: 0 and 1 by DiscussionInfoCallback, 2 and 3 by
 * DiscussionMemberRemoveCallback, 4 by DiscussionRenameCallback. Cases 0 to 3 first dismiss and
 * null the fragment's shared progress dialog. Case 4 leaves the dialog to the rename callback and
 * instead refetches the discussion so DiscussionCacheCallback can update the cache.
 */
package com.nortatec.app.modules.chat.fragment;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.utils.MemberUtils;

import io.rong.imkit.RongIM;

/**
 * Applies discussion load, member removal and rename results on the UI thread.
 */
class DiscussionSettingHandler extends Handler {
    final DiscussionChatSettingFragment fragment;

    DiscussionSettingHandler(DiscussionChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                try {
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog = null;
                    }
                } catch (Exception e) {
                    AbLogUtil.e(fragment.context, "dimiss error");
                }
                // Each member id becomes a grid entry. A matching local contact is used when
                // found; otherwise a placeholder Member gets the raw id as both name and sysid.
                // For example, ids [a, b] where only a is a known contact add two entries, the
                // second labelled b.
                int len = fragment.memberIds.size();
                for (int i = 0; i < len; i++) {
                    Member user = MemberUtils.getContactByRetionId(fragment.context, fragment.memberIds.get(i));
                    if (user == null) {
                        user = new Member();
                        user.setUser_name(fragment.memberIds.get(i));
                        user.setSysid(fragment.memberIds.get(i));
                    }
                    ChatMember member = new ChatMember();
                    member.setUser(user);
                    // Entries are appended without clearing, so members must not already hold
                    // discussion members when this runs.
                    fragment.members.add(member);
                }
                // The add tile always follows the members. The delete tile is added only when the
                // logged-in sysid equals the creator id, so only the creator gets it.
                fragment.addAddButton();
                // loginSysId is the receiver of equals, so it must be non-null; a null creatorId
                // simply yields false.
                if (fragment.loginSysId.equals(fragment.creatorId)) {
                    fragment.addDeleteButton();
                }
                // A single notify after all additions redraws the grid once.
                fragment.memberAdapter.notifyDataSetChanged();
                if (fragment.groupName != null) {
                    fragment.groupNameView.setText(fragment.groupName);
                }
                break;
            // On a load failure only a toast is shown, and the grid is left as it was.
            case 1:
                try {
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog = null;
                    }
                } catch (Exception e) {

                }
                AbToastUtil.showToast(fragment.context, R.string.load_fail);
                break;
            case 2:
                try {
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog = null;
                    }
                } catch (Exception e) {
                    AbLogUtil.e(fragment.context, "dimiss error");
                }
                // obj carries the id set by DiscussionMemberRemoveCallback.
                String memberId = (String) msg.obj;
                fragment.removeMember(memberId);
                break;
            case 3:
                try {
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog = null;
                    }
                } catch (Exception e) {
                    AbLogUtil.e(fragment.context, "dimiss error");
                }
                AbToastUtil.showToast(fragment.context, R.string.delete_fail);
                break;
            // Nothing is dismissed here because DiscussionRenameCallback closes the progress
            // dialog itself.
            case 4:
                if (fragment.groupName != null) {
                    fragment.groupNameView.setText(fragment.groupName);
                }
                if (RongIM.getInstance() != null) {
                    // Refetching the discussion lets DiscussionCacheCallback store the renamed
                    // discussion in RongIM's cache.
                    RongIM.getInstance().getDiscussion(fragment.targetId, new DiscussionCacheCallback(this));
                }
                break;
            default:
                break;
        }
    }
}
