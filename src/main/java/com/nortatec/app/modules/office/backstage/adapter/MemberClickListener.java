/*
 * When a member's delete badge is tapped, tags the view with the member's user sysid and reports
 * it to the adapter's GridViewImageListener.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.view.View;

import com.nortatec.app.model.conversation.ChatMember;

class MemberClickListener implements View.OnClickListener {

    final PermissionMemberAdapter adapter;

    final ChatMember member;

    final int position;

    MemberClickListener(PermissionMemberAdapter adapter, ChatMember item, int positon) {
        this.adapter = adapter;
        this.member = item;
        this.position = positon;
    }

    @Override
    public void onClick(View view) {
        if (adapter.gridViewImageListener != null) {
            // The tag is set before the callback so the receiver can read the member id from
            // view.getTag(); the position is the one captured at bind time.
            view.setTag(member.getUser().getSysid());
            adapter.gridViewImageListener.onGridViewImageClick(view, position);
        }
    }
}
