/*
 * Handles a tap on one contact's call control in ContactsFragment. It launches InCallActivity as
 * an outgoing call when flags[6] is true, and otherwise shows a message dialog. Member, phone and
 * flags are bound at construction, so each listener serves a single contact and reads the
 * fragment's context only when tapped.
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.R;
import com.nortatec.app.feiyun.InCallActivity;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;

class ContactsFragmentCallClickListener implements View.OnClickListener {
    final ContactsFragment contactsFragment;
    final Member member;
    final String phone;
    /**
     * Raw list read only at index 6, which must be a Boolean, so the list needs at least seven
     * elements.
     */
    final ArrayList flags;

    ContactsFragmentCallClickListener(ContactsFragment fragment, ArrayList flags, Member member,
            String phone) {
        super();
        this.contactsFragment = fragment;
        this.flags = flags;
        this.member = member;
        this.phone = phone;
    }

    @Override
    public void onClick(View arg0) {
        if ((Boolean) flags.get(6)) {
            String fyAccountID = member.getFyaccountid();
            // The member's fyAccountID is preferred and is sent with CallType 0. The constructor's
            // phone is used only when that ID is null or empty.
            if (!TextUtils.isEmpty(fyAccountID)) {
                Intent intent = new Intent();
                // 是否是呼入电话 false是呼出
                intent.putExtra("Flag_Incoming", false);
                intent.putExtra("CallNumber", fyAccountID);
                intent.putExtra("member", member);
                // 0通过飞语账号呼叫
                intent.putExtra("CallType", 0);
                intent.setClass(contactsFragment.context, InCallActivity.class);
                contactsFragment.context.startActivity(intent);
            } else {
                // 是否是呼入电话
                Intent intent = new Intent();
                intent.putExtra("Flag_Incoming", false);
                // 将member丢入
                intent.putExtra("member", member);
                intent.putExtra("CallNumber", phone);
                // 1通过手机对接呼叫
                intent.putExtra("CallType", 1);
                intent.setClass(contactsFragment.context, InCallActivity.class);
                contactsFragment.context.startActivity(intent);

            }
        } else {
            try {
                // Exceptions from fetching the string or showing the dialog are swallowed, so the
                // tap then has no visible effect.
                QkyCommonUtils.showMessageDialog(contactsFragment.context.getResources().getString(
                        R.string.msg_no_fy_account), contactsFragment.context);
            } catch (Exception e) {
            }
        }
    }
}
