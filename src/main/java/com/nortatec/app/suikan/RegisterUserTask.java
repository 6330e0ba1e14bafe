/*
 * Background task that registers the app with the SDK and, if that succeeds, sets up the user
 * profile with an optional photo. Either outcome goes to the main screen's handler as message code
 * 1, so the same toast reports whichever step set the code.
 */
package com.nortatec.app.suikan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.milanix.sdk.MilanixSDK;

import java.io.ByteArrayOutputStream;

class RegisterUserTask implements Runnable {
    final SuikanMainActivity activity;

    RegisterUserTask(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ret = MilanixSDK.getInstance().RegistApp(activity, "YOUR_APP_ID");
        Message message;
        // A nonzero registration code ends the task here, and user setup is skipped.
        if (ret != 0) {
            message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("ret", ret);
            message.setData(bundle);
            activity.uiHandler.sendMessage(message);
            return;
        }

        byte[] pic = null;
        if (activity.photo != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality; with no photo, pic stays null and is passed on
            // as null.
            activity.photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            pic = stream.toByteArray();
        }
        ret = MilanixSDK.getInstance().InitUserinfoWithUserLogoData("demo_user", "haha", pic);
        message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("ret", ret);
        message.setData(bundle);
        activity.uiHandler.sendMessage(message);
    }
}
