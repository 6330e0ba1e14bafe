/*
 * Handles taps on the detail screen's option menu by mapping the tapped label to an id through
 * menuIds and acting on that id.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 菜单项点击事件监听器
 */
class GroupOptionClickListener implements AdapterView.OnItemClickListener {

    final CustomerGroupDetailActivity activity;

        GroupOptionClickListener(CustomerGroupDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String optionName = activity.rightMenuAdapter.getItem(position);
            // Labels missing from menuIds become -1 and fall to the default branch.
            int optionId = activity.menuIds.containsKey(optionName)
                    ? activity.menuIds.get(optionName).intValue() : -1;
            // Only id 0 does anything, and it opens the delete confirmation.
            switch (optionId) {
                case 0:
                    activity.showDeleteDialog();
                    break;
                default:
                    break;
            }
            activity.initialize();
        }

}
