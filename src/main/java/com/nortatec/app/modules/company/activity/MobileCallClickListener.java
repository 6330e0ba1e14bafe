/*
 * Opens the phone dialer with the company's mobile number filled in, then closes the choice
 * dialog. ACTION_DIAL only prefills the number and places no call.
 */
package com.nortatec.app.modules.company.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MobileCallClickListener implements View.OnClickListener {

    final CompanyDetailActivity activity;
    final Dialog dialog;

    MobileCallClickListener(CompanyDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 赋值手机号
        activity.phone = activity.company.getUsermobile();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.phone));
        activity.context.startActivity(intent);
        dialog.dismiss();
    }

}
