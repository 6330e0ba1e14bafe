/*
 * Click listener for the title bar's left item; it closes the payment activity, acting as a back
 * button.
 */
package com.nortatec.app.alipay;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
    final AppPayActivity activity;
    FinishClickListener(AppPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 返回键
        activity.finish();
    }
    
}
