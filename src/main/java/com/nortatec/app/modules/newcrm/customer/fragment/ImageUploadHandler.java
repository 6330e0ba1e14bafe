/*
 * Handles the messages of a contact-record image upload, chosen by msg.what. 103 shows the
 * fragment's shared progress dialog, 101 reports a failed upload and 1 reveals processContainer.
 * 102 parses the upload reply; when it reports success and at least one image, it sends an
 * add-record request with the raw reply as urljson. Every failure path dismisses the dialog, shows
 * upload_picture_fail and calls setUploadImg(false) on the host activity when that activity is
 * present.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

/**
 * 联系内容图片上传处理
 */
class ImageUploadHandler extends Handler {
    /**
     * The owning fragment; this handler uses its progressDialog, hostActivity, recordParams,
     * resources and app.
     */
    final CrmCustomerDetailRecordFragment fragment;

    ImageUploadHandler(CrmCustomerDetailRecordFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The upload failed before any reply arrived, so no body is read.
            case 101:
                //关闭等待框
                try{
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                    }
                }catch(Exception e){
                    //尚未开启时，取消开启而引发异常未作处理
                }
                //设置后退按钮可点击
                if(fragment.hostActivity != null){
                    fragment.hostActivity.setUploadImg(false);
                }
                //提示
                AbToastUtil.showToast(fragment.context, R.string.upload_picture_fail);
                break;
            case 102:
                // str keeps the raw reply text, and it is the value later sent as urljson. The
                // server's whole reply therefore goes into the record, not only the first item.
                String str = msg.obj + "";
                AbLogUtil.i(fragment.context, str);
                String tmpAll = msg.obj.toString();
                AbLogUtil.i(fragment.context, tmpAll);
                JSONObject jBean = JSON.parseObject(tmpAll);
                // Success is read from the "msg" field compared with "1". Any other value,
                // including a missing field, takes the failure branch.
                String jcode = jBean.getString("msg");
                if (jcode != null && jcode.equals("1")) {
                    List<ImageUpload> list = JSON.parseArray(jBean.getJSONArray("items").toString(),
                            ImageUpload.class);

                    // An empty or absent items list counts as a failed upload even when msg is
                    // "1".
                    if (list == null || list.size() <= 0) {
                        AbToastUtil.showToast(fragment.context, R.string.upload_picture_fail);
                        //关闭等待框
                        try{
                            if (fragment.progressDialog != null) {
                                fragment.progressDialog.dismiss();
                            }
                        }catch(Exception e){
                            //尚未开启时，取消开启而引发异常未作处理
                        }
                        //设置后退按钮可点击
                        if(fragment.hostActivity != null){
                            fragment.hostActivity.setUploadImg(false);
                        }
                        return;
                    }
                    // Only the first item is checked; any further items are not inspected.
                    ImageUpload imgUpload = list.get(0);
                    if(imgUpload == null){
                        AbToastUtil.showToast(fragment.context, R.string.upload_picture_fail);
                        //关闭等待框
                        try{
                            if (fragment.progressDialog != null) {
                                fragment.progressDialog.dismiss();
                            }
                        }catch(Exception e){
                            //尚未开启时，取消开启而引发异常未作处理
                        }
                        //设置后退按钮可点击
                        if(fragment.hostActivity != null){
                            fragment.hostActivity.setUploadImg(false);
                        }
                        return;
                    }

                    // Removes the text and location keys left in the shared recordParams map by
                    // earlier text records, so this request carries only the image fields.
                    fragment.recordParams.remove("crmtext");
                    fragment.recordParams.remove("latitude");
                    fragment.recordParams.remove("longitude");
                    fragment.recordParams.remove("location");
                    fragment.recordParams.put("urljson", str);
                    // recordid and filetype are both sent as the literal string "0".
                    fragment.recordParams.put("recordid", "0");
                    fragment.recordParams.put("filetype", "0");
                    // The free_remark text is written before the fragment adds its chance id and
                    // active type to the same map.
                    fragment.recordParams.put("activetype", fragment.resources.getString(R.string.free_remark));
                    //放入机会id
                    fragment.putChanceId();
                    //放入活动类型
                    fragment.putActiveType();
                    fragment.app.httpConfig.qkyAddOrEditRecord(fragment.recordParams,
                            fragment.new AddCommentCallback(fragment.context));
                } else {
                    AbToastUtil.showToast(fragment.context, R.string.upload_picture_fail);
                    //关闭等待框
                    try{
                        if (fragment.progressDialog != null) {
                            fragment.progressDialog.dismiss();
                        }
                    }catch(Exception e){
                        //尚未开启时，取消开启而引发异常未作处理
                    }
                }
                //设置后退按钮可点击
                if(fragment.hostActivity != null){
                    fragment.hostActivity.setUploadImg(false);
                }
                break;
            case 103:
                // 图片上传时显示进度条
                if (fragment.progressDialog == null) {
                    // The dialog is created on first use with the sending text and reused
                    // afterwards.
                    fragment.progressDialog = QkyCommonUtils.createProgressDialog(fragment.context, fragment.resources
                            .getString(R.string.sending));
                    fragment.progressDialog.show();
                } else if (!fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.show();
                }
                break;
            case 1:
                // Code 1 only reveals processContainer; nothing in this handler hides it again.
                fragment.processContainer.setVisibility(View.VISIBLE);
                break;
        }
        // Runs for every code, including unhandled ones. The early returns in the failure paths of
        // code 102 skip it.
        super.handleMessage(msg);
    }
}
