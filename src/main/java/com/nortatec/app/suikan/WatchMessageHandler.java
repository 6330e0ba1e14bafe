/*
 * UI-thread handler for the watch screen that turns worker and player messages into view changes.
 * Code 1 chooses recorded or live playback from a status string in msg.obj, code 2 reports a
 * comment result, code 3 reacts to a status read from the bundle, and code 4 moves the seek bar to
 * the reported progress.
 */
package com.nortatec.app.suikan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nortatec.R;

class WatchMessageHandler extends Handler {
    final WatchActivity activity;

    WatchMessageHandler(WatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Only codes 1 and 2 read ret; progress messages set no "ret", so it reads 0 for them.
        int ret = bundle.getInt("ret");
        switch (msg.what) {
            case 1:
                if (ret == 0) {
                    String status = (String) msg.obj;
                    boolean isLive = false;
                    // A "record" status shows the seek bar for replay, and "on" hides it and plays
                    // live; any other status leaves the bar unchanged and plays as non-live.
                    if (status.equals("record")) {
                        activity.seekBar.setVisibility(View.VISIBLE);
                    } else if (status.equals("on")) {
                        activity.seekBar.setVisibility(View.GONE);
                        isLive = true;
                    }
                    this.activity.startPlayback(isLive);

                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            "播放失败 " + ret, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (ret != 0) {
                    Toast.makeText(activity.getApplicationContext(),
                            "评论失败 " + ret, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3: // GET STATUS
                String status = bundle.getString("status");
                if (!status.equals("record") && status.equals("delete")) {
                    Toast.makeText(activity, R.string.videolive_stopped_not_record_msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case 4: // PROGRESS
                int pos = bundle.getInt("PROGRESS");
                // Comparing with the stored value skips repeated setProgress calls; for example,
                // two reports of 30 in a row update the bar only once.
                if (this.activity.statusCode != pos) {
                    this.activity.statusCode = pos;
                    this.activity.seekBar.setProgress(pos);
                }
                break;
            default:
                break;
        }
    }
}
