/*
 * Receives location fixes for MainFrameActivity. A null fix calls startLocation again. A real fix
 * copies its address and coordinates into the activity and, if the track preference is true,
 * uploads the open track. An exception on either path shows a toast and stops the location client,
 * if one exists.
 */
package com.nortatec.app.frame.activity;

import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nortatec.R;

/** 接收定位结果的监听类
 */
class LocationReceiveListener implements BDLocationListener{
    final MainFrameActivity activity;
    LocationReceiveListener(MainFrameActivity mainFrameActivity){
        activity = mainFrameActivity;
    }

    @Override
    public void onReceiveLocation(BDLocation location){
                if(location == null)
                {
                    try {
						activity.startLocation();
					} catch (Exception e) {
						if (activity.locationClient != null)
						{
							AbToastUtil.showToast(activity.context, R.string.location_null_msg);
							activity.locationClient.stop();
						}
					}
                } else
                {
                    try {
						activity.address = location.getAddrStr();
						activity.longitude = location.getLongitude();
						activity.latitude = location.getLatitude();
						// city holds the latitude and district the longitude, each as a decimal
						// string; e.g. a latitude of 31.2 becomes "31.2".
						activity.city = (Double.toString(activity.latitude));
						activity.district = (Double.toString(activity.longitude));
						activity.pendingFlag = activity.shareSettings.getBoolean("track", false);
						if(activity.pendingFlag)
						{
						    activity.uploadOpenTrack();
						}
					} catch (Exception e2) {
						if (activity.locationClient != null)
						{
							AbToastUtil.showToast(activity.context, R.string.location_null_msg);
							activity.locationClient.stop();
						}
					}
                }
    }

}
