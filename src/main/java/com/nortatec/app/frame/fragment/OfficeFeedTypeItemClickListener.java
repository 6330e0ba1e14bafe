/*
 * Handles a choice in the office feed-type pop-up. It shows the chosen label as the title, marks
 * that entry as selected in the title adapter, maps the position to a feed_type request value,
 * starts a header refresh and closes the pop-up.
 */
package com.nortatec.app.frame.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择Item之后，展示那些动态
 */
class OfficeFeedTypeItemClickListener implements AdapterView.OnItemClickListener {

    final OfficeFragment fragment;

    OfficeFeedTypeItemClickListener(OfficeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        fragment.titleView.setText((CharSequence) fragment.titleAdapter.getItem(position));
        fragment.titleAdapter.setSelectItem(position);
        // notifyDataSetInvalidated makes the pop-up list redraw its rows so that the new selection
        // shows.
        fragment.titleAdapter.notifyDataSetInvalidated();
        fragment.selectedTitleIndex = position;

        // Positions 0 to 5 map to feed types; position 0 and any unknown position send an empty
        // feed_type. Example: position 2 sends "postlog".
        switch (position) {
            case 0:
                fragment.requestParams.put("feed_type", "");
                break;
            case 1:
                fragment.requestParams.put("feed_type", "post");
                break;
            case 2:
                fragment.requestParams.put("feed_type", "postlog");
                break;
            case 3:
                fragment.requestParams.put("feed_type", "postduty");
                break;
            case 4:
                fragment.requestParams.put("feed_type", "postapply");
                break;
            case 5:
                fragment.requestParams.put("feed_type", "postcrm");
                break;
            default:
                fragment.requestParams.put("feed_type", "");
                break;
        }

        fragment.pullToRefreshView.headerRefreshing();

        fragment.dismissTitlePopup();
    }
}
