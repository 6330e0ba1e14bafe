/*
 * Handles a tap on a row's call button. If the adapter has a CallClickListener, the tap goes to it
 * with the row position captured when the row was bound. Otherwise the member's mobile number
 * opens the dialer through ACTION_DIAL with a "tel:" URI, and a member without a number gets a
 * toast instead.
 */
package com.nortatec.app.modules.office.contacts.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;

class CallButtonClickListener implements View.OnClickListener {
    ContactsMemberAdapter adapter;
    int position;
    Member member;
    
    CallButtonClickListener(ContactsMemberAdapter adapter, int position, Member member) {
        this.adapter = adapter;
        this.position = position;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.callListener != null) {
            adapter.callListener.onCallClick(v, position);
        } else {

            if (!TextUtils.isEmpty(member.getMobile())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + member.getMobile());
                intent.setData(data);
                adapter.context.startActivity(intent);
            } else {
                AbToastUtil.showToast(adapter.context,
                        R.string.msg_member_no_mobile);
            }
        }
    }
}
