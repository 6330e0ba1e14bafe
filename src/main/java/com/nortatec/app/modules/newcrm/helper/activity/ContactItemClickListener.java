/*
 * Toggles a contact's selection when a row is tapped in CrmSelectCustomerContactActivity's contact
 * list, and keeps the contact's select flag in step with the activity's selectedContacts list. A
 * selection is refused with a toast when the contact lacks the address the current mode needs: an
 * email in email mode, a mobile number otherwise. After an accepted change it redraws the list,
 * sets the select-all icon from isAllSelected and refreshes the selected count.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.crm.CrmContact;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final CrmSelectCustomerContactActivity activity;

    ContactItemClickListener(CrmSelectCustomerContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CrmContact contact = activity.contactAdapter.getItem(i);
        if (contact.isSelect()) {
            contact.setSelect(false);    //如果已选中则设置为未选中
            int count = activity.selectedContacts.size();    //遍历删除已选中联系人

            if (activity.selectedContacts != null && count > 0) {
                for (int j = 0; j < count; j++) {
                    // Matching is by sysid rather than by object identity, so an equal contact
                    // held as a separate object in selectedContacts is still found; only the first
                    // match is removed.
                    if (contact.getSysid().equals(activity.selectedContacts.get(j).getSysid())) {
                        activity.selectedContacts.remove(j);
                        break;
                    }
                }
            }
        } else {
            if (activity.isFromEmail) {
                if (TextUtils.isEmpty(contact.getEmail())) {
                    AbToastUtil.showToast(activity.context, R.string.no_email);
                    return;
                }
                contact.setSelect(true);
                activity.selectedContacts.add(contact);
                activity.isOverMaxSelect();
            } else {
                if (TextUtils.isEmpty(contact.getMobile())) {
                    AbToastUtil.showToast(activity.context, R.string.no_mobile);
                    return;
                }
                contact.setSelect(true);
                activity.selectedContacts.add(contact);
                activity.isOverMaxSelect();
            }
        }
        // This point is reached only after an accepted change; the early returns for a missing
        // email or mobile leave the list, the icon and the count untouched.
        activity.contactAdapter.notifyDataSetInvalidated();
        if (activity.isAllSelected()) {
            activity.selectAllImage.setImageResource(R.drawable.icon_company_select);
        } else {
            activity.selectAllImage.setImageResource(R.drawable.icon_company_unselect);
        }
        activity.updateSelectCount();
    }

}
