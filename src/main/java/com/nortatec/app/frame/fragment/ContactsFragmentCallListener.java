/*
 * Handles the call button on a row of ContactsFragment's member list, using that row's mobile
 * number. With a number present, a list version of 2 hands off to the fragment's
 * showCallTypeDialog and any other version opens the system dialer. Without a number, a toast is
 * shown instead.
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.office.contacts.adapter.ContactsMemberAdapter;
import com.nortatec.app.utils.QkyCommonUtils;

class ContactsFragmentCallListener implements ContactsMemberAdapter.CallClickListener {
    final ContactsFragment contactsFragment;

    ContactsFragmentCallListener(ContactsFragment fragment) {
        super();
        contactsFragment = fragment;
    }

    @Override
    public void onCallClick(View view, int position) {
        Member member = contactsFragment.adapter.getItem(position);
        String phone = member.getMobile();
        int v = QkyCommonUtils.getListVersion(contactsFragment.context);
        // An empty mobile number always leads to the toast, whatever list version was read.
        if (!TextUtils.isEmpty(phone)) {
            if (v == 2) {
                contactsFragment.showCallTypeDialog(phone, member);
            } else {
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // starts the call, so no call permission is needed here.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                contactsFragment.context.startActivity(intent);
            }
        } else {
            AbToastUtil.showToast(contactsFragment.context, R.string.msg_member_no_mobile);
        }
    }
}
