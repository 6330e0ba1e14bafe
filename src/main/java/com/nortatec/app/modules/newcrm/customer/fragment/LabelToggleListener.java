/*
 * Flips the fragment's agreementChecked flag on each click and swaps the image to match. It picks
 * the icon from the old value before negating it, so a checked flag shows the unselected icon and
 * becomes false.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.ImageView;

import com.nortatec.R;

class LabelToggleListener implements View.OnClickListener {
  final CrmCustomerDetailRecordFragment fragment;
  final ImageView imageView;
  
  LabelToggleListener(CrmCustomerDetailRecordFragment fragment, ImageView imageView) {
    this.fragment = fragment;
    this.imageView = imageView;
  }

  @Override
  public void onClick(View view) {
    if(fragment.agreementChecked) {
      imageView.setImageResource(R.drawable.icon_unselected_label);
    } else {
      imageView.setImageResource(R.drawable.icon_selected_label);
    }
    fragment.agreementChecked = !fragment.agreementChecked;
  }
}
