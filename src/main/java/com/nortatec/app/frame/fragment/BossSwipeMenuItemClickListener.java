/*
 * Handles a tap on a swipe-menu button of a Boss notice by marking that notice read, both on the
 * server through the fragment's shared request parameters and locally on the item; the tapped
 * button's index is not consulted.
 */
package com.nortatec.app.frame.fragment;

import com.nortatec.app.model.messages.Information;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.swipe.list.SwipeMenuListView;
import com.nortatec.core.swipe.util.SwipeMenu;

/**
 *  消息提醒ListItem更多按钮被点击回调
 */
class BossSwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final BossFragment fragment;

    BossSwipeMenuItemClickListener(BossFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        Information item = fragment.adapter.getItem(position);

        if (fragment.app.identityList == null) {
            fragment.app.identityList = DbUtil.getIdentityList(fragment.context);
        }
        fragment.requestParams.put("noticeid", item.getNoticeid());
        // This is the same read request a row tap sends, so the notice ends up read whichever way
        // it is reached.
        fragment.app.httpConfig.qkySetNoticeRead(fragment.requestParams, fragment.new MarkReadListener());

        item.setIsread("1");
        return false;
    }
}
