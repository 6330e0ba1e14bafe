/*
 * Turns each tick from RecordTickTask into one more second of recording. It increments the
 * service's elapsedSeconds, formats the count as [hh:]mm:ss, and writes that text into the
 * tv_progress view of the ongoing notification's content view. It then reposts notification 0 and
 * broadcasts action_record_changed with the text under "time". It relies on showNotification
 * having set notificationBuilder and notificationManager, which startRecording does before the
 * timer is scheduled.
 */
package com.nortatec.app.modules.newcrm.common.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nortatec.R;

class RecordTickHandler extends Handler {
    final RecordService service;

    RecordTickHandler(RecordService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
        Intent intent = new Intent("action_record_changed");
    	int theTimeRecord = 0;
        switch (message.what) {
        case 100:
        	// 开始计时
            service.elapsedSeconds++;

            // Example: 3725 seconds gives "01:02:05"; below 3600 only minutes and seconds appear,
            // e.g. 59 gives "00:59".
            if (service.elapsedSeconds >= 3600) {
            	theTimeRecord = service.elapsedSeconds / 3600;
            }
        	int tempM = service.elapsedSeconds % 3600 / 60;
            int tempS = service.elapsedSeconds % 60;
            String tempStrM = "";
            String tempStrS = "";
            if(tempM >= 10){
            	tempStrM += tempM;
            }else {
            	tempStrM = "0" + tempM;
        	}
            
            if(tempS >= 10){
            	tempStrS += tempS;
            }else {
            	tempStrS = "0" + tempS;
        	}
            
            String timePlayStr = "";
            if(theTimeRecord > 0){
            	if(theTimeRecord >= 10){
            		timePlayStr += theTimeRecord + ":";
        		}else {
        			timePlayStr = "0" + theTimeRecord + ":";
				}
            }
            timePlayStr += tempStrM + ":" + tempStrS;
            service.notificationBuilder.build().contentView.setTextViewText(R.id.tv_progress, 
            		timePlayStr);
            intent.putExtra("time",timePlayStr);
            service.sendBroadcast(intent);
            service.notificationManager.notify(0, service.notificationBuilder.build());
            break;
        default:
            break;
        }
    }
}
