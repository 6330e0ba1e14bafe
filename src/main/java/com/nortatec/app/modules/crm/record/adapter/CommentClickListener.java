/*
 * Opens the comment activity for a row's record, passing its sysid as "recordid" when the record
 * is non-null. It starts the activity for a result with request code 101, so the hosting activity
 * receives a result callback under that code on return.
 */
package com.nortatec.app.modules.crm.record.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.crm.record.activity.CrmRecordCommentAcitivity;

/**
 * 评论被点击事件
 */
class CommentClickListener implements View.OnClickListener {

    final CrmRecordAdapter adapter;
    final CrmRecord record;

    CommentClickListener(CrmRecordAdapter adapter, CrmRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, CrmRecordCommentAcitivity.class);
        if (record != null) {
            intent.putExtra("recordid", record.getSysid());
        }
        adapter.activity.startActivityForResult(intent, 101);
    }
}
