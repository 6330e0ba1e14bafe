/*
 * Runs on the looper of the thread that creates it and carries out work posted for RecordActivity.
 * Messages 101 to 103 drive the upload progress dialog and its result, while 10001 and 10002 drive
 * the elapsed-time label. It reads and writes the activity's package-visible fields directly
 * (dialog, playCount, timer, timeText, recordTime), so those fields are state shared with the
 * activity. A successful upload ends the activity with RESULT_OK and the raw server JSON, and
 * every failure path shows a toast and dismisses the dialog instead.
 */
package com.nortatec.app.modules.newcrm.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class RecordHandler extends Handler {
    final RecordActivity activity;

    RecordHandler(RecordActivity recordActivity) {
        this.activity = recordActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Hours part for message 10001; it stays 0 below one hour, so the label then shows only
        // minutes and seconds.
        int theTimeRecord = 0;
        switch (message.what) {
        // Upload failure: the dialog is dismissed and the user is told; dismiss errors are
        // swallowed so the toast still shows.
        case 101:
            try {
                // 关闭进度条动画
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
            } catch (Exception e) {
            }
            AbToastUtil.showToast(activity.context, R.string.upload_record_fail);
            break;
        case 102:
            // The raw response text is kept because it is handed back to the caller unchanged in
            // the result intent.
            String json = message.obj + "";
            AbLogUtil.i(activity.context, json);
            AbLogUtil.i(activity.context, message.obj.toString());
            JSONObject jobj = JSON.parseObject(message.obj.toString());
            String msg = jobj.getString("msg");
            // Success needs msg equal to "1" and an items array whose first element parsed to a
            // non-null ImageUpload; msg "1" with an empty items array still counts as a failure.
            if (msg != null && msg.equals("1")) {
                List<ImageUpload> dataList = JSON.parseArray(jobj.getJSONArray("items").toString(),
                        ImageUpload.class);

                if (dataList != null && dataList.size() > 0 && dataList.get(0) != null) {
                    try {
                        // 关闭进度条动画
                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    // The caller receives the whole response JSON under "urljson", not the parsed
                    // list.
                    Intent result = new Intent();
                    result.putExtra("urljson", json);
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                } else {
                    AbToastUtil.showToast(activity.context, R.string.upload_record_fail);
                    try {
                        // 关闭进度条动画
                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // 发表记录失败
                AbToastUtil.showToast(activity.context, R.string.upload_record_fail);
                try {
                    // 关闭进度条动画
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
            break;
        // Shows the "sending" progress dialog, creating it on first use and reusing it after that;
        // a dialog already showing is left alone.
        case 103:
            if (activity.dialog == null) {
                activity.dialog = QkyCommonUtils.createProgressDialog(activity.context,
                        activity.resources.getString(R.string.sending));
                activity.dialog.show();
            } else {
                if (!activity.dialog.isShowing()) {
                    activity.dialog.show();
                }
            }
            break;

        case 10001:
            // 开始计时
            activity.playCount++;

            // Worked example: playCount 3725 gives hours 1, minutes 3725 % 3600 / 60 = 2 and
            // seconds 5, shown as "01:02:05"; playCount 59 shows "00:59".
            if (activity.playCount >= 3600) {
                theTimeRecord = activity.playCount / 3600;
            }
            int tempM = activity.playCount % 3600 / 60;
            int tempS = activity.playCount % 60;
            String tempStrM = "";
            String tempStrS = "";
            if (tempM >= 10) {
                tempStrM += tempM;
            } else {
                tempStrM = "0" + tempM;
            }

            if (tempS >= 10) {
                tempStrS += tempS;
            } else {
                tempStrS = "0" + tempS;
            }

            String timePlayStr = "";
            if (theTimeRecord > 0) {
                // Hours of ten or more are not padded, e.g. 36000 seconds gives "10:00:00".
                if (theTimeRecord >= 10) {
                    timePlayStr += theTimeRecord + ":";
                } else {
                    timePlayStr = "0" + theTimeRecord + ":";
                }
            }
            timePlayStr += tempStrM + ":" + tempStrS;
            activity.timeText.setText(timePlayStr);
            break;

        case 10002:
            // 结束计时
            activity.playCount = 0;
            // The count was reset above so a restart begins at zero; cancelling the timer stops
            // further 10001 ticks.
            if (activity.timer != null) {
                activity.timer.cancel();
            }
            // A saved recordTime text replaces the live count; without one the last tick's value
            // stays on screen.
            if (activity.recordTime != null) {
                activity.timeText.setText(activity.recordTime);
            }
            break;

        default:
            break;
        }
        super.handleMessage(message);
    }
}
