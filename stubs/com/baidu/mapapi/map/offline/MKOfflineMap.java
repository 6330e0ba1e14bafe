/*
 * Stand-in for the Baidu map SDK's MKOfflineMap, with no map server behind it: offers a few
 * made-up cities; start(city) marks that city's map as fully downloaded at once and tells the
 * listener (TYPE_DOWNLOAD_UPDATE, city id) through the main looper; pause and remove change or
 * drop the local entry. Local entries last as long as the process.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final Map<Integer, MKOLUpdateElement> LOCAL = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> cities = new ArrayList<MKOLSearchRecord>();
        cities.add(new MKOLSearchRecord(1, "示例市", 12 * 1024 * 1024));
        cities.add(new MKOLSearchRecord(2, "样板市", 9 * 1024 * 1024));
        cities.add(new MKOLSearchRecord(3, "模拟市", 7 * 1024 * 1024));
        return cities;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return getOfflineCityList();
    }

    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<MKOLSearchRecord>();
        for (MKOLSearchRecord city : getOfflineCityList()) {
            if (name != null && city.cityName.contains(name)) {
                found.add(city);
            }
        }
        return found;
    }

    public boolean start(final int cityID) {
        for (MKOLSearchRecord city : getOfflineCityList()) {
            if (city.cityID == cityID) {
                MKOLUpdateElement element = new MKOLUpdateElement();
                element.cityID = cityID;
                element.cityName = city.cityName;
                element.size = city.size;
                element.ratio = 100;
                element.status = MKOLUpdateElement.FINISHED;
                synchronized (LOCAL) {
                    LOCAL.put(cityID, element);
                }
                handler.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement element = getUpdateInfo(cityID);
        if (element == null || element.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        element.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    public boolean remove(int cityID) {
        synchronized (LOCAL) {
            return LOCAL.remove(cityID) != null;
        }
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        synchronized (LOCAL) {
            return LOCAL.get(cityID);
        }
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        synchronized (LOCAL) {
            return new ArrayList<MKOLUpdateElement>(LOCAL.values());
        }
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
