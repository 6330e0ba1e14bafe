/*
 * Handles a tap on a sale-stage item by filling the fragment's shared saleStateParams with the
 * stage id, the chance id this listener was built with and the customer id. It then chooses by the
 * stage's chancerate string: "0" asks for confirmation first, "100" opens the agreement dialog,
 * and any other value sends the change at once, after which the popup is dismissed. Because
 * saleStateParams is shared, the confirmation and agreement paths later send what was put here.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.ChanceStage;

/**
 * @Title: SaleStageClickListener.java
 * @Package com.nortatec.app.modules.newcrm.customer.fragment
 * @Description: 点击销售阶段适配器里面item修改销售阶段
 */
class SaleStageClickListener implements AdapterView.OnItemClickListener {
    final CrmCustomerDetailRecordFragment fragment;
    final String chanceId;

    SaleStageClickListener(CrmCustomerDetailRecordFragment fragment, String chanceId) {
        this.fragment = fragment;
        this.chanceId = chanceId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChanceStage stage = fragment.stateAdapter.getItem(position);
        if (stage != null) {
            fragment.saleStateParams.put("salestage", stage.getSysid());
        }
        fragment.saleStateParams.put("chanceid", chanceId);
        if (fragment.customer != null) {
            fragment.saleStateParams.put("customerid", fragment.customer.getSysid());
        }
        if ("0".equals(stage.getChancerate())) {
            //成交率为0时先弹出确认
            fragment.showDismissConfirm(position);
        } else if ("100".equals(stage.getChancerate())) {
            //成交率为100时弹出协议选择对话框
            fragment.showAgreementDialog(position);
        } else {
            fragment.app.httpConfig.qkyModifySaleState(fragment.saleStateParams,
                    fragment.new UpdateChanceStateCallback(fragment.context, position));
        }
        fragment.dismissPopup();
    }
}
