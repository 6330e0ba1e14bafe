/*
 * Opens PersonalCenterActivity for the row tapped in ContactFragment's list. The adapter's Member
 * at that position goes into the "user" extra.
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.office.personal.activity.PersonalCenterActivity;

class ContactFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final ContactFragment contactFragment;

    ContactFragmentItemClickListener(ContactFragment fragment) {
        super();
        contactFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Member user = contactFragment.adapter.getItem(position);
        Intent intent = new Intent(contactFragment.context, PersonalCenterActivity.class);
        // For this putExtra overload to compile, Member must implement Serializable or Parcelable.
        intent.putExtra("user", user);
        contactFragment.context.startActivity(intent);
    }
}
