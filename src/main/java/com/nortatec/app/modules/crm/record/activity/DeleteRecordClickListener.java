/*
 * Deletes the detail activity's record when the dialog's confirm view is clicked. It adds the
 * record's sysid as "recordid" and the user's identity sysid as "listuserid" to the activity's
 * request params. If the application has no identity list yet, it loads one from the database and
 * caches it there.
 */
package com.nortatec.app.modules.crm.record.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.utils.DbUtil;

/**
 * 删除跟进记录
 */
class DeleteRecordClickListener
        implements View.OnClickListener
{
    final CrmRecordDetailActivity activity;
    final Dialog dialog;

    DeleteRecordClickListener(CrmRecordDetailActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        if (activity.record != null){
            activity.abRequestParams.put("recordid", activity.record.getSysid());
        }
        if(null==activity.qkyApplication.identityList){
            activity.qkyApplication.identityList = DbUtil.getIdentityList(activity.context);
        }
        if (activity.qkyApplication.identityList != null && activity.qkyApplication.identityList.getIdentity() != null) {
            activity.abRequestParams.put("listuserid", activity.qkyApplication.identityList.getIdentity().getSysid());
            // The delete request goes out only when an identity was found; otherwise nothing is
            // sent, and the dialog is dismissed in both cases.
            activity.qkyApplication.httpConfig.qkyDeleteRecord(activity.abRequestParams, activity.new DeleteRecordResponseListener(activity.context));
        }
        dialog.dismiss();
    }
}
