/*
 * Main-thread handler for image-upload results in CrmAddMarketRecordActivity. Message 101 means
 * failure. Message 102 carries the upload response, and when that response's msg field is 1 the
 * handler builds the record parameters and submits the record with qkyAddOrEditRecord. Every
 * failure path shows the fail toast, and notification 1 is cancelled on those paths when both the
 * manager and the notification exist.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.utils.DbUtil;

class MarketRecordHandler extends Handler{

    final CrmAddMarketRecordActivity activity;

    MarketRecordHandler(CrmAddMarketRecordActivity crmAddMarketRecordActivity) {
        activity = crmAddMarketRecordActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Upload failure: removes notification 1 if both the manager and the notification
            // exist, then shows the fail toast.
            case 101:
                if(activity.notificationManager!=null && activity.notification!=null){
                    activity.notificationManager.cancel(1);
                }
                AbToastUtil.showToast(activity.context, R.string.fail);
                break;
            case 102:
                // The response object is turned into a string by concatenation before it is
                // parsed.
                String uploadResult = "" + message.obj;
                AbLogUtil.i(activity.context, uploadResult);
                AbLogUtil.i(activity.context, message.obj.toString());
                JSONObject resultJson = JSON.parseObject(uploadResult);
                // Success is read from the msg field, which must equal the string 1.
                String resultCode = resultJson.getString("msg");
                if(resultCode!=null && resultCode.equals("1")){
                    // recordid 0 and the whole upload response as urljson are sent with the new
                    // record.
                    activity.abRequestParams.put("recordid", "0");
                    activity.abRequestParams.put("urljson", resultJson.toJSONString());
                    // The identity list is loaded from the database if it is not cached;
                    // listuserid and listid are added only when their parts exist.
                    if(activity.qkyApplication.identityList==null)
                        activity.qkyApplication.identityList = DbUtil.getIdentityList(activity.context);
                    if(activity.qkyApplication.identityList!=null){
                        if(activity.qkyApplication.identityList.getIdentity()!=null)
                            activity.abRequestParams.put("listuserid", activity.qkyApplication.identityList.getIdentity().getSysid());
                        if(activity.qkyApplication.identityList.getSocial()!=null )
                            activity.abRequestParams.put("listid", activity.qkyApplication.identityList.getSocial().getListid());
                    }
                    activity.abRequestParams.put("crmtext", activity.newsEditText.getText().toString().trim());
                    activity.abRequestParams.put("activetype", activity.activeType);
                    activity.abRequestParams.put("activityid", activity.marketId);
                    // comefrom is fixed to 1 for records created from this screen.
                    activity.abRequestParams.put("comefrom", "1");
                    activity.qkyApplication.httpConfig.qkyAddOrEditRecord(activity.abRequestParams, activity.new AddRecordResponseListener());
                }else{
                    AbToastUtil.showToast(activity.context, R.string.fail);
                    AbLogUtil.i(activity.context, "上传图片失败");
                    if(activity.notificationManager!=null && activity.notification!=null){
                        activity.notificationManager.cancel(1);
                    }
                }
                break;
            default:
                break;
        }
        // The base handler still runs for every message, including unknown what codes.
        super.handleMessage(message);
    }
}
