/*
 * Click handler that makes its row the adapter's selected position and redraws the list. Several
 * of the other handlers reset that value to -1 after acting.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.view.View;

class SelectPositionClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;
    final int position;

    SelectPositionClickListener(CrmMyCustomerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
