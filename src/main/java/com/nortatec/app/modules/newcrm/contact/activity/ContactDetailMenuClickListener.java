/*
 * Acts on the contact detail menu by row position. Position 0 opens CrmNewAddContactActivity with
 * the current contact as the "contact" extra. Position 1 opens customer group selection for a
 * result with request code 1. Position 2 asks the activity to show its delete dialog.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.newcrm.customergroup.activity.SelectCustomerByGroupAcitivty;

/**
 * the menu item click listener to edit the contact, select its customer or delete it
 */
class ContactDetailMenuClickListener implements AdapterView.OnItemClickListener {
    final CrmNewContactDetailActivity activity;

    ContactDetailMenuClickListener(CrmNewContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent intent = new Intent(this.activity.context, CrmNewAddContactActivity.class);
                intent.putExtra("contact", this.activity.contact);
                this.activity.startActivity(intent);
                break;
            case 1:
                Intent setGroupIntent = new Intent(this.activity.context, SelectCustomerByGroupAcitivty.class);
                this.activity.startActivityForResult(setGroupIntent, 1);
                break;
            case 2:
                this.activity.showDeleteDialog();
                break;
            default:
                break;
        }
        // Runs after every branch, including positions 3 and higher. It runs right after the other
        // screens are started, not after they return.
        this.activity.initialize();
    }
}
