/*
 * UI-thread handler for the main screen that turns worker results into toasts and navigation. Each
 * message carries a return code under "ret", where 0 means success; code 1 reports registration
 * and code 2 reports a start or resume of a live push. On a successful code 2 it opens the
 * shooting screen with the live id and push address from the message, plus the title and
 * orientation that the click listeners stored on the activity before starting the worker.
 */
package com.nortatec.app.suikan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainMessageHandler extends Handler {
    final SuikanMainActivity activity;

    MainMessageHandler(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Bundle.getInt returns 0 when "ret" is absent, so a message without that key is treated
        // as a success.
        int ret = bundle.getInt("ret");
        switch (msg.what) {
            case 1: // REGISTER/INIT
                if (ret == 0) {
                    Toast.makeText(activity.getApplicationContext(),
                            "注册成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            "注册失败 " + ret, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // START SHOOT
                if (ret == 0) {
                    Toast.makeText(activity.getApplicationContext(),
                            "开始拍摄", Toast.LENGTH_SHORT).show();
                    String liveId = bundle.getString("liveid");
                    String rtmpAddress = bundle.getString("rtmpaddress");
                    Intent intent = new Intent(activity, ShootActivity.class);
                    intent.putExtra("liveid", liveId);
                    intent.putExtra("rtmpaddress", rtmpAddress);
                    intent.putExtra("title", activity.lastText);
                    intent.putExtra("orientation", activity.lastLiveId);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            "拍摄失败 " + ret, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
