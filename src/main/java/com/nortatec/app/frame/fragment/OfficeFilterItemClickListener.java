/*
 * Handles a choice in the office filter pop-up. It closes the pop-up, sends the position plus one
 * as the "type" request parameter, sets the title for the first three positions and triggers a
 * header refresh.
 */
package com.nortatec.app.frame.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbLogUtil;
import com.nortatec.R;

/**
 * 选择某个动态分类下，对此动态列表进行过滤
 */
class OfficeFilterItemClickListener implements AdapterView.OnItemClickListener {

    final OfficeFragment fragment;

    OfficeFilterItemClickListener(OfficeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When helpPopup is null, nothing happens at all, and no refresh is started.
        if (fragment.helpPopup != null) {
            fragment.helpPopup.dismiss();

            AbLogUtil.i(fragment.context, "position = " + position);

            // Example: position 0 sends type "1" and position 2 sends "3".
            fragment.requestParams.put("type", "" + (position + 1));

            switch (position) {
                case 0:
                    fragment.titleView.setText(R.string.dynamic_all);
                    break;
                case 1:
                    fragment.titleView.setText(R.string.dynamic_mine);
                    break;
                case 2:
                    fragment.titleView.setText(R.string.dynamic_collect);
                    break;
                default:
                    break;
            }

            fragment.pullToRefreshView.headerRefreshing();
        }
    }
}
