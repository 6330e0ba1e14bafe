/*
 * Stand-in for the Baidu map SDK's GeoCoder, with no search service behind it. Answers come
 * through the main looper: reverse geocoding gives an address made from the point's coordinates;
 * geocoding gives the given address at the set location (system properties nortatec.lat /
 * nortatec.lng, by default a made-up place). After destroy() nothing more is delivered.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        // This stub ignores option.city and gives every address the same point; the SDK searches
        // for the address within that city.
        LatLng place = new LatLng(Double.parseDouble(System.getProperty("nortatec.lat", "30.5")),
                Double.parseDouble(System.getProperty("nortatec.lng", "114.3")));
        final GeoCodeResult result = new GeoCodeResult(place, option.address);
        return handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        String address = String.format(Locale.US, "示例省示例市 %.5f, %.5f", point.latitude, point.longitude);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address);
        return handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
