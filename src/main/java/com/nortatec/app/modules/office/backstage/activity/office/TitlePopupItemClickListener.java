/*
 * Applies a choice from the title filter popup: it shows the chosen label as the title, highlights
 * it, and stores the index for the next time the popup opens. It then calls filterByType, which
 * maps the index to a type id and reloads, and closes the popup.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.view.View;
import android.widget.AdapterView;

/**
 *
 * 方法说明：下拉淡出item点击事件<br>
 *
 */
class TitlePopupItemClickListener implements AdapterView.OnItemClickListener {

    final ApprovalProcessListActivity activity;

    TitlePopupItemClickListener(ApprovalProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        activity.titleText.setText((CharSequence) activity.titleAdapter.getItem(position));
        activity.titleAdapter.setSelectItem(position);
        activity.titleAdapter.notifyDataSetInvalidated();
        // clickTitleName reads this to highlight the same row the next time the popup opens.
        activity.selectedTypeIndex = position;
        activity.filterByType(position);
        // Dismissing fires PopupDismissListener, which restores the title arrow.
        activity.dismissPopup();
    }
}
