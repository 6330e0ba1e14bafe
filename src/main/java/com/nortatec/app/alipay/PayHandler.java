/*
 * Runs the two payment steps on the activity's main thread. Message 2, sent by AliOrderCallback,
 * combines the stored order string and the server signature into the full payment string and hands
 * it to PayRunnable on a new thread. Message 1, sent back by PayRunnable, carries the SDK's raw
 * result, which is parsed and reported to the user.
 */
package com.nortatec.app.alipay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nortatec.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class PayHandler extends Handler{
    final AppPayActivity activity;
    PayHandler(AppPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            PayResult payResult = new PayResult((String) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultInfo = payResult.getResult();

            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(activity, R.string.pay_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("com.NortaTec.Action.pay_success");
                activity.sendBroadcast(intent);
                activity.finish();
            } else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    Toast.makeText(activity, R.string.pay_fail, Toast.LENGTH_SHORT).show();

                }
            }
            break;
        }
        case 2: {

            try {
                // Encoding overwrites activity.paySign; if encoding throws, the raw value is used
                // unchanged.
                activity.paySign = URLEncoder.encode(activity.paySign, "UTF-8");
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }

            String payInfo = activity.orderInfo + "&sign=\"" + activity.paySign + "\"&"
                    +activity.getSignType();

            final Runnable  payRunnable = new PayRunnable(this,payInfo);

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();

            break;
        }
        default:
            break;
        }
    }
    
}
