/*
 * Handles a tap on a notice in the Boss list. It asks the server to mark the notice read, using
 * the fragment's shared requestParams and reporting back through the fragment's MarkReadListener.
 * It then opens a detail screen chosen by the notice's notetype and flags the local item as read.
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbLogUtil;
import com.nortatec.app.model.messages.Information;
import com.nortatec.app.modules.office.apply.activity.ApplyApprovalDetailActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;
import com.nortatec.app.utils.DbUtil;

/**
 * Boss 主入口，ListView内部Item被点击事件回调
 */
class BossItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Owning fragment. Its adapter, app, context and requestParams are all read or written here.
     */
    final BossFragment fragment;

    BossItemClickListener(BossFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //单击之后，将该消息标记为已读
        Information item = fragment.adapter.getItem(position);

        // The identity list is loaded from the local database only when the shared app object has
        // none yet, and then stays cached there.
        if (fragment.app.identityList == null) {
            fragment.app.identityList = DbUtil.getIdentityList(fragment.context);
        }
        fragment.requestParams.put("noticeid", item.getNoticeid());
        // Sent before a screen is chosen; none of the navigation below depends on the outcome of
        // this call.
        fragment.app.httpConfig.qkySetNoticeRead(fragment.requestParams, fragment.new MarkReadListener());

        // Only notetype "18", "21" and "24" open a screen, and each passes typeid under a
        // different extra key. Any other type is only logged.
        if ("18".equals(item.getNotetype())) {
            Intent applyIntent = new Intent(fragment.context, ApplyApprovalDetailActivity.class);
            applyIntent.putExtra("applyid", item.getTypeid());
            fragment.startActivity(applyIntent);
        } else if ("21".equals(item.getNotetype())) {
            Intent taskIntent = new Intent(fragment.context, TaskDetailActivity.class);
            taskIntent.putExtra("typeid", item.getTypeid());
            fragment.startActivity(taskIntent);
        } else if ("24".equals(item.getNotetype())) {
            AbLogUtil.i(fragment.context, "日志类型");
            Intent logIntent = new Intent(fragment.context, LogDetailActivity.class);
            logIntent.putExtra("logid", item.getTypeid());
            fragment.startActivity(logIntent);
        } else {
            AbLogUtil.i(fragment.context, "notetype = " + item.getNotetype());
            AbLogUtil.i(fragment.context, "未知类型");
        }

        // Every branch reaches this line, so unknown types are also flagged read locally.
        item.setIsread("1");
    }
}
