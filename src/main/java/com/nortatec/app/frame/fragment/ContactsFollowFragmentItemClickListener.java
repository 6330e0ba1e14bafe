/*
 * Opens PersonalCenterActivity for the row tapped in ContactsFollowFragment's list. The adapter's
 * Member at that position is passed under the "user" extra key.
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.office.personal.activity.PersonalCenterActivity;

class ContactsFollowFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsFollowFragment contactsFollowFragment;

    ContactsFollowFragmentItemClickListener(ContactsFollowFragment fragment) {
        super();
        contactsFollowFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Member user = contactsFollowFragment.adapter.getItem(position);
        Intent intent = new Intent(contactsFollowFragment.context, PersonalCenterActivity.class);
        // Member must implement Serializable or Parcelable for this putExtra call to compile.
        intent.putExtra("user", user);
        contactsFollowFragment.context.startActivity(intent);
    }
}
