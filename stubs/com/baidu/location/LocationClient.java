/*
 * Stand-in for the Baidu location SDK's LocationClient, with no location device behind it: start()
 * reports one fix to the registered listeners through the main looper, unless stop() comes first
 * (each start() one fix; there are no periodic ones).
 * The fix is the set location: system properties nortatec.lat / nortatec.lng, by default a
 * made-up place, with a made-up province, city and an address made from the coordinates.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * The fix ignores the option's coordinate type, while the real client gives coordinates in the
     * type it was asked for.
     */
    public void start() {
        double lat = Double.parseDouble(System.getProperty("nortatec.lat", "30.5"));
        double lng = Double.parseDouble(System.getProperty("nortatec.lng", "114.3"));
        final BDLocation location = new BDLocation(lat, lng, "示例省", "示例市",
                String.format(Locale.US, "示例省示例市 %.5f, %.5f", lat, lng));
        handler.post(new Runnable() {
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
