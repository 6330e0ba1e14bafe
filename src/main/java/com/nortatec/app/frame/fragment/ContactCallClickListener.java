/*
 * Handles the call button on a contact row. If the contact has a mobile number, it either shows
 * the fragment's call-type picker or opens the system dialer; if not, it shows a toast.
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

/**
 * 列表中联系人的打电话按钮，被点击，在通讯录模块中
 */
class ContactCallClickListener implements ContactsMemberAdapter.CallClickListener {

    final ContactFragment fragment;

    ContactCallClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallClick(View v, int position) {

        Member employee = fragment.adapter.getItem(position);

        String mobile = employee.getMobile();
        // The list version decides the path: only version 2 offers the picker, and any other value
        // goes straight to the dialer.
        int listVersion = QkyCommonUtils.getListVersion(fragment.context);

        if (!TextUtils.isEmpty(mobile)) {
            if (listVersion == 2) fragment.showCallTypePicker(mobile, employee);
            else {
                // ACTION_DIAL only fills in the dial pad and the user still presses call, so no
                // call permission is needed for this intent.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // 传递号码到拨号盘
                intent.setData(Uri.parse("tel:" + mobile));
                // 启动系统拨号盘
                fragment.context.startActivity(intent);
            }
        } else {
            AbToastUtil.showToast(fragment.context, R.string.msg_member_no_mobile);
        }
    }
}
