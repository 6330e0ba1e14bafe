/*
 * A Handler, bound to the looper of the thread that creates it, that ends the phone-contact import
 * in CrmImportContactActivity. On message 0 it closes the progress dialog, toasts when the worker
 * list is empty, and refreshes the worker adapter; other message codes are ignored.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

/**
 * 手机里的联系人
 */

class ImportContactHandler extends Handler {
    final CrmImportContactActivity activity;

    ImportContactHandler(CrmImportContactActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                try {
                    if (activity.progressDialog != null) activity.progressDialog.dismiss();
                }catch (Exception e){
                    // If dismiss throws, the dialog reference is dropped.
                    activity.progressDialog = null;
                }
                if (activity.workers.size()==0){
                    AbToastUtil.showToast(activity.context,activity.getResources().getString(R.string.no_contact));
                }
                activity.workerAdapter.notifyDataSetChanged();
                break;
        }
    }
}
