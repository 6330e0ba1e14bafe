/*
 * Drives the return-money save in CrmAgreementAddReturnMoneyActivity on this handler's thread,
 * keyed by msg.what. Code 103 shows the sending dialog, code 101 reports a failed upload, and code
 * 102 validates the upload reply. A reply passes only when its "msg" is "1" and its "items" array
 * yields at least one non-null ImageUpload; the full reply is then sent as "urljson" with the
 * other request parameters. Every failure path shows a toast and dismisses activity.dialog.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class ReturnMoneyHandler extends Handler {
    final CrmAgreementAddReturnMoneyActivity activity;

    ReturnMoneyHandler(CrmAgreementAddReturnMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // On failure only the dialog is closed and a toast shown; no files are touched here.
        case 101:
            try {

                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
            } catch (Exception e) {
            }
            AbToastUtil.showToast(activity.context, R.string.fail);
            break;
        case 102:
            String result = msg.obj + "";
            AbLogUtil.i(activity.context, result);
            AbLogUtil.i(activity.context, msg.obj.toString());
            JSONObject json = JSON.parseObject(msg.obj.toString());
            // A reply that does not parse to an object gives a null status and falls to the
            // generic failure branch.
            String status = json == null ? null : json.getString("msg");
            if (status != null && status.equals("1")) {
                // 上传图片成功
                JSONArray picArray = json.getJSONArray("items");
                List<ImageUpload> picList = JSON.parseArray(picArray.toString(), ImageUpload.class);
                // Only the first parsed item is checked; an empty list counts as failure.
                if (picList != null && picList.size() > 0) {
                    ImageUpload pic = picList.get(0);
                    if (pic != null) {
                        // The whole raw reply, not just the first item, is stored as "urljson".
                        activity.abRequestParams.put("urljson", result);
                        activity.qkyApplication.httpConfig.qkyAddorUpdateReurnMoney(activity.abRequestParams, activity.new ReturnMoneyResponseHandler(
                                    activity.context));
                        AbLogUtil.i(activity.context, "" + activity.abRequestParams.getParamString());
                    } else {
                        AbToastUtil.showToast(activity.context, R.string.fail);
                        try {
                            if (activity.dialog != null) {
                                activity.dialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        // This early return, and the one below, skip super.handleMessage; the
                        // normal break path still reaches it.
                        return;
                    }
                } else {
                    AbToastUtil.showToast(activity.context, R.string.fail);
                    try {
                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    return;
                }

            } else {
                AbToastUtil.showToast(activity.context, R.string.fail);
                try {
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            break;
        case 103:
            // The dialog is created on first use and kept in the activity; later 103 messages only
            // show it again if hidden.
            if (activity.dialog == null) {
                activity.dialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
                activity.dialog.show();
            } else {
                if (!activity.dialog.isShowing()) {
                    activity.dialog.show();
                }
            }
            break;

        default:
            break;
        }
		super.handleMessage(msg);
    }
}
