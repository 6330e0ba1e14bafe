/*
 * Closes the condition selection screen when the back area of its title bar is tapped, without
 * setting a result, so the caller receives RESULT_CANCELED.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;

/**
 * 统一条件选择界面返回按钮点击监听器
 */
class MoreConditionBackClickListener implements View.OnClickListener {
    private final MoreConditionSelectActivity activity;

    MoreConditionBackClickListener(MoreConditionSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
