/*
 * Switches the title arrow icon of CrmMarketActivity back to its closed image when the title popup
 * is dismissed.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

class MarketPopupDismissListener implements PopupWindow.OnDismissListener{

    final CrmMarketActivity activity;

    MarketPopupDismissListener(CrmMarketActivity crmMarketActivity) {
        activity = crmMarketActivity;
    }

    @Override
    public void onDismiss() {
        activity.titleLabelView.setImageResource(R.drawable.icon_popwindow_dismiss_label);
    }
}
