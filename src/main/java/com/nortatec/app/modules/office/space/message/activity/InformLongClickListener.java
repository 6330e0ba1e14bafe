/*
 * Long-press handler for the message list: it writes the pressed item's noticeid into the
 * activity's shared params, then opens the delete dialog with action 1 (delete one).
 */
package com.nortatec.app.modules.office.space.message.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.messages.Information;

/**
 * 消息列表的长按监听事件（删除某一条记录）
 * 
 *
 */
class InformLongClickListener implements AdapterView.OnItemLongClickListener
{
    final InformActivity activity;
    
    InformLongClickListener(InformActivity informActivity)
    {
        activity = informActivity;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        Information information = activity.adapter.getItem(arg2);
        activity.params.put("noticeid", information.getNoticeid());
        activity.showDeleteDialog(1);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
    
}
