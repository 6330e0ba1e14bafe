/*
 * Receives one Baidu location fix for CrmAddMarketRecordActivity. It writes the address into the
 * place view and adds latitude, longitude and the address to abRequestParams for the record
 * request. The location client is stopped after the first result on every path.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.text.TextUtils;

import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nortatec.R;

class MarketRecordLocationListener implements BDLocationListener{

    final CrmAddMarketRecordActivity activity;

    MarketRecordLocationListener(CrmAddMarketRecordActivity crmAddMarketRecordActivity) {
        activity = crmAddMarketRecordActivity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        try {
            if (location == null)
            {
                // A null location shows the failure text, stops the client and sends no
                // coordinates.
                activity.placeContentView.setText(R.string.get_failed);
                activity.locationClient.stop();
            }
            else
            {
                activity.cachePath = location.getAddrStr();
                // An address that is empty or the literal text null shows the failure text, but
                // the coordinates are still stored.
                if (activity.cachePath.equals("null") || TextUtils.isEmpty(activity.cachePath))
                    activity.placeContentView.setText(R.string.get_failed);
                else
                {
                    activity.placeContentView.setText(activity.cachePath);
                }

                // cacheKey holds the longitude and cacheName the latitude, and they are put under
                // the matching keys below.
                activity.cacheKey = location.getLongitude()+"";
                activity.cacheName = location.getLatitude()+"";
                activity.abRequestParams.put("latitude", activity.cacheName);
                activity.abRequestParams.put("longitude", activity.cacheKey);
                activity.abRequestParams.put("location", activity.cachePath);
                // Stopping after one fix keeps later updates from overwriting the stored place.
                activity.locationClient.stop();
            }
        } catch (Exception e) {
            // Any exception in this method, such as a null address, shows the fail toast and stops
            // the client if one exists.
            if(activity.locationClient!=null){
                AbToastUtil.showToast(activity.context, R.string.fail);
                activity.locationClient.stop();
            }
        }
    }
}
