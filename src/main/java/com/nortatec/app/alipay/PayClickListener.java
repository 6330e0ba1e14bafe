/*
 * Routes clicks on the pay button to AppPayActivity.pay, which validates and submits the order.
 */
package com.nortatec.app.alipay;

import android.view.View;

class PayClickListener implements View.OnClickListener{
    final AppPayActivity activity;
    PayClickListener(AppPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pay(v);
    }
    
}
