/*
 * Lets the user type a message for a CRM customer and, on save, sends it two ways. It posts the
 * text with the customer id to the app server through qkySendWeChat, and hands the same text to
 * the WeChat app as a chat message. onCreate must run first, since it creates the WeChat API
 * object and fills the shared request parameters that clickSave extends with msg_content. The
 * activity finishes right after both sends are issued, and WeChatSendCallback handles the server's
 * reply.
 */
package com.nortatec.app.modules.newcrm.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SendWeChatActivity extends BaseActivity {

    @ViewInject(R.id.message_content)
    public EditText messageContent;

    private Context context;

    private IWXAPI wxApi;

    private Customer customer;

    @OnClick(R.id.toptitle_tv_back)
    public void clickBack(View view) {
        finish();
    }
    
    @OnClick(R.id.toptitle_tv_save)
    public void clickSave(View view) {
        // When the WeChat app is missing, nothing is sent to the server or to WeChat; the user
        // only sees a dialog.
        if (!wxApi.isWXAppInstalled()) {
            DialogUtils.showMessageDialog(resources.getString(R.string.weChat_not_installed), context, null);
        } else {
            String msg = messageContent.getText().toString().trim();
            // Input made only of whitespace trims to empty and is rejected with a toast.
            if (TextUtils.isEmpty(msg)) {
                AbToastUtil.showToast(context, R.string.send_messaage_null);
            } else {
                abRequestParams.put("msg_content", msg);
                AbLogUtil.i(SendWeChatActivity.class.getSimpleName(), "sendparams = " + abRequestParams.getParamString());
                // The server request is asynchronous; the finish() call below does not wait for
                // its reply.
                qkyApplication.httpConfig.qkySendWeChat(abRequestParams, new WeChatSendCallback(SendWeChatActivity.this, context));
                WXTextObject textObj = new WXTextObject();
                textObj.text = msg;
                
                WXMediaMessage mMediaMessage = new WXMediaMessage();
                mMediaMessage.mediaObject = textObj;
                mMediaMessage.description = msg;
                
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransactionId("text");
                req.message = mMediaMessage;
                // WXSceneSession sends the text to a chat conversation that the user picks inside
                // WeChat.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
                finish();
            }
        }
    }
    
    /**
     * Builds a request tag from the type and the current time in milliseconds, e.g. type "text" at
     * 1234 ms gives "text1234"; a null type yields just the digits.
     */
    private String createTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_we_chat);

        ViewUtils.inject(this);
        context = this;

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        QkyCommonUtils.initCommonParams(context, abRequestParams);

        Intent intent = getIntent();
        // The customer extra is optional; without it no customerid parameter is sent.
        if (intent != null && intent.getExtras() != null) {
            customer = (Customer) intent.getExtras().get("customer");
        }
        if (customer != null) {
            abRequestParams.put("customerid", customer.getSysid());
        }
        // 设置消息来源
        abRequestParams.put("comefrom", "1");
    }
    
}
