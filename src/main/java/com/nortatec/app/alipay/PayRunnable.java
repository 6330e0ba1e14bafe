/*
 * Calls the payment SDK's blocking pay method off the main thread, then posts the raw result
 * string as message 1 to the activity's handler, where PayHandler reports it.
 */
package com.nortatec.app.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable{
    final PayHandler handler;
    final String payInfo;
    PayRunnable(PayHandler handler,String payInfo){
        this.handler = handler;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(handler.activity);

        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.activity.handler.sendMessage(msg);
    }
    
}
