/*
 * Click handler that sets the adapter's selected row to -1, meaning no row, and asks the list to
 * redraw so the highlighted row is cleared.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;

    ClearSelectionClickListener(CrmMyCustomerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
