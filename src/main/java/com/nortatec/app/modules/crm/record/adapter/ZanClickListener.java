/*
 * Toggles the like state of a row's record. It puts the user's identity sysid and the record's
 * sysid into the adapter's shared request params. It then calls cancel-like when getZan is "1" and
 * like otherwise, each with a ZanResponseListener that flips the local flag on success. A null
 * record sends nothing.
 */
package com.nortatec.app.modules.crm.record.adapter;

import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.utils.DbUtil;

/**
 * 点赞被点击事件
 */
class ZanClickListener implements View.OnClickListener {

    final CrmRecordAdapter adapter;
    final CrmRecord record;

    ZanClickListener(CrmRecordAdapter adapter, CrmRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    public void onClick(View view) {
        if (record != null) {
            // The identity list is loaded from the database only when the application has none,
            // and it is cached there for later clicks.
            if (adapter.application.identityList == null) {
                adapter.application.identityList = DbUtil.getIdentityList(adapter.context);
            }
            if (adapter.application.identityList != null && adapter.application.identityList.getIdentity() != null) {
                adapter.requestParams.put("listuserid", adapter.application.identityList.getIdentity().getSysid());
            }
            // "listuserid" is added only when an identity exists; the request still goes out
            // without it otherwise.
            adapter.requestParams.put("recordid", record.getSysid());
            if ("1".equals(record.getZan())) {
                // 执行取消赞操作
                adapter.application.httpConfig.qkyCrmRecordCancelZan(adapter.requestParams, adapter.new ZanResponseListener(record));
            } else {
                // 执行赞操作
                adapter.application.httpConfig.qkyCrmRecordZan(adapter.requestParams, adapter.new ZanResponseListener(record));
            }
        }
    }
}
